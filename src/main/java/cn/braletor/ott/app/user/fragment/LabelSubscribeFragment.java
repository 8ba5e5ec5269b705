/*
 * Shows a user's followed people or subscribed tags as removable labels, and opens an item's
 * action when its label is clicked. newInstance stores a title that onCreate maps to a pair of
 * list and delete request names. onViewCreated wires the label listeners and fetches page 0.
 * Network callbacks never touch views: they post numbered messages to the handler, which rebuilds
 * records and labels, restores focus and then calls updateEmptyState to tell UserActivity whether
 * to show the fragment. Each label's tag is its position in records, so labels and records must
 * always be rebuilt together.
 */
package cn.braletor.ott.app.user.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.user.UserActivity;
import cn.braletor.ott.app.user.widgets.BaseView;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.bean.RecordListBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;
import cn.braletor.ott.lib.wigdets.autoLabelview.AutoLabelUI;
import cn.braletor.ott.lib.wigdets.autoLabelview.Label;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

public class LabelSubscribeFragment extends Fragment implements BaseView.MyView{
    private AutoLabelUI labelView;
    private List<RecordBean> records;
    private RecordListBean  recordList;

    ImageView loadingView;
    Animation loadingAnimation;

    private String TAG = "LabelSubscribeFragment";

    final SpringSystem springSystem = SpringSystem.create();

    int pageIndex = 0;
    /**
     * A response is shown only when it holds no more than this many records.
     */
    int pageSize = 50;

    /**
     * Request names chosen in onCreate; they stay null when the argument is empty or is neither
     * "persion" nor "lable".
     */
    private String listApiName;
    private String deleteApiName;

    private boolean loaded = false;

    public static LabelSubscribeFragment newInstance(String title){
        LabelSubscribeFragment fragment = new LabelSubscribeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name",title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(null == bundle){
            LogUtils2.logErrorWithDefaultTag("start HistoryFragment params is invalid.");
            return;
        }
        // A missing "name" argument falls back to "persion", so only an explicit empty or unknown
        // value leaves the names unset.
        String param = bundle.getString("name", "persion");
        if(TextUtils.isEmpty(param)){
            LogUtils2.logErrorWithDefaultTag("start HistoryFragment params is invalid.");
        }else if (param.equals("persion")){
            this.listApiName = "getPersonFollowList";
            this.deleteApiName = "deletePersonFollow";
        }else if (param.equals("lable")){
            this.listApiName = "getTagSubscribeList";
            this.deleteApiName = "deleteTagSubscribe";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        System.out.println(" onCreateView2");
        return inflater.inflate( R.layout.frag_label_subscribe,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        labelView = (AutoLabelUI) view.findViewById(R.id.label_view);
        // Records and labels start empty; the first page fills them through handler message 2001.
        records = new ArrayList<>();
        recordList = new RecordListBean();

        loadingView = (ImageView) view.findViewById(R.id.my_loading);
        loadingAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.img);
        LinearInterpolator lir = new LinearInterpolator();
        loadingAnimation.setInterpolator(lir);
        // Setting the duration after loading overrides the value from the animation resource.
        loadingAnimation.setDuration(5000);

        labelView.setOnRemoveLabelListener(new AutoLabelUI.OnRemoveLabelListener() {
            @Override
            public void onRemoveLabel(Label label, int position) {
                // position indexes records, which stays in step with the labels because both are
                // built in the same loop.
                setFollowState(false,records.get(position).getVideoType());
            }
        });

        labelView.setOnLabelClickListener(new AutoLabelUI.OnLabelClickListener() {
            @Override
            public void onClickLabel(Label label) {
                if(records!=null){
                    // The label tag is the record index given to addLabel. The click passes epgId
                    // and videoType to the record's action, then remembers the index so focus can
                    // return to it after a reload.
                    int id = records.get((int)label.getTag()).getEpgId();
                    String type = records.get((int)label.getTag()).getVideoType();
                    records.get((int)label.getTag()).getAction();
                    ((BaseActivity)getActivity()).startActionWithParams(records.get((int)label.getTag()).getAction(), new String[]{MarqueeUtil.buildParam("epgId",String.valueOf(id)),MarqueeUtil.buildParam("actionParam_p1",String.valueOf(type))});
                    focusIndex = (int)label.getTag();
                }
            }
        });

        // Removing the last label hides this fragment in UserActivity.
        labelView.setOnLabelsEmptyListener(new AutoLabelUI.OnLabelsEmptyListener() {
            @Override
            public void onLabelsEmpty() {

                ((UserActivity)getActivity()).onFragmentVisibilityChanged(View.GONE,LabelSubscribeFragment.this);
            }
        });
        loadFirstPage();
    }

    @Override
    public void showEditMode(boolean visible) {
        labelView.setonEditMode(visible);
    }

    @Override
    public boolean onInBorderKeyEvent(int event, int visibility, KeyEvent key) {
        // Consumes the key only when a first label exists to take focus; otherwise it returns
        // false so the caller handles the key.
        if(labelView!=null&&labelView.getChildCount()>0&&labelView.getChildAt(0)!=null){
            labelView.getChildAt(0).requestFocus();
            return true;
        }

        return false;
    }

    @Override
    public void clearAllData() {
        // Routed through the handler as message 2002, which calls setFollowState(true) with the
        // first record's type, clears the labels, and then lets updateEmptyState hide the
        // fragment. records must not be empty when 2002 runs.
        handler.sendEmptyMessage(2002);
    }

    @Override
    public void setData(List<RecordBean> records) {
        // A null list leaves state unchanged. Otherwise the list is copied and the labels rebuilt
        // with index tags; focusIndex is not touched.
        if(records!=null){
            this.records = new ArrayList<>(records);
            labelView.clearLabels();
            int size=this.records.size();
            for (int i = 0; i < size; i++) {
                String type = this.records.get(i).getVideoType();
                labelView.addLabel(type, i);
            }
        }
    }

    /**
     * True only when a label holds focus and no focusable view lies to its left inside labelView;
     * false when no label is focused.
     */
    public boolean isAtLeftEdge(){
        View v = labelView.getFocusedChild();
        if(v!=null) {
            if (FocusFinder.getInstance().findNextFocus(labelView, v, View.FOCUS_LEFT) != null) {
                return false;
            } else {
                return true;
            }
        }else {
            return  false;
        }
    }


    /**
     * With no labels the fragment is hidden; otherwise it is shown and the loading spinner is
     * stopped.
     */
    private void updateEmptyState(){
        if (labelView == null || labelView.getChildCount() == 0) {
            ((UserActivity)getActivity()).onFragmentVisibilityChanged(View.GONE,LabelSubscribeFragment.this);
        }else{
            ((UserActivity)getActivity()).onFragmentVisibilityChanged(View.VISIBLE,LabelSubscribeFragment.this);
            loadingView.setVisibility(View.GONE);
            loadingView.clearAnimation();
        }
    }

    /**
     * 上次点击的标签下标
     */
    private int focusIndex = -1;
    /**
     * A Handler built from a Callback without a Looper binds to the constructing thread's Looper.
     * Messages are ignored once the fragment has no activity. Codes: 2000 no data, 2001 new page,
     * 2002 clear all, 2003 drop current records, 2004 show spinner.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (null == msg || getActivity() == null) {
                return false;
            }

            switch (msg.what) {
                case 2001:

                    ((UserActivity) getActivity()).onFragmentVisibilityChanged(View.VISIBLE, LabelSubscribeFragment.this);

                    // The same response queued 2003 first, so records and labels are already empty
                    // before this page is appended.
                    RecordListBean list = (RecordListBean) msg.obj;
                    if(list.getVideoCollectList()!=null) {
                        records.addAll(list.getVideoCollectList());
                        System.out.println("获取当前焦点"+focusIndex);
                    }

                    int size = records.size();
                    // If the last clicked index still exists, that label gets focus again.
                    // Example: focusIndex 4 with 3 records gives 5 > 3, so label 0 gets focus
                    // instead. Neither happens while the fragment is hidden or before any click
                    // (-1).
                    if(focusIndex + 1 <= size){
                        for (int ix = 0; ix < size; ix++) {
                            String type = records.get(ix).getVideoType();
                            labelView.addLabel(type, ix);
                        }
                        if(isHidden()||focusIndex==-1){

                        }else{
                            labelView.getLabel(focusIndex).requestFocus();
                        }
                    }else {
                        for (int ix = 0; ix < size; ix++) {
                            String type = records.get(ix).getVideoType();
                            labelView.addLabel(type, ix);
                        }

                        if(!isHidden()&&focusIndex!=-1) {
                            if(labelView.getLabel(0)!=null)
                                labelView.getLabel(0).requestFocus();
                        }
                    }

                    System.out.println("有数据显示");
                    break;
                case 2000:
                    System.out.println("无数据显示");
                    break;
                case 2002:
                    setFollowState(true, records.get(0).getVideoType());
                    labelView.clearLabels();
                    break;
                case 2003:
                    records.clear();
                    labelView.clearLabels();
                    break;
                case 2004:
                    if (loadingAnimation != null) {
                        loadingView.setVisibility(View.VISIBLE);
                        loadingView.startAnimation(loadingAnimation);
                    }
                    break;
            }

            // Every handled message ends by recomputing visibility, so an empty result hides the
            // fragment.
            updateEmptyState();

            return false;
        }
    });

    public void requestRecordList(int pageIndex, int pageCount) {
        HttpRequest.getInstance().excute(listApiName, pageIndex, pageCount, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                System.out.println("任务标签获取" + response);
                System.out.println("调取接口" + listApiName);
                // Sent before the response is checked, so even a null or unparsable response
                // clears the shown labels.
                handler.sendEmptyMessage(2003);
                if (null == response) {
                    LogUtils2.logError(TAG, listApiName + " response is null .");
                    handler.sendEmptyMessage(2000);
                    System.out.println("response" + response);
                    return;
                }
                // Assigned on the response thread and handed to the handler with 2001.
                recordList = JSON.parseObject(response, RecordListBean.class);
                if (null == recordList) {
                    LogUtils2.logError(TAG, listApiName + " parseObject response result is null,response is invalid.");
                    handler.sendEmptyMessage(2000);
                    System.out.println("dataList" + String.valueOf(recordList));
                } else {
                    if (recordList.getVideoCollectList() == null) {
                        handler.sendEmptyMessage(2000);
                    } else if (null != recordList.getVideoCollectList() && (pageCount) >= recordList.getVideoCollectList().size()) {
                        handler.obtainMessage(2001, recordList).sendToTarget();
                    }
                }

            }

            @Override
            public void onError(String error) {
                // Errors are only logged; no message is posted, so the current labels stay.
                LogUtils2.logError(TAG, listApiName + ", onError --> " + (TextUtils.isEmpty(error) ? "invalid" : error));
            }
        });
    }

    /**
     * isFollow and videoType are passed to the delete request. The success response is ignored,
     * and the labels are not changed here.
     */
    public void setFollowState(Boolean isFollow, String videoType) {
        HttpRequest.getInstance().excute(deleteApiName, isFollow, videoType, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(String error) {
                LogUtils2.logError(TAG, deleteApiName + ", onError --> " + (TextUtils.isEmpty(error) ? "invalid" : error));
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again re-checks its visibility in UserActivity.
        if (!hidden){
            updateEmptyState();
        }
    }

    /**
     * Requests page 0 with pageSize records.
     */
    public void loadFirstPage(){
        requestRecordList(0, pageSize);
    }
}
