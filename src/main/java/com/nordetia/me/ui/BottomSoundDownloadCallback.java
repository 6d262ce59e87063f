/*
 * Carries the reply voice's cache File from the click to the UI thread. onComplete posts a
 * BottomSoundShowRunnable through the activity so that playback and the icon swap happen on the UI
 * thread.
 */
package com.nordetia.me.ui;

import java.io.File;

import com.nordetia.me.util.DownloadCallback;

final class BottomSoundDownloadCallback implements DownloadCallback {
	final BottomSoundClickListener listener;

	BottomSoundDownloadCallback(
			BottomSoundClickListener listener,
			UserMessageViewHolder viewHolder, File file) {
		this.listener = listener;
		this.viewHolder = viewHolder;
		this.file = file;
	}

	@Override
	public final void onComplete() {
		listener.adapter.activity
				.runOnUiThread(
						new BottomSoundShowRunnable(this, viewHolder,
								file));
	}

	private final UserMessageViewHolder viewHolder;
	private final File file;
}
