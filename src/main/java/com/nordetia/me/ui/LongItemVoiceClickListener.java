/*
 * Plays a map item's voice clip when its icon is clicked. A cached .amr file plays at once.
 * Otherwise the clip is downloaded with a progress bar in place of the icon, and
 * LongItemVoiceDownloadCallback then hands playback to the UI thread. With no cache and no
 * network, only an error toast is shown.
 */
package com.nordetia.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.R;
import com.nordetia.me.model.MapTopItem;
import com.nordetia.me.util.AppUtils;

import java.io.File;

final class LongItemVoiceClickListener implements View.OnClickListener {
	final MapTopAdapter adapter;
    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final MapTopItem item;

    LongItemVoiceClickListener(MapTopAdapter mapTopAdapter, MapTopItem item,
			ImageView voiceIcon, ProgressBar progressBar) {
		adapter = mapTopAdapter;
		this.item=item;
		this.imageView=voiceIcon;
		this.progressBar=progressBar;
	}

	@Override
    public final void onClick(View v) {
        final File voiceFile = adapter.fileCache.getFile(item.voiceUrl, ".amr");
        // The callback is registered before the cache check, so each click replaces the loader's
        // callback even when the file plays from cache.
        adapter.imageLoader.setDownloadCallback(new LongItemVoiceDownloadCallback(this, imageView, progressBar, voiceFile));
        if(voiceFile != null && voiceFile.exists()){
            MainActivity.playVoice(this.adapter.activity, voiceFile, imageView);
        }else if(AppUtils.isNetworkAvailable(this.adapter.context)){
            imageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            adapter.imageLoader.download(item.voiceUrl);
        }else {
            AppUtils.showToast(adapter.context, adapter.activity.getResources().getString(R.string.net_work_error));
        }
    }
}
