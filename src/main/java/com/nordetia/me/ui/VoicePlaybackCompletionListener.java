/*
 * When a voice clip finishes, marks its icon with the done drawable, stops both the finished
 * player and the activity's mediaPlayer, then tells the activity playback has finished.
 */
package com.nordetia.me.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.nordetia.me.R;

final class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final PublicRoadConditionActivity activity;
    private final ImageView imageView;

    VoicePlaybackCompletionListener(PublicRoadConditionActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        imageView.setBackgroundResource(R.drawable.voice_msg_done);
        mp.stop();
        activity.mediaPlayer.stop();
        activity.onVoicePlaybackFinished();
    }
}
