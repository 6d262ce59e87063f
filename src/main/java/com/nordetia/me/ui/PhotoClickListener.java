/*
 * Opens a map item's photo when it is clicked. A cached .jpg opens through
 * MapTopAdapter.openCachedFile. Otherwise the photo is downloaded under item.photoCacheKey while a
 * progress bar replaces the image, and PhotoDownloadCallback finishes opening it on the UI thread.
 * With no cache and no network, only an error toast appears.
 */
package com.nordetia.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.R;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.util.AppUtils;
import com.nordetia.me.util.DownloadCallback;

import java.io.File;

final class PhotoClickListener implements View.OnClickListener {
	final MapTopAdapter adapter;
    private final MapTopItem item;
    private final ImageView imageView;
    private final ProgressBar progressBar;

	PhotoClickListener(MapTopAdapter mapTopAdapter, MapTopItem item, ImageView photoView,
			ProgressBar progressBar) {
		adapter=mapTopAdapter;
		this.item=item;
		this.imageView=photoView;
		this.progressBar=progressBar;
	}

	@Override
    public final void onClick(View v) {
        final File photoFile = adapter.fileCache.getFile(item.photoCacheKey, ".jpg");
        final DownloadCallback callback=new PhotoDownloadCallback(this, imageView, progressBar, item);
        // The callback is installed before the cache check and replaces whatever callback the
        // shared loader held, even when nothing is downloaded.
        adapter.imageLoader.setDownloadCallback(callback);
        if(photoFile != null && photoFile.exists()){
            MapTopAdapter.openCachedFile(adapter, item, ".jpg");
        }else if(AppUtils.isNetworkAvailable(adapter.context)){
            imageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            adapter.imageLoader.download(item.photoCacheKey, ".jpg");
        }else {
            AppUtils.showToast(adapter.context, adapter.activity.getResources().getString(R.string.net_work_error));
        }
    }
}
