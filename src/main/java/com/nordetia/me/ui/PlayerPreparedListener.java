/*
 * Receives the player's prepared event, but its body is empty, so preparation triggers nothing
 * here.
 */
package com.nordetia.me.ui;

import android.media.MediaPlayer;

final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
	final MainActivity activity;
  PlayerPreparedListener(MainActivity activity) {
	 this.activity = activity;
  }
  
  @Override
  public final void onPrepared(MediaPlayer mp) {
	  
  }

}
