/*
 * Plain serializable holder for one thanks entry, with public fields and no behaviour of its own.
 * Through AlertInfo it also carries the notification block and a failure alert, so isSuccess can
 * be asked of any entry in a parsed list.
 */
package com.nordetia.me.model;

/**
 * A thanks: someone (userName, userId) thanked one of my records (the your* fields).
 */
public class CommentRecord extends AlertInfo {
	private static final long serialVersionUID = 1L;

	public String userName;
	public String avatarUrl;
	public String content;
	public int userId;
	public int id;
	public int level;
	public String type;
	public String yourAvatarUrl;
	public String yourName;
	public int thanksCount;
	public int commentCount;
	public double latitude;
	public double longitude;
	public String yourContent;
	public String bgPicture;
	public int directionId;
	public String thumbnailUrl;
	public String imageUrl;
	public String soundUrl;
	public String pinPicture;
	public String canThanks;
	public String yourTime;
}
