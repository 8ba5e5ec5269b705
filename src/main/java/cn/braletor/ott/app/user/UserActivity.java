/*
 * Hosts the user's personal page: a MenuView with six tabs and a content area that shows one
 * fragment per tab. onCreate maps an intent extra to the starting tab. Menu selection then drives
 * onItemSelected, which creates each fragment on first use and hides or shows fragments in a
 * single transaction. currentFragment and editMode are shared state. The menu key toggles edit
 * mode on the current fragment, back and tab changes leave it, and the clear button with its
 * dialog wipes the current fragment's data. Fragments report through onFragmentVisibilityChanged
 * whether to show the empty view. The onEventMainThread handlers refresh the header or reload a
 * matching fragment.
 */
package cn.braletor.ott.app.user;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.fragment.CarouselCollectFragment;
import cn.braletor.ott.app.user.fragment.LabelSubscribeFragment;
import cn.braletor.ott.app.user.fragment.PlayRecordFragment2;
import cn.braletor.ott.app.user.fragment.SpecialFragment;
import cn.braletor.ott.app.user.widgets.BaseView;
import cn.braletor.ott.bean.Menu;
import cn.evvidor.ott.bean.UpdateCollectEvent;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.MenuView;
import cn.braletor.ott.livebean.UserStateEvent;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener , MenuView.OnItemSelectedListener {

    private TextView titleView, nameView;
    private ImageView avatarView;
    private MenuView menuView;
    private LinearLayout clearTipLayout;

    private List<Menu> menus;

    private Drawable focusDrawable, normalDrawable;

    /**
     * Set only by onItemSelected and null before the first selection. It is typed by
     * BaseView.MyView so the edit-mode and clear calls work the same on every tab.
     */
    private BaseView.MyView currentFragment;
    /**
     * True while the current fragment shows its edit UI. It is reset on back, on a tab change, on
     * a confirmed clear, and when the current fragment reports it is not visible.
     */
    private boolean editMode;
    private DeleteRecordDialog deleteDialog;
    /**
     * Each fragment is created lazily on first selection of its tab, then kept and only hidden or
     * shown afterwards.
     */
    private PlayRecordFragment2 historyFragment,videoCollectFragment;
    private SpecialFragment topicCollectFragment;
    private CarouselCollectFragment carouselRecordFragment;
    private LabelSubscribeFragment personFollowFragment,labelFollowFragment;

    /**
     * These indices must match the order of menus in initMenu and the positions chosen in
     * onCreate. Reordering one without the others would show the wrong fragment under a title.
     */
    private final int historyTab = 0, videoCollectTab = 1, topicCollectTab = 2, carouselRecordTab = 3, personFollowTab = 4, labelFollowTab = 5;
    /**
     * Starts at -1 so the first selection, even of tab 0, passes the currentPosition != position
     * check in onItemSelected.
     */
    private int currentPosition = -1;
    private Button clearButton;

    private View emptyView;
    private TextView emptyTipView;
    private String[] emptyTips;

    private int initialPosition = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // The extra is matched ignoring case. For example, "LABEL_FOLLOW" yields 5, and a missing
        // or unknown value falls back to tab 0.
        String loadFragment = getIntent().getStringExtra("activity_load_fragment_extra");
        if("history".equalsIgnoreCase(loadFragment)){
            initialPosition = 0;
        }else if("video_collect".equalsIgnoreCase(loadFragment)){
            initialPosition = 1;
        }else if("topic_collect".equalsIgnoreCase(loadFragment)){
            initialPosition = 2;
        }else if("carousel_record".equalsIgnoreCase(loadFragment)){
            initialPosition = 3;
        }else if("person_follow".equalsIgnoreCase(loadFragment)){
            initialPosition = 4;
        }else if("label_follow".equalsIgnoreCase(loadFragment)){
            initialPosition = 5;
        }else{
            initialPosition = 0;
        }

        // initViews must run first. refreshUserInfo writes into nameView and avatarView, and
        // initMenu uses clearButton and normalDrawable, all of which initViews assigns.
        initViews();
        refreshUserInfo();
        initMenu();
    }

    private void initViews() {
        initBackground();
        titleView = (TextView) findViewById(R.id.tv_headtitle);
        nameView = (TextView) findViewById(R.id.tv_name);
        clearTipLayout = (LinearLayout) findViewById(R.id.ll_clear_tip);
        emptyView = findViewById(R.id.rl_empty);
        emptyTipView = (TextView) findViewById(R.id.tv_emptytip);
        avatarView = (ImageView) findViewById(R.id.iv_pic);
        clearButton = (Button) findViewById(R.id.clear_button);

        clearButton.setOnFocusChangeListener(this);
        clearButton.setOnClickListener(this);

        menuView = (MenuView) findViewById(R.id.v_menu);
        menuView.setOnItemSelectedListener(this);
        // Receives the tab chosen in onCreate from the intent extra.
        menuView.setDefaultSelection(initialPosition);
        // Border key events go only to the play-record and label-subscribe fragments, which can
        // handle them. For any other tab, or before a fragment exists, the listener returns false.
        menuView.setOnInBorderKeyEventListener(new MenuView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int focusDirection, KeyEvent event) {
                if(currentFragment!=null && currentFragment instanceof PlayRecordFragment2){
                    return ((PlayRecordFragment2)currentFragment).onInBorderKeyEvent(direction, focusDirection, event);
                }else if(currentFragment!=null && currentFragment instanceof LabelSubscribeFragment){
                    return ((LabelSubscribeFragment)currentFragment).onInBorderKeyEvent(direction, focusDirection, event);
                }
                return false;
            }
        });

        focusDrawable = getResources().getDrawable(R.drawable.clear_focus);
        // Both icons get the same 35-unit scaled bounds. setCompoundDrawables draws only with
        // bounds already set, unlike setCompoundDrawablesWithIntrinsicBounds.
        focusDrawable.setBounds(0, 0, DimenUtils.scale(35), DimenUtils.scale(35));
        normalDrawable = getResources().getDrawable(R.drawable.clear_normal);
        normalDrawable.setBounds(0, 0, DimenUtils.scale(35), DimenUtils.scale(35));
    }

    private void initMenu() {
        // Starts with the unfocused icon, matching the colour onFocusChange uses when focus is
        // lost.
        clearButton.setCompoundDrawables(normalDrawable, null, null, null);
        menus = new ArrayList<>();
        menus.add(new Menu("观看记录"));
        menus.add(new Menu("节目收藏"));
        menus.add(new Menu("专题收藏"));
        menus.add(new Menu("联播收藏"));
        menus.add(new Menu("人物关注"));
        menus.add(new Menu("标签订阅"));
        // The list order defines the tab positions used by onItemSelected, the dialog message and
        // the empty-tip fallback.
        menuView.setData(menus);

        // The tip array is indexed by tab position in onFragmentVisibilityChanged. Tabs past its
        // end get a message built from the menu name instead.
        emptyTips = getResources().getStringArray(R.array.my_empty_tip);
    }

    private void refreshUserInfo() {
        // A logged-in user with an empty nickname gets a placeholder name, and guests get a fixed
        // guest label. The avatar is requested in both cases, with the default drawable passed to
        // the loader.
        if (BaseApplication.userLoggedIn) {
            nameView.setText(TextUtils.isEmpty(BaseApplication.nickname) ? "未知" : BaseApplication.nickname);
        } else {
            nameView.setText("访客");
        }
        ImageLoader2.getInstance().displayImage(BaseApplication.portraitUrl, R.drawable.my_user_avatar_100, avatarView);
    }


    public void onEventMainThread(UserStateEvent msg)
    {
        if (msg == null){
            LogUtils2.logError("TAG"," event is null.");
        } else {
            // Any non-null user state change re-renders the header from BaseApplication's current
            // values.
            refreshUserInfo();
        }

    }

    public void onEventMainThread(UpdateCollectEvent event)
    {
        if (event == null){
            LogUtils2.logError("TAG"," event is null.");
        } else {
            // Collect types are not tab indices. Type 6 reloads the carousel tab (index 3), and
            // types 1 to 5 reload the other tabs. Only fragments already created are reloaded, and
            // unknown types are ignored.
            switch (event.getCollectType()){
                case 1:
                    if(historyFragment != null){
                        historyFragment.loadFirstPage();
                    }
                    break;
                case 2:
                    if(videoCollectFragment != null){
                        videoCollectFragment.loadFirstPage();
                    }
                    break;
                case 3:
                    if(topicCollectFragment != null){
                        topicCollectFragment.loadFirstPage();
                    }
                    break;
                case 4:
                    //人物关注
                    if(personFollowFragment != null){
                        personFollowFragment.loadFirstPage();
                    }
                    break;
                case 5:
                    //标签订阅
                    if(labelFollowFragment != null){
                        labelFollowFragment.loadFirstPage();
                    }
                    break;
                case 6:
                    if(carouselRecordFragment != null){
                        // The carousel fragment is reloaded with refresh, while the others restart
                        // from their first page.
                        carouselRecordFragment.refresh();
                    }
                    break;
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // With a fragment shown, the menu key is always consumed. Edit mode flips only when the
        // empty view is absent or hidden, so an empty list never enters edit mode.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentFragment != null) {
                if(emptyView == null || emptyView.getVisibility()!=View.VISIBLE) {
                    editMode = !editMode;
                    currentFragment.showEditMode(editMode);
                    updateEditButtons();
                }
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back leaves edit mode and consumes the key. Outside edit mode it falls through to
            // super.
            if (currentFragment != null) {
                if (editMode) {
                    editMode = false;
                    currentFragment.showEditMode(false);
                    updateEditButtons();
                    return true;
                }
            }
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN){
            // On a label-subscribe tab, left at the fragment's left edge moves the menu selection
            // back to the current tab and consumes the key. Away from the edge it returns false
            // without calling super.
            if(currentFragment != null && currentFragment instanceof LabelSubscribeFragment ){
                boolean atLeftEdge = ((LabelSubscribeFragment)currentFragment).isAtLeftEdge();
                if(atLeftEdge){
                    menuView.getRvMenu().setSelection(currentPosition);
                }
                return atLeftEdge;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Swaps the clear button's text colour and icon together so the focused look uses the
        // white text and focus drawable.
        switch (v.getId()) {
            case R.id.clear_button:
                if (hasFocus) {
                    clearButton.setTextColor(getResources().getColorStateList(R.color.white));
                    clearButton.setCompoundDrawables(focusDrawable, null, null, null);
                } else {
                    clearButton.setTextColor(getResources().getColorStateList(R.color.search_result_title_2));
                    clearButton.setCompoundDrawables(normalDrawable, null, null, null);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_button:
                // The dialog is built once and reused. Its confirm callback uses whatever
                // currentFragment is at confirm time, leaves edit mode and hides the button after
                // clearing.
                if (deleteDialog == null) {
                    deleteDialog = new DeleteRecordDialog(this, new DeleteRecordDialog.OnSureClickListener() {
                        @Override
                        public void onSure() {
                            editMode = false;
                            currentFragment.clearAllData();
                            clearButton.setVisibility(View.GONE);
                        }
                    });
                }
                // The confirmation text names the current tab through menus.get(currentPosition).
                deleteDialog.setMessage(String.format("确认将%s全部清空？", menus.get(currentPosition).getName()));
                deleteDialog.show();
                break;
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the selected tab before super. The saved value is -1 if the state was saved
        // before any tab was selected.
        int savedPosition = savedInstanceState.getInt("position");//界面发生变更Activity被意外销毁时，尝试恢复当前选中条目
        if(menuView.getRvMenu()!=null){
            menuView.getRvMenu().setSelection(savedPosition);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab position is written here.
        outState.putInt("position", currentPosition);
    }

    private void updateEditButtons() {
        // The clear button and the tip layout are shown mutually exclusively: the button in edit
        // mode, the tip otherwise.
        clearButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
        clearTipLayout.setVisibility(editMode ? View.GONE : View.VISIBLE);
    }

    public MenuView getMenuView(){
        return menuView;
    }

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        Log.i("TAG","onItemSelected:--"+position);
        // Reselecting the current tab is a no-op. On a real change, edit mode is closed on the
        // outgoing fragment first, so a hidden fragment never stays in edit mode.
        if (currentPosition != position) {
            if (editMode && currentFragment != null) {
                editMode = false;
                currentFragment.showEditMode(false);
                updateEditButtons();
            }
            // The title combines a fixed prefix with the selected menu's name.
            titleView.setText(String.valueOf("我的" + " - " + menus.get(position).getName()));
            // One transaction hides the old fragment and adds or shows the new one. Each fragment
            // is added once into rl_content with its position as the tag, for example "4" for the
            // person-follow tab.
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            if (currentFragment != null) {
                fragmentTransaction.hide((Fragment) currentFragment);
            }
            switch (position) {
                case historyTab:
                    // add runs only when the field is null, so the same fragment is never added
                    // twice. Later selections just show it again.
                    if (historyFragment == null) {
                        historyFragment = PlayRecordFragment2.newInstance("history");
                        fragmentTransaction.add(R.id.rl_content, historyFragment, String.valueOf(position));
                    }
                    fragmentTransaction.show(historyFragment);
                    currentFragment = historyFragment;
                    break;
                case topicCollectTab:
                    if (topicCollectFragment == null) {
                        topicCollectFragment = SpecialFragment.newInstance();
                        fragmentTransaction.add(R.id.rl_content, topicCollectFragment, String.valueOf(position));
                    }
                    fragmentTransaction.show(topicCollectFragment);
                    currentFragment = topicCollectFragment;
                    break;

                case videoCollectTab:
                    if (videoCollectFragment == null) {
                        videoCollectFragment = PlayRecordFragment2.newInstance("video_collect");
                        fragmentTransaction.add(R.id.rl_content, videoCollectFragment, String.valueOf(position));
                    }
                    fragmentTransaction.show(videoCollectFragment);
                    currentFragment = videoCollectFragment;
                    break;
                case carouselRecordTab:
                    if (carouselRecordFragment == null) {
                        carouselRecordFragment = CarouselCollectFragment.newInstance();
                        fragmentTransaction.add(R.id.rl_content, carouselRecordFragment, String.valueOf(position));
                    }
                    fragmentTransaction.show(carouselRecordFragment);
                    currentFragment = carouselRecordFragment;
                    break;
                case personFollowTab:
                    //人物关注
                    if (personFollowFragment == null) {
                        // Both follow tabs share LabelSubscribeFragment and differ only in the
                        // string passed to newInstance.
                        personFollowFragment = LabelSubscribeFragment.newInstance("persion");
                        fragmentTransaction.add(R.id.rl_content, personFollowFragment, String.valueOf(position));
                    }
                    fragmentTransaction.show(personFollowFragment);
                    currentFragment = personFollowFragment;
                    break;
                case labelFollowTab:
                    //标签订阅
                    if (labelFollowFragment == null) {
                        labelFollowFragment = LabelSubscribeFragment.newInstance("lable");
                        fragmentTransaction.add(R.id.rl_content, labelFollowFragment, String.valueOf(position));
                    }
                    fragmentTransaction.show(labelFollowFragment);
                    currentFragment = labelFollowFragment;
                    break;
            }
            // commitAllowingStateLoss lets a tab switch go through even after the state has been
            // saved, instead of throwing. The switch may then not survive a restore.
            fragmentTransaction.commitAllowingStateLoss();
            // Updated after the commit so the edit-mode and title logic above compared against the
            // previous tab.
            currentPosition = position;
        }
    }


    /**
     * Fragments call this to say whether their content is visible. VISIBLE means content is shown,
     * and any other value means show the empty view. Calls from fragments other than
     * currentFragment are ignored.
     */
    public void onFragmentVisibilityChanged(int visibility, Fragment fragment){


        if(fragment == currentFragment){
            if (visibility == View.VISIBLE) {
                 updateEditButtons();
            } else {
                // Edit mode is dropped without calling showEditMode. The tip layout takes the
                // fragment's visibility, and the clear button is hidden.
                editMode = false;
                clearTipLayout.setVisibility(visibility);
                clearButton.setVisibility(View.GONE);
            }
            emptyView.setVisibility(visibility==View.VISIBLE?View.GONE:View.VISIBLE);
            // If the tip array has, say, 3 entries and the current tab is 4, the text is built
            // from the menu name instead of the array.
            if(currentPosition < emptyTips.length) {
                emptyTipView.setText(emptyTips[currentPosition]);
            }else{
                emptyTipView.setText(String.format("您没有%s!",menus.get(currentPosition).getName()));
            }
        }

    }

}
