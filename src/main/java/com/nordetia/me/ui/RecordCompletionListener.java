/*
 * On playback completion, sets the activity's recordState to 2 and swaps the record button to its
 * play drawable.
 */
package com.nordetia.me.ui;

import android.media.MediaPlayer;

import com.nordetia.me.R;

final class RecordCompletionListener implements MediaPlayer.OnCompletionListener {
	final MainActivity activity;
	RecordCompletionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		activity.recordState = 2;
		activity.rotateView
				.setBackgroundResource(R.drawable.record_button_play);

	}

}
