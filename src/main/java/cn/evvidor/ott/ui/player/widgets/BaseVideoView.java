/*
 * Linear-layout container that only passes its context and XML attributes to the parent
 * constructor.
 */
package cn.evvidor.ott.ui.player.widgets;

import android.content.Context;
import android.util.AttributeSet;

import cn.evvidor.ott.ui.widgets.CLinearLayout;

public class BaseVideoView extends CLinearLayout {

    private int video_view_type = 0;

    public BaseVideoView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    private void initVideoView(){

    }
}
