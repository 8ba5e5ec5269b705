package com.aliyun.pcdnsdk;

import android.os.Build;

/**
 * Loads the native pcdn_sdk library once, when the class is first initialised. Every native method
 * below may be called only when loaded is true, or it fails with an UnsatisfiedLinkError.
 */
public class Container {
    private static final String TAG = "PCDN_Container";
    public  static       boolean loaded = false;

    static {
        // Throwable is caught so that a failed load leaves loaded false instead of failing class
        // initialisation; callers then fall back to their non-native paths.
        try {
            // Below API 16 the library is never loaded, so loaded stays false.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
                PcdnLog.error(TAG, "android SDK version " + Build.VERSION.SDK_INT + ", not support");
            }else if("armeabi".equals(Build.CPU_ABI) || "armeabi-v7a".equals(Build.CPU_ABI) || "arm64-v8a".equals(Build.CPU_ABI)){
                System.loadLibrary("pcdn_sdk");
                // Set only after loadLibrary returns without throwing.
                loaded = true;
            }else{
                PcdnLog.error(TAG, "cpu api " + Build.CPU_ABI + " not support");
            }
        } catch (Throwable t) {
            PcdnLog.error(TAG, "load libpcdn_sdk error\n" + PcdnLog.stackTraceToString(t));
        }
    }

    /**
     * start a pcdn task
     * 启动一个pcdn任务
     *
     * @param task_id      task_id           任务id
     * @param url          url               下载url
     * @param app_id       app_id            app_id
     * @param app_key      app_key           app_key
     * @param region       region            节点所在region
     * @param token        token             token
     * @param cfg_path     cfg_path          配置文件路径
     * @param cdn_url      cdn_url           cdn地址
     * @return              启动结果
     */
    public native static int pcdn_start(final String task_id, final String url,
                                        final String app_id, final String app_key,
                                        final String region, final String token,
                                        final String cfg_path, final String cdn_url, final String ha);


    /**
     * stop a pcdn task
     * 停止一个pcdn任务
     *
     * @param task_id      task_id           任务id
     * @return              停止结果
     */
    public native static int pcdn_stop(final  String task_id);

    /**
     * get address for task
     * 获取任务代理地址
     *
     * @param task_id      task_id           任务id
     * @param oriUrl       url               下载url
     * @param retry        retry             次数
     * @return              url              代理地址
     */
    public native  static  String pcdn_address(final String task_id, final String oriUrl, final int retry, final String da);

    /**
     * get setting by key
     * 获取配置信息
     *
     * @param task_id        task_id    任务id
     * @param key            key        配置项名称
     * @param default_value  default    默认值
     * @return               string     配置值
     */
    public native static String pcdn_get(final String task_id, final String key, final String default_value);

    /**
     * set setting by key
     * 设置配置信息
     *
     * @param key      key        配置项名称
     * @param value    value      配置项值
     * @return          设置结果
     */
    public native static int pcdn_set(final String key, final String value);

}
