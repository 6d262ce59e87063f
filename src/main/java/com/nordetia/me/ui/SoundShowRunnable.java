package com.nordetia.me.ui;

import android.view.View;

import java.io.File;

/**
 * Plays the voice once per view: after the first play the view's hashCode tag is set, so later
 * completions only restore the icons.
 */
final class SoundShowRunnable implements Runnable {
	final SoundDownloadCallback callback;

	SoundShowRunnable(SoundDownloadCallback callback,
			MessageViewHolder2 viewHolder, File file) {
		this.callback = callback;
		this.viewHolder = viewHolder;
		this.file = file;
	}

	@Override
	public final void run() {
		try {
			viewHolder.showSound.setVisibility(View.VISIBLE);
			viewHolder.showImageProgress2.setVisibility(View.GONE);

			if (viewHolder.showSound.getTag(viewHolder.showSound
					.hashCode()) == null) {
				UserMessageActivity.playVoice(
						callback.listener.adapter.activity, file,
						viewHolder.showSound);
				viewHolder.showSound.setTag(
						viewHolder.showSound.hashCode(), false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final MessageViewHolder2 viewHolder;
	private final File file;
}
