/*
 * Loads play info for a video and hands it to a view, either straight from the repository's
 * preload cache or through a shared RxJava request keyed by the params' cache key. The constructor
 * and each loadUpsVideoData call bind a view to this presenter, and a load first unbinds the view
 * it replaces; start reloads with the last params and view. Requests run on the io scheduler and
 * deliver on the Android main thread to an observer that trims the reported UPS time costs when
 * they exceed the measured time, then calls onUpsOk. stop, which destory also calls, unsubscribes
 * every tracked subscription and drops the shared observables, so a later load starts a fresh
 * request.
 */
package com.yunos.tv.player.media.presenter;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import com.youku.aliplayer.model.VideoMeta;
import com.youku.ups.common.AtcLogType;
import com.youku.ups.model.UpsParams;
import com.youku.ups.model.UpsTimeCosts;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.data.IVideoData.VideoResult;
import com.yunos.tv.player.data.VideoDataRepository;
import com.yunos.tv.player.data.VideoDataParams;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdDnaPresenterImpl implements IAdDnaContract.AdDnaPresenter  {

    private VideoDataParams<UpsParams> videoDataParams;
    private VideoDataRepository repositoryData;

    /**
     * Maps a params cache key to the shared observable for that request, so repeated loads with
     * the same key attach to one upstream call instead of starting another; emptied by stop.
     */
    private Map<String, Observable<VideoResult<VideoMeta>>> observableCache;
    /**
     * Used as a set of live subscriptions: the Integer value is always 0 and carries nothing.
     */
    private Map<Subscription, Integer> subscriptions;

    private IAdDnaContract.View view;

    /**
     * When true, loadUpsVideoData first asks the repository for a cached VideoMeta and skips the
     * request on a hit; the flag is also passed to the repository on each load.
     */
    private boolean needPreload = true;

    /**
     * Elapsed realtime of the latest loadUpsVideoData call, or of construction; used for the
     * logged gap between loads and as the start point for realCost in the result handler.
     */
    long lastLoadTimestamp = SystemClock.elapsedRealtime();

    /**
     * All three arguments are required; a null one fails in requireNonNull before the view is
     * given this presenter through setPresenter.
     */
    public AdDnaPresenterImpl(@NonNull VideoDataParams<UpsParams> originVideoDataParams,
                          @NonNull VideoDataRepository repositoryData,
                          @NonNull IAdDnaContract.View view) {


        videoDataParams = com.yunos.tv.player.d.Preconditions.requireNonNull(originVideoDataParams,
                "VideoDataParams could not null");
        this.repositoryData = com.yunos.tv.player.d.Preconditions.requireNonNull(repositoryData,
                "repositoryData could not null");

        if(this.view != null) {
            this.view.setPresenter(null);
        }

        this.view = com.yunos.tv.player.d.Preconditions.requireNonNull(view, "IAdDnaContract.View could not null");
        this.view.setPresenter(this);

        subscriptions = new ConcurrentHashMap<>();
        observableCache = new ConcurrentHashMap<>();

    }

    @Override
    public void destory() {
        stop();
    }

    @Override
    public void start() {
        // Reuses the params and view last set by the constructor or a previous load.
        if (view != null && videoDataParams != null) {
            loadUpsVideoData(videoDataParams, view);
        }
    }

    @Override
    public void stop() {

        // Unsubscribing stops in-flight requests from reaching their views; clearing
        // observableCache makes the next load with the same key build a new request rather than
        // rejoin an old shared one.
        Set<Map.Entry<Subscription, Integer>> entrySet = subscriptions.entrySet();

        for (Map.Entry<Subscription, Integer> subscriptionIntegerEntry : entrySet) {
            Subscription key = subscriptionIntegerEntry.getKey();
            if (key != null && !key.isUnsubscribed()) {
                key.unsubscribe();
            }
        }

        subscriptions.clear();
        observableCache.clear();
    }



    @Override
    public void loadUpsVideoData(@NonNull VideoDataParams<UpsParams> videoDataParams, @NonNull final IAdDnaContract.View view) {
        // The logged gap is the time since the previous load call; the timestamp is then reset, so
        // realCost below is measured from this call.
        Logger2.debug("AdDnaPresenterImpl", "loadUpsVideoData space time = " + (SystemClock.elapsedRealtime() - lastLoadTimestamp));
        lastLoadTimestamp = SystemClock.elapsedRealtime();

        com.yunos.tv.player.d.Preconditions.requireNonNull(videoDataParams, "load data params is not null");
        com.yunos.tv.player.d.Preconditions.requireNonNull(view, "load data view is not null");
        this.videoDataParams = videoDataParams;

        // Detach the previously bound view before binding the new one, so the latest view is the
        // one pointing at this presenter.
        if (this.view != null) {
            this.view.setPresenter(null);
        }
        this.view = view;
        this.view.setPresenter(this);

        final Observer<VideoResult<VideoMeta>> observer = new Observer<VideoResult<VideoMeta>>() {
            @Override
            public void onCompleted() {
                Logger2.debug("AdDnaPresenterImpl", "cache hit: onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Logger2.debug("AdDnaPresenterImpl", "cache hit: onError result = " + Log.getStackTraceString(e));
                // Refers to the view passed to this call, not the field, so a later load with
                // another view does not redirect this request's callbacks.
                if (view != null) {
                    view.onUpsFail(e);
                }
            }

            public void handleResult(VideoResult<VideoMeta> result) {
                if (result != null && result.value != null) {
                    try {
                        long realCost = SystemClock.elapsedRealtime() - lastLoadTimestamp;
                        UpsTimeCosts costs = result.value.getUpsInfoDelegate().getUpsTimeCosts();
                        long totalCost = costs.netCostTs + costs.jsonParserCostTs + costs.ckeyCostTs + costs.serverCostTs;
                        Logger2.debug("AdDnaPresenterImpl", "cache hit: realCost=" + realCost + " totalCost = " + totalCost);
                        // Clamp the reported costs so that their sum does not exceed the measured time
                        if(totalCost > realCost) {
                            // Costs are clamped in the order server, json parser, ckey, net: with
                            // realCost 100 and server 60, json 30, ckey 20, net 50 (total 160),
                            // server keeps 60 leaving 40, json keeps 30 leaving 10, ckey becomes
                            // 10 and net 0, summing to 100.
                            long remindCost = realCost;
                            if(remindCost < costs.serverCostTs) {
                                costs.serverCostTs = remindCost;
                                remindCost = 0;
                            } else {
                                remindCost -= costs.serverCostTs;
                            }

                            if(remindCost < costs.jsonParserCostTs) {
                                costs.jsonParserCostTs = remindCost;
                                remindCost = 0;
                            } else {
                                remindCost -= costs.jsonParserCostTs;
                            }

                            if(remindCost < costs.ckeyCostTs) {
                                costs.ckeyCostTs = remindCost;
                                remindCost = 0;
                            } else {
                                remindCost -= costs.ckeyCostTs;
                            }

                            if(remindCost < costs.netCostTs) {
                                costs.netCostTs = remindCost;
                                remindCost = 0;
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                if (view != null) {
                    // onUpsOk may throw IOException; any throwable from it is reported back to the
                    // same view through onUpsFail.
                    try {
                        view.onUpsOk(result);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        view.onUpsFail(t);
                    }
                }
            }

            @Override
            public void onNext(VideoResult<VideoMeta> result) {
                handleResult(result);
            }
        };

        String cacheKey = this.videoDataParams.cacheKey();

        repositoryData.setNeedPreload(needPreload);

        Logger2.debug("AdDnaPresenterImpl", "yingshi_detail_video_data_preload isNeedPreload : "+needPreload);


        if (needPreload) {
            // On a hit the result is delivered synchronously through onNext with 0 as its second
            // argument, and nothing is subscribed or tracked, so onCompleted is not called.
            VideoMeta meta = repositoryData.getCachedVideoMeta(cacheKey);
            if(meta != null) {
                VideoResult<VideoMeta> vr = new VideoResult<>(meta, 0);
                observer.onNext(vr);
                return;
            }
        }

        Logger2.debug("AdDnaPresenterImpl", "cache hit: new Observer key = " + cacheKey);

        // Because of share, a second load with the same key while the first request is in flight
        // joins it, and both observers receive the same result.
        Observable<VideoResult<VideoMeta>> observable = observableCache.get(cacheKey);
        if (observable == null) {
            observable = getObservableFromParams(this.videoDataParams);
            observableCache.put(cacheKey, observable);
            Logger2.debug("AdDnaPresenterImpl", "cache hit: loadUpsVideoData");
            Subscription subscription = observable.subscribe(observer);
            Logger2.debug("AdDnaPresenterImpl", "cache hit: not : subscribe");

            // Every subscription to the cached observable is tracked so that stop unsubscribes it.
            subscriptions.put(subscription, 0);
            Logger2.debug("AdDnaPresenterImpl", "cache hit: put");

        } else {
            // Subscribing to an existing shared observable joins its running request, or, once
            // every earlier subscriber is gone, subscribes upstream again.
            Subscription subscription = observable.subscribe(observer);
            subscriptions.put(subscription, 0);
            Logger2.debug("AdDnaPresenterImpl", "cache hit: subscribe");
        }
    }

    private Observable<VideoResult<VideoMeta>> getObservableFromParams(@NonNull VideoDataParams<UpsParams> videoDataParams) {
        // Upstream work runs on the io scheduler and results are observed on the Android main
        // thread, so view callbacks happen on the UI thread.
        Observable<VideoResult<VideoMeta>> obs = repositoryData.getVideoInfo(videoDataParams)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).share();
        Logger2.debug("AdDnaPresenterImpl", "cache hit: getObservableFromParams");
        return obs;
    }

    @Override
    public void reportAtcLog(AtcLogType atcLogType) {
        if(repositoryData != null) {
            repositoryData.reportAtcLog(atcLogType);
        }
    }

    public void setNeedPreload(boolean isNeed) {
        needPreload = isNeed;
    }

    /** Turns the presenter's cached (preloaded) play info on or off. */
    public void setEnabled(boolean enabled) {
        setNeedPreload(enabled);
    }

    @Override
    public void invalidVideoData() {
        // Invalidates repository data for the last params used; observableCache is untouched, so
        // an observable cached for that key is still reused until stop.
        if(videoDataParams != null) {
            repositoryData.invalid(videoDataParams);
        }
    }
}
