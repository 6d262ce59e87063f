package com.nordetia.me.ui;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * The guide pages decoded so far, keyed by the drawable id as text.
 */
final class BitmapCache {
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	Bitmap getBitmap(String key) {
		return bitmaps.get(key);
	}

	void putBitmap(String key, Bitmap bitmap) {
		bitmaps.put(key, bitmap);
	}

	void remove(String key) {
		bitmaps.remove(key);
	}
}
