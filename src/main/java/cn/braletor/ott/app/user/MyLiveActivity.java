/*
 * Shows a TV screen with a left menu of the user's live appointments and a right list of the
 * reservations for the selected menu row. Menu rows load through LiveDbQuery in a chain run by the
 * Handler. First comes a page of three flag-1 rows, then up to 100 flag-0 rows. Focus is then
 * placed on a menu row, and up to 50 more flag-1 rows are put at the top. Selecting a different
 * menu row clears the right side and queries reservations for that row's condition; results are
 * kept only if that row is still selected. Query callbacks update the data and post messages, and
 * the handler updates the views, sizes the right panel and runs a countdown to the first
 * reservation's start.
 */
package cn.braletor.ott.app.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.adapter.MyLiveMenuAdapter;
import cn.braletor.ott.app.user.live.MyLiveHeaderView;
import cn.braletor.ott.app.user.live.ReserveAdapter;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.TimeFormatUtil;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;
import cn.braletor.ott.livebean.LiveAppointment;
import cn.braletor.ott.livebean.ReserveBean;
import cn.braletor.ott.livedb.DbQueryListener;
import cn.braletor.ott.livedb.DbQueryListenerGQ;
import cn.braletor.ott.livedb.DbQueryLiveidListener;
import cn.braletor.ott.livedb.LiveDbQuery;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MyLiveActivity extends BaseActivity {
    private final String TAG = "MyLiveActivity";
    private RelativeLayout menuLayout;
    private RelativeLayout listLayout;
    private CTVRecyclerView menuRecyclerView;
    private CTVRecyclerView liveRecyclerView;
    /**
     * Rows for the menu adapter; in the chain run here, flag-1 results sit at the front and flag-0
     * results follow them.
     */
    private List<LiveAppointment> appointments = new ArrayList<LiveAppointment>();
    private MyLiveMenuAdapter menuAdapter;
    private ReserveAdapter liveAdapter;

    /**
     * Menu position whose reservations are shown. Because it starts at 1, a first selection of
     * position 1 does not call loadConditions; only a change to another position does. It also
     * tags condition queries so late results can be ignored.
     */
    private int selectedMenu = 1;
    /**
     * Child index to focus after the next menu layout; code-3 load results set it, and the global
     * layout listener reads it and resets it to 0.
     */
    private int pendingFocusIndex = 0;
    /**
     * Count of flag-1 rows loaded so far. It is the offset of the next flag-1 query, and
     * appointments.size() minus it is the offset of the next flag-0 query.
     */
    private int loadedCount = 0;
    /**
     * 1 while a flag-1 query runs, 0 after a full page, and 2 after a short page, a null list or
     * an error; menu selection past position 3 loads more rows only when it is 0.
     */
    private int loadState = 1;

    /**
     * True while a msgCountdown chain is scheduled.
     */
    private boolean countingDown = false;
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    private String currentTime = "";
    /**
     * Set when the first page (code 0) returns exactly three rows; the menu is then scrolled down
     * 600 px before focus is placed.
     */
    private boolean needScroll = false;

    private final int msgShowNoText = 4444;
    private final int msgCountdown = 5000;
    private final int msgConditionLoaded = 54007;
    private final int msgAppointmentsLoaded = 1011;

    private LinearLayout noTextLayout;
    private RelativeLayout rightPanel;
    private TextView timeText;
    private TextView emptyText;
    private ProgressBar loadingBar;
    /**
     * Built on the thread that creates the activity, so query callbacks post here instead of
     * touching views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgCountdown: updateCountdown(); break;
                // arg1 is a child index among the menu's laid-out children; after focusing, more
                // flag-1 rows are loaded 200 ms later.
                case 8886: menuRecyclerView.getChildAt(msg.arg1).requestFocus();
                    handler.sendEmptyMessageDelayed(8888, 200);
                    break;
                // Loads up to 50 more flag-1 rows starting at loadedCount; code 1 puts them at the
                // top of the menu.
                case 8888: loadAppointments(1, 1, 50); break;
                // Shows the reservation list that goToHome hid, once its data has been set.
                case 9999: liveRecyclerView.setVisibility(View.VISIBLE); break;
                // Shows a toast, then reloads the first page of three flag-1 rows.
                case 5555: Toast.makeText(MyLiveActivity.this, "未预约", Toast.LENGTH_SHORT).show();
                    handler.sendEmptyMessage(6666);
                    break;
                case 6666: loadAppointments(1, 0, 3); break;
                // Loads up to 100 flag-0 rows after the first page; code 3 makes its result place
                // focus.
                case 7777: loadAppointments(0, 3, 100); break;
                // No appointments at all: the menu and list are replaced by the empty-state
                // layout.
                case msgShowNoText:
                    menuLayout.setVisibility(View.GONE);
                    listLayout.setVisibility(View.GONE);
                    noTextLayout.setVisibility(View.VISIBLE);
                    break;
                // The reservation query gave nothing usable, so the spinner stops and the empty
                // text shows.
                case 4445:
                    loadingBar.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    break;
                case msgAppointmentsLoaded:
                    listLayout.setVisibility(View.VISIBLE);
                    // arg1 is positionAdd from the query callback and arg2 is the load code.
                    int positionAdd = msg.arg1;
                    switch (msg.arg2) {
                        // Code 1 rows were put at index 0, so the arg1 positions after the header
                        // are the new ones.
                        case 1: menuAdapter.notifyItemRangeInserted(1, positionAdd);
                            // Each branch returns instead of breaking. The outer case has no
                            // break, so leaving the inner switch would fall into
                            // msgConditionLoaded, and super.handleMessage would run twice.
                            super.handleMessage(msg);
                            return;
                        case 2: menuAdapter.notifyItemRangeInserted(positionAdd, appointments.size());
                            super.handleMessage(msg);
                            return;
                        // Code 3 is the flag-0 load, and positionAdd is the list size before the
                        // append. With three first-page rows plus the header this gives 4, which
                        // the layout listener passes to message 8886 after the full refresh.
                        case 3: pendingFocusIndex = positionAdd + 1;
                            menuAdapter.notifyDataSetChanged();
                            super.handleMessage(msg);
                            return;
                        default: super.handleMessage(msg); return;
                    }
                case msgConditionLoaded: {
                    int resultLength = msg.arg1;
                    int condition = msg.arg2;
                    // Checked again because the message is delayed 100 ms, and the user may have
                    // moved to another menu row in that time.
                    if (resultLength == selectedMenu) {
                        // The right panel is sized to the row count: 460 scaled units for one
                        // reservation, 780 for two, and the full parent otherwise; an empty list
                        // also shows the empty text.
                        if (reserves.size() == 1) {
                            RelativeLayout.LayoutParams lastLayoutParams = (RelativeLayout.LayoutParams) rightPanel.getLayoutParams();
                            lastLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lastLayoutParams.height = DimenUtils.scaleSize(460);
                            rightPanel.setLayoutParams(lastLayoutParams);
                        } else if (reserves.size() == 2) {
                            RelativeLayout.LayoutParams lastLayoutParams = (RelativeLayout.LayoutParams) rightPanel.getLayoutParams();
                            lastLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lastLayoutParams.height = DimenUtils.scaleSize(780);
                            rightPanel.setLayoutParams(lastLayoutParams);
                        } else {
                            if (reserves.size() == 0) {
                                emptyText.setVisibility(View.VISIBLE);
                            }
                            RelativeLayout.LayoutParams lastLayoutParams = (RelativeLayout.LayoutParams) rightPanel.getLayoutParams();
                            lastLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lastLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            rightPanel.setLayoutParams(lastLayoutParams);
                        }
                        // Each new reservation list starts from its first row.
                        liveRecyclerView.smoothScrollToPosition(0);
                        // The message's condition is compared with the field set from the first
                        // flag-0 row; only that condition gets a live status and countdown.
                        if (condition == MyLiveActivity.this.condition) {
                            liveAdapter.showLiveStatus = true;
                            // If a countdown is already running, this is skipped so that a second
                            // chain of msgCountdown messages is not started; an empty list has no
                            // first row to time.
                            if (!countingDown && reserves.size() > 0) {
                                long timeStamp = System.currentTimeMillis();
                                // Device time shifted by the server offset, in milliseconds, so
                                // the start and end timestamps are compared in server time.
                                long local = timeStamp + BaseApplication.serverTimeDiff;
                                long startTime = reserves.get(0).getLiveStartTimeStamp();
                                long EndTime = reserves.get(0).getLiveEndTimeStamp();
                                if (startTime > local) {
                                    // Whole seconds left. For example, a start 90,061,000 ms ahead
                                    // gives 90061; updateCountdown shows the first value and
                                    // schedules the rest.
                                    remainingSeconds = (startTime - local) / 1000;
                                    LogUtils2.logInfo(TAG, local + "--->>11111111111111111 -->>" + startTime);
                                    updateCountdown();
                                } else {
                                    // Already started: a time between start and end shows 已开始
                                    // (started), and anything else shows 已结束 (ended).
                                    if (startTime < local && EndTime > local) {
                                        liveAdapter.setStatusText("已开始");
                                    } else {
                                        liveAdapter.setStatusText("已结束");
                                    }
                                }
                            }
                        } else {
                            liveAdapter.showLiveStatus = false;
                        }
                        // The list is handed over even when empty, and it becomes visible 200 ms
                        // later through message 9999.
                        liveAdapter.setReserveList(reserves);
                        liveAdapter.notifyDataSetChanged();
                        loadingBar.setVisibility(View.GONE);
                        handler.sendEmptyMessageDelayed(9999, 200);
                    } else {
                        // A stale result still shows the empty text when no reservations are held.
                        if (reserves == null || reserves.size() == 0)
                            emptyText.setVisibility(View.VISIBLE);
                    }
                }

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Last reservation list accepted by loadConditions; the msgConditionLoaded case reads it.
     */
    private List<ReserveBean> reserves;
    /**
     * Condition of the first row of the first flag-0 result; it is 0 until then and is not changed
     * once set.
     */
    private int condition;
    private SpringSystem springSystem;
    private DbQueryListenerGQ appointmentListener;
    private DbQueryListener conditionListener;

    /**
     * Seconds left until the first reservation's start; each countdown tick decrements it.
     */
    private long remainingSeconds = 0L;
    private long secPerMin = 60L;
    private long minPerHour = 60L;
    private long hourPerDay = 24L;

    /**
     * Scratch values that each updateCountdown call recomputes.
     */
    private long day = 0L;
    private long hour = 0L;
    private long min = 0L;
    /**
     * ACTION_TIME_TICK arrives once a minute, and the clock text is refreshed with the
     * server-adjusted time in HH:mm.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                if (timeText != null) {
                    currentTime = TimeFormatUtil.format(timeFormat, System.currentTimeMillis() + BaseApplication.serverTimeDiff);
                    timeText.setText(currentTime);
                }
            }
        }
    };
    private DbQueryLiveidListener liveIdListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_live_activity_layout);
        // Registered here and unregistered in onDestroy.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        // Views and adapters must exist before loadFirstPage, because its callbacks post messages
        // that touch them.
        loadIntentParams();
        loadFirstPage();
    }

    /**
     * Finds the views, sets up both lists with their focus, key and selection listeners, and shows
     * the current server-adjusted time. No intent extras are read here.
     */
    private void loadIntentParams() {
        initBackground();

        loadingBar = (ProgressBar) findViewById(R.id.loading);
        emptyText = (TextView) findViewById(R.id.live_list_rv_text);
        menuLayout = (RelativeLayout) findViewById(R.id.live_list_menu);
        listLayout = (RelativeLayout) findViewById(R.id.live_list_list);
        noTextLayout = (LinearLayout) findViewById(R.id.my_live_notext);
        rightPanel = (RelativeLayout) findViewById(R.id.mylive_right_father);
        timeText = (TextView) findViewById(R.id.live_list_time_tv);
        currentTime = TimeFormatUtil.format(timeFormat, System.currentTimeMillis() + BaseApplication.serverTimeDiff);
        timeText.setText(currentTime);

        menuRecyclerView = (CTVRecyclerView) findViewById(R.id.live_list_rv_menu);
        menuRecyclerView.setSelectedItemAtCentered(true);
        menuRecyclerView.setItemAnimator(new DefaultItemAnimator());
        menuRecyclerView.setSelectedItemOffset(0, 0);
        menuRecyclerView.setInterceptKeyEvent(true);
        menuAdapter = new MyLiveMenuAdapter(this);
        // A header row precedes the appointment rows, which is why inserted ranges start at 1.
        menuAdapter.setHeaderView(new MyLiveHeaderView(this));
        menuAdapter.setFooterView(new MyLiveHeaderView(this));
        menuAdapter.setAppointments(appointments);
        menuRecyclerView.setAdapter(menuAdapter);

        liveRecyclerView = (CTVRecyclerView) findViewById(R.id.live_list_rv);
        liveAdapter = new ReserveAdapter(this);
        liveRecyclerView.setAdapter(liveAdapter);
        liveRecyclerView.setItemAnimator(new DefaultItemAnimator());
        liveRecyclerView.setSelectedItemOffset(5, 0);
        liveRecyclerView.setInterceptKeyEvent(true);

        // One spring system serves every bounce started from the list's border listener.
        springSystem = SpringSystem.create();
        liveRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // A down press at the border bounces the focused row: its translationY springs
                // from 20 back to 0 with tension 100 and friction 1.
                if(keyCode==KeyEvent.KEYCODE_DPAD_DOWN&&event.getAction()==KeyEvent.ACTION_DOWN){
                    Spring spring = springSystem.createSpring();
                    spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
                    spring.addListener(new Performer(liveRecyclerView.getFocusedChild(), View.TRANSLATION_Y));
                    spring.setCurrentValue(20).setEndValue(0);

                }
                // Up, right and down are consumed at the border so focus stays in the list; left
                // is not, so focus can move back to the menu.
                return  keyCode==KeyEvent.KEYCODE_DPAD_UP||keyCode==KeyEvent.KEYCODE_DPAD_RIGHT||keyCode==KeyEvent.KEYCODE_DPAD_DOWN;
            }
        });
        menuAdapter.setMenuChangeListener(new MyLiveMenuAdapter.MenuChange() {
            @Override
            public void menuChange(MyLiveMenuAdapter.MenuViewHolder menuHolder, int position, boolean isSelected) {
                // Selected branch. A pending list focus marks the menu focus source, selecting a
                // lower row may page in more flag-1 rows, and only a change of row reloads the
                // right side.
                if (isSelected) {
                    if (liveAdapter.pendingFocusPosition > -2) {
                        menuAdapter.focusSource = 2;
                    }
                    // Runs only when the last flag-1 page was full. loadState becomes 1 when the
                    // query starts, which blocks repeats until it returns.
                    if (loadState == 0 && position > 3) {
                        handler.sendEmptyMessage(8888);
                    }
                    if (selectedMenu != position) {
                        LogUtils2.logInfo(TAG, loadedCount + "--->>00000000000000000000000 -->>" + position);
                        selectedMenu = position;
                        // The right list is cleared and hidden first so rows of the old selection
                        // never show under the new one.
                        goToHome();
                        // The position travels with the query and is checked against selectedMenu
                        // when the result returns.
                        loadConditions(position, menuHolder.condition);
                    }
                } else {
                    // Unselected branch: state-2 rows get the text_color_1 and my_live_menu_wl
                    // look, and other rows get the faded look.
                    if (menuHolder.state == 2) {
                        menuHolder.numberText.setTextColor(getResources().getColor(R.color.text_color_1));
                        menuHolder.dateText.setTextColor(getResources().getColor(R.color.text_color_1));
                        menuHolder.cardView.setBackgroundResource(R.drawable.my_live_menu_wl);
                    } else {
                        menuHolder.numberText.setTextColor(getResources().getColor(R.color.user_ffffff_40));
                        menuHolder.dateText.setTextColor(getResources().getColor(R.color.user_ffffff_40));
                        menuHolder.cardView.setBackgroundResource(R.drawable.my_live_menu_yq);
                    }
                    // When focus has gone toward the list, the row keeps the selected background
                    // and the pending list focus is reset to -2.
                    if (menuAdapter.focusSource > 0 || liveAdapter.pendingFocusPosition > -2) {
                        menuAdapter.focusSource = 2;
                        liveAdapter.pendingFocusPosition = -2;
                        menuHolder.cardView.setBackgroundResource(R.drawable.my_live_menu_slect);
                    }
                }
            }
        });
        // Places focus once after a code-3 refresh; the listener removes itself after use, so
        // later layouts do nothing.
        menuRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pendingFocusIndex > 0) {
                    if (needScroll) {
                        menuRecyclerView.smoothScrollBy(0, 600);
                    }
                    Message msg = new Message();
                    msg.what = 8886;
                    msg.arg1 = pendingFocusIndex;
                    // Focus is posted rather than requested here, so the current layout pass
                    // finishes first.
                    handler.sendMessage(msg);
                    pendingFocusIndex = 0;
                    menuRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // Stays hidden until a menu selection starts a reservation load in goToHome.
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * Resets the right side before a new reservation query: the empty text goes off, the spinner
     * comes on, rows are cleared, and the list stays invisible until message 9999.
     */
    private void goToHome() {
        emptyText.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        liveAdapter.clearData();
        liveRecyclerView.setVisibility(View.INVISIBLE);
    }

    /**
     * flag picks the query kind (1 or 0). code picks where results go and what follows: 0 appends
     * and chains the flag-0 load through 7777, 1 inserts at the top, and 3 drives focus placement.
     * pageSize bounds the count.
     */
    protected void loadAppointments(final int flag, final int code, final int pageSize) {
        appointmentListener = new DbQueryListenerGQ() {
            @Override
            public void query(List<LiveAppointment> list) {
                int recyclerViewCount = 0;
                // A null list counts as zero rows.
                if (list==null){
                    recyclerViewCount = 0;
                }else {
                    recyclerViewCount = list.size();
                }
                if (code == 0 && recyclerViewCount == 3) {
                    needScroll = true;
                }

                int positionAdd;
                if (list != null) {
                    LogUtils2.logInfo(TAG, flag + "getRequestComcaLiveAppointmentStatList00 -->>" + list.toString());
                    if (flag == 1) {
                        // For flag 1 the inserted count is the result size, and loadedCount grows
                        // by it, for example from 3 to 53 after a full 50-row page.
                        positionAdd = list.size();
                        loadedCount = loadedCount + list.size();
                        // The selected position follows the count of flag-1 rows.
                        menuAdapter.setSelectedPosition(loadedCount);
                        // Reversed before adding; with code 1 the batch lands at index 0, ahead of
                        // earlier flag-1 rows.
                        Collections.reverse(list);
                        if (code == 0) {
                            appointments.addAll(list);
                        } else {
                            appointments.addAll(0, list);
                        }
                        if (code > 0) {
                            // A page shorter than pageSize means there are no more flag-1 rows; a
                            // full page leaves loadState at 0 so a menu selection can load the
                            // next one.
                            if (list.size() < pageSize) {
                                loadState = 2;
                            } else {
                                loadState = 0;
                            }
                        }
                    } else {
                        // Size before appending, which is the index where the new flag-0 rows
                        // begin.
                        positionAdd = appointments.size();
                        appointments.addAll(list);
                        // Only the first flag-0 result sets condition.
                        if (condition==0) {
                            condition = list.get(0).getCondition();
                        }
                    }
                    // Results are posted with a 100 ms delay; code 0 instead starts the flag-0
                    // load at once.
                    if (code > 0) {
                        sendDelayedMessage(msgAppointmentsLoaded, positionAdd, code);
                    } else {
                        handler.sendEmptyMessage(7777);
                    }
                } else {
                    Log.i("MyLiveActivity", "lyc-----query: "+code+"====flag===="+flag);
                    // An empty flag-0 load while no rows are held means the user has no
                    // appointments.
                    if (code==3&&appointments.size()==0){
                        handler.sendEmptyMessage(msgShowNoText);
                    }else {
                        // A failed flag-1 load stops paging; a failed first page still starts the
                        // flag-0 load.
                        if (flag == 1) {
                            loadState = 2;
                            if (code == 0) {
                                handler.sendEmptyMessage(7777);
                            }
                        }
                    }
                }
            }

            @Override
            public void error(String errMsg) {
                LogUtils2.logInfo(TAG, "getRequestComcaLiveAppointmentStatList : error--> " + errMsg);
                // Error handling matches the null-list case.
                if (code==3&&appointments.size()==0){
                    handler.sendEmptyMessage(msgShowNoText);
                }else {
                    if (flag == 1) {
                        loadState = 2;
                        if (code == 0) {
                            handler.sendEmptyMessage(7777);
                        }
                    }
                }
            }
        };
        int offset;
        // Flag 1 marks a query in flight and continues after the flag-1 rows already held. Flag 0
        // continues after the flag-0 rows, so three flag-1 rows out of three total give offset 0.
        if (flag == 1) {
            loadState = 1;
            offset = loadedCount;
        } else {
            offset = appointments.size() - loadedCount;
        }
        // The query gets the offset and offset + pageSize, for example 3 and 53 for a 50-row page.
        int limit = offset + pageSize;
        LiveDbQuery.queryAppointments(offset,limit,flag,appointmentListener);
    }

    /**
     * resultLength is the menu position at request time; a result is kept only if that position is
     * still selected.
     */
    protected void loadConditions(final int resultLength, final Integer condition) {
        conditionListener = new DbQueryListener() {
            @Override
            public void query(List<ReserveBean> list) {
                LogUtils2.logInfo(TAG, "getRequestComcaLiveAppointmentConditionList11--!!!!!!> "+selectedMenu+"=="+resultLength);
                if (list!= null && selectedMenu == resultLength){
                    reserves = list;
                    sendDelayedMessage(msgConditionLoaded, resultLength, condition);
                }else {
                    handler.sendEmptyMessage(4445);
                }
            }
        };

        // Asks for entries 0 to 100 for the row's condition.
        LiveDbQuery.queryConditions(0,100,condition,conditionListener);
    }

    /**
     * Delivers what with arg1 and arg2 to the handler after 100 ms.
     */
    private void sendDelayedMessage(int what, int resultLength, int condition) {
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = resultLength;
        msg.arg2 = condition;
        handler.sendMessageDelayed(msg, 100);
    }

    /**
     * Formats remainingSeconds for the first reservation and reposts itself every second until it
     * reaches 0.
     */
    private void updateCountdown() {
        if (remainingSeconds > 0) {
            countingDown = true;
            String remainingTime;
            // Above 60 s the seconds are zero-padded; exactly 60 or less shows the bare number.
            if (remainingSeconds > secPerMin) {
                String sec;
                if (remainingSeconds % secPerMin < 10){
                    sec = "0"+remainingSeconds % secPerMin;
                }else {
                    sec = remainingSeconds % secPerMin+"";
                }
                min = remainingSeconds / secPerMin ;
                // Minutes above 60 split into hours; exactly 60 minutes stays as 60:ss.
                if (min > minPerHour) {
                    String minute;
                    if (min % minPerHour <10){
                        minute = "0"+ min % minPerHour+":"+sec;
                    }else {
                        minute = min % minPerHour+":"+sec;
                    }
                    hour = min / minPerHour ;
                    // Hours above 24 add a day prefix. For 90061 s: sec is 01, min is 1501, minute
                    // is 01:01, hour is 25, and the text is 1天  1:01:01; hours and days are not
                    // padded.
                    if (hour > hourPerDay){
                        String minute_date = hour % hourPerDay+":"+minute;
                        day = hour / hourPerDay ;
                        remainingTime = day+"天  "+minute_date;
                    }else {
                        remainingTime = hour+":"+minute;
                    }
                } else {
                    remainingTime = min+":"+sec;
                }
            } else {
                remainingTime = remainingSeconds+"";
            }
            // Decremented after formatting, so the first value shown is the full remainder.
            remainingSeconds--;
            liveAdapter.setStatusText(remainingTime);
            handler.sendEmptyMessageDelayed(msgCountdown, 1000);
        } else {
            // At zero the chain ends, the time title is hidden and the status becomes 已开始.
            countingDown = false;
            liveAdapter.hideTimeTitle();
            liveAdapter.setStatusText("已开始");
            // Removes any queued tick so no stale update follows.
            handler.removeMessages(msgCountdown);
        }
    }

    public void onEventMainThread(String eventStr) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN && !menuAdapter.focused && menuAdapter.focusedView != null) {
            menuAdapter.focusedView.requestFocus();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Right records the menu row as the list's fallback, then moves focus to the
            // remembered list row if the list lacks focus; otherwise the key goes to default
            // handling.
            liveAdapter.fallbackFocusView = menuAdapter.focusedView;
            if (!liveAdapter.hasFocus && liveAdapter.focusedView != null) {
                liveAdapter.focusedView.requestFocus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 加载我的预约数据
     */
    private void loadFirstPage() {
        // First page of three flag-1 rows with code 0; its callback chains the rest of the
        // loading.
        loadAppointments(1, 0, 3);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued countdown, focus and load messages so none of them runs against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(timeTickReceiver);
    }

    public void showEmptyText(){
        // emptyText is null until loadIntentParams has run.
        if (emptyText != null)
            emptyText.setVisibility(View.VISIBLE);
    }
}
