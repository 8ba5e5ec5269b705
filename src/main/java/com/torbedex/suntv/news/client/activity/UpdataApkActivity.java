/*
 * Downloads an APK from a URL passed in the launching intent and hands it to the system package
 * installer. invoke starts the activity with the URL as the "apkurl" extra, and loadData reads it
 * and runs the download on a background thread. That thread writes the body to a file and reports
 * through mHandler: message 2 after each chunk, 3 on any failure, and 1 when the byte count
 * matches the Content-Length. initHandler then installs on 1 or shows a toast on 3.
 * downLoadFileSize and fileSize are shared between the worker thread and the handler.
 */
package com.torbedex.suntv.news.client.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdataApkActivity extends BaseActivity {

	/**
	 * 文件名称: kept in the app's private files folder, readable by the installer
	 */
	private static final String saveFileName = "NewClient" + ".apk";

	private Activity mContext;

	int downLoadFileSize;
	int fileSize;

	private String apkUrl;

	private Thread downLoadThread;

	private static final int DOWN_UPDATE = 1;
	private static final int DOWN_OVER = 2;

	@Override
	protected void initHandler(Message msg) {
		switch (msg.what) {
		case DOWN_UPDATE:
			LogUtils.i("tagmsg====DOWN_UPDATE=====");
			installApk();
			break;
		case DOWN_OVER:
			// Integer percentage from the shared counters; for example, 51200 of 204800 bytes
			// gives 25. fileSize is at least 100 here, because smaller sizes end the thread before
			// any message 2 is sent.
			int progress = downLoadFileSize * 100 / fileSize;
			break;
		case 3:
			Toast.makeText(this, "下载文件失败！", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_apk_update);
	}

	/**
	 * 安装apk
	 */
	private void installApk() {
		// getFileStreamPath resolves the name inside the app's files directory, the same place
		// openFileOutput writes to in the download thread.
		File apkfile = getFileStreamPath(saveFileName);
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				URL url = new URL(apkUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();
				fileSize = conn.getContentLength();
				// A missing length (-1) or one under 100 bytes counts as a failed download, and
				// the thread stops before any file is opened.
				if (fileSize < 100) {
					mHandler.sendEmptyMessage(3);
					return;
				}
				InputStream is = conn.getInputStream();
				File ApkFile = getFileStreamPath(saveFileName);
				FileOutputStream fos = openFileOutput(saveFileName, Context.MODE_WORLD_READABLE);
				byte[] buf = new byte[2048];
				int numread = 0;
				while ((numread = is.read(buf)) != -1) {
					fos.write(buf, 0, numread);
					downLoadFileSize += numread;
					// 更新进度
					mHandler.sendEmptyMessage(DOWN_OVER);
				}

				fos.flush();
				fos.close();
				is.close();

				// A short read is treated as failure: the partial file is deleted and message 3 is
				// sent instead of message 1, so install is not requested.
				if (downLoadFileSize != fileSize) {
					ApkFile.delete();
					mHandler.sendEmptyMessage(3);
					return;
				}
			} catch (Exception ex) {
				LogUtils.i("tagUPDATE");
				mHandler.sendEmptyMessage(3);
				return;
			}

			// 安装文件
			mHandler.sendEmptyMessage(DOWN_UPDATE);

		}
	};

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean isDispatch = true;
		// Key code 4 is Back: it finishes the activity, ends the process and reports the event as
		// handled.
		if (keyCode == 4) {
			this.finish();
			System.exit(0);
			isDispatch = true;
		} else {
			isDispatch = super.onKeyDown(keyCode, event);
		}

		return isDispatch;
	}

	public static void invoke(Context mContext, String apkUrl) {
		if (mContext != null) {
			Intent intent = new Intent(mContext, UpdataApkActivity.class);
			intent.putExtra("apkurl", apkUrl);
			// CLEAR_TOP makes an existing instance of this activity in the task come to the front,
			// with the activities above it closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mContext.startActivity(intent);
		}
	}

	@Override
	public void loadData() {
		apkUrl = getIntent().getStringExtra("apkurl");
		Log.i("tag", "msg=====更新apk=====" + apkUrl);
		downLoadThread = new Thread(mdownApkRunnable);
		downLoadThread.start();
	}

	@Override
	public void setOnListener() {

	}
}
