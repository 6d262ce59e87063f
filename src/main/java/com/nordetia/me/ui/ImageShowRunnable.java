package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.util.AppUtils;

/**
 * Restores the image and hides the spinner, then opens the image only if the view has no tag under
 * the opened_tag key.
 */
final class ImageShowRunnable implements Runnable {
	final ImageDownloadCallback callback;

	ImageShowRunnable(ImageDownloadCallback callback,
			UserMessageViewHolder viewHolder, MessageInfo messageInfo) {
		this.callback = callback;
		this.viewHolder = viewHolder;
		this.messageInfo = messageInfo;
	}

	@Override
	public final void run() {
		try {
			viewHolder.showImage.setVisibility(View.VISIBLE);
			viewHolder.showImageProgress.setVisibility(View.GONE);

			if (viewHolder.showImage.getTag(R.id.opened_tag) == null) {
				AppUtils.openImage(
						callback.listener.adapter.fileCache
								.getFile(messageInfo.imageUrl,
										".jpg").getAbsolutePath(),
						callback.listener.adapter.activity);
				// The tag marks the view as already opened, so later completions for this recycled
				// view do not open it again. Nothing shown clears the tag.
				viewHolder.showImage.setTag(R.id.opened_tag, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final UserMessageViewHolder viewHolder;
	private final MessageInfo messageInfo;
}
