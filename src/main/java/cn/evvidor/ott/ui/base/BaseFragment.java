/*
 * Reports the fragment's page start on resume and page end on pause. The reports go to Umeng and
 * to the server through reportPageSkipLog with pageState 0 or 1, and to Xiaomi statistics on the
 * chan app type, using the class simple name as the page name. It also keeps a focus view handed
 * in by setFocusView. A main-thread Handler sets that view to the message-focus drawable for the
 * current app type when it receives message 0.
 */
package cn.evvidor.ott.ui.base;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.ui.widgets.CFocusView;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.HashMap;
import java.util.Map;

public class BaseFragment extends Fragment {
  public CFocusView focusView;
  /**
   * Bound to the thread that creates the fragment. Message what 0 needs focusView to be set first,
   * because it is used directly.
   */
  public Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 0:
          if (App.appType == AppType.chan) {
            focusView.setImageResource(R.drawable.user_message_focus_chan);
          } else {
            focusView.setImageResource(R.drawable.user_message_focus);
          }
          break;
      }
    }
  };


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  public void setFocusView(CFocusView focusview) {
    this.focusView = focusview;
  }

  /**
   * Empty hook that subclasses can override to refresh their content.
   */
  public void update() {
  }

  @Override
  public void onResume() {
    super.onResume();
    //向服务端报告页面跳转 页面启动
    MobclickAgent.onPageStart(getRunningFragmentName());//友盟统计
    Map<String, String> map = new HashMap<String, String>();
    map.put("pageName", getRunningFragmentName());
    map.put("pageState", "0");//页面启动
    String params = JSON.toJSONString(map);
    // The report callbacks are empty, so a failed request is ignored.
    HttpRequest.getInstance().excute("reportPageSkipLog", params, new HttpResponseListener() {

      @Override
      public void onSuccess(String response) {
      }

      @Override
      public void onError(String errorMessage) {
      }
    });
    if (App.appType == AppType.chan) {
      // Every subclass records the label "BaseFragment" here, while Umeng and the server get the
      // class name.
      MiStatInterface.recordPageStart(getActivity(), "BaseFragment");
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    //向服务端报告页面跳转 页面退出
    MobclickAgent.onPageEnd(getRunningFragmentName());//友盟统计
    Map<String, String> map = new HashMap<String, String>();
    map.put("pageName", getRunningFragmentName());
    map.put("pageState", "1");
    String params = JSON.toJSONString(map);
    HttpRequest.getInstance().excute("reportPageSkipLog", params, new HttpResponseListener() {
      @Override
      public void onSuccess(String response) {
      }

      @Override
      public void onError(String errorMessage) {
      }
    });
    if (App.appType == AppType.chan) {
      MiStatInterface.recordPageEnd();
    }
  }

  /**
   * 获取当前Fragment名称
   */
  private String getRunningFragmentName() {
    // Uses the class name rather than toString, so cn.evvidor.ott.ui.home.FooFragment gives
    // FooFragment. A nested class keeps its outer prefix, such as Outer$Inner.
    String contextString = this.getClass().getName();
    return contextString.substring(contextString.lastIndexOf(".") + 1);
  }
}
