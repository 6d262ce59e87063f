/*
 * Restarts voice recording from the popup: sets the traffic jam hint, stops any current recording,
 * starts a new one and dismisses the popup.
 */
package com.nordetia.me.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.nordetia.me.R;

final class TrafficJamClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final PopupWindow popup;
  TrafficJamClickListener(MainActivity activity,PopupWindow popup) {
	  this.activity = activity;
	  this.popup = popup;
  }
  
  @Override
  public final void onClick(View v) {
		activity.recordHint.setText(R.string.talk_traffic_jam);
        activity.stopRecording();
        MainActivity.startRecording(activity);
        popup.dismiss();

  }

}
