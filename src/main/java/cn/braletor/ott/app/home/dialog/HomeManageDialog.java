/*
 * Builds a full-screen dialog for arranging the home navigation bar: a horizontal list of the
 * current navigation items above a seven-column grid of every available item. The builder's
 * constructor loads the stored user, default and full sorts from application config, and create()
 * wires both adapters to the same item list. Clicks in the grid add or remove items in the top
 * list, while the menu key offers to restore the default order. The edited order is saved as the
 * user sort and broadcast on the event bus only when the dialog is dismissed.
 */
package cn.braletor.ott.app.home.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.home.SpacingDecoration;
import cn.braletor.ott.app.home.event.NavigationChangeEvent;
import cn.braletor.ott.bean.NavSortBean;
import cn.braletor.ott.bean.NavigationItemBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CRecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.SpringSystem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeManageDialog extends Dialog {
    private static final String TAG = "HomeManageDialog";

    public static final String title_string1 = "按「确定」键调整导航顺序，按「上」键设置默认主导航";
    public static final String title_string2 = "按「确定」键添加或移除导航";
    private KeyEventListener keyEventListener;
    private DismissListener dismissListener;

    public HomeManageDialog(Context context) {
        super(context);
    }

    public HomeManageDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Gives the installed listener the first look at each key event; only when it returns false
     * does normal dialog focus navigation and key handling run.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyEventListener != null && keyEventListener.dispathKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * The listener runs after the window is dismissed, so anything it saves reflects the final
     * state of the lists.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (dismissListener != null) {
            dismissListener.dismiss();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setKeyEventListener(KeyEventListener keyEventListener) {
        this.keyEventListener = keyEventListener;
    }

    public interface KeyEventListener {
        public boolean dispathKeyEvent(KeyEvent e);
    }

    public interface DismissListener {
        void dismiss();
    }

    /**
     * Call order matters: the constructor fills navItems and lockedCount, and create() must run
     * before any key event reaches keyEventListener, because that listener uses the adapters,
     * views and dialog that create() assigns.
     */
    public static class HomeManageDialogBuilder {

        private Context context;
        private ManageRecyclerView manageRecyclerView;
        private CRecyclerView gridRecyclerView;
        private ManageAdapter manageAdapter;
        private ManageAdapter gridAdapter;
        private TextView title1View, title2View;
        private SpannableString title1Text, title2Text;
        private ImageView bgImage;
        private HomeManageDialog dialog;
        private NavSortBean defaultSortBean;
        private NavSortBean userSortBean;
        private NavSortBean allSortBean;
        private int bgResId = 0;
        /**
         * Number of consecutive locked items at the head of navItems; it stays 0 when the list is
         * empty or its first item is not locked.
         */
        private int lockedCount = 0;
        private List<NavigationItemBean> navItems = new ArrayList<>();
        /**
         * Message code 0x65 moves focus to the first visible child of the top list; it is sent
         * with a delay after a restore so the adapter has rebuilt its views first.
         */
        private Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0x65:
                        if (manageRecyclerView.getChildCount() > 0) {
                            manageRecyclerView.getChildAt(0).requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        /**
         * Handles two cases. The menu key opens a restore-defaults confirmation, but only outside
         * move mode and when a default sort exists. Left and right presses in the grid wrap focus
         * across row edges. Any other event returns false and falls through to normal dispatch.
         */
        private KeyEventListener keyEventListener = new KeyEventListener() {
            @Override
            public boolean dispathKeyEvent(KeyEvent e) {
                if (!manageAdapter.isMoveMode() && defaultSortBean != null && e.getKeyCode() == KeyEvent.KEYCODE_MENU && e.getAction() == KeyEvent.ACTION_DOWN) {
                    RecoverDefaultNavDialog recoverDefaultNavDialog = new RecoverDefaultNavDialog.RecoverNavDialogBuilder()
                            .build(context, dialog, new RecoverDefaultNavDialog.RecoverNavListener() {
                                @Override
                                public void recovery() {
                                    if (defaultSortBean != null) {
                                        // A restore replaces the list contents in place and then
                                        // refreshes both adapters, so the grid's checkmarks match
                                        // the restored order.
                                        navItems.clear();
                                        navItems.addAll(defaultSortBean.getData());
                                        manageAdapter.setItems(navItems);
                                        manageAdapter.notifyDataSetChanged();
                                        gridAdapter.setCheckedItems(navItems);
                                        gridAdapter.notifyDataSetChanged();
                                        // Clearing userSortBean and the stored user sort makes the
                                        // next dismiss save the default sort's object, holding the
                                        // current list, under the user key.
                                        userSortBean = null;
                                        manageRecyclerView.requestFocus();
                                        handler.sendEmptyMessageDelayed(0x65, 300);
                                        BaseApplication.getInstance().removeConfig("nav_user_sort");
                                    }
                                }

                            });
                    recoverDefaultNavDialog.show();
                    return true;
                }
                try {
                    if (gridRecyclerView.hasFocus()){
                        if (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && e.getAction() == KeyEvent.ACTION_DOWN) {
                            // The grid has seven columns, so focus at a row edge is moved by hand.
                            // Child views are indexed from the first attached child, not from
                            // adapter position 0. For example, with focus on adapter position 14
                            // and the first attached child at position 7, LEFT focuses
                            // getChildAt(14 - 1 - 7 = 6), which is position 13 at the end of the
                            // previous row.
                            int focusPosition = gridRecyclerView.getChildAdapterPosition(gridRecyclerView.findFocus());
                            // LEFT on the very first item is consumed, so focus cannot leave the
                            // grid.
                            if (isFirstPosition(focusPosition)){
                                return true;
                            }
                            if (isRowStart(focusPosition)){
                                int layoutIndex = gridRecyclerView.getChildAdapterPosition(gridRecyclerView.getChildAt(0));
                                gridRecyclerView.getChildAt(focusPosition - 1 - layoutIndex).requestFocus();
                                return true;
                            }
                        }else if (e.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && e.getAction() == KeyEvent.ACTION_DOWN){
                            int focusPosition = gridRecyclerView.getChildAdapterPosition(gridRecyclerView.findFocus());
                            // RIGHT on the last item is consumed for the same reason; at a row end
                            // (index % 7 == 6) focus moves to the next row's first item.
                            if (isLastPosition(focusPosition)){
                                return true;
                            }
                            if (isRowEnd(focusPosition)){
                                int layoutIndex = gridRecyclerView.getChildAdapterPosition(gridRecyclerView.getChildAt(0));
                                gridRecyclerView.getChildAt(focusPosition + 1 - layoutIndex).requestFocus();
                                return true;
                            }
                        }
                    }
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                return false;
            }

        };
        final SpringSystem springSystem = SpringSystem.create();

        public HomeManageDialogBuilder(Context context) {
            this.context = context;
            loadNavSorts();
        }

        private boolean isFirstPosition(int index){
            return index == 0;
        }
        private boolean isRowStart(int index){
            // Column checks assume the grid's span count of 7 set in create().
            return index % 7 == 0;
        }
        private boolean isRowEnd(int index){
            return index % 7 == 6;
        }
        private boolean isLastPosition(int index){
            return index == gridAdapter.getItemCount() - 1;
        }

        /**
         * Loads the stored navigation sorts; the user sort is preferred over the default one.
         */
        private void loadNavSorts() {
            String default_nav = BaseApplication.getInstance().getConfig("nav_default_sort");
            String user_nav = BaseApplication.getInstance().getConfig("nav_user_sort");
            String all_nav = BaseApplication.getInstance().getConfig("nav_all_sort");
            if (!TextUtils.isEmpty(all_nav)) {
                allSortBean = JSON.parseObject(all_nav, NavSortBean.class);
            }
            if (!TextUtils.isEmpty(default_nav)) {
                defaultSortBean = JSON.parseObject(default_nav, NavSortBean.class);
            }
            if (!TextUtils.isEmpty(user_nav)) {
                userSortBean = JSON.parseObject(user_nav, NavSortBean.class);
            }
            // When a user sort and a default sort both exist, only the user sort's items are used;
            // if neither exists, navItems stays empty.
            if (userSortBean != null) {
                navItems.addAll(userSortBean.getData());
            } else if (defaultSortBean != null) {
                navItems.addAll(defaultSortBean.getData());
            }
            Iterator<NavigationItemBean> iterator = navItems.iterator();

            // count the leading items that are locked (solid show == 1)
            while (iterator.hasNext() &&
                    iterator.next().getIsSolidShow() == 1) {
                lockedCount++;
            }
        }

        public HomeManageDialog create() {
            @SuppressLint("InflateParams") View layout = LayoutInflater.from(context).inflate(R.layout.manage_layout, null);
            final HomeManageDialog dialog = new HomeManageDialog(context, R.style.manageDialogStyle);
            //设置窗口出入动画
            dialog.getWindow().setWindowAnimations(R.style.exitDialogStyle);
            dialog.setContentView(layout);
            bgImage = (ImageView) layout.findViewById(R.id.bg);
            initBackground();
            title1View = (TextView) layout.findViewById(R.id.t1);
            title2View = (TextView) layout.findViewById(R.id.t2);
            // The white spans cover the bracketed key names: characters 1 to 4 and 14 to 16 in the
            // first title, and characters 1 to 4 in the second.
            title1Text = new SpannableString(title_string1);
            title1Text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title1Text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 14, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title1View.setText(title1Text);

            title2Text = new SpannableString(title_string2);
            title2Text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), 1, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title2View.setText(title2Text);

            manageRecyclerView = (ManageRecyclerView) layout.findViewById(R.id.recyclerview1);
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            manageRecyclerView.setLayoutManager(manager);
            manageRecyclerView.setHasFixedSize(true);
            // The top adapter is built on navItems itself, so its add and remove calls change the
            // same list that dismiss later compares and saves.
            manageAdapter = new ManageAdapter(navItems, context, 0);
            manageAdapter.setPinnedCount(lockedCount - 1);
            manageRecyclerView.setAdapter(manageAdapter);
            manageRecyclerView.addItemDecoration(new SpacingDecoration(DimenUtils.scaleSize(14)));

            gridRecyclerView = (CRecyclerView) layout.findViewById(R.id.recyclerview2);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 7, LinearLayoutManager.VERTICAL, false);
            gridRecyclerView.setLayoutManager(gridLayoutManager);
            // With no stored full sort, the grid gets an empty list, so it shows no items and no
            // clicks are possible.
            if (allSortBean != null && allSortBean.getData() != null) {
                gridAdapter = new ManageAdapter(allSortBean.getData(), context, 1);
            } else {
                gridAdapter = new ManageAdapter(new ArrayList<NavigationItemBean>(), context, 1);
            }
            // Checkmarks in the grid mark the items currently in the top list, and each add or
            // remove resets them from the top adapter's items.
            gridAdapter.setCheckedItems(navItems);
            gridAdapter.setOnItemClickListener(new ManageAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(int clickPos, NavigationItemBean navigationItemBean, View checkView) {
                    // Grid positions below lockedCount are ignored, so those items can be neither
                    // added nor removed.
                    if (clickPos < lockedCount) {
                        LogUtils2.logInfo(HomeManageDialog.TAG, "加锁的导航不能增加或删除! clickPos = " + clickPos);
                        return;//加锁的导航不能编辑
                    }
                    if (manageAdapter.containsItem(navigationItemBean)) {
                        // An item already in the top list is removed at its current index;
                        // otherwise it is appended and the top list scrolls to show it at the end.
                        int index = manageAdapter.getItems().indexOf(navigationItemBean);
                        manageAdapter.removeItem(index);
                        gridAdapter.setCheckedItems(manageAdapter.getItems());
                        checkView.setVisibility(View.GONE);
                    } else {//队列中不存在该位置item,则添加至队列
                        if (manageAdapter.getItemCount() >= Integer.MAX_VALUE) {
                            ToastUtils.showText(context, "已达到导航数量上限");
                            return;
                        }
                        manageAdapter.addItem(navigationItemBean);
                        gridAdapter.setCheckedItems(manageAdapter.getItems());
                        checkView.setVisibility(View.VISIBLE);
                        manageRecyclerView.smoothScrollToPosition(manageAdapter.getItemCount() - 1);
                    }
                }
            });
            gridRecyclerView.setAdapter(gridAdapter);
            gridRecyclerView.addItemDecoration(new SpacingDecoration(DimenUtils.scaleSize(15)));
            dialog.setDismissListener(new DismissListener() {
                @Override
                public void dismiss() {
                    // The background loaded in initBackground is released first, on every dismiss
                    // path.
                    ImageLoader2.getInstance().release(bgResId);
                    // List equality compares element by element, so an unchanged order skips both
                    // saving and the change event.
                    if (userSortBean != null && userSortBean.getData().equals(navItems)) {
                        LogUtils2.logDebug(TAG, "-----------用户没有更改顺序，不用刷新");
                        Runtime.getRuntime().gc();
                        return;
                    }
                    // The user sort wins over the default, matching the choice made in
                    // loadNavSorts. The list is always saved under the user key and a
                    // NavigationChangeEvent is posted. When neither sort exists, nothing is saved.
                    if (userSortBean != null) {
                        userSortBean.setData(navItems);
                        String navUserSortStr = JSON.toJSONString(userSortBean);
                        BaseApplication.getInstance().saveConfig("nav_user_sort", navUserSortStr);
                        EventBus.getDefault().post(new NavigationChangeEvent(true,userSortBean));
                    } else if (defaultSortBean != null) {
                        defaultSortBean.setData(navItems);
                        String navUserSortStr = JSON.toJSONString(defaultSortBean);
                        BaseApplication.getInstance().saveConfig("nav_user_sort", navUserSortStr);
                        EventBus.getDefault().post(new NavigationChangeEvent(true, defaultSortBean));
                    }
                    Runtime.getRuntime().gc();
                }
            });
            dialog.setKeyEventListener(keyEventListener);
            // Stored so the restore confirmation opened from keyEventListener can be attached to
            // this dialog.
            this.dialog = dialog;
            return dialog;
        }

        protected void initBackground() {
            if (bgImage != null) {
                if (bgImage == null) {
                    LogUtils2.logError(TAG, "initBackGround bg_lay is null , " + "layout bg's id must be \"activity_bg\".");
                } else {
                    //背景图
                    int bg_index = PrefsHelper.getInt2("SETTING_IMG_BG", -1);
                    if (bg_index > -1 && bg_index < BaseApplication.backgroundResIds.length) {
                        bgResId = BaseApplication.backgroundResIds[bg_index];
                    } else {
                        //默认背景
                        bgResId = R.drawable.background;
                    }
                    ImageLoader2.getInstance().load(bgResId, bgImage);
                }
            }
        }


    }


}
