/*
 * A message screen with a three-entry side menu and a clear button. onCreate first runs goToHome,
 * which binds views and listeners and prepares the clear icons, and then loadIntentParams, which
 * fills the menu. Every menu selection shows the same PlayRecordFragment, created once with
 * "message". onFragmentVisibilityChanged stores whether the list has data and toggles the clear
 * button against the tip view. Confirming the delete dialog clears the fragment's data and hides
 * the button.
 */
package cn.braletor.ott.app.user;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.fragment.PlayRecordFragment;
import cn.braletor.ott.bean.Menu;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.MenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, MenuView.OnItemSelectedListener {
    private TextView headTitleView;
    private MenuView menuView;

    private View clearTipView, emptyView;
    private Button clearButton;
    private Drawable focusDrawable, normalDrawable;
    private List<Menu> menus;

    private boolean hasData;

    private PlayRecordFragment messageFragment;//我的消息模块

    private DeleteRecordDialog deleteDialog;
    private final int tabAll = 0; //全部消息
    private final int tabPromotion = 1;//优惠活动
    private final int tabContent = 2;//内容推送
    /**
     * Handed to the menu as its default selection, then overwritten with each selected position.
     */
    private int selectedIndex =0;//默认选中项

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        goToHome();
        loadIntentParams();
    }


    private void loadIntentParams() {
        // Uses normalDrawable, whose bounds goToHome sets; setCompoundDrawables draws with the
        // bounds already set, so goToHome must run first.
        clearButton.setCompoundDrawables(normalDrawable, null, null, null);
        menus = new ArrayList<>();
        menus.add(new Menu("全部消息"));
        menus.add(new Menu("优惠活动"));
        menus.add(new Menu("内容推送"));

        menuView.setData(menus);

    }

    private void goToHome() {

        initBackground();

        headTitleView = (TextView) findViewById(R.id.tv_headtitle);
        clearTipView = findViewById(R.id.ll_clear_tip);
        emptyView = findViewById(R.id.rl_empty);
        clearButton = (Button) findViewById(R.id.clear_button);
        clearButton.setOnFocusChangeListener(this);
        clearButton.setOnClickListener(this);

        menuView = (MenuView) findViewById(R.id.v_menu);
        menuView.setOnItemSelectedListener(this);
        menuView.setDefaultSelection(selectedIndex);

        focusDrawable = getResources().getDrawable(R.drawable.clear_focus);
        // Both icons get an explicit 35x35 scaled bound because setCompoundDrawables, unlike the
        // intrinsic-bounds variant, does not size them.
        focusDrawable.setBounds(0, 0, DimenUtils.scale(35), DimenUtils.scale(35));
        normalDrawable = getResources().getDrawable(R.drawable.clear_normal);
        normalDrawable.setBounds(0, 0, DimenUtils.scale(35), DimenUtils.scale(35));

    }



    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    public void onEventMainThread(String event) {

    }

    private void updateClearButton() {
        // The button and the tip are exclusive: with data the button shows and the tip hides,
        // without data the reverse.
        clearButton.setVisibility(hasData ? View.VISIBLE : View.GONE);
        clearTipView.setVisibility(hasData ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_button:

                // The dialog and its listener are built once and reused on later clicks; only the
                // message is set again each time.
                if (deleteDialog == null) {
                    deleteDialog = new DeleteRecordDialog(this, new DeleteRecordDialog.OnSureClickListener() {
                        @Override
                        public void onSure() {
                            hasData = false;
                            // messageFragment is made when a menu item is selected (onItemSelected).
                            messageFragment.clearAllData();
                            clearButton.setVisibility(View.GONE);
                        }
                    });
                }
                deleteDialog.setMessage(String.format("确认将%s全部清空？", "我的消息"));
                deleteDialog.show();
                break;
        }
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, final int position) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        // One fragment serves all three positions: it is added once, tagged with the position that
        // first created it, and later selections only show it again.
        if (messageFragment == null) {
            messageFragment = PlayRecordFragment.newInstance("message");
            fragmentTransaction.add(R.id.rl_content, messageFragment, String.valueOf(position));
        }
        fragmentTransaction.show(messageFragment);
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved, at the cost of that change possibly not being restored.
        fragmentTransaction.commitAllowingStateLoss();
        selectedIndex = position;
    }

    /** The fragment's list was shown (VISIBLE) or emptied (GONE): the clear button follows it. */
    public void onFragmentVisibilityChanged(int visibility, Fragment fragment) {
        // Any value other than VISIBLE, such as GONE or INVISIBLE, counts as no data.
        hasData = visibility == View.VISIBLE;
        updateClearButton();
    }

}
