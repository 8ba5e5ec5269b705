/*
 * Shows a two-pane charts page: a menu of chart subjects on one side and a grid of content blocks
 * for the selected subject on the other. onCreate binds the views, then goToHome requests the
 * menu; onMenuLoaded posts MSG_MENU_LOADED_CODE, whose handler fills the MenuView, focuses an
 * entry after 300 ms and requests that entry's content. Content responses pass through
 * onContentLoaded and mergeLayoutAndContent, which build a layout list and an item list and hand
 * them to uiHandler; message 0 then gives both to the adapter and sets contentReady. Later menu
 * selections reload content through a 500 ms debounced runnable. One shared spring gives the
 * focused grid cell a short bounce when a key press hits the grid's border.
 */
package cn.braletor.ott.app.topicchart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.bean.ChartsMenuBean;
import cn.braletor.ott.app.topicchart.bean.LayoutItem;
import cn.braletor.ott.app.topicchart.charts.ChartItemAdapter;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;
import cn.braletor.ott.app.topicchart.charts.CommonListViewHolder;
import cn.braletor.ott.bean.Menu;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.bean.NavigationInfoNewBean;
import cn.braletor.ott.bean.NavigationInfoResultNewBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.MenuView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Listens to the menu so that focus moving between menu entries reaches onItemSelected; the
 * listener is registered only after the menu data has been set.
 */
public class ChartsActivity extends BaseActivity implements MenuView.OnItemSelectedListener {
    public static final String TAG = ChartsActivity.class.getSimpleName();
    private CLinearLayout noDataLayout;
    private ProgressBar progressBar;
    private MenuView menuView;
    private CTVRecyclerView chartsRecyclerView;
    private ChartItemAdapter chartsAdapter;
    /**
     * True only after message 0 has handed data to the adapter, and cleared by every menu
     * selection that starts a reload; DPAD_RIGHT enters the grid only while it is true.
     */
    private boolean contentReady;
    /**
     * Last menu response with at least one entry; the handler and selectRunnable map menu
     * positions to subject ids through it.
     */
    private ChartsMenuBean menuBean;
    /**
     * Besides these codes, uiHandler also handles 0 (content ready to show) and 1001 (focus the
     * initial menu entry).
     */
    private static final int MSG_MENU_LOADED_CODE = 1;
    private static final int MSG_CONTENT_LOADED_CODE = 2;
    private static final int MSG_EMPTY_CODE = 3;

    private final int initialIndex = 0;

    /**
     * Menu position from the latest accepted onItemSelected call, read when selectRunnable fires.
     */
    private int selectedMenuPosition;

    private SpringSystem springSystem = SpringSystem.create();
    /**
     * View that translateAnimListener currently moves; the animate methods compare it with the
     * focused view to decide between restarting the bounce and retargeting the performer.
     */
    private View animatedView = null;
    /**
     * Single Performer, created on first use and then retargeted, so that focusSpring moves at
     * most one view at a time.
     */
    private Performer translateAnimListener;
    /**
     * Shared by all three animate methods; its tension and friction are set in onCreate.
     */
    Spring focusSpring = springSystem.createSpring();
    /**
     * Replaced as a pair on the handler thread by mergeLayoutAndContent and passed together to the
     * adapter.
     */
    private List<LayoutItem> layoutItems = new ArrayList<>();
    private List<NavigationInfoItemBean> contentItems = new ArrayList<>();
    /**
     * Starts from the application-wide base URL; goToHome may replace it, and both the menu and
     * the content requests read it.
     */
    private String baseUrl = BaseApplication.baseUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charts);
        // A friction of 1 against a tension of 100 lets the spring overshoot and oscillate before
        // settling, which gives the bounce its swing.
        focusSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        // Must run before goToHome, because goToHome uses progressBar, which is looked up here;
        // reversing the order gives a NullPointerException.
        loadIntentParams();
        goToHome();
    }


    private void loadIntentParams() {
        initBackground();
        progressBar = (ProgressBar) findViewById(R.id.loading);
        noDataLayout = (CLinearLayout) findViewById(R.id.ll_no_data);
        menuView = (MenuView) findViewById(R.id.v_menu);
        chartsRecyclerView = (CTVRecyclerView) findViewById(R.id.rv_charts_content);
        chartsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        chartsAdapter = new ChartItemAdapter(this);
        chartsRecyclerView.setHasFixedSize(true);
        chartsRecyclerView.setSelectedItemAtCentered(true);
        chartsRecyclerView.setSelectFirstVisiblePosition(false);
        // The title LayoutItem built in mergeLayoutAndContent uses setC(120), the same number
        // passed here.
        HomeSpannableGridLayoutManager layoutManager1 = new HomeSpannableGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL,
                120,
                120);
        chartsRecyclerView.setLayoutManager(layoutManager1);
        chartsRecyclerView.setInterceptKeyEvent(true);
        chartsRecyclerView.setSpacing(DimenUtils.scale(24), DimenUtils.scale(24));
        chartsRecyclerView.setAdapter(chartsAdapter);
        // Called when a key would move focus out of the grid at its edge. RIGHT bounces the
        // focused cell right, UP starts it at a negative Y offset (upward) and DOWN at a positive
        // one, each settling back to 0.
        chartsRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    animateRightFocus(chartsRecyclerView.getFocusedChild());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    animateDownFocus(chartsRecyclerView.getFocusedChild());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    animateUpFocus(chartsRecyclerView.getFocusedChild());
                }
                // UP, RIGHT and DOWN are consumed for both down and up events, so focus stays in
                // the grid; only the down event animates. LEFT returns false, so focus can leave
                // the grid toward the menu.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return true;
                }
                return false;
            }
        });
        // When an upward focus search finds no target and the first row is showing, the focused
        // child bounces upward instead of losing focus.
        chartsRecyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
            @Override
            public boolean handle(View focused, int direction) {
                boolean handled = false;
                if (focused == null && direction == View.FOCUS_UP && chartsRecyclerView.getFirstVisiblePosition() == 0) {
                    // A new spring is created for each such press and is not tied to focusSpring
                    // or translateAnimListener, so it does not disturb their state.
                    Spring downFocusSpring = springSystem.createSpring();
                    downFocusSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
                    downFocusSpring.addListener(new Performer(
                                            chartsRecyclerView.getFocusedChild(),
                                            View.TRANSLATION_Y
                                    )
                    );
                    downFocusSpring.setCurrentValue(-5);
                    downFocusSpring.setEndValue(0);
                    handled = true;
                }
                return handled;
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (contentReady) {
                focusFirstItem();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }


    /**
     * Walks the attached children in order and selects the first one whose holder is a
     * CommonListViewHolder. Setting suppressSelect makes the next menu onItemSelected call skip
     * its reload once; if no child qualifies, the grid still takes focus and the flag is left
     * unchanged.
     */
    public void focusFirstItem() {
        chartsRecyclerView.requestFocus();
        for (int i = 0; i < chartsRecyclerView.getChildCount(); i++) {
            View item = chartsRecyclerView.getChildAt(i);
            RecyclerView.ViewHolder holder = chartsRecyclerView.getChildViewHolder(item);
            if (holder instanceof CommonListViewHolder) {
                chartsRecyclerView.setSelection(i);
                suppressSelect = true;
                break;
            }
        }
    }

    /**
     * The menu request is keyed by sourceId when it is non-empty, otherwise by channelId. If
     * msgSubType or channelId is missing, the hard-coded defaults replace all three ids and the
     * base URL of this page's requests.
     */
    private void goToHome() {
        String channelIdStr;
        // fallback values when no parameters were passed in
        if (msgSubType == null || channelId == null) {
            msgSubType = "1058";
            channelId = "89";
            sourceId = "179";
            baseUrl = "http://203.0.113.10:8010";
        }
        if (sourceId == null || sourceId.equals("")) {
            channelIdStr = channelId;
        } else {
            channelIdStr = sourceId;
        }

        // The progress bar stays visible until the handler processes a menu or content message
        // that hides it.
        progressBar.setVisibility(View.VISIBLE);
        HttpRequest.getInstance().excute(
                "getChartsMenu",
                baseUrl,
                msgSubType,
                channelIdStr,
                30 * 60,
                new SimpleHttpResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        ChartsMenuBean menuBean = (ChartsMenuBean) object;
                        handleMenuBean(menuBean);
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed menu request shows the no-data layout and hides the progress
                        // bar.
                        uiHandler.sendEmptyMessage(MSG_EMPTY_CODE);
                    }

                    public void handleMenuBean(ChartsMenuBean menuBeans) {
                        onMenuLoaded(menuBeans);
                    }
                });
    }


    /**
     * Requests the blocks for one subject id, using the same baseUrl and msgSubType as the menu
     * request. On error, CONTENT_LOADED hides the progress bar and EMPTY shows the no-data layout,
     * while the grid stays in whatever visibility onItemSelected left it.
     */
    private void loadChartsContent(String channelId) {
        HttpRequest.getInstance().excute(
                "getChartsContent",
                baseUrl,
                msgSubType,
                channelId,
                30 * 60,
                new SimpleHttpResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        NavigationInfoResultNewBean blockBean = (NavigationInfoResultNewBean) object;
                        handleContentBean(blockBean);
                    }

                    @Override
                    public void onError(String msg) {
                        uiHandler.sendEmptyMessage(MSG_CONTENT_LOADED_CODE);
                        uiHandler.sendEmptyMessage(MSG_EMPTY_CODE);
                    }

                    public void handleContentBean(NavigationInfoResultNewBean blockBeans) {
                        onContentLoaded(blockBeans);
                    }
                });
    }

    /**
     * Index of the menu entry that is loaded and focused first. It stays 0 unless the menu handler
     * finds an entry whose subject id matches channelId.
     */
    private int selectedIndex = initialIndex;

    /**
     * Rejects a null menu, null data, or a null or empty content list with MSG_EMPTY_CODE.
     */
    private void onMenuLoaded(ChartsMenuBean menu) {
        if (menu == null || menu.getData() == null) {
            uiHandler.sendEmptyMessage(MSG_EMPTY_CODE);
            return;
        }
        if (menu.getData().getContent() == null || menu.getData().getContent().size() == 0) {
            uiHandler.sendEmptyMessage(MSG_EMPTY_CODE);
            return;
        }
        // Stored before the message is sent, because the handler reads this field and not only
        // msg.obj, and selectRunnable later reads it as well.
        menuBean = menu;
        Message msg = new Message();
        msg.what = MSG_MENU_LOADED_CODE;
        msg.obj = menu;
        uiHandler.sendMessage(msg);
    }


    /**
     * Content is used only when the response code equals "1000", ignoring case, and at least one
     * block is present; every other case, including a null bean, shows the empty state.
     */
    private void onContentLoaded(NavigationInfoResultNewBean blockBean) {
        if (blockBean == null) {
            uiHandler.sendEmptyMessage(MSG_EMPTY_CODE);
            return;
        }
        if (blockBean.getCode() != null && blockBean.getCode().equalsIgnoreCase("1000")) {
            if (blockBean.getData() == null || blockBean.getData().getNewblocks() == null
                    || blockBean.getData().getNewblocks().isEmpty()) {
                uiHandler.sendEmptyMessage(MSG_EMPTY_CODE);
                return;
            }
            // mergeLayoutAndContent posts its list swap to uiHandler before message 0 is queued
            // here, so in the handler's FIFO order the fields are replaced before case 0 gives
            // them to the adapter.
            mergeLayoutAndContent(blockBean.getData());
            uiHandler.sendEmptyMessage(0);
        } else {
            uiHandler.sendEmptyMessage(MSG_EMPTY_CODE);
        }
    }

    protected void onEventMainThread(String flag) {
    }
    /**
     * Builds the two lists block by block. For each block it may add a title layout item (C 120, R
     * 6) and a title content item (viewtype 1), then one LayoutItem per entry of the block's
     * "layout" JSON array, then all of the block's index contents. For example, 4 layout entries
     * and 2 contents give 4 layout items and 2 real plus 2 padding items.
     */
    private void mergeLayoutAndContent(NavigationInfoNewBean blockBean) {
        // Local lists shadow the fields and are published only through the posted Runnable, so the
        // adapter's current lists are never modified here.
        final List<LayoutItem> layoutItems = new ArrayList<>();
        final List<NavigationInfoItemBean> contentItems = new ArrayList<>();
        // onContentLoaded has already filtered out this case; if it is reached, empty lists are
        // still posted.
        if (blockBean.getNewblocks() == null || blockBean.getNewblocks().isEmpty()) {
            LogUtils2.logError(TAG, "mergeLayoutAndContent failed null , navId = ");
        } else {
            layoutItems.clear();
            contentItems.clear();
            // The loop runs to the smaller of the block and content counts, and it indexes both
            // lists with the same i.
            int tempUImaxSize = blockBean.getNewblocks().size() < blockBean.getNewcontent().size() ? blockBean.getNewblocks().size() : blockBean.getNewcontent().size();
            for (int i = 0; i < tempUImaxSize; ++i) {
                // A block without a layout or a layout JSON string adds nothing, not even its
                // title items.
                if (blockBean.getNewblocks().get(i).getLayout() != null) {
                    if (blockBean.getNewblocks().get(i).getLayout().getLayoutJson() != null) {
                        String layoutJsonStr = blockBean.getNewblocks().get(i).getLayout().getLayoutJson();
                        try {
                            if (blockBean.getNewblocks().get(i).getNameType() == 0) {
                                LayoutItem LITitle = new LayoutItem();
                                LITitle.setC(120);
                                LITitle.setR(6);
                                layoutItems.add(LITitle);
                            }
                            if (blockBean.getNewcontent().get(i).getNameType() == 0) {
                                NavigationInfoItemBean contentTitle = new NavigationInfoItemBean();
                                contentTitle.setName(blockBean.getNewcontent().get(i).getName());
                                contentTitle.setViewtype(1);
                                contentItems.add(contentTitle);
                            }
                            // A missing "layout" key or malformed JSON throws and lands in the
                            // catch. Items added for this block before the failure stay in the
                            // lists.
                            JSONArray layoutArray = new JSONObject(layoutJsonStr).getJSONArray("layout");
                            for (int m = 0; m < layoutArray.length(); ++m) {
                                JSONObject layoutItemJson = layoutArray.getJSONObject(m);
                                LayoutItem layoutItem = new LayoutItem();
                                // Lowercase keys are checked first and uppercase keys serve as a
                                // fallback; when neither key is present, the LayoutItem keeps its
                                // default value.
                                if (layoutItemJson.has("c")) {
                                    layoutItem.setC(layoutItemJson.getDouble("c"));
                                } else if (layoutItemJson.has("C")) {
                                    layoutItem.setC(layoutItemJson.getDouble("C"));
                                }
                                if (layoutItemJson.has("r")) {
                                    layoutItem.setR(layoutItemJson.getDouble("r"));
                                } else if (layoutItemJson.has("R")) {
                                    layoutItem.setR(layoutItemJson.getDouble("R"));
                                }
                                layoutItems.add(layoutItem);
                            }

                            // When there are more contents than layout entries, all of them are
                            // added without truncation; only a shortfall is padded.
                            if (blockBean.getNewcontent().get(i).getIndexContents().size() >= layoutArray.length()) {
                                contentItems.addAll(blockBean.getNewcontent().get(i).getIndexContents());
                            } else {
                                contentItems.addAll(blockBean.getNewcontent().get(i).getIndexContents());
                                // pad the block with empty items up to the layout size
                                for (int m = 0; m < layoutArray.length() - blockBean.getNewcontent().get(i).getIndexContents().size(); ++m) {
                                    NavigationInfoItemBean empty = new NavigationInfoItemBean(12);
                                    contentItems.add(empty);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils2.logError(TAG, "mergeLayout : navId =  , blockId = "
                                    + blockBean.getNewblocks().get(i).getBlockId() + " , parse layout failed , layout json is : " + layoutJsonStr);
                        }
                    }
                }
            }
        }
        // Runs on uiHandler's thread, where case 0 also reads these fields.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                ChartsActivity.this.layoutItems = layoutItems;
                ChartsActivity.this.contentItems = contentItems;
            }
        });
    }


    /**
     * One-shot flag set by focusFirstItem; every onItemSelected call clears it, whether or not it
     * was used.
     */
    private boolean suppressSelect;
    /**
     * True until the first onItemSelected call, which is always ignored.
     */
    private boolean skipFirstSelect = true;

    @Override
    public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
        if (skipFirstSelect) {
            skipFirstSelect = false;
            return;
        }
        if (!suppressSelect) {
            selectedMenuPosition = position;
            contentReady = false;
            uiHandler.removeCallbacks(selectRunnable);
            uiHandler.postDelayed(selectRunnable, 500);
            progressBar.setVisibility(View.VISIBLE);
            chartsRecyclerView.setVisibility(View.INVISIBLE);
        }
        suppressSelect = false;
    }

    /**
     * Reads menuBean and selectedMenuPosition when it fires rather than when it is posted, so it
     * always uses the latest selection.
     */
    Runnable selectRunnable = new Runnable() {
        @Override
        public void run() {
            loadChartsContent("" + menuBean.getData().getContent().get(selectedMenuPosition).getSubjectId());
        }
    };

    /**
     * Created with the no-argument constructor while the activity is being constructed, so it
     * delivers on that thread's looper.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MENU_LOADED_CODE:
                    ChartsMenuBean menuBean = (ChartsMenuBean) msg.obj;
                    List<Menu> menus = new ArrayList<>();
                    // With an empty sourceId the search is skipped and selectedIndex stays 0.
                    // Otherwise the first entry whose subject id, as a string, equals channelId
                    // becomes selectedIndex, and later matches are ignored; for example, channelId
                    // "7" with ids [3, 7, 9] gives 1.
                    boolean overRide = sourceId == null || sourceId.equals("");
                    for (int i = 0; i < menuBean.getData().getContent().size(); i++) {
                        menus.add(new Menu(menuBean.getData().getContent().get(i).getName()));
                        if (!overRide && channelId.equals(String.valueOf(ChartsActivity.this.menuBean.getData().getContent().get(i).getSubjectId()))) {
                            selectedIndex = i;
                            overRide = true;
                        }
                    }
                    menuView.setData(menus);
                    menuView.setOnItemSelectedListener(ChartsActivity.this);
                    // After 300 ms the menu row at selectedIndex takes focus; getChildAt counts
                    // attached child views, not adapter positions.
                    uiHandler.sendEmptyMessageDelayed(1001, 300);
                    // The first load uses the entry at selectedIndex. Focusing that entry later
                    // goes through onItemSelected, which the first-callback skip suppresses once.
                    loadChartsContent("" + menuBean.getData().getContent().get(selectedIndex).getSubjectId());
                    break;
                case MSG_CONTENT_LOADED_CODE:
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case MSG_EMPTY_CODE:
                    // The grid's visibility is left unchanged here; only the no-data layout and
                    // the progress bar change.
                    noDataLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case 1001:
                    menuView.getRvMenu().getChildAt(selectedIndex).requestFocus();
                    break;
                case 0:
                    progressBar.setVisibility(View.INVISIBLE);
                    chartsRecyclerView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.INVISIBLE);
                    // The adapter receives the lists last handed over by mergeLayoutAndContent,
                    // which builds new lists for the next load.
                    chartsAdapter.setData(layoutItems, contentItems);
                    // From here on, DPAD_RIGHT at activity level can move focus into the grid.
                    contentReady = true;
                    break;
            }
        }
    };

    /**
     * Bounces the view along Y, starting 5 pixels down and settling back at 0; the border listener
     * calls it for DPAD_DOWN. If the same view is already driven along Y, the bounce restarts only
     * when the spring is at rest or has swung to a small non-positive offset (0 down to just above
     * -1.5), so repeated presses do not restart it in mid-swing. For example, a current value of
     * 0.8 leaves it running, while -1.2 restarts it.
     */
    private void animateUpFocus(View focusedView) {
        if (focusedView == null) {
            return;
        }
        if (translateAnimListener != null && animatedView != null && animatedView == focusedView
                && translateAnimListener.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
            synchronized (focusSpring) {
                if (focusSpring.isAtRest() || (focusSpring.getCurrentValue() <= 0 && Math.abs(focusSpring.getCurrentValue()) < 1.5)) {
                    focusSpring.setCurrentValue(5);
                    focusSpring.setEndValue(0);
                }
            }
        } else {
            // Snapping the spring to its end value while the old performer is still attached
            // leaves the previously animated view at offset 0 before it is detached.
            focusSpring.setCurrentValue(focusSpring.getEndValue());
            focusSpring.removeAllListeners();
            focusSpring.setAtRest();
            if (translateAnimListener == null) {
                translateAnimListener = new Performer(focusedView, View.TRANSLATION_Y);
            } else {
                translateAnimListener.setTarget(focusedView);
                translateAnimListener.setProperty(View.TRANSLATION_Y);
            }
            focusSpring.addListener(translateAnimListener);
            focusSpring.setCurrentValue(5);
            focusSpring.setEndValue(0);
            animatedView = focusedView;
        }
    }

    /**
     * Same scheme as animateUpFocus but along X, starting 5 pixels to the right; used for
     * DPAD_RIGHT. Switching axis or view always takes the retarget branch, because the property
     * name or the view no longer matches.
     */
    private void animateRightFocus(View focusedView) {
        if (focusedView == null) {
            return;
        }
        if (translateAnimListener != null && animatedView != null && animatedView == focusedView
                && translateAnimListener.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
            synchronized (focusSpring) {
                if (focusSpring.isAtRest() || (focusSpring.getCurrentValue() <= 0 && Math.abs(focusSpring.getCurrentValue()) < 1.5)) {
                    focusSpring.setCurrentValue(5);
                    focusSpring.setEndValue(0);
                }
            }
        } else {
            focusSpring.setCurrentValue(focusSpring.getEndValue());
            focusSpring.removeAllListeners();
            focusSpring.setAtRest();
            if (translateAnimListener == null) {
                translateAnimListener = new Performer(focusedView, View.TRANSLATION_X);
            } else {
                translateAnimListener.setTarget(focusedView);
                translateAnimListener.setProperty(View.TRANSLATION_X);
            }
            focusSpring.addListener(translateAnimListener);
            focusSpring.setCurrentValue(5);
            focusSpring.setEndValue(0);
            animatedView = focusedView;
        }
    }

    /**
     * Same scheme along Y but starting at -5, so the view first moves up; the border listener
     * calls it for DPAD_UP.
     */
    private void animateDownFocus(View focusedView) {
        if (focusedView == null) {
            return;
        }
        if (translateAnimListener != null && animatedView != null && animatedView == focusedView
                && translateAnimListener.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
            synchronized (focusSpring) {
                if (focusSpring.isAtRest() || (focusSpring.getCurrentValue() <= 0 && Math.abs(focusSpring.getCurrentValue()) < 1.5)) {
                    focusSpring.setCurrentValue(-5);
                    focusSpring.setEndValue(0);
                }
            }
        } else {
            focusSpring.setCurrentValue(focusSpring.getEndValue());
            focusSpring.removeAllListeners();
            focusSpring.setAtRest();
            if (translateAnimListener == null) {
                translateAnimListener = new Performer(focusedView, View.TRANSLATION_Y);
            } else {
                translateAnimListener.setTarget(focusedView);
                translateAnimListener.setProperty(View.TRANSLATION_Y);
            }
            focusSpring.addListener(translateAnimListener);
            focusSpring.setCurrentValue(-5);
            focusSpring.setEndValue(0);
            animatedView = focusedView;
        }
    }




}
