/*
 * Shows a menu of topics beside a three-column grid of the chosen topic's items, and nudges the
 * focused item with a spring when an arrow key hits a list's edge. onCreate wires the views and
 * requests the menu; the HTTP callbacks only post messages, and the handler fills the menu, picks
 * the starting tab and requests its content. Focusing another menu item schedules a delayed load,
 * and both that load and the content response are dropped unless their tab still equals
 * selectedIndex. The four bounce methods share one spring and one Performer, retargeting them to
 * the view last nudged.
 */
package cn.braletor.ott.app.topicchart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.bean.ChartsMenuBean;
import cn.braletor.ott.app.topicchart.bean.TopicPrivateFatherBean;
import cn.braletor.ott.app.topicchart.widgets.GridSpacingItemDecoration;
import cn.braletor.ott.bean.Menu;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.CommonErrorDialog;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends BaseActivity {
    private final String logTag = "TopicListActivity";
    /**
     * Index of the menu tab whose content should be shown; set when the menu is built and whenever
     * a different menu item gains focus, and compared with the tab carried by every delayed load
     * and content response so that stale ones are dropped.
     */
    private int selectedIndex = 0;
    private ProgressBar loadingBar;
    private TextView noDataView;
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * One spring drives every bounce: a bounce sets its value to plus or minus 5 with an end value
     * of 0, and translationListener copies that value onto a view property.
     */
    Spring spring = springSystem.createSpring();
    /**
     * Created on the first bounce and afterwards only retargeted, so at most one view is moved by
     * the spring at a time.
     */
    private com.tumblr.backboard.performer.Performer translationListener;
    /**
     * The view translationListener currently drives; a repeat press on the same view and axis
     * re-kicks the running spring instead of resetting it.
     */
    private View focusedView = null;

    private CTVRecyclerView topicRecyclerView;
    private TopicListAdapter topicAdapter;

    private CTVRecyclerView menuRecyclerView;
    private TopicListMenuAdapter menuAdapter;

    /**
     * Content of the current tab; MSG_TOPIC_READY refills it and then passes it to
     * topicAdapter.addItems.
     */
    private List<NavigationInfoItemBean> items = new ArrayList<NavigationInfoItemBean>();
    private final int MSG_LOAD_TOPIC = 5555;
    private final int MSG_MENU_READY = 54076;
    private final int MSG_TOPIC_READY = 54077;
    private final int MSG_NO_DATA = 54074;
    /**
     * Built with the no-argument constructor, so it runs on the thread that creates the activity;
     * every view change after a network reply goes through it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Fires 500 ms after a menu item gained focus; if focus moved on meanwhile,
                // selectedIndex differs and nothing is fetched. Example: focus goes 0, 1, 2 within
                // half a second, the message for 1 finds selectedIndex 2, and only tab 2 is
                // fetched.
                case MSG_LOAD_TOPIC:
                    int index = msg.arg1;
                    if (index == selectedIndex) {
                        loadTopicAt(index);
                    }
                    break;
                case MSG_MENU_READY: //菜单
                    // A non-empty sourceId asks for the tab whose subjectId equals channelId; the
                    // flag is cleared at the first match, so a duplicate subjectId further down
                    // cannot move the selection. Example: subjectIds 12, 40, 55 with channelId
                    // "40" select tab 1; with no match tab 0 is used.
                    boolean needScroll = (sourceId != null && !sourceId.equals(""));
                    int selectedMenu = 0;
                    List<Menu> menus = new ArrayList<>();
                    for (int i=0; i<chartsMenu.getData().getContent().size(); i++) {
                        menus.add(new Menu(chartsMenu.getData().getContent().get(i).getName()));
                        if (needScroll && channelId.equals(String.valueOf(chartsMenu.getData().getContent().get(i).getSubjectId()))) {
                            needScroll = false;
                            selectedMenu = i;
                        }
                    }
                    // The selection is given to the adapter before setMenus and the notify so that
                    // binding that row requests focus for it, and selectedIndex is set to match so
                    // that, when the row takes focus, the menu listener sees no change and does
                    // not schedule a second load of the same tab.
                    menuAdapter.setSelectedPosition(selectedMenu);
                    selectedIndex = selectedMenu;
                    menuAdapter.setMenus(menus);
                    menuAdapter.notifyDataSetChanged();
                    // The starting tab is fetched at once, without the 500 ms delay used for focus
                    // changes.
                    loadTopicAt(selectedMenu);
                    break;
                case MSG_TOPIC_READY:
                    int tabIndex = msg.arg1;
                    // A response for a tab already left is ignored; e.g. a reply for tab 1
                    // arriving after focus moved to tab 3 changes nothing.
                    if (tabIndex != selectedIndex) {
                        break;
                    }
                    setTopicItems((List<NavigationInfoItemBean>) msg.obj);
                    loadingBar.setVisibility(View.INVISIBLE);
                    topicAdapter.clearItems();
                    // The image direction comes from the same menu entry the content was requested
                    // for.
                    topicAdapter.addItems(items, tabIndex, chartsMenu.getData().getContent().get(tabIndex).getImgDirection());
                    topicAdapter.notifyDataSetChanged();
                    break;
                case MSG_NO_DATA:
                    String message = (String)msg.obj;
                    // A non-empty text (sent through showError) opens the error dialog; the menu
                    // path sends no obj, and TextUtils.isEmpty treats null as empty, so it shows
                    // the no-data label instead.
                    if (!TextUtils.isEmpty(message))
                        showErrorDialog(message);
                    else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private ChartsMenuBean chartsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_list_activity_layout);
        // Tension 100 with friction 1 gives a fast, lightly damped spring, so each nudge swings
        // past 0 before settling.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100,1));
        // Views and adapters must exist before goToHome, because its reply is handled by code that
        // uses menuAdapter, topicAdapter and the views found here.
        loadIntentParams();
        goToHome();
    }

    private void loadIntentParams() {
        findViewById(R.id.activity_bg).setBackgroundResource(R.drawable.background);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        noDataView =  (TextView)findViewById(R.id.ctv_no_data);
        // 中心栏目选择
        menuRecyclerView = (CTVRecyclerView) findViewById(R.id.topic_list_rv_menu);
        menuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        menuRecyclerView.setItemSpacing(DimenUtils.scale(20), 1);
        menuRecyclerView.setInterceptKeyEvent(true);
        menuAdapter = new TopicListMenuAdapter(this);
        menuRecyclerView.setAdapter(menuAdapter);
        menuAdapter.setMenuChangeListener(new TopicListMenuAdapter.MenuChange() {
            @Override
            public void menuChange(int position, boolean gain) {
                // Only a focus gain on a different item shows the spinner and schedules a load;
                // refocusing the current tab, e.g. when focus returns from the grid, fetches
                // nothing.
                if (gain && selectedIndex != position) {
                    selectedIndex = position;
                    showLoading();
                    scheduleTopicLoad(selectedIndex);
                }
            }
        });
        menuRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // At the menu's edge a left key-down nudges the focused item leftward; every left
                // event, down or up, is reported as handled so focus cannot leave the list that
                // way, while other keys pass on.
                if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN){
                    bounceLeft(menuRecyclerView.getFocusedChild());
                }
                return keyCode == KeyEvent.KEYCODE_DPAD_LEFT;
            }
        });
        // 中心专题三大图
        topicRecyclerView = (CTVRecyclerView) findViewById(R.id.topic_list_rv);
        topicRecyclerView.setItemAnimator(new DefaultItemAnimator());
        topicRecyclerView.setInterceptKeyEvent(true);
        topicAdapter = new TopicListAdapter(this);
        topicRecyclerView.setAdapter(topicAdapter);
        topicRecyclerView.setItemSpacing(1, DimenUtils.scale(20));
        // Three columns laid out vertically; the decoration below is given the same column count
        // and the adapter's item width.
        topicRecyclerView.setLayoutManager(new GridLayoutManager(TopicListActivity.this, 3, LinearLayoutManager.VERTICAL, false));
        topicRecyclerView.addItemDecoration(
                new GridSpacingItemDecoration(3, topicAdapter.itemWidth, 0, DimenUtils.scale(32), DimenUtils.scale(55), false));

        topicRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // At the grid's edge right, up and down key-downs nudge the focused cell that way
                // and those three keys are consumed; left is not, so it can carry focus out of the
                // grid toward the menu.
                if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN){
                    bounceRight(topicRecyclerView.getFocusedChild());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    bounceUp(topicRecyclerView.getFocusedChild());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    bounceDown(topicRecyclerView.getFocusedChild());
                }
                return keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN;
            }
        });
    }

    private void goToHome() {
        // fall back to default menu parameters when none were provided
        if (msgSubType == null || channelId == null) {
            msgSubType = "1058";
            channelId = "40";
            sourceId = "20";
        }
        // sourceId wins when non-empty, else channelId; with the defaults the menu is requested
        // for "20".
        String id = (sourceId != null && !sourceId.equals("") ? sourceId : channelId);
        HttpRequest.getInstance().excute("getTopicMenu", BaseApplication.userName, msgSubType, id, 2*60*60, new SimpleHttpResponseListener() {

            @Override
            public void onSuccess(Object object) {
                handleMenu((ChartsMenuBean)object);
            }
            public void handleMenu(ChartsMenuBean object) {
                TopicListActivity.this.onMenuLoaded(object); }
            @Override
            public void onError(String msg) {
                Log.v(logTag, msg);
                // Sends no text, so the handler shows the no-data label rather than the dialog.
                handler.sendEmptyMessage(MSG_NO_DATA);
            }
        });
    }

    private void onMenuLoaded( ChartsMenuBean object) {
        // A null reply, a missing data level or an empty content list ends in the no-data label;
        // only a menu with at least one entry reaches MSG_MENU_READY, so the handler always has
        // entry 0 to fall back on.
        if (object == null) {
            handler.sendEmptyMessage(MSG_NO_DATA);
        } else {
            // Stored before the checks below; the handler and loadTopicAt read this field later.
            chartsMenu = object;
            if (chartsMenu == null || chartsMenu.getData() == null) {
                handler.sendEmptyMessage(MSG_NO_DATA);
            } else {
                if (chartsMenu.getData().getContent() == null || chartsMenu.getData().getContent().size() == 0) {
                    handler.sendEmptyMessage(MSG_NO_DATA);
                } else {
                    handler.sendEmptyMessage(MSG_MENU_READY);
                }
            }
        }
    }

    private void loadTopic(String subjectId, final int tabId) {
        // tabId is captured by the listener so the reply carries the tab it was requested for,
        // which the handler compares with selectedIndex.
        HttpRequest.getInstance().excute("getTopicContent",  BaseApplication.userName, msgSubType, subjectId, 2*60*60,
                new SimpleHttpResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        handleTopic((TopicPrivateFatherBean)object);
                    }
                    public void handleTopic(TopicPrivateFatherBean object) {
                        TopicListActivity.this.onTopicLoaded(object, tabId);
                    }
                    @Override
                    public void onError(String msg) {
                        Log.v(logTag, msg);
                        // Failures on this path carry text, so they open the error dialog rather
                        // than the no-data label.
                        showError("数据异常!");
                    }
                });
    }

    private void onTopicLoaded(TopicPrivateFatherBean object, int menu) {
        if (object == null) { showError("数据异常!"); return; }
        TopicPrivateFatherBean topicPrivateFatherBean = object;
        if (topicPrivateFatherBean == null) {
            showError("数据异常!");
        } else {
            // Every level down to the content list must be present and the list non-empty;
            // otherwise the error dialog is shown.
            if (topicPrivateFatherBean.getData() == null || topicPrivateFatherBean.getData().getListcontent() == null
                    || topicPrivateFatherBean.getData().getListcontent().getContent() == null
                    || topicPrivateFatherBean.getData().getListcontent().getContent().size() == 0) {
                showError("数据异常!");
            } else {
                // The new items travel with MSG_TOPIC_READY. The handler replaces the shared list
                // and then reads it.
                Message msg = new Message();
                msg.what = MSG_TOPIC_READY;
                // arg1 tags the reply with its tab so the handler can recognise and drop a late
                // one.
                msg.arg1 = menu;
                msg.obj = topicPrivateFatherBean.getData().getListcontent().getContent();
                handler.sendMessage(msg);
            }
        }
    }

    private void showError(String msg) {
        // obj carries the text that makes the handler choose the dialog over the label.
        Message m = Message.obtain();
        m.what = MSG_NO_DATA;
        m.obj = msg;
        handler.sendMessage(m);
    }

    private void setTopicItems(List<NavigationInfoItemBean> itemBeans) {
        // Clearing first leaves only the newest tab's items in the list.
        items.clear();
        items.addAll(itemBeans);
    }

    private void loadTopicAt(int index) {
        // An index outside the menu does nothing; e.g. with 3 entries, index 3 is ignored. The
        // subjectId is turned into a string by concatenation with "".
        if (chartsMenu.getData().getContent().size() > index) {
            loadTopic(chartsMenu.getData().getContent().get(index).getSubjectId()+"", index);
        }
    }

    private void showLoading() {
        // Shows the spinner and empties the adapter while the delayed load is pending;
        // MSG_TOPIC_READY hides the spinner again.
        loadingBar.setVisibility(View.VISIBLE);
        topicAdapter.clearItems();
    }

    private void scheduleTopicLoad(int tab) {
        Message m = new Message();
        m.what = MSG_LOAD_TOPIC;
        m.arg1 = tab;
        // The 500 ms delay lets quick focus moves settle, since each message only loads if its tab
        // is still selected when it fires.
        handler.sendMessageDelayed(m, 500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean ret = true;
        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP) && (event.getAction() == 0))
        {
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN) && (event.getAction() == 0))
        {
        }

        // Action code 0 is KeyEvent.ACTION_DOWN. A left press while no menu row holds focus sends
        // focus back to the row menuAdapter remembers; a right press while
        // topicAdapter.focusEnabled is false returns focus to the cell topicAdapter remembers. Any
        // other key, or nothing remembered, goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && (event.getAction() == 0)) {
            if (!menuAdapter.focused && menuAdapter.focusedView != null) {
                menuAdapter.focusedView.requestFocus();
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!topicAdapter.focusEnabled && topicAdapter.focusedView != null) {
                topicAdapter.focusedView.requestFocus();
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return  ret;
    }

    protected void onEventMainThread(String type)
    {

    }

    private void showErrorDialog(String message) {
        // Each of the three actions dismisses the dialog; the retry action also shows a toast but
        // requests no data again.
        CommonErrorDialog.CommonDialogListener listener = new CommonErrorDialog.CommonDialogListener() {
            @Override
            public void onTry(CommonErrorDialog dialog) {
                Toast.makeText(TopicListActivity.this, "专题数据获取失败", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
            @Override
            public void onBack(CommonErrorDialog dialog) {
                dialog.dismiss();
            }
            @Override
            public void onExit(CommonErrorDialog dialog) {
                dialog.dismiss();
            }
        };
        new CommonErrorDialog.CommonErrorDialogBuilder(TopicListActivity.this, message,
                "抱歉，暂无专题数据", listener)
                .create().show();
    }

    /**
     * 点击专题右键
     */
    private void bounceRight(View focusView) {
        if (focusView == null) return;
        // A repeat press on the view and axis already bound only re-kicks the running spring, and
        // only when it is at rest or has swung just past 0 into (-1.5, 0]; e.g. at 3.2 the press
        // is ignored, at -0.7 it restarts from 5.
        if (translationListener != null && focusedView != null
                && focusedView == focusView && translationListener.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
            synchronized (spring) {
                if (spring.isAtRest()
                        || (spring.getCurrentValue() <= 0.0 && Math.abs(spring.getCurrentValue()) < 1.5)) {
                    spring.setCurrentValue(5.0F);
                    spring.setEndValue(0.0F);
                }
            }
        } else {
            // Switching view or axis: setCurrentValue with the end value still notifies the old
            // Performer, so the previous view is put back at its rest offset before its listener
            // is removed; then the Performer is pointed at the new view and axis.
            spring.setCurrentValue(spring.getEndValue());
            spring.removeAllListeners();
            spring.setAtRest();
            if (translationListener == null) {
                translationListener = new com.tumblr.backboard.performer.Performer(focusView, View.TRANSLATION_X);
            } else {
                translationListener.setTarget(focusView);
                translationListener.setProperty(View.TRANSLATION_X);
            }
            spring.addListener(translationListener);
            // The kick starts 5 px right of rest and the spring pulls back to 0, so the view
            // swings past rest and settles.
            spring.setCurrentValue(5.0F);
            spring.setEndValue(0.0F);
            // Remembered so the next press on this view takes the re-kick path above.
            focusedView = focusView;
        }
    }

    /**
     * 点击菜单左键
     */
    private void bounceLeft(View focusView) {
        if (focusView == null) return;
        // Same as bounceRight but kicked from -5, so the view starts left of rest; on its way back
        // from -5 the spring passes through (-1.5, 0], so a repeated left press can be re-kicked
        // near the end of the first swing.
        if (translationListener != null && focusedView != null
                && focusedView == focusView && translationListener.getProperty().getName().equals(View.TRANSLATION_X.getName())) {
            synchronized (spring) {
                if (spring.isAtRest()
                        || (spring.getCurrentValue() <= 0.0 && Math.abs(spring.getCurrentValue()) < 1.5)) {
                    spring.setCurrentValue(-5.0F);
                    spring.setEndValue(0.0F);
                }
            }
        } else {
            spring.setCurrentValue(spring.getEndValue());
            spring.removeAllListeners();
            spring.setAtRest();
            if (translationListener == null) {
                translationListener = new com.tumblr.backboard.performer.Performer(focusView, View.TRANSLATION_X);
            } else {
                translationListener.setTarget(focusView);
                translationListener.setProperty(View.TRANSLATION_X);
            }
            spring.addListener(translationListener);
            spring.setCurrentValue(-5.0F);
            spring.setEndValue(0.0F);
            focusedView = focusView;
        }
    }

    /**
     * 点击专题下键
     */
    private void bounceDown(View focusView) {
        if (focusView == null) return;
        // Same pattern on TRANSLATION_Y with a +5 kick, so the cell starts below rest; the repeat
        // check compares the axis, so a cell last bounced horizontally is rebound to Y first.
        if (translationListener != null && focusedView != null
                && focusedView == focusView && translationListener.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
            synchronized (spring) {
                if (spring.isAtRest()
                        || (spring.getCurrentValue() <= 0.0 && Math.abs(spring.getCurrentValue()) < 1.5)) {
                    spring.setCurrentValue(5.0F);
                    spring.setEndValue(0.0F);
                }
            }
        } else {
            spring.setCurrentValue(spring.getEndValue());
            spring.removeAllListeners();
            spring.setAtRest();
            if (translationListener == null) {
                translationListener = new com.tumblr.backboard.performer.Performer(focusView, View.TRANSLATION_Y);
            } else {
                translationListener.setTarget(focusView);
                translationListener.setProperty(View.TRANSLATION_Y);
            }
            spring.addListener(translationListener);
            spring.setCurrentValue(5.0F);
            spring.setEndValue(0.0F);
            focusedView = focusView;
        }
    }

    /**
     * 点击专题上键
     */
    private void bounceUp(View focusView) {
        if (focusView == null) return;
        // Mirror of bounceDown with a -5 kick, starting above rest; up and down share the Y
        // binding, so alternating them on one cell reuses the spring without a reset.
        if (translationListener != null && focusedView != null
                && focusedView == focusView && translationListener.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
            synchronized (spring) {
                if (spring.isAtRest()
                        || (spring.getCurrentValue() <= 0.0 && Math.abs(spring.getCurrentValue()) < 1.5)) {
                    spring.setCurrentValue(-5.0F);
                    spring.setEndValue(0.0F);
                }
            }
        } else {
            spring.setCurrentValue(spring.getEndValue());
            spring.removeAllListeners();
            spring.setAtRest();
            if (translationListener == null) {
                translationListener = new com.tumblr.backboard.performer.Performer(focusView, View.TRANSLATION_Y);
            } else {
                translationListener.setTarget(focusView);
                translationListener.setProperty(View.TRANSLATION_Y);
            }
            spring.addListener(translationListener);
            spring.setCurrentValue(-5.0F);
            spring.setEndValue(0.0F);
            focusedView = focusView;
        }
    }
}
