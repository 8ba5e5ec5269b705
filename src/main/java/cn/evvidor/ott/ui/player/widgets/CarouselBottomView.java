/*
 * Bottom info bar for a carousel channel. It shows the channel name, the current and next program
 * times and names, and a collect button whose label follows the collected state. viewUp shows the
 * bar, asks for focus and schedules it to hide itself ten seconds later through Handler message 1.
 * viewHidden hides it, and the public isUp flag makes repeated calls to either method do nothing.
 */
package cn.evvidor.ott.ui.player.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.ui.widgets.CButton;
import cn.evvidor.ott.ui.widgets.CTextView;

public class CarouselBottomView extends LinearLayout {

    private CTextView tv_channel_name;
    private CTextView tv_now_time;
    private CTextView tv_now_name;
    private CTextView tv_next_time;
    private CTextView tv_next_name;
    private CButton btn;

    private View contextView;
    private Context context;
    private MHandler handler;
    public boolean isUp = false;

    public CarouselBottomView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context = context;
        contextView = View.inflate(context, R.layout.carousel_bottom_view,this);
        // In the layout editor no handler or child views are set up, so the setters would meet
        // null fields there.
        if (!isInEditMode()){
            handler = new MHandler();
            tv_channel_name = (CTextView) findViewById(R.id.carousel_bom_channel_name);
            tv_now_time = (CTextView) findViewById(R.id.carousel_bom_nowtime);
            tv_now_name = (CTextView) findViewById(R.id.carousel_bom_nowname);
            tv_next_time = (CTextView) findViewById(R.id.carousel_bom_nexttime);
            tv_next_name = (CTextView) findViewById(R.id.carousel_bom_nextname);
            btn = (CButton) findViewById(R.id.carousel_bom_btn);
        }

    }

    public void setCollectListener(OnClickListener listener){
        btn.setOnClickListener(listener);
    }

    /**
     * Both labels come from string resources; true selects the collected label.
     */
    public void setIsCollect(boolean isCollect){
        if (isCollect){
            btn.setText(context.getString(R.string.video_details_collection_y));
        }else {
            btn.setText(context.getString(R.string.video_details_collection));
        }
    }

    /**
     * The arguments are, in order: channel name, current program time and name, next program time
     * and name.
     */
    public void updateView(String cName,String nTime,String nName,String eTime,String eName){
        tv_channel_name.setText(cName);
        tv_now_time.setText(nTime);
        tv_now_name.setText(nName);
        tv_next_time.setText(eTime);
        tv_next_name.setText(eName);
    }

    public void setChannelName(String name){
        tv_channel_name.setText(name);
    }

    public void setNowTime(String time){
        tv_now_time.setText(time);
    }

    public void setNowName(String name){
        tv_now_name.setText(name);
    }

    public void setNextTime(String time){
        tv_next_time.setText(time);
    }

    public void setNextName(String name){
        tv_next_name.setText(name);
    }

    /**
     * The timer is not cancelled by viewHidden; an older pending one is removed here before the
     * new one is queued.
     */
    public void viewUp(){
        if (!isUp){
            setVisibility(VISIBLE);
            handler.removeMessages(1);
            // 10 * 1000 ms is a ten-second delay.
            handler.sendEmptyMessageDelayed(1,10 * 1000);
            isUp = true;
            // Asks for focus so the bar can take key input while shown, provided it is focusable.
            requestFocus();
        }
    }

    /**
     * If a hide timer is still pending after a direct call, it later finds isUp false and does
     * nothing.
     */
    public void viewHidden(){
        if (isUp){
            setVisibility(GONE);
            isUp = false;
        }
    }

    private class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    viewHidden();
                    break;
            }
        }
    }
}
