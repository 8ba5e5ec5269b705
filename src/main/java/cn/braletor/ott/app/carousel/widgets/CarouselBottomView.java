/*
 * Bottom info bar for the carousel, showing the channel number, channel name, current and next
 * program, and a pay logo. The channel and program setters post their text changes to a Handler
 * bound to the thread that built the view, so they can be called from other threads, while
 * updateView and setIsVip change the views directly. viewUp shows the bar and queues message 1,
 * which HideHandler turns into viewHidden ten seconds later.
 */
package cn.braletor.ott.app.carousel.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.evvidor.chan.R;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CTextView;

public class CarouselBottomView extends LinearLayout{

    private CTextView tv_channel_name , tv_channel_id , tv_now_name , tv_next_name ;
    private CImageView pay_img ;//收费logo

    private Context context ;
    private View contextView ;

    /**
     * Tracks whether the bar is shown; viewUp and viewHidden act only when this changes.
     */
    public boolean isUp = false;
    private HideHandler handler;

    public CarouselBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        this.contextView = View.inflate(context, R.layout.carousel_bottom_view, this);
        // In the layout editor the handler and views stay null, so the setters cannot be used
        // there.
        if (!isInEditMode()) {
            handler = new HideHandler();
            tv_channel_id = (CTextView) findViewById(R.id.carousel_bom_channel_id) ;
            tv_channel_name = (CTextView) findViewById(R.id.carousel_bom_channel_name);
            tv_now_name = (CTextView) findViewById(R.id.carousel_bom_nowname);
            tv_next_name = (CTextView) findViewById(R.id.carousel_bom_nextname);
            pay_img = (CImageView) findViewById(R.id.carousel_bom_pay_img);
        }
    }

    public void updateView (String c_name, String n_name , boolean isPay) {
        tv_channel_name.setText(c_name);
        tv_now_name.setText(n_name);
        if(isPay){
            pay_img.setVisibility(View.VISIBLE);
        }else {
            pay_img.setVisibility(View.INVISIBLE);
        }
    }

    public void setChannelName(final String chanelId , final String channelName){
        handler.post(new Runnable() {
            @Override
            public void run() {
                tv_channel_id.setText(chanelId);
                tv_channel_name.setText(channelName);
            }
        });
    }

    public void setNowTime(String nowTime){
    }

    public void setNowName(final String nowName){
        handler.post(new Runnable() {
            @Override
            public void run() {
                tv_now_name.setText(nowName);
            }
        });
    }

    public void setNextName(final String nextName){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The label prefix is added here, so callers pass only the program name.
                tv_next_name.setText("即将播放："+nextName);
            }
        });
    }

    /**
     * Same visibility rule as updateView: INVISIBLE keeps the logo's space in the layout.
     */
    public void setIsVip(boolean isVip){
        if(isVip){
            pay_img.setVisibility(View.VISIBLE);
        }else{
            pay_img.setVisibility(View.INVISIBLE);
        }
    }

    public void viewUp() {
        // A second call while the bar is shown does nothing, so it does not restart the ten-second
        // timer.
        if(!isUp) {
            setVisibility(View.VISIBLE);
            // Message 1 hides the bar after 10000 ms; any older pending one is removed first.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 10000);
            isUp = true;
            this.requestFocus();
        }
    }
    public void viewHidden() {
        if(isUp) {
            setVisibility(View.GONE);
            // A hide message still pending finds isUp false and does nothing, and a later viewUp
            // removes it before queuing a new one.
            isUp = false;
        }
    }

    private class HideHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1 :
                    viewHidden();
                    break;
            }
        }
    }


}
