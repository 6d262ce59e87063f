/*
 * Plays a map item's voice clip on tap. A cached .amr file plays at once. Otherwise the download
 * runs under a progress bar and VoiceTapDownloadCallback starts playback on the UI thread. With no
 * cache and no network, an error toast is shown.
 */
package com.nordetia.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.R;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.util.AppUtils;

import java.io.File;

final class VoiceTapListener implements View.OnClickListener {
	final MapTopAdapter adapter;
    private final MapTopItem item;
    private final ImageView imageView;
    private final ProgressBar progressBar;

	VoiceTapListener(
			MapTopAdapter mapTopAdapter, MapTopItem item, ImageView imageView, ProgressBar progressBar) {
		this.adapter=mapTopAdapter;
		this.item=item;
		this.imageView=imageView;
		this.progressBar=progressBar;
	}

	@Override
    public final void onClick(View v) {
        final File voiceFile = adapter.fileCache.getFile(item.voiceUrl, ".amr");
        // Registering before the cache check replaces the shared loader's callback on every tap.
        adapter.imageLoader.setDownloadCallback(new VoiceTapDownloadCallback(this, imageView, progressBar, voiceFile));
        if(voiceFile != null && voiceFile.exists()){
            MainActivity.playVoice(adapter.activity, voiceFile, imageView);
        }else if(AppUtils.isNetworkAvailable(adapter.context)){
            // The icon stays hidden until VoiceTapShowRunnable makes it visible again.
            imageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            adapter.imageLoader.download(item.voiceUrl);
        }else {
            AppUtils.showToast(adapter.context, adapter.activity.getResources().getString(R.string.net_work_error));
        }
    }
}
