/*
 * Plain serializable holder for one road record on the map, inheriting AlertInfo's notification
 * and failure-alert fields.
 */
package com.nordetia.me.model;

/**
 * One road record on the map.
 */
public class MapTopItem extends AlertInfo {
	private static final long serialVersionUID = 1L;

	/**
	 * Empty, not null, until a value is assigned.
	 */
	public String type = "";
	public int recordId;
	public int level;
	public String photo;
	public String userName;
	public int thanksCount;
	public int commentCount;
	public double latitude;
	public double longitude;
	public String text;
	public String bgPicture;
	public int direction;
	public String photoUrl;
	public String photoCacheKey;
	public String voiceUrl;
	/**
	 * Default pin image name, kept unless a parsed value replaces it.
	 */
	public String pinImage = "pin_yellow.png";
	public String canThanks;
	public String addTime;
	public int selectedState;
}
