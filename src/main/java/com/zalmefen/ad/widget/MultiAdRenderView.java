/*
 * Overlays several ad images on one layout, one AdRenderView child per item index of the current
 * SceneDot, kept in a map. prepareByInx creates the child on first use and starts loading that
 * index's ad; positions come from UIUtil.caculateLocation with the item and this view's size.
 * showByInx and hideByInx toggle visibility, reporting an impression when a loaded child becomes
 * visible, while dismissAll drops images and reset drops whole children.
 */
package com.zalmefen.ad.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmefen.ad.pojo.AdValue;
import com.zalmefen.ad.pojo.scenedot.SceneDot;
import com.zalmefen.ad.util.ReportManager;
import com.zalmefen.ad.util.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class MultiAdRenderView extends AdReleativeLayout {
    /**
     * Source of ad values and item positions; reset does not clear it.
     */
    private SceneDot sceneDot;
    private HashMap<Integer, AdRenderView> adRenderViews;

    public MultiAdRenderView(Context context) {
        super(context);
        init(context);
    }

    public MultiAdRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MultiAdRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        adRenderViews = new HashMap<>();
    }

    public void setSceneDot(SceneDot sceneDot) {
        this.sceneDot = sceneDot;
    }

    public void reset(){
        if(adRenderViews != null){
            // Removes every child, ignoring failures, then empties the map so later prepareByInx
            // calls build new children.
            for(Map.Entry<Integer, AdRenderView> entry:adRenderViews.entrySet()){
                try {
                    this.removeView(entry.getValue());
                }catch (Exception e){}
            }
            adRenderViews.clear();
        }
    }

    public void prepareByInx(int inx){
        AdRenderView view = null;
        if(adRenderViews.containsKey(inx)){
            view = adRenderViews.get(inx);
        }else {
            // New children start at 200 by 200 pixels and hidden; their real size and position are
            // set once the image is prepared.
            view = new AdRenderView(getContext());
            addView(view, 200, 200);
            view.setAutoRender(true);
            view.setVisibility(View.GONE);
            adRenderViews.put(inx, view);
        }
        // A view that already has content is not reloaded; nothing loads without a SceneDot or an
        // ad value for the index.
        if(view != null && !view.hasAdContent() && sceneDot != null){
            AdValue adValue = sceneDot.getAdValue(inx);
            if(adValue != null) {
                view.prepareAsync(inx, adValue.RS, adValue.RST,
                        new AdRenderView.AdRenderListener() {
                            @Override
                            public void onPrepared(int inx) {
                                // Positions the child using this view's size at the moment the
                                // image arrives.
                                updateSizeByInx(inx, MultiAdRenderView.this.getWidth(), MultiAdRenderView.this.getHeight());
                            }
                        });
            }
        }
    }

    public void updateSizeByInx(int inx, int fatherW, int fatherH){
        AdRenderView view = null;
        if(adRenderViews.containsKey(inx)){
            view = adRenderViews.get(inx);
        }
        // The guard only checks that ITEM is non-empty, so inx must be a valid index into it.
        if(view != null && sceneDot != null && sceneDot.ITEM != null && sceneDot.ITEM.size() > 0){
            view.setLayoutParams(UIUtil.caculateLocation(sceneDot.ITEM.get(inx),
                    (RelativeLayout.LayoutParams)view.getLayoutParams(),
                    fatherW, fatherH));
        }
    }

    public void updateAllSize(int fatherW, int fatherH){
        if(sceneDot != null && sceneDot.ITEM != null && sceneDot.ITEM.size() > 0){
            for(int i = 0; i < sceneDot.ITEM.size(); i++){
                updateSizeByInx(i, fatherW, fatherH);
            }
        }
        // requestLayout for every child is posted to the main looper and runs after the loop above
        // has set all params.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(adRenderViews != null){
                    for(Map.Entry<Integer, AdRenderView> entry:adRenderViews.entrySet()){
                        entry.getValue().requestLayout();
                    }
                }
            }
        });
    }

    public void showByInx(int inx){
        AdRenderView view = null;
        if(adRenderViews.containsKey(inx)){
            view = adRenderViews.get(inx);
        }
        // The impression is reported only on a change to visible and only when the image is
        // loaded; hide then show reports again, and showing an unloaded child reports nothing.
        if(view != null && view.getVisibility() != View.VISIBLE){
            view.setVisibility(View.VISIBLE);
            if(sceneDot != null && sceneDot.ITEM != null && sceneDot.ITEM.size() > 0
                    && sceneDot.ITEM.get(inx).adValue != null){
                if(view.hasAdContent()) {
                    ReportManager.reportShowMonitor(sceneDot.ITEM.get(inx).adValue.SUS);
                }
            }
        }
        updateSizeByInx(inx, this.getWidth(), this.getHeight());
    }

    public void hideByInx(int inx){
        AdRenderView view = null;
        if(adRenderViews.containsKey(inx)){
            view = adRenderViews.get(inx);
        }
        if(view != null){
            // Hiding keeps the bitmap, so a later show does not reload.
            view.setVisibility(View.GONE);
        }
    }

    public void dismissAll(){
        if(adRenderViews != null){
            for(Map.Entry<Integer, AdRenderView> entry:adRenderViews.entrySet()){
                // Drops the images but keeps the children and their visibility; hasAdContent turns
                // false, so the next prepareByInx reloads.
                entry.getValue().clear();
            }
        }
    }

}
