/*
 * Fetches one pause-ad image and shows it over the player. The ad data layer is given infoCallback
 * through getInfoCallback. On a successful result it picks the first entry with a non-empty
 * resource URL and posts to the main thread, where the ad-return event is reported and
 * loadPauseAdUrl is started. The bitmap is downloaded on a worker, or reused from a weak per-URL
 * cache. On completion the outcome is reported and, on success, a PauseAdContent goes to the
 * IPauseAdCallback set by setCallback. showPauseAd and hidePauseAd add and remove a single
 * ImageView in the container, with the showing flag turning repeat calls into no-ops.
 */
package com.yunos.tv.player.ad.paused;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.tv.common.common.WorkAsyncTask;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.R;
import com.yunos.tv.player.data.IGetYkInfoCallback;
import com.yunos.tv.player.data.TopAdDataManager;
import com.yunos.tv.player.tools.ResUtils;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PauseAdManager {

    /**
     * Keyed by resource URL. The values are weak, so a cached bitmap counts as a hit only while
     * something else still holds it.
     */
    private HashMap<String, WeakReference<Bitmap>> bitmapCache;
    /**
     * Weak, so the manager never keeps the receiver alive. Once it is collected, info results are
     * dropped and loaded images are not delivered.
     */
    private WeakReference<IPauseAdCallback> callback;

    public PauseAdManager(FrameLayout adContainer, TopAdDataManager statsReporter) {
        this.container = adContainer;
        this.statsReporter = statsReporter;
        bitmapCache = new HashMap<String, WeakReference<Bitmap>>();
    }

    IGetYkInfoCallback<Map> infoCallback = new IGetYkInfoCallback<Map>() {
        @Override
        public void onGetInfoResult(boolean b, final Map map) {
            Logger2.debug("PauseAdManager", "onGetInfoResult isSuccess=" + b);
            // Without a live callback the whole result is discarded, including the ad-return stats
            // report.
            if (callback == null || callback.get() == null) {
                Logger2.warn("PauseAdManager", "onGetInfoResult callback null");
                return;
            }
            // Counts the entries scanned in map iteration order. For example, if the first entry
            // has an empty URL and the second does not, the second is loaded with index 1.
            currentIndex = 0;
            if (b && map != null && map.size() >= 1) {
                for (Object item : map.entrySet()) {
                    // Assumes the raw map holds IAdInfo values; the cast itself is unchecked.
                    Map.Entry<Integer, IAdInfo> pauseInfo = (Map.Entry<Integer, IAdInfo>) item;
                    final IAdInfo adInfo = pauseInfo.getValue();
                    final String resourceUrl = adInfo.getResourceURL();
                    // A final copy is needed because the Runnable runs later, after currentIndex
                    // has moved on.
                    final int index = currentIndex;
                    currentIndex++;

                    Logger2.warn("PauseAdManager", "onGetInfoResult pausePic:" + resourceUrl);
                    if (!TextUtils.isEmpty(resourceUrl)) {
                        // 请求暂停广告
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            // Runs on the main looper, so the report and the start of the load
                            // happen on the main thread.
                            public void run() {
                                // 上报：广告返回，无论广告是否有效都上报
                                statsReporter.commitAdEvent(statsReporter.createPreAdLog("-1"));
                                // 加载暂停广告
                                loadPauseAdUrl(resourceUrl, adInfo, index);
                            }
                        });
                        // Stops at the first usable entry. Later entries are never loaded, and
                        // entries with empty URLs are skipped without any report.
                        break;
                    }
                }
            } else {
                Logger2.debug("PauseAdManager", "onGetInfoResult map empty");
            }
        }
    };

    public IGetYkInfoCallback getInfoCallback() {
        return infoCallback;
    }

    /**
     * Wraps the receiver in a new weak reference, so the caller must hold its own strong reference
     * for results to arrive.
     */
    public void setCallback(IPauseAdCallback callback) {
        this.callback = new WeakReference<IPauseAdCallback>(callback);
    }

    private FrameLayout container;
    private TopAdDataManager statsReporter;
    private ImageView imageView;
    private FrameLayout.LayoutParams layoutParams;
    /**
     * True between a successful showPauseAd and the next hidePauseAd.
     */
    private boolean showing;
    private int currentIndex = 0;

    /**
     * Overrides the default centered size. The value is used on the next showPauseAd.
     */
    public void setLayoutParams(FrameLayout.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    /**
     * Builds the default layout: width and height from the pause-ad dimension resources, centered
     * in the container.
     */
    private FrameLayout.LayoutParams createLayoutParams() {
        int width = ResUtils.getDimensionPixelSize(R.dimen.pause_ad_width);
        int height = ResUtils.getDimensionPixelSize(R.dimen.pause_ad_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER;
        return params;
    }

    public void showPauseAd(PauseAdContent content) {
        // While an ad is showing, newly passed content is ignored rather than swapped in.
        if (showing) {
            Logger2.debug("PauseAdManager", "showPauseAd already show");
            return;
        }

        // The ImageView is created once from the container's context and reused for every later
        // show.
        if (imageView == null) {
            imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setContentDescription("PauseAdView");
        }

        imageView.setImageBitmap(content.getBitmap());

        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        // Safe to add again only because hidePauseAd removed the view first; the showing check
        // above keeps it from being added twice.
        container.addView(imageView, layoutParams);
        showing = true;

        if (callback != null && callback.get() != null) {
            callback.get().onPauseAdShow();
        }
    }

    public void hidePauseAd() {
        if (!showing) {
            Logger2.debug("PauseAdManager", "hidePauseAd not show");
            return;
        }
        // Clearing the bitmap after removal drops the view's strong reference to the image, so the
        // weak cache entry can then be reclaimed.
        container.removeView(imageView);
        imageView.setImageBitmap(null);
        showing = false;
        if (callback != null && callback.get() != null) {
            callback.get().onPauseAdHide();
        }
    }

    /**
     * 返回是否显示暂停广告画面
     *
     * @return true 表示正在显示， false表示没有显示
     */
    public boolean isPauseAdShowing() {
        return showing;
    }

    /**
     * Clears each weak reference and then empties the map, so the next load of any URL goes to the
     * network. An image that is currently displayed stays on screen, because the ImageView still
     * holds it.
     */
    public void clearCache() {
        if (bitmapCache != null) {
            Set<Map.Entry<String, WeakReference<Bitmap>>> itemSet = bitmapCache.entrySet();
            for (Map.Entry<String, WeakReference<Bitmap>> item : itemSet) {
                WeakReference<Bitmap> wb = item.getValue();
                if (wb != null) {
                    // 清理缓存
                    wb.clear();
                }
            }
            bitmapCache.clear();
        }
    }

    private void loadPauseAdUrl(final String url, final IAdInfo adInfo, final int index) {
        Logger2.debug("PauseAdManager", "loadPauseAdUrl:" + url);
        // 请求暂停广告
        WorkAsyncTask<Bitmap> task = new WorkAsyncTask<Bitmap>(OTTPlayer.getAppContext()) {
            @Override
            public Bitmap doWork() throws Exception {
                Bitmap bitmap = null;
                try {
                    // A cleared reference falls through to a fresh download.
                    if (bitmapCache.containsKey(url)) {
                        WeakReference<Bitmap> w = bitmapCache.get(url);
                        if (w != null) {
                            bitmap = w.get();
                            if (bitmap != null) {
                                Logger2.info("WorkAsyncTask", "loadPauseAdUrl found cache!");
                                return bitmap;
                            }
                        }
                    }

                    URL new_url = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) new_url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream in = conn.getInputStream();
                    // decodeStream returns null for data it cannot decode; nothing is cached in
                    // that case, and onComplete takes the failure path.
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    Logger2.info("WorkAsyncTask", "loadPauseAdUrl success!");
                    if (bitmap != null) {
                        bitmapCache.put(url, new WeakReference<Bitmap>(bitmap));
                    }
                } catch (Exception e) {
                    Logger2.debug("WorkAsyncTask", "loadPauseAdUrl error!", e);
                    bitmap = null;
                }
                return bitmap;
            }

            @Override
            public void onComplete(boolean result, Bitmap image) throws Exception {
                super.onComplete(result, image);
                if (image == null) {
                    Logger2.warn("PauseAdManager", "onLoadComplete image is null, do nothing.");
                    if (adInfo.isFromYouku()) {
                        statsReporter.onAdEventForResource(42, AdSites.PROGRAM_PAUSE, adInfo.getResourceID());
                    }
                    statsReporter.commitAdEvent(statsReporter.createPreAdLog("0"));
                } else {
                    Logger2.warn("PauseAdManager", "onLoadComplete image is success");
                    if (adInfo.isFromYouku()) {
                        statsReporter.onAdEventForResource(41, AdSites.PROGRAM_PAUSE, adInfo.getResourceID());
                    }
                    statsReporter.commitAdEvent(statsReporter.createPreAdLog("1"));

                    // The index from the info result travels with the bitmap so the receiver can
                    // tell which entry loaded.
                    PauseAdContent content = new PauseAdContent();
                    content.setPosition(index);
                    content.setBitmap(image);
                    if (callback != null && callback.get() != null) {
                        callback.get().onPauseAdReceive(content);
                    }
                }
            }
        };
        // Runs on the shared thread pool, so the download is not queued behind serially executed
        // AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
