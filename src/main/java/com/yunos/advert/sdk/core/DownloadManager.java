/*
 * Downloads one advert's files into the workspace and records each URL's result on an
 * UpdateTrackEvent. A caller creates a DownloadTask, adds URL entries with expected MD5 and type,
 * then calls download. It first clears old cached files for the task, then fetches each URL into a
 * temp file named from the task id and the URL. Video URLs go through a TransStream session whose
 * callback verifies, retries and caches the file while the calling thread waits up to a minute;
 * other URLs use HttpService with up to three attempts. The listener is called once per URL that
 * finishes or runs out of retries.
 */
package com.yunos.advert.sdk.core;

import android.text.TextUtils;

import com.yunos.advert.sdk.log.LogManager;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.util.FileUtils;
import com.yunos.advert.sdk.util.HttpService;
import com.yunos.advert.sdk.util.TransStream;
import com.yunos.advert.sdk.util.Workspace;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DownloadManager {
    private static final String TAG = "DownloadManager:";

    private Workspace mWorkspace = null;

    private static final int DEFAULT_DOWNLOAD_TRY_MAX = 3;

    public DownloadManager(Workspace workspace) {
        mWorkspace = workspace;
    }

    public DownloadTask createDownloadTask(String id, DownloadListener listener,
        LogManager.UpdateTrackEvent event) {
        return (new DownloadTask(id, listener, event));
    }

    /**
     * All three maps are keyed by URL: mTasks holds the expected MD5, mTasksType the type string
     * and mCachedFiles the verified file. Adding a URL again overwrites its entry, so it is
     * downloaded once.
     */
    public class DownloadTask {
        HashMap<String, String> mTasks = null;
        HashMap<String, String> mTasksType = null;
        HashMap<String, File> mCachedFiles = null;
        String mTaskId;
        DownloadListener mListener = null;
        LogManager.UpdateTrackEvent mTracker = null;
        Object mUserData = null;

        public DownloadTask(String id, DownloadListener listener,
            LogManager.UpdateTrackEvent tracker) {
            mTaskId = id;
            mListener = listener;
            mTracker = tracker;

            mTasks = new HashMap<String, String>();
            mTasksType = new HashMap<String, String>();
            mCachedFiles = new HashMap<String, File>();
        }

        public void addTask(String url, String md5, String type) {
            Logger.d(TAG, "addTask url=" + url + " md5=" + md5);
            mTasks.put(url, md5);
            mTasksType.put(url, type);
        }

        public void setUserData(Object data) {
            mUserData = data;
        }

        public Object getUserData() {
            return mUserData;
        }

        public String getTaskId() {
            return mTaskId;
        }

        public HashMap<String, String> getTasks() {
            return mTasks;
        }

        public HashMap<String, String> getTasksType() {
            return mTasksType;
        }

        public int getTaskSize() {
            return mTasks.size();
        }

        public int getCachedSize() {
            return mCachedFiles.size();
        }

        public HashMap<String, File> getCachedFiles() {
            return mCachedFiles;
        }

        public void addCachedFile(String url, File file) {
            mCachedFiles.put(url, file);
        }

        /**
         * Returns the same map as getCachedFiles.
         */
        public HashMap<String, File> getFiles() {
            return mCachedFiles;
        }

        /**
         * Calls the listener directly; for non-video URLs that is on the thread that called
         * download.
         */
        public void downloadFinished() {
            mListener.onDownloadFinished(this);
        }
    }

    public interface DownloadListener {
        void onDownloadFinished(DownloadTask task);
    }

    public void download(DownloadTask task) {
        doDownload(task);
    }

    private void doDownload(final DownloadTask task) {
        // Deletes earlier cached files matching the task id and each URL's relative path before
        // any download starts.
        Iterator<Map.Entry<String, String>> it = task.getTasks().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            String key = entry.getKey();
            String value = entry.getValue();
            String relPath = task.getTaskId() + "." + FileUtils.getFileNameFromUrl(key);
            FileUtils.deleteFileSchemeInDirectory(mWorkspace.getCachedDir(), task.getTaskId(),
                relPath);
        }
        it = task.getTasks().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            final String url = entry.getKey();
            final String md5 = entry.getValue();

            final String relPath = task.getTaskId() + "." + FileUtils.getFileNameFromUrl(url);

            final File file = mWorkspace.getTempFile(relPath);
            final String type = task.getTasksType().get(url);
            FileUtils.MIMEType m = FileUtils.getMIMEType(type);
            // mDownloadVideoFinished is reset per video and set by the callback, so after the wait
            // it shows whether a callback arrived within the minute.
            if (m == FileUtils.MIMEType.TYPE_VIDEO) {
                        mDownloadVideoFinished = false;
                Logger.dv(TAG, "file to Download = " + file.getAbsolutePath());
                final Map<String, String> params = new HashMap<String, String>();
                params.put("uri", url);
                params.put("dst", file.getAbsolutePath());

                TransStream trans = new TransStream(mWorkspace.getContext()) {
                    // tryCount lives in this anonymous instance, so retries are counted per video
                    // URL.
                    int tryCount = 0;
                    @Override
                    public void onTransStream(int session, int code) {
                                mDownloadVideoFinished = true;
                        Logger.d(TAG, "download finish " + task.getTaskId() + " session = " + session
                                      + " code = " + code);
                        if (code == 0) {
                            // An empty expected MD5 skips verification here, whereas
                            // tryDownloadOnce always checks.
                            if (!TextUtils.isEmpty(md5) && !FileUtils.checkFileMd5sum(file, md5)) {
                                FileUtils.deleteFile(file);
                                LogManager logger = LogManager.getInstance();
                                if (logger != null) {
                                    LogManager.Md5ErrorEvent event = logger
                                        .getMd5ErrorEvent("download-check");
                                    event.setMd5(md5);
                                    event.setUrl(url);
                                    logger.commitEvent(event);
                                }
                                task.mTracker.setDownloadResult(false, "FailedCacheMd5");
                            } else {
                                task.mTracker.setDownloadResult(true);
                                task.addCachedFile(url, file);
                            }
                            task.downloadFinished();
                        } else {
                            task.mTracker.setDownloadResult(false, "session:" + session, "code:" + code);
                            // -10002: the stream is not initialized
                            if (code == -10002
                                    || session == -10002) {
                                            // A stream reporting -10002 is re-initialised before
                                            // the retry; other errors are reported to HttpService.
                                            this.reInit();
                                    } else {
                                HttpService.getInstance().onException(url,
                                                new Exception("session = " + session + " code = " + code));
                                }
                            // Three failures in total end the URL: counts 1 and 2 retry with the
                            // same params, and the third calls downloadFinished without caching
                            // the file.
                            tryCount++;
                            if (tryCount < DEFAULT_DOWNLOAD_TRY_MAX) {
                                this.transStream(params);
                            } else {
                                task.downloadFinished();
                            }
                        }
                        // Wakes the thread waiting in doDownload after every callback, failures
                        // that will retry included.
                        synchronized (this) {
                            this.notify();
                        }
                    }
                };
                trans.interrupt();
                trans.transStream(params);
                // Waits on the object the callback notifies, for at most 60000 ms; any Throwable,
                // interruption included, ends the wait silently.
                synchronized (trans) {
                    try {
                        trans.wait(1000 * 60);
                    } catch (Throwable e) {
                    }
                }
                if (!mDownloadVideoFinished) {
                    Logger.d(TAG, "wait for download " + url + " over one minute");
                }
            } else {
                Logger.dv(TAG, "file to Download = " + file.getAbsolutePath());
                // Blocks for up to three attempts; only a verified file is cached, but
                // downloadFinished is called either way.
                if (tryDownload(task.mTracker, url, file, md5)) {
                    task.addCachedFile(url, file);
                }
                task.downloadFinished();
            }
        }
    }

    /**
     * Shared by all video URLs of a download; written by the callback and read after the wait.
     */
    boolean mDownloadVideoFinished = false;

    /**
     * Sleeps 3 s after every failed attempt, the last one included, so three failures spend 9 s
     * sleeping; an interrupted sleep is logged and the next attempt starts at once.
     */
    private boolean tryDownload(LogManager.UpdateTrackEvent tracker, String url, File file, String md5) {
        Logger.d(TAG, "try download url=" + url + " file=" + file.getAbsolutePath());
        for (int i = 0; i < DEFAULT_DOWNLOAD_TRY_MAX; i++) {
            Logger.dv(TAG, "try download " + (i + 1) + "/" + DEFAULT_DOWNLOAD_TRY_MAX);
            if (tryDownloadOnce(tracker, url, file, md5)) {
                tracker.setDownloadResult(true);
                return true;
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                Logger.e(TAG, "try download wait exception:", e);
            }
        }
        return false;
    }

    /**
     * A fetched file whose MD5 doesn't match is deleted, logged as an Md5ErrorEvent when a
     * LogManager instance exists, and counted as a failure; a failed fetch puts the status extra
     * and detail on the tracker.
     */
    private boolean tryDownloadOnce(LogManager.UpdateTrackEvent tracker,
                                    String url, File file, String md5) {
        ReturnStatus rc = HttpService.getInstance().downloadUrlToFile(url, file);
        boolean success = rc.success;
        if (success) {
            if (!FileUtils.checkFileMd5sum(file, md5)) {
                FileUtils.deleteFile(file);
                LogManager logger = LogManager.getInstance();
                if (logger != null) {
                    LogManager.Md5ErrorEvent event = logger.getMd5ErrorEvent("download-check");
                    event.setMd5(md5);
                    event.setUrl(url);
                    logger.commitEvent(event);
                }

                tracker.setDownloadResult(false, "FailedCacheMd5");
                return false;
            }
        } else {
            tracker.setDownloadResult(false, rc.extra, rc.detail);
            return false;
        }

        return true;
    }
}
