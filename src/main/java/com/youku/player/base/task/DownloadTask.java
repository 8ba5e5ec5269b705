/*
 * Downloads one URL with an HTTP GET into saveDir/saveName when run as a Task. The body is
 * streamed in 100 KB chunks and the result is reported through onSuccess(0) or onFail(1). Any
 * existing file is deleted first, so the append-mode stream always starts an empty file.
 */
package com.youku.player.base.task;

import com.youku.player.base.logger.LG;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** 
 * @Description 下载任务
 */
public class DownloadTask extends Task {

	public static final String TAG = "DownloadTask";
	private String saveDir;
	private String saveName;
	protected String finalDownloadURL;
	public static final int MB = 1024 * 1024;
	public static final int SDCARD_SAFE_VALUE = 100;

	public DownloadTask(String saveFileDir, String saveFileName, String downloadURLPath) {
		super();
		LG.d(TAG, "DownloadTask downloadURL : " + downloadURLPath + " ,saveDir : " + saveFileDir + " ,saveName : "
				+ saveFileName);
		finalDownloadURL = downloadURLPath;
		saveDir = saveFileDir;
		saveName = saveFileName;
	}

	@Override
	public void run() {
		super.run();
		load();
	}

	protected void load() {
		HttpURLConnection conn = null;
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			LG.d(TAG, "load");
			File saveFile = new File(saveDir, saveName);
			if (saveFile.exists()) {
				// 如果文件已经存在，删除旧文件，重新下载
				saveFile.delete();
				saveFile.createNewFile();
			}

			URL url = null;
			url = new URL(finalDownloadURL);
			conn = (HttpURLConnection) url.openConnection();

			int startPos = 0;
			conn.setRequestMethod("GET");
			// Builds "bytes=0-", a range header asking for the whole file from its first byte.
			String sProperty = new StringBuilder().append("bytes=").append(startPos).append("-").toString();

			// 从头开始请求整个文件
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("RANGE", sProperty);
			conn.setConnectTimeout(30 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setUseCaches(false);

			// 自动处理 302 转向
			HttpURLConnection.setFollowRedirects(true);

			// 发送 http 请求之前设置 Accept-Encoding
			conn.setRequestProperty("Accept-Encoding", "identity");

			conn.connect();

			// 如果发生错误
			if (conn.getResponseCode() >= 300) {
				onFail(1);
				LG.d(TAG, "load onFail. responseCode < " + 300 + ".");
				return;
			}

			long contentSize = 0;
			contentSize = conn.getContentLength();
			// getContentLength gives -1 when the server sends no length, so such responses are
			// rejected before any bytes are written.
			if (contentSize <= 0) {
				onFail(1);
				LG.d(TAG, "load onFail contentSize <= 0");
				return;
			}

			is = conn.getInputStream();
			fos = new FileOutputStream(saveFile, true);
			byte[] buffer = new byte[1024 * 100];
			int byteNum = 0;
			while ((byteNum = is.read(buffer, 0, buffer.length)) != -1) {
				// If the file is deleted while downloading, the loop stops and reports failure
				// instead of writing to a file that is gone.
				if (null == saveFile || !saveFile.exists()) {
					onFail(1);
					LG.d(TAG, "load onFail saveFile is null.");
					return;
				}
				fos.write(buffer, 0, byteNum);
				fos.flush();
			}

			onSuccess(0);
			LG.d(TAG, "load success");
		} catch (Exception e) {
			onFail(1);
			LG.d(TAG, "load exception : "+ e.getMessage());
		} finally {
			if (null != is) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (null != conn) {
				conn.disconnect();
			}
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
