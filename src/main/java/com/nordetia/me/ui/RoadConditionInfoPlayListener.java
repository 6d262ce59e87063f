/*
 * When a voice clip finishes, sets the tapped row's icon to the done image, stops both the
 * finishing player and the activity's mediaPlayer, and has the activity clear its player.
 */
package com.nordetia.me.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.nordetia.me.R;

final class RoadConditionInfoPlayListener implements MediaPlayer.OnCompletionListener {
    @Override
    public final void onCompletion(MediaPlayer mp) {
        imageView.setBackgroundResource(R.drawable.voice_msg_done);
        mp.stop();
        activity.mediaPlayer.stop();
        RoadConditionInfoAcitivity.clearMediaPlayer(activity);
    }

    RoadConditionInfoPlayListener(RoadConditionInfoAcitivity activity, ImageView imageView) {
        super();
        this.activity = activity;
        this.imageView = imageView;
    }

    final RoadConditionInfoAcitivity activity;
    private final ImageView imageView;
}
