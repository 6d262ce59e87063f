/*
 * Dispatches the four items of the reply screen's voice dialog (discard, play, record again,
 * close) to ReplyRoadConditionAcitvity, where which is the tapped item's position.
 */
package com.nordetia.me.ui;

import android.content.DialogInterface;

import com.nordetia.me.R;

final class ReplyRoadConditionClickListener implements
		android.content.DialogInterface.OnClickListener {
	ReplyRoadConditionClickListener(ReplyRoadConditionAcitvity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			// Discard clears keepRecording, resets the hint text and closes the record popup.
			activity.keepRecording = false;
			activity.recordHintText.setText(R.string.welcome_to_talk);
			activity.deleteRecording();
			activity.recordPopup.dismiss();
			break;

		case 1:
			// A present voiceFile takes priority over the alternate playback.
			if (activity.voiceFile != null) {
				activity.playVoiceFile();
			} else {
				activity.playVoiceFileAlt();
			}
			break;

		case 2:
			activity.startRecording();
			break;

		case 3:
			dialog.dismiss();
			activity.recordPopup.dismiss();
			break;
		}
	}

	final ReplyRoadConditionAcitvity activity;
}
