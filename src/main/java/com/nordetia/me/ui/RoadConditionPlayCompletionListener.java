/*
 * When voice playback ends, puts the play button image back on the activity's rotateView.
 */
package com.nordetia.me.ui;

import android.media.MediaPlayer;

import com.nordetia.me.R;

final class RoadConditionPlayCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.rotateView.setBackgroundResource(R.drawable.record_button_play);
    }

    RoadConditionPlayCompletionListener(RoadConditionActivity activity) {
        super();
        this.activity = activity;
    }

    final RoadConditionActivity activity;
}
