/*
 * Hosts one of three settings fragments, chosen by a string extra in the launching intent, and
 * sets the header title to match. setUI runs before the fragment is built, so the fragment gets a
 * focus-highlight view that is already sized and offset; each fragment takes this shared focusView
 * in its constructor. onResume passes the label of the saved background choice to the general
 * fragment. Key presses go to the general or play fragment before normal handling, and the bitmap
 * loaded in setUI is recycled in onDestroy.
 */
package cn.evvidor.ott.ui.setting;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.ImageUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.SharePrefUtils;
import cn.evvidor.ott.utils.Utils;

/**
 * use for switch fragment
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Highlight frame shared with whichever fragment onCreate creates; its rect and offset are set
     * in setUI.
     */
    private CFocusView focusView;
    private Intent mIntent;
    private GeneralSettingFragment generalSettingFragment;
    private PlaySettingFragment playSettingFragment;
    private TextView textView;
    private ImageView ver_line;

    /**
     * Read in setUI only so its height can set the focus offset; it is released in onDestroy.
     */
    private Bitmap bm;
    private AppDownLoadFragment appDownLoadFragment;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_layout);
        setUI();
        initBackGround();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        mIntent = getIntent();
        /* 接收 */
        String param = mIntent.getStringExtra("activity_load_fragment_extra");
        // A missing or empty extra leaves the content area empty, and the transaction is never
        // committed.
        if (TextUtils.isEmpty(param)) {
            Lg.e("start SettingsActivity params is invalid.");
        } else {
            // Matching ignores case; a non-empty value that matches none of the three names
            // commits an empty transaction and leaves the layout's title text unchanged.
            if (param.equalsIgnoreCase("general_setting_fragment")) {
                textView.setText(getResources().getString(R.string.general_setting));
                generalSettingFragment = new GeneralSettingFragment(focusView);
                fragmentTransaction.add(R.id.content, generalSettingFragment);
            } else if (param.equalsIgnoreCase("play_setting_fragment")) {
                textView.setText(getResources().getString(R.string.play_setting));
                playSettingFragment = new PlaySettingFragment(focusView);
                fragmentTransaction.add(R.id.content, playSettingFragment);
            } else if (param.equalsIgnoreCase("app_download_fragment")) {
                textView.setText(getResources().getString(R.string.app_download_setting));
                appDownLoadFragment = new AppDownLoadFragment(focusView);
                fragmentTransaction.add(R.id.content, appDownLoadFragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null!= generalSettingFragment){
            // SETTING_IMG_BG holds the index that UpdateHomeBGActivity saves on click, and -1
            // means nothing is saved. The bounds check keeps the array access valid: a stored 2
            // with five labels shows valuesResources[2], and a stored 7 changes nothing.
            int img =SharePrefUtils.getInt("SETTING_IMG_BG",-1);
            if(img>-1 && img<App.valuesResources.length){
                generalSettingFragment.setTextPos(App.valuesResources[img]);
            }
        }
    }

    private void setUI() {
        ver_line = (ImageView) findViewById(R.id.ver_line);
        textView = (TextView) findViewById(R.id.title);
        if (App.appType == AppType.chan){
            ver_line.setBackgroundResource(R.drawable.rectangle_list_chan);
            textView.setTextColor(this.getResources().getColor(R.color.setting_fankui_color4));
        }
        focusView = (CFocusView) findViewById(R.id.focusView);
        focusView.setNew(new Rect(DisplayUtils.getPxAdaptValueBaseOnHDpi(750), DisplayUtils.getPxAdaptValueBaseOnHDpi(220),
                DisplayUtils.getPxAdaptValueBaseOnHDpi(1620), DisplayUtils.getPxAdaptValueBaseOnHDpi(300)), true);
        focusView.setTag(true);
        focusView.setImageResource(R.color.transparent);
        focusView.setScaleX(1);
        focusView.setScaleY(1);
        if (App.appType == AppType.chan){
            bm = ImageUtils.ReadBitmapById(this, R.drawable.user_message_focus_chan);
        }
        else {
            bm = ImageUtils.ReadBitmapById(this, R.drawable.user_message_focus);
        }
        // Integer math scales 6/338 of the bitmap height: a 338 px image gives 6 before DPI
        // adaptation, and any height below 57 gives 0.
        int setting_focuseOffSet = DisplayUtils.getPxAdaptValueBaseOnHDpi(bm.getHeight() * 6 / 338);
        focusView.setFocusOffset(setting_focuseOffSet);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At most one of these two fields is set in a given instance. The app download fragment
        // gets no keys, and the fragment's result is ignored because super always decides the
        // return value.
        if (null != generalSettingFragment) {
            generalSettingFragment.onKeyDown(keyCode, event);
        } else if (null != playSettingFragment) {
            playSettingFragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageEnd() {

    }

    protected void onDestroy() {
        super.onDestroy();
        Utils.recylceBitmap(bm);
    }
}
