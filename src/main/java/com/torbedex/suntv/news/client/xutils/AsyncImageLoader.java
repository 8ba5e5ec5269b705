/*
 * downloadImage answers a memory-cache hit at once on the calling thread; otherwise a shared pool
 * of three threads runs load, which tries the cache file and then the network, and the result is
 * posted to the main thread. The memory cache and the pool are static and shared by every loader,
 * while cache2File and cachedDir belong to each instance and must be set before downloadImage. A
 * failed load still calls back, with a null bitmap.
 */
package com.torbedex.suntv.news.client.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an image from its address on a worker thread, from memory or (when cache2File) from the
 * cache folder first, and hands it to the callback on the main thread.
 */
public class AsyncImageLoader {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	/**
	 * Measured in bytes, since sizeOf returns each bitmap's byte count, so the total is capped at
	 * 8 MB; a 400 by 300 ARGB_8888 bitmap counts 400 × 300 × 4 = 480000.
	 */
	private static final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cache2File;
	private String cachedDir;

	public interface ImageCallback {
		void onImageLoaded(Bitmap bitmap, String imageUrl);
	}

	public AsyncImageLoader(Context context) {
		cachedDir = context.getCacheDir().getAbsolutePath();
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	public void setCachedDir(String cachedDir) {
		this.cachedDir = cachedDir;
	}

	public void downloadImage(final String url, final boolean cache2Memory, final ImageCallback callback) {
		if (TextUtils.isEmpty(url)) {
			// An empty or null address returns without ever calling the callback.
			return;
		}
		Bitmap cached = cache2Memory ? memory.get(url) : null;
		if (cached != null) {
			// A hit runs the callback synchronously on the caller's thread, not through the
			// handler.
			callback.onImageLoaded(cached, url);
			return;
		}
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread, so the network and file work never blocks the main
				// thread.
				final Bitmap bitmap = load(url);
				if (bitmap != null && cache2Memory) {
					memory.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						callback.onImageLoaded(bitmap, url);
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		// The file is named after the address's hash code, so the same address always maps to the
		// same file.
		File file = new File(cachedDir, String.valueOf(url.hashCode()));
		if (cache2File && file.exists()) {
			Bitmap b = BitmapFactory.decodeFile(file.getAbsolutePath());
			// A file that does not decode falls through to the download, which then overwrites it.
			if (b != null) {
				return b;
			}
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Copies the stream into memory until read reports the end.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			// The downloaded bytes are written as they came, not re-encoded from the bitmap.
			if (cache2File) {
				FileOutputStream fo = new FileOutputStream(file);
				fo.write(data);
				fo.close();
			}
			// Null when the bytes are not an image; downloadImage then skips the memory cache and
			// passes null on.
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
