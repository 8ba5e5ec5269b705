/*
 * Builds the corner, scene, float and content plugins on one player and container, and sends all
 * their events through a single internal listener. That listener forwards each event to the
 * listener set by setAdListener when one is set, and it also coordinates the plugins: a rendered
 * CORNER ad dismisses a visible SCENE plugin and the reverse, and a CONTENT render blocks the
 * FLOAT and SCENE plugins until the content ad is dismissed. Lookups by type return the first
 * match, and removeAd and release release plugins before dropping them.
 */
package com.zalmefen.ad.adview;

import android.content.Intent;
import android.view.ViewGroup;

import com.zalmefen.ad.api.IAdMediaPlayer;
import com.zalmefen.ad.api.IPluginAd;
import com.zalmefen.ad.constant.AdType;
import com.zalmefen.ad.constant.Global;
import com.zalmefen.ad.event.IAdListener;
import com.zalmefen.ad.model.CustomAdInfo;
import com.zalmefen.ad.pojo.CanAdShowSituation;
import com.zalmefen.ad.util.LogUtils;
import com.zalmefen.ad.util.UIUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PluginManager {

    private IAdListener outListener;
    private final String TAG = "PluginManager";
    private List<IPluginAd> pluginAds;
    private IAdListener adListener = new IAdListener() {
        @Override
        public void onAdRequestSuccessed(int adtype, List<CustomAdInfo> customAdInfo) {
            if (outListener != null) {
                outListener.onAdRequestSuccessed(adtype, customAdInfo);
            }
        }

        @Override
        public void onAdRequestFailed(int adtype, int code, String msg) {
            if (outListener != null) {
                outListener.onAdRequestFailed(adtype, code, msg);
            }
        }

        @Override
        public boolean onAdWantToRender(int adtype, int index) {
            // With no outer listener, rendering is allowed by default.
            return outListener != null ? outListener.onAdWantToRender(adtype, index) : true;
        }

        @Override
        public void onAdRenderSucessed(int adtype, int index) {
            // Corner and scene ads exclude each other: whichever renders dismisses the other
            // plugin if it is visible.
            if (adtype == AdType.CORNER) {
                IPluginAd adView = getPluginByType(AdType.SCENE);
                if (adView != null && adView.isVisible()) {
                    adView.dismissAd();
                }
            }

            if (adtype == AdType.SCENE) {
                IPluginAd adView = getPluginByType(AdType.CORNER);
                if (adView != null && adView.isVisible()) {
                    adView.dismissAd();
                }
            }

            // This broadcast is sent for each successful render of any type, through the global
            // context.
            Intent intent = new Intent("yingshi.video.ads.pop");
            Global.getContext().sendBroadcast(intent);

            // Each content render adds a new "contentad" situation set to false. onAdDismissed
            // removes by exact desc, so every such entry is removed at once.
            if (adtype == AdType.CONTENT) {
                IPluginAd floatView = getPluginByType(AdType.FLOAT);
                if (floatView != null) {
                    floatView.putCanShow(new CanAdShowSituation("contentad", false));
                }
                IPluginAd otherAdView = getPluginByType(AdType.SCENE);
                if (otherAdView != null) {
                    otherAdView.putCanShow(new CanAdShowSituation("contentad", false));
                }

            }

            // The outer listener hears about the render only after the coordination above has run.
            if (outListener != null) {
                outListener.onAdRenderSucessed(adtype, index);
            }
        }

        @Override
        public void onAdRenderFailed(int adtype, int index) {
            if (outListener != null) {
                outListener.onAdRenderFailed(adtype, index);
            }
        }

        @Override
        public void onAdClick(int adtype, String url, int x, int y) {
            if (outListener != null) {
                outListener.onAdClick(adtype, url, x, y);
            }
        }

        @Override
        public void onSkipClick(int adtype, int index) {
            if (outListener != null) {
                outListener.onSkipClick(adtype, index);
            }
        }

        @Override
        public void onAdDismissed(int adtype, int index) {
            // Lifts the block that the content render added to the float and scene plugins.
            if (adtype == AdType.CONTENT) {
                IPluginAd floatView = getPluginByType(AdType.FLOAT);
                if (floatView != null) {
                    floatView.removeCanShow(null, "contentad", null);
                }
                IPluginAd otherAdView = getPluginByType(AdType.SCENE);
                if (otherAdView != null) {
                    otherAdView.removeCanShow(null, "contentad", null);
                }
            }
            if (outListener != null) {
                outListener.onAdDismissed(adtype, index);
            }
        }

        @Override
        public void onAdShowComplete(int adtype, int index) {
            if (outListener != null) {
                outListener.onAdShowComplete(adtype, index);
            }
        }
    };

    public PluginManager(IAdMediaPlayer mediaPlayer, ViewGroup viewContainer) {
        pluginAds = new ArrayList<>();
        // The list order decides which plugin getPluginByType returns when types repeat, and the
        // order in which release runs.
        pluginAds.add(new PluginCorner(mediaPlayer, viewContainer, adListener));
        pluginAds.add(new PluginScene(mediaPlayer, viewContainer, adListener));
        pluginAds.add(new PluginFloat(mediaPlayer, viewContainer, adListener));
        pluginAds.add(new PluginContent(mediaPlayer, viewContainer, adListener));
        LogUtils.e(TAG, "init PluginManager");
        UIUtil.initScreenParams();
    }

    public List<IPluginAd> getPluginAds() {
        return pluginAds;
    }

    /**
     * Returns the first plugin with a matching type, or null when none matches or after release.
     */
    public IPluginAd getPluginByType(int type) {
        if (pluginAds != null) {
            for (IPluginAd ad : pluginAds) {
                if (ad.getAdType() == type) {
                    return ad;
                }
            }
        }
        return null;
    }

    public void removeAd(int type) {
        if (pluginAds != null) {
            // Uses an iterator so matching plugins can be removed during the loop; every plugin of
            // that type is released and removed.
            Iterator<IPluginAd> iterator = pluginAds.iterator();
            while (iterator.hasNext()) {
                IPluginAd ad = iterator.next();
                if (ad.getAdType() == type) {
                    ad.release();
                    iterator.remove();
                }
            }
        }
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    /**
     * Releases every plugin, then nulls the list so later lookups return null and removeAd does
     * nothing.
     */
    public void release() {
        if (pluginAds != null) {
            for (IPluginAd ad : pluginAds) {
                ad.release();
            }
            pluginAds.clear();
            pluginAds = null;
        }
        adListener = null;
    }

    /**
     * May be null; events are then forwarded nowhere and onAdWantToRender returns true.
     */
    public void setAdListener(IAdListener iAdListener) {
        this.outListener = iAdListener;
    }
}
