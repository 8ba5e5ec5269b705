/*
 * Shows one topic's items in a horizontal recycler view with a "current / total" counter, an
 * optional title and an optional background image. onCreate reads the subject id from the intent
 * bundle, builds the focus frame, layout manager and adapter, then starts one request. The HTTP
 * callback parses the reply into bean and itemBeans and posts messages. mHandler then fills the
 * views on the UI thread. The adapter reports each focused position, which putNum turns into the
 * counter text.
 */
package cn.evvidor.ott.ui.topic;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.ContentType;
import cn.evvidor.ott.bean.TopicBean;
import cn.evvidor.ott.bean.TopicItemBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.ui.widgets.CRecyclerView;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.RecycleBitmap;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class TopicAct extends BaseActivity {
    private CRecyclerView rView;
    private TopicRVAdapter adapter;
    private TextView tv_num, areaText;
    private CFocusView focusView;
    private TopicBean bean;
    private LinearLayout areaTextll;
    private List<TopicItemBean> itemBeans = new ArrayList<>();
    private LinearLayout loading_title;
    private ProgressBar pBar;
    private int totalNum;
    private ImageView ivBg;
    private int subjectID;

    private int subjectType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        getBundle();
        initUI();
        loadData(true);
    }

    private void getBundle() {
        Bundle bundleExtra = getIntent().getBundleExtra(
                "activity_bundle_extra");
        if (bundleExtra != null) {
            // The id arrives as a long and is narrowed to int; it is the only value the request
            // below sends besides the EPG URL.
            subjectID = (int) bundleExtra.getLong("content_id");
            // The content type string is mapped through ContentType; a missing bundle leaves both
            // fields at 0.
            subjectType = ContentType.getSubjectTypeId(ContentType
                    .createFactory(bundleExtra
                            .getString("content_type")));
            Lg.d("bundleExtra", "subjectid:----------------------------->"
                    + subjectID);
        }
    }

    private void initUI() {
        areaText = (TextView) findViewById(R.id.areaText);
        areaTextll = (LinearLayout) findViewById(R.id.areaTextll);
        focusView = (CFocusView) findViewById(R.id.topic_focusview);
        pBar = (ProgressBar) findViewById(R.id.pb_pro);
        loading_title = (LinearLayout) findViewById(R.id.loading_title);
        // Gives the focus frame fixed screen bounds and a starting rectangle, converted to pixels
        // through DisplayUtils.getPxOnHDpi.
        focusView.setMaxArea(0, 1920, 285, 914);
        focusView.setNew(new Rect(DisplayUtils.getPxOnHDpi(216),
                DisplayUtils.getPxOnHDpi(440), DisplayUtils.getPxOnHDpi(530),
                DisplayUtils.getPxOnHDpi(850)), true);
        ivBg = (ImageView) findViewById(R.id.iv_bg);
        tv_num = (TextView) findViewById(R.id.tv_num);
        rView = (CRecyclerView) this.findViewById(R.id.rv_topic);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rView.setLayoutManager(manager);
        // The adapter takes the focus frame and the recycler view but is attached only after data
        // arrives.
        adapter = new TopicRVAdapter(this, focusView, rView);
        adapter.setOnItemLitener(new TopicRVAdapter.OnItemLitener() {

            @Override
            public void onFocusChangeListener(int position) {
                // Positions from the adapter are zero-based; putNum adds one for display.
                putNum(position);
            }
        });
    }

    private void loadData(boolean isDate) {
        pBar.setVisibility(View.VISIBLE);
        HttpRequest.getInstance().excute("getSingleTopicList",
                App.epgUrl, subjectID,
                new HttpResponseListener() {

                    @Override
                    public void onSuccess(String result) {
                        Lg.i("TOPIC-ACT", "RESPONSE:" + result);
                        // Both a null reply and a reply without topicinfo are reported with code
                        // -1001. The progress bar stays visible in those cases and on onError.
                        if (result == null) {
                            Utils.handleRequestError(TopicAct.this,
                                    String.valueOf(-1001));
                        } else {
                            bean = JSON.parseObject(result,
                                    TopicBean.class);
                            if (bean == null
                                    || bean.getTopicinfo() == null) {
                                Utils.handleRequestError(TopicAct.this,
                                        String.valueOf(-1001));
                            } else {
                                if (bean.getPName() != null) {
                                    // Posted before LOADDATA_SUCCESS; the handler handles the
                                    // messages in that order, so the title is set before the list
                                    // is shown.
                                    mHandler.sendEmptyMessage(LOADDATA_SUCCESS_TITLE);
                                }
                                itemBeans.addAll(bean.getTopicinfo());
                                // totalNum is taken only from the first successful reply; later
                                // replies still append items but leave the total unchanged.
                                if (totalNum == 0) {
                                    totalNum = bean.getCurNum();
                                }
                                Message msg = mHandler
                                        .obtainMessage();
                                msg.what = LOADDATA_SUCCESS;
                                msg.sendToTarget();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Utils.handleRequestError(TopicAct.this, error);
                    }
                });
    }

    /**
     * Example: position 0 with totalNum 8 gives "1 / 8". White covers "1", and white2 starts at 5
     * − 1 − 2 = 2 and covers "/ 8".
     */
    private void putNum(int position) {
        String ppp = String.valueOf(position + 1);
        String num = String.valueOf(totalNum);
        StringBuffer sb = new StringBuffer();
        sb.append(ppp);
        sb.append(" / ");
        sb.append(num);
        SpannableStringBuilder builder = new SpannableStringBuilder(sb);
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.white)), 0, ppp.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int sLength = sb.toString().length();
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(
                        R.color.white2)), sLength - num.length() - 2,
                sLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_num.setText(builder);
    }

    private final int LOADDATA_SUCCESS_TITLE = 1;
    private final int LOADDATA_SUCCESS = 0;
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case LOADDATA_SUCCESS:
                    // Reads bean, which the request callback wrote before posting this message.
                    pBar.setVisibility(View.INVISIBLE);
                    loading_title.setVisibility(View.VISIBLE);
                    if (bean.getBgimgurl() != null) {
                        ApolloUtils.getImageFetcher().loadCircleImage(bean.getBgimgurl(), 0, ivBg, 1);
                    }
                    // The whole accumulated list goes to the adapter. The adapter is attached only
                    // now, and the counter is reset to the first item.
                    adapter.setData(itemBeans, false);
                    rView.setAdapter(adapter);
                    putNum(0);
                    break;
                case LOADDATA_SUCCESS_TITLE:
                    areaText.setText(bean.getPName());
                    areaTextll.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmaps of views with id iv_ranking_pic in the list, then the focus frame and
        // background images, before the item data is dropped.
        RecycleBitmap.recycleViewGroup(rView, new int[]{
                R.id.iv_ranking_pic,});
        RecycleBitmap.recycleImageView(focusView);
        RecycleBitmap.recycleImageView(ivBg);
        itemBeans.clear();
    }

}
