/*
 * Control surface an app drives for SDK ads. It is set up once with a context, player and parent
 * view, and optionally a custom image loader. The app then forwards Activity lifecycle callbacks,
 * toggles which ad types may show, and dismisses ads by type or all at once before release.
 */
package com.zalmefen.ad.api;

import android.content.Context;
import android.view.ViewGroup;

import com.zalmefen.ad.event.IAdListener;

/**
 * With the first init overload there is no loader to pass, and AdImageLoader itself falls back to
 * a new GlideImageLoader whenever no custom loader is set.
 */
public interface ISDKAdControl {

    /**
     * 此类广告会使用设置的loader，如果不设置，会使用glide加载
     * @param player
     * @param parent
     */
    void init(Context context,IAdMediaPlayer player,ViewGroup parent);

    /**
     * 此类广告会使用设置的loader，如果不设置，会使用glide加载
     * @param player
     * @param loader
     * @param parent
     */
    void init(Context context,IAdMediaPlayer player,AbsImageLoader loader,ViewGroup parent);


    /**
     * 建议在Activity的destroy回调内调用
     * 如果不调用，然后后续使用时，会有类似
     * 发送线程已经释放的bug并且广告监听方法
     * 也无法回调
     */
    void release();

    /**
     * 在Activity的onResume回调内调用
     */
    void onActivityResume();

    /**
     * 在Activity的onPause回调内调用
     */
    void onActivityPause();

    /**
     * 在Activity的onDestroy回调内调用
     */
    void onActivityDestroy();

    /**
     * 设置广告监听
     * @param listener
     */
    void setAdListener(IAdListener listener);

    /**
     *
     * @param type {@see AdTypes.OFFLINE}
     * @return true代表广告正在展示
     */
    boolean isAdShowing(int type);

    /**
     *
     * @param type
     * 控制某种type的广告是否可以显示
     * 此接口必须供测试使用
     */
    void setAdCanShowByType(int type,boolean isSet);

    /**
     * 不能再后台播放音频和视频
     * 点击下载时候暂停，广告确保不再检查这个东西 注意后台回来时候的恢复
     */
    void disableBroadCast();

    /**
     * 启用广播
     */
    void enableBroadCast();

    /**
     * 将指定类型的广告关闭，减去该广告的can_ad_show
     * @param type
     */
    void dismissAd(int type);
    /**
     * 将可以关闭的广告都关闭
     */
    void dismissAllAd();

}
