package com.nordetia.me.util;

import android.content.Context;

import java.io.File;

/**
 * One file per key and suffix in the app's cache folder.
 */
public class FileCache {
	private File cacheDir;
	public DownloadListener listener;

	public FileCache(Context context) {
		cacheDir = FileUtil.getCacheDirectory();
	}

	/**
	 * The same key and suffix always give the same file, whether it exists yet or not.
	 */
	public File getFile(String key, String suffix) {
		return new File(cacheDir, String.valueOf(key).hashCode() + suffix);
	}
}
