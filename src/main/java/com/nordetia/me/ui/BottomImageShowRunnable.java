package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.util.AppUtils;

/**
 * Restores the reply image and hides bottomImageProgress. It opens the image only when the view has no
 * tag under the opened_tag key, then sets that tag so it is not opened again.
 */
final class BottomImageShowRunnable implements Runnable {
	final BottomImageDownloadCallback callback;

	BottomImageShowRunnable(
			BottomImageDownloadCallback callback, UserMessageViewHolder viewHolder,
			MessageInfo messageInfo) {
		this.callback = callback;
		this.viewHolder = viewHolder;
		this.messageInfo = messageInfo;
	}

	@Override
	public final void run() {
		try {
			viewHolder.bottomImage.setVisibility(View.VISIBLE);
			viewHolder.bottomImageProgress.setVisibility(View.GONE);

			if (viewHolder.bottomImage.getTag(R.id.opened_tag) == null) {
				AppUtils.openImage(
						callback.listener.adapter.fileCache
								.getFile(messageInfo.replyImageUrl,
										".jpg").getAbsolutePath(),
						callback.listener.adapter.activity);
				viewHolder.bottomImage.setTag(R.id.opened_tag, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final UserMessageViewHolder viewHolder;
	private final MessageInfo messageInfo;
}
