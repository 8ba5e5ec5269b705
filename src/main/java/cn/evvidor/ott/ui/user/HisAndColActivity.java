package cn.evvidor.ott.ui.user;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.MenuBean;
import cn.evvidor.ott.bean.UpdateCollectEvent;
import cn.evvidor.ott.bean.UserMessageArrivedEvent;
import cn.evvidor.ott.bean.UserStateEvent;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.user.adapter.MenuAdapter;
import cn.evvidor.ott.ui.user.fragment.HistoryFragment;
import cn.evvidor.ott.ui.user.fragment.LabelSubscribeFragment;
import cn.evvidor.ott.ui.user.fragment.MessageFragment;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.CircleTransform;
import cn.evvidor.ott.utils.Lg;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen with a left menu grid (history, favorites, labels, messages) and a content area that
 * shows one fragment at a time; the menu index in position picks which fragment is visible.
 */
public class HisAndColActivity extends BaseActivity {

    private View headRight;
    private TextView tvName;
    private ImageView ivIcon;
    private ImageView ivPortrait;
    private ImageView ivVisitor;
    private GridView mMenuGv;
    private MenuAdapter mMenuAdapter;
    private HistoryFragment hisFragment, favFragment;
    private LabelSubscribeFragment labelFragment;
    private MessageFragment msgFragment;
    private FragmentManager fragmentManager;
    private CFocusView focusView;
    /**
     * Menu indexes; they must match the order of menuList and of the focusedIcon/unFocusIcon
     * arrays, since holder.position indexes those arrays directly.
     */
    private final int MENU_HIS = 0, MENU_FAV = 1, MENU_LAB = 2, MENU_MSG = 3;
    /**
     * Starts at -1 so the first setMenuSelection call never matches and always builds the first
     * fragment.
     */
    private int position = -1;
    private boolean isRestore;
    private View selectMenu;
    private int focusedColor, unFocusColor;
    /**
     * One drawable per menu entry, in menu order; adding a menu entry needs a matching entry here
     * and in unFocusIcon.
     */
    private int[] focusedIcon = {R.drawable.user_order_lefticon03_b, R.drawable.user_order_lefticon04_b,
            R.drawable.label_add_selected, R.drawable.user_order_lefticon05_b};
    private int[] unFocusIcon = {R.drawable.user_order_lefticon03_a, R.drawable.user_order_lefticon04_a,
            R.drawable.label_add_normal, R.drawable.user_order_lefticon05_a};

    private List<MenuBean> menuList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_hisandcol_activity);
        focusedColor = getResources().getColor(R.color.user_menu_focus_color);
        unFocusColor = getResources().getColor(R.color.user_menu_unfocus_color);
        fragmentManager = getFragmentManager();
        menuList = new ArrayList<MenuBean>();
        menuList.add(new MenuBean(getString(R.string.watch_record), unFocusIcon[0]));
        menuList.add(new MenuBean(getString(R.string.my_collection), unFocusIcon[1]));
        menuList.add(new MenuBean(getString(R.string.my_labels), unFocusIcon[2]));
        menuList.add(new MenuBean(getString(R.string.my_news), unFocusIcon[3]));

        initView();
        initLogin();
        //获取未读信息的数目
        getUnReadMessageCount();
        Intent mIntent = getIntent();
        mMenuGv.requestFocus();
        // The extra picks the starting tab; an unknown or missing value leaves the grid's default
        // selection, which the item-selected listener then reports.
        String value = mIntent.getStringExtra("activity_load_fragment_extra");
        if (TextUtils.isEmpty(value)) {
            Lg.e("start HisAndColActivity params is invalid.");
        } else {
            if (value.equalsIgnoreCase("user_history_fragment")) {
                mMenuGv.setSelection(0);
            } else if (value.equalsIgnoreCase("user_favorite_fragment")) {
                mMenuGv.setSelection(1);
            } else if (value.equalsIgnoreCase("user_label_fragment")) {
                mMenuGv.setSelection(2);
            } else if (value.equalsIgnoreCase("user_message_fragment")) {
                mMenuGv.setSelection(3);
            }

        }
    }

    /**
     * The menuList must already be filled before this runs, because the adapter is given it here.
     */
    public void initView() {
        initBackGround();
        focusView = (CFocusView) findViewById(R.id.focus);
        headRight = findViewById(R.id.ll_right);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        ivPortrait = (ImageView) findViewById(R.id.iv_portrait);
        ivVisitor = (ImageView) findViewById(R.id.iv_visitor);
        mMenuGv = (GridView) findViewById(R.id.lv_menu);
        mMenuAdapter = new MenuAdapter(this);
        mMenuAdapter.setData(menuList);
        mMenuGv.setAdapter(mMenuAdapter);
        // Selecting a menu item switches the content fragment, then recolors the new item as
        // focused and the previous one as unfocused.
        mMenuGv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setMenuSelection(position);//change list
                // The selected view can be null when the row is not laid out yet; the fragment
                // still switches, only the coloring is skipped.
                if (view != null) {//修改选中条目的颜色
                    MenuAdapter.ViewHolder holder = (MenuAdapter.ViewHolder) view.getTag();
                    holder.title.setTextColor(focusedColor);
                    holder.icon.setImageResource(focusedIcon[holder.position]);
                    if (selectMenu != null) {//修改未选中条目的颜色
                        MenuAdapter.ViewHolder holderUnfocus = (MenuAdapter.ViewHolder) selectMenu.getTag();
                        holderUnfocus.title.setTextColor(unFocusColor);
                        holderUnfocus.icon.setImageResource(unFocusIcon[holderUnfocus.position]);
                    }
                    selectMenu = view;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // When the grid gains focus the selected row gets the focused look; when focus moves to
        // the content, the row keeps a selected background so the current tab stays visible.
        mMenuGv.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    selectMenu = mMenuGv.getSelectedView();
                    if (selectMenu != null) {
                        MenuAdapter.ViewHolder holder = (MenuAdapter.ViewHolder) selectMenu.getTag();
                        holder.title.setTextColor(focusedColor);
                        holder.icon.setImageResource(focusedIcon[holder.position]);
                        selectMenu.setBackgroundResource(R.drawable.pro_item_selector);
                    }
                    focusView.setTransparency(true);
                } else {
                    if (selectMenu != null) {
                        selectMenu.setSelected(true);
                        selectMenu.setBackgroundResource(R.drawable.chan_leftnav_bg_selected);
                    }
                }
            }
        });
    }

    /**
     * 显示用户登录信息
     */
    private void initLogin() {
        if (isLogin()) {
            ivVisitor.setVisibility(View.GONE);
            if (App.userNickName != null) {
                tvName.setText(App.userNickName);
                tvName.setVisibility(View.VISIBLE);
            }
            ivIcon.setVisibility(View.VISIBLE);
            ivPortrait.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(App.userPic)
                    .transform(new CircleTransform(HisAndColActivity.this))
                    .error(R.drawable.user_portrait_default3)
                    .placeholder(R.drawable.user_portrait_default3)
                    .into(ivIcon);
        } else {
            tvName.setVisibility(View.GONE);
            ivIcon.setVisibility(View.GONE);
            ivPortrait.setVisibility(View.GONE);
            ivVisitor.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(R.drawable.user_visitor2)
                    .into(ivVisitor);
        }

    }

    /**
     * A userId of 0 is treated as not logged in.
     */
    private boolean isLogin() {
        return App.userId != 0;
    }

    /**
     * 用户状态更新事件
     */
    public void onEventMainThread(UserStateEvent event) {
        if (event == null) {
            Lg.e("ConsumeActivity", " event is null.");
            return;
        }
        initLogin();
    }

    /**
     * 用户消息到达事件
     */
    public void onEventMainThread(UserMessageArrivedEvent event) {
        // The second isMsgArrived check below is always true once this guard passes.
        if (event == null || !event.isMsgArrived()) {
            Lg.e("MessageActivity", " event is null.");
            return;
        }
        if (event.isMsgArrived()) {
            getUnReadMessageCount();
        }
    }

    /**
     * 更新收藏列表--重新加载我的标签
     */
    public void onEventMainThread(UpdateCollectEvent event) {
        if (event == null) {
            Lg.e("UpdateCollectEvent", " event is null.");
            return;
        }
        if (labelFragment != null) {
            labelFragment.initData();
        }

    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the last tab before the superclass restores view state; setMenuSelection
        // returns early when the index equals the current one unless isRestore is set.
        position = savedInstanceState.getInt("position");
        setMenuSelection(position);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab index is saved; the superclass is not called, so the default view hierarchy
        // state is not written to outState.
        outState.putInt("position", position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Up/down presses are consumed when the grid has no next item in that direction, so focus
        // cannot leave the menu vertically.
        View focus = mMenuGv.findFocus();
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && focus != null) {
            View v = FocusFinder.getInstance().findNextFocus(mMenuGv, focus, View.FOCUS_DOWN);
            if (v == null) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && focus != null) {
            View v = FocusFinder.getInstance().findNextFocus(mMenuGv, focus, View.FOCUS_UP);
            if (v == null) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        try {
            View leftfocus = mMenuGv.findFocus();
            // Right press while the menu has focus returns false without running the normal
            // dispatch, so the key is not handled here.
            if (leftfocus != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                return false;
            }
            // Left press from the content side goes to the current fragment first; if it reports
            // not handled, the key is dropped.
            if (leftfocus == null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!onLeftKeyDown()) {
                    return false;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
                // The menu key opens the current tab's dialog; the argument tells it whether focus
                // is in the content. A null fragment throws here, and the catch below then lets
                // the key fall through to normal dispatch.
                if (position == 0) {
                    hisFragment.showDialog(leftfocus == null);
                } else if (position == 1) {
                    favFragment.showDialog(leftfocus == null);
                } else if (position == 2) {
                    labelFragment.showDialog(leftfocus == null);
                } else if (position == 3) {
                    msgFragment.showDialog(leftfocus == null);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Returns true for tabs without their own left-key handling, so the left press is dispatched
     * normally.
     */
    private boolean onLeftKeyDown() {
        switch (position) {
            case MENU_HIS:
                if (hisFragment != null) {
                    return hisFragment.onLeftKeyDown();
                }
                break;
            case MENU_FAV:
                if (favFragment != null) {
                    return favFragment.onLeftKeyDown();
                }
                break;
            case MENU_LAB:
            case MENU_MSG:
            default:
                break;
        }
        return true;
    }

    /**
     * Shows the fragment for the given tab, creating it on first use and refreshing it through
     * update() on later visits. Choosing the tab that is already shown does nothing unless
     * isRestore is set.
     */
    private void setMenuSelection(int position) {
        if (this.position == position) {
            if (isRestore) {
                isRestore = false;
            } else {
                return;
            }
        }
        this.position = position;
        // Every fragment is hidden first, so only the one shown or added below is visible.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 0:
                // The history and favorites tabs enlarge focused items by 8%; labels and messages
                // use no scaling.
                focusView.setScaleSize(1.08f, 1.08f);
                if (hisFragment == null) {
                    hisFragment = HistoryFragment.newInstance("user_history_fragment");
                    hisFragment.setFocusView(focusView);
                    transaction.add(R.id.rl_content, hisFragment);
                } else {
                    transaction.show(hisFragment);
                    hisFragment.update();
                }
                break;
            case 1:
                focusView.setScaleSize(1.08f, 1.08f);
                if (favFragment == null) {
                    favFragment = HistoryFragment.newInstance("user_favorite_fragment");
                    favFragment.setFocusView(focusView);
                    transaction.add(R.id.rl_content, favFragment);
                } else {
                    transaction.show(favFragment);
                    favFragment.update();
                }
                break;
            case 2:
                focusView.setScaleSize(1f, 1f);
                if (labelFragment == null) {
                    labelFragment = LabelSubscribeFragment.newInstance();
                    transaction.add(R.id.rl_content, labelFragment);
                } else {
                    transaction.show(labelFragment);
                    labelFragment.update();
                }
                break;
            case 3:
                focusView.setScaleSize(1f, 1f);
                if (msgFragment == null) {
                    msgFragment = MessageFragment.newInstance();
                    msgFragment.setFocusView(focusView);
                    transaction.add(R.id.rl_content, msgFragment);
                } else {
                    transaction.show(msgFragment);
                    msgFragment.update();
                }
                //去掉未读邮箱的小红点
                if (mMenuAdapter.getCirclePos() >= 0) {
                    mMenuAdapter.setCirclePos(-1);
                    mMenuAdapter.notifyDataSetChanged();
                    //将服务器上面的未读信息的状态进行修改
                    updateUnreadMessageState(Long.valueOf(0));
                }
                break;
        }
        // commitAllowingStateLoss lets a tab change commit even after state has been saved, for
        // example when it comes from onRestoreInstanceState.
        transaction.commitAllowingStateLoss();
    }

    public void setHeadVisibility(int i) {
        headRight.setVisibility(i);
    }

    private void hideFragments(FragmentTransaction transaction) {
        hideFragment(this.favFragment, transaction);
        hideFragment(this.hisFragment, transaction);
        hideFragment(this.labelFragment, transaction);
        hideFragment(this.msgFragment, transaction);
    }

    /**
     * Hides only fragments that exist and are visible, so no hide is queued for a null or already
     * hidden fragment.
     */
    private void hideFragment(Fragment fragment, FragmentTransaction transaction) {
        if (fragment != null && !fragment.isHidden()) {
            transaction.hide(fragment);
        }
    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageEnd() {
    }

    /**
     * 将服务器上面的未读信息的状态进行修改
     */
    private void updateUnreadMessageState(Long msgid) {
        HttpRequest.getInstance().excute("updateUnreadMessageState", msgid);
    }

    /**
     * 获取未读信息的数目--- 通知是否有未读的信息
     */
    private void getUnReadMessageCount() {
        // The callback can run off the main thread, so adapter changes are posted with
        // runOnUiThread. An unparsable response is caught and leaves the dot unchanged; a missing
        // Num counts as 0.
        HttpRequest.getInstance().excute("getUnReadMessageCount", new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject mJsonObject = new JSONObject(response);
                    int i = mJsonObject.optInt("Num", 0);
                    if (i > 0) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The unread dot goes on the messages row. notifyDataSetChanged
                                // redraws the rows in the unfocused state, so the selected row is
                                // recolored afterwards.
                                mMenuAdapter.setCirclePos(MENU_MSG);
                                mMenuAdapter.notifyDataSetChanged();
                                if (selectMenu != null) {
                                    MenuAdapter.ViewHolder mViewHolder = (MenuAdapter.ViewHolder) selectMenu.getTag();
                                    mViewHolder.title.setTextColor(focusedColor);
                                    mViewHolder.icon.setImageResource(focusedIcon[mViewHolder.position]);
                                }

                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mMenuAdapter.setCirclePos(-1);
                                mMenuAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
