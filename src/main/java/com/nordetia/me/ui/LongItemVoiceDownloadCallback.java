/*
 * Receives the loader's completion signal for a voice download and posts a VoiceShowRunnable to
 * the activity's UI thread, carrying the icon, progress bar and target file chosen at click time.
 */
package com.nordetia.me.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.util.DownloadCallback;

import java.io.File;

final class LongItemVoiceDownloadCallback implements DownloadCallback{

	final LongItemVoiceClickListener clickListener;
    private final File file;
    private final ImageView imageView;
    private final ProgressBar progressBar;

	LongItemVoiceDownloadCallback(LongItemVoiceClickListener clickListener, ImageView voiceIcon, ProgressBar progressBar, File file) {
			this.clickListener=clickListener;
			imageView=voiceIcon;
			this.progressBar=progressBar;
			this.file = file;
		}

		@Override
    public final void onComplete() {
			// runOnUiThread is used because the runnable changes views.
			this.clickListener.adapter.activity.runOnUiThread(new VoiceShowRunnable(this, imageView, progressBar, file));
    }
    
}
