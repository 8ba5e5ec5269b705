/*
 * Shows a loading screen with a film title and a live download rate in KB/s. Attaching the view to
 * a window starts a loop on mHandler that reads the received-data counter every second, turns the
 * change since the last sample into a rate and writes it to tv_kb. Detaching clears every pending
 * post, so the loop ends. The previous sample is kept in lastTotalRxBytes and lastTimeStamp and
 * carried from one tick to the next.
 */
package cn.evvidor.ott.ui.player.widgets.exitpage;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;

public class PreLoadingView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mInflater;
    public View root;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * view; the polling runnable and its text updates execute there.
     */
    private Handler mHandler = new Handler();
    /**
     * Polling period in milliseconds, used both for the first delay and for every repost.
     */
    private final long duration = 1000;
    /**
     * Holds kilobytes as returned by getTotalRxBytes from the last counted sample; starts at 0.
     */
    private long lastTotalRxBytes = 0;
    /**
     * Wall-clock milliseconds of that sample; stays 0 until the first tick.
     */
    private long lastTimeStamp = 0;
    private ProgressBar pBar;

    private TextView tv_kb;

    private TextView tv_film;


    public PreLoadingView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    public PreLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        // With a non-null parent the inflater attaches the layout to this view and returns this
        // view, so root is the PreLoadingView itself and the lookups below search its children.
        root = mInflater.inflate(R.layout.layout_preloading, this);
        LinearLayout ll_layout = (LinearLayout) root.findViewById(R.id.ll_layout);
        ImageView iv_preloading = (ImageView) root.findViewById(R.id.iv_preloading);
        // The chan app type gets its own background and logo; every other type shares the default
        // pair.
        if (App.appType == AppType.chan) {
            ll_layout.setBackground(mContext.getResources().getDrawable(R.drawable.chan_player_loading_bg));
            iv_preloading.setBackground(mContext.getResources().getDrawable(R.drawable.chan_player_loading_logo));
        } else {
            ll_layout.setBackground(mContext.getResources().getDrawable(R.drawable.player_loading_bg));
            iv_preloading.setBackground(mContext.getResources().getDrawable(R.drawable.player_loading_logo));
        }
        pBar = (ProgressBar) root.findViewById(R.id.pb_loading);
        tv_kb = (TextView) root.findViewById(R.id.tv_kb);
        tv_film = (TextView) root.findViewById(R.id.tv_film);

    }

    private void setNetKB(long netKBS) {
        // Shows the number as given, so the unit text relies on getNetSpeed returning KB/s.
        tv_kb.setText(netKBS + "KB/s");
    }

    public void updateData(String filmName) {
        tv_film.setText("正在加载" + " " + " " + filmName);
    }

    //开始定时取网速
    public void startGetNetSpeed() {
        // Clearing first keeps repeated starts, such as re-attaching, from running two polling
        // loops at once.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new ShowNetKB(), duration);
    }

    //停止定时取网速
    public void stopGetNetSpeed() {
        // Passing null removes every callback and message on this handler, including the
        // self-reposting ShowNetKB.
        mHandler.removeCallbacksAndMessages(null);
    }

    private class ShowNetKB implements Runnable {

        @Override
        public void run() {
            // Samples and then reschedules itself, so the loop keeps going until stopGetNetSpeed
            // clears the handler.
            setNetKB(getNetSpeed());
            mHandler.postDelayed(this, duration);
        }
    }

    private long getTotalRxBytes() {
        // Returns 0 when the per-UID receive counter reports UNSUPPORTED; otherwise returns the
        // device-wide receive total divided by 1024, truncated to whole kilobytes.
        return TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    private long getNetSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        long netSpeed = 0;
        // Zero elapsed time would divide by zero, so that sample is skipped: the method returns 0
        // and keeps the old baselines.
        if (nowTimeStamp - lastTimeStamp != 0) {
            // KB gained times 1000 over elapsed ms gives KB/s, e.g. 2048 KB more after 1000 ms
            // gives 2048*1000/1000 = 2048. On the first tick both baselines are 0, so the whole
            // counter is divided by the whole clock value.
            netSpeed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = nowTotalRxBytes;
        }
        return netSpeed;
    }

    @Override
    protected void onAttachedToWindow() {
        // Polling starts on attachment and stops on detachment, so each attachment gets a fresh
        // loop whose first reading appears one duration later.
        startGetNetSpeed();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopGetNetSpeed();
        super.onDetachedFromWindow();
    }

}
