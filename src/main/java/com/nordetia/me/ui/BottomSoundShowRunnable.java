package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;

import java.io.File;

/**
 * Plays the reply clip once per view; the tag under opened_tag marks it as played, and later
 * completions only restore the icon.
 */
final class BottomSoundShowRunnable implements Runnable {
	final BottomSoundDownloadCallback callback;

	BottomSoundShowRunnable(
			BottomSoundDownloadCallback callback, UserMessageViewHolder viewHolder,
			File file) {
		this.callback = callback;
		this.viewHolder = viewHolder;
		this.file = file;
	}

	@Override
	public final void run() {
		try {
			viewHolder.bottomSound.setVisibility(View.VISIBLE);
			viewHolder.bottomSoundProgress.setVisibility(View.GONE);
			if (viewHolder.bottomSound.getTag(R.id.opened_tag) == null) {
				UserMessageActivity.playVoice(
						callback.listener.adapter.activity, file,
						viewHolder.bottomSound);
				viewHolder.bottomSound.setTag(R.id.opened_tag, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final UserMessageViewHolder viewHolder;
	private final File file;
}
