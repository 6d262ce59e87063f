/*
 * Confirms the voice report popup: closes it and stops recording, then uploads and reports if a
 * recording file exists, or starts recording again if not.
 */
package com.nordetia.me.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.nordetia.me.R;

final class PopupConfirmClickListener implements View.OnClickListener {
	final MainActivity activity;
	private final PopupWindow popup;
  PopupConfirmClickListener(MainActivity activity,PopupWindow popup) {
	  this.activity = activity ;
	  this.popup = popup ;
  }
  
  @Override
  public final void onClick(View v) {
		
        popup.dismiss();
        activity.stopRecording();
        
        // Without a saved file there is nothing to send, so the click restarts recording instead
        // of reporting.
        if (activity.recordFile != null && activity.recordFile.exists()) {
  			MainActivity.uploadRecording(activity);
  			new ReportRoadConditionTask(activity).execute();
        } else {
        	MainActivity.startRecording(activity);
        	
        }
        activity.recordHint.setText(R.string.talk_traffic_jam);		

  }

}
