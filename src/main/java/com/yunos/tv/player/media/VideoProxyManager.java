/*
 * Turns a list of ad video entries into one playable URL through the advertising SDK's
 * TransStream, working on an AsyncTask and returning the result through a MakeCallBack. makeUrl
 * restarts the proxy stream if its service is not running, builds a fresh VideoUriList and runs
 * makePlayUrl in the background. onPostExecute passes the path and the stream's error code to the
 * callback. The makingUrl flag, guarded by lock, marks a request in flight: a new request cancels
 * the previous task, and the flag is cleared on delivery, cancellation or shutdown.
 */
package com.yunos.tv.player.media;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.yunos.advert.sdk.util.TransStream;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.data.YkAdMakeUrlInfo;

import java.util.List;

/**
 * 封装视频处理相关的信息
 */
public class VideoProxyManager {
    public interface MakeCallBack {
        void callbackResult(String path, int errorCode, String errorMsg);
    }

    private AsyncTask<Object, Object, String> makeTask;
    private String proxyServiceName = "com.yunos.advert.sdk.util.VideoProxyService";
    private TransStream.VideoUriList uriList = new TransStream.VideoUriList();
    /**
     * Reported when reading the error code or running the callback throws.
     */
    private static int fallbackErrorCode = -8111;
    private MakeCallBack callBack;
    protected Object lock = new Object();
    protected boolean makingUrl = false;
    public static final String TYPE_M3U8 = "m3u8";	//广告用
    public static final String TYPE_MP4 = "mp4";	//广告用

    /**
     * 组装播放信息
     *
     * @param urlList
     */
    public void makeUrl(final List urlList, final String from, MakeCallBack mCallback) {
        // The callback is replaced even when the list turns out empty; an empty list then gets no
        // callback at all.
        callBack = mCallback;
        if (urlList == null || urlList.size() == 0) {
            Logger2.error("VideoProxyManager", "==paramsMap null==");
            return;
        }
        synchronized (lock) {
            if (makingUrl) {
                // A request in flight with no task reference makes the new request return without
                // a callback.
                if (makeTask == null) {
                    Logger2.debug("VideoProxyManager", "makeUrl -- task null return");
                    return;
                } else {
                    Logger2.debug("VideoProxyManager", "makeUrl -- cancel");
                    makeTask.cancel(true);
                    makeTask = null;
                }
            }
            // Cleared again in deliverResult(), onCancelled() or shutdown().
            makingUrl = true;
        }

        // Runs before the task so that OTTPlayer.transStream, which this may replace, is current
        // when the worker uses it.
        ensureProxyService();
        // Each request fills its own list, so a cancelled worker cannot add to a later request.
        uriList = new TransStream.VideoUriList();
        final TransStream.VideoUriList requestUriList = uriList;
        makeTask = new AsyncTask<Object, Object, String>() {

            @Override
            protected String doInBackground(Object... params) {
                return doMakeUrl(params);
            }

            @Override
            protected void onPostExecute(String str) {
                deliverResult(str);
            }

            protected String doMakeUrl(Object... params) {
                String result = null;
                try {
                    // Every entry must be a YkAdMakeUrlInfo; one other entry clears what was added
                    // and returns null, and deliverResult still passes that null path to the
                    // callback.
                    for (int i = 0; i < urlList.size(); i++) {
                        if (urlList.get(i) instanceof YkAdMakeUrlInfo) {
                            YkAdMakeUrlInfo info = (YkAdMakeUrlInfo) urlList.get(i);
                            TransStream.VideoUri uri = new TransStream.VideoUri();
                            uri.uri = info.getUri();
                            uri.extra = info.getExtra();
                            // An empty type defaults to m3u8.
                            uri.type = TextUtils.isEmpty(info.getType()) ? TYPE_M3U8 : info.getType();
                            requestUriList.AddUriData(uri);
                        } else {
                            if (requestUriList != null) {
                                requestUriList.clearUriData();
                            }
                            Logger2.warn("VideoProxyManager", "paramsAdList.get(i) not instanceof  YkAdMakeUrlInfo");
                            return null;
                        }
                    }

                    requestUriList.mFrom = from;
                    requestUriList.mTimeout = 10;
                    result = OTTPlayer.transStream.makePlayUrl(requestUriList);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return result;
            }

            protected void deliverResult(final String result) {
                Logger2.info("VideoProxyManager", "has result:" + result);
                int errCode = 0;
                String extra = "";
                try {
                    // The error code is read from the shared transStream after the call, so it
                    // reflects the stream's latest state.
                    errCode = OTTPlayer.transStream.getErrorCode();
                    // Reads the callBack field at delivery time, so a later makeUrl call's
                    // callback receives this result.
                    callBack.callbackResult(result, errCode, extra);
                } catch (Exception ex) {
                    // Also taken when the callback itself throws, so it is then called a second
                    // time with an empty path and -8111.
                    callBack.callbackResult("", fallbackErrorCode, ex.toString());
                }
                synchronized (lock) {
                    makingUrl = false;
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                synchronized (lock) {
                    makingUrl = false;
                }
                Logger2.debug("VideoProxyManager", "onCancel isSuccess=");
            }
        }.execute();
    }

    /**
     * Interrupts the stream before cancelling, so the blocked makePlayUrl call can return. The
     * makingUrl flag is cleared here when a task is cancelled, so a following request can run.
     */
    public void shutdown() {
        // Interrupted even when no task exists.
        OTTPlayer.transStream.interrupt();
        if (makeTask != null) {
            Logger2.debug("VideoProxyManager", "makeUrl shutDown-- cancel");
            makeTask.cancel(true);
            makeTask = null;
            synchronized (lock) {
                makingUrl = false;
            }
        }
    }

    /**
     * 检测处理服务，挂掉了，拉起他
     */
    private void ensureProxyService() {
        try {
        	Context appContext = OTTPlayer.getAppContext();
            ActivityManager manager = (ActivityManager) appContext
                    .getSystemService(Context.ACTIVITY_SERVICE);
            boolean isServiceRunning = false;
            // Integer.MAX_VALUE asks for every running service; only the class name is compared.
            for (ActivityManager.RunningServiceInfo service : manager
                    .getRunningServices(Integer.MAX_VALUE)) {
                if (proxyServiceName.equals(service.service.getClassName())) {
                    isServiceRunning = true;
                }
            }

            if (!isServiceRunning) {
                Logger2.debug("VideoProxyManager", "==isServiceRunning reset==");
                // The replacement stream's onTransStream only logs its task id and error code.
                OTTPlayer.transStream = null;
                OTTPlayer.transStream = new com.yunos.advert.sdk.util.TransStream(
                		appContext) {
                    @Override
                    public void onTransStream(int taskID, int errCode) {

                        Logger2.debug("VideoProxyManager", "checkService" + "--onTransStream() called with: " + "i = [" + taskID + "], i1 = [" + errCode + "]");
                    }
                };
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
        	throwable.printStackTrace();
        }
    }
}
