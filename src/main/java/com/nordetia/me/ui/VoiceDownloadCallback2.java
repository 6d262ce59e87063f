package com.nordetia.me.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.util.DownloadCallback;

import java.io.File;

/**
 * Download callback for the voice button. It moves work to the UI thread, because the views it
 * touches may only be changed there.
 */
final class VoiceDownloadCallback2 implements DownloadCallback{

	final VoicePlayClickListener2 clickListener;
    private final File file;
    private final ImageView imageView;
    private final ProgressBar progressBar;

	VoiceDownloadCallback2(VoicePlayClickListener2 voicePlayClickListener2, ImageView voiceIcon, ProgressBar progressBar2, File voiceFile4) {
			clickListener=voicePlayClickListener2;
			imageView=voiceIcon;
			progressBar=progressBar2;
			file = voiceFile4;
		}

		@Override
    public final void onComplete() {
			// The file passed on is the one looked up at click time, before the download started.
			this.clickListener.adapter.activity.runOnUiThread(new VoiceShowRunnable(this, imageView, progressBar, file));
    }
    
}
