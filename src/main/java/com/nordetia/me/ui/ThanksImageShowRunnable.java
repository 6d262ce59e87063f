/*
 * Restores a row once its full image is downloaded: shows the thumbnail again, hides the progress
 * bar the click set up, and opens the cached file the first time.
 */
package com.nordetia.me.ui;

import android.view.View;

import com.nordetia.me.R;
import com.nordetia.me.model.CommentRecord;
import com.nordetia.me.util.AppUtils;

final class ThanksImageShowRunnable implements Runnable {
	final ThanksImageDownloadCallback parent;
	private final ViewHolder holder;
	private final CommentRecord item;

	ThanksImageShowRunnable(ThanksImageDownloadCallback parent, ViewHolder holder, CommentRecord item) {
		this.parent = parent;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public final void run() {
		try {
			holder.showImage.setVisibility(View.VISIBLE);
			holder.showImageProgress.setVisibility(View.GONE);
			// Open the downloaded image only once per view
			if (holder.showImage.getTag(R.id.opened_tag) == null) {
				AppUtils.openImage(parent.listener.adapter.fileCache.getFile(item.imageUrl, ".jpg").getAbsolutePath(),parent.listener.adapter.activity);
				holder.showImage.setTag(R.id.opened_tag, false);
			}
		} catch (Exception e) {
			// A failed open, or a null file from the cache lookup, ends here with the views
			// already restored.
			e.printStackTrace();
		}
	}
}
