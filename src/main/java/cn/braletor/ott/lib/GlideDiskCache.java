/*
 * Measures and clears Glide's on-disk image cache. Each job is handed to TaskExecutor, and results
 * come back through a small callback interface. The size comes from walking the directory given by
 * GlideCacheDirProvider, in megabytes, while clearing goes through Glide's own clearDiskCache.
 * Both callbacks are called from inside the submitted task, on whatever thread TaskExecutor runs
 * it, and neither fires when the job throws.
 */
package cn.braletor.ott.lib;

import cn.braletor.ott.App;
import cn.braletor.ott.lib.appsub.GlideCacheDirProvider;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.FileUtils2;

/**
 * 管理磁盘缓存的类
 */
public class GlideDiskCache {

    private static GlideDiskCache instance = null;

    private GlideDiskCache() {

    }

    /**
     * Creates the single instance lazily on the first call; the object holds no state.
     */
    public static GlideDiskCache getInstance( ) {

        if (instance == null) {
            instance = new GlideDiskCache();
        }

        return instance;
    }

    public void getDiskCacheSize(final GlideDisCacheSizeCallBack callBack) {

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {

                    String diskCacheDir = GlideCacheDirProvider.getDiskCacheDir(App.getContext());

                    System.out.println("-------Glide图片缓存路径:\"" + diskCacheDir + "\"-------");

                    // FileUtils2.SIZETYPE_MB selects megabytes, so callers receive a value such as
                    // 12.5 rather than a byte count.
                    double diskCacheSize = FileUtils2.getFolderSize(diskCacheDir, FileUtils2.SIZETYPE_MB);

                    System.out.println("-------Glide图片缓存大小:\"" + diskCacheSize + "\"MB-------");

                    // Skipped when the caller passes null, though the size is still computed and
                    // logged.
                    if (callBack != null)
                    {
                        callBack.getSize(diskCacheSize);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 清除Glide缓存
     */
    public void clearDiskCache(final GlideClearDiskCacheCallBack clearDiskCacheCallBack)
    {

        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                try {

                    // Glide rejects clearDiskCache on the main thread, so it runs inside the
                    // submitted task.
                    com.bumptech.glide.Glide.get(BaseApplication.getAppContext().getApplicationContext()).clearDiskCache();

                    if (clearDiskCacheCallBack != null)
                    {
                        clearDiskCacheCallBack.finish();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Receives the cache size in megabytes.
     */
    public  interface GlideDisCacheSizeCallBack {  void getSize(double diskCacheSize); }

    public  interface GlideClearDiskCacheCallBack { void finish(); }

}
