/*
 * Contract for one ad view laid over a video player. Subclasses build a container and decide
 * visibility from outside and inside show conditions. They then show, hide, count down or dismiss
 * the ad. The constructor stores nothing, so each subclass must keep the player, parent view and
 * listener itself.
 */
package com.zalmefen.ad.api;

import android.view.ViewGroup;

import com.zalmefen.ad.event.IAdListener;
import com.zalmefen.ad.event.IAdPlayerListener;
import com.zalmefen.ad.pojo.CanAdShowSituation;
import com.zalmefen.ad.pojo.ContentAdDot;
import com.zalmefen.ad.pojo.scenedot.SceneDot;

public abstract class IPluginAd {

    public IPluginAd(IAdMediaPlayer videoPlayer, ViewGroup parent, IAdListener listener) {
    }

    /**
     * 重置了会清理不需要保存的状态
     */
    abstract public void reset();

    /**
     * 释放了就什么都没有了
     * 不要轻易调用 在复杂情况下可能会有奇怪的bug
     */
    abstract public void release();
    /**
     * 贴片只有这一个入口展示
     */
    abstract protected void prepareShowAd();

    abstract protected void hideAd();

    abstract protected void countDownDismissAd(int leftTime);

    abstract protected void createAdContainer();

    protected abstract void showAd();

    abstract protected boolean updateSize(int x, int y);

    abstract public boolean isVisible();

    abstract public void setDotInfo(SceneDot contentAdDot);

    /**
     * Optional hook with an empty body, so only subclasses that use content dots need to override
     * it; setDotInfo, by contrast, is abstract.
     */
    public void setContentDotInfo(ContentAdDot contentAdDot) {
    };

    public abstract IAdPlayerListener getiAdPlayerListener();

    /**
     * 只要有一个是false都显示不了 不确定没错
     * 可以在业务层做调整（定时器--时间控制 网络传来)
     * @param canShow
     */
    abstract public void setOutCanShow(boolean canShow);

    /**
     * adui 内部为什么会显示不了
     * @param canShow
     */
    abstract  protected void setInnerCanShow(boolean canShow);

    /**
     * Show conditions are added and removed as CanAdShowSituation values, and removal also takes a
     * properties string and a reason.
     */
    abstract public void putCanShow(CanAdShowSituation situation);
    abstract public void removeCanShow(CanAdShowSituation situation, String properties, String reason);
    /**
     * 展示类型
     * @return
     */
    abstract public  int getAdType();
    abstract protected  void setIsInShowTime(boolean isInShowTime);
    abstract public void  dismissAd();
    abstract  protected void updateVisible() ;
}
