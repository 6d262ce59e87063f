package com.nordetia.me.util;

/**
 * Told when an ImageLoader download has ended; it may be called off the UI thread.
 */
public interface DownloadCallback {

	public void onComplete();

}
