package com.nordetia.me.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.util.DownloadCallback;

 /**
  * Bridges the loader's completion to the UI thread, because onComplete may be called off
  * the main thread.
  */
 final class LongItemPhotoDownloadCallback implements DownloadCallback {
 	final LongItemPhotoClickListener parent;
 	private final ImageView imageView;
 	private final ProgressBar progressBar;
 	private final MapTopItem item;

 	/**
 	 * Instantiates a new photo download callback.
 	 * 
 	 * @param parent the parent
 	 * @param imageView the image view
 	 * @param progressBar the progress bar
 	 * @param item the item
 	 */
 	LongItemPhotoDownloadCallback(final LongItemPhotoClickListener parent, final ImageView imageView, final ProgressBar progressBar,
 		final MapTopItem item) {
 		this.parent = parent;
 		this.imageView = imageView;
 		this.progressBar = progressBar;
 		this.item = item;
 	}

 	/* (non-Javadoc)
 	 * @see com.nordetia.me.util.DownloadCallback#onComplete()
 	 */
 	@Override
 	public final void onComplete() {
 		// View updates must run on the UI thread, so the work is posted through runOnUiThread.
 		this.parent.owner.activity.runOnUiThread(new LongItemPhotoShowRunnable(this, this.imageView, this.progressBar, this.item));
 	}

 }
