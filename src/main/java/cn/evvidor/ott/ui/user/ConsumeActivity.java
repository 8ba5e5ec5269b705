/*
 * Shows a two-entry menu in a GridView and swaps a content area between an ordering fragment and
 * an order-history fragment as the selected entry changes. Item selection drives setMenuSelection,
 * which tracks the current index in position, builds each fragment on first use and later hides,
 * shows and refreshes it within one transaction. The launching Intent picks the first entry and
 * carries the vid and vname given to the ordering fragment, and position survives recreation
 * through the saved state, with isRestore forcing a rebuild. Key handling keeps D-pad focus inside
 * the menu at its ends and lets RIGHT from the history pane start payment, while onEventMainThread
 * handlers refresh the user header and the history list.
 */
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
import cn.evvidor.ott.bean.RefOrderListEvent;
import cn.evvidor.ott.bean.UserStateEvent;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.user.adapter.MenuAdapter;
import cn.evvidor.ott.ui.user.fragment.OpenVIPFragment;
import cn.evvidor.ott.ui.user.fragment.OrderFragment;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.CircleTransform;
import cn.evvidor.ott.utils.Lg;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ConsumeActivity extends BaseActivity {
    private static final String TAG = "ConsumeActivity";

    private GridView mMenuGv;
    private CFocusView focusView;

    private ImageView ivIcon;
    private TextView tvName;

    private long vid;
    private String vname;
    private Intent mIntent;

    private MenuAdapter mMenuAdapter;
    private OpenVIPFragment openVIPFrg;
    private OrderFragment consumeHisFrg;
    private FragmentManager fragmentManager;

    private List<MenuBean> menuList;
    /**
     * These indices must match the order in which menuList is filled and the order of focusedIcon
     * and unFocusIcon.
     */
    private final int MENU_ORDER = 0;
    private final int MENU_CONS = 1;

    /**
     * The row view last drawn in the focused style, kept so the next selection can turn it back to
     * the unfocused style.
     */
    private View selectMenu;
    private int focusedColor;
    private int unFocusColor;

    /**
     * Starts at -1 so that the first call to setMenuSelection with 0 or 1 is never skipped by its
     * same-index check.
     */
    private int position = -1;
    /**
     * Set by onRestoreInstanceState so setMenuSelection rebuilds the pane even though position
     * already equals the saved index; it is cleared after that single use.
     */
    private boolean isRestore;

    /**
     * Indexed by holder.position from MenuAdapter, so each array needs one entry per menu item.
     */
    private int[] focusedIcon  = {R.drawable.user_order_lefticon01_b, R.drawable.user_order_lefticon02_b};
    private int[] unFocusIcon  = {R.drawable.user_order_lefticon01_a, R.drawable.user_order_lefticon02_a};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_consume_activity);

        focusedColor = getResources().getColor(R.color.home_tab_focus_color);
        unFocusColor = getResources().getColor(R.color.home_tab_unfocus_color);

        fragmentManager = getFragmentManager();

        menuList = new ArrayList<>();
        menuList.add(new MenuBean("我要订购", unFocusIcon[0]));
        menuList.add(new MenuBean("消费记录", unFocusIcon[1]));
        
        // initView must run first because initLogin writes to tvName and ivIcon, which initView
        // looks up.
        initView();
        initLogin();

        // Focus starts in the menu, so selection changes there reach setMenuSelection through the
        // item-selected listener.
        mMenuGv.requestFocus();

        //接收参数
        mIntent = getIntent();
        String value = mIntent.getStringExtra("activity_load_fragment_extra");
        Bundle bundle = mIntent.getBundleExtra("activity_bundle_extra");
        // Without this bundle, vid stays 0 and vname stays null when the ordering fragment is
        // created.
        if (bundle != null) {
            vid = bundle.getLong("order_vid", 0);
            vname = bundle.getString("order_vname", "");
        }

        // A missing extra is only logged, and no selection is forced here; an unknown value is
        // ignored the same way.
        if (TextUtils.isEmpty(value)) {
            Lg.e("start ConsumeActivity params is invalid.");
        } else if (value.equalsIgnoreCase("order_new_fragment")) {
            // The chosen index reaches setMenuSelection through the item-selected listener, not by
            // a direct call.
            mMenuGv.setSelection(0);
        }else  if (value.equalsIgnoreCase("order_his_fragment")) {
            mMenuGv.setSelection(1);
        }

    }

    private void initView() {
        initBackGround();
        focusView = (CFocusView) findViewById(R.id.focus);
        tvName = (TextView) findViewById(R.id.tv_name);
        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        mMenuGv = (GridView) findViewById(R.id.lv_menu);
        mMenuAdapter = new MenuAdapter(this);
        mMenuAdapter.setData(menuList);
        mMenuGv.setAdapter(mMenuAdapter);

        mMenuGv.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Switches the content pane first, then draws the new row as focused and turns the
                // previously stored row back to unfocused.
                setMenuSelection(position);
                if (view != null) {
                    MenuAdapter.ViewHolder holder =(MenuAdapter.ViewHolder)view.getTag();
                    holder.icon.setImageResource(focusedIcon[holder.position]);
                    holder.title.setTextColor(focusedColor);
                    if (selectMenu != null) {
                        holder = (MenuAdapter.ViewHolder)selectMenu.getTag();
                        holder.icon.setImageResource(unFocusIcon[holder.position]);
                        holder.title.setTextColor(unFocusColor);
                    }

                    selectMenu = view;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mMenuGv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus redraws the selected row in the focused style, and losing it
                // keeps the row marked selected with a different background, so the open pane
                // stays visible in the menu.
                if (hasFocus) {
                    selectMenu = mMenuGv.getSelectedView();
                    if (selectMenu != null) {
                        MenuAdapter.ViewHolder holder =(MenuAdapter.ViewHolder)selectMenu.getTag();
                        holder.icon.setImageResource(focusedIcon[holder.position]);
                        holder.title.setTextColor(focusedColor);
                        selectMenu.setBackgroundResource(R.drawable.pro_item_selector);
                    }
                    focusView.setTransparency(true);
                } else {
                    if (selectMenu != null) {
                        selectMenu.setSelected(true);
                        selectMenu.setBackgroundResource(R.drawable.leftnav_bg_selected);
                    }
                }

            }
        });

    }

    private void initLogin() {
        if (isLogin()) {
            if (App.userNickName != null) {
                tvName.setText(App.userNickName);
                tvName.setVisibility(View.VISIBLE);
            }
            // Glide shows the default portrait while loading and if App.userPic fails to load.
            Glide.with(this).load(App.userPic)
                    .transform(new CircleTransform(this))
                    .error(R.drawable.user_portrait_default3)
                    .placeholder(R.drawable.user_portrait_default3)
                    .into(ivIcon);
        } else {
            tvName.setVisibility(View.INVISIBLE);
            Glide.with(this).load(R.drawable.user_portrait_default3)
                    .transform(new CircleTransform(this))
                    .into(ivIcon);
        }
    }

    private boolean isLogin() {
        return App.userId != 0;
    }

    /**
     * The event's contents are not read; any non-null UserStateEvent simply redraws the header
     * from App's static fields.
     */
    public void onEventMainThread(UserStateEvent event) {
        if (event == null) {
            Lg.e(TAG, " event is null.");
            return;
        }
        initLogin();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Example: a saved value of 1 sets position to 1 and isRestore to true, so
        // setMenuSelection(1) passes its equality check, clears isRestore and shows the history
        // pane again.
        position = savedInstanceState.getInt("position");
        isRestore = true;
        setMenuSelection(position);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
       // Only the menu index is stored, and it is -1 if nothing was selected yet.
       outState.putInt("position", position);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageEnd() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // findFocus returns a non-null view only while focus is inside the menu grid.
        View focus = mMenuGv.findFocus();

        // UP or DOWN is consumed when the grid has no focusable view in that direction, so focus
        // cannot leave the menu from its top or bottom row.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && focus != null) {
            View nextFocus = FocusFinder.getInstance().findNextFocus(mMenuGv, focus, View.FOCUS_DOWN);
            if (nextFocus == null) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN && focus != null) {
            View nextFocus = FocusFinder.getInstance().findNextFocus(mMenuGv, focus, View.FOCUS_UP);
            if (nextFocus == null) {
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && position == MENU_CONS && consumeHisFrg != null &&
                focus == null && consumeHisFrg.isNoPay()) {
            // Pressing RIGHT in the history pane with an unpaid order starts payment, matching the
            // same shortcut in dispatchKeyEvent.
            consumeHisFrg.payTheOrder();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning false here without calling super drops the event, so neither onKeyDown nor the
        // views see it.
        boolean handled = false;
        View leftfocus = mMenuGv.findFocus();
        if (leftfocus != null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // RIGHT while the menu holds focus is dropped, so focus never moves from the menu into
            // the content pane this way.
            return handled;
        } else if (leftfocus == null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (position == MENU_CONS) {
                // LEFT inside the history pane is dropped, so focus cannot return to the menu from
                // it.
                return handled;
            }
        } else if (leftfocus == null && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN
                && position == MENU_CONS && consumeHisFrg.isNoPay()) {  //已选中消息列表由最右键进入支付
            consumeHisFrg.payTheOrder();
            return true;
        }
        handled = super.dispatchKeyEvent(event);

        return handled;
    }


    private void setMenuSelection(int position) {
        // Reselecting the same entry does nothing, except for the one call right after a restore.
        if (this.position == position) {
            if (!isRestore) {
                return;
            } else {
                isRestore = false;
            }
        }
        this.position = position;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every existing fragment is hidden first, so after the add or show below exactly one pane
        // is visible.
        hideFragments(transaction);
        switch (position) {
            case MENU_ORDER:
                // The focus highlight scale depends on the pane: 1.08 for ordering, 1.0 for
                // history.
                focusView.setScaleSize(1.08f, 1.08f);
                if (openVIPFrg == null) {
                    // Created only once, so the vid and vname read in onCreate are fixed into this
                    // fragment at that moment.
                    openVIPFrg = OpenVIPFragment.newInstance(vid, vname);
                    openVIPFrg.setFocusView(focusView);
                    transaction.add(R.id.rl_content, openVIPFrg);
                } else {
                    transaction.show(openVIPFrg);
                    // A fragment that already exists is refreshed each time it is shown again.
                    openVIPFrg.update();
                }
                break;
            case MENU_CONS:
                focusView.setScaleSize(1.0f, 1.0f);
                if (consumeHisFrg == null) {
                    consumeHisFrg = new OrderFragment();
                    consumeHisFrg.setFocusView(focusView);
                    transaction.add(R.id.rl_content, consumeHisFrg);
                } else {
                    transaction.show(consumeHisFrg);
                    consumeHisFrg.update();
                }
                break;
        }
        // commitAllowingStateLoss does not throw when state has already been saved, which matters
        // because this also runs from onRestoreInstanceState and from listener callbacks.
        transaction.commitAllowingStateLoss();

        // openVIPFrg cannot be null here, since the MENU_ORDER case above has just created or
        // shown it.
        if (position == 0) {
            openVIPFrg.initDefView(getOrderArg());
        }
    }

    /**
     * Returns a new bundle each call with a fixed name entry, which is passed to the ordering
     * fragment's initDefView.
     */
    public Bundle getOrderArg() {
        Bundle bundle = new Bundle();
        bundle.putString("name", "user_history_fragment");
        return bundle;
    }

    private void hideFragments(FragmentTransaction Transaction) {
        hideFragment(openVIPFrg, Transaction);
        hideFragment(consumeHisFrg, Transaction);
    }

    private void hideFragment(Fragment fragment, FragmentTransaction Transaction) {
        // Only visible fragments are added to the transaction, and fragments not yet created are
        // skipped.
        if (fragment != null && !fragment.isHidden()) {
            Transaction.hide(fragment);
        }
    }

    public void onEventMainThread(RefOrderListEvent event) {
        if (event == null) {
            Lg.e(TAG, " event is null.");
            return;
        }

        // The list is refreshed only when the event asks for it and the history fragment has
        // already been created.
        if (event.getRefresh() && consumeHisFrg != null) {
            consumeHisFrg.updateList();
        }
    }

}
