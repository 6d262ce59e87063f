package com.nordetia.me.model;

import java.io.Serializable;

/**
 * The notification block and the failure alert of a server answer; the base of every model the
 * parser passes through parseNotification or parseFailure.
 */
public class AlertInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	// notification
	public int isShown;
	public String openUrl;
	public String titleText;
	public String detailText;
	public String firstButton;
	public String secondButton;

	// bar and talk prompts
	public String toastMessage;
	public String announcement;

	// failure alert; -1 means no failure was parsed
	public int isShownAlert = -1;
	public String title;
	public String message;

	public boolean isSuccess() {
		return isShownAlert < 0;
	}
}
