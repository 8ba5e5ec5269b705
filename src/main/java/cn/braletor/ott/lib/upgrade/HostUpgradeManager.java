/*
 * Asks the server through the shared HttpRequest for "checkVersion" and parses the answer with
 * fastjson into a HostUpgradeDataBean. It keeps that answer in upgradeData only when it has a url
 * and a versionCode above the installed one. Every result goes back through the main-thread
 * handler, so listeners, toasts and the dialog run on the UI thread whatever thread the response
 * arrives on. startUpgrade reuses a kept answer and otherwise checks first, and showDownload then
 * opens UpgradeDownloadDialog over the current activity. release drops the kept answer, so the
 * next startUpgrade asks the server again.
 */
package cn.braletor.ott.lib.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.HostUpgradeDataBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.evvidor.ott.jni.HttpResponseListener;

/**
 * Checks the server's version answer ("checkVersion") and, when it names a newer version, starts
 * its download and install in UpgradeDownloadDialog. The reason codes tell who asked (1 start,
 * 2/4 home checks, 8 user, 16 hourly).
 */
public class HostUpgradeManager {

    private static final String TAG = "HostUpgradeManager";

    public interface UpgradeListener {
        void onUpgrade(boolean ifUpgrade);
    }

    private final Context context;
    /**
     * Bound to the main looper, so every listener call, toast and dialog is posted through it
     * rather than run on the response thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the last answer that named a newer version, or null. Each successful check overwrites
     * it, so a later answer without an upgrade clears an earlier one.
     */
    private HostUpgradeDataBean upgradeData;

    public HostUpgradeManager(Context context) {
        this.context = context;
    }

    public void checkUpgrade(int reason) {
        check(reason, null, false);
    }

    public void checkUpgrade(UpgradeListener listener) {
        // Reason 0 is used here, so the debug log tells listener-based checks apart from the coded
        // ones.
        check(0, listener, false);
    }

    /** Checks, and shows the download at once when the user asked for it, or says that there is no newer version. */
    public void startUpgrade(final int reason) {
        // A kept answer skips the network round trip. Otherwise the check passes tellNone, so an
        // up-to-date version gets a toast, and the listener opens the download only on true.
        if (upgradeData != null) {
            showDownload();
        } else {
            check(reason, new UpgradeListener() {
                @Override
                public void onUpgrade(boolean ifUpgrade) {
                    if (ifUpgrade) {
                        showDownload();
                    }
                }
            }, true);
        }
    }

    public void release() {
        upgradeData = null;
    }

    /**
     * Any failure reading the package gives 0, so any server versionCode above 0 then counts as
     * newer.
     */
    private int currentVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** tellNone: an answer without a newer version shows update_toast. */
    private void check(final int reason, final UpgradeListener listener, final boolean tellNone) {
        HttpRequest.getInstance().excute("checkVersion", new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                HostUpgradeDataBean bean = null;
                try {
                    bean = JSON.parseObject(response, HostUpgradeDataBean.class);
                } catch (Exception e) {
                    LogUtils2.logError(TAG, "checkVersion answer is invalid : " + response);
                }
                // Example: installed versionCode 12 and an answer with versionCode 13 and a url
                // gives true. Versions 12 and 12, a missing url or an unparsable answer give
                // false.
                final boolean upgrade = bean != null && bean.getUrl() != null && bean.getVersionCode() > currentVersionCode();
                upgradeData = upgrade ? bean : null;
                LogUtils2.logDebug(TAG, "checkUpgrade reason = " + reason + " , upgrade = " + upgrade);
                if (!upgrade && tellNone) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showCommonToast(context, context.getString(R.string.update_toast));
                        }
                    });
                }
                // Both runnables go to the same handler, so the toast is posted before the
                // listener call and runs first.
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpgrade(upgrade);
                        }
                    });
                }
            }

            @Override
            public void onError(String message) {
                // A failed request never shows the toast, even with tellNone; the listener just
                // hears false, and upgradeData keeps whatever it held.
                LogUtils2.logError(TAG, "checkVersion onError , " + message);
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onUpgrade(false);
                        }
                    });
                }
            }
        });
    }

    private void showDownload() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The activity and upgradeData are read when the runnable runs, not when it is
                // posted, so a release in between skips the dialog.
                Activity activity = BaseApplication.getServiceManager().getCurrentActivity();
                if (activity != null && !activity.isFinishing() && upgradeData != null) {
                    new UpgradeDownloadDialog(activity, R.style.myDialog, upgradeData).show();
                }
            }
        });
    }
}
