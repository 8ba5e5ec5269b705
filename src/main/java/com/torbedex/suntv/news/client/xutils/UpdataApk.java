/*
 * Downloads an update package over HTTP into the app's private file storage on a background
 * thread. It reports the outcome to a caller-supplied Handler as message 1 for a complete download
 * and 2 for a failure. One shared instance holds the URL, the Handler and the byte counts, so each
 * start call overwrites the values the runnable reads. invoke only opens UpdataApkActivity with
 * the URL in the "apkurl" extra.
 */
package com.torbedex.suntv.news.client.xutils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.activity.UpdataApkActivity;
import com.torbedex.suntv.news.client.application.ConstantValue;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdataApk {
    private Context mContext;
    private Handler mHandler;
    private static final int DOWN_UPDATE = 1;
    private static final int DOWN_FAIL = 2;
    private static UpdataApk mInstance;
    private String apkUrl;
    private int apkSize;
    int fileSize;
    int downLoadFileSize;
    private Thread downLoadThread;

    /**
     * The first context passed is kept for the life of the process; later calls return the same
     * instance and ignore their argument.
     */
    public static synchronized UpdataApk instance(Context context) {
        LogUtils.i("LivePlayControl==初始化");
        if (mInstance == null) {
            LogUtils.i("LivePlayControl==");
            mInstance = new UpdataApk(context);
        }
        return mInstance;
    }

    private UpdataApk(Context context) {
        mContext = context;
    }

    /**
     * Stores the URL, expected size and Handler, then starts a new download thread; the size is
     * only logged afterwards.
     */
    public void getApkUrl(Handler h, String apkUrl, int size) {
        this.apkUrl = apkUrl;
        this.apkSize = size;
        mHandler = h;
        Log.i("tag", "msg=====更新apk=====" + this.apkUrl);
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    /**
     * @param url 升级包地址
     */
    public static void invoke(Context activity, String url) {
        if (activity != null) {
            Intent it = new Intent(activity, UpdataApkActivity.class);
            it.putExtra("apkurl", url);
            it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(it);
        }

    }


    /**
     * Works like getApkUrl but reuses whatever Handler an earlier call stored.
     */
    public void loadData(String url) {
        this.apkUrl = url;
        Log.i("tag", "msg=====更新apk=====" + this.apkUrl);
        downLoadThread = new Thread(mdownApkRunnable);
        downLoadThread.start();
    }

    private Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            downLoadFileSize = 0;
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // getContentLength returns -1 when no length header is sent, so the check below
                // treats that as failure, along with any body under 100 bytes.
                fileSize = conn.getContentLength();
                LogUtils.i("fileSize..." + fileSize);
                if (fileSize < 100) {
                    mHandler.sendEmptyMessage(DOWN_FAIL);
                    return;
                }
                InputStream is = conn.getInputStream();
                FileOutputStream fos = mContext.openFileOutput(ConstantValue.saveFileName, Context.MODE_WORLD_READABLE);
                byte[] buffer = new byte[2 * 1024];
                int numRead = 0;
                // Copies in 2 KB chunks and counts the bytes so the total can be compared with the
                // declared length.
                while ((numRead = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, numRead);
                    downLoadFileSize = downLoadFileSize + numRead;
                }
                fos.close();
                fos.flush();
                is.close();
            } catch (Exception e) {
                Log.e("tag", "UPDATE", e);
                mHandler.sendEmptyMessage(DOWN_FAIL);
                return;
            }
            LogUtils.i("apkSize..." + apkSize + "...downLoadFileSize.." + downLoadFileSize);
            // Success needs an exact match; with a 5000-byte header and 4096 bytes read, failure
            // is sent.
            if (downLoadFileSize == fileSize) {
                mHandler.sendEmptyMessage(DOWN_UPDATE);
            } else {
                mHandler.sendEmptyMessage(DOWN_FAIL);
            }
        }
    };
}
