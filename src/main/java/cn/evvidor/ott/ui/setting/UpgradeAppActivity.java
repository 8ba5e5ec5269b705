/*
 * Shows an upgrade dialog over a blurred snapshot for an AppUpdateBean passed in the launching
 * intent's bundle. setUI reads the bundle, applies the chan theme and hides Cancel for mandatory
 * updates; setDate then adds the version and size to the title. When a button gains or loses
 * focus, its background comes from imgId and its text color changes. Clicks are reported through
 * UmengHelper before the app is installed or the dialog closes. For a mandatory update, Install
 * keeps the dialog open and Back exits the whole app.
 */
package cn.evvidor.ott.ui.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.AppUpdateBean;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.Utils;

import com.umeng.analytics.MobclickAgent;

public class UpgradeAppActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private TextView tv_name;
    private TextView update_z_line;
    private TextView title;
    private Button installBtn;
    private Button cancelBtn;
    private ImageView blur_bg;
    private AppUpdateBean updateBean;
    private RelativeLayout dialog;
    private RelativeLayout title2_ll;

    private CFocusView focusView;
    private Bitmap blurBitmap;

    /**
     * Order matters to onFocusChange: 0 and 1 are Install unfocused and focused, 2 and 3 are
     * Cancel unfocused and focused; the chan theme replaces the array with the same layout.
     */
    private int[] imgId = new int[]{
            R.drawable.pop_btnleft_a,
            R.drawable.pop_btnleft_b,
            R.drawable.pop_btnright_a,
            R.drawable.pop_btnright_b
    };
    /**
     * Text color for an unfocused button; the chan theme replaces it in setUI.
     */
    private int slectColor = R.color.upgrade_dialog_btn_unfocus_textcolor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app_layout);
        setUI();
        // Must follow setUI, which fills updateBean from the intent bundle.
        setDate();
    }

    private void setDate() {
        if (updateBean != null) {
            // Appends to the title text from the layout: a latest version of 2.1 gives that text
            // followed by "2.1(", the formatted file size and ")".
            title.setText(title.getText() + updateBean.getLatestVersion() + "(" + Utils.FormetFileSize(updateBean.getFileSize()) + ")");
            if (updateBean.getVerDesc() != null) {
                tv_name.setText(updateBean.getVerDesc());
            }
        }


    }

    private void setUI() {
        dialog = (RelativeLayout) findViewById(R.id.dialog);
        title = (TextView) findViewById(R.id.title);
        title2_ll = (RelativeLayout) findViewById(R.id.title2_ll);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setMovementMethod(new ScrollingMovementMethod());
        blur_bg = (ImageView) findViewById(R.id.blur_bg);
        installBtn = (Button) findViewById(R.id.installBtn);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        focusView = (CFocusView) findViewById(R.id.focus);
        update_z_line = (TextView) findViewById(R.id.update_z_line);
        if (App.appType == AppType.chan){
            slectColor = R.color.white3;
            installBtn.setTextColor(getResources().getColor(slectColor));
            cancelBtn.setTextColor(getResources().getColor(slectColor));
            dialog.setBackgroundResource(R.drawable.chan_pop_panel_bg);
            imgId = new int[]{
                    R.drawable.chan_pop_btnleft_a,
                    R.drawable.chan_pop_btnleft_b,
                    R.drawable.chan_pop_btnright_a,
                    R.drawable.chan_pop_btnright_b
            };
        }
        Bundle bundle = getIntent().getBundleExtra("activity_bundle_extra");
        // If the bundle extra is missing, the resulting exception is caught and updateBean stays
        // null. The dialog then shows only the layout text, and Install neither installs nor
        // closes it.
        try {
            updateBean = (AppUpdateBean) bundle.getSerializable("updatebean");
            blurBitmap = bundle.getParcelable("bitmap");
            blur_bg.setImageBitmap(blurBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A mandatory value of 1 removes Cancel and its divider and shows the second title block.
        if (updateBean != null && updateBean.getMandatory() == 1) {
            update_z_line.setVisibility(View.GONE);
            cancelBtn.setVisibility(View.GONE);
            title2_ll.setVisibility(View.VISIBLE);
        }

        installBtn.setOnFocusChangeListener(this);
        cancelBtn.setOnFocusChangeListener(this);
        installBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Both focus listeners are registered before this call, so Install starts with its focused
        // background and white text.
        installBtn.requestFocus();
    }

    protected void onDestroy() {
        super.onDestroy();
        // The image view is cleared before blurBitmap is recycled, so the view no longer holds the
        // recycled bitmap.
        if (blur_bg != null) {
            blur_bg.setImageResource(0);
            blur_bg = null;
        }
        // 释放位图资源
        Utils.recylceBitmap(blurBitmap);
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (v.equals(installBtn)) {
                v.setBackgroundResource(imgId[1]);
                installBtn.setTextColor(getResources().getColor(R.color.white));
            } else if (v.equals(cancelBtn)) {
                v.setBackgroundResource(imgId[3]);
                cancelBtn.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            if (v.equals(installBtn)) {
                v.setBackgroundResource(imgId[0]);
                installBtn.setTextColor(getResources().getColor(slectColor));
            } else if (v.equals(cancelBtn)) {
                v.setBackgroundResource(imgId[2]);
                cancelBtn.setTextColor(getResources().getColor(slectColor));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.installBtn:
                UmengHelper.upgradeSure(this);
                // With no bean, nothing is installed and the dialog stays open.
                if (updateBean != null) {
                    Utils.appInstall(UpgradeAppActivity.this, updateBean.getFilePath());
                }
                // A mandatory update keeps the dialog on screen after the installer starts.
                if (updateBean != null && updateBean.getMandatory() != 1) {
                    finish();
                }
                break;
            case R.id.cancelBtn:
                UmengHelper.upgradeCancel(this);
                finish();
                break;

            default:
                break;
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a mandatory update is handled here: the dialog closes, analytics is told the
        // process is ending and the app exits. Every other case is left to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (updateBean != null && updateBean.getMandatory() == 1) {
                finish();
                MobclickAgent.onKillProcess(this);
                App.getAppManager().AppExit(this);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
