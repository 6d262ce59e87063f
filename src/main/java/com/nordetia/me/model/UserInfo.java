/*
 * Plain serializable profile holder; AlertInfo adds the notification and failure-alert fields and
 * isSuccess.
 */
package com.nordetia.me.model;

/**
 * The user centre's profile.
 */
public class UserInfo extends AlertInfo {
	private static final long serialVersionUID = 1L;

	public int userId;
	public String name;
	public String photo;
	public String myIcon;
	public String level;
	public int reportCount;
	public int thanksCount;
	public int newsCount;
}
