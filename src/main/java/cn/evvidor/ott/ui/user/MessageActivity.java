/*
 * Lists user messages fetched from the server in a grid. It loads them in pages of pageSize and
 * appends more as the grid scrolls. loadData sends the request, and its listener parses the reply
 * and posts it to handler, which updates messageList and the adapter on the main thread and then
 * refreshes the header and the position counter. messageList, msgList and hasLoadedAll are shared
 * between the network listener, the handler and the scroll callback. Selecting or focusing a row
 * moves a focus frame, runs its marquee and marks it read on the server, while the menu key
 * toggles an edit mode whose delete button clears the list.
 */
package cn.evvidor.ott.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.bean.UserMessageArrivedEvent;
import cn.evvidor.ott.bean.UserMsg;
import cn.evvidor.ott.bean.UserMsgList;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.categoryList.AutoLoadListener;
import cn.evvidor.ott.ui.user.adapter.MessageAdapter;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.TimeUtils;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener{

    private static final String TAG = "MessageActivity";
    private GridView mGridView;
    private View preSelectView;
    private MessageAdapter mAdapter;
    private RelativeLayout headLayout;
    private RelativeLayout deleLayout;
    private RelativeLayout tipLayout;
    private TextView tvTitle, tvPageindex, tvPagenum,emptyView;
    private IntentFilter filter = new IntentFilter();// Intent过滤器
    private ImageView imgH1, imgH2, imgM1, imgM2;
    /**
     * Last digit shown in each of the four clock images; starting with empty strings makes the
     * first refreshTime set every image.
     */
    private String[] preTimes = new String[]{"", "", "", ""};
    private List<UserMsg> messageList;
    /**
     * Becomes true once a reply holds fewer than pageSize messages or no list, which stops
     * callBack from requesting more.
     */
    private boolean hasLoadedAll;
    private int pageSize = 30;
    private CFocusView focusView;
    private Bitmap bm;
    /**
     * Offset given to focusView, derived from the focus image height in initView.
     */
    private int offset;
    private boolean isEditMode;

    private BroadcastReceiver userReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context c, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {// 监测时间
                // 是否改变
                refreshTime();
            }
        }
    };
    /**
     * The next page starts at the current count: with 30 messages held, this calls loadData(30,
     * 30).
     */
    private AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {
        @Override
        public void execute(String url) {
            if (!hasLoadedAll && messageList != null) {
                loadData(messageList.size(), pageSize);
            }
        }
    };
    /**
     * Latest parsed reply; initPagenum reads its total count, so the counter follows the most
     * recent response.
     */
    private UserMsgList msgList;
    /**
     * Created during construction on the main thread, so its callback runs there; network results
     * are posted here so the list and views change on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 2000: // request failed
                        emptyView.setText(R.string.data_error);
                        break;
                    case 2001: // data loaded
                        emptyView.setText(R.string.listempty_message);
                        if (msg.arg1 == 0) {
                            messageList.clear();
                        }
                        // A reply without a list still notifies the adapter, so a list cleared for
                        // offset 0 is redrawn empty.
                        if (((UserMsgList) msg.obj).getUserMsgList() != null) {
                            messageList.addAll(((UserMsgList) msg.obj).getUserMsgList());
                            mAdapter.notifyDataSetChanged();

                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        break;
                }
                // Runs after either outcome: the header shows only when messages exist, and the
                // counter falls back to position 1 when nothing is selected (position -1 becomes
                // 0).
                initHeadView();
                int currIndex = mGridView.getSelectedItemPosition();
                if (currIndex < 0) {
                    currIndex = 0;
                }
                initPagenum(currIndex + 1);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_message_activity);
        initView();
    }

    private void initView() {
        initBackGround();
        filter.addAction(Intent.ACTION_TIME_TICK);

        focusView = (CFocusView) findViewById(R.id.focus);
        focusView.setScaleSize(1.0f, 1.0f);
        // The bitmap is decoded only to read its height.
        bm = BitmapFactory.decodeResource(getResources(), R.drawable.user_message_focus);
        focusView.setImage(R.drawable.user_message_focus);
        // Integer arithmetic scales 6 by height/338: a 338-pixel image gives 6, and a 400-pixel
        // one gives 2400/338 = 7, before DisplayUtils adapts the value.
        offset = DisplayUtils.getPxAdaptValueBaseOnHDpi(6* bm.getHeight() / 338);
        focusView.setFocusOffset(offset);

        tvPageindex = (TextView) findViewById(R.id.tv_pageindex);
        tvPagenum = (TextView) findViewById(R.id.tv_pagenum);

        headLayout = (RelativeLayout) findViewById(R.id.ic_head);
        tipLayout = (RelativeLayout) findViewById(R.id.rl_tip);
        deleLayout = (RelativeLayout) findViewById(R.id.rl_dele);
        deleLayout.setOnFocusChangeListener(this);
        deleLayout.setOnClickListener(this);
        imgH1 = (ImageView) findViewById(R.id.time_img_h1);
        imgH2 = (ImageView) findViewById(R.id.time_img_h2);
        imgM1 = (ImageView) findViewById(R.id.time_img_m1);
        imgM2 = (ImageView) findViewById(R.id.time_img_m2);

        tvTitle = (TextView) findViewById(R.id.tv_title2);
        tvTitle.setText(R.string.my_news);

        mGridView = (GridView) findViewById(R.id.gv_messages);

        emptyView = (TextView) findViewById(R.id.tv_empty);
        mGridView.setEmptyView(emptyView);
        mAdapter = new MessageAdapter(MessageActivity.this);
        // The list must exist before loadData, because the handler clears and fills it, and
        // setData receives this same list.
        messageList = new ArrayList<UserMsg>();
        hideHeadView();
        loadData(0, pageSize);

        mAdapter.setData(messageList);
        mGridView.setAdapter(mAdapter);
        mGridView.requestFocus();

        // Scrolling drives callBack, which requests the next page.
        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        mGridView.setOnScrollListener(autoLoadListener);

        mGridView.setVerticalSpacing(DisplayUtils.getPxAdaptValueBaseOnHDpi(12));
        mGridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The counter is 1-based.
                initPagenum(position + 1);
                if (view != null) {
                    // Stops the marquee on the previously selected row before starting it on the
                    // new one, so the old row stops scrolling.
                    if (preSelectView != null) {
                        MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) preSelectView.getTag();
                        if (holder != null) {
                            holder.tvContent.alwaysRun = false;
                            Utils.stopMarquee(holder.tvContent);
                        }
                    }
                    MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) view.getTag();
                    if (holder != null) {
                        focusView.setFocusView(holder.contentLayout);
                        holder.tvContent.alwaysRun = true;
                        holder.tvContent.setMarquee(true);
                        Utils.startMarquee(holder.tvContent);
                        // If the unread check passes, the icon switches to the read style and the
                        // local flag becomes "0" so later selections skip this branch. The server
                        // is then told by message id, and parseLong throws if that id is not
                        // numeric.
                        UserMsg userMsg = messageList.get(position);
                        if("1".endsWith(userMsg.getUnreadFlag())) {
                            holder.ivMsgIcon.setImageResource(R.drawable.img_message_readed_selector);
                            messageList.get(mGridView.getSelectedItemPosition()).setUnreadFlag("0");
                            updateUnreadMessageState(Long.parseLong(userMsg.getMsgID()));
                        }
                    } else {
                        focusView.setFocusView(view);
                    }
                    preSelectView = view;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mGridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Regaining focus re-applies the frame and the read marking to the currently
                // selected row.
                if (hasFocus) {
                    int currIndex = mGridView.getSelectedItemPosition();
                    initPagenum(currIndex + 1);
                    View v1 = mGridView.getSelectedView();
                    if (v1 != null) {
                        MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) v1.getTag();
                        if (holder != null) {
                            focusView.setFocusView(holder.contentLayout);
                            UserMsg userMsg = messageList.get(mGridView.getSelectedItemPosition());
                            if("1".endsWith(userMsg.getUnreadFlag())) {
                                holder.ivMsgIcon.setImageResource(R.drawable.img_message_readed_selector);
                                messageList.get(mGridView.getSelectedItemPosition()).setUnreadFlag("0");
                                updateUnreadMessageState(Long.parseLong(userMsg.getMsgID()));
                            }
                        } else {
                            focusView.setFocusView(v1);
                        }
                        preSelectView = v1;
                    }
                } else {
                    focusView.setTransparency(true);
                    if (preSelectView != null) {
                        MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) preSelectView.getTag();
                        if (holder != null) {
                            Utils.stopMarquee(holder.tvContent);
                            holder.tvContent.alwaysRun = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Fetches up to pageSize messages starting at offset. The listener does no view work itself
     * and hands its result to handler.
     */
    public void loadData(final int offset, final int pageSize) {
        HttpRequest.getInstance().excute("getUserMessageList", offset, pageSize, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                if (response == null) {
                    Lg.e(TAG,"getUserMessageList response is null .");
                    handler.sendEmptyMessage(2000);
                } else {
                    // The parsed result is kept in a field because its total count is read later on
                    // the main thread; its list travels with the message to the handler.
                    msgList = JSON.parseObject(response, UserMsgList.class);
                    if (msgList == null) {
                        Lg.e(TAG,"getUserMessageList parseObject response result is null,response is invalid.");
                        handler.sendEmptyMessage(2000);
                        return;
                    }
                    // In effect, a full page (list size at least pageSize) means more may remain,
                    // while a shorter or missing list marks the end. With pageSize 30, a reply of
                    // 30 items keeps loading on and a reply of 12 stops it.
                    if ((msgList.getUserMsgList() != null && (msgList.getUserMsgList() == null || pageSize <= msgList.getUserMsgList().size()))) {
                        hasLoadedAll = false;
                    } else {
                        hasLoadedAll = true;
                    }
                    // A reload from offset zero replaces the list instead of appending, so
                    // new-message events and the first load start from empty. The clear runs in
                    // the handler on the main thread just before it appends.
                    handler.obtainMessage(2001, offset, 0, msgList).sendToTarget();
                }
            }

            @Override
            public void onError(String error) {
                Lg.e(TAG, "getUserMessageList , onError --> " + (TextUtils.isEmpty(error) ? "invalid" : error));
            }
        });
    }

    /**
     * Sent without a listener, so the result is not checked.
     */
    private void delUserMessageById(Long msgId) {
        HttpRequest.getInstance().excute("delUserMessageById",msgId);
    }

    /**
     * Sent without a listener; the row is already shown as read locally before this call.
     */
    private void updateUnreadMessageState(Long msgId) {
        HttpRequest.getInstance().excute("updateUnreadMessageState",msgId);
    }

    /**
     * pos is the 1-based position. With no reply yet or a total of "0" the index shows 0;
     * otherwise, for example, pos 3 and total "45" show "3" and "/45".
     */
    public void initPagenum(int pos) {
        String totalnum = "0";
        if (msgList != null && msgList.getTotalNum() != null) {
            totalnum = msgList.getTotalNum();
        }
        int i = totalnum.equals("0") ? 0 : pos;
        tvPageindex.setText("" + i);
        tvPagenum.setText("/" + totalnum);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes at once because the time-tick broadcast arrives only at the next minute
        // change. The receiver is registered here and unregistered in onPause so the two calls
        // stay paired.
        refreshTime();
        registerReceiver(userReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(userReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            isEditMode = !isEditMode ? true : false;
            onEditMode(isEditMode);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isEditMode) {
                isEditMode = !isEditMode ? true : false;
                onEditMode(isEditMode);
                return true;
            }
        }
        if (result) {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Edit mode swaps the hint area for the delete button; INVISIBLE keeps the space of both
     * layouts reserved.
     */
    private void onEditMode(boolean isEditMode) {
        if (isEditMode) {
            tipLayout.setVisibility(View.INVISIBLE);
            deleLayout.setVisibility(View.VISIBLE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
            deleLayout.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focusing the delete button hides the grid's focus frame.
        if (v.getId() == R.id.rl_dele) {
            if (hasFocus) {
                focusView.setTransparency(true);
            }
        }
    }

    /**
     * Reads digits at indexes 0, 1, 3 and 4 of the time text, so "09:45" gives 0, 9, 4 and 5. A
     * string shorter than five characters makes substring throw. Each image is reset only when its
     * digit changed.
     */
    private void refreshTime() {
        String time = TimeUtils.getHomeTimeInString();
        if (TextUtils.isEmpty(time)) {
            Lg.e(TAG, "getHomeTimeInString is null.");
        } else {
            String t1 = time.substring(0, 1);
            if (!t1.equals(preTimes[0])) {
                preTimes[0] = t1;
                imgH1.setImageResource(Utils.getTimeIcon(t1));
            }
            String t2 = time.substring(1, 2);
            if (!t2.equals(preTimes[1])) {
                preTimes[1] = t2;
                imgH2.setImageResource(Utils.getTimeIcon(t2));
            }
            String t3 = time.substring(3, 4);
            if (!t3.equals(preTimes[2])) {
                preTimes[2] = t3;
                imgM1.setImageResource(Utils.getTimeIcon(t3));
            }
            String t4 = time.substring(4, 5);
            if (!t4.equals(preTimes[3])) {
                preTimes[3] = t4;
                imgM2.setImageResource(Utils.getTimeIcon(t4));
            }
        }
    }

    /**
     * Called after every handler message, so the header tracks whether the list is empty.
     */
    private void initHeadView() {
        if (messageList == null || messageList.size() == 0) {
            hideHeadView();
        } else {
            showHeadView();
        }
    }

    public void showHeadView() {
        headLayout.setVisibility(View.VISIBLE);
    }

    public void hideHeadView() {
        headLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Reloads from offset 0, which replaces the list; nothing happens until initView has created
     * messageList.
     */
    public void onEventMainThread(UserMessageArrivedEvent event) {
        if (event == null || !event.isMsgArrived()) {
            Lg.e("LoginActivity", " event is null.");
        } else {
            if (messageList != null) {
                loadData(0, pageSize);
            }
        }
    }

    /**
     * Sends a delete with id 0, then clears the adapter, hides the header and leaves edit mode at
     * once, without waiting for the server.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_dele:
                delUserMessageById(0l);
                mAdapter.clear();
                hideHeadView();
                isEditMode = false;
                onEditMode(isEditMode);
                break;
        }
    }
}
