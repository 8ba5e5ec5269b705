/*
 * Loads one topic page and shows it as a fragment, with a collection (favourite) button above it.
 * loadTopicData sends an HttpRequest and its callback posts messages to the Handler. On the main
 * thread the Handler calls showTopicFragment, which picks a TopicBaseFragment subclass from the
 * layout string, sizes the container, adds or replaces the fragment, and then asks the server for
 * the collection state. collectionState is shared by the Handler, the click and focus listeners
 * and the network callbacks, and it decides which icon and label the button shows. Key events go
 * to the current fragment, and fragments call the public helpers to control the title bar and the
 * collection button.
 */
package cn.braletor.ott.app.topicchart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.NavigationInfoBean;
import cn.braletor.ott.bean.NavigationInfoResultBean;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.eventBean.DetailEventBean;
import cn.evvidor.ott.bean.UpdateCollectEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.CommonErrorDialog;
import cn.braletor.ott.lib.DimenUtils;
import cn.braletor.ott.lib.ErrorReporter;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

/**
 * <p>标准页</p>
 */
public class TopicStandardActivity extends BaseActivity {

    /**
     * Log tag for every LogUtils2 call in this class.
     */
    private final String tag = "TopicStandardActivity";

    private RelativeLayout topicContainer;
    private ImageView backgroundImage;
    private RelativeLayout collectionButton;
    private TextView collectionIcon;
    private TextView collectionText;
    private TextView primaryTitle;
    private TextView secondaryTitle;

    private TextView noDataText;

    private TopicVideoFragment videoFragment;
    /**
     * Fragment currently shown in topic_father_view. Each showTopicFragment call reassigns it, and
     * key events are forwarded to it.
     */
    private TopicBaseFragment fragment;
    private RelativeLayout titleContainer;
    private ProgressBar loadingBar;
    /**
     * Serves both as the FragmentManager tag and as the type check in hasCusuerList and
     * onEventMainThread. It stays empty until a layout matches one of the type strings.
     */
    private String fragmentTag = "";
    //用来设置topicContainer的LayoutParams,避免new对象的不必要开销
    private FrameLayout.LayoutParams defaultLayoutParams;
    private FrameLayout.LayoutParams liveLayoutParams;
    private FrameLayout.LayoutParams zhLayoutParams;
    //控制收藏按钮状态和使其获得焦点
    private int collectionState = 0;//0正在初始化 1未收藏 2已收藏


    /**
     * Set only by the loadTopicData callback and null until the first usable response.
     * showTopicFragment, loadCollectState, addCollect and removeCollect read it, and the last two
     * do nothing while it is null.
     */
    private NavigationInfoBean topicInfo = null;

    /**
     * onCreate sets it to true, so the first fragment is added. onNewIntent sets it to false, so
     * later fragments replace the existing one.
     */
    private boolean isFirstLoad = true; // 判断是否是第一次加载。

    private int loadMode = 2;
    private int delay = 1000;
    private String action = "TopicOnline";
    /**
     * Layout strings from the server are compared against these values to choose the fragment
     * class and the container size.
     */
    private String standardType = "TopicStandard";
    private String videoType = "TopicVideo";
    private String onlineType = "TopicOnline";
    private String directorType = "TopicDirector";
    private String zhType = "TopicZh";
    private String zhLiveType = "TopicZhLive";

    /**
     * Cleared in onDestroy so an error message that arrives late does not open a dialog on a
     * destroyed activity.
     */
    private boolean isActive = true; // 判断该页面是否存活。
    /**
     * Message codes handled by the Handler. showTopicFragment posts 54999 and 54006 as literals,
     * and 54006 has the same value as MSG_HIDE_LOADING.
     */
    private final int MSG_SHOW_LAYOUT = 54076;
    private final int MSG_SHOW_ERROR = 54074;
    private final int MSG_COLLECTED = 54008;
    private final int MSG_HIDE_LOADING = 54006;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity. Network
     * callbacks post here so that all view changes run on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_COLLECTED:
                    // A successful collection lookup marks the topic as collected. The icon is
                    // chosen from the button's current focus, using the same drawables the focus
                    // listener picks for state 2.
                    collectionState = 2;
                    int drawableId = collectionButton.hasFocus() ? R.drawable.topic_collection_se1
                            : R.drawable.topic_collection_se2;
                    collectionIcon.setBackgroundResource(drawableId);
                    collectionText.setText("已收藏");
                    break;
                case MSG_SHOW_LAYOUT:
                    // arg1 holds the channelId in effect when the response arrived. The Integer is
                    // unboxed for the comparison, so for example arg1 853 with channelId "853"
                    // shows the layout, while a changed channelId drops the message.
                    if (msg.arg1 == Integer.valueOf(channelId)) {
                        // A missing layout becomes an empty string. That matches no type string,
                        // so no new fragment is created.
                        showTopicFragment(topicInfo.getLayout() != null && topicInfo.getLayout().getLayoutJson() != null ? topicInfo.getLayout().getLayoutJson() : "", isFirstLoad);
                    }
                    break;
                case MSG_HIDE_LOADING:
                    loadingBar.setVisibility(View.INVISIBLE);
                    break;
                case MSG_SHOW_ERROR:
                    // The dialog needs both a message and a live activity, but the no-data text is
                    // shown in every case.
                    if (msg.obj != null && isActive) {
                        String errorMsg = (String) msg.obj;
                        showErrorDialog(errorMsg);
                    }
                    noDataText.setVisibility(View.VISIBLE);
                    break;
                // Posted one second after a layout is shown. It gives focusability back to the
                // button that loadTopicData turned off.
                case 54999:
                    collectionButton.setFocusable(true);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity class with the application's service manager before the layout
        // is inflated.
        BaseApplication.getServiceManager().registerActivity(getClass());
        setContentView(R.layout.topic_standard_activity_layout);
        initViews();
        // The "action" extra is optional. Without it, the default action value stays.
        if (getIntent().getStringExtra("action") != null) {
            action = getIntent().getStringExtra("action");
            LogUtils2.logInfo(tag, "action --------------> " + action);
        }
        isFirstLoad = true;
        loadTopicData();
    }

    private void initViews() {
        initBackground();
        topicContainer = (RelativeLayout) findViewById(R.id.topic_view);
        backgroundImage = (ImageView) findViewById(R.id.activity_bg);

        noDataText = (TextView) findViewById(R.id.ctv_no_data);
        loadingBar = (ProgressBar) findViewById(R.id.loading);

        titleContainer = (RelativeLayout) findViewById(R.id.topic_father_title);
        primaryTitle = (TextView) findViewById(R.id.topic_standard_title1);
        secondaryTitle = (TextView) findViewById(R.id.topic_standard_title2);
        collectionButton = (RelativeLayout) findViewById(R.id.topic_standard_collection);
        // Kept hidden until showTopicFragment knows the layout type, because the director layout
        // never shows it.
        collectionButton.setVisibility(View.INVISIBLE);
        collectionIcon = (TextView) findViewById(R.id.topic_standard_text1);
        collectionText = (TextView) findViewById(R.id.topic_standard_text2);

        collectionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks toggle the state and the UI at once, before the server answers. The add
                // and remove error callbacks only log, so the button keeps the new state even when
                // the request fails.
                switch (collectionState) {
                    // While the initial lookup is still running, a click only shows a toast and
                    // changes nothing.
                    case 0://正在初始化收藏状态
                        Toast.makeText(TopicStandardActivity.this, "正在加载请稍候", Toast.LENGTH_SHORT).show();
                        break;
                    case 1://未收藏
                        collectionState = 2;
                        collectionIcon.setBackgroundResource(R.drawable.topic_collection_se1);
                        collectionText.setText("已收藏");
                        addCollect();
                        break;
                    case 2://已收藏
                        collectionState = 1;
                        collectionIcon.setBackgroundResource(R.drawable.topic_collection2);
                        collectionText.setText("收藏");
                        removeCollect();
                        break;
                }
            }
        });

        // The text colour follows focus alone. The icon depends on both focus and state, and
        // states 0 and 1 share the same unfilled drawables.
        collectionButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    collectionText.setTextColor(getResources().getColor(R.color.home_top_button_focus_color));
                } else {
                    collectionText.setTextColor(getResources().getColor(R.color.brown));
                }
                switch (collectionState) {
                    case 0://正在初始化收藏状态
                        if (hasFocus) {
                            collectionIcon.setBackgroundResource(R.drawable.topic_collection2);
                        } else {
                            collectionIcon.setBackgroundResource(R.drawable.topic_collection1);
                        }
                        break;
                    case 1://未收藏
                        if (hasFocus) {
                            collectionIcon.setBackgroundResource(R.drawable.topic_collection2);
                        } else {
                            collectionIcon.setBackgroundResource(R.drawable.topic_collection1);
                        }
                        break;
                    case 2://已收藏
                        if (hasFocus) {
                            collectionIcon.setBackgroundResource(R.drawable.topic_collection_se1);
                        } else {
                            collectionIcon.setBackgroundResource(R.drawable.topic_collection_se2);
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the activity's current intent for the optional "action" extra.
        if (getIntent().getStringExtra("action") != null) {
            action = getIntent().getStringExtra("action");
        }
        // With isFirstLoad false, the next showTopicFragment replaces the existing fragment
        // instead of adding a second one.
        isFirstLoad = false;
        // Shown here and hidden by MSG_HIDE_LOADING shortly after the new layout is committed.
        loadingBar.setVisibility(View.VISIBLE);
        loadTopicData();
    }

    //根据布局类型创建对应的专题Fragment
    private void showTopicFragment(String layoutJson, boolean isFirst) {
        // The background and title come from topicInfo whenever it exists, even if the layout
        // string matches no fragment type.
        if (topicInfo != null) {
            ErrorReporter.reportSpecialTemplate(this, topicInfo.getName() == null ? "" : topicInfo.getName());
            if (topicInfo.getBgImgUrl() != null) {
                ImageLoader2.getInstance().loadImage(topicInfo.getBgImgUrl(), backgroundImage);
            }
            if (topicInfo.getName() != null && !topicInfo.getName().equals("")) {
                primaryTitle.setText(topicInfo.getName());
                primaryTitle.setVisibility(View.VISIBLE);
            } else {
                primaryTitle.setVisibility(View.INVISIBLE);
            }
        }

        // Re-enables focus on the collection button one second later, through the 54999 case of
        // the Handler.
        handler.sendEmptyMessageDelayed(54999, 1000);

        // Both zh layouts hide the title and give the container a fixed scaled height: 1643 for
        // the live variant, 1130 otherwise.
        if (layoutJson.equals(zhType) || layoutJson.equals(zhLiveType)) {
            primaryTitle.setVisibility(View.INVISIBLE);
            fragmentTag = "TopicZhFragment";
            fragment = TopicZhFragment.newInstance(topicInfo, layoutJson, msgSubType);
            finishAfterStart = true;
            if (layoutJson.equals(zhLiveType)) {//直播综艺页面单独设置
                // Each params object is made once and reused. Each container height has its own
                // params object.
                if (liveLayoutParams == null) {
                    liveLayoutParams = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, DimenUtils.getScaledSize(1643));
                }
                topicContainer.setLayoutParams(liveLayoutParams);
            } else {
                if (zhLayoutParams == null) {
                    zhLayoutParams = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, DimenUtils.getScaledSize(1130));
                }
                topicContainer.setLayoutParams(zhLayoutParams);
            }
        } else {
            // Every non-zh layout uses a full-screen container.
            if (defaultLayoutParams == null) {
                defaultLayoutParams = new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            }
            topicContainer.setLayoutParams(defaultLayoutParams);
            if (layoutJson.equals(standardType)) {
                fragmentTag = "TopicStandardFragment";
                TopicStandardFragment standardFragment = TopicStandardFragment.newInstance();
                standardFragment.setDate(topicInfo);
                fragment = standardFragment;
            } else if (layoutJson.equals(videoType)) {
                fragmentTag = "TopicVideoFragment";
                videoFragment = TopicVideoFragment.newInstance();
                videoFragment.setDate(topicInfo);
                fragment = videoFragment;
                finishAfterStart = true;
            } else if (layoutJson.equals(onlineType)) {
                fragmentTag = "TopicFourFragment";
                TopicFourFragment fourFragment = TopicFourFragment.newInstance();
                fourFragment.setDate(topicInfo);
                fragment = fourFragment;
            } else if (layoutJson.equals(directorType)) {
                // The director layout hides both the collection button and the title. It is the
                // only type excluded from the visibility step below.
                collectionButton.setVisibility(View.INVISIBLE);
                fragmentTag = "TopicDirectorFragment";
                TopicDirectorFragment directorFragment = TopicDirectorFragment.newInstance();
                directorFragment.setDate(topicInfo);
                fragment = directorFragment;
                primaryTitle.setVisibility(View.INVISIBLE);
            }
        }
        if (!layoutJson.equals(directorType)) {
            collectionButton.setVisibility(View.VISIBLE);
        }

        // fragment can still be null if the first layout string matched no type.
        // commitAllowingStateLoss is used on reloads, so a new intent arriving after the state was
        // saved does not throw IllegalStateException.
        if (fragment != null) {
            if (isFirst) {
                getSupportFragmentManager().beginTransaction().add(R.id.topic_father_view, fragment, fragmentTag).commit();
            } else {
                getSupportFragmentManager().beginTransaction().replace(R.id.topic_father_view, fragment, fragmentTag).commitAllowingStateLoss();
            }
        }
        // 54006 is MSG_HIDE_LOADING, so the progress bar hides 100 ms after the fragment
        // transaction is queued.
        handler.sendEmptyMessageDelayed(54006, 100);
        // Called after topicInfo is available, so the lookup can use the topic's subject id
        // instead of the channel id.
        loadCollectState();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the title bar is visible goes to the default activity handling instead of the
        // fragment.
        if (keyCode == KeyEvent.KEYCODE_BACK && titleContainer != null && titleContainer.getVisibility() == View.VISIBLE) {
            return super.onKeyDown(keyCode, event);
        }
        if (fragment != null) {
            // Otherwise the fragment decides every key-down, and its result is returned as is.
            return fragment.onKeyDown(keyCode, event, 0);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (fragment != null) {
            // The base class handles key-up only when there is no fragment or the fragment returns
            // false.
            if (fragment.onKeyUp(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    //接口，控制焦点
    public boolean hasCusuerList() {
        // The cast is valid because fragmentTag and fragment are assigned together in
        // showTopicFragment. Any other layout returns false.
        if (fragmentTag.equals("TopicStandardFragment")) {
            TopicStandardFragment fragment = (TopicStandardFragment) this.fragment;
            return fragment.getCusuerList();
        } else {
            return false;
        }
    }

    //接口，显示标题栏
    public void showTitleBar() {
        titleContainer.setVisibility(View.VISIBLE);
    }

    //接口，隐藏标题栏
    public void loadIntentParams() {
        // Hides the title bar, which lets Back fall through to the fragment in onKeyDown.
        titleContainer.setVisibility(View.INVISIBLE);
    }

    //接口，设置收藏动画按钮是否可获焦
    public void setCollectionFocusable(boolean focusable) {
        collectionButton.setFocusable(focusable);
    }

    //接口，设置收藏按钮view的可见性
    public void setCollectionVisibility(int visibility) {
        collectionButton.setVisibility(visibility);
    }

    //接口，让收藏按钮获得焦点
    public void goToHome() {
        // The null check covers calls that arrive before initViews has assigned the view.
        if (collectionButton != null) {
            collectionButton.requestFocus();
        }
    }

    private void loadTopicData() {
        // Each load clears the no-data text and blocks focus on the collection button until the
        // Handler re-enables it.
        noDataText.setVisibility(View.GONE);
        collectionButton.setFocusable(false);
        //调试内容
        String baseUrl = BaseApplication.userName;
        if (msgSubType == null || channelId == null) {
            baseUrl = "http://203.0.113.86:8010";
            msgSubType = "1058";
            channelId = "853";
        }
        HttpRequest.getInstance().excute("getTopicList", baseUrl, msgSubType, channelId, 600, new SimpleHttpResponseListener() {
            @Override
            public void onSuccess(Object resultdata) {
                // The listener delivers an already parsed object, which is cast to the result bean
                // here.
                NavigationInfoResultBean resultBean = (NavigationInfoResultBean) resultdata;
                handleTopicList(resultBean);
            }

            @Override
            public void onError(String error) {
                LogUtils2.logInfo(tag, "getTopicList : error--> " + error);
                postErrorMessage("数据异常!");
            }

            public void handleTopicList(NavigationInfoResultBean resultBean) {
                if (resultBean != null) {
                    // A null result bean leaves any earlier topicInfo in place.
                    topicInfo = resultBean.getData();
                }

                LogUtils2.logInfo(tag, "getHomeNavigationList --> " + topicInfo);
                // A topic counts as usable only if it has at least one block. Otherwise the error
                // path runs, just as for a network error.
                if (topicInfo != null && topicInfo.getBlocks() != null
                        && topicInfo.getBlocks().size() > 0) {

                    Message message = new Message();
                    message.what = MSG_SHOW_LAYOUT;
                    // Tags the message with the channel id of this request so the Handler can
                    // check it against the current one.
                    message.arg1 = Integer.valueOf(channelId);
                    handler.sendMessage(message);
                } else {
                    // 没有数据
                    postErrorMessage("数据异常!");

                }

            }
        });
    }

    private void loadCollectState() {

        // If channelId is still missing, a fixed fallback id is assigned before it is parsed.
        if (channelId == null) {
            channelId = "71";
        }
        // Uses the subject id once the topic is loaded. Otherwise it uses the parsed channel id,
        // and a non-numeric channelId throws NumberFormatException here.
        long id = topicInfo == null ? Integer.valueOf(channelId) : topicInfo.getSubjectId();
        HttpRequest.getInstance().excute("getRequestUserTopicCollectGet", id, new HttpResponseListener() {

            @Override
            public void onSuccess(String resultdata) {//数据返回成功
                LogUtils2.logInfo(tag, "getRequestUserTopicCollectGet : result--!!!!!!> " + resultdata.toString());
                // Any success response is treated as collected, whatever the response body says.
                handler.sendEmptyMessage(MSG_COLLECTED);
            }

            @Override
            public void onError(String error) {
                LogUtils2.logInfo(tag, "getRequestUserTopicCollectGet : error--> " + error);
                // Written directly from the callback, not through the Handler. No redraw is needed
                // because state 1 uses the same icons as state 0.
                collectionState = 1;
            }
        });
    }

    //添加收藏
    private void addCollect() {
        if (topicInfo != null) {
            // The request body is the topic's subject id, epg id, name, image URL and action
            // serialized with fastjson, and each null string is sent as empty.
            RecordBean recordBean = new RecordBean();
            recordBean.setVid(topicInfo.getSubjectId());
            recordBean.setEpgId(topicInfo.getEpgId());
            recordBean.setVname(topicInfo.getName() == null ? "" : topicInfo.getName());
            recordBean.setPosterFid(topicInfo.getImgUrl() == null ? "" : topicInfo.getImgUrl());
            recordBean.setAction(topicInfo.getAction() == null ? "" : topicInfo.getAction());
            String body = JSON.toJSONString(recordBean);
            HttpRequest.getInstance().excute("addTopicCollect", body, new HttpResponseListener() {
                @Override
                public void onSuccess(String resultdata) {//数据返回成功
                    //刷新收藏列表
                    EventBus.getDefault().post(new UpdateCollectEvent(3));
                    LogUtils2.logInfo(tag, "addTopicCollect : result--!!!!!!> " + resultdata.toString());
                }

                @Override
                public void onError(String error) {
                    LogUtils2.logInfo(tag, "addTopicCollect : error--> " + error);
                }
            });
        }
    }

    //取消收藏
    private void removeCollect() {
        if (topicInfo != null) {
            // Deletion is keyed by subject id alone, the same id that addCollect stores as vid.
            long id = topicInfo.getSubjectId();
            HttpRequest.getInstance().excute("deleteTopicCollect", false, id, new HttpResponseListener() {
                @Override
                public void onSuccess(String resultdata) {//数据返回成功
                    //刷新收藏列表
                    EventBus.getDefault().post(new UpdateCollectEvent(3));
                    LogUtils2.logInfo(tag, "deleteTopicCollect : result--!!!!!!> " + resultdata.toString());
                }

                @Override
                public void onError(String error) {
                    LogUtils2.logInfo(tag, "deleteTopicCollect : error--> " + error);
                }
            });
        }
    }

    /**
     * Follows greenrobot EventBus naming, so events are delivered on the main thread. Message type
     * 2 refreshes the video fragment only while it is the fragment on screen.
     */
    public void onEventMainThread(DetailEventBean event) {
        if (event != null) {
            if (event.getMsgType() == 2) {
                if (videoFragment != null && fragmentTag.equals("TopicVideoFragment")) {
                    videoFragment.setNotifyItem();
                }
            }
        }
    }

    private void postErrorMessage(String str) {
        // Sent through the Handler because the network callbacks may not run on the main thread.
        // Message.obtain reuses pooled messages.
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_ERROR;
        msg.obj = str;
        handler.sendMessage(msg);
    }

    private void showErrorDialog(String errorTip) {
        CommonErrorDialog.CommonErrorDialogBuilder mErrorDialogBuilder = new CommonErrorDialog.CommonErrorDialogBuilder(this, errorTip, "抱歉，暂无专题数据", new CommonErrorDialog.CommonDialogListener() {

            @Override
            public void onTry(CommonErrorDialog dialog) {
                // Retry starts a full reload, which resets the no-data text and the button focus,
                // and then closes the dialog.
                loadTopicData();
                dialog.dismiss();
            }

            @Override
            public void onBack(CommonErrorDialog dialog) {
                // Both Back and Exit close the dialog and finish the activity.
                if (fromHomeIntent) {
                }
                dialog.dismiss();
                finish();
            }

            @Override
            public void onExit(CommonErrorDialog dialog) {
                if (fromHomeIntent) {
                }
                dialog.dismiss();
                finish();
            }
        });
        CommonErrorDialog dialog = mErrorDialogBuilder.create();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so a queued error message sees the activity as gone.
        isActive = false;
        super.onDestroy();
    }
}
