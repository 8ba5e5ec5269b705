/*
 * Left-side carousel menu built from three adapter-backed lists: a grid fed by CarouselBtAdapter,
 * a channel grid and a program list. popLayout slides the whole view in from the left over 600 ms
 * and hiddenLayout slides it back out. It also hides itself after eight seconds, and any item
 * selection restarts that countdown. When the program list gains focus it widens and hides a
 * divider layout; when it loses focus it narrows to one pixel and the divider returns, through
 * Handler messages 2 to 4.
 */
package cn.evvidor.ott.ui.player.widgets;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.CarouselChannelBean;
import cn.evvidor.ott.bean.CarouselProgramBean;
import cn.evvidor.ott.ui.player.adapter.CarouselBtAdapter;
import cn.evvidor.ott.ui.player.adapter.CarouselChannelAdapter;
import cn.evvidor.ott.ui.player.adapter.CarouselProgramAdapter;
import cn.evvidor.ott.ui.widgets.CGridView;
import cn.evvidor.ott.ui.widgets.CListView;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.DisplayUtils;

import java.util.List;

public class CarouselLeftView extends LinearLayout implements AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    private CarouselChannelAdapter channel_adapter;
    private CarouselProgramAdapter program_adapter;
    private CarouselBtAdapter bt_adapter;

    public CGridView lv_bt;
    public CGridView lv_channel;
    public CListView lv_program;

    private LinearLayout line_layout;
    private CTextView arr_tv;
    private CTextView line_tt;

    private View contextView;
    private Context context;

    private MHandler handler;

    private final int HIDDEN_DELAY = 8 * 1000;
    public boolean isUp = false;
    /**
     * Saved by setProgramSelected so popProgramList can scroll back to this row when the list
     * regains focus.
     */
    private int program_pos;
    public CarouselLeftView(Context context, AttributeSet attrs){
        super(context,attrs);

        this.context = context;
        contextView = View.inflate(context, R.layout.carousel_left_view, this);
        if (!isInEditMode()){
            handler = new MHandler();

            lv_bt = (CGridView) findViewById(R.id.carousel_list_bt);
            lv_channel = (CGridView) findViewById(R.id.carousel_list_channel);
            lv_program = (CListView) findViewById(R.id.carousel_list_program);
            // For the chan app type the channel grid starts hidden and the program list uses its
            // own item selector.
            if (App.appType == AppType.chan){
                lv_channel.setVisibility(GONE);
                lv_program.setSelector(R.drawable.carousel_chan_item_selector);
            }

            line_layout = (LinearLayout) findViewById(R.id.line_layout);
            arr_tv = (CTextView) findViewById(R.id.carousel_list_arrow);
            line_tt = (CTextView)findViewById(R.id.line_tt);

            channel_adapter = new CarouselChannelAdapter(context);
            program_adapter = new CarouselProgramAdapter(context);
            bt_adapter = new CarouselBtAdapter(context);

            lv_channel.setAdapter(channel_adapter);
            lv_program.setAdapter(program_adapter);
            lv_bt.setAdapter(bt_adapter);

            // All three lists report selection, so moving through any of them keeps the menu open.
            lv_channel.setOnItemSelectedListener(this);
            lv_bt.setOnItemSelectedListener(this);
            lv_program.setOnItemSelectedListener(this);

            lv_program.setOnFocusChangeListener(this);


        }
    }

    public void addChannelDataList(List<CarouselChannelBean> datas){
        channel_adapter.addData(datas);
    }

    public void addProgramDataList(List<CarouselProgramBean> datas){
        program_adapter.addData(datas);
    }

    /**
     * Marks the channel in the adapter and scrolls the grid to it. Program selection, by contrast,
     * scrolls only on the list's next focus.
     */
    public void setChannelSelected(int position){
        channel_adapter.setSelected(position);
        lv_channel.setSelection(position);
    }

    public int getChannelSelected(){
        return channel_adapter.getSelected();
    }

    public void setBtSelected(int position){
        bt_adapter.setSelected(position);
    }

    public int getBtSelected(){
        return bt_adapter.getSelected();
    }

    public void setProgramSelected(int position){
        program_adapter.setSelected(position);
        program_pos = position;
    }

    public int getProgramSelected(){
        return program_adapter.getSelected();
    }

    public void popLayout(){
        if (!isUp){
            // At scale 1 with a width of 500 px, x runs from -500 to 0, so the view slides in from
            // the left edge.
            Animation translateAnimation1 = new TranslateAnimation(contextView.getScaleX()-1 - contextView.getWidth(), contextView.getScaleX()-1 , contextView.getScaleY()-1, contextView.getScaleY()-1);
            translateAnimation1.setDuration(600);
            contextView.startAnimation(translateAnimation1);
            contextView.setVisibility(VISIBLE);
            isUp = true;
            // Takes focus and starts the eight-second auto-hide countdown.
            requestFocus();
            hiddenDelay();
        }
    }

    public void hiddenLayout(){
        if (isUp){
            Animation translateAnimation1 = new TranslateAnimation(contextView.getScaleX()-1, contextView.getScaleX()-1 - contextView.getWidth(), contextView.getScaleY()-1, contextView.getScaleY()-1);
            translateAnimation1.setDuration(600);
            contextView.startAnimation(translateAnimation1);
            contextView.setVisibility(GONE);
            isUp = false;
        }
    }

    public void hiddenDelay(){
        // Only one hide stays pending, and every call restarts the full 8000 ms.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1,HIDDEN_DELAY);
    }

    private class MHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    hiddenLayout();
                    break;
                case 2:
                    popProgramList();
                    break;
                case 3:
                    hiddenProgramList();
                    break;
                case 4:
                    line_layout.setVisibility(VISIBLE);
                    break;
            }
        }
    }

    public void popProgramList(){
        LinearLayout.LayoutParams params = (LayoutParams) lv_program.getLayoutParams();
        // Widens the list to a width converted from 400 by DisplayUtils, hides the divider and
        // scrolls back to the saved program row.
        params.width = DisplayUtils.getPxOnHDpi(400);
        lv_program.setLayoutParams(params);
        line_layout.setVisibility(GONE);
        lv_program.setSelection(program_pos);
    }

    public void hiddenProgramList(){
        LinearLayout.LayoutParams params = (LayoutParams) lv_program.getLayoutParams();
        // Narrows the list to one pixel, and 100 ms later message 4 shows the divider layout
        // again.
        params.width = 1;
        lv_program.setLayoutParams(params);
        handler.sendEmptyMessageDelayed(4,100);
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        hiddenDelay();
        if (parent == lv_channel){
            channel_adapter.setFocuse(position);
        }else if(parent == lv_program){
            program_adapter.setFocuse(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == lv_program){
            if (hasFocus){
                // A delay of 0 queues the width change, so it runs after the current focus change
                // has been handled.
                handler.sendEmptyMessageDelayed(2,0);
            }else {
                handler.sendEmptyMessageDelayed(3,0);
            }
        }
    }

    /**
     * Only the channel grid and the other grid get click listeners here; the program list gets
     * none.
     */
    public void setChannelItemListener(AdapterView.OnItemClickListener listener){
        lv_channel.setOnItemClickListener(listener);
    }

    public void setBtItemListener(AdapterView.OnItemClickListener listener){
        lv_bt.setOnItemClickListener(listener);
    }

}
