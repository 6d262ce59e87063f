/*
 * Handles a tap on a top-list item's photo. The cached JPEG under the item's photoCacheKey is
 * opened directly; otherwise it is downloaded when the network is up, with a
 * LongItemPhotoDownloadCallback that shows it afterward. With no network, a toast is shown.
 */
package com.nordetia.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.R;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.util.AppUtils;

import java.io.File;

 final class LongItemPhotoClickListener implements View.OnClickListener {
 	final MapTopAdapter owner;
 	private final MapTopItem item;
 	private final ImageView imageView;
 	private final ProgressBar progressBar;

 	/**
 	 * Instantiates a new photo click listener.
 	 * 
 	 * @param owner the owner
 	 * @param item the item
 	 * @param imageView the image view
 	 * @param progressBar the progress bar
 	 */
 	LongItemPhotoClickListener(final MapTopAdapter owner, final MapTopItem item, final ImageView imageView, final ProgressBar progressBar) {
 		this.owner = owner;
 		this.item = item;
 		this.imageView = imageView;
 		this.progressBar = progressBar;
 	}

 	/* (non-Javadoc)
 	 * @see android.view.View.OnClickListener#onClick(android.view.View)
 	 */
 	@Override
 	public final void onClick(final View v) {
 		final File file = this.owner.fileCache.getFile(this.item.photoCacheKey, ".jpg");
 		// The callback is installed on the shared loader before the cache check, so it replaces
 		// any earlier callback even when the file is already cached and no download starts.
 		this.owner.imageLoader.setDownloadCallback(new LongItemPhotoDownloadCallback(this, this.imageView, this.progressBar, this.item));
 		if ((file != null) && (file.exists())) {
 			MapTopAdapter.openCachedFile(this.owner, this.item, ".jpg");
 		}
 		else if (AppUtils.isNetworkAvailable(this.owner.context)) {
 			this.owner.imageLoader.download(this.item.photoCacheKey, ".jpg");
 		}
 		else {
 			AppUtils.showToast(this.owner.context, this.owner.activity.getResources().getString(R.string.net_work_error));
 		}
 	}
 }
