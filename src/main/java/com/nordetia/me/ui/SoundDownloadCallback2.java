package com.nordetia.me.ui;

import com.nordetia.me.util.DownloadCallback;

import java.io.File;

/**
 * Download callback for a tapped sound; playback is posted to the UI thread.
 */
final class SoundDownloadCallback2 implements DownloadCallback {
	final SoundClickListener2 listener;
	private final ViewHolder holder;
	private final File file;

	SoundDownloadCallback2(SoundClickListener2 listener, ViewHolder holder,
			File file) {
		this.listener = listener;
		this.holder = holder;
		this.file = file;
	}

	@Override
	public final void onComplete() {
		// Playing and updating views must happen on the UI thread.
		listener.adapter.activity.runOnUiThread(new SoundShowRunnable2(this,holder, file));
	}

}
