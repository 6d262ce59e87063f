/*
 * When a sound download finishes, posts ThanksSoundShowRunnable to the UI thread with the row
 * holder and the file resolved at click time, so the view work runs there.
 */
package com.nordetia.me.ui;

import com.nordetia.me.util.DownloadCallback;

import java.io.File;

final class ThanksSoundDownloadCallback implements DownloadCallback {
	final ThanksSoundClickListener listener;
	private final ViewHolder holder;
	private final File file;

	ThanksSoundDownloadCallback(ThanksSoundClickListener listener, ViewHolder holder,
			File file) {
		this.listener = listener;
		this.holder = holder;
		this.file = file;
	}

	@Override
	public final void onComplete() {
		listener.adapter.activity.runOnUiThread(new ThanksSoundShowRunnable(this,holder, file));
	}

}
