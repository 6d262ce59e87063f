/*
 * Handles a tap on the row's own image. The row displays thumbnailUrl, but this listener opens the
 * full imageUrl, either straight from the file cache or, when the network is up, after downloading
 * it while showImageProgress stands in for the image. The ImageDownloadCallback is registered on
 * the adapter's shared loader before the cache check, and ImageShowRunnable later restores the
 * image on the UI thread.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.MessageInfo;
import com.nordetia.me.util.AppUtils;

import java.io.File;

final class ImageClickListener implements View.OnClickListener {
	final UserMessageAdapter adapter;

	ImageClickListener(UserMessageAdapter adapter,
			MessageInfo messageInfo, UserMessageViewHolder viewHolder) {
		this.adapter = adapter;
		this.messageInfo = messageInfo;
		this.viewHolder = viewHolder;
	}

	@Override
	public final void onClick(View v) {
		File file = adapter.fileCache.getFile(messageInfo.imageUrl,
				".jpg");
		adapter.imageLoader.setDownloadCallback(
				new ImageDownloadCallback(this, viewHolder, messageInfo));
		// 文件已缓存则直接打开，否则下载
		if (file != null && file.exists()) {
			AppUtils.openImage(
					adapter.fileCache
							.getFile(messageInfo.imageUrl,
									".jpg").getAbsolutePath(),
					adapter.activity);
		} else {
			if (AppUtils.isNetworkAvailable(adapter.activity)) {
				viewHolder.showImage.setVisibility(View.GONE);
				viewHolder.showImageProgress
						.setVisibility(View.VISIBLE);
				adapter.imageLoader.download(
						messageInfo.imageUrl, ".jpg");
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
