/*
 * Runs UI work for background tasks by message code. Codes 0 to 2 show a toast, an announcement or
 * an update dialog from the AlertInfo in the message, and 3 and 4 reset the recording button and
 * popup. Code 5 appends records staged in pendingInfo, and 6 replaces the road records outright.
 * The Handler is built with no looper argument, so it runs messages on the looper of the thread
 * that creates it.
 */
package com.nordetia.me.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.AlertInfo;
import com.nordetia.me.model.RecordResult;
import com.nordetia.me.util.AppUtils;

final class MainHandler extends Handler {
	  final MainActivity activity;
	  MainHandler(MainActivity activity) {
		super();
		this.activity = activity;
	}
	  
	@Override
	public final void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			AlertInfo info = (AlertInfo) msg.obj;
			AppUtils.showToast(activity, info.toastMessage);
		  break;
		case 1:
			info = (AlertInfo) msg.obj;
			AppUtils.showToast(activity,info.announcement);
		  break;
		case 2:
			info = (AlertInfo) msg.obj;
			AppUtils.showUpdateDialog(activity,info);
		  break;
		case 3:
			AppUtils.showToast(activity, "语音上报失败!");
		    // Both codes set recordState back to 0 and restore the record button; only code 4 also
		    // requests fresh road conditions.
		    activity.recordState=0;
			activity.rotateView.setBackgroundResource(R.drawable.record_button);
		    activity.recordPopup.dismiss();
		    break;
		case 4:
			AppUtils.showToast(activity, "语音上报成功!");
		    activity.recordState=0;
		    activity.requestRoadConditions();
			activity.rotateView.setBackgroundResource(R.drawable.record_button);
		    activity.recordPopup.dismiss();
		    break;
		case 5:
			// An empty message skips the toast, and an empty pendingInfo leaves the list, markers
			// and adapter untouched.
			if(!TextUtils.isEmpty(activity.pendingInfo.message)){
				AppUtils.showToast(activity, activity.pendingInfo.message);
			}
			if (!activity.pendingInfo.isEmpty()) {
          int size = activity.pendingInfo.topItems.size();
          int existSize = activity.roadInfo.topItems.size();
          for (int i = 0; i < size; i++) { 
            // Each pending road goes after the old ones and the ones added before it: pending
            // [a, b] added to [x] gives [x, a, b].
            activity.roadInfo.topItems.add(existSize + i, activity.pendingInfo.topItems.get(i)); 
          } 
          MainActivity.updateRoadMarkers(activity,activity.roadInfo);
          activity.roadAdapter.notifyDataSetChanged();
        }
			break;
		// Code 6 follows ListLoadThread: its result in msg.obj replaces roadInfo entirely.
		case 6:
			activity.roadInfo = (RecordResult) msg.obj;
			// An empty result still becomes roadInfo, but markers, adapter and gallery visibility
			// are then left as they were.
			if (!activity.roadInfo.isEmpty()) {
                  MainActivity.updateRoadMarkers(activity,activity.roadInfo);
                  activity.roadAdapter.notifyDataSetChanged();
                  activity.topGallery.setVisibility(View.GONE);
                  activity.liveCarGallery.setVisibility(View.GONE);
              }
			  break;
		}

	  }
	  
 }
