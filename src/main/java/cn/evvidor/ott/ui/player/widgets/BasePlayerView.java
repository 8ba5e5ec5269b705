/*
 * Player overlay that draws the control layout over the video. It slides the top and bottom bars
 * in and out, and it shows a state icon, a channel list, a timed pay notice, a back hint and a
 * network speed readout. Every timed UI change goes through one Handler keyed by message codes 1
 * to 8, so removeMessages on a code cancels a pending change and each delayed send restarts a
 * timer. popLayout shows the bars and schedules an auto-hide after HIDDEN_DELAY. startProgerss
 * drives the seek bar and starts a background thread that only posts code 6, so the speed text is
 * written on the thread that built the view.
 */
package cn.evvidor.ott.ui.player.widgets;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.DetailBean;
import cn.evvidor.ott.ui.widgets.CImageView;
import cn.evvidor.ott.ui.widgets.CLinearLayout;
import cn.evvidor.ott.ui.widgets.CRelativeLayout;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.TimeUtils;

import com.youku.player.YoukuVideoPlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class BasePlayerView extends CRelativeLayout {

    private Context context;

    private CRelativeLayout top_lay;
    private CRelativeLayout bottom_lay;
    private CLinearLayout pay_lay;
    private CLinearLayout menu_lay;
    private CLinearLayout back_lay;
    private LiveSeekBar seek_bar;

    private CTextView title_tv;
    private CTextView time_tv;
    private CTextView menu_tv1;
    private CTextView menu_tv2;
    private CTextView menu_tv3;
    private CTextView pb_tv;
    private CImageView ico_img;
    private CImageView menu_img;
    private PlayerChannelView chan_view;
    private CLinearLayout pb_lay;

    /**
     * Previous sample for getNetSpeed, in KB and milliseconds. Both start at 0, so the first
     * reading divides all bytes counted so far by the time since the epoch, which gives a value
     * near 0.
     */
    private long lastTotalRxBytes;
    private long lastTimeStamp;

    private MHandler handler;
    /**
     * Starts true so the hide timer set in the constructor can run hiddenLayout. Only while it is
     * false does popLayout animate the bars back in.
     */
    private boolean isTopUp = true;

    private boolean isPayUp = false;
    /**
     * Set by popChannel and cleared only when message 3 runs, so a hide that is still pending
     * leaves it true.
     */
    public boolean isChannelUp = false;

    /**
     * Once hiddenPayText clears this, no later popPayText call shows the pay notice again.
     */
    private boolean isPaytextUp = true;

    private boolean isPay = false;

    /**
     * The constructor hands this default of 0 to the channel view; setPlayType replaces it
     * afterwards.
     */
    private int player_type = 0;

    private final int HIDDEN_DELAY = 4 * 1000;

    private boolean netIsRun = false;
    /**
     * The speed loop keeps running only while this still refers to its own thread, so assigning a
     * new thread retires the older loop.
     */
    private volatile Thread netThread;
    private boolean isBackLayUp = false;

    // Asks the handler to refresh the network speed text once per second while running
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            while (netIsRun && netThread == Thread.currentThread()){
                handler.sendEmptyMessage(6);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private View contextView;
    public BasePlayerView(Context context ,AttributeSet attrs){
        super(context,attrs);

        this.context = context;
        // Inflating with this view as the root attaches the layout to it, so every later lookup
        // searches this view's own children.
        contextView = View.inflate(context, R.layout.player_base_lay,this);

        // In the layout editor neither the handler nor the child views are set up, so any public
        // method called there would meet null fields.
        if (!isInEditMode()){
            handler = new MHandler();

            top_lay = (CRelativeLayout) contextView.findViewById(R.id.player_top_lay);
            bottom_lay = (CRelativeLayout) contextView.findViewById(R.id.player_bottom_lay);
            pay_lay = (CLinearLayout) contextView.findViewById(R.id.player_pay_lay);
            menu_lay = (CLinearLayout) contextView.findViewById(R.id.player_menu_lay);
            back_lay = (CLinearLayout) contextView.findViewById(R.id.player_back_lay);
            chan_view = (PlayerChannelView) contextView.findViewById(R.id.player_channel_view);
            chan_view.setAdapter(player_type);

            title_tv = (CTextView) contextView.findViewById(R.id.player_title_tv);
            time_tv = (CTextView) contextView.findViewById(R.id.player_time_tv);
            menu_tv1 = (CTextView) contextView.findViewById(R.id.player_menu_tv1);
            menu_tv2 = (CTextView) contextView.findViewById(R.id.player_menu_tv2);
            menu_tv3 = (CTextView) contextView.findViewById(R.id.player_menu_tv3);
            pb_tv = (CTextView) contextView.findViewById(R.id.player_pb_tv);

            // time_tv must be looked up before this call.
            refreshTime();

            ico_img = (CImageView) contextView.findViewById(R.id.player_state_icon);
            menu_img = (CImageView) contextView.findViewById(R.id.player_menu_img);

            pb_lay = (CLinearLayout) contextView.findViewById(R.id.player_pb_lay);
            seek_bar = (LiveSeekBar) contextView.findViewById(R.id.player_seekbar);

            // Starts the first four-second countdown, so the bars hide on their own unless
            // popLayout or hiddenDelay restarts it.
            hiddenDelay();
            // isPay is still false at this point, so this call posts nothing.
            popPayText();
        }
    }

    public void setSeekTimeCallback(LiveSeekBar.SeekTimeCallback back){
        seek_bar.setSeekTimeCallback(back);
    }

    /**
     * Each call starts a new speed thread. Any earlier speed thread ends after its current sleep.
     */
    public void startProgerss(IMediaPlayer mMediaPlayer){
        seek_bar.startProgress(mMediaPlayer);
        netIsRun = true;
        netThread = new Thread(runnable);
        netThread.start();
    }

    public void startProgerss(YoukuVideoPlayer mYoukuVideoPlayer){
        seek_bar.startProgress(mYoukuVideoPlayer);
        netIsRun = true;
        netThread = new Thread(runnable);
        netThread.start();
    }

    /**
     * Sets the clock text once per call; nothing in this class repeats it.
     */
    public void refreshTime(){
        time_tv.setText(TimeUtils.getHomeTimeInString());
    }

    /**
     * Type 1 and type 2 set their own icon and cancel any pending revert. Type 0 keeps the current
     * icon and switches to icon 02 after 500 ms. Type 3 and any other value show their icon and
     * then revert. For example, setStateIcon(3) shows icon 03, and 500 ms later message 2 calls
     * setStateIcon(2).
     */
    public void setStateIcon(int type){
        if (type == 1){
            ico_img.setImageResource(R.drawable.player_controlico_01);
            handler.removeMessages(2);
        }else if (type == 0){
            handler.sendEmptyMessageDelayed(2,500);
        }else if (type == 2){
            ico_img.setImageResource(R.drawable.player_controlico_02);
            handler.removeMessages(2);
        }else if (type == 3){
            ico_img.setImageResource(R.drawable.player_controlico_03);
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2,500);
        }else {
            ico_img.setImageResource(R.drawable.player_controlico_04);
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2,500);
        }
        // Every branch leaves the icon visible; this class never hides it.
        ico_img.setVisibility(VISIBLE);
    }

    public void seekRightStart(){
        seek_bar.seekRight();
    }

    public void seekLeftStart(){
        seek_bar.seekLeft();
    }

    public void setTitle(String title){
        // The suffix is added only if setIsPay(true) ran before this call.
        if (isPay){
            title_tv.setText(title + "  十分钟试看中");
        }else {
            title_tv.setText(title);
        }
    }

    public void showProgressBar(){
        pb_lay.setVisibility(VISIBLE);
    }

    public void hiddenProgressBar(){
        pb_lay.setVisibility(GONE);
    }

    public void setPlayType(int type){
        player_type = type;
        chan_view.setAdapter(type);
    }

    public void addChannel(DetailBean bean){
        chan_view.addChannel(bean);
    }

    public void seekEnd(){
        seek_bar.hiddenPoint();
    }

    /**
     * The speed thread exits after its current sleep, so one more speed update can still be
     * posted.
     */
    public void stopProgress(){
        seek_bar.stopProgress();
        netIsRun = false;
    }

    public void setChannelPos(int pos){
        chan_view.setChannelPos(pos);
    }

    /**
     * The null check skips the restyling in the layout editor, where no child views were looked
     * up. The changes go one way: passing false only clears the flag and keeps the sizes and text
     * already set.
     */
    public void setIsPay(boolean isPay){
        this.isPay = isPay;
        if (isPay && time_tv != null){
            time_tv.setVisibility(INVISIBLE);
            menu_tv1.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getPxAdaptValueBaseOnHDpi(50));
            menu_tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getPxAdaptValueBaseOnHDpi(50));
            menu_tv3.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getPxAdaptValueBaseOnHDpi(50));
            menu_tv3.setText("进行购买");
            // The casts assume menu_img sits in a LinearLayout and menu_lay in a RelativeLayout;
            // the sizes 50 and 40 are converted by DisplayUtils.
            LinearLayout.LayoutParams pms = (LinearLayout.LayoutParams) menu_img.getLayoutParams();
            pms.width = DisplayUtils.getPxAdaptValueBaseOnHDpi(40);
            pms.height = DisplayUtils.getPxAdaptValueBaseOnHDpi(40);
            menu_img.setLayoutParams(pms);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu_lay.getLayoutParams();
            params.rightMargin = DisplayUtils.getPxAdaptValueBaseOnHDpi(40);
            menu_lay.setLayoutParams(params);
        }
    }

    public boolean getTopUpState(){
        return isTopUp;
    }

    public boolean getPayUpState(){
        return isPayUp;
    }

    public void popChannel(){
        if (!isChannelUp){
            chan_view.popUp();
            isChannelUp = true;
        }
    }

    /**
     * Hides after 800 ms, and only if the channel list is still marked as up when message 3 runs.
     */
    public void hiddenChannel(){
        handler.sendEmptyMessageDelayed(3,800);
    }

    /**
     * Message 4 shows the pay notice and queues message 5 to hide it four seconds later.
     */
    public void popPayText(){
        if (isPay && isPaytextUp)
            handler.sendEmptyMessage(4);
    }

    public void hiddenPayText(){
        isPaytextUp = false;
        handler.sendEmptyMessage(5);
    }

    /**
     * Shows the back hint through message 7 and hides it two seconds later through message 8.
     * isBackLayUp becomes true only once message 7 has been handled.
     */
    public void popBackLay(){
        if (!isBackLayUp){
            handler.sendEmptyMessage(7);
            hideBackLayDelay();
        }
    }

    public void hideBackLayDelay(){
        handler.sendEmptyMessageDelayed(8,2000);
    }

    public void popLayout(){
        if (!isTopUp){
            if (!isPay){
                // TranslateAnimation takes fromX, toX, fromY and toY in pixels. At the default
                // scale of 1, scale minus 1 is 0, so with a 120 px top bar it runs from y = -120
                // to 0 and slides down from above.
                Animation translateAnimation1 = new TranslateAnimation(top_lay.getScaleX()-1, top_lay.getScaleX()-1, top_lay.getScaleY()-1 - top_lay.getHeight(), top_lay.getScaleY()-1);
                translateAnimation1.setDuration(300);
                top_lay.startAnimation(translateAnimation1);
                top_lay.setVisibility(View.VISIBLE);
            }

            // At scale 1 and a height of 80 px this runs from y = 81 to 1, so the bar rises from
            // below its resting place.
            Animation translateAnimation2 = new TranslateAnimation(bottom_lay.getScaleX()-1, bottom_lay.getScaleX()-1, bottom_lay.getScaleY() + bottom_lay.getHeight(), bottom_lay.getScaleY());
            translateAnimation2.setDuration(300);
            bottom_lay.startAnimation(translateAnimation2);
            bottom_lay.setVisibility(View.VISIBLE);

            isTopUp = true;
            // Each time the bars pop up, the auto-hide countdown starts again.
            hiddenDelay();
        }
    }

    public void hiddenLayout(){
        if (isTopUp){
            // In pay mode the top bar is never animated or hidden here, to match popLayout, which
            // never shows it.
            if (!isPay){
                Animation translateAnimation1 = new TranslateAnimation(top_lay.getScaleX()-1, top_lay.getScaleX()-1, top_lay.getScaleY()-1, top_lay.getScaleY()-1  - top_lay.getHeight());
                translateAnimation1.setDuration(300);
                top_lay.startAnimation(translateAnimation1);
                top_lay.setVisibility(View.GONE);
            }


            Animation translateAnimation2 = new TranslateAnimation(bottom_lay.getScaleX()-1, bottom_lay.getScaleX()-1, bottom_lay.getScaleY(), bottom_lay.getScaleY() +bottom_lay.getHeight());
            translateAnimation2.setDuration(300);
            bottom_lay.startAnimation(translateAnimation2);
            bottom_lay.setVisibility(View.GONE);

            // After this, further hide messages do nothing until popLayout sets the flag again.
            isTopUp = false;
        }
    }

    /**
     * Removing code 1 first keeps at most one hide pending, so each call pushes the hide four
     * seconds past the latest call.
     */
    public void hiddenDelay(){
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, HIDDEN_DELAY);
    }

    /**
     * Runs each timed action on the view's thread. Codes 1 to 8 are: hide bars, revert icon, hide
     * channels, show pay, hide pay, update speed, show back hint, hide back hint.
     */
    private class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    hiddenLayout();
                    break;
                case 2:
                    setStateIcon(2);
                    break;
                case 3:
                    if (isChannelUp){
                        chan_view.hiddenDown();
                        isChannelUp = false;
                    }
                    break;
                case 4:
                    pay_lay.setVisibility(VISIBLE);
                    handler.sendEmptyMessageDelayed(5,4000);
                    break;
                case 5:
                    pay_lay.setVisibility(GONE);
                    break;
                case 6:
                    pb_tv.setText(getNetSpeed() + " KB/s");
                    break;
                case 7:
                    back_lay.setVisibility(VISIBLE);
                    isBackLayUp = true;
                    break;
                case 8:
                    back_lay.setVisibility(GONE);
                    isBackLayUp = false;
                    break;
            }
        }
    }

    private long getTotalRxBytes() {
        // Returns 0 when per-app receive counts are unsupported. Otherwise it returns the
        // device-wide received bytes divided by 1024, in whole KB.
        return TrafficStats.getUidRxBytes(context.getApplicationInfo().uid)==TrafficStats.UNSUPPORTED ? 0 :(TrafficStats.getTotalRxBytes()/1024);//转为KB
    }

    /**
     * Returns KB per second since the last sample. For example, 1000 KB at 10,000 ms and 1500 KB
     * at 11,000 ms give 500 * 1000 / 1000 = 500. If no millisecond has passed it returns 0 and
     * keeps the old sample.
     */
    private long getNetSpeed(){
        long speed = 0;
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        if (nowTimeStamp - lastTimeStamp != 0) {
            speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));//毫秒转换

            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = nowTotalRxBytes;
        }

        return speed;
    }
}
