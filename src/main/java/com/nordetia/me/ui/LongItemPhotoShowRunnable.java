package com.nordetia.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.R;
import com.nordetia.me.model.MapTopItem;

 /**
  * Restores the image view after the download and opens the picture only once for each view.
  */
 final class LongItemPhotoShowRunnable implements Runnable {
 	final LongItemPhotoDownloadCallback parent;
 	private final ImageView imageView;
 	private final ProgressBar progressBar;
 	private final MapTopItem item;

 	/**
 	 * Instantiates a new photo show runnable.
 	 * 
 	 * @param parent the parent
 	 * @param imageView the image view
 	 * @param progressBar the progress bar
 	 * @param item the item
 	 */
 	LongItemPhotoShowRunnable(final LongItemPhotoDownloadCallback parent, final ImageView imageView, final ProgressBar progressBar,
 		final MapTopItem item) {
 		this.parent = parent;
 		this.imageView = imageView;
 		this.progressBar = progressBar;
 		this.item = item;
 	}

 	/* (non-Javadoc)
 	 * @see java.lang.Runnable#run()
 	 */
 	@Override
 	public final void run() {
 		try {
 			this.imageView.setVisibility(View.VISIBLE);
 			this.progressBar.setVisibility(View.GONE);
 			// The opened_tag id is used as the tag key; once set, later completions do not
 			// open the picture again.
 			if (this.imageView.getTag(R.id.opened_tag) == null) {
 				MapTopAdapter.openCachedFile(this.parent.parent.owner, this.item, ".jpg");
 				this.imageView.setTag(R.id.opened_tag, false);
 			}
 		}
 		catch (final Exception e) {
 			e.printStackTrace();
 		}
 	}

 }
