package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;

import java.io.File;

/**
 * Plays the voice once per view: after the first play the view's tag under opened_tag is set, so later
 * completions only restore the icons.
 */
final class SoundShowRunnable implements Runnable {
	final SoundDownloadCallback callback;

	SoundShowRunnable(SoundDownloadCallback callback,
			UserMessageViewHolder viewHolder, File file) {
		this.callback = callback;
		this.viewHolder = viewHolder;
		this.file = file;
	}

	@Override
	public final void run() {
		try {
			viewHolder.showSound.setVisibility(View.VISIBLE);
			viewHolder.showSoundProgress.setVisibility(View.GONE);

			if (viewHolder.showSound.getTag(R.id.opened_tag) == null) {
				UserMessageActivity.playVoice(
						callback.listener.adapter.activity, file,
						viewHolder.showSound);
				viewHolder.showSound.setTag(R.id.opened_tag, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final UserMessageViewHolder viewHolder;
	private final File file;
}
