/*
 * Shows up to five letter keys laid out as top, center, left, right and bottom, each a TextView
 * from the inflated layout. Their text comes from a KeyboardItemEntity through setData, and any
 * key whose text is empty is hidden. Each focus change drives that key's own rebound spring, which
 * scales the key up to 1.1 and back to 1. Key presses go to the OnLayerKeyWordListener: the
 * confirm keys pass the key's text, and back asks the listener whether to consume the event.
 */
package cn.braletor.ott.app.search.widget.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.search.entity.KeyboardItemEntity;
import cn.braletor.ott.app.search.listener.OnLayerKeyWordListener;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

public class KeyboardT9Layer extends CRelativeLayout implements View.OnFocusChangeListener, View.OnKeyListener {

    private static final String  TAG  = "CustomKeyboardItem";

    private TextView             topBtn;

    private TextView             cenBtn;

    private TextView             bomBtn;

    private TextView             leftBtn;

    private TextView             rightBtn;

    private KeyboardItemEntity   mData;

    private OnLayerKeyWordListener mOnLayerKeyWorkListener;

    /**
     * One spring per key, in the order top, center, left, right, bottom; onFocusChange picks the
     * one that matches the view id.
     */
    private Spring sp1,sp2,sp3,sp4,sp5;
    /**
     * Each layer instance creates its own spring system, which steps all five springs.
     */
    private SpringSystem springSystem = SpringSystem.create();



    public KeyboardT9Layer(Context context) {
        super(context);
        load();
    }

    public KeyboardT9Layer(Context context, AttributeSet attrs) {
        super(context, attrs);
        load();
    }

    public KeyboardT9Layer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        load();
    }

    /**
     * Skipped in the layout editor preview. Otherwise the order matters: the layout must be
     * inflated before initUI looks up the keys, and initData calls setData, which needs those
     * views.
     */
    private void load() {
        if (isInEditMode())
            return;
        inflateLayout();
        initUI();
        initData();
    }

    private void inflateLayout() {
        try {
            // The layout is attached to this view itself, so the five keys become children of the
            // layer.
            LayoutInflater.from(getContext()).inflate(R.layout.view_keyboard_layer, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        topBtn = (TextView) findViewById(R.id.topPanel);
        cenBtn = (TextView) findViewById(R.id.centerPanel);
        leftBtn = (TextView) findViewById(R.id.leftPanel);
        rightBtn = (TextView) findViewById(R.id.rightPanel);
        bomBtn = (TextView) findViewById(R.id.botPannel);

        topBtn.setOnKeyListener(this);
        cenBtn.setOnKeyListener(this);
        leftBtn.setOnKeyListener(this);
        rightBtn.setOnKeyListener(this);
        bomBtn.setOnKeyListener(this);

        // Pressing right on the top key keeps focus on it instead of moving to a neighbouring
        // view.
        topBtn.setNextFocusRightId(topBtn.getId());

        topBtn.setOnFocusChangeListener(this);
        cenBtn.setOnFocusChangeListener(this);
        leftBtn.setOnFocusChangeListener(this);
        rightBtn.setOnFocusChangeListener(this);
        bomBtn.setOnFocusChangeListener(this);

        // Each spring drives both scale axes of its key, so the key grows evenly as the spring
        // value moves.
        sp1=springSystem.createSpring();
        sp1.addListener(new Performer(topBtn,View.SCALE_X));
        sp1.addListener(new Performer(topBtn,View.SCALE_Y));

        sp2=springSystem.createSpring();
        sp2.addListener(new Performer(cenBtn,View.SCALE_X));
        sp2.addListener(new Performer(cenBtn,View.SCALE_Y));


        sp3=springSystem.createSpring();
        sp3.addListener(new Performer(leftBtn,View.SCALE_X));
        sp3.addListener(new Performer(leftBtn,View.SCALE_Y));

        sp4=springSystem.createSpring();
        sp4.addListener(new Performer(rightBtn,View.SCALE_X));
        sp4.addListener(new Performer(rightBtn,View.SCALE_Y));

        sp5=springSystem.createSpring();
        sp5.addListener(new Performer(bomBtn,View.SCALE_X));
        sp5.addListener(new Performer(bomBtn,View.SCALE_Y));

    }

    private void initData() {
        // Default letters A to E, one per key, shown until setData is called with other data.
        mData = new KeyboardItemEntity("A", "B", "C", "D", "E");
        setData(mData);
    }

    /**
     * Replaces the stored entity and refreshes every key, so data must not be null because its
     * getters are called directly. Focus then moves to the center key, so each new set of letters
     * starts there.
     */
    public void setData(KeyboardItemEntity data) {
        mData = data;
        initBtn(topBtn, data.getTopText());
        initBtn(cenBtn, data.getCenterText());
        initBtn(leftBtn, data.getLeftText());
        initBtn(rightBtn, data.getRightText());
        initBtn(bomBtn, data.getBottomText());
        cenBtn.requestFocus();
    }

    /**
     * Null or empty text hides the key with GONE, so it takes no space and cannot take focus; for
     * example, an entity with an empty bottom text gives a four-key layer.
     */
    private void initBtn(TextView btn, String data) {
        if (TextUtils.isEmpty(data)) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setText(data);
            btn.setVisibility(View.VISIBLE);
        }
    }

    public void appearWithAnimation(boolean needCenter) {
        setVisibility(VISIBLE);
        requestFocus();
    }

    public void disappearWithAnimation(boolean needCenter) {
        setVisibility(GONE);
    }

    /**
     * Only key-down events are handled. Enter and D-pad center send the focused key's text to the
     * listener but return false, so the event is not consumed. Back returns the listener's onBack
     * result, which lets the listener decide whether the layer consumes it; with no listener every
     * key returns false.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean isKeyProceed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                if (mOnLayerKeyWorkListener != null) {
                    mOnLayerKeyWorkListener.onKeyClick(((TextView)v).getText().toString());;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (mOnLayerKeyWorkListener != null) {
                    isKeyProceed = mOnLayerKeyWorkListener.onBack(this);
                }
                break;
            }
        }
        return isKeyProceed;
    }



    public void setOnLayerKeyWorkListener(OnLayerKeyWordListener onLayerKeyWorkListener) {
        mOnLayerKeyWorkListener = onLayerKeyWorkListener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Spring sp=null;
        // Maps the view id to its spring; an id outside the five keys leaves sp null, and nothing
        // happens.
        switch(v.getId()){
            case R.id.topPanel:
                sp=sp1;
                break;
            case R.id.centerPanel:
                sp=sp2;
                break;
            case R.id.leftPanel:
                sp=sp3;
                break;
            case R.id.rightPanel:
                sp=sp4;
                break;
            case R.id.botPannel:
                sp=sp5;
                break;
        }
        if(sp!=null){
            // Gaining focus resets the spring to scale 1 at rest, then animates toward 1.1, so a
            // key always grows from its normal size.
            if(hasFocus){
                sp.setVelocity(0);
                sp.setCurrentValue(1);
                sp.setEndValue(1.1);
            }else{

                // Losing focus only changes the target, so the spring settles back to 1 from
                // wherever it is now, even partway through growing.
                sp.setEndValue(1);
            }


        }
    }

}
