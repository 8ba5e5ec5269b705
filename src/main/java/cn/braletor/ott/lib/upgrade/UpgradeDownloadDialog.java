/*
 * Shows a progress dialog that downloads a host upgrade APK to a fixed path, checks its MD5 and
 * then starts installation. Creating the dialog starts the whole flow: initViews clears any old
 * file and starts a FileDownloader whose callback posts numeric codes to a Handler. The Handler
 * updates the views and moves the flow on, running the hash check and the install on TaskExecutor,
 * whose runnables report back through the same Handler. Codes 101 to 103 mean progress, download
 * done and hash matched, while 201 and 202 end the flow with a toast and dismiss.
 */
package cn.braletor.ott.lib.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.HostUpgradeDataBean;
import cn.braletor.ott.lib.download.DownloadCallback;
import cn.braletor.ott.lib.download.FileDownloader;
import cn.braletor.ott.lib.PathConfig;
import cn.braletor.ott.lib.TaskExecutor;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.utils.ImageUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.Md5Utils;
import cn.braletor.ott.lib.ImageUrlUtil;

import java.io.File;

public class UpgradeDownloadDialog extends Dialog {

    private RelativeLayout layoutRoot;
    private TextView titleView;
    private TextView progressText;
    private ProgressBar progressBar;
    private HostUpgradeDataBean upgradeData;
    private static final String LOG_TAG = "DownloadDialog";
    /**
     * One fixed path is shared by the downloader, the MD5 check and the installer.
     */
    private static final String APK_PATH = PathConfig.DOWNLOADPATH + "/host_upgrade.apk";


    private FileDownloader downloader;
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onProgress(long max, long process) {
            // Scales bytes to a whole percentage, e.g. 50 of 200 gives 25. The value goes through
            // the Handler, so views are touched only on the Handler's thread.
            int myNum = (int) Math.round(process * 100.00 / max);
            Message message = new Message();
            message.what = 101;
            message.arg1 = myNum;
            handler.sendMessage(message);
        }

        @Override
        public void onSuccess() {
            LogUtils2.logDebug(LOG_TAG, " 文件下载完成！");
            handler.sendEmptyMessage(102);
        }

        @Override
        public void onFailed(String msg, int code) {
            // Code 201 shows a toast and dismisses the dialog, so a failed download ends the flow
            // here with no retry.
            handler.sendEmptyMessage(201);
            LogUtils2.logError(LOG_TAG, "下载失败 , error = "
                    + (msg == null ? "" : msg));
        }
    };


    public UpgradeDownloadDialog(Context context) {
        super(context);
    }

    public UpgradeDownloadDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor sets upgradeData. Dialogs built with the other two reach the null
     * branch in initViews and close at once with the failure toast.
     */
    public UpgradeDownloadDialog(Context context, int themeResId, HostUpgradeDataBean hostUpgradeDataBean) {
        this(context, themeResId);
        this.upgradeData = hostUpgradeDataBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(getContext());
    }

    private void initViews(Context context) {
        setContentView(R.layout.download_layout);
        layoutRoot = (RelativeLayout) findViewById(R.id.llayout);
        titleView = (TextView) findViewById(R.id.downloadtitle);
        progressText = (TextView) findViewById(R.id.proTv);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        Bitmap tmp = ImageUtils.decodeResourceBitmap(context, R.drawable.pop_bg);
        // Margins scale with the background image height, e.g. a pop_bg 424 px tall gives 424 * 46
        // / 212 = 92 px on each side. The bitmap is only measured, so it is recycled right away.
        int key = tmp.getHeight() * 46 / 212;
        tmp.recycle();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutRoot.getLayoutParams();
        params.leftMargin = key;
        params.rightMargin = key;
        params.topMargin = key;
        params.bottomMargin = key;
        layoutRoot.setLayoutParams(params);

        File file = new File(APK_PATH);
        // An existing file is renamed with the current milliseconds appended and then deleted, so
        // APK_PATH is free before the new download writes to it.
        if (file.exists()) {
            File newFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(newFile);
            newFile.delete();
        }
        if (upgradeData != null) {
            LogUtils2.logDebug(LOG_TAG, "升级包下载地址: "+ upgradeData.getUrl());
            LogUtils2.logDebug(LOG_TAG, "升级包存储地址: "+APK_PATH);
            // The value from getFid() is the same value that verifyRunnable later compares with
            // the file's MD5.
            downloader = new FileDownloader(true,upgradeData.getUrl(),upgradeData.getFid(),APK_PATH,downloadCallback);
            if(downloader == null){
                LogUtils2.logError(LOG_TAG, " downloader 创建失败，url非法 , url : " + upgradeData.getUrl());
                handler.sendEmptyMessage(201);
            }else{
                try {
                    // An exception while starting goes down the same 201 path as a failed download
                    // callback.
                    downloader.start();
                } catch (Exception e) {
                    handler.sendEmptyMessage(201);
                    e.printStackTrace();
                }
            }
        } else {
            handler.sendEmptyMessage(201);
            LogUtils2.logError(LOG_TAG, "hostUpgradeDataBean is null ，无法进行下载!!!");
        }
    }

    //屏蔽back键
    @Override
    public void onBackPressed() {
        ToastUtils.showCommonToast(getContext(), "升级包正在下载中，请稍候");
    }

    /**
     * No Looper is passed, so messages run on the thread that creates the dialog. Returning false
     * lets the Handler's own handleMessage also see each message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 101:           // 下载中
                        progressBar.setProgress(msg.arg1);
                        progressText.setText(msg.arg1 + "%");
                        break;
                    case 102:           // 下载完成
                        titleView.setText("即将安装升级包,请稍候");
                        progressText.setText("下载完成!");
                        // Hashing reads the whole file, so it runs on the executor rather than the
                        // Handler's thread, and it reports back as 103 or 202.
                        TaskExecutor.getInstance().execute(verifyRunnable);
                        break;
                    case 103:           // 校验完成
                        TaskExecutor.getInstance().execute(installRunnable);
                        // The dialog closes as soon as the install is queued, without waiting for
                        // installRunnable.
                        dismiss();
                        break;
                    case 201:       //文件下载失败
                        ToastUtils.showCommonToast(getContext(), "升级包下载失败，请重试或联系客服!");
                        dismiss();
                        break;
                    case 202:       //文件校验失败
                        ToastUtils.showCommonToast(getContext(), "升级包校验失败，请重试或联系客服!");
                        dismiss();
                        break;
                }
            } catch (Exception e) {
            }
            return false;
        }
    });


    //文件完整性校验
    private Runnable verifyRunnable = new Runnable() {
        @Override
        public void run() {
            String fileMd5 = Md5Utils.md5File(new File(APK_PATH));
            LogUtils2.logDebug(LOG_TAG, "下载文件MD5：" + fileMd5 + " , 接口中md5：" + upgradeData.getFid());
            // The comparison ignores case, so digests that differ only in letter case still match.
            if (fileMd5.equalsIgnoreCase(upgradeData.getFid())) {
                handler.sendEmptyMessage(103);
            } else {
                handler.sendEmptyMessage(202);
            }
        }
    };

    //安装包文件
    private Runnable installRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // If tryInstallApk returns false, installApk is tried with the same path.
                // Exceptions from either call are only printed.
                boolean result = ImageUrlUtil.tryInstallApk(getContext(), APK_PATH);
                if (!result) {
                    ImageUrlUtil.installApk(getContext(), APK_PATH);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
