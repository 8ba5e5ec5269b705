/*
 * Turns an action string into an Intent for a concrete screen and starts it, and links every
 * screen to shared app services. onCreate records the pre-request app id and registers the screen
 * with EventBus and the app's activity manager. onDestroy unregisters from EventBus, releases the
 * background image reference and stops JNI requests for the recorded id. onResume and onPause
 * report page start and end to Umeng and to the server through reportPageSkipLog, and to Xiaomi
 * statistics on the chan app type. initBackGround picks the background in currBgResId and
 * UpdateHomeBgEvent swaps it, so both paths keep that field matched to the image fetcher's
 * references.
 */
package cn.evvidor.ott.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.Action;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.bean.UpdateHomeBgEvent;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.jni.JNIRequest;
import cn.evvidor.ott.lib.HttpRequest;
import cn.evvidor.ott.lib.UmengHelper;
import cn.evvidor.ott.ui.categoryList.ProgrameAct;
import cn.evvidor.ott.ui.detail.CastDetailAct;
import cn.evvidor.ott.ui.detail.ChanDetailAct;
import cn.evvidor.ott.ui.detail.GeneralDetailAct;
import cn.evvidor.ott.ui.detail.MovieDetailAct;
import cn.evvidor.ott.ui.detail.ShowDetailAct;
import cn.evvidor.ott.ui.detail.TagDetailAct;
import cn.evvidor.ott.ui.detail.TvDetailAct;
import cn.evvidor.ott.ui.home.HomeActivity;
import cn.evvidor.ott.ui.live.LiveListActivity;
import cn.evvidor.ott.ui.player.BasePlayerAct;
import cn.evvidor.ott.ui.player.CarouselPlayer;
import cn.evvidor.ott.ui.player.LivePlayer;
import cn.evvidor.ott.ui.search.CSearchPagerAct;
import cn.evvidor.ott.ui.search.SearchPagerAct;
import cn.evvidor.ott.ui.setting.QuestionFeedBackActivity;
import cn.evvidor.ott.ui.setting.SettingAct;
import cn.evvidor.ott.ui.setting.SettingsActivity;
import cn.evvidor.ott.ui.setting.UpdateHomeBGActivity;
import cn.evvidor.ott.ui.setting.UpgradeAppActivity;
import cn.evvidor.ott.ui.topic.RankingListAct;
import cn.evvidor.ott.ui.topic.TopicAct;
import cn.evvidor.ott.ui.topic.TopicListAct;
import cn.evvidor.ott.ui.user.ConsumeActivity;
import cn.evvidor.ott.ui.user.HisAndColActivity;
import cn.evvidor.ott.ui.user.LoginActivity;
import cn.evvidor.ott.ui.user.PayActivity;
import cn.evvidor.ott.ui.user.UserCenterActivity;
import cn.evvidor.ott.ui.user.UserInfoActivity;
import cn.evvidor.ott.utils.ApolloUtils;
import cn.evvidor.ott.utils.Lg;
import cn.evvidor.ott.utils.SharePrefUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends FragmentActivity {
  private static final String TAG = "BaseActivity";
  /**
   * Captured in onCreate and passed to JNIRequest.stop in onDestroy, so requests tied to this
   * screen stop with it.
   */
  private int preRequestAppId;
  /**
   * Drawable id shown in bg_lay. 0 means none has been chosen yet, which lets initBackGround pick
   * the saved or default image. The reference is released on destroy or when an event replaces it.
   */
  protected int currBgResId = 0;
  /**
   * Set by initBackGround from the layout view with id activity_bg. It stays null if the layout
   * has no such view, and then background events are ignored.
   */
  protected ImageView bg_lay;
  /**
   * Holds the last bundle passed to startActivity(String, Bundle). It is only written here; the
   * target screen gets the copy put on the intent.
   */
  private Bundle bundle;

  /**
   * Resolves the action string to a target screen and starts it with the bundle under the
   * activity_bundle_extra key. When no case yields an intent, nothing starts and an error is
   * logged.
   */
  public void startActivity(String reserved, Bundle bundle) {
    Action action = Action.createAction(reserved);
    this.bundle = bundle;
    Intent intent = getIntentByAction(action);
    if (intent == null) {
      Lg.e(TAG, "action is invalid.");
    } else {
      intent.putExtra("activity_bundle_extra", bundle);
      this.startActivity(intent);
    }
  }

  /**
   * Maps each known Action to an Intent. Cases that share a host activity (SettingsActivity,
   * HisAndColActivity, ConsumeActivity) differ only in the activity_load_fragment_extra value,
   * which names the fragment to load. The default branch returns null for unmatched actions.
   */
  private Intent getIntentByAction(Action action) {
    Intent intent = null;
    switch (action) {
      case OPEN_NORMAL_HOME_PAGE:
        intent = new Intent(this, HomeActivity.class);
        break;
      case OPEN_NORMAL_LIST_PAGE:
        intent = new Intent(this, ProgrameAct.class);
        break;
      case OPEN_SEARCH_LIST_PAGE:
        // The search page and the normal detail page each have a separate screen for the chan app
        // type.
        if (App.appType == AppType.chan) {
          intent = new Intent(this, CSearchPagerAct.class);
        } else {
          intent = new Intent(this, SearchPagerAct.class);
        }
        break;
      case OPEN_RANK_LIST_PAGE:
        intent = new Intent(this, RankingListAct.class);
        // Ranking and VIP-zone pages share RankingListAct. The action extra is 1 for
        // OPEN_RANK_LIST_PAGE and 2 for OPEN_VIPZONE_LIST_PAGE, which tells the shared screen
        // which list was asked for. Each case also records its own Umeng page event.
        intent.putExtra("action", 1);
        //统计顶部推荐页面
        UmengHelper.ontopProPage(this);
        break;
      case OPEN_VIPZONE_LIST_PAGE:
        intent = new Intent(this, RankingListAct.class);
        intent.putExtra("action", 2);
        UmengHelper.onPrefecturePage(this);
        break;
      case OPEN_TOPIC_LIST_PAGE:
        intent = new Intent(this, TopicAct.class);
        UmengHelper.onTopicsPage(this);
        break;
      case OPEN_ALLTOPIC_LIST_PAGE:
        intent = new Intent(this, TopicListAct.class);
        break;
      case OPEN_NORMAL_DETAIL_PAGE:
        if (App.appType == AppType.chan) {
          intent = new Intent(this, ChanDetailAct.class);
        } else {
          intent = new Intent(this, GeneralDetailAct.class);
        }
        break;
      case OPEN_MOVIE_DETAIL_PAGE:
        intent = new Intent(this, MovieDetailAct.class);
        break;
      case OPEN_VARIETY_DETAIL_PAGE:
        intent = new Intent(this, ShowDetailAct.class);
        break;
      case OPEN_TV_DETAIL_PAGE:
        intent = new Intent(this, TvDetailAct.class);
        break;
      case OPEN_CHAN_DETAIL_PAGE:
        intent = new Intent(this, ChanDetailAct.class);
        break;
      case OPEN_PERSON_DETAIL_PAGE:
        intent = new Intent(this, CastDetailAct.class);
        break;
      case OPEN_TAG_DETAIL:
        intent = new Intent(this, TagDetailAct.class);
        break;
      case OPEN_NORMAL_DEMAND_PLAYER:
        intent = new Intent(this, BasePlayerAct.class);
        break;
      case OPEN_NORMAL_LIVE_PLAYER:
        intent = new Intent(this, LivePlayer.class);
        break;
      case OPEN_NORMAL_CAROUSEL_PLAYER:
        intent = new Intent(this, CarouselPlayer.class);
        break;
      case OPEN_NORMAL_MAIN_SETTING:
        intent = new Intent(this, SettingAct.class);
        break;
      case OPEN_NORMAL_GENERAL_SETTING:
        intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("activity_load_fragment_extra", "general_setting_fragment");
        break;
      case OPEN_NORMAL_PLAY_SETTING:
        intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("activity_load_fragment_extra", "play_setting_fragment");
        break;
      case OPEN_NORMAL_APPDOWNLOAD_SETTING:
        intent = new Intent(this, SettingsActivity.class);
        intent.putExtra("activity_load_fragment_extra", "app_download_fragment");
        break;
      case OPEN_NORMAL_THEME_SETTING:
        intent = new Intent(this, UpdateHomeBGActivity.class);
        // SINGLE_TOP reuses the theme screen if it is already on top instead of stacking a second
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        break;
      case OPEN_NORMAL_FEEDBACK_SETTING:
        intent = new Intent(this, QuestionFeedBackActivity.class);
        break;
      case OPEN_NORMAL_UPGRADE_SETTING:
        intent = new Intent(this, UpgradeAppActivity.class);
        break;
      case OPEN_USER_PAY_PAGE:
        intent = new Intent(this, PayActivity.class);
        break;
      case OPEN_EXPENSESRECORD_LIST_PAGE:
        intent = new Intent(this, ConsumeActivity.class);
        intent.putExtra("activity_load_fragment_extra", "order_his_fragment");
        break;
      case OPEN_MESSAGE_LIST_PAGE:
        intent = new Intent(this, HisAndColActivity.class);
        intent.putExtra("activity_load_fragment_extra", "user_message_fragment");
        break;
      case OPEN_BOOK_LIST_PAGE:
        intent = new Intent(this, HisAndColActivity.class);
        intent.putExtra("activity_load_fragment_extra", "user_book_fragment");
        break;
      case OPEN_USER_ORDER_PAGE:
        // An in-memory user id of 0 counts as not logged in. The login preference, read in
        // multi-process mode, is then checked before falling back to the login screen. For
        // example, userId 0 with IsLogin true still opens the new-order fragment.
        if (App.userId != 0) {
          intent = new Intent(this, ConsumeActivity.class);
          intent.putExtra("activity_load_fragment_extra", "order_new_fragment");
        }else{
          SharedPreferences sp = getSharedPreferences("login",Context.MODE_MULTI_PROCESS);
          if (sp.getBoolean("IsLogin", false)) {
            intent = new Intent(this, ConsumeActivity.class);
            intent.putExtra("activity_load_fragment_extra", "order_new_fragment");
          } else {
            intent = new Intent(this, LoginActivity.class);
          }
        }
        break;
      case OPEN_MYCOLLECTION_LIST_PAGE:
        intent = new Intent(this, HisAndColActivity.class);
        intent.putExtra("activity_load_fragment_extra", "user_favorite_fragment");
        break;
      case OPEN_PLAYHISTORY_LIST_PAGE:
        intent = new Intent(this, HisAndColActivity.class);
        intent.putExtra("activity_load_fragment_extra", "user_history_fragment");
        break;
      case OPEN_USER_CENTER_PAGE:
        intent = new Intent(this, UserCenterActivity.class);
        break;
      case OPEN_USER_INFO_PAGE:
        intent = new Intent(this, UserInfoActivity.class);
        break;
      case OPEN_USER_LOGIN_PAGE:
        intent = new Intent(this, LoginActivity.class);
        break;
      case OPEN_LIVE_LIST_PAGE:
        intent = new Intent(this, LiveListActivity.class);
        break;
      case OPEN_TAG_RECORD_PAGE:
        intent = new Intent(this, HisAndColActivity.class);
        intent.putExtra("activity_load_fragment_extra", "user_label_fragment");
        break;
      default:
        break;
    }
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Read at creation so onDestroy stops this same id even if the current value changes later.
    preRequestAppId = JNIRequest.getInstance().getPreRequestAppId();
    // Registering lets onEventMainThread receive background-change events; onDestroy must
    // unregister it again.
    EventBus.getDefault().register(this);
    // Tracked by the app manager, which finish() and onPause later use to remove or finish this
    // screen.
    App.getAppManager().addActivity(this);
    //清理图片内存缓存
    Glide.get(this).clearMemory();
  }

  @Override
  protected void onResume() {
    super.onResume();
    //umeng统计
    MobclickAgent.onResume(this);
    //向服务端报告页面跳转 页面启动
    onPageStart();
    //xiaomi统计
    if (App.appType == AppType.chan) {
      // Every subclass records the same label "BaseAcitity" here, while the Umeng and server
      // reports use the class name.
      MiStatInterface.recordPageStart(this, "BaseAcitity");
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    //umeng统计
    MobclickAgent.onPause(this);
    //向服务端报告页面跳转 页面退出
    onPageEnd();
    //xiaomi统计
    if (App.appType == AppType.chan) {
      MiStatInterface.recordPageEnd();
    }
    // Once the whole app is in the background, each screen except HomeActivity finishes itself, so
    // only HomeActivity survives this check.
    if (ApolloUtils.isApplicationSentToBackground(this) && !(
        this instanceof HomeActivity)) {
      App.getAppManager().finishActivity(this);
    }
  }

  /**
   * 页面启动
   */
  public void onPageStart() {
    //umeng 页面启动
    MobclickAgent.onPageStart(getRunningActivityName());
    //向服务端报告 页面启动
    Map<String, String> map = new HashMap<String, String>();
    // pageState "0" marks start and "1" marks exit. Both reports send the same page name to the
    // same reportPageSkipLog method.
    map.put("pageName", getRunningActivityName());
    map.put("pageState", "0");//页面启动
    String params = JSON.toJSONString(map);
    // The response and error callbacks are empty, so a failed report is dropped without notice.
    HttpRequest.getInstance().excute("reportPageSkipLog", params, new HttpResponseListener() {

      @Override
      public void onSuccess(String response) {
      }

      @Override
      public void onError(String errorMessage) {
      }
    });
  }

  /**
   * 页面跳转退出
   */
  public void onPageEnd() {
    //umeng 页面结束统计
    MobclickAgent.onPageEnd(getRunningActivityName());
    //向服务端报告页面退出
    Map<String, String> map = new HashMap<String, String>();
    map.put("pageName", getRunningActivityName());
    map.put("pageState", "1");//页面退出
    String params = JSON.toJSONString(map);
    HttpRequest.getInstance().excute("reportPageSkipLog", params, new HttpResponseListener() {

      @Override
      public void onSuccess(String response) {

      }

      @Override
      public void onError(String errorMessage) {

      }
    });
  }

  /**
   * 获取当前Activity名称
   */
  private String getRunningActivityName() {
    String contextString = this.toString();
    // Taken from Object.toString(), e.g. "cn.evvidor.ott.ui.home.HomeActivity@4a3b" gives
    // "HomeActivity". This relies on toString not being overridden: with no "@" indexOf returns -1
    // and substring throws.
    return contextString.substring(contextString.lastIndexOf(".") + 1, contextString.indexOf("@"));
  }

  @Override
  public void finish() {
    super.finish();
    // Removes the screen from the app manager after finishing, undoing the add done in onCreate.
    App.getAppManager().removeActivity(this);
  }

  @Override
  protected void onDestroy() {
    // Undoes what onCreate and the background code set up: the EventBus registration, the image
    // reference held through currBgResId, and the JNI requests for preRequestAppId.
    EventBus.getDefault().unregister(this);
    //回收背景图
    ApolloUtils.getImageFetcher().removeReference(currBgResId);
    //释放内存
    JNIRequest.getInstance().stop(preRequestAppId);
    System.gc();
    super.onDestroy();
  }

  /**
   * Looks up bg_lay and loads currBgResId into it. If no id was set, it uses the saved
   * SETTING_IMG_BG index when that index falls inside App.bgResources, otherwise the default for
   * the app type.
   */
  protected void initBackGround() {
    bg_lay = (ImageView) findViewById(R.id.activity_bg);
    if (bg_lay != null) {
      if (bg_lay == null) {
        Lg.e(TAG, "initBackGround bg_lay is null ," + " layout bg's id must be \"activity_bg\".");
      } else {
        if (currBgResId == 0) {
          int resId = SharePrefUtils.getInt("SETTING_IMG_BG", -1);
          // For example, with bgResources of length 4, a saved index of 2 picks bgResources[2],
          // while the missing-value -1 or an index of 4 falls back to the default drawable.
          if (resId > -1 && resId < App.bgResources.length) {
            currBgResId = App.bgResources[resId];
          } else {
            if (App.appType == AppType.chan) {
              currBgResId = R.drawable.home_bg_chan;
            } else {
              currBgResId = R.drawable.home_bg;
            }
          }
        }
        ApolloUtils.getImageFetcher().loadLocalBigImage(currBgResId, bg_lay);
      }
    }
  }

  /**
   * Sets a specific drawable before loading, so a non-zero id skips the saved-preference lookup.
   * Passing 0 behaves like the no-argument form.
   */
  protected void initBackGround(int resId) {
    currBgResId = resId;
    initBackGround();
  }

  /**
   * EventBus calls this on the main thread for each posted UpdateHomeBgEvent. Only screens whose
   * layout has the background view react.
   */
  public void onEventMainThread(UpdateHomeBgEvent event) {
    if (event == null) {
      Lg.e(TAG, " event is null.");
    } else {
      if (bg_lay != null) {
        int resId = event.getResId();
        if (resId != currBgResId) {
          // The new image loads before the old reference is released and the field is updated, so
          // currBgResId always names the reference this screen holds. An equal id is skipped,
          // which keeps the image on screen from being released.
          ApolloUtils.getImageFetcher().loadLocalBigImage(resId, bg_lay);
          ApolloUtils.getImageFetcher().removeReference(currBgResId);
          currBgResId = resId;
        }
      }
    }
  }
}
