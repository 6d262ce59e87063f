/*
 * When a thanks voice clip finishes, resets the icon it was playing from to the done drawable,
 * stops both the finished player and the activity's own player, and then clears the activity's
 * player.
 */
package com.nordetia.me.ui;

import android.media.MediaPlayer;
import android.widget.ImageView;

import com.nordetia.me.R;

final class ThanksVoicePlaybackCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final UserThanksActivity activity;

	ThanksVoicePlaybackCompletionListener(UserThanksActivity activity,
			ImageView imageView) {
		this.activity = activity;
		this.voiceIcon = imageView;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		voiceIcon.setBackgroundResource(R.drawable.voice_msg_done);
		player.stop();
		activity.mediaPlayer.stop();
		UserThanksActivity.clearMediaPlayer(activity);
	}

	private final ImageView voiceIcon;
}
