/*
 * Overlays timed advertisement creatives on top of a playing video and lets the viewer open
 * related info panels from them. prepare() stores the ids, then initView() gathers device details,
 * starts a region lookup and requests the slot list, whose start and end times and shape centroids
 * are parsed into AdlistBean objects. A successful parse starts a Timer that every 100 ms posts to
 * the main thread, reads the playback position and video size from the OnVideoLayoutListener, and
 * runs refreshScanView. refreshScanView uses index1, random and isFirstInThe to pick the next slot
 * and calls addAdlistView to fetch its creative; once that arrives and the position passes the
 * slot start, addAdInfoView places it, sometimes after a spinning-dot and line intro. Clicks,
 * D-pad UP and the auto-hide timeout coordinate through shared flags such as isScan, isGetAdInfo,
 * isClickView and countClick, and release() stops the timer.
 */
package cn.braletor.ott.lib.vca.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.evvidor.ott.jni.JNIInterface;
import cn.braletor.ott.lib.utils.StringUtils2;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.vca.util.NetworkUtils;
import cn.braletor.ott.lib.vca.bean.AdinforBean;
import cn.braletor.ott.lib.vca.bean.AdvertisingBean;
import cn.braletor.ott.lib.vca.model.OnVideoLayoutListener;
import cn.braletor.ott.lib.vca.model.AdStatistics;
import cn.braletor.ott.lib.vca.model.advertising.AdInfoMessageView;
import cn.braletor.ott.lib.vca.model.ApiConfig;
import cn.braletor.ott.lib.vca.model.template.ProductInfoView01;
import cn.braletor.ott.lib.vca.model.template.ProductInfoView02;
import cn.braletor.ott.lib.vca.model.template.ProductInfoView03;
import cn.braletor.ott.lib.vca.model.template.ProductInfoView04;
import cn.braletor.ott.lib.vca.model.template.ProductInfoView05;
import cn.braletor.ott.lib.vca.model.template.ProductInfoView06;

import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoItemFrameLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Message codes for mHandler: the first appends the point carried in arg1/arg2 to mLineView,
     * the second removes the oldest point.
     */
    private static final int MSG_DATA_CHANGE = 0x11;
    private static final int MSG_DATA_CHANGE_back = 0x12;
    /**
     * Set only by prepare(); initView needs it for the window manager, and click handling needs it
     * to start the browser intent.
     */
    private Activity activity;
    private ProductInfoView01 productInfoView01;
    private ProductInfoView02 productInfoView02;
    private ProductInfoView03 productInfoView03;
    private ProductInfoView04 productInfoView04;
    private ProductInfoView05 productInfoView05;
    private ProductInfoView06 productInfoView06;
    /**
     * The creative built by the latest successful getAdInfo response; each response replaces it,
     * and a failed response clears it to null after a delay. onClick, onKeyDown and getVcaShowType
     * read it.
     */
    private AdInfoMessageView view;
    private String hostUrl;           //请求服务器地址
    private String video_id;        //第集视频影片ID
    private String media_channel_id;//影片ID
    private int channel;        //渠道
    /**
     * Checked only in addAdlistView, so turning it off stops creative requests while the slot list
     * and timer keep running.
     */
    private boolean vca = true;   //是否开启广告
    /**
     * True when a new getAdInfo request may be sent; cleared just before each request and set
     * again on request error, after a failed response's delay, after the auto-hide delay, or in
     * out().
     */
    private boolean isScan = true;
    /**
     * Public flag: false while an interactive creative or panel is on screen, true once it is
     * hidden.
     */
    public boolean isHide = true;
    /**
     * 1 until the first creative is shown in sequential mode, then 2, which makes later creatives
     * wait interval_time seconds after the previous one.
     */
    private int isFirstInThe = 1;
    /**
     * Timer ticks run on the Timer thread, so they are posted here to touch views and state on the
     * main thread.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
    };
    private Context context;
    /**
     * Set when the viewer acts on a creative; the auto-hide runnable leaves the view in place
     * while it is true.
     */
    private boolean isClickView = false;
    /**
     * Set once a getAdInfo response has been fully parsed; refreshScanView shows the creative only
     * after this.
     */
    private boolean isGetAdInfo = false;
    private final String sdkVersion = "1.0.2";
    /**
     * Zero until D-pad UP opens a panel; while it is non-zero, onKeyDown hides panels and
     * getVcaShowType reports 2.
     */
    private long countClick = 0;
    /**
     * Current tip of the animated line in this layout's pixels; written by the drawing thread and
     * read when building messages.
     */
    private float mX = 0;
    private float mY = 0;
    /**
     * Slots starting before seat_start_time, from which one is picked at random as the first ad;
     * cleared only in initView, while getObject appends to it.
     */
    private List<AdvertisingBean.AdlistBean> beanList = new ArrayList<>();
    /**
     * Scan state: 0 not started, 1 showing a random early slot from beanList, 2 stepping through
     * list. release() resets it to 0.
     */
    private int index1 = 0;
    /**
     * stopLX and stopRX are the x positions where the line stops running straight across and
     * starts following the slope.
     */
    private float stopLX;
    private float stopRX;
    /**
     * Line y = slope * x + intercept set by initeFun and evaluated by getY for the line animation.
     */
    private float slope = 1;
    private float intercept = 0;
    private Handler mHandler;
    private LineView mLineView;
    /**
     * Index into beanList in state 1 and into list in state 2; it advances by one after each shown
     * or failed slot.
     */
    private int random = 0;
    /**
     * Wall-clock time in ms of the last shown creative; state 2 measures interval_time from it.
     */
    private long startTime;
    /**
     * All slots from the last getAdvertising response, sorted with AdlistBean's own ordering.
     */
    private List<AdvertisingBean.AdlistBean> list;
    /**
     * progress_time and p_t hold the last position taken as normal playback; a jump back, or more
     * than 2000 ms forward from p_t, is treated as a seek.
     */
    private long progress_time = 0;
    private long p_t = 0;
    /**
     * Reported to the focus listener when this layout loses focus.
     */
    private boolean isViewVisible = false;
    /**
     * Passed into product panel init calls; set from outside through setVisibleAdItemView.
     */
    private boolean visible = false;
    private String getIP;
    private String screenSize;
    private int networkState;
    private String userAgentString;
    private String osVersion;
    private String osname;
    private String product;
    private String serial;
    /**
     * Filled by the IP lookup in initView; addAdlistView replaces an empty value or "-1" with a
     * default before sending.
     */
    private String region_id;
    /**
     * Holds the value from the last parsed slot; refreshScanView reads the interval from
     * list.get(0) instead.
     */
    private int interval_time;
    /**
     * Refreshed on every timer tick from the listener and used for all placement math in
     * addAdInfoView.
     */
    private int videoWidth;
    private int videoHeight;
    private OnVideoLayoutListener videoLayoutListener;
    private onVideoLayoutFocusListener videoLayoutFocusListener;
    /**
     * Public so the host can see them; created by startTimer and cancelled by release or a failed
     * getAdvertising call.
     */
    public Timer timer_video_time;
    public TimerTask task_video_timer;
    /**
     * Preload window in seconds before a slot starts during which its creative is requested early.
     */
    private int preload_time = 2;

    /**
     * Does no setup; prepare() and then initView() must be called before the layout does anything.
     */
    public VideoItemFrameLayout(Context context) {
        super(context);
    }

    public VideoItemFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param activity         当前activity
     * @param hostUrl          广告服务器地址
     * @param video_id         第几集视频id
     * @param media_channel_id 电影id
     * @param channel          渠道
     * @param preload_time     预加载时间  单位：S
     */
    public void prepare(Activity activity, String hostUrl, String video_id, String media_channel_id, int channel, int preload_time) {
        // Only stores the arguments; no request is made until initView() runs.
        this.video_id = video_id;
        this.activity = activity;
        this.hostUrl = hostUrl;
        this.media_channel_id = media_channel_id;
        this.channel = channel;
        this.preload_time = preload_time;
    }

    /**
     * 是否开启VCA广告服务
     *
     * @param vca true:开启；false:关闭
     */
    public void setVcaServiceEnable(boolean vca) {
        // Read through isVca() on each creative request, so a change takes effect from the next
        // request on.
        this.vca = vca;
    }


    public boolean isVca() {
        return vca;
    }

    /**
     * Must follow prepare(), because activity, hostUrl and the ids are used here. It resets
     * beanList and isFirstInThe but leaves list, index1, random and the flags as they are.
     */
    public void initView() {
        isFirstInThe = 1;
        beanList.clear();
        // The layout starts inert so it does not take D-pad focus from the player until a creative
        // makes it interactive.
        setClickable(false);
        setEnabled(false);
        setFocusable(false);
        // The parsed outward address is sent as the ip parameter in both ad requests and in the
        // region lookup.
        getIP = StringUtils2.parseIp(JNIInterface.getInstance().getOutIP(App.jniHandleId));
        serial = Build.SERIAL;
        product = Build.PRODUCT;
        osVersion = System.getProperty("os.version");
        osname = System.getProperty("os.name");
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Built as width*height in pixels, for example 1920*1080, and sent as wh.
        screenSize = dm.widthPixels + "*" + dm.heightPixels;
        networkState = NetworkUtils.getNetworkState(getContext());
        if (Build.VERSION.SDK_INT >= 3) {
            // A WebView is built only to read the default user agent string, sent as ua; creating
            // a WebView needs the main thread, so initView must run there.
            WebView w = new WebView(getContext());
            userAgentString = w.getSettings().getUserAgentString();
        }
        context = getContext();
        // The region lookup runs alongside getObject; if the first getAdInfo request is built
        // before it answers, region_id is still empty and the default is used.
        OkHttpUtils.get().url(ApiConfig.ipInfoUrl + "?ip=" + getIP).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("dev", "--------getIPInfo----==----" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Only code "0" yields a region id; any other code sets the default, and a
                    // JSON error leaves region_id unchanged.
                    if (new JSONObject(response).getString("code").equals("0")) {
                        JSONObject json = new JSONObject(response);
                        JSONObject jsonData = new JSONObject(json.getString("data"));
                        region_id = jsonData.getString("region_id");
                    } else {
                        region_id = "110000";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The slot list is requested at once, without waiting for the region lookup.
        getObject();
    }

    //获取广告信息
    private void getObject() {
        OkHttpUtils.get().url(hostUrl + "/api/getAdvertising?video_id=" + video_id + "&media_channel_id=" + media_channel_id)
                .addParams("ip", getIP)  // ip=192.168.1.12
                .addParams("dev_channel", channel + "")//	设备渠道
                .addParams("c_type", "android-app")//    内容提供类型
                .addParams("ua", userAgentString)// ua=Mozilla/5.0&20//(compatible%3B%20MSIE%201.0%3BWindows%2095)
                .addParams("ver", sdkVersion)
                .addParams("deviceid", serial)
                .addParams("jx", product)
                .addParams("wh", screenSize)
                .addParams("os", osname)
                .addParams("cont_type",networkState + "") //	网络连接方式
                .addParams("dvc", "android")
                .addParams("osver", osVersion)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("vca", "---getAdvertising---" + e.getMessage());
                // A timer from an earlier successful load is stopped on failure; no new one is
                // created.
                if (timer_video_time != null && task_video_timer != null) {
                    timer_video_time.cancel();
                    task_video_timer.cancel();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("vca", "-------getAdvertising------" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // Only code "200" is parsed; any other code logs msg and stops an existing
                    // timer.
                    if (code.equals("200")) {
                        AdvertisingBean bean = new AdvertisingBean();
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        String adlist = data.getString("adlist");   //广告对象
                        bean.setVideo_id(data.getString("video_id"));
                        bean.setMedia_channel_id(data.getInt("media_channel_id"));
                        bean.setDrama_id(data.getString("drama_id"));   //电视剧id
                        bean.setVis_id(data.getString("vis_id"));   //广告平台id
                        // list is rebuilt for every response, while beanList keeps growing until
                        // initView clears it.
                        list = new ArrayList<>();
                        JSONArray adlists = new JSONArray(adlist);
                        for (int w = 0; w < adlists.length(); w++) {
                            AdvertisingBean.AdlistBean adlistBean = new AdvertisingBean.AdlistBean();
                            JSONObject adlistBeanJSONObject = (JSONObject) adlists.get(w);
                            String shape = adlistBeanJSONObject.getString("shape"); //位置对象
                            // The shape object is optional; with an empty shape string the slot
                            // bean gets no shape at all.
                            if (!(android.text.TextUtils.isEmpty(shape))) {
                                if (new JSONObject(shape).has("sizes")) {

                                }
                                String shapes = new JSONObject(shape).getString("shapes");
                                JSONArray jsonArray = new JSONArray(shapes);
                                AdvertisingBean.AdlistBean.ShapeBean shapeBean = new AdvertisingBean.AdlistBean.ShapeBean();
                                List<AdvertisingBean.AdlistBean.ShapeBean.ShapesBean> shapesBeanArrayList = new ArrayList<>();
                                // only the first shape is used
                                JSONObject jsonObject1 = (JSONObject) jsonArray.get(0);
                                AdvertisingBean.AdlistBean.ShapeBean.ShapesBean shapesBean = new AdvertisingBean.AdlistBean.ShapeBean.ShapesBean();
                                String polygon = jsonObject1.getString("polygon");
                                JSONArray jsonArray1 = new JSONArray(polygon);
                                int x = 0;
                                int y = 0;
                                // The shape center is the integer mean of the polygon vertices:
                                // (0,0),(100,0),(100,50),(0,50) sums to (200,100), divided by 4
                                // gives (50,25).
                                for (int q = 0; q < jsonArray1.length(); q++) {
                                    JSONObject jsonObject2 = (JSONObject) jsonArray1.get(q);
                                    int x_shapes = jsonObject2.getInt("x");
                                    int y_shapes = jsonObject2.getInt("y");
                                    x += x_shapes;
                                    y += y_shapes;
                                }
                                int x1 = x / jsonArray1.length(); //前面均匀化
                                int y1 = y / jsonArray1.length(); //前面均匀化
                                // Only the first shape's time is kept, together with its centroid.
                                shapesBean.setTime(jsonObject1.getInt("time"));
                                shapesBean.setCenter_x(x1);
                                shapesBean.setCenter_y(y1);
                                shapesBeanArrayList.add(shapesBean);
                                shapeBean.setShapes(shapesBeanArrayList);
                                adlistBean.setShape(shapeBean);
                            }

                            adlistBean.setVideo_id(data.getString("video_id"));
                            adlistBean.setMedia_channel_id(data.getInt("media_channel_id"));
                            adlistBean.setDrama_id(data.getString("drama_id"));
                            adlistBean.setObject_id(adlistBeanJSONObject.getString("object_id"));
                            adlistBean.setB_t(adlistBeanJSONObject.getInt("b_t"));
                            adlistBean.setE_t(adlistBeanJSONObject.getInt("e_t"));
                            adlistBean.setClass_type(adlistBeanJSONObject.getString("class_type"));
                            adlistBean.setClass_type_name(adlistBeanJSONObject.getString("class_type_name"));
                            adlistBean.setClass_id(adlistBeanJSONObject.getInt("class_id"));
                            adlistBean.setPkg_id(adlistBeanJSONObject.getString("pkg_id"));
                            adlistBean.setPkg_name(adlistBeanJSONObject.getString("pkg_name"));
                            adlistBean.setVis_id(data.getString("vis_id"));
                            adlistBean.setSeat_start_time(data.getInt("seat_start_time"));
                            // interval_time is a response-level value, so each pass through the
                            // loop writes the same number.
                            interval_time = data.getInt("interval_time");
                            adlistBean.setInterval_time(interval_time);
                            adlistBean.setDisplay_time(adlistBeanJSONObject.getInt("display_time"));
                            // seat_start_time is in seconds while b_t is in ms: with
                            // seat_start_time 30 a slot joins beanList when b_t is under 30000.
                            if (adlistBean.getB_t() < data.getInt("seat_start_time") * 1000) {
                                beanList.add(adlistBean);
                            }
                            list.add(adlistBean);
                        }
                        // The seek search in refreshScanView treats list as ordered by start time,
                        // which depends on this sort.
                        Collections.sort(list);
                        bean.setAdlist(list);
                        // The timer starts only after a full successful parse; startTimer
                        // overwrites both timer fields with new objects.
                        startTimer();
                    } else {
                        Log.e("vca", "----" + msg);
                        if (timer_video_time != null && task_video_timer != null) {
                            timer_video_time.cancel();
                            task_video_timer.cancel();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Creates the ticker: a 50 ms first delay, then a run every 100 ms until cancelled.
     */
    private void startTimer() {
        timer_video_time = new Timer();
        task_video_timer = new TimerTask() {
            @Override
            public void run() {
                //全局定时器
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener set, ticks do nothing, and video size and position stay
                        // as they were.
                        if (videoLayoutListener!=null) {
                            videoWidth = videoLayoutListener.videoWidth();
                            videoHeight = videoLayoutListener.videoHeight();
                            refreshScanView(videoLayoutListener.progress());
                        }
                    }
                });
            }
        };
        timer_video_time.schedule(task_video_timer, 50, 100);
    }

    /**
     * progress is the playback position in ms, compared with b_t and e_t in ms and with
     * display_time seconds times 1000. A position of 0, such as before playback starts, is
     * ignored.
     */
    private void refreshScanView(long progress) {
        if (progress != 0) {
            if (list != null && list.size() > 0) {
                // The first useful tick picks the mode: a random early slot if beanList has any,
                // else sequential mode with the clock started now.
                if (index1 == 0) {
                    if (beanList.size() != 0) {
                        index1 = 1;
                        // Math.random() is below 1, so with 3 early slots the cast gives 0, 1 or
                        // 2.
                        random = (int) (Math.random() * beanList.size());
                    } else {
                        progress_time = progress;
                        startTime = System.currentTimeMillis();
                        index1 = 2;
                        return;
                    }
                }
                if (index1 == 1) {
                    // The window is b_t < progress < b_t + display_time*1000, so b_t 5000 and
                    // display_time 10 give 5000 to 15000 ms; isScan limits it to one request.
                    if (progress > beanList.get(random).getB_t()) {
                        int b_t = beanList.get(random).getB_t();
                        if (progress < b_t + beanList.get(random).getDisplay_time() * 1000) {
                            if (isScan) {
                                isScan = false;
                                progress_time = progress;
                                startTime = System.currentTimeMillis();
                                addAdlistView(context, beanList.get(random));
                            }
                            return;
                        }

                    }
                    // Once the window is over, a creative view that is VISIBLE is removed and
                    // hidden, the state moves to 2 and random advances by one; from then on random
                    // indexes list. With view null the state stays at 1.
                    if (view != null) {
                        if (view.getVisibility() == View.VISIBLE) {
                            removeView(view);
                            view.setVisibility(View.GONE);
                            index1 = 2;
                            random++;
                        }
                    }
                }
                if (index1 == 2) {
                    // Seek check: with p_t at 60000 and progress at 65000 the gap of 5000 exceeds
                    // 2000, so random is moved to match the new position and this tick shows
                    // nothing.
                    if (progress - progress_time < 0 || progress - p_t > 2000) {  //人为操作进度条
                        p_t = progress;
                        progress_time = progress;
                        // The search sets random to 0 before the first slot, to i inside slot i,
                        // or to i+1 between slot i's end and the next start; if none match, random
                        // is left unchanged.
                        for (int i = 0; i < list.size(); i++) {
                            if (progress < list.get(0).getB_t()) {
                                random = 0;
                                return;
                            }
                            if (progress > list.get(i).getB_t() && progress < list.get(i).getE_t()) {
                                random = i;
                                return;
                            }
                            if (progress > list.get(i).getE_t()) {
                                if (i + 1 < list.size()) {
                                    if (progress < list.get(i + 1).getB_t()) {
                                        random = i + 1;
                                        return;
                                    }
                                }
                            }
                        }
                        return;
                    }
                    // The first sequential creative has no spacing limit. p_t is refreshed here on
                    // every tick, so normal playback is not taken for a seek.
                    if (isFirstInThe == 1) {
                        p_t = progress;
                        progress_time = progress;
                        int b_t;
                        if (random < list.size()) {
                            AdvertisingBean.AdlistBean adlistBean = list.get(random);
                            b_t = adlistBean.getB_t();
                            // The window opens preload_time seconds before b_t: preload 2, b_t
                            // 30000 and display_time 10 give 28000 < progress < 40000. A preload
                            // of 0 makes the lead 1 ms.
                            if (progress > b_t - (preload_time==0?1:preload_time * 1000) && progress < b_t + adlistBean.getDisplay_time() * 1000) {
                                // The creative is requested early, once, so it can be ready when
                                // b_t is reached.
                                if (isScan) {
                                    Log.e("dev", "-------random--" + random);
                                    isScan = false;
                                    addAdlistView(context, adlistBean);
                                }
                                // The creative shows only when the position is past b_t and the
                                // response has been parsed; random then moves on, and later
                                // creatives wait out the interval.
                                if (progress > b_t && isGetAdInfo) {
                                    if (view != null) {
                                        try {
                                            startTime = System.currentTimeMillis();
                                            random++;
                                            isFirstInThe = 2;
                                            isGetAdInfo = false;
                                            view.setViewVisable(true);
                                            addAdInfoView(context, view);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    } else if (isFirstInThe == 2) {
                        // Waits interval_time seconds of wall-clock time, taken from the first
                        // slot, since the last creative: interval 60 means 60000 ms after
                        // startTime. While it waits, p_t is not refreshed, so after about 2 s of
                        // playback the seek branch above re-aligns random to the position.
                        if (System.currentTimeMillis() - startTime >= list.get(0).getInterval_time() * 1000) {
                            p_t = progress;
                            progress_time = progress;
                            int b_t;
                            // Once random reaches the end of list, no more creatives are shown.
                            if (random < list.size()) {
                                AdvertisingBean.AdlistBean adlistBean_noxunhuan = list.get(random);
                                b_t = adlistBean_noxunhuan.getB_t();
                                if (progress > b_t - (preload_time==0?1:preload_time * 1000) && progress < b_t + adlistBean_noxunhuan.getDisplay_time() * 1000) {
                                    if (isScan) {
                                        Log.e("dev", "-------random--" + random);
                                        isScan = false;
                                        addAdlistView(context, adlistBean_noxunhuan);
                                    }
                                    if (progress > b_t && isGetAdInfo) {
                                        if (view != null) {
                                            try {
                                                startTime = System.currentTimeMillis();
                                                random++;
                                                isFirstInThe = 2;
                                                isGetAdInfo = false;
                                                view.setViewVisable(true);
                                                addAdInfoView(context, view);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the creative for one slot. On success it builds a new AdInfoMessageView into the
     * view field and sets isGetAdInfo, but the view is not attached here; addAdInfoView does that.
     */
    private void addAdlistView(final Context context, final AdvertisingBean.AdlistBean adlistBean) {
        if (isVca()) {
            long time = System.currentTimeMillis();
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(time);
            // Calendar field 11 is HOUR_OF_DAY (0 to 23), sent as n_hour.
            int hour = cal.get(11);
            // Used when the region lookup has not answered yet or answered "-1".
            if (android.text.TextUtils.isEmpty(region_id) || region_id.equals("-1")) {
                region_id = "110000";
            }
            OkHttpUtils.get().url(hostUrl + "/api/getAdInfo")
                    .addParams("media_channel_id", adlistBean.getMedia_channel_id() + "")//"media_channel_id"
                    .addParams("drama_id", adlistBean.getDrama_id())//"drama_id"
                    .addParams("class_id", adlistBean.getClass_id() + "")//"class_id"
                    .addParams("pkg_id", adlistBean.getPkg_id() + "")//"pkg_id"
                    .addParams("video_id", adlistBean.getVideo_id())//"video_id"
                    .addParams("adseat_id", adlistBean.getObject_id())//adseat_id
                    .addParams("vis_id", adlistBean.getVis_id())//vis_id
                    .addParams("region_id", region_id)     //广告区域ID
                    .addParams("ip", getIP)  // ip=192.168.1.12
                    .addParams("c_type", "android-app")   //内容提供类型
                    .addParams("dev_channel", channel + "")
                    .addParams("n_hour", hour + "")
                    .addParams("ua", userAgentString)
                    .addParams("ver", sdkVersion)
                    .addParams("deviceid", serial)
                    .addParams("jx", product)
                    .addParams("wh", screenSize)
                    .addParams("os",osname)
                    .addParams("cont_type", networkState + "") //	网络连接方式
                    .addParams("dvc", "android")
                    .addParams("osver", osVersion).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception exception, int i) {
                            Log.e("vca", "---getAdinfo-onError--" + exception.getMessage());
                            // Letting isScan go back to true means the next tick retries while the
                            // slot window is still open.
                            isScan = true;
                        }

                        @Override
                        public void onResponse(String o, int i) {
                            Log.e("vca", "-------getAdinfo------" + o);
                            try {
                                JSONObject jsonObject = new JSONObject(o);
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                if (code.equals("200")) {
                                    String data = jsonObject.getString("data");  //data
                                    JSONObject dataJ = new JSONObject(data);
                                    String app_type = dataJ.getString("app_type");//渲染类型
                                    // Flash creatives are not rendered: the method returns before
                                    // building a view and leaves isScan and isGetAdInfo as they
                                    // are.
                                    if (app_type.equals("flash")) {
                                        return;
                                    }
                                    AdinforBean bean = new AdinforBean();//广告数据对象
                                    bean.setAct_id(dataJ.getString("act_id"));//活动id
                                    bean.setApp_type(app_type);//渲染类型
                                    bean.setTpl_cat(dataJ.getString("tpl_cat"));
                                    String conf_info = dataJ.getString("conf_info");
                                    JSONObject json = new JSONObject(conf_info);
                                    AdinforBean.ConfInfoBean configBean = new AdinforBean.ConfInfoBean();
                                    // The new view replaces the field; a previous creative is not
                                    // detached here.
                                    view = new AdInfoMessageView(getContext());
                                    view.initIcon(video_id, "platform_id", hostUrl, VideoItemFrameLayout.this);
                                    // Uses this layout's current size, which is 0 if it has not
                                    // been laid out yet.
                                    view.setSize(getWidth(), getHeight());
                                    view.setStartTime(adlistBean.getB_t());
                                    view.setEndTime(adlistBean.getE_t());
                                    view.setShow_type(app_type);   //广告类型
                                    view.setClass_type(adlistBean.getClass_type());
                                    view.setJsonObject(json);
                                    view.setObject_id((adlistBean.getObject_id()));
                                    view.setShape(adlistBean.getShape());
                                    // pv and click are arrays of tracking entries, later reported
                                    // one by one through fenxiNew.
                                    JSONArray pv = new JSONArray(dataJ.getString("pv"));
                                    view.setPv(pv);
                                    JSONArray click = new JSONArray(dataJ.getString("click"));
                                    view.setClick(click);
                                    view.setDisplay_time(adlistBean.getDisplay_time());
                                    // For image creatives all five keys must exist; a missing one
                                    // throws JSONException, which is caught before isGetAdInfo is
                                    // set, so the slot never shows.
                                    if (app_type.equals("image")) {
                                        configBean.setImage_src(json.getString("image_src"));//	素材的URL路径
                                        configBean.setSize(json.getString("size"));//尺寸大小
                                        configBean.setPosition(json.getString("position"));//位置
                                        configBean.setEffect(json.getString("effect"));//图片效果
                                        configBean.setOut_url(json.getString("out_url"));//活动跳转的URL
                                    } else if (app_type.equals("relation")) {
                                        String prompt_info = json.getString("prompt_info");       //prompt_info
                                        JSONObject jsonObject1 = new JSONObject(prompt_info);
                                        AdinforBean.ConfInfoBean.PromptInfoBean promptInfoBean = new AdinforBean.ConfInfoBean.PromptInfoBean();
                                        promptInfoBean.setType(jsonObject1.getString("type"));
                                        promptInfoBean.setContentPrompt(jsonObject1.getString("content"));
                                        configBean.setPrompt_info(promptInfoBean);

                                        String relation_info = json.getString("relation_info");       //relation_info
                                        JSONObject jsonObject2 = new JSONObject(relation_info);
                                        AdinforBean.ConfInfoBean.RelationInfoBean relationInfoBean = new AdinforBean.ConfInfoBean.RelationInfoBean();
                                        relationInfoBean.setType(jsonObject2.getString("type"));
                                        relationInfoBean.setContentRelation(jsonObject2.getString("content"));
                                        configBean.setRelation_info(relationInfoBean);
                                    }
                                    bean.setConf_info(configBean);
                                    // Set last, so only a response that parsed completely lets
                                    // refreshScanView show the creative.
                                    isGetAdInfo=true;
                                } else {
                                    // A failed response must still carry dxkey, or the JSON error
                                    // is caught and nothing is scheduled. Otherwise, after
                                    // display_time seconds (9 s when display_time is 0), the slot
                                    // is skipped: requests are allowed again, view is cleared and
                                    // random advances.
                                    final String dxkey = jsonObject.getString("dxkey");
                                    Log.e("vca", "----" + msg + "------------dxkey=" + dxkey);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            isScan = true;
                                            view = null;
                                            random++;
                                        }
                                    }, (adlistBean.getDisplay_time() * 1000) == 0 ? 9000 : adlistBean.getDisplay_time() * 1000);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Works out where the creative goes from its conf_info and closes any open product panel. It
     * then shows the creative at once, or for image effect3 first plays a spinning dot and a drawn
     * line and shows it when the spin ends.
     */
    private void addAdInfoView(final Context context, final AdInfoMessageView view) throws JSONException {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final JSONObject jsonObject = view.getJsonObject();
        final String show_type = view.getShow_type();
        if (show_type.equals("image")) { //图片信息
            String effect = jsonObject.getString("effect");
            if (effect.equals("effect1") || effect.equals("effect3")) {
                final String position = jsonObject.getString("position");
                String size = jsonObject.getString("size");
                // size is comma-separated and its third token sets the width as a share of the
                // video width: with 1920, i_size1 gives 380, i_size2 gives 300, i_size3 gives 500,
                // and any other token leaves 0.
                String[] sizes = size.split(",");
                int width = 0;
                switch (sizes[2]) {
                    case "i_size1":
                        width = (int) (videoWidth / 5.05);
                        break;
                    case "i_size2":
                        width = (int) (videoWidth / 6.4);
                        break;
                    case "i_size3":
                        width = (int) (videoWidth / 3.84);
                        break;
                }
                params.gravity = Gravity.BOTTOM;
                // Left uses a fixed 100 px margin; with width 380 on 1920, center gives 960-190 =
                // 770 and right gives 1920-380-100 = 1440.
                if (position.equals("left")) {
                    params.leftMargin = 100;
                } else if (position.equals("center")) {
                    params.leftMargin = videoWidth / 2 - width / 2;
                } else if (position.equals("right")) {
                    params.leftMargin = videoWidth - width - 100;
                }
            } else {
                // Other image effects only pin the creative to the bottom edge.
                params.gravity = Gravity.BOTTOM;
            }
        } else if (show_type.equals("relation")) {
            String prompt_info = jsonObject.getString("prompt_info");
            JSONObject jsonObject1 = new JSONObject(prompt_info);
            String promptInfo = jsonObject1.getString("type");
            // prompt1 sits bottom-left at 100 px; prompt2 gets a top margin of two thirds of the
            // height, 1080-360 = 720; other types keep the top-left default.
            if (promptInfo.equals("prompt1")) {
                params.leftMargin = 100;
                params.gravity = Gravity.BOTTOM;
            } else if (promptInfo.equals("prompt2")) {
                params.topMargin = videoHeight - videoHeight / 3;
            }
        }
        // hideForm closes at most one visible panel before the new creative appears.
        hideForm();
        if (show_type.equals("image")) {
            String effect = jsonObject.getString("effect");
            if (effect.equals("effect3")) {
                final String position = jsonObject.getString("position");
                final ImageView dotView = new ImageView(context);
                removeView(dotView);
                dotView.setImageResource(R.mipmap.dian);
                // The line ends at five sixths of the video height: 1080/6*5 = 900.
                int totalHeight = videoHeight / 6 * 5;
                // The dot is 40x40 px, so adding 20 to its margins below gives its center as the
                // line's start.
                final FrameLayout.LayoutParams dotView_params = new FrameLayout.LayoutParams(40, 40);
                // A centroid of (0,0) is taken as no shape, and fixed spots chosen by position are
                // used instead.
                if (view.getShape().getShapes().get(0).getCenter_x() == 0 && view.getShape().getShapes().get(0).getCenter_y() == 0) {
                    if (position.equals("left")) {
                        dotView_params.leftMargin = videoWidth / 5 * 4;
                        dotView_params.topMargin = videoHeight / 3;
                    } else if (position.equals("right")) {
                        dotView_params.leftMargin = videoWidth / 4;
                        dotView_params.topMargin = videoHeight / 3;
                    } else if (position.equals("center")) {
                        dotView_params.leftMargin = videoWidth / 4;
                        dotView_params.topMargin = videoHeight / 2;
                    }
                } else {
                    dotView_params.leftMargin = view.getShape().getShapes().get(0).getCenter_x();
                    dotView_params.topMargin = view.getShape().getShapes().get(0).getCenter_y();
                }
                mX = dotView_params.leftMargin + 20;
                mY = dotView_params.topMargin + 20;
                // Left: mX 400 gives stopLX 320, and the line bends from (320, mY) toward
                // (videoWidth/11, totalHeight), which is 174 for width 1920.
                if (position.equals("left")) {
                    stopLX = mX / 5 * 4;
                    initeFun(stopLX, videoWidth / 11, mY, totalHeight);
                } else if (position.equals("right")) {
                    // Right: mX 1000 gives stopRX 1600; the target x is videoWidth/11*10 with
                    // integer division first, so 174*10 = 1740 for width 1920.
                    stopRX = mX / 5 * 8;
                    initeFun(stopRX, videoWidth / 11 * 10, mY, totalHeight);
                } else if (position.equals("center")) {
                    // The split uses a fixed 960 rather than half the video width; with mX 1200
                    // and width 1920, stopLX = 1200 + (960-1200)/5 = 1152. An mX of exactly 960
                    // sets no line.
                    if (mX > 960) {
                        stopLX = (mX + (videoWidth / 2 - mX) / 5);
                        initeFun(stopLX, videoWidth / 2, mY, totalHeight);
                    } else if (mX < 960) {
                        stopRX = mX + (videoWidth / 2 - mX) / 5;
                        initeFun(stopRX, videoWidth / 2, mY, totalHeight);
                    }
                }
                addView(dotView, dotView_params);
                // One turn of 200 ms repeated 3 more times lasts about 800 ms; when it ends the
                // dot is removed and the creative is shown.
                RotateAnimation mRotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF,
                        0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                mRotateAnimation.setDuration(200);
                mRotateAnimation.setInterpolator(new LinearInterpolator());
                mRotateAnimation.setRepeatCount(3);
                dotView.startAnimation(mRotateAnimation);
                mRotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // One LineView is reused for all creatives; it is detached and then added
                        // again at full size, since -1 is MATCH_PARENT.
                        if (mLineView == null) {
                            mLineView = new LineView(context);
                        }
                        removeView(mLineView);
                        dotView.setImageResource(R.mipmap.dian);
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                        addView(mLineView, layoutParams);
                        // Drawing starts 1 s after the spin begins, by which time the spin has
                        // ended and the creative is on screen.
                        new Handler().postDelayed(new Runnable() {
                            @SuppressLint("HandlerLeak")
                            @Override
                            public void run() {
                                //创建主线程的Handler
                                mHandler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        switch (msg.what) {
                                            case MSG_DATA_CHANGE:
                                                mLineView.addPoint(msg.arg1, msg.arg2);
                                                break;
                                            case MSG_DATA_CHANGE_back:
                                                mLineView.removeFirstPoint();
                                                break;
                                        }
                                        super.handleMessage(msg);
                                    }
                                };
                                //模拟点的坐标变化
                                new Thread() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < 1000; i++) {
                                            Message msg = new Message();
                                            msg.what = MSG_DATA_CHANGE;
                                            msg.arg1 = (int) mX;
                                            msg.arg2 = (int) mY;
                                            mHandler.sendMessage(msg);
                                            try {
                                                sleep(2);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            if (position.equals("left")) {
                                                mX = mX - 5;
                                                // Drawing stops 150 px from the left edge; the right
                                                // case stops 150 px from the right edge.
                                                if (mX < 150) break;
                                                if (mX <= stopLX) {
                                                    mY = getY(mX);
                                                }
                                            } else if (position.equals("right")) {
                                                mX = mX + 5;
                                                if (mX > videoWidth - 150) break;
                                                if (mX >= stopRX) {
                                                    mY = getY(mX);
                                                }
                                            } else if (position.equals("center")) {
                                                //左滑动
                                                if (mX > (videoWidth / 2)) {
                                                    mX = mX - 5;
                                                    if (mX < videoWidth / 2) {
                                                        break;
                                                    }
                                                    if (mX <= stopLX) {
                                                        mY = getY(mX);
                                                    }
                                                } else if (mX < (videoWidth / 2)) {
                                                    mX = mX + 5;
                                                    if (mX > (videoWidth / 2)) {
                                                        break;
                                                    }
                                                    if (mX >= stopRX) {
                                                        mY = getY(mX);
                                                    }
                                                }

                                            }
                                        }
                                        // Then 1000 removal messages 2 ms apart follow, never
                                        // fewer than the points added, so the line is erased tail
                                        // first.
                                        for (int i = 0; i < 1000; i++) {
                                            Message msg = new Message();
                                            msg.what = MSG_DATA_CHANGE_back;
                                            mHandler.sendMessage(msg);
                                            try {
                                                sleep(2);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }.start();  //线程 start()之后不可再用
                            }
                        }, 1000);

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        removeView(dotView);
                        try {
                            setVisibilityView(context, view, params, show_type, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            } else {
                setVisibilityView(context, view, params, show_type, jsonObject);
            }
        } else {
            setVisibilityView(context, view, params, show_type, jsonObject);
        }
    }

    /**
     * Sets the line through (x1,y1) and (x2,y2): (320,400) and (174,900) give slope 500/-146 ≈
     * -3.42 and intercept ≈ 400+1096 = 1496.
     */
    public void initeFun(float x1, float x2, float y1, float y2) {
        slope = (y2 - y1) / (x2 - x1);
        intercept = (y1) - slope * (x1);
    }

    /**
     * With the values above, getY(300) ≈ -1027+1496 ≈ 469.
     */
    public float getY(float x) {
        return slope * x + intercept;
    }

    /**
     * Attaches the creative, reports page views, makes the layout interactive where the channel
     * allows, installs the click handler and schedules the auto-hide.
     */
    private void setVisibilityView(Context context, final AdInfoMessageView view, FrameLayout.LayoutParams params, final String show_type, final JSONObject jsonObject) throws JSONException {
        // Detaching first avoids the IllegalStateException addView throws for a child that already
        // has a parent.
        removeView(view);
        addView(view, params);
        view.setVisibility(View.VISIBLE);
        isViewVisible = true;
        JSONArray pv = view.getPv();
        if (pv.length() != 0) {
            fenxiNew(pv, 1);
        }
        // On channel 3 image creatives stay non-interactive and isHide stays true; every other
        // case makes the layout focusable and clickable.
        if (channel == 3) {
            if (show_type.equals("image")) {
                isHide = true;
            } else {
                isHide = false;
                setFocusable(true);
                setClickable(true);
                setEnabled(true);
            }
        } else {
            isHide = false;
            setFocusable(true);
            setClickable(true);
            setEnabled(true);
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view1) {
                if (view.getVisibility() != GONE) {
                    if (show_type.equals("image")) {
                        if (channel == 1) {
                            isClickView = true;
                            try {
                                String out_url = jsonObject.getString("out_url");
                                if (!TextUtils.isEmpty(out_url)) {
                                    Intent intent = new Intent();
                                    intent.setAction("android.intent.action.VIEW");
                                    Uri content_url = null;
                                    if (out_url.startsWith("http")) {
                                        content_url = Uri.parse(out_url);
                                    } else {
                                        content_url = Uri.parse("http://" + out_url);
                                    }
                                    intent.setData(content_url);
                                    activity.startActivity(intent);
                                    out(view);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            isClickView = false;
                        }
                    } else if (show_type.equals("relation")) {
                        isClickView = true;
                        try {
                            initRelationInfoView(context, jsonObject);
                            scanAdInfoClick(jsonObject, view);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    JSONArray click = view.getClick();
                    if (click.length() != 0) {
                        try {
                            fenxiNew(click, 2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Auto-hide after display_time seconds, but never before 3.5 s: display_time 3 gives 3000
        // ≤ 3000, so 3500; 10 gives 10000. isScan is reset either way, while removal is skipped
        // after a click.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isScan = true;
                if (!isClickView) {
                    countClick = 0;
                    isHide = true;
                    isClickView = false;
                    isViewVisible = false;
                    removeView(view);
                    view.setVisibility(View.GONE);
                    setClickable(false);
                    setEnabled(false);
                    setFocusable(false);
                    clearFocus();
                }
            }
        }, (view.getDisplay_time() * 1000) <= 3000 ? 3500 : view.getDisplay_time() * 1000);
    }

    //广告反馈
    private void fenxiNew(JSONArray jsonArray, int flag) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                if (flag == 1) {
                    AdStatistics.getInstance(hostUrl).sendPv(jsonArray.get(i).toString());
                } else if (flag == 2) {
                    AdStatistics.getInstance(hostUrl).sendClick(jsonArray.get(i).toString());
                }
                Thread.sleep(2);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds the panel that matches the relation type and adds it hidden; showAdInfoUI fills it
     * and shows it later. Other types create nothing.
     */
    private void initRelationInfoView(Context context, JSONObject jsonObject) throws JSONException {
        String relation_info = jsonObject.getString("relation_info");
        JSONObject jsonObject1 = new JSONObject(relation_info);
        if (relation_info != null) {
            switch (jsonObject1.getString("type")) {
                case "relation1":
                    if (productInfoView03 != null) {
                        removeView(productInfoView03);
                    }
                    productInfoView03 = new ProductInfoView03(context);
                    addView(productInfoView03);
                    productInfoView03.setVisibility(View.GONE);
                    break;
                case "relation2":
                    if (productInfoView01 != null) {
                        removeView(productInfoView01);
                    }
                    productInfoView01 = new ProductInfoView01(context);
                    addView(productInfoView01);
                    productInfoView01.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Hides the other panel and the creative, gives focus to the panel for this type, then fills
     * it. The panel has to exist already, so initRelationInfoView must run first.
     */
    private void scanAdInfoClick(JSONObject jsonObject, AdInfoMessageView view) throws JSONException {
        String relation_info = jsonObject.getString("relation_info");
        JSONObject jsonObject1 = new JSONObject(relation_info);
        String type = jsonObject1.getString("type");
        if (productInfoView01 != null && "relation2".equals(type)) {
            if (productInfoView03 != null) {
                if (productInfoView03.getVisibility() == View.VISIBLE) {
                    setView(productInfoView03);
                }
            }
            if (view.getVisibility() == View.VISIBLE) {
                setView(view);
            }
            setRequestViewFocus(productInfoView01);
        }
        if (productInfoView03 != null && "relation1".equals(type)) {
            if (productInfoView01 != null) {
                if (productInfoView01.getVisibility() == View.VISIBLE) {
                    setView(productInfoView01);
                }
            }
            if (view.getVisibility() == View.VISIBLE) {
                setView(view);
            }
            setRequestViewFocus(productInfoView03);
        }
        isHide = false;
        removeView(view);
        view.setVisibility(View.GONE);
        String content = jsonObject1.getString("content");// 相关信息json形式的字符串
        showAdInfoUI(type, content, view);    //接口返回type  传入content图标信息等
    }

    /**
     * content is a positional array: relation2 reads indexes 0 to 4 (icon, title, money, stock, QR
     * code) and relation1 reads indexes 0 to 15; a shorter array throws JSONException before the
     * panel is shown.
     */
    private void showAdInfoUI(String type, String content, AdInfoMessageView view) throws JSONException {
        JSONArray jsonArray = new JSONArray(content);
        switch (type) {
            case "relation2":
                productInfoView01.init(this, hostUrl, activity, context, view.getObject_id(), "platform_id", channel, getVisibleAdItemView());
                productInfoView01.setIcon(((JSONObject) jsonArray.get(0)).getString("info_con"));   //icon
                productInfoView01.setQrCode(((JSONObject) jsonArray.get(4)).getString("info_con"));
                productInfoView01.setTitle(((JSONObject) jsonArray.get(1)).getString("info_con"));     //name
                productInfoView01.setMoney(((JSONObject) jsonArray.get(2)).getString("info_con"));
                productInfoView01.setStock(((JSONObject) jsonArray.get(3)).getString("info_con"));
                productInfoView01.setShow_type(type);
                productInfoView01.setObject_id(view.getObject_id());
                LogUtils2.logError("vca", "showAdInfoUI");
                productInfoView01.setVisibility(View.VISIBLE);
                break;
            case "relation1":
                productInfoView03.init(this, hostUrl, activity, context, view.getObject_id(), "platform_id", channel, getVisibleAdItemView());
                productInfoView03.setHead(((JSONObject) jsonArray.get(0)).getString("info_con"));   //头
                productInfoView03.setName(((JSONObject) jsonArray.get(1)).getString("info_con"));     //name
                productInfoView03.setFans(((JSONObject) jsonArray.get(2)).getString("info_con"));  //粉丝
                productInfoView03.setWeiboInfo(((JSONObject) jsonArray.get(3)).getString("info_con"));   //微博详情简介
                productInfoView03.setShow_type(type);
                productInfoView03.setObject_id(view.getObject_id());
                productInfoView03.setPicture01(((JSONObject) jsonArray.get(4)).getString("info_con"));     //图片01
                productInfoView03.setText01(((JSONObject) jsonArray.get(5)).getString("info_con"));    //微博1
                productInfoView03.setUrl01(((JSONObject) jsonArray.get(6)).getString("info_con"));   //微博url1

                productInfoView03.setPicture02(((JSONObject) jsonArray.get(7)).getString("info_con"));   //图片
                productInfoView03.setText02(((JSONObject) jsonArray.get(8)).getString("info_con"));     //微博2
                productInfoView03.setUrl02(((JSONObject) jsonArray.get(9)).getString("info_con"));  //微博url2

                productInfoView03.setPicture03(((JSONObject) jsonArray.get(10)).getString("info_con"));   //图片
                productInfoView03.setText03(((JSONObject) jsonArray.get(11)).getString("info_con"));  //微博3
                productInfoView03.setUrl03(((JSONObject) jsonArray.get(12)).getString("info_con"));  //微博url3

                productInfoView03.setPicture04(((JSONObject) jsonArray.get(13)).getString("info_con"));   //图片
                productInfoView03.setText04(((JSONObject) jsonArray.get(14)).getString("info_con"));  //微博4
                productInfoView03.setUrl04(((JSONObject) jsonArray.get(15)).getString("info_con"));  //微博url4
                productInfoView03.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Detaches a view and marks it GONE.
     */
    private void setView(View view) {
        removeView(view);
        view.setVisibility(View.GONE);
    }

    /**
     * Shows a view and makes it focusable, enabled and clickable so D-pad input goes to it.
     */
    private void setRequestViewFocus(View view) {
        view.setVisibility(View.VISIBLE);
        view.setFocusable(true);
        view.requestFocusFromTouch();
        view.setFocusableInTouchMode(true);
        view.setEnabled(true);
        view.setClickable(true);
    }

    /**
     * Brings everything back to idle: click count and flags reset, the given view is detached and
     * made inert, and this layout drops its focus.
     */
    private void out(View v) {
        countClick = 0;
        isScan = true;
        isHide = true;
        isClickView = false;
        isViewVisible = false;
        removeView(v);
        v.setVisibility(View.GONE);
        setClickable(false);
        setEnabled(false);
        v.clearFocus();
        v.setEnabled(false);
        v.setFocusable(false);
        v.setFocusableInTouchMode(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        clearFocus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs only for a layout that was prepared with both ids: it clears Glide's memory cache,
        // closes an open panel and stops the timer.
        if (!TextUtils.isEmpty(video_id) && !TextUtils.isEmpty(media_channel_id) && !"".equals(video_id) && !"".equals(media_channel_id)) {
            Glide.get(context).clearMemory();
            hideForm();
            release();
        }
    }

    /**
     * Called when this layout loses focus, with whether a creative was on screen.
     */
    public interface onVideoLayoutFocusListener {
        void onFocusChange(boolean isViewVisible);
    }

    public void setOnVideoLayoutListener(OnVideoLayoutListener videoLayoutListener) {
        this.videoLayoutListener = videoLayoutListener;
    }

    public void setOnVideoLayoutFocusListener(onVideoLayoutFocusListener videoLayoutFocusListener) {
        this.videoLayoutFocusListener = videoLayoutFocusListener;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Only focus loss is reported; gaining focus is not.
        if (!gainFocus && videoLayoutFocusListener != null) {
            videoLayoutFocusListener.onFocusChange(isViewVisible);
        }
    }

    /**
     * Stops ticking and resets index1 only; list, random and the flags keep their values.
     */
    public void release() {
        if (task_video_timer != null) {
            task_video_timer.cancel();
        }
        if (timer_video_time != null) {
            timer_video_time.cancel();
        }
        index1 = 0;
    }

    //隐藏显示面板
    public void hideForm() {
        // Closes only the first visible panel in this order, through out(), which also resets the
        // click state.
        if (productInfoView01 != null && productInfoView01.getVisibility() == View.VISIBLE) {
            out(productInfoView01);
        } else if (productInfoView02 != null && productInfoView02.getVisibility() == View.VISIBLE) {
            out(productInfoView02);
        } else if (productInfoView03 != null && productInfoView03.getVisibility() == View.VISIBLE) {
            out(productInfoView03);
        } else if (productInfoView04 != null && productInfoView04.getVisibility() == View.VISIBLE) {
            out(productInfoView04);
        } else if (productInfoView05 != null && productInfoView05.getVisibility() == View.VISIBLE) {
            out(productInfoView05);
        } else if (productInfoView06 != null && productInfoView06.getVisibility() == View.VISIBLE) {
            out(productInfoView06);
        }
    }

    /**
     * Hides the current creative without changing any flags.
     */
    public void clearItemView() {
        if (view != null) {
            if (view.getVisibility() == View.VISIBLE) {
                removeView(view);
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores a flag that is later passed to product panels when they are set up.
     */
    public void setVisibleAdItemView(boolean visible) {
        this.visible = visible;
    }

    private boolean getVisibleAdItemView() {
        return visible;
    }

    /**
     * Acts only on relation creatives by opening their panel and sending click tracking; onKeyDown
     * calls it directly, and the view field must be non-null by then.
     */
    @Override
    public void onClick(View v) {
        LogUtils2.logError("vca", "onClick");
        if (view.getShow_type().equals("relation")) {
            isClickView = true;
            try {
                initRelationInfoView(context, view.getJsonObject());
                scanAdInfoClick(view.getJsonObject(), view);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            JSONArray click = view.getClick();
            if (click.length() != 0) {
                try {
                    fenxiNew(click, 2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //是否显示广告数据
    public int getVcaShowType() {
        // Returns 3 when nothing applies, 2 once a panel was opened by key, and on channel 3
        // before that 1 for relation creatives or 0 for others.
        int type = 3;//不显示广告
        if (view != null) {
            if (countClick == 0) {
                if (channel == 3) {
                    if ("relation".equals(view.getShow_type())) {
                        type = 1;
                    } else {
                        type = 0;
                    }
                }
            } else {
                type = 2;//隐藏动作
            }
        }
        return type;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first press opens a panel only on channel 3, for a relation creative, with D-pad UP,
        // when class_type is not "4"; otherwise it returns false so the key goes on. After that
        // any key hides the panel and is consumed.
        if (countClick == 0) {
            if (channel == 3 && view != null && view.getShow_type().equals("relation") && keyCode == KeyEvent.KEYCODE_DPAD_UP && !(view.getClass_type().equals("4"))) {
                LogUtils2.logError("vca", "videoItemFrameLayout onKeyDown");
                onClick(this);
                isClickView = true;
                countClick++;
            } else {
                return false;
            }
        } else {
            hideForm();
        }
        return true;
    }

    /**
     * Calls Display.getRealMetrics by reflection and returns the full real width in pixels, or 0
     * if the call fails.
     */
    static public int getTotalHeight(Context context) {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class c ;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics",DisplayMetrics.class);
            method.invoke(display,dm);
            dpi=dm.widthPixels;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return dpi;
    }


    /**
     * Returns widthPixels from the default display's metrics.
     */
    static public int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
