/*
 * Runs on the UI thread after a photo download: restores the image view in place of the progress
 * bar and opens the cached photo once per view.
 */
package com.nordetia.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.R;
import com.nordetia.me.model.MapTopItem;

final class PhotoShowRunnable implements Runnable {

	final PhotoDownloadCallback callback;
    private final ImageView imageView;
    private final MapTopItem item;
    private final ProgressBar progressBar;

	PhotoShowRunnable(PhotoDownloadCallback photoDownloadCallback, ImageView photoView,
			ProgressBar progressBar, MapTopItem item) {
		callback=photoDownloadCallback;
		imageView=photoView;
		this.progressBar=progressBar;
		this.item=item;
	}

	@Override
    public final void run() {
        try
        {
            imageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // show only once per view; the tag marks that it has been shown
            if (imageView.getTag(R.id.opened_tag) == null) {
                MapTopAdapter.openCachedFile(callback.clickListener.adapter, item, ".jpg");
                // Any non-null tag blocks later opens; the false value itself is not read, and
                // nothing here clears it.
                imageView.setTag(R.id.opened_tag, false);
            }
        } catch (Exception ex)
        {
            // Failures are printed and swallowed so they do not propagate out of the UI thread
            // task.
            ex.printStackTrace();
        }
    }
}
