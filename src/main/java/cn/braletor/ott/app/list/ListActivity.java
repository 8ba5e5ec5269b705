/*
 * Shows a two-pane TV list screen: a left menu of subjects and a right grid whose items are
 * fetched in pages of 60. Results reach the UI through the handler. initMenu, pmSuccess and
 * pmError post to it, and the presenter is handed the same handler, so messages from it arrive
 * there too. Their numeric codes drive menu binding, page display, debounced menu switches and the
 * filter panel. Each page lands in pendingList and is applied by onDataLoaded: load mode 0
 * replaces the grid with a new adapter and layout manager, and mode 1 appends pages as the user
 * scrolls. The loading flag is shared by subject, filter and paging requests, so a new one starts
 * only while none is pending. screenMode records whether the grid holds filtered results, and
 * wherever an id is sent, a non-empty sourceId takes precedence over channelId.
 */
package cn.braletor.ott.app.list;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.adapter.MultiTypeAdapter;
import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.ChannelBean;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.ListMenubean;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.app.list.bean.SlectFatherBean;
import cn.braletor.ott.app.list.holder.SpaceHolder;
import cn.braletor.ott.app.list.holder.TitleHolder;
import cn.braletor.ott.app.list.presenter.ListAbstract;
import cn.braletor.ott.app.list.presenter.ListPresenter;
import cn.braletor.ott.bean.AboutUsDataBean;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.bean.Menu;
import cn.braletor.ott.bean.MultiScreenMsgBean;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表模版
 */
public class ListActivity extends BaseActivity implements View.OnClickListener, ListAbstract {
    /**
     * Log tag used by onDataLoaded for its page-size and no-data messages.
     */
    private static final String TAG4 = "ListActivty";
    /**
     * Shared by the focus bounce and the two slide helpers; onCreate and onNewIntent each create a
     * fresh spring from it with the same config.
     */
    private final SpringSystem springSystem = SpringSystem.create();
    private Spring spring;
    /**
     * Index into menuBeans of the subject whose page is shown. Paging, goToHome and
     * serializeMessage read it. It changes only when a menu load actually starts (message 9), in
     * bindMenuData, or when a filtered result resets it to 0.
     */
    private int menuPosition = 0;
    /**
     * Adapter position last reported by itemListener; it stays -1 until the first item is selected
     * and is reset to 0 by each fresh page.
     */
    private int selectedIndex = -1;
    /**
     * Both flags are set from the channel config in message 2031, where a show value of 1 disables
     * the entry and 0 enables it; any other value keeps the previous setting.
     */
    private boolean searchEnabled = false;
    private boolean screenEnabled = false;
    /**
     * Set when a returned page has fewer than 60 items, which stops the scroll listener from
     * asking for more; each page of exactly 60 or more clears it again.
     */
    public boolean allLoaded = false;
    private RelativeLayout leftLayout, downLayout, upLayout;
    private View verticalLine;
    private RelativeLayout recyclerLayout;
    private CRelativeLayout screenLayout, searchLayout;
    private CRelativeLayout optionLayout;
    private CLinearLayout menuLayout;
    private ProgressBar loadingBar;
    private TextView indexText, totalNumText, noResultText, nameText;
    private CTVRecyclerView dataRecycler;
    private MenuView menuView;
    private CTVRecyclerView menuRecycler;
    MultiTypeAdapter adapter;
    List<BaseListBean> listItems = new ArrayList<>();
    private ImageView backgroundImage;
    /**
     * True while the grid shows filtered results. Paging then uses loadFilteredPage, and
     * reselecting the same menu index still triggers a reload.
     */
    private boolean screenMode = false;
    /**
     * Set when the filter dialog is opened or closed by key, cleared by message 6, and overwritten
     * by the value the presenter returns with each page. onDataLoaded uses it to decide whether
     * the page is a filter result.
     */
    private boolean dialogShowing;
    /**
     * Copied from the offset passed to pmSuccess; a fresh page copies it into baseOffset.
     */
    private int pageSize;
    /**
     * 0 means replace the grid, 1 means append to it; other values make onDataLoaded do nothing
     * beyond clearing loading.
     */
    private int loadMode;
    /**
     * Page delivered by pmSuccess, consumed by onDataLoaded, then cleared once its items are
     * copied into listItems.
     */
    private List<BaseListBean> pendingList;
    private List<Menu> menus = new ArrayList<>();
    private String title;
    private List<ListMenubean> menuBeans;
    private PmBean pmBean;
    public boolean loading = false;
    /**
     * Subtracted from the adapter count when requesting the next subject page. With 62 items and
     * baseOffset 2, the next request starts at 60.
     */
    public int baseOffset = 0;
    private int headerHeight = 0;
    private View headerView;
    private List<LayoutItem> layoutItems = new ArrayList<>();
    private ListPresenter presenter;
    View emptyView;
    private View previousView;
    private View selectedView;
    private FilterDialog2 screenDialog;

    /**
     * Created during activity construction, so it runs on the UI thread. Each case is keyed by a
     * message code that the presenter or this class posts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //筛选
                case 2030: {
                    screenEnabled = false;
                    searchEnabled = true;
                    updateSearchVisibility();

                    if (sourceId != null && !sourceId.equals("")) {
                        presenter.loadFromSource(msgSubType, sourceId, handler);
                    } else {
                        presenter.loadFromSource(msgSubType, channelId, handler);

                    }
                }
                break;
                case 2031: {
                    // obj carries the channel config; when it is null, both flags keep their
                    // current values before the source load.
                    ChannelBean.DataBean dataBean = (ChannelBean.DataBean) msg.obj;
                    if (dataBean != null) {
                        if (dataBean.getIsScreenShow() == 1) {
                            screenEnabled = false;
                        } else if (dataBean.getIsScreenShow() == 0) {
                            screenEnabled = true;
                        }
                        if (dataBean.getIsSearchShow() == 1) {
                            searchEnabled = false;
                        } else if (dataBean.getIsSearchShow() == 0) {
                            searchEnabled = true;
                        }
                    }

                    updateSearchVisibility();
                    if (sourceId != null && !sourceId.equals("")) {
                        presenter.loadFromSource(msgSubType, sourceId, handler);
                    } else {

                        presenter.loadFromSource(msgSubType, channelId, handler);
                    }
                }
                break;
                case 2000: {
                    // A page is ready; pendingList and the related fields were stored before this
                    // message.
                    onDataLoaded();
                }
                break;
                case 4: {
                    // Refreshes the grid and puts focus back on the item last reported by
                    // itemListener.
                    adapter.notifyDataSetChanged();
                    dataRecycler.requestFocus();
                    dataRecycler.setSelection(selectedIndex);
                }
                break;
                case 2001: {
                    bindMenuData();
                }
                break;
                case 2005: {
                    // No menu data: the left panel is hidden and an error text with a service
                    // number is shown. The number comes from the cached about-us JSON. If reading
                    // or parsing it throws, the fixed fallback text is used instead.
                    leftLayout.setVisibility(View.INVISIBLE);
                    String str = BaseApplication.getAppCache().getString("config_about_us");
                    if (str != null && str.length() > 0) {

                    } else {
                        noResultText.setText("数据异常,请致电客服:400-000-0000");
                        noResultText.setVisibility(View.VISIBLE);
                    }

                    try {
                        AboutUsDataBean aboutUsDataBean = JSON.parseObject(str, AboutUsDataBean.class);
                        noResultText.setVisibility(View.VISIBLE);
                        noResultText.setText("数据异常,请致电客服:" + aboutUsDataBean.getServiceTel());

                    } catch (Exception e) {
                        noResultText.setText("数据异常,请致电客服:400-000-0000");
                        noResultText.setVisibility(View.VISIBLE);
                    }
                }
                break;
                case 9: {

                    // obj is the menu position boxed as Integer. The load runs when the position
                    // differs from the current one, or when filtered results are shown so the same
                    // subject is reloaded.
                    if (menuPosition != (int) msg.obj || screenMode) {
                        loadingBar.setVisibility(View.VISIBLE);
                        dataRecycler.setVisibility(View.GONE);
                        try {
                            nameText.setText(title + "-" + menuBeans.get((int) msg.obj).getName());

                            // The loading flag is shared with paging and filtering; while another
                            // request is in flight this switch is retried 500 ms later, and
                            // menuPosition keeps its old value until then.
                            if (!loading) {
                                loading = true;
                                // Reported before menuPosition is updated, so it names the subject
                                // being left, with the page title.
                                ErrorReporter.reportTopicList(ListActivity.this, menuBeans.get(menuPosition).getName(), title);
                                Log.i("ListActivty", "isFocused：     " + dataRecycler.isFocused());

                                menuPosition = (int) msg.obj;
                                // Fresh load: offset 0, 60 items, mode 0, so onDataLoaded will
                                // replace the grid.
                                presenter.loadSubjectPage(menuBeans.get((int) msg.obj).getSubjectId(), 0, 60, 0, msgSubType);
                            } else {
                                handler.sendMessageDelayed(Message.obtain(handler, 9, msg.obj), 500);
                            }
                        } catch (Exception e) {
                            // An index outside menuBeans, or menuBeans being null, lands here and
                            // the switch is dropped without a retry.
                            e.printStackTrace();
                            Log.i("ListActivty", "获取数据失败");
                        }
                    }
                }
                break;
                case 10: {
                    // Shows the no-result text and hides both the spinner and the grid.
                    noResultText.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                    dataRecycler.setVisibility(View.GONE);
                }
                break;
                case 16: {
                    // Drops Glide's in-memory image cache and hints a garbage collection.
                    Glide.get(ListActivity.this).clearMemory();
                    Runtime.getRuntime().gc();
                }
                break;
                case 5://筛选数据
                {

                    // Filter options arrived: the left panel, menu and filter entry are made
                    // visible. Message 3777 restores focusability 100 ms after the panel appears.
                    List arrayList = (List) msg.obj;
                    if (leftLayout.getVisibility() != View.VISIBLE) {
                        leftLayout.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(3777, 100);
                    }
                    if (menuLayout.getVisibility() != View.VISIBLE) {
                        menuLayout.setVisibility(View.VISIBLE);
                    }
                    if (screenLayout.getVisibility() != View.VISIBLE) {
                        screenLayout.setVisibility(View.VISIBLE);
                    }

                    if (screenDialog != null) {
                        screenDialog.setDataList(arrayList);
                        // The header height is read before the header is hidden, and the filter
                        // dialog uses it as its offset.
                        headerView = findViewById(R.id.rl1);
                        headerHeight = headerView.getHeight();
                        if (screenDialog != null) {
                            screenDialog.setScreenMode(headerHeight);
                        }
                        headerView.setVisibility(View.GONE);

                    }
                }
                break;
                case 6: {
                    // No filter options: the dialog is dropped and the filter entry disabled.
                    // Afterwards the MENU key and the filter entry do nothing, because both check
                    // screenDialog for null.
                    screenDialog = null;
                    screenEnabled = false;
                    menuLayout.setVisibility(View.GONE);
                    screenLayout.setVisibility(View.GONE);
                    dialogShowing = false;
                    if (leftLayout.getVisibility() != View.VISIBLE) {
                        leftLayout.setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(3777, 100);
                    }
                }
                break;
                case 3777: {
                    // Undoes the unfocusable state set in loadIntentParams, so the entries can
                    // take focus only after a short delay once shown.
                    screenLayout.setFocusable(true);
                    searchLayout.setFocusable(true);
                }
                break;
                case 15: {
                    // Posted 130 ms after a filtered page, returning the menu selection to the
                    // first item.
                    menuRecycler.selectPosition(0);

                }
                break;

            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        presenter = new ListPresenter(this, this);
        /*设置动画部分*/
        spring = springSystem.createSpring();
        // Tension 100 with friction 1 gives a lively bounce that settles slowly.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        loadIntentParams();
        ensureScreenDialog();
        // Views are bound and the filter dialog exists before this request. Its result is applied
        // only through handler messages, so setupRecycler can run afterwards.
        if (sourceId != null && !sourceId.equals("")) {
            presenter.loadFromIntent(msgSubType, handler, sourceId);


        } else {

            presenter.loadFromIntent(msgSubType, handler, channelId);

        }
        // The grid stays hidden behind the spinner until the first page is applied in
        // onDataLoaded.
        dataRecycler.setVisibility(View.GONE);
        setupRecycler();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(2000);
        handler.removeMessages(2001);
        handler.removeMessages(9);
        // Every other queued message or posted runnable, such as 3777 or 15, is removed as well, so
        // none runs against views whose fields are nulled below.
        handler.removeCallbacksAndMessages(null);
        // Clearing the handler makes pmSuccess and pmError drop any result that arrives after
        // destruction, and the null checks in onDataLoaded skip late work.
        handler = null;
        if (listItems != null) {
            listItems.clear();
        }
        listItems = null;
        if (menuBeans != null) {
            menuBeans.clear();
        }
        menuBeans = null;
        if (menus != null) {
            menus.clear();
        }
        menus = null;
        if (dataRecycler != null) {
            dataRecycler.removeAllViews();

        }
        dataRecycler = null;
        menuView = null;

        menuRecycler = null;
        adapter = null;
        Glide.get(ListActivity.this).clearMemory();
        Runtime.getRuntime().gc();
    }

    /**
     * One performer reused for every focus bounce and retargeted when focus moves to another view.
     */
    com.tumblr.backboard.performer.Performer translationListener;

    /**
     * Bounces the given view vertically from 5 down to 0 through the spring; a null view is
     * ignored.
     */
    private void animateFocusView(final View view) {
        if (view != null) {
            // the same view bounces again only once the previous bounce has settled
            if (translationListener != null && lastFocusView != null && lastFocusView == view
                    && translationListener.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
                synchronized (spring) {
                    // Restarts only when the spring is at rest, or its value lies between -1.5 and
                    // 0. At 0.8 it keeps running, while at -1.0 it is kicked back to 5.
                    if (spring.isAtRest() || spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue()) < 1.5) {
                        spring.setCurrentValue(5f);
                        spring.setEndValue(0f);
                    }

                }
            } else {
                // Snapping to the end value and removing listeners stops the previous view
                // mid-bounce before the performer is pointed at the new view.
                spring.setCurrentValue(spring.getEndValue());
                spring.removeAllListeners();
                spring.setAtRest();
                if (translationListener == null) {
                    translationListener = new com.tumblr.backboard.performer.Performer(view, View.TRANSLATION_Y);
                } else {
                    translationListener.setTarget(view);
                    translationListener.setProperty(View.TRANSLATION_Y);
                }
                spring.addListener(translationListener);
                spring.setCurrentValue(5f);
                spring.setEndValue(0f);
                lastFocusView = view;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter = new ListPresenter(this, this);

        /*设置动画部分*/
        spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        loadIntentParams();
        ensureScreenDialog();
        if (sourceId != null && !sourceId.equals("")) {
            presenter.loadFromIntent(msgSubType, handler, sourceId);

        } else {
            presenter.loadFromIntent(msgSubType, handler, channelId);

        }
        dataRecycler.setVisibility(View.GONE);
        setupRecycler();

    }

    /**
     * Binds every view field and puts the screen into its pre-load state: left panel invisible,
     * filter and search entries hidden and unfocusable, counters hidden and the down arrow shown.
     */
    private void loadIntentParams() {
        totalNumText = (TextView) findViewById(R.id.txt_tnum);
        backgroundImage = (ImageView) findViewById(R.id.activity_bg);
        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        initBackground();
        recyclerLayout = (RelativeLayout) findViewById(R.id.rl_recyler);
        menuLayout = (CLinearLayout) findViewById(R.id.rl_menu);
        menuLayout.setVisibility(View.GONE);
        indexText = (TextView) findViewById(R.id.txt_index);
        nameText = (TextView) findViewById(R.id.txt_name);
        menuView = (MenuView) findViewById(R.id.gv_menu);
        downLayout = (RelativeLayout) findViewById(R.id.rl_down);
        upLayout = (RelativeLayout) findViewById(R.id.rl_up);
        dataRecycler = (CTVRecyclerView) findViewById(R.id.rc_data);
        noResultText = (TextView) findViewById(R.id.tv_noresult);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        verticalLine = findViewById(R.id.vline);


        screenLayout = (CRelativeLayout) findViewById(R.id.rl_screen);
        searchLayout = (CRelativeLayout) findViewById(R.id.rl_search);
        screenLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        searchLayout.setOnClickListener(this);
        screenLayout.setOnClickListener(this);


        leftLayout.setVisibility(View.INVISIBLE);
        screenLayout.setFocusable(false);
        searchLayout.setFocusable(false);
        indexText.setVisibility(View.GONE);
        totalNumText.setVisibility(View.GONE);
        upLayout.setVisibility(View.GONE);
        downLayout.setVisibility(View.VISIBLE);
        // A fresh list replaces the old one; setupRecycler hands this instance to the new adapter,
        // and onDataLoaded fills it in place.
        listItems = new ArrayList<>();
    }

    /**
     * Stores the list id (source id first, else channel id) and the current subject id on the
     * adapter. The subject id is stored only when menuPosition is within menuBeans.
     */
    private void goToHome() {
        if (sourceId != null && !sourceId.equals("")) {
            adapter.arg1 = sourceId;
        } else {
            adapter.arg1 = channelId;
        }
        if (menuBeans != null && menuBeans.size() > menuPosition) {
            adapter.arg2 = String.valueOf(menuBeans.get(menuPosition).getSubjectId());
        }
    }

    /**
     * Installs the initial adapter, layout manager, paging listener and key handling on the grid.
     * onDataLoaded later replaces the adapter and layout manager on each fresh page, but these
     * listeners stay attached.
     */
    private void setupRecycler() {
        adapter = new MultiTypeAdapter(this);
        adapter.setItemListener(itemListener);
        adapter.setData(listItems, pmBean, layoutItems);
        dataRecycler.setItemViewCacheSize(0);
        dataRecycler.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Fetches more when the last visible index is within 20 of the item count; with 60
                // items that happens once index 40 is visible.
                if (!allLoaded) {
                    int index = ((BaseLayoutManager) dataRecycler.getLayoutManager()).getLastVisibleIndex();
                    if (dataRecycler.getAdapter() != null && index >= dataRecycler.getAdapter().getItemCount() - 20) {
                        try {
                            if (!screenMode) {
                                if (!loading) {
                                    loading = true;
                                    Glide.get(ListActivity.this).clearMemory();
                                    // Appends the next subject page (mode 1) starting after the
                                    // items already shown, less baseOffset.
                                    presenter.loadSubjectPage(menuBeans.get(menuPosition).getSubjectId(), dataRecycler.getAdapter().getItemCount() - baseOffset, 60, 1, msgSubType);
                                }
                            } else {
                                if (sourceId != null && !sourceId.equals("")) {
                                    if (!loading) {
                                        loading = true;
                                        Glide.get(ListActivity.this).clearMemory();
                                        if (screenKeys != null)
                                            presenter.loadFilteredPage(msgSubType, sourceId, screenKeys, dataRecycler.getAdapter().getItemCount(), 60, 1);
                                    }
                                } else {
                                    if (!loading) {
                                        loading = true;
                                        Glide.get(ListActivity.this).clearMemory();
                                        if (screenKeys != null)
                                            presenter.loadFilteredPage(msgSubType, channelId, screenKeys, dataRecycler.getAdapter().getItemCount(), 60, 1);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions here, such as menuBeans still being null or menuPosition
                            // out of range, are printed and the scroll event is ignored.
                            e.printStackTrace();
                        }
                    }
                }
            }


        });
        HomeSpannableGridLayoutManager gridLayoutManager = new HomeSpannableGridLayoutManager(ListActivity.this);
        gridLayoutManager.setItemWidth(120);
        gridLayoutManager.setItemHeight(30);
        dataRecycler.setLayoutManager(gridLayoutManager);
        dataRecycler.setAdapter(adapter);
        dataRecycler.setHasFixedSize(true);
        dataRecycler.setSelectedItemAtCentered(true);
        dataRecycler.setInterceptKeyEvent(true);
        // No item animator, so inserted pages appear without animation.
        dataRecycler.setItemAnimator(null);

        dataRecycler.setVerticalScrollBarEnabled(true);

        // Left from the grid goes to the menu.
        dataRecycler.setNextFocusLeftId(menuView.getId());
        dataRecycler.setSpacing(DimenUtils.dp(40), DimenUtils.dp(24));
        // Handles keys at the grid border. DOWN bounces the focused item, RIGHT steps the
        // selection forward one item unless it is the last, and LEFT focuses the menu item at
        // menuPosition. UP is consumed so focus does not leave the top; returning true consumes
        // the key.
        dataRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                Log.d("tag", "keyCode---------------" + keyCode);

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View currentFocusView = getCurrentFocus();
                        animateFocusView(currentFocusView);
                        currentFocusView.requestFocus();
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        View currentFocusView = getCurrentFocus();
                        if (currentFocusView != null) {
                            int selectedPosition = dataRecycler.getChildAdapterPosition(currentFocusView);
                            if (selectedPosition < adapter.getItemCount() - 1) {
                                dataRecycler.setSelection(selectedPosition + 1);
                            }
                            return true;
                        }
                    }

                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        menuView.requestFocus(menuPosition);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {

                    return true;
                }

                return false;
            }
        });

        // A right move from the last adapter item is consumed, so focus stays in the grid.
        dataRecycler.setFocusHandler(new TvRecyclerView.FocusHandler() {
            @Override
            public boolean handle(View currentFocus, int direction) {

                switch (direction) {
                    case View.FOCUS_RIGHT:
                        View currentFocusView = getCurrentFocus();
                        if (currentFocusView != null && dataRecycler.getChildAdapterPosition(currentFocusView) == adapter.getItemCount() - 1) {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setupMenuList() {
        menuView.setOnItemSelectedListener(new MenuView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                handler.removeMessages(9);
                if (itemView != null) {
                    Log.i("ListActivty", "isScreen:" + screenMode + "menuItemPos" + menuPosition + "pos" + position);
                    if (screenMode || menuPosition != position) {
                        int lastItem = parent.getLastVisiblePosition();

                        // The arrows change only when the menu extends past visible item 7.
                        // Position 6 with last visible 9 shows the up arrow; position 3 with last
                        // visible 9 shows the down arrow.
                        if (position > 5 && lastItem > 7) {
                            downLayout.setVisibility(View.GONE);
                            upLayout.setVisibility(View.VISIBLE);
                        } else if (lastItem > 7) {
                            downLayout.setVisibility(View.VISIBLE);
                            upLayout.setVisibility(View.GONE);

                        }

                        Log.i("ListActivty", "menuTest" + menuPosition + "......isMenuFirst");
                        Message delayMessage = Message.obtain();
                        delayMessage.obj = position;
                        delayMessage.what = 9;
                        handler.sendMessageDelayed(delayMessage, 500);
                    }

                }
            }
        });
        menuRecycler.setNextFocusRightId(R.id.rc_data);
        menuRecycler.setNextFocusDownId(0);
        menuView.setNextFocusDownId(0);
        handler.sendEmptyMessageDelayed(11, 500);
    }

    /**
     * Records the selected grid view and its position, which message 4 and the RIGHT key from the
     * menu use to restore focus.
     */
    private ListOnItemListener itemListener = new ListOnItemListener() {

        @Override
        public void onItemSelected(View itemView, int position) {
            selectedView = itemView;
            selectedIndex = position;
        }

    };

    /**
     * Menu index whose id matches channelId when a source id is set. It keeps its earlier value
     * when no match is found, so it starts at the first menu.
     */
    int defaultMenuIndex = 0;
    /**
     * Set when the first subject load starts on a menu other than the first.
     */
    private boolean initialOffsetPending = false;
    /**
     * Cleared once the first fresh page has been shown.
     */
    boolean firstLoad = true;

    /**
     * Builds the filter title and screenKeys from the parallel names and keys lists, skipping
     * entries whose name is null. Names [A, null, C] with keys [x, y, z] give screenKeys "x;z" and
     * the names A and C appended with dashes.
     */
    public void onEventMainThread(SlectFatherBean slectFatherBean) {
        String name = "筛选";
        screenKeys = "";
        for (int i = 0; i < slectFatherBean.getNames().size(); i++) {
            if (slectFatherBean.getNames().get(i) != null) {
                if (i == (slectFatherBean.getNames().size() - 1)) {
                    name = name + "-" + slectFatherBean.getNames().get(i);
                    screenKeys = screenKeys + slectFatherBean.getScreenKeys().get(i);
                } else {
                    name = name + "-" + slectFatherBean.getNames().get(i);
                    screenKeys = screenKeys + slectFatherBean.getScreenKeys().get(i) + ";";

                }
            }
        }


        nameText.setText(name);
        // Starts a fresh filtered load at offset 0 with 60 items; if a request is already pending,
        // this filter change is dropped, not retried.
        if (sourceId != null && !sourceId.equals("")) {
            if (!loading) {
                loading = true;
                presenter.loadFilteredPage(msgSubType, sourceId, screenKeys, 0, 60, 0);
            }

        } else {
            if (!loading) {
                loading = true;

                presenter.loadFilteredPage(msgSubType, channelId, screenKeys, 0, 60, 0);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // MENU toggles the filter dialog when filtering is enabled. Before showing, the offset is
        // recomputed from the item count: 3 items give 102 * 4 + 5 = 413 before conversion by
        // getScreenOffset.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (screenEnabled && screenDialog != null) {
                if (!screenDialog.isShowing()) {
                    if (screenDialog.getCount() > 0 && screenDialog.getScreenMode() > 0) {
                        screenDialog.setScreenMode(ImageUrlUtil.getScreenOffset(this, 102 * (screenDialog.getCount() + 1) + 5));
                    }
                    screenDialog.show();
                    dialogShowing = true;


                } else if (screenDialog.isShowing()) {
                    screenDialog.dismiss();
                    dialogShowing = false;
                }
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {

            // Moving right from the menu is allowed only when the highlighted menu id equals the
            // subject id of the loaded page; otherwise the key is consumed, so focus cannot reach
            // a grid that belongs to another subject.
            if (menuView.isFocused()) {

                //界面没有显示出来时不可以进行右键跳转
                try {
                    String subID = String.valueOf(pmBean.getData().getSubjectId());
                    String menuID = menus.get(menuRecycler.getSelectedPosition()).getId();
                    if (!menuID.equals(subID)) {
                        return true;
                    }
                    // At index 0 a leading title row or a type-12 navigation item is skipped. If
                    // position 1 is also type 12, the scan moves on to the first child that is
                    // neither a title nor a spacer.
                    if (selectedIndex == 0 && (dataRecycler.getChildViewHolder(dataRecycler.getChildAt(selectedIndex)) instanceof TitleHolder || listItems.get(0) instanceof NavigationInfoItemBean && ((NavigationInfoItemBean) listItems.get(0)).getViewtype() == 12)) {

                        if (dataRecycler.getChildCount() > 1) {


                            selectedIndex = 1;
                            if (listItems.get(1) instanceof NavigationInfoItemBean && ((NavigationInfoItemBean) listItems.get(1)).getViewtype() == 12) {
                                Log.i("ListActivty", "isNavigationInfoItemBean ");
                                selectedIndex = selectedIndex + 1;
                                for (int i = selectedIndex; i < dataRecycler.getAdapter().getItemCount(); i++) {

                                    if (!(dataRecycler.getChildViewHolder(dataRecycler.getChildAt(i)) instanceof TitleHolder) && !(dataRecycler.getChildViewHolder(dataRecycler.getChildAt(i)) instanceof SpaceHolder)) {
                                        Log.i("ListActivty", "isNavigationInfoItemBean +++");
                                        selectedIndex = i;
                                        dataRecycler.setSelection(selectedIndex);
                                        return true;

                                    }
                                }
                            }

                            dataRecycler.setSelection(selectedIndex);
                            return true;

                        }


                    } else if (selectedIndex > 0) {
                        dataRecycler.setSelection(selectedIndex);
                        return true;
                    }
                } catch (NullPointerException e) {
                    return super.onKeyDown(keyCode, event);
                }

            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN && menuView.isFocused()) {

                try {
                    String subID = String.valueOf(pmBean.getData().getSubjectId());
                    String menuID = menus.get(menuRecycler.getSelectedPosition()).getId();
                    if (!menuID.equals(subID)) {
                        return true;
                    }
                    if (dataRecycler.getChildCount() > 1) {

                        if (selectedIndex > 0) {
                            dataRecycler.setSelection(selectedIndex);
                            return true;
                        } else {
                            dataRecycler.requestFocus();

                            return true;
                        }

                    }
                } catch (NullPointerException e) {
                    return super.onKeyDown(keyCode, event);
                }

            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the search entry when enabled and re-enables focus after 200 ms. When filtering is
     * enabled it requests the filter options. When both are disabled it hides the whole left panel
     * and the divider; with search alone it just makes the panel visible.
     */
    private void updateSearchVisibility() {
        if (searchEnabled) {
            searchLayout.setVisibility(View.VISIBLE);
        }
        handler.sendEmptyMessageDelayed(3777, 200);
        if (screenEnabled) {
            if (sourceId != null && !sourceId.equals("")) {
                presenter.loadScreenInfo(msgSubType, sourceId, handler);

            } else {
                presenter.loadScreenInfo(msgSubType, channelId, handler);


            }
        } else if (!screenEnabled && !searchEnabled) {
            searchLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            screenLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
            verticalLine.setAlpha(0);
        } else if (leftLayout.getVisibility() != View.VISIBLE) {
            leftLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Same offset calculation as the MENU key, but the dialog is only shown here, never
            // dismissed.
            case R.id.rl_screen: {
                if (screenEnabled && screenDialog != null) {
                    if (screenDialog.getScreenMode() > 0 && screenDialog.getCount() > 0) {
                        screenDialog.setScreenMode(ImageUrlUtil.getScreenOffset(this, 102 * (screenDialog.getCount() + 1) + 5));
                    }
                    screenDialog.show();
                }

            }
            break;
            case R.id.rl_search: {
                // Opens the search page, passing msgSubType as the epgId parameter.
                startActionWithParams("OPEN_SEARCH_LIST_PAGE", MarqueeUtil.buildParam("epgId", msgSubType));

            }

        }


    }


    /**
     * Creates the filter dialog once and sizes its window to the full display width and height.
     */
    private void ensureScreenDialog() {
        if (screenDialog == null) {
            screenDialog = new FilterDialog2(this, R.style.NoneDialog);
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
            WindowManager.LayoutParams lp = screenDialog.getWindow().getAttributes();
            lp.width = screenWidth;
            lp.height = screenHeight;
            screenDialog.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void initMenu(List<ListMenubean> beans, String mtitle, List<Menu> mMenus) {
        this.menuBeans = beans;
        this.title = mtitle;
        menus = mMenus;
        // Any non-null list posts 2001, so an empty list still posts it;
        // bindMenuData then routes empty data to 2005. A null list posts nothing.
        if (beans != null) {
            handler.sendEmptyMessage(2001);
        }

    }


    /**
     * Takes the inner menu list from the menu view. Empty or null menu items route to the error
     * message 2005; otherwise the menu is configured and the default subject's first page is
     * requested.
     */
    private void bindMenuData() {
        if (menuView != null) {
            menuRecycler = menuView.getRvMenu();
            if (menuBeans == null || menuBeans.size() <= 0) {
                handler.sendEmptyMessage(2005);
            } else {

                setupMenuList();
                if (menuBeans == null || menuBeans.size() == 0) {
                } else {
                    if (sourceId != null && !sourceId.equals("")) {
                        if (channelId != null) {
                            // Menu ids are matched against channelId. With ids [a, b, c] and
                            // channelId b, the default index becomes 1.
                            for (int i = 0; i < menus.size(); i++) {
                                if (channelId.equals(menus.get(i).getId())) {
                                    defaultMenuIndex = i;
                                    break;
                                }
                            }
                        }
                    }
                    // menuPosition is set before the load so the page's layout style and later
                    // paging use the default subject.
                    menuPosition = defaultMenuIndex;
                    menuView.setDefaultSelection(defaultMenuIndex);
                    menuView.setData(menus);
                    loadingBar.setVisibility(View.VISIBLE);


                    if (!loading) {
                        loading = true;
                        if (defaultMenuIndex != 0) {
                            initialOffsetPending = true;
                        }
                        presenter.loadSubjectPage(menuBeans.get(defaultMenuIndex).getSubjectId(), 0, 60, 0, msgSubType);
                    }

                    // Titled with the default subject right away, even when the load was skipped
                    // because another request was pending.
                    nameText.setText(title + "-" + menuBeans.get(defaultMenuIndex).getName());
                    if (dataRecycler != null) {
                        dataRecycler.setNextFocusLeftId(menuView.getId());
                    }
                }
            }
        }
    }

    private void onDataLoaded() {

        // A null page is logged as size 0 and handled by the null checks below.
        LogUtils2.logInfo(TAG4, "没请求到数据" + (pendingList == null ? 0 : pendingList.size()));

        // Cleared first so that the next request can start even when the page is discarded below.
        loading = false;
        if (dataRecycler == null || listItems == null || adapter == null || handler == null) {

        } else {
            // Fresh page: the selection and baseOffset are reset, and an empty or null page shows
            // the no-result text instead of the grid.
            if (loadMode == 0) {

                selectedIndex = 0;
                baseOffset = pageSize;
                if (pendingList == null || pendingList.size() == 0) {
                    LogUtils2.logInfo(TAG4, "没请求到数据");
                    loadingBar.setVisibility(View.GONE);
                    dataRecycler.setVisibility(View.GONE);
                    noResultText.setVisibility(View.VISIBLE);
                } else {

                    noResultText.setVisibility(View.GONE);
                    // A page of 45 items marks the list complete; a page of 60 leaves paging on.
                    if (pendingList.size() < 60) {
                        allLoaded = true;
                    } else {
                        allLoaded = false;
                    }
                    // A page arriving while the filter dialog was showing is a filtered result.
                    // The menu is stepped through every position and then reset to position 0, and
                    // message 15 reselects it after 130 ms.
                    if (dialogShowing) {
                        screenMode = true;
                        screenLayout.requestFocus();
                        for (int i = 0; i < menus.size(); i++) {
                            menuRecycler.selectPosition(i);
                        }
                        menuPosition = 0;
                        handler.sendEmptyMessageDelayed(15, 130);

                    } else {
                        screenMode = false;
                    }
                    listItems.clear();
                    listItems.addAll(pendingList);
                    // A new adapter and layout manager are built for every fresh page. The layout
                    // style comes from the current subject's image direction when menuPosition is
                    // in range.
                    adapter = new MultiTypeAdapter(ListActivity.this);
                    if (menuPosition < menuBeans.size()) {
                        adapter.setLayoutStyle(menuBeans.get(menuPosition).getImgDirection());
                    }
                    adapter.setItemListener(itemListener);
                    adapter.setData(listItems, pmBean, layoutItems);
                    HomeSpannableGridLayoutManager gridLayoutManager = new HomeSpannableGridLayoutManager(ListActivity.this);
                    gridLayoutManager.setItemWidth(120);
                    gridLayoutManager.setItemHeight(30);
                    gridLayoutManager.setSpacing(DimenUtils.dp(40), DimenUtils.dp(24));
                    // Item spacing moves from the grid to the new layout manager, so it is not
                    // applied twice.
                    dataRecycler.setSpacing(0, 0);
                    dataRecycler.setLayoutManager(gridLayoutManager);
                    dataRecycler.setAdapter(adapter);
                    firstLoad = false;
                    loadingBar.setVisibility(View.GONE);
                    dataRecycler.setVisibility(View.VISIBLE);

                    indexText.setText("1");
                    LogUtils2.logInfo(TAG4, "请求列表长度" + listItems.size());
                    pendingList.clear();
                    Glide.get(getBaseContext()).clearMemory();
                    Runtime.getRuntime().gc();
                }

            } else if (loadMode == 1) {
                // Appended page: the items go to the end of listItems, and position is the first
                // new index; 60 existing plus 60 new gives 120 items and position 60.
                if (pendingList == null || pendingList.size() == 0) {
                    LogUtils2.logInfo(TAG4, "没请求到数据");
                    loadingBar.setVisibility(View.GONE);
                } else {
                    if (pendingList.size() < 60) {
                        LogUtils2.logInfo(TAG4, "数据全部加载");
                        allLoaded = true;
                    } else {
                        allLoaded = false;
                    }
                    listItems.addAll(pendingList);

                    int position = listItems.size() - pendingList.size();
                    if (position > 0) {
                        adapter.notifyItemInserted(position);
                    }
                    loadingBar.setVisibility(View.GONE);
                    pendingList.clear();
                }
            }
        }


    }

    @Override
    public void pmSuccessTotal(String total) {
    }

    @Override
    public void pmSuccess(final List<BaseListBean> beans, final int loadType, final boolean mDialogShowing, final int offset, final PmBean mpmBean, final List<LayoutItem> mLayoutItems) {
        // Runs off the UI thread. The results are posted to the handler, so the state is stored
        // and read by onDataLoaded on the UI thread.
        Handler h = handler;
        // Read once into h so the check and the post use the same reference; after onDestroy it is
        // null and the result is dropped.
        if (h == null) {
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                // Every field is stored before onDataLoaded runs, so it reads one consistent
                // result.
                pendingList = beans;
                if (adapter != null) {
                    // The current adapter gets the new layout items right away; a fresh page then
                    // builds its own adapter with them.
                    adapter.setLayoutItems(mLayoutItems);
                }
                loadMode = loadType;
                dialogShowing = mDialogShowing;
                pageSize = offset;
                pmBean = mpmBean;
                layoutItems = mLayoutItems;
                onDataLoaded();
            }
        });
    }

    @Override
    public void pmError() {
        Handler h = handler;
        if (h == null) {
            return;
        }
        h.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loadingBar.setVisibility(View.GONE);
                dataRecycler.setVisibility(View.GONE);
                noResultText.setVisibility(View.VISIBLE);
                indexText.setText("");
                totalNumText.setText("0");

            }
        });
    }

    /**
     * Slides the view in horizontally from 5 to 0, first detaching the spring from any earlier
     * view.
     */
    private void slideInFromRight(View view) {
        spring.setCurrentValue(spring.getEndValue());
        spring.removeAllListeners();
        spring.setAtRest();
        spring.addListener(new com.tumblr.backboard.performer.Performer(view, View.TRANSLATION_X));
        spring.setCurrentValue(5f);
        spring.setEndValue(0f);
    }

    /**
     * Mirror of slideInFromRight, starting from -5 instead.
     */
    private void slideInFromLeft(View view) {
        spring.setCurrentValue(spring.getEndValue());
        spring.removeAllListeners();
        spring.setAtRest();
        spring.addListener(new com.tumblr.backboard.performer.Performer(view, View.TRANSLATION_X));
        spring.setCurrentValue(-5f);
        spring.setEndValue(0f);
    }

    /**
     * View last bounced by animateFocusView; it decides whether the next bounce restarts or
     * retargets.
     */
    private View lastFocusView;

    /**
     * Semicolon-joined filter keys built in onEventMainThread; while null, filtered paging sends
     * no request.
     */
    String screenKeys;

    @Override
    public byte[] serializeMessage(MultiScreenMsgBean multiScreenMsgBean) {
        multiScreenMsgBean.setNickname(Action.getActionName(Action.OPEN_NORMAL_LIST_PAGE));
        if (TextUtils.isEmpty(sourceId)) {
            multiScreenMsgBean.setObjId(Long.parseLong(channelId));
        } else {
            multiScreenMsgBean.setObjId(Long.parseLong(sourceId));
        }
        if (screenMode) {
            multiScreenMsgBean.setObjsubId(0L);
        } else {
            if (menuBeans != null) {
                if (menuBeans.size() > menuPosition) {
                    multiScreenMsgBean.setObjsubId(menuBeans.get(menuPosition)
                            .getSubjectId());
                } else {
                    multiScreenMsgBean.setObjsubId(menuBeans.get(0).getSubjectId());
                }
            }
        }
        multiScreenMsgBean.setObjinfo(nameText.getText().toString());
        return super.serializeMessage(multiScreenMsgBean);
    }
}
