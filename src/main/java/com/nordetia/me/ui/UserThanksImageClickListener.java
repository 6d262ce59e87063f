/*
 * Handles a tap on a thanks thumbnail: opens the full .jpg from the cache if it is there, else
 * downloads it when the network is up, or shows a network error toast.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.CommentRecord;
import com.nordetia.me.util.AppUtils;

import java.io.File;

final class UserThanksImageClickListener implements View.OnClickListener {
	final UserThanksAdapter adapter;
	private final CommentRecord item;
	private final ViewHolder holder;

	UserThanksImageClickListener(UserThanksAdapter adapter,CommentRecord item, ViewHolder holder) {
		this.adapter = adapter;
		this.item = item;
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		File file = adapter.fileCache.getFile(item.imageUrl, ".jpg");

		// The callback is set ahead of the branches, so it carries this holder and record when the
		// download finishes.
		adapter.imageLoader.setDownloadCallback(new ThanksImageDownloadCallback(this,holder, item));
		if (file != null && file.exists()) {
			AppUtils.openImage(adapter.fileCache.getFile(item.imageUrl, ".jpg").getAbsolutePath(),adapter.activity);
		} else {
			if (AppUtils.isNetworkAvailable(adapter.activity)) {
				// The thumbnail stays hidden and the spinner shown until ThanksImageShowRunnable
				// reverses it.
				holder.showImage.setVisibility(View.GONE);
				holder.showImageProgress.setVisibility(View.VISIBLE);
				adapter.imageLoader.download(item.imageUrl, ".jpg");
			} else {
				AppUtils.showToast(adapter.activity, adapter.activity
						.getResources().getString(R.string.net_work_error));
			}
		}

	}

}
