/*
 * Relays library download and load events to a YoukuLibLoadListener on the thread that owns
 * mHander. Each public on* method packs its arguments into a Message and sends it to mHander:
 * booleans go in arg1 as 1 or 0, and progress goes in obj as a ProgressEntity. handleMessage
 * unpacks each message and calls the matching listener method. Delivery is asynchronous and
 * follows the order of sending.
 */
package com.youku.player.base.solib;

import android.os.Handler;
import android.os.Message;

import com.youku.player.YoukuLibLoadListener;

/**
 * 加载so库进度事件接口
 *
 */
public class LibLoadNotify {
    public LibLoadNotify(YoukuLibLoadListener listener) {
        mYoukuLibLoadListener = listener;
    }

    /**
     * Carries both byte counts in one Message.obj so that a progress update arrives as a single
     * event.
     */
    public static class ProgressEntity {
        public ProgressEntity(long downloadedSize, long totalSize) {
            super();
            this.downloadedSize = downloadedSize;
            this.totalSize = totalSize;
        }
        public long downloadedSize = 0;
        public long totalSize = 0;
    }
    /**
     * May be null; messages are then dropped when they are handled, not when they are sent.
     */
    private YoukuLibLoadListener mYoukuLibLoadListener;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs LibLoadNotify. All
     * listener calls run on that thread, and construction must happen on a thread that has a
     * Looper.
     */
    private final Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ASK_FOR_DOWNLOAD: {
                    if (mYoukuLibLoadListener != null) {
                        // arg1 holds the boolean as 1 or 0, set by onAskForDownload; onLoadResult
                        // encodes its result the same way.
                        mYoukuLibLoadListener.onAskForDownload(msg.arg1 == 1);
                    }
                    break;
                }
                case MSG_DOWNLOAD_COMPLETE: {
                    if (mYoukuLibLoadListener != null) {
                        mYoukuLibLoadListener.onDownloadComplete();
                    }
                    break;
                }
                case MSG_PROGRESS_UPDATA: {
                    ProgressEntity entity = (ProgressEntity) msg.obj;
                    if (mYoukuLibLoadListener != null && entity != null) {
                        mYoukuLibLoadListener.onProgressUpdate(entity.downloadedSize, entity.totalSize);
                    }
                    break;
                }
                case MSG_DOWNLOAD_FAILED: {
                    if (mYoukuLibLoadListener != null) {
                        mYoukuLibLoadListener.onFailed();
                    }
                    break;
                }
                case MSG_DOWNLOAD_RESULT: {
                    if (mYoukuLibLoadListener != null) {
                        mYoukuLibLoadListener.onLoadResult(msg.arg1 == 1);
                    }
                    break;
                }
                default: {
                    // Codes without a case here, such as MSG_SOUPDATE_RESULT, go to the base
                    // Handler and reach no listener.
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    };
    
    /**
     * These codes are shared by the send methods and handleMessage, which match them by value.
     * MSG_DOWNLOAD_RESULT carries the load outcome through onLoadResult.
     */
    public static final int MSG_ASK_FOR_DOWNLOAD = 1;
    public static final int MSG_DOWNLOAD_COMPLETE = 2;
    public static final int MSG_DOWNLOAD_FAILED = 4;
    public static final int MSG_DOWNLOAD_RESULT = 5;
    public static final int MSG_PROGRESS_UPDATA = 3;
    public static final int MSG_SOUPDATE_RESULT = 6; // 更新结果

    /**
     * 是否要下载
     * @param isNeed
     */
    public void onAskForDownload(boolean isNeed) {
        if (mHander != null) {
            Message msg = mHander.obtainMessage(MSG_ASK_FOR_DOWNLOAD);
            msg.arg1 = isNeed ? 1 : 0;
            mHander.sendMessage(msg);
        }
    }

    /**
     * 完成下载
     */
    public void onDownloadComplete() {
        if (mHander != null) {
            Message msg = mHander.obtainMessage(MSG_DOWNLOAD_COMPLETE);
            mHander.sendMessage(msg);
        }
    }

    /**
     * 加载失败
     */
    public void onFailed() {
        if (mHander != null) {
            Message msg = mHander.obtainMessage(MSG_DOWNLOAD_FAILED);
            mHander.sendMessage(msg);
        }
    }

    /**
     * 加载结果
     * @param result
     */
    public void onLoadResult(boolean result) {
        if (mHander != null) {
            Message msg = mHander.obtainMessage(MSG_DOWNLOAD_RESULT);
            msg.arg1 = result ? 1 : 0;
            mHander.sendMessage(msg);
        }
    }

    /**
     * 进度更新
     * @param downloadedSize 已下载大小
     * @param totalSize 总大小
     */
    public void onProgressUpdate(long downloadedSize, long totalSize) {
        if (mHander != null) {
            // Each call creates a new ProgressEntity, so a queued update keeps its own numbers
            // even when later updates are sent before it is handled.
            Message msg = mHander.obtainMessage(MSG_PROGRESS_UPDATA, new ProgressEntity(downloadedSize, totalSize));
            mHander.sendMessage(msg);
        }
    }
}
