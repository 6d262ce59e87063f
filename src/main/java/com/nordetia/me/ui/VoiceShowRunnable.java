/*
 * Runs on the UI thread after a voice clip download: shows the icon again in place of the progress
 * bar and plays the file once per icon through MainActivity.playVoice.
 */
package com.nordetia.me.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nordetia.me.R;

import java.io.File;

final class VoiceShowRunnable implements Runnable {
	final LongItemVoiceDownloadCallback callback;
    private final File file;
    private final ImageView imageView;
    private final ProgressBar progressBar;

	VoiceShowRunnable(LongItemVoiceDownloadCallback callback, ImageView voiceIcon, ProgressBar progressBar, File file) {
			this.callback=callback;
			imageView=voiceIcon;
			this.progressBar=progressBar;
			this.file = file;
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
                 // Any non-null tag blocks later playback here; a click on an already cached file
                 // plays directly in the listener and does not check it.
                 imageView.setTag(R.id.opened_tag, false);
             }
         } catch (Exception ex)
         {
             // Exceptions are printed and swallowed.
             ex.printStackTrace();
         }
    }
    
}
