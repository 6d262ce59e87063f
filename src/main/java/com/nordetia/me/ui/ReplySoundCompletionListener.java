/*
 * When a MediaPlayer finishes playback, sets the activity's record button background back to the
 * play drawable.
 */
package com.nordetia.me.ui;

import android.media.MediaPlayer;

import com.nordetia.me.R;

final class ReplySoundCompletionListener implements MediaPlayer.OnCompletionListener {

    final ReplyRoadConditionAcitvity activity;

    ReplySoundCompletionListener(ReplyRoadConditionAcitvity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        activity.recordButton.setBackgroundResource(R.drawable.record_button_play);
    }
}
