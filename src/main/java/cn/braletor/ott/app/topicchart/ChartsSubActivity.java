/*
 * Shows one chart's content page. onCreate first binds the views (goToHome) and then sends a
 * single content request (loadIntentParams); this order matters because the request code shows
 * progressBar. A response with at least one block posts INIT_DATA, whose handler sets the title to
 * the block name plus a fixed suffix, adds a ChartsSubFragment built from the block bean and,
 * after a delay, asks that fragment to take focus. Any other outcome shows the no-data layout.
 * Once the fragment exists, every key other than BACK is handed to it.
 */
package cn.braletor.ott.app.topicchart;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.evvidor.chan.R;
import cn.braletor.ott.app.topicchart.charts.ChartsSubFragment;
import cn.braletor.ott.bean.NavigationInfoNewBean;
import cn.braletor.ott.bean.NavigationInfoResultNewBean;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CTextView;

public class ChartsSubActivity extends BaseActivity {

    private CTextView titleView;//title的textview
    private ProgressBar progressBar;//加载中的progressView
    private LinearLayout contentLayout;//标题和recyclerview的容器
    private CLinearLayout noDataLayout;//无数据的提示
    private ChartsSubFragment chartsFragment;//tvrecyclerview的fragment
    /**
     * Written in the response callback and again in the INIT_DATA handler from msg.obj, which
     * carries the same object.
     */
    private NavigationInfoNewBean blockBean = null;//blockbean

    //消息
    public static final int INIT_DATA = 0;
    public static final int INIT_DATA_ERROR = 1;
    public static final int NO_DATA = 2;
    public static final int INIT_FOCUS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charts_sub);
        goToHome();
        loadIntentParams();
    }

    /**
     * Uses msgSubType and channelId directly; unlike the menu page, there is no sourceId
     * substitution.
     */
    private void loadIntentParams() {
        // If either parameter is missing, all the defaults are applied, including the base URL
        // used for this request.
        String baseUrl = BaseApplication.baseUrl;
        if (msgSubType == null || channelId == null) {
            msgSubType = "1058";
            channelId = "212";
            baseUrl = "http://203.0.113.10:8010";
        }
        //从首页传递过来的参数是msgSubType和channelId来的

        progressBar.setVisibility(View.VISIBLE);

        //内容数据获取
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
                        handleResult(blockBean);
                    }

                    public void handleResult(NavigationInfoResultNewBean blockBean) {
                        // Any response whose data is null or has no blocks ends in NO_DATA. Only a
                        // non-empty block list travels to the handler in an INIT_DATA message.
                        if (blockBean != null) {
                            ChartsSubActivity.this.blockBean = blockBean.getData();
                        } else {
                            uiHandler.sendEmptyMessage(NO_DATA);
                        }
                        if (ChartsSubActivity.this.blockBean == null || ChartsSubActivity.this.blockBean.getNewblocks() == null || ChartsSubActivity.this.blockBean.getNewblocks().size() <= 0) {//无数据和无推荐位
                            uiHandler.sendEmptyMessage(NO_DATA);
                        } else {

                            Message msg = new Message();
                            msg.what = INIT_DATA;
                            msg.obj = ChartsSubActivity.this.blockBean;
                            uiHandler.sendMessage(msg);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        uiHandler.sendEmptyMessage(NO_DATA);
                    }
                });
    }
/**
 * Binds the views; it must run before loadIntentParams, which shows progressBar.
 */
private void goToHome()
{
    initBackground();
    noDataLayout = (CLinearLayout) findViewById(R.id.ll_no_data);
    titleView = (CTextView) findViewById(R.id.ctv_title);
    progressBar = (ProgressBar) findViewById(R.id.loading);
    contentLayout = (LinearLayout) findViewById(R.id.ll_sub_charts_content);

}
    /**
     * 消息处理
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_DATA:
                    progressBar.setVisibility(View.INVISIBLE);
                    ChartsSubActivity.this.blockBean = (NavigationInfoNewBean) msg.obj;
                    titleView.setText(blockBean.getName() + "排行榜");
                    chartsFragment = ChartsSubFragment.newInstance(blockBean);
                    //加载fragment
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.ll_sub_charts_content, chartsFragment, "TopicStandardFragment");
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity has saved its state, in which case the fragment may be missing
                    // after a restore.
                    fragmentTransaction.commitAllowingStateLoss();
                    //在延迟600毫秒在获取焦点
                    uiHandler.sendEmptyMessageDelayed(INIT_FOCUS, 600);
                    break;
                case INIT_FOCUS://设置焦点
                    chartsFragment.setIndicatorFoucse();
                    break;
                case INIT_DATA_ERROR:
                    noDataLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
                case NO_DATA:
                    noDataLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    public void onEventMainThread(String str) {
    }

    /**
     * Valid only after INIT_DATA has created the fragment; before that, chartsFragment is null and
     * this call throws.
     */
    public boolean hasUserList() {
        return chartsFragment.getCusuerList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
            return super.onKeyDown(keyCode,event);
        }else {
            if(chartsFragment!=null)
            {
                return chartsFragment.onKeyDown(keyCode,event,0);
            }else {
                return super.onKeyDown(keyCode,event);
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK)
        {
           return super.onKeyUp(keyCode,event);
        }else {
            if(chartsFragment!=null)
            {
                return  chartsFragment.onKeyUp(keyCode,event);
            }else {
                return super.onKeyUp(keyCode,event);
            }

        }
    }
}
