/*
 * When voice playback finishes, switches the given image to its done drawable, stops both the
 * finished player and the activity's player, and hands cleanup to MainActivity.resetPlayer.
 */
package com.nordetia.me.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.nordetia.me.R;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MainActivity activity;
	  private final ImageView imageView;
  PlaybackCompletionListener(MainActivity activity,ImageView imageView) {
	  this.activity = activity;
	  this.imageView = imageView;
  }
  
  @Override
  public final void onCompletion(MediaPlayer mp) {
        imageView.setBackgroundResource(R.drawable.voice_msg_done);
        mp.stop();
        activity.player.stop();
        MainActivity.resetPlayer(activity);

  }

}
