/*
 * Relays the own voice download's completion. onComplete posts a SoundShowRunnable to the
 * activity's UI thread, passing the cache File captured at click time.
 */
package com.nordetia.me.ui;

import java.io.File;

import com.nordetia.me.util.DownloadCallback;

final class SoundDownloadCallback implements DownloadCallback {
	final SoundClickListener listener;

	SoundDownloadCallback(SoundClickListener listener,
			UserMessageViewHolder viewHolder, File file) {
		this.listener = listener;
		this.viewHolder = viewHolder;
		this.file = file;
	}

	@Override
	public final void onComplete() {
		listener.adapter.activity.runOnUiThread(new SoundShowRunnable(this,
				viewHolder, file));
	}

	private final UserMessageViewHolder viewHolder;
	private final File file;
}
