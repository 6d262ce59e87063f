/*
 * Forwards completion of a voice download started by VoiceTapListener to the activity's UI thread
 * as a VoiceTapShowRunnable, passing on the icon, progress bar and target file fixed at click
 * time.
 */
package com.nordetia.me.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.util.DownloadCallback;

import java.io.File;

final class VoiceTapDownloadCallback implements DownloadCallback{

	final VoiceTapListener clickListener;
    private final File file;
    private final ImageView imageView;
    private final ProgressBar progressBar;
    
	VoiceTapDownloadCallback(VoiceTapListener voiceTapListener, ImageView imageView, ProgressBar progressBar,
			File file) {
			clickListener=voiceTapListener;
			this.imageView=imageView;
			this.progressBar=progressBar;
			this.file = file;
		}

		@Override
    public final void onComplete() {
			this.clickListener.adapter.activity.runOnUiThread(new VoiceTapShowRunnable(this, imageView, progressBar, file));
    }
}
