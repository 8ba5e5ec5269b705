/*
 * Shows a horizontally scrolling channel list in a bottom panel that slides in and out. setAdapter
 * picks the adapter by type: 1 for TV channels and 2 for shows. addChannel and setChannelPos
 * forward to whichever adapter exists, so they do nothing until setAdapter has run with one of
 * those types. popUp and hiddenDown animate the panel over 300 ms and toggle its visibility.
 */
package cn.evvidor.ott.ui.player.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.DetailBean;
import cn.evvidor.ott.ui.player.adapter.ShowChannelAdapter;
import cn.evvidor.ott.ui.player.adapter.TVChannelAdapter;
import cn.evvidor.ott.ui.widgets.CLinearLayout;
import cn.evvidor.ott.ui.widgets.CRecyclerView;

/**
 * 直播频道列表
 */
public class PlayerChannelView extends CLinearLayout {
    private CRecyclerView channelList;//列表
    private LinearLayoutManager layoutManager;
    private Context context;

    private int type;//展示类型
    /**
     * Playing position stored by setChannelPos and used by popUp to scroll the list.
     */
    private int sp = 0;//进入时的位置

    private View contextView;

    private DetailBean datas;
    private TVChannelAdapter adapter;
    private ShowChannelAdapter adapter2;

    public PlayerChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextView = View.inflate(context, R.layout.player_bottom_channel_view, this);

        // In the layout editor the list is not looked up, so channelList stays null there.
        if (!isInEditMode()) {
            channelList = (CRecyclerView) this.findViewById(R.id.player_channel_list);
            channelList.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            channelList.setLayoutManager(layoutManager);
        }
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(int type) {
        this.type = type;
        // Any other type leaves no adapter on the list; a second call with the other type creates
        // a second adapter, and the forwarding methods then prefer the type 1 adapter.
        if (type == 1) {
            adapter = new TVChannelAdapter(channelList);
            channelList.setAdapter(adapter);
        } else if (type == 2) {
            adapter2 = new ShowChannelAdapter(channelList);
            channelList.setAdapter(adapter2);
        }
    }

    /**
     * 添加数据
     */
    public void addChannel(DetailBean datas) {
        // The bean is kept on this view as well as being passed to the adapter.
        this.datas = datas;
        if (adapter != null) {
            adapter.addDatas(datas);
        } else if (adapter2 != null) {
            adapter2.addDatas(datas);
        }
    }

    /**
     * 设置播放时的位置
     */
    public void setChannelPos(int s) {
        sp = s;
        if (adapter != null) {
            adapter.setChannelPos(s);
        } else if (adapter2 != null) {
            adapter2.setChannelPos(s);
        }
    }

    /**
     * 显示
     */
    public void popUp() {
        // With the default scale of 1 the x deltas are 0, so the panel slides up from one height
        // below to its resting place; setFillAfter keeps the final frame.
        Animation animation1 = new TranslateAnimation(getScaleX() - 1.0f, getScaleX() - 1.0f, getScaleY() + getHeight(), getScaleY());
        animation1.setDuration(300);
        animation1.setFillAfter(true);
        startAnimation(animation1);
        setVisibility(View.VISIBLE);
        // Brings the entry one before the stored playing position into view.
        channelList.scrollToPosition(sp-1);
    }

    /**
     * 隐藏
     */
    public void hiddenDown() {
        Animation animation2 = new TranslateAnimation(getScaleX() - 1.0f, getScaleX() - 1.0f, getScaleY(), getScaleY() + getHeight());
        animation2.setDuration(300);
        startAnimation(animation2);
        // The view is set to GONE at once while the slide-down animation is started.
        setVisibility(View.GONE);
    }

    public void posFocus() {
        if (type == 1) {
        } else if (type == 2) {
        }
    }
}
