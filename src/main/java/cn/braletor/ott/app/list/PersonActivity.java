/*
 * Shows the programs for one search keyword, sourceId, in a grid with a follow toggle. onCreate
 * wires the grid and its key handling and requests the first page of 60. Network callbacks read
 * the PmBean and pass the results to the Handler by message code: 2 for the first page, 3 for an
 * appended page, 5 for follow state and 10 for failure. The scroll listener requests more pages
 * while total exceeds the loaded count, guarded by loadingMore. The first page also builds the
 * RecordBean that the follow requests need, so follow actions send nothing until it has loaded.
 */
package cn.braletor.ott.app.list;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.list.adapter.ProListAdapter;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.app.list.bean.ProListBean;
import cn.braletor.ott.bean.RecordBean;
import cn.evvidor.ott.bean.UpdateCollectEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.SpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CProgressBar;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PersonActivity extends BaseActivity {

    String title;

    private ImageView backgroundImage;
    Performer focusListener;
    private RecordBean record;
    private CTVRecyclerView recyclerView;
    private TextView nameText;
    private TextView countText;
    private RelativeLayout followButton;
    private ImageView followIcon;
    private TextView followText;
    private CProgressBar loadingBar;
    private int pageCounter;

    private View focusedView;
    /**
     * One spring system and one spring for the screen. The system is also handed to the adapter,
     * and animateFocus points the single spring at whichever view needs the bounce.
     */
    SpringSystem springSystem = SpringSystem.create();
    private Spring spring=springSystem.createSpring();
    /**
     * Total item count reported by the first page; the scroll listener keeps loading while the
     * adapter holds fewer items.
     */
    private int total;//响应的总度

    /**
     * followed is set from the server in checkFollowStatus and flipped locally before each add or
     * cancel request.
     */
    private boolean followed = false;
    /**
     * Set when a page request starts and cleared when message 3 appends that page, so only one
     * page request is in flight at a time.
     */
    private boolean loadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        BaseApplication.getInstance().addActivity(getClass());

        backgroundImage = (ImageView) findViewById(R.id.activity_bg);
        initBackground();

        loadingBar = (CProgressBar) findViewById(R.id.loading);
        loadingBar.setVisibility(View.VISIBLE);
        nameText = (TextView) findViewById(R.id.txt_name);
        countText = (TextView) findViewById(R.id.txt_num);
        followButton = (RelativeLayout) findViewById(R.id.click);

        recyclerView = (CTVRecyclerView) findViewById(R.id.rc_data);
        followText = (TextView) findViewById(R.id.lab_txt);
        followIcon = (ImageView) findViewById(R.id.lab_img);


        // Tension 100 with friction 1 gives a lightly damped spring, so the bounce in animateFocus
        // overshoots before it settles.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setInterceptKeyEvent(true);
        // Item animations are off, so appended pages appear without an insert animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtils2.logInfo("PersonActivity","axl keydown1111");
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    LogUtils2.logInfo("PersonActivity","axl keydown1111");
                    View focusedChild = v;
                    if (null != focusedChild && recyclerView.getChildAdapterPosition(focusedChild) == (recyclerView.getChildCount() - 1)) {
                        LogUtils2.logInfo("PersonActivity","axl keydown");
                        return true;
                    }
                }
                return false;
            }
        });
        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                Log.d("tag", "keyCode---------------" + keyCode);
                // A down press at the border bounces the currently focused view through
                // animateFocus and returns false, so the event still goes on to default handling.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    View view = getCurrentFocus();
                    animateFocus(view);
                    view.requestFocus();

                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    View takeFocus = recyclerView.findFocus();
                    if (takeFocus != null) {
                        int focusPosition = recyclerView.getChildAdapterPosition(takeFocus);
                        //　到达最后一个item时不能再滚动
                        if (focusPosition >= 0 && focusPosition < adapter.getItemCount() - 1) {
                            recyclerView.setSelection(focusPosition + 1);
                        }
                    }
                    return true;

                }
                return false;
            }
        });

        // The adapter shares this activity's spring system and the same items list object that
        // later pages are added to.
        adapter = new ProListAdapter(this,springSystem);
        adapter.setItems(items);
        SpannableGridLayoutManager manager = new SpannableGridLayoutManager(this);
        manager.setNumColumns(120);
        manager.setNumRows(30);
        recyclerView.setLayoutManager(manager);
        recyclerView.setSpacingWithMargins(DimenUtils.scaleSize(40),DimenUtils.scaleSize(24));
        recyclerView.setAdapter(adapter);
        setupScrollListener();
        followButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The state is flipped before goToHome, so goToHome sends the request that matches
                // the new value: add when now followed, cancel when not.
                followed = !followed;
                goToHome();
            }
        });

        try {
            // First page: page 0, 60 items, pageMode 0.
            loadPrograms(sourceId,0,60,0,0);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void loadIntentParams() {
    }
    private void goToHome() {

        // The button is updated at once, before the server answers. Because both error callbacks
        // are empty, a failed request leaves the button showing the new state.
        if (followed) {//收藏/取消收藏
            followIcon.setImageResource(R.drawable.p_icony);
            followText.setText("已关注");
            addFollow();
        } else {
            followIcon.setImageResource(R.drawable.p_iconn);
            followText.setText("关注");
            cancelFollow();

        }

    }

    /**
     * @param keyword   搜索关键词
     * @param pageNum   获取第几页
     * @param pageSize  获取数量
     * @param pageMode  获取的数据是第一页还是加载更多 1为分页加载
     */
    private void loadPrograms(final String keyword,final int pageNum, final int pageSize, final int pageMode, final long pagelastid) throws IOException {
        // Nothing is requested for a null or empty keyword.
        if (!TextUtils.isEmpty(keyword)) {
            String keywordsParam=keyword;
            try {
                // The keyword is URL-encoded as UTF-8; if encoding throws, the raw keyword is
                // used.
                keywordsParam = URLEncoder.encode(keywordsParam, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Example: pageSize 60 and pageNum 2 give ...&pageSize=60&pageNum=2&keywords= followed
            // by the encoded keyword. epgId is filled from msgSubType, and the path is appended to
            // BaseApplication.userName.
            String url = String.format(BaseApplication.userName + "/searchTag?epgId=%s&pageSize=%d&pageNum=%d&keywords=%s", msgSubType, pageSize, pageNum, ""+keywordsParam);
            HttpRequest.getInstance().excute("getListProgramData", url, 60 * 60, new SimpleHttpResponseListener() {
                @Override
                public void onSuccess(Object o) {
                    PmBean bean = (PmBean) o;
                    handleResponse(bean);
                }

                @Override
                public void onError(String errorCode) {
                    // Load errors are shown only for the first page; a failed later page produces
                    // no message.
                    if (pageMode == 0) {
                        handler.sendEmptyMessage(10);
                    }
                }

                // Only stores data and posts messages; all view updates are left to the handler.
                public void handleResponse(final PmBean bean) {
                    try {
                        Message msg=Message.obtain();
                        if(pageMode==0)
                        {
                            // pageMode 0 records title and total and builds a RecordBean from the
                            // subject and epg ids, with the keyword as both name and type. It adds
                            // the first batch to items before message 2 rebinds the adapter.
                            title = bean.getData().getName();
                            total = bean.getData().getListcontent().getTotal();
                            record = new RecordBean();
                            record.setVid(bean.getData().getSubjectId());
                            record.setEpgId(bean.getData().getEpgId());
                            record.setSname(keyword);
                            record.setVideoType(keyword);
                            items.addAll(bean.getData().getListcontent().getContent());
                            msg.what = 2;
                            handler.sendMessage(msg);

                            record.setAction("OPEN_PERSON_DETAIL_PAGE");
                            Log.i("hahah", record.toString());
                        }
                        else if (pageMode==1)
                        {

                            // pageMode 1 hands the new list to message 3 instead of changing items
                            // here.
                            msg.what = 3;
                            msg.obj = bean.getData().getListcontent().getContent();
                            handler.sendMessage(msg);

                        }
                    } catch (Exception e) {
                        // Any exception while reading the response, such as a missing data or
                        // listcontent object, is reported as message 10.
                        handler.sendEmptyMessage(10);
                    }
                }

            });
        }
    }

    public void onEventMainThread(PmBean pmBean) {
    }

    /**
     * 加载瀑布流形式 滚动监听
     */
    private void setupScrollListener() {
        // setupScrollListener is called from onCreate once the adapter is set.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A page is requested only when the server total exceeds what the adapter holds,
                // the last visible position is past child count minus 20, and no page is already
                // in flight.
                if(total>adapter.getItemCount()){//判断是否到达最后一页
                    if (((BaseLayoutManager) recyclerView.getLayoutManager()).getLastVisiblePosition()>recyclerView.getChildCount()-20 && !loadingMore) {
                        loadingMore = true;
                        // The next page number is the loaded count divided by 60, the fixed page
                        // size. Example: after the first page of 60 items this gives page 1, and
                        // after 120 items page 2.
                        int count = recyclerView.getAdapter().getItemCount() / 60;
                        try {
                            loadPrograms(sourceId, count, 60, 1, 0);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        });
    }

    private void checkFollowStatus() {
        // Follow status is queried only once the first page has produced a record and sourceId is
        // non-empty. The result depends only on whether the request succeeds or fails, not on its
        // body.
        if (null != record && !TextUtils.isEmpty(sourceId)) {
            HttpRequest.getInstance().excute("getRequestUserPpersonFollowGet", record.getSname(), new HttpResponseListener() {
                @Override
                public void onSuccess(String s) {
                    followed = true;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onError(String s) {
                    followed = false;
                    handler.sendEmptyMessage(5);
                }
            });
        }
    }

    private void cancelFollow() {
        if (null != record && !TextUtils.isEmpty(sourceId)) {
            // The deletion is keyed by the record's sname. On success an UpdateCollectEvent(4) is
            // posted on the default EventBus so that subscribers can refresh.
            HttpRequest.getInstance().excute("deletePersonFollow",false, record.getSname(), new HttpResponseListener() {
                @Override
                public void onSuccess(String s) {
                    EventBus.getDefault().post(new UpdateCollectEvent(4));
                }

                @Override
                public void onError(String s) {
                }
            });
        }

    }

    private void addFollow() {

        if (null != record && !TextUtils.isEmpty(sourceId)) {
            // Null fields get defaults before serialising: action falls back to
            // OPEN_LABEL_LIST_PAGE, and name and type to empty strings. The first page normally
            // sets the action to OPEN_PERSON_DETAIL_PAGE.
            record.setAction(null != record.getAction() ? record.getAction() : "OPEN_LABEL_LIST_PAGE");
            record.setSname(null != record.getSname() ? record.getSname() : "");
            record.setVideoType(null != record.getVideoType() ? record.getVideoType() : "");
            // The record is sent as fastjson JSON text, and success posts the same
            // UpdateCollectEvent(4) as cancelFollow.
            String json_record = JSON.toJSONString(record);
            Log.i("Lable", json_record);
            HttpRequest.getInstance().excute("addPersonFollow", json_record, new HttpResponseListener() {
                @Override
                public void onSuccess(String s) {
                    EventBus.getDefault().post(new UpdateCollectEvent(4));
                }

                @Override
                public void onError(String s) {
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created as a field initializer, so it binds to the looper of the thread that constructs the
     * activity, and the view updates below run on that thread.
     */
    Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (null != record) {
                        nameText.setText(record.getSname());
                    }

                    // Setting the adapter again forces a full rebind of the first page.
                    adapter.setItems(items);
                    recyclerView.setAdapter(adapter);
                    countText.setText("(" + total + ")");
                    loadingBar.setVisibility(View.GONE);
                    // Follow status is checked only here, after the first page has created the
                    // record.
                    checkFollowStatus();
                    break;

                case 3:
                    List<ProListBean> newItems = (List<ProListBean>) msg.obj;
                    items.addAll(newItems);
                    // index is the first new position; e.g. 60 old + 60 new gives 60. The whole
                    // batch is announced as one range insert.
                    int index = items.size() - newItems.size();
                    if (index > 0) {
                        adapter.notifyItemRangeInserted(index, newItems.size());
                    }
                    loadingMore = false;
                    // newItems is the response's own content list. Clearing it after addAll does
                    // not affect items, because addAll copied the references.
                    newItems.clear();
                    break;

                case 5:
                    if (followed) {
                        followIcon.setImageResource(R.drawable.p_icony);
                        followText.setText("已关注");
                    } else {
                        followIcon.setImageResource(R.drawable.p_iconn);
                        followText.setText("关注");
                    }
                    break;

                case 10:
                    loadingBar.setVisibility(View.GONE);
                    ToastUtils.showText(PersonActivity.this, "数据加载失败");
                    break;
            }
        }
    };
    List<ProListBean> items = new ArrayList<>();
    ProListAdapter adapter;



    /**
     * Gives the view a short vertical bounce: TRANSLATION_Y starts at 5 and springs back to 0.
     * Repeated calls on the same view reuse the Performer and restart only when the previous
     * bounce is at rest or close to 0, so held keys do not keep restarting it.
     */
    private void animateFocus(View view) {
        if(view == null){
            return;
        }
        if (focusListener!=null && focusedView!=null
                && focusedView == view
                && focusListener.getProperty().getName().equals(View. TRANSLATION_Y.getName())){
            synchronized (spring){
                if (spring.isAtRest()
                        || (spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue()) < 1.5)) {
                    spring.setCurrentValue(5);//开始坐标
                    spring.setEndValue(0);//结束坐标
                }
            }

        } else {
            // For a different view, the spring jumps to its end value while the old Performer is
            // still attached, so the previous view is left at its final offset before the
            // Performer is retargeted.
            spring.setCurrentValue(spring.getEndValue());
            spring.removeAllListeners();
            spring.setAtRest();
            if(focusListener==null){
                focusListener = new Performer(view, View.TRANSLATION_Y);
            }else{
                focusListener.setTarget(view);
                focusListener.setProperty(View.TRANSLATION_Y);
            }
            spring.addListener(focusListener);
            spring.setCurrentValue(5);//开始坐标
            spring.setEndValue(0);//结束坐标
            focusedView = view;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent clears the current list and reloads page 0 in pageMode 0, which refills
        // items and rebinds through message 2.
        if (null != recyclerView && null != items) {
            items.clear();
        }
        try {
            loadPrograms(sourceId, 0, 60, 0, 0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



}
