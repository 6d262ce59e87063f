package com.nordetia.me.util;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder on the SD card.
 */
public class FileUtil {

	/**
	 * NordetiaCache on the SD card, created when missing.
	 */
	public static File getCacheDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), "NordetiaCache");
		dir.mkdirs();
		return dir;
	}
}
