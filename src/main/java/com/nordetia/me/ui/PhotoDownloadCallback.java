/*
 * Bridges the loader's completion of a photo download to the UI thread by posting a
 * PhotoShowRunnable with the views and item captured at click time.
 */
package com.nordetia.me.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.util.DownloadCallback;

final class PhotoDownloadCallback implements DownloadCallback{

	final PhotoClickListener clickListener;
    private final ImageView imageView;
    private final MapTopItem item;
    private final ProgressBar progressBar;

	PhotoDownloadCallback(PhotoClickListener photoClickListener, ImageView photoView,
			ProgressBar progressBar, MapTopItem item) {
		clickListener=photoClickListener;
		this.imageView=photoView;
		this.progressBar=progressBar;
		this.item=item;
	}

	@Override
    public final void onComplete() {
		// runOnUiThread is used because the runnable changes views.
		this.clickListener.adapter.activity.runOnUiThread(new PhotoShowRunnable(this, imageView, progressBar, item));
    }
}
