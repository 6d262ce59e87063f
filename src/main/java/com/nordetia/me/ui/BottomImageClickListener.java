/*
 * Handles a tap on a row's reply image. If the file cache already holds the reply image under a
 * .jpg name, it is opened at once. Otherwise, when the network is up, the image is swapped for
 * bottomImageProgress and replyImageUrl is downloaded on the adapter's shared loader. The
 * BottomImageDownloadCallback registered before the cache check carries the holder and message on
 * to BottomImageShowRunnable, which restores the image once the download completes.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.util.AppUtils;

import java.io.File;

/**
 * Same flow as ImageClickListener, but for the reply image, using bottomImage and bottomImageProgress.
 */
final class BottomImageClickListener implements View.OnClickListener {
	final UserMessageAdapter adapter;

	BottomImageClickListener(UserMessageAdapter adapter,
			MessageInfo item, UserMessageViewHolder viewHolder) {
		this.adapter = adapter;
		this.messageInfo = item;
		this.viewHolder = viewHolder;
	}

	@Override
	public final void onClick(View v) {
		File file = adapter.fileCache
				.getFile(messageInfo.replyImageUrl, ".jpg");
		adapter.imageLoader.setDownloadCallback(new BottomImageDownloadCallback(
						this, viewHolder, messageInfo));
		// 文件已缓存则直接打开，否则下载
		if (file != null && file.exists()) {
			AppUtils.openImage(
					adapter.fileCache
							.getFile(messageInfo.replyImageUrl,
									".jpg").getAbsolutePath(),
					adapter.activity);
		} else {
			if (AppUtils.isNetworkAvailable(adapter.activity)) {
				viewHolder.bottomImage.setVisibility(View.GONE);
				viewHolder.bottomImageProgress
						.setVisibility(View.VISIBLE);
				adapter.imageLoader.download(
						messageInfo.replyImageUrl, ".jpg");
			} else {
				AppUtils.showToast(
						adapter.activity,
						adapter.activity.getResources()
								.getString(R.string.net_work_error));
			}
		}
	}

	private final MessageInfo messageInfo;
	private final UserMessageViewHolder viewHolder;
}
