/*
 * Relays the loader's completion for the own image. onComplete posts an ImageShowRunnable to the
 * activity's UI thread with the holder and message this callback was built with; that runnable
 * restores the image and opens it.
 */
package com.nordetia.me.ui;

import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.util.DownloadCallback;

final class ImageDownloadCallback implements DownloadCallback {
	final ImageClickListener listener;

	ImageDownloadCallback(ImageClickListener listener,
			UserMessageViewHolder viewHolder, MessageInfo messageInfo) {
		this.listener = listener;
		this.viewHolder = viewHolder;
		this.messageInfo = messageInfo;
	}

	@Override
	public final void onComplete() {
		listener.adapter.activity.runOnUiThread(new ImageShowRunnable(this,
				viewHolder, messageInfo));
	}

	private final UserMessageViewHolder viewHolder;
	private final MessageInfo messageInfo;
}
