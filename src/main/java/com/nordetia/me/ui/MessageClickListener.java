/*
 * On click, starts UserMessageActivity and then dismisses the popup passed in at construction,
 * which the listener keeps for that purpose alone.
 */
package com.nordetia.me.ui;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

final class MessageClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final PopupWindow popup;
  MessageClickListener(MainActivity activity,PopupWindow popup) {
  	this.activity = activity;
  	this.popup = popup;
  }
  
  @Override
  public final void onClick(View v) {
  	Intent msgIntent = new Intent(activity, UserMessageActivity.class);
	activity.startActivity(msgIntent);
	popup.dismiss();

  }

}
