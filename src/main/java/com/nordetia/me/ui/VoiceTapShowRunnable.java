/*
 * UI thread step after a tapped voice download: restores the icon, hides the progress bar and
 * plays the file unless the icon's opened tag is already set.
 */
package com.nordetia.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.R;

import java.io.File;

final class VoiceTapShowRunnable implements Runnable {
	final VoiceTapDownloadCallback callback;
    private final File file;
    private final ImageView imageView;
    private final ProgressBar progressBar;

	VoiceTapShowRunnable(
			VoiceTapDownloadCallback voiceTapDownloadCallback, ImageView imageView, ProgressBar progressBar,
			File file) {
		callback =voiceTapDownloadCallback;
		this.imageView=imageView;
		this.progressBar=progressBar;
		this.file=file;
	}

	@Override
    public final void run() {
        try
         {
             imageView.setVisibility(View.VISIBLE);
             progressBar.setVisibility(View.GONE);
             // play only once per view; the tag marks that it has been played
             if (imageView.getTag(R.id.opened_tag) == null) {
                 MainActivity.playVoice(callback.clickListener.adapter.activity, file, imageView);
                 // Only the tag's presence matters; the stored false is never read here, and a
                 // cached file played from VoiceTapListener skips this check.
                 imageView.setTag(R.id.opened_tag, false);
             }
         } catch (Exception ex)
         {
             // Errors are printed and dropped; the views were already restored before playback was
             // attempted.
             ex.printStackTrace();
         }
    } 
}
