/*
 * Shows a four-row settings menu over the player: clarity, aspect ratio, smart encoding and
 * favourite state. Each row is a button whose label cycles through a short option list. The
 * constructor sets the option texts and the starting favourite index. onCreate binds the views,
 * themes them for the chan build and restores the stored clarity, aspect and encoding indexes from
 * SharePrefUtils. Focus changes record the current row in focuseNum. Left and right keys then call
 * changeItem, which steps that row's index with wrap-around, relabels its button and, for every
 * row but clarity, reports the new choice to DialogHiddenCallback.
 */
package cn.evvidor.ott.ui.player.widgets;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.ui.widgets.CButton;
import cn.evvidor.ott.ui.widgets.CDialog;
import cn.evvidor.ott.ui.widgets.CLinearLayout;
import cn.evvidor.ott.ui.widgets.CTextView;
import cn.evvidor.ott.utils.SharePrefUtils;

/**
 * 播放页菜单弹窗
 * 
 */
public class PlayerMenuDialog extends CDialog implements View.OnFocusChangeListener {
    /**
     * Index of the focused row, 0 to 3. It is set in onFocusChange and read by changeItem to pick
     * which option list a key press steps through.
     */
    private int focuseNum = 0;
    /**
     * Row buttons in display order. They are filled in onCreate, so changeItem and the change*
     * methods need the dialog to have been created first.
     */
    private CButton[] btn = new CButton[4];
    private String[] definition;
    private String[] screenType;
    private String[] smartEncode;
    private String[] collection;
    private DialogHiddenCallback callback;
    /**
     * Current index into definition; the other three *_pos fields do the same for screenType,
     * smartEncode and collection.
     */
    private int defini_pos = 0;
    private int screen_pos = 0;
    private int smart_pos = 0;
    private int coll_pos = 0;
    private CLinearLayout con_lay;
    private CTextView tv1, tv2, tv3, tv4;

    private Context context;

    public PlayerMenuDialog(Context context, int theme, int isCollected, DialogHiddenCallback callback) {
        super(context, theme);
        setContentView(R.layout.player_menu_dialog_lay);
        this.context = context;
        setUI();
        this.callback = callback;
        // isCollected is used directly as the index into collection, so it must be 0 or 1;
        // onCreate labels the fourth button with it.
        coll_pos = isCollected;
        setCanceledOnTouchOutside(false);
        // When the stored aspect index is 1, the listener is told to switch screen mode already at
        // construction, before the dialog is shown; onCreate reports the stored value again
        // through changeScreen.
        if (SharePrefUtils.getInt("SETTING_VIDEO_PROPORTION", 0) == 1) {
            this.callback.changeScreen(1);
        }
    }

    /**
     * Builds the option texts for each row. Index 0 of each array is what the callbacks receive as
     * 0, and index 1 as 1. It reads the context field, so it runs after that field is assigned.
     */
    private void setUI() {
        this.definition = new String[] { "默认", context.getString(R.string.play_definition2) };
        this.screenType = new String[] { context.getString(R.string.aspect_ratio_y), "16:9" };
        this.smartEncode = new String[] { context.getString(R.string.play_open), context.getString(R.string.play_close) };
        this.collection = new String[] { context.getString(R.string.video_details_collection_w), context.getString(R.string.video_details_collection_y) };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.con_lay = (CLinearLayout) findViewById(R.id.player_set_content_lay);
        this.tv1 = (CTextView) findViewById(R.id.player_set_tv1);
        this.tv2 = (CTextView) findViewById(R.id.player_set_tv2);
        this.tv3 = (CTextView) findViewById(R.id.player_set_tv3);
        this.tv4 = (CTextView) findViewById(R.id.player_set_tv4);
        this.btn[0] = (CButton) findViewById(R.id.player_set_btn1);
        this.btn[1] = (CButton) findViewById(R.id.player_set_btn2);
        this.btn[2] = (CButton) findViewById(R.id.player_set_btn3);
        this.btn[3] = (CButton) findViewById(R.id.player_set_btn4);
        // The chan build gets its own background, translucent white labels (alpha 0x44) and its
        // own button selector; other builds keep the layout's styling.
        if (App.appType == AppType.chan) {
            this.con_lay.setBackgroundResource(R.drawable.player_setting_bg);
            tv1.setTextColor(0x44ffffff);
            tv2.setTextColor(0x44ffffff);
            tv3.setTextColor(0x44ffffff);
            tv4.setTextColor(0x44ffffff);
            btn[0].setTextColor(0x44ffffff);
            btn[1].setTextColor(0x44ffffff);
            btn[2].setTextColor(0x44ffffff);
            btn[3].setTextColor(0x44ffffff);
            btn[0].setBackgroundResource(R.drawable.player_chan_setting_btn_selector);
            btn[1].setBackgroundResource(R.drawable.player_chan_setting_btn_selector);
            btn[2].setBackgroundResource(R.drawable.player_chan_setting_btn_selector);
            btn[3].setBackgroundResource(R.drawable.player_chan_setting_btn_selector);

        }

        // The dialog listens to focus on all four buttons so it can track the current row and
        // recolor the labels.
        this.btn[0].setOnFocusChangeListener(this);
        this.btn[1].setOnFocusChangeListener(this);
        this.btn[2].setOnFocusChangeListener(this);
        this.btn[3].setOnFocusChangeListener(this);
        // The favourite row is labelled from the constructor argument. The other three rows are
        // restored from stored settings by the calls below, and the aspect and encoding calls also
        // fire their callbacks.
        this.btn[3].setText(collection[coll_pos]);
        changeDefini();
        changeScreen();
        changeSmart();
    }

    /**
     * Steps the focused row's option forward when add is true and backward otherwise, wrapping at
     * both ends. With two options, moving forward from 1 gives 2, which wraps to 0; moving back
     * from 0 gives -1, which wraps to 1. Clarity only changes its label. The aspect, encoding and
     * favourite rows then report 0 for the first option and 1 for any other through the callback.
     */
    public void changeItem(boolean add) {

        if (add) { // 切换数据往后
            if (focuseNum == 0) {
                defini_pos++;
                if (defini_pos >= definition.length) {
                    defini_pos = 0;
                }
                btn[0].setText(definition[defini_pos]);

            } else if (focuseNum == 1) {
                screen_pos++;
                if (screen_pos >= screenType.length) {
                    screen_pos = 0;
                }
                btn[1].setText(screenType[screen_pos]);
                if (screen_pos == 0) {
                    callback.changeScreen(0);
                } else {
                    callback.changeScreen(1);
                }

            } else if (focuseNum == 2) {
                smart_pos++;
                if (smart_pos >= smartEncode.length) {
                    smart_pos = 0;
                }
                btn[2].setText(smartEncode[smart_pos]);
                if (smart_pos == 0) {
                    callback.changeSmartCode(0);
                } else {
                    callback.changeSmartCode(1);
                }
            } else {
                // Any focus index other than 0, 1 or 2 lands here and steps the favourite row.
                coll_pos++;
                if (coll_pos >= collection.length) {
                    coll_pos = 0;
                }
                btn[3].setText(collection[coll_pos]);
                if (coll_pos == 0) {
                    callback.getCollect(0);
                } else {
                    callback.getCollect(1);
                }
            }

        } else { // 切换数据往前
            if (focuseNum == 0) {
                defini_pos--;
                if (defini_pos < 0) {
                    defini_pos = definition.length - 1;
                }
                btn[0].setText(definition[defini_pos]);
            } else if (focuseNum == 1) {
                screen_pos--;
                if (screen_pos < 0) {
                    screen_pos = screenType.length - 1;
                }
                btn[1].setText(screenType[screen_pos]);
                if (screen_pos == 0) {
                    callback.changeScreen(0);
                } else {
                    callback.changeScreen(1);
                }

            } else if (focuseNum == 2) {
                smart_pos--;
                if (smart_pos < 0) {
                    smart_pos = smartEncode.length - 1;
                }
                btn[2].setText(smartEncode[smart_pos]);
                if (smart_pos == 0) {
                    callback.changeSmartCode(0);
                } else {
                    callback.changeSmartCode(1);
                }
            } else {
                coll_pos--;
                if (coll_pos < 0) {
                    coll_pos = collection.length - 1;
                }
                btn[3].setText(collection[coll_pos]);
                if (coll_pos == 0) {
                    callback.getCollect(0);
                } else {
                    callback.getCollect(1);
                }
            }
        }
    }

    /**
     * On chan builds a focused button turns white, along with the text view of the same row; other
     * builds use an opaque blue. Losing focus restores translucent or plain white text. The
     * focused button also sets focuseNum, and any view other than the first three counts as row 3.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (App.appType == AppType.chan) {
                ((CButton) v).setTextColor(Color.WHITE);
                if (v == btn[0]) {
                    this.tv1.setTextColor(Color.WHITE);
                } else if (v == btn[1]) {
                    this.tv2.setTextColor(Color.WHITE);
                } else if (v == btn[2]) {
                    this.tv3.setTextColor(Color.WHITE);
                } else if (v == btn[3]) {
                    this.tv4.setTextColor(Color.WHITE);
                }
            } else {
                ((CButton) v).setTextColor(0xff0f88da);
            }

            if (v == btn[0]) {
                focuseNum = 0;
            } else if (v == btn[1]) {
                focuseNum = 1;
            } else if (v == btn[2]) {
                focuseNum = 2;
            } else {
                focuseNum = 3;
            }
        } else {
            if (App.appType == AppType.chan) {
                ((CButton) v).setTextColor(0x44ffffff);
                if (v == btn[0]) {
                    this.tv1.setTextColor(0x44ffffff);
                } else if (v == btn[1]) {
                    this.tv2.setTextColor(0x44ffffff);
                } else if (v == btn[2]) {
                    this.tv3.setTextColor(0x44ffffff);
                } else if (v == btn[3]) {
                    this.tv4.setTextColor(0x44ffffff);
                }
            } else {
                ((CButton) v).setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Restores the encoding row from its stored setting and treats a negative value as the last
     * option. It then labels the button from that index and reports 0 or 1 to the callback.
     */
    public void changeSmart() {
        smart_pos = SharePrefUtils.getInt("SETTING_VIDEO_SWICH", 0);
        if (smart_pos < 0) {
            smart_pos = smartEncode.length - 1;
        }
        btn[2].setText(smartEncode[smart_pos]);
        if (smart_pos == 0) {
            callback.changeSmartCode(0);
        } else {
            callback.changeSmartCode(1);
        }
    }

    /**
     * Same pattern as changeSmart, applied to the aspect row with the stored proportion setting. A
     * stored 0 reports screen mode 0; any other index reports 1.
     */
    public void changeScreen() {
        // 查找本地数据记录
        screen_pos = SharePrefUtils.getInt("SETTING_VIDEO_PROPORTION", 0);
        if (screen_pos < 0) {
            screen_pos = screenType.length - 1;
        }
        btn[1].setText(screenType[screen_pos]);
        if (screen_pos == 0) {
            callback.changeScreen(0);
        } else {
            callback.changeScreen(1);
        }
    }

    /**
     * Restores the clarity label from its stored setting; unlike the other rows it does not notify
     * the callback.
     */
    public void changeDefini() {
        // 查找本地数据记录
        defini_pos = SharePrefUtils.getInt("SETTING_VIDEO_CLARITY", 0);
        if (defini_pos < 0) {
            defini_pos = definition.length - 1;
        }
        btn[0].setText(definition[defini_pos]);
    }

    /**
     * Receives the dialog's choices: each method gets 0 when the first option of its row is
     * selected and 1 otherwise.
     */
    public interface DialogHiddenCallback {

        public void changeSmartCode(int pos);

        public void changeScreen(int pos);

        public void getCollect(int pos);

    }

    /**
     * Left steps the focused row backward and right steps it forward. The event still goes to the
     * superclass afterwards, so default handling runs too and decides the return value.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            changeItem(false);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            changeItem(true);
        }
        return super.onKeyDown(keyCode, event);
    }

}
