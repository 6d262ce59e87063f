/*
 * Plain serializable holder for one published road report with public fields and no behaviour;
 * AlertInfo adds the notification and failure-alert fields.
 */
package com.nordetia.me.model;

/**
 * One of my published road reports.
 */
public class PhotoRecord extends AlertInfo {
	private static final long serialVersionUID = 1L;

	public int recordId;
	public int level;
	public String type;
	public String userImageUrl;
	public String userName;
	public int thanksCount;
	public int commentCount;
	public double latitude;
	public double longitude;
	public String content;
	public String bgPicture;
	public int directionId;
	public String imageUrl;
	public String imageName;
	public String soundUrl;
	public String pinPicture;
	public String canThanks;
	public String time;
}
