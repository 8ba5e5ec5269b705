/*
 * get returns one instance per cache folder and keeps it in a static map, so every caller shares
 * it and its lock. put writes a string as UTF-8 to a file named by the key's hash code,
 * getAsString reads it back, and a null value deletes the file. Both are synchronized on the
 * instance, so within the process a read never overlaps a write.
 */
package com.torbedex.suntv.news.client.xutils.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** A small file cache: each key is a file in the cache folder "ACache" holding a string. */
public class ACache {
	private static final Map<String, ACache> mInstanceMap = new HashMap<String, ACache>();
	private final File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
		// Creates the folder and any missing parents; nothing happens if it already exists.
		cacheDir.mkdirs();
	}

	/**
	 * Synchronized, so two first calls cannot create two instances for the same folder.
	 */
	public static synchronized ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		ACache cache = mInstanceMap.get(dir.getAbsolutePath());
		if (cache == null) {
			cache = new ACache(dir);
			mInstanceMap.put(dir.getAbsolutePath(), cache);
		}
		return cache;
	}

	private File file(String key) {
		// A null key throws here.
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	public synchronized void put(String key, String value) {
		if (value == null) {
			// Storing null removes the entry.
			file(key).delete();
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException ignored) {
			}
		}
	}

	public synchronized String getAsString(String key) {
		File f = file(key);
		// A missing file reads as null, the same as a key never stored.
		if (!f.exists()) return null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			byte[] data = new byte[(int) f.length()];
			int off = 0;
			// One read may return fewer bytes than asked, so the loop keeps reading until the
			// buffer is full or the stream ends.
			for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) off += n;
			// Only the off bytes actually read are decoded, in case the file ended early.
			return new String(data, 0, off, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException ignored) {
			}
		}
	}
}
