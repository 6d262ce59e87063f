package com.nordetia.me.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from memory, the file cache or the network, and downloads files into the file
 * cache. The work runs on a small pool; views are set on the UI thread.
 */
public class ImageLoader {
	private static final ExecutorService pool = Executors.newFixedThreadPool(4);
	private static final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	private final FileCache fileCache;
	private final Handler handler = new Handler(Looper.getMainLooper());
	// The url each view waits for, so a recycled row only gets its latest image.
	private final Map views = Collections.synchronizedMap(new WeakHashMap());
	// One slot: the next download takes it, so a download started without a callback reports to
	// none.
	private DownloadCallback callback;

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}

	public void setDownloadCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	public void displayImage(final String url, final ImageView view) {
		views.put(view, url);
		Bitmap bitmap = TextUtils.isEmpty(url) ? null : memoryCache.get(url);
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
			return;
		}
		view.setImageBitmap(null);
		if (TextUtils.isEmpty(url))
			return;
		pool.execute(new Runnable() {
			public void run() {
				try {
					File file = fileCache.getFile(url, ".jpg");
					if (!file.exists())
						save(url, file);
					final Bitmap loaded = BitmapFactory.decodeFile(file.getAbsolutePath());
					if (loaded == null)
						return;
					memoryCache.put(url, loaded);
					handler.post(new Runnable() {
						public void run() {
							if (url.equals(views.get(view)))
								view.setImageBitmap(loaded);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Voice clips: the same file as download(url, ".amr").
	 */
	public void download(String url) {
		download(url, ".amr");
	}

	/**
	 * Saves url into the file cache under suffix, then tells the callback set before, also when
	 * the download failed.
	 */
	public void download(final String url, final String suffix) {
		final DownloadCallback done = callback;
		callback = null;
		pool.execute(new Runnable() {
			public void run() {
				try {
					save(url, fileCache.getFile(url, suffix));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (done != null)
					done.onComplete();
			}
		});
	}

	/**
	 * Written under a temporary name and renamed, so a half-loaded file never counts as cached.
	 */
	private static synchronized void save(String url, File file) throws Exception {
		if (file.exists())
			return;
		File part = new File(file.getPath() + ".part");
		InputStream in = new URL(url).openStream();
		OutputStream out = new FileOutputStream(part);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
				out.write(buf, 0, n);
		} finally {
			in.close();
			out.close();
		}
		part.renameTo(file);
	}
}
