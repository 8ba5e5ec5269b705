/*
 * Implements the IVideo service by delegating to the HulkCacheWrap singleton. Construction and
 * reInit prepare a cache directory under the app's cache dir and call init on a new background
 * thread, so the constructor returns before the cache is configured or started. The other methods
 * forward directly, and makePlayUrl and transStream wrap any Throwable in a RuntimeException.
 */
package com.yunos.tv.hulkcache;

import android.content.Context;
import android.os.RemoteException;

import com.yunos.advert.sdk.log.Logger;

import java.io.File;

public class VideoImpl extends IVideo.Stub {
    private final static String TAG = "VideoImpl:";

    private HulkCacheWrap inst = null;

    private Context mContext = null;

    public VideoImpl(Context ctx) {
        inst = HulkCacheWrap.getInstance();
        mContext = ctx;
        initHulkCache(mContext);
    }

    @Override
    public void reInit() {
        initHulkCache(mContext);
    }

    /**
     * Directory errors are swallowed, and init still runs with whichever path was last set, or the
     * default if none was. HulkCacheWrap.init returns at once while mInit is set, so reInit
     * changes nothing unless destroy ran first.
     */
    public void initHulkCache(final Context ctx) {
        new Thread() {
            public void run() {
                try {
                    File dir = new File(ctx.getCacheDir(), "hulkcache");
                    // A plain file holding the name is deleted so that mkdirs can create the
                    // directory.
                    if (dir.exists() && !dir.isDirectory()) {
                        dir.delete();
                    }
                    dir.mkdirs();
                    HulkCacheWrap.getInstance().setCachePath(dir.getAbsolutePath());
                } catch (Throwable e) {
                }

                if (inst != null) {
                    // Disk size 100 and memory 0 select the disk cache only.
                    inst.init(100, 0);
                } else {
                    Logger.d(TAG, "VideoImpl hulk cache is null, can not init");
                }
            }
        }.start();
    }

    @Override
    public void init(int diskMax, int memoryMax) throws RemoteException {
        inst.init(diskMax, memoryMax);
    }

    @Override
    public void interrupt() throws RemoteException {
        inst.interrupt();
    }

    @Override
    public int getErrorCode() throws RemoteException {
        return inst.getErrorCode();
    }

    @Override
    public String makePlayUrl(String[] url, String[] headers) throws RemoteException {
        try {
            Logger.d(TAG, "start makePlayUrl");
            return inst.makePlayUrl(url, headers);
        } catch (Throwable e) {
            // Wrapping turns checked exceptions, which the RemoteException-only signature cannot
            // throw, into an unchecked one.
            throw new RuntimeException("error calling makePlayUrl", e);
        }
    }

    @Override
    public int transStream(String[] url, String[] headers, ITransStreamCallback callback)
                                                                                         throws RemoteException {
        try {
            Logger.d(TAG, "start transStream");
            return inst.transStream(url, headers, callback);
        } catch (Throwable e) {
            throw new RuntimeException("error calling transStream", e);
        }
    }

    @Override
    public void destroy() {
        if (inst != null) {
            inst.destroy();
        } else {
            Logger.d(TAG, "VideoImpl hulk cache is null, can not destroy");
        }
    }

    @Override
    public void trimMemory(int level) {
        if (inst != null) {
            inst.trimMemory(level);
        } else {
            Logger.d(TAG, "VideoImpl hulk cache is null, can not trimMemory");
        }
    }
}
