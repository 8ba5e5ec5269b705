/*
 * Shows one subject's topic entries in a focusable grid, loading them from the EPG server in
 * batches of 21. onCreate reads the subject id from the intent bundle, builds the views and
 * requests the first batch. The HTTP callback appends each batch to programeItemBeans and posts a
 * message, and handler then updates the "n / total" counter and the adapter. Further batches are
 * requested only from the AutoLoadListener callback, and only while setDate is true. Selection
 * changes drive scale animations, the shared focus frame and a sliding title bar, while a
 * time-tick receiver, registered from onResume to onPause, redraws a four-digit image clock.
 */
package cn.evvidor.ott.ui.topic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.ContentType;
import cn.evvidor.ott.bean.TopicCollectBean;
import cn.evvidor.ott.bean.TopicCollectList;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.ui.base.BaseActivity;
import cn.evvidor.ott.ui.categoryList.AutoLoadListener;
import cn.evvidor.ott.ui.widgets.AlwaysMarqueeTextView;
import cn.evvidor.ott.ui.widgets.CFocusView;
import cn.evvidor.ott.utils.AnimUtils;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.DisplayUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.RecycleBitmap;
import cn.evvidor.ott.utils.TimeUtils;
import cn.evvidor.ott.utils.Utils;

import com.alibaba.fastjson.JSON;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;

public class TopicListAct extends BaseActivity {

    private GridView gView;
    private TextView tvTopiclistNum;
    private TextView tv_topiclistDen;
    private ProgressBar pBar;
    /**
     * Sole backing list for GvAdapter; every response that carries a list appends to it, so its
     * size is both the next request's start index and the total shown.
     */
    private List<TopicCollectBean> programeItemBeans = new ArrayList<TopicCollectBean>();
    private GvAdapter adapter;
    private CFocusView focusView;
    /**
     * Last enlarged grid cell, which is shrunk again when the selection moves or the grid loses
     * focus.
     */
    private View selectedItem;
    private int viewHight;
    private int viewAdd;
    private ImageView imgH1, imgH2, imgM1, imgM2;
    private IntentFilter filter;
    /**
     * Holder whose title bar is currently raised; startBottomLayout lowers it when a different
     * holder is raised.
     */
    private ViewHolder bottomLayoutSave = null;
    private int subjectID;
    private int subjectType;
    private TopicCollectList bean;
    /**
     * Passed as the item count (loadDataNum) of every request, and a batch of exactly this many
     * items signals that more may follow.
     */
    private int endNumber = 21;// 最后一次请求时的结束下标
    /**
     * Gate for paging: set true when a full batch arrives or a request fails, and cleared before
     * the next request is sent, so only one load is pending at a time.
     */
    private boolean setDate = false;// 是否继续加载数据

    /**
     * Equals programeItemBeans.size() after the last successful response and is shown as the
     * counter's denominator.
     */
    private int totalNum = 0;
    private AutoLoadListener.AutoLoadCallBack callBack = new AutoLoadListener.AutoLoadCallBack() {

        @Override
        public void execute(String url) {
            // Checking and clearing the flag first stops repeated callbacks from sending
            // overlapping requests; for example, after 21 items the next request starts at 21 and
            // asks for 21 more.
            if (setDate) {
                setDate = false;
                initProgrameData(subjectID, programeItemBeans.size(), endNumber, false);
            }
        }
    };
    /**
     * Message codes that tell the first batch apart from later batches.
     */
    protected final int LOAD_PROGRAMDATA_SUCCESS = 1;
    protected final int LOAD_PROGRAMDATA_SUCCESS_TO = 2;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Overriding dispatchMessage handles every message here, so the views are touched only on
        // this handler's thread, the one that created the activity.
        public void dispatchMessage(android.os.Message msg) {
            switch (msg.what) {
                case LOAD_PROGRAMDATA_SUCCESS:
                    pBar.setVisibility(View.INVISIBLE);
                    // On the first batch the counter reads "1 / total", and setDate installs the
                    // auto-load listener only now, so no scroll-triggered load can start before
                    // any data exists.
                    putNum(0);
                    setDate();
                    break;
                case LOAD_PROGRAMDATA_SUCCESS_TO:
                    // Later batches keep the current selection: the counter shows it, and
                    // notifyChanged makes getView refocus and re-enlarge that cell when it is
                    // rebound.
                    int toPosition = gView.getSelectedItemPosition();
                    putNum(toPosition);
                    adapter.notifyChanged(toPosition);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_topiclist);
        getBundle();
        setUI();
        setListener();
        pBar.setVisibility(View.VISIBLE);
        // The first request starts at index 0 with a count of 21 and isFirst true.
        initProgrameData(subjectID, 0, endNumber, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recycle bitmap
        RecycleBitmap.recycleViewGroup(gView, new int[] {R.id.iv_pic});
        RecycleBitmap.recycleImageView(focusView);
        programeItemBeans.clear();
    }

    private void getBundle() {
        Bundle bundle = getIntent().getBundleExtra("activity_bundle_extra");
        if (bundle != null) {
            // content_id arrives as a long and is narrowed to int by the cast.
            subjectID = (int) bundle.getLong("content_id");
            subjectType = ContentType.getSubjectTypeId(ContentType.createFactory(bundle.getString("content_type")));
            Lg.d("bundleExtra", "subjectid:----------------------------->" + subjectID);
        }

    }

    /**
     * 控件绑定初始化
     */
    private void setUI() {
        initBackGround();
        focusView = (CFocusView) findViewById(R.id.focusview);
        focusView.setImage(R.drawable.imagefocus);
        imgH1 = (ImageView) findViewById(R.id.time_img_h1);
        imgH2 = (ImageView) findViewById(R.id.time_img_h2);
        imgM1 = (ImageView) findViewById(R.id.time_img_m1);
        imgM2 = (ImageView) findViewById(R.id.time_img_m2);
        filter = new IntentFilter();
        // ACTION_TIME_TICK arrives once a minute; the filter is registered in onResume and
        // unregistered in onPause.
        filter.addAction(Intent.ACTION_TIME_TICK);
        pBar = (ProgressBar) findViewById(R.id.pb_pro);
        tvTopiclistNum = (TextView) findViewById(R.id.tv_topiclist_num);
        tv_topiclistDen = (TextView) findViewById(R.id.tv_topiclist_den);
        gView = (GridView) findViewById(R.id.gv_topic);
        adapter = new GvAdapter();
        gView.setAdapter(adapter);
        // Before any data arrives the counter reads "1 / 0".
        putNum(0);

    }

    /**
     * 设置适配器
     */
    private void setDate() {
        adapter.notifyDataSetChanged();
        // setDate runs only for the first batch, so exactly one AutoLoadListener is attached to
        // the grid.
        AutoLoadListener autoLoadListener = new AutoLoadListener(callBack);
        gView.setOnScrollListener(autoLoadListener);
    }

    /**
     * 解析专题汇总json（单个）
     */
    private void initProgrameData(int menuId, final int startIndex, final int loadDataNum, final boolean isFirst) {

        HttpRequest.getInstance().excute("getAllTopicList",App.epgUrl, menuId, startIndex, loadDataNum, new HttpResponseListener() {

            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    // When data or the parsed result is null, nothing happens and setDate stays
                    // false, so the auto-load callback sends no further request.
                    TopicCollectList topicCollectList = JSON.parseObject(data, TopicCollectList.class);
                    if (topicCollectList != null) {
                        bean = topicCollectList;
                        List<TopicCollectBean> programesList = bean.getTopicCollectList();
                        if (programesList != null) {
                            programeItemBeans.addAll(programesList);// 添加数据
                            totalNum = programeItemBeans.size();
                            // A full batch means more may exist; a short one, for example 15 of
                            // 21, leaves setDate false and ends paging.
                            if (programesList.size() == loadDataNum) {
                                setDate = true;
                            }
                            // addAll has already copied the references into programeItemBeans, so
                            // clearing the parsed list does not remove any shown items.
                            programesList.clear();
                            if (isFirst) {
                                handler.obtainMessage(LOAD_PROGRAMDATA_SUCCESS).sendToTarget();
                            } else {
                                handler.obtainMessage(LOAD_PROGRAMDATA_SUCCESS_TO).sendToTarget();
                            }

                        } else {
                            // A response without a list is reported through the common error
                            // handler with an empty message.
                            Utils.handleRequestError(TopicListAct.this, "");
                        }
                    }
                }
            }

            @Override
            public void onError(String data) {
                Lg.i("专题汇总页", "专题汇总页：" + data);
                // Reopening the gate lets the next auto-load callback retry from the same start
                // index.
                setDate = true;
                Utils.handleRequestError(TopicListAct.this, data);
            }
        });

    }

    /**
     * gridview adapter
     */
    class GvAdapter extends BaseAdapter {
        /**
         * Position to refocus on its next bind; it starts at 0 so the first cell takes focus on
         * the first draw, and is set to -1 once used.
         */
        private int toPosition = 0;

        public void notifyChanged(int position) {
            toPosition = position;
            super.notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // The count reads the backing list directly, so every append needs a notify before the
            // grid sees it.
            return programeItemBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return programeItemBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            if (convertView == null) {
                view = LayoutInflater.from(TopicListAct.this).inflate(R.layout.topiclist_gv_item, parent, false);
                holder = new ViewHolder();
                holder.rLayout = (RelativeLayout) view.findViewById(R.id.rlayout);
                holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
                holder.bottomLayout = (FrameLayout) view.findViewById(R.id.bottom_layout);
                holder.tv_name = (AlwaysMarqueeTextView) view.findViewById(R.id.tv_name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // 设置背景图片宽高
            AbsListView.LayoutParams g_param = (AbsListView.LayoutParams) view.getLayoutParams();
            // Each cell is fixed at 500 x 375 design units, converted to pixels by
            // DisplayUtils.getPxOnHDpi.
            g_param.height = DisplayUtils.getPxOnHDpi(375);
            g_param.width = DisplayUtils.getPxOnHDpi(500);
            view.setLayoutParams(g_param);

            // A null URL or name leaves whatever image or text the recycled view already showed.
            if (programeItemBeans.get(position).getBgimgurl() != null) {
                ApolloUtils.getImageFetcher().loadImage(programeItemBeans.get(position).getBgimgurl(), holder.iv_pic,
                        R.drawable.placeholder_15);
            }
            if (programeItemBeans.get(position).getNAME() != null) {
                holder.tv_name.setText(programeItemBeans.get(position).getNAME());
            }
            // toPosition is cleared first so this runs once; the cell is then marked selected,
            // focused, enlarged and given a raised title bar.
            if (toPosition == position) {
                toPosition = -1;
                selectedItem = view;
                view.requestFocus();
                AnimUtils.startEnlargeScaleAnimation(selectedItem);
                startBottomLayout(holder);
            }
            return view;
        }

    }

    /**
     * 给控件绑定监听
     */
    private void setListener() {
        viewHight = gView.getHeight() / 2;
        viewAdd = DisplayUtils.getPxOnHDpi(40);
        gView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
                // The selected view can be null, and then the counter and animations are left
                // unchanged.
                if (view != null) {
                    putNum(position);
                    ViewHolder holder = (ViewHolder) view.getTag();
                    AnimUtils.startEnlargeScaleAnimation(view);
                    // The new cell is enlarged and framed before the previous one is shrunk; then
                    // selectedItem is replaced so the next move shrinks this cell.
                    focusView.setFocusView(holder.rLayout);
                    if (selectedItem != null) {
                        AnimUtils.startNarrowScaleAnimation(selectedItem);
                    }
                    selectedItem = view;
                    startBottomLayout(holder);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        gView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View arg0, boolean hasFocus) {
                // On regaining focus the selected cell is enlarged and framed again; on losing
                // focus only the last selected cell is shrunk.
                if (hasFocus) {
                    View view = gView.getSelectedView();
                    if (view != null) {
                        ViewHolder holder = (ViewHolder) view.getTag();
                        AnimUtils.startEnlargeScaleAnimation(view);
                        focusView.setFocusView(holder.rLayout);
                    }

                } else {
                    if (selectedItem != null) {
                        AnimUtils.startNarrowScaleAnimation(selectedItem);
                    }
                }
            }
        });
        gView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                try {
                    // The content id is a string parsed to long; a non-numeric id throws
                    // NumberFormatException and the click is ignored.
                    bundle.putLong("content_id", Long.parseLong(programeItemBeans.get(position).getContentid()));
                    startActivity(programeItemBeans.get(position).getAction(), bundle);

                } catch (NumberFormatException e) {
                }
            }

        });

    }

    /**
     * viewholder
     */
    class ViewHolder {
        RelativeLayout rLayout;
        ImageView iv_pic;
        FrameLayout bottomLayout;
        AlwaysMarqueeTextView tv_name;
    }

    /**
     * frame layout 动画 由底部向上滚动
     * 
     * @param v
     */
    private void startBottomLayout(ViewHolder v) {
        // Raises the bar by its own height less 4 design units over 450 ms; for a 60 px bar and a
        // 4 px offset, translationY becomes -56.
        ViewPropertyAnimator.animate(v.bottomLayout).translationY((-v.bottomLayout.getHeight() + DisplayUtils.getPxOnHDpi(4)))
                .setInterpolator(new DecelerateInterpolator()).setDuration(450).start();
        v.tv_name.alwaysRun = true;
        Utils.startMarquee(v.tv_name); // 滚动标题
        // Holders are compared by reference, so reselecting the same cell does not lower its own
        // bar.
        if (bottomLayoutSave != null && bottomLayoutSave != v) {
            bottomLayoutSave.tv_name.alwaysRun = false;
            Utils.stopMarquee(bottomLayoutSave.tv_name); // 停止滚动标题
            ViewPropertyAnimator.animate(bottomLayoutSave.bottomLayout).translationY((bottomLayoutSave.bottomLayout.getHeight()))
                    .setDuration(450).start();
        }
        bottomLayoutSave = v;

    }

    // 设置页数
    private void putNum(int position) {
        // Shows a one-based position over the total; position 4 of 42 items reads "5 / 42".
        tvTopiclistNum.setText("" + (position + 1));
        tv_topiclistDen.setText("" + totalNum);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws right away because ticks arrive only once a minute and none are received while
        // paused.
        refreshTime();
        registerReceiver(userReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        unregisterReceiver(userReceiver);
    }

    private void refreshTime() {
        // Reads characters 0, 1, 3 and 4 and skips index 2; for "09:45" the digits are "0", "9",
        // "4" and "5". The string must have at least five characters or substring throws.
        String s = TimeUtils.getHomeTimeInString();
        if (TextUtils.isEmpty(s)) {
            Lg.e("TopicListAct", "getHomeTimeInString is null.");
        } else {
            String temp = "";
            temp = s.substring(0, 1);
            // preTimes holds the last digit drawn in each slot, so an image is reset only when its
            // digit changes; the initial empty strings force the first draw.
            if (!temp.equals(preTimes[0])) {
                preTimes[0] = temp;
                imgH1.setImageResource(Utils.getTimeIcon(temp));
            }

            temp = s.substring(1, 2);
            if (!temp.equals(preTimes[1])) {
                preTimes[1] = temp;
                imgH2.setImageResource(Utils.getTimeIcon(temp));
            }

            temp = s.substring(3, 4);
            if (!temp.equals(preTimes[2])) {
                preTimes[2] = temp;
                imgM1.setImageResource(Utils.getTimeIcon(temp));
            }

            temp = s.substring(4, 5);
            if (!temp.equals(preTimes[3])) {
                preTimes[3] = temp;
                imgM2.setImageResource(Utils.getTimeIcon(temp));
            }
        }
    }

    private String[] preTimes = new String[] {"", "", "", ""};

    private BroadcastReceiver userReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // Only time ticks are registered, so this check just guards the redraw.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                Lg.d("TopicListAct", "time refresh.");
                refreshTime();
            }
        }
    };
}
