/*
 * After a thanks image download completes, moves the display work to the UI thread through
 * runOnUiThread. That call runs ThanksImageShowRunnable at once if already on the UI thread, or
 * posts it there otherwise.
 */
package com.nordetia.me.ui;

import com.nordetia.me.model.CommentRecord;
import com.nordetia.me.util.DownloadCallback;

final class ThanksImageDownloadCallback implements DownloadCallback {
	final UserThanksImageClickListener listener;
	private final ViewHolder holder;
	private final CommentRecord item;

	ThanksImageDownloadCallback(UserThanksImageClickListener listener, ViewHolder holder,
			CommentRecord item) {
		this.listener = listener;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void onComplete() {
		listener.adapter.activity.runOnUiThread(new ThanksImageShowRunnable(this,holder, item));
	}
}
