/*
 * Streams an HTTP resource into a local file in 4 KB chunks, reporting start, progress, errors,
 * completion and average speed through a DownloadListener. download deletes any existing
 * destination, compares the server's reported length with the parent directory's free space, then
 * copies bytes while polling the listener for an abort. It returns the counted byte total on
 * success or a negative code, and deletes the partial file after an error or abort.
 */
package com.yunos.tv.player.error_detect;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {

	public final static int DOWNLOAD_CODE_ERROR      = -1;
	public final static int DOWNLOAD_CODE_NO_ENOUGH_SPACE = -2;

	public static int download(String url, String dest, DownloadListener listener) {
		int ret = 0;
		Log.d("Downloader","start download:" + url + " dest:" + dest);
		if (listener != null)
			listener.onStart(url);

		File destFile = new File(dest);
		InputStream in = null;
		FileOutputStream out = null;
		long freeSpace = destFile.getParentFile().getFreeSpace();
		float contentSize = 0f;
		Log.i("Downloader", "freeSpace=" + freeSpace);
		boolean shouldAbort = false;

		if(destFile.exists()){
			try {
				destFile.delete();
			} catch (Exception e) {
			}
		}

		long startTime = System.currentTimeMillis();
		try {
			URL downloadeUrl = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) downloadeUrl.openConnection();
			int totalSize = connection.getContentLength() ;
			contentSize = totalSize;
			// getContentLength gives -1 when the length is unknown, so this check then passes and
			// the download proceeds.
			if( totalSize > freeSpace){
				ret = DOWNLOAD_CODE_NO_ENOUGH_SPACE;
				if (listener != null)
					listener.onError(url, ret);
				return ret;
			}

			in = connection.getInputStream();
			out = new FileOutputStream(destFile);

			byte[] buffer = new byte[4 * 1024];
			int length = -1;
			int downloadSize = 0;
			long lastProgressTime = startTime;
			if (listener != null)
				shouldAbort = listener.shouldAbort(url);

			// The abort flag is polled before every read; an abort ends the loop quietly and the
			// finally block turns it into an error.
			while (!shouldAbort && (length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
				// Bytes are only counted when the length is known, so an unknown-length download
				// returns 0 yet still reaches onComplete.
				if (totalSize > 0 && length >= 0) {
					downloadSize += length;
					// on success the downloaded byte count is returned
					ret = downloadSize;
					long currentTime = System.currentTimeMillis();
					if (currentTime - lastProgressTime >= 1000) {
						lastProgressTime = currentTime;
						// For example, 2,048,000 of 4,096,000 bytes gives 50; onProgress fires at
						// most once per second.
						int progress = (int)(downloadSize * 1f / totalSize * 100);

						if (listener != null)
							listener.onProgress(url, progress, downloadSize);
					}
				}
				if (listener != null)
					shouldAbort = listener.shouldAbort(url);
			}

		} catch (Exception e) {
			ret = DOWNLOAD_CODE_ERROR;
			Log.e("Downloader", "download failed:" + e);
			e.printStackTrace();
			if (listener != null)
				listener.onError(url, ret);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			// An abort overrides any byte count already stored in ret, so the partial file is
			// deleted below.
			if(shouldAbort){
				ret = DOWNLOAD_CODE_ERROR;
				if (listener != null)
					listener.onError(url, ret);
			}
			
			if (ret == DOWNLOAD_CODE_ERROR) {
				try {
					destFile.delete();
				} catch (Exception e) {
				}
			} else if (ret >= 0 && listener != null) {
				listener.onComplete(url);

				float duration = (System.currentTimeMillis() - startTime) /(1 * 1000.f);
				float speed = 0f;
				Log.i("Downloader", " content size: " + contentSize / 1024 / 1024 +"M duration "+ duration);
				// Speed is in MB per second: 10,485,760 bytes over 5 seconds gives 2.0.
				if( contentSize / 1024 > 0 )
					speed = contentSize / 1024 / 1024 / duration;
				listener.onSpeed(speed, contentSize);
			}
		}

		return ret;
	}

	/**
	 * Every callback runs synchronously on the thread that called download.
	 */
	public static interface DownloadListener {
		public void onStart(String url);

		public void onProgress(String url, int percent, int downloadSize);

		public void onError(String url, int code);

		public void onComplete(String url);

		public boolean shouldAbort(String url);

		public void onSpeed(float speed, float totalSize);
	}
}
