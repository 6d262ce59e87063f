/*
 * Relays the loader's download completion back to the UI. onComplete posts a
 * BottomImageShowRunnable to the activity's UI thread, passing on the holder and message, because
 * the row's views may only be changed there.
 */
package com.nordetia.me.ui;

import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.util.DownloadCallback;

final class BottomImageDownloadCallback implements DownloadCallback {
	final BottomImageClickListener listener;

	BottomImageDownloadCallback(
			BottomImageClickListener listener, UserMessageViewHolder viewHolder,
			MessageInfo messageInfo) {
		this.listener = listener;
		this.viewHolder = viewHolder;
		this.messageInfo = messageInfo;
	}

	@Override
	public final void onComplete() {
		listener.adapter.activity
				.runOnUiThread(new BottomImageShowRunnable(
						this, viewHolder, messageInfo));
	}

	private final UserMessageViewHolder viewHolder;
	private final MessageInfo messageInfo;
}
