/*
 * Base activity for the app's screens. It turns named actions into explicit intents to other
 * screens. startActionWithParams and startActionWithBundle both go through Action.createAction,
 * then resolveComponent, then applyActionExtras, before calling startActivity. Each instance
 * registers with EventBus and the service manager in onCreate, unregisters from EventBus in
 * onDestroy, and leaves the manager in finish. Between these steps it loads navigation fields from
 * the incoming intent, reports page enter and exit, keeps a themed background image, reacts to bus
 * events for theme, news, cast and home-launch messages, and pins the font scale to 1.0.
 */
package cn.braletor.ott.lib.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.braletor.ott.NewsActivity;
import cn.braletor.ott.ReservedStub;
import cn.braletor.ott.SplashActivity;
import cn.braletor.ott.app.carousel.CarouselActivity;
import cn.braletor.ott.app.detail.BigScreenPlayerActivity;
import cn.braletor.ott.app.detail.DetailActivity;
import cn.braletor.ott.app.detail.LiveDetailActivity;
import cn.braletor.ott.app.detail.PlayerActivity;
import cn.braletor.ott.app.home.AreaActivity;
import cn.braletor.ott.app.home.HomeActivity;
import cn.braletor.ott.app.list.LabelActivity;
import cn.braletor.ott.app.list.ListActivity;
import cn.braletor.ott.app.list.PersonActivity;
import cn.braletor.ott.app.multiscreen.MultiScreenBindActivity;
import cn.braletor.ott.app.multiscreen.MultiScreenManageActivity;
import cn.braletor.ott.app.search.SearchActivity;
import cn.braletor.ott.app.topicchart.BoradZoneActivity;
import cn.braletor.ott.app.topicchart.BroadcastActivity;
import cn.braletor.ott.app.topicchart.ChartsActivity;
import cn.braletor.ott.app.topicchart.ChartsSubActivity;
import cn.braletor.ott.app.topicchart.InformationActivity;
import cn.braletor.ott.app.topicchart.TopicListActivity;
import cn.braletor.ott.app.topicchart.TopicStandardActivity;
import cn.braletor.ott.app.user.AboutUsActivity;
import cn.braletor.ott.app.user.MessageActivity;
import cn.braletor.ott.app.user.MineActivity;
import cn.braletor.ott.app.user.MyAccountActivity;
import cn.braletor.ott.app.user.MyLiveActivity;
import cn.braletor.ott.app.user.OpenVIPActivity;
import cn.braletor.ott.app.user.PayWebActivity;
import cn.braletor.ott.app.user.ProblemFeedbackActivity;
import cn.braletor.ott.app.user.SettingsActivity;
import cn.braletor.ott.app.user.UpdateHomeBGNewActivity;
import cn.braletor.ott.app.user.UserActivity;
import cn.braletor.ott.app.user.WebViewActivity;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.bean.MultiScreenMsgBean;
import cn.evvidor.ott.bean.UpdateHomeBgEvent;
import cn.braletor.ott.eventBean.HomeLaunchEvent;
import cn.braletor.ott.eventBean.MultiScreenPlayEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.lib.ImageLoader2;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class BaseActivity extends FragmentActivity {

	private static final String TAG = "BaseActivity";
	/**
	 * Set from the intent by loadIntentParams. When true, onBackPressed finishes every activity on
	 * the app stack before the normal back handling.
	 */
	public boolean fromHomeIntent = false;
	/**
	 * Parsed as an int by buildScreenMessage. Empty or null becomes 0, and non-numeric text makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public String msgSubType;
	/**
	 * These navigation fields are filled only by loadIntentParams, and only when the intent has no
	 * "bundleParams" extra. Otherwise they keep their previous values, which are null on first
	 * creation.
	 */
	public String objectId;
	public String objectType;
	public String channelId;
	public String extraParam;
	public boolean ignoreBackPress = false;
	public String pageTag = "";
	public String sourceId;
	public String sourceName;
	public String sourceType;
	/**
	 * Simple class name of the page shown before this one. It is set in onCreate, cleared in
	 * onRestart and sent by reportPageEnter.
	 */
	protected String lastPageName = "";
	/**
	 * Zero means no background has been chosen yet, which makes initBackground consult
	 * preferences. onDestroy releases whatever id is held here.
	 */
	protected int backgroundResId = 0;

	/**
	 * When true, startActionWithIds finishes this page right after launching the target.
	 */
	public boolean finishAfterStart = false;

	protected ImageView backgroundView;

	/**
	 * Launches the screen for actionName, adding each param as a string extra. A param must
	 * contain '=' or it is skipped. Unsupported actions and any Throwable, for example a switch on
	 * a null action, only show a toast.
	 */
	public void startActionWithParams(String actionName, String... params) {
		try {
			LogUtils2.logDebug(TAG, "startActivity actionName --> " + actionName);
			Intent intent = new Intent();
			Action action = Action.createAction(actionName);
			// 根据按钮定义的行为去创建具体的intent activity
			ComponentName componentName = resolveComponent(action);
			if (componentName != null) {
				intent.setComponent(componentName);
				applyActionExtras(intent, action);
				if (params != null && params.length > 0 ) {
					for (String param : params) {
						if(TextUtils.isEmpty(param)||!param.contains("=")){
							continue;
						}
						System.out.println(param);
						// The limit of -1 keeps a trailing empty value, so "actionParam_p2=" gives
						// the key "actionParam_p2" with value "". "a=b=c" gives key "a" and value
						// "b"; the part after the second '=' is dropped.
						String[] splits = param.split("=", -1);
						try {
							intent.putExtra(splits[0], splits[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				startActivity(intent);
			}else{
				LogUtils2.logInfo(TAG, "暂不支持此功能!");
				ToastUtils.showCommonToast(this, "暂不支持此功能 !");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ToastUtils.showCommonToast(this, "暂不支持此功能 !");
		}
	}

	/**
	 * Same routing as startActionWithParams, but the whole bundle travels under "bundleParams". A
	 * receiving BaseActivity then skips loading its navigation fields in loadIntentParams.
	 */
	public void startActionWithBundle(String actionName, Bundle bundle) {
		try {
			LogUtils2.logDebug(TAG, "startActivity actionName --> " + actionName);
			Intent intent = new Intent();
			Action action = Action.createAction(actionName);
			// 根据按钮定义的行为去创建具体的intent activity
			ComponentName componentName = resolveComponent(action);
			if (componentName != null) {
				intent.setComponent(componentName);
				applyActionExtras(intent, action);
				if (bundle != null) {
					intent.putExtra("bundleParams", bundle);
				}
				startActivity(intent);
			}else{
				LogUtils2.logInfo(TAG, "暂不支持此功能!");
				ToastUtils.showCommonToast(this, "暂不支持此功能 !");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ToastUtils.showCommonToast(this, "暂不支持此功能 !");
		}
	}

	/**
	 * Maps an action to its target activity and returns null for any action not listed. The caller
	 * treats null as unsupported. UserActivity, MyAccountActivity and SettingsActivity each serve
	 * several actions; applyActionExtras tells them apart.
	 */
	private ComponentName resolveComponent(Action action) {
		ComponentName componentName = null;
		switch (action) {
		case OPEN_AREA_HOME_PAGE:
			componentName = new ComponentName(this, AreaActivity.class);
			break;
		case OPEN_NORMAL_DETAIL_PAGE:
		case OPEN_MOVIE_DETAIL_PAGE:
		case OPEN_TV_DETAIL_PAGE:
		case OPEN_VARIETY_DETAIL_PAGE:
		case OPEN_CHAN_DETAIL_PAGE:
			componentName = new ComponentName(this, DetailActivity.class);
			break;
		case OPEN_LIVE_DETAIL_PAGE:
			componentName = new ComponentName(this, LiveDetailActivity.class);
			break;
		case OPEN_NORMAL_PLAYER_PAGE:
			componentName = new ComponentName(this, PlayerActivity.class);
			break;
		case OPEN_SEARCH_LIST_PAGE:
			componentName = new ComponentName(this, SearchActivity.class);
			break;
		case OPEN_NORMAL_LIST_PAGE:
			componentName = new ComponentName(this, ListActivity.class);
			break;
		case OPEN_PERSON_DETAIL_PAGE:
			componentName = new ComponentName(this, PersonActivity.class);
			break;
		case OPEN_TAG_DETAIL_PAGE:
			componentName = new ComponentName(this, LabelActivity.class);
			break;
		case OPEN_USER_CENTER_PAGE:
			componentName = new ComponentName(this, MineActivity.class);
			break;
		case OPEN_PLAYHISTORY_LIST_PAGE:
			componentName = new ComponentName(this, UserActivity.class);
			break;
		case OPEN_MYCOLLECTION_LIST_PAGE:
			componentName = new ComponentName(this, UserActivity.class);
			break;
		case OPEN_TOPIC_RECORD_PAGE:
			componentName = new ComponentName(this, UserActivity.class);
			break;
		case OPEN_PERSON_RECORD_PAGE:
			componentName = new ComponentName(this, UserActivity.class);
			break;
		case OPEN_TAG_RECORD_PAGE:
			componentName = new ComponentName(this, UserActivity.class);
			break;
		case OPEN_BOOK_LIST_PAGE:
			componentName = new ComponentName(this, MyLiveActivity.class);
			break;
		case OPEN_USRE_VIP_PAGE:
			componentName = new ComponentName(this, OpenVIPActivity.class);
			break;
		case OPEN_USER_INFO_PAGE:
			componentName = new ComponentName(this, MyAccountActivity.class);
			break;
		case OPEN_VOUCHER_LIST_PAGE:
			componentName = new ComponentName(this, MyAccountActivity.class);
			break;
		case OPEN_EXPENSESRECORD_LIST_PAGE:
			componentName = new ComponentName(this, MyAccountActivity.class);
			break;
		case OPEN_MESSAGE_LIST_PAGE:
			componentName = new ComponentName(this, MessageActivity.class);
			break;
		case OPEN_NORMAL_MAIN_SETTING:
			componentName = new ComponentName(this, SettingsActivity.class);
			break;
		case OPEN_NORMAL_GENERAL_SETTING:
			componentName = new ComponentName(this, SettingsActivity.class);
			break;
		case OPEN_NORMAL_PLAY_SETTING:
			componentName = new ComponentName(this, SettingsActivity.class);
			break;
		case OPEN_NORMAL_ABOUTUS_SETTING:
			componentName = new ComponentName(this, AboutUsActivity.class);
			break;
		case OPEN_NORMAL_FEEDBACK_SETTING:
			componentName = new ComponentName(this, ProblemFeedbackActivity.class);
			break;
		case OPEN_NORMAL_THEME_SETTING:
			componentName = new ComponentName(this, UpdateHomeBGNewActivity.class);
			break;
		case OPEN_NORMAL_CAROUSEL_PLAYER:
			componentName = new ComponentName(this, CarouselActivity.class);
			break;
		case OPEN_ALLTOPIC_LIST_PAGE:
			componentName = new ComponentName(this, TopicListActivity.class);
			break;
		case OPEN_TOPIC_LIST_PAGE:
			componentName = new ComponentName(this, TopicStandardActivity.class);
			break;
		case OPEN_FM_LIST_PAGE:
			componentName = new ComponentName(this, BroadcastActivity.class);
			break;
		case OPEN_RANK_LIST_PAGE:
			componentName = new ComponentName(this, ChartsSubActivity.class);
			break;
		case OPEN_ALLRANK_LIST_PAGE:
			componentName = new ComponentName(this, ChartsActivity.class);
			break;
		case OPEN_NORMAL_PAGE_EDUCATION:
		case OPEN_NORMAL_NEWS_PAGE:
			componentName = new ComponentName(this, InformationActivity.class);
			break;
		case OPEN_THIRD_NEWS_PAGE:
			componentName = new ComponentName(this, NewsActivity.class);
			break;
		case OPEN_USER_PAY_PAGE:
			componentName = new ComponentName(this, PayWebActivity.class);
			break;
		case OPEN_NORMAL_H5_PAGE:
			componentName = new ComponentName(this, WebViewActivity.class);
			break;
		case OPEN_BRAND_AREA_PAGE:
			componentName = new ComponentName(this, BoradZoneActivity.class);
			break;
		case OPEN_MULTI_BIND_PAGE:
			componentName = new ComponentName(this, MultiScreenBindActivity.class);
			break;
		case OPEN_MULTI_MANAGE_PAGE:
			componentName = new ComponentName(this, MultiScreenManageActivity.class);
			break;
		case OPEN_FULL_PLAYER_PAGE:
			componentName = new ComponentName(this, BigScreenPlayerActivity.class);
			break;
		case OPEN_CAROUSEL_RECORD_PAGE:
			componentName = new ComponentName(this, UserActivity.class);
			break;

		default:
			break;
		}
		return componentName;
	}

	/**
	 * Adds "activity_load_fragment_extra" so a shared target activity knows which section to show.
	 * For example, OPEN_VOUCHER_LIST_PAGE opens MyAccountActivity with "voucher_list". Main
	 * settings and play settings both select "play_setting_fragment". Other actions add nothing.
	 */
	private void applyActionExtras(Intent intent, Action action) {
		switch (action) {
		case OPEN_PLAYHISTORY_LIST_PAGE:
			intent.putExtra("activity_load_fragment_extra", "history");
			break;
		case OPEN_MYCOLLECTION_LIST_PAGE:
			intent.putExtra("activity_load_fragment_extra", "video_collect");
			break;
		case OPEN_TOPIC_RECORD_PAGE:
			intent.putExtra("activity_load_fragment_extra", "topic_collect");
			break;
		case OPEN_PERSON_RECORD_PAGE:
			intent.putExtra("activity_load_fragment_extra", "person_follow");
			break;
		case OPEN_TAG_RECORD_PAGE:
			intent.putExtra("activity_load_fragment_extra", "label_follow");
			break;
		case OPEN_USER_INFO_PAGE:
			intent.putExtra("activity_load_fragment_extra", "user_info");
			break;
		case OPEN_VOUCHER_LIST_PAGE:
			intent.putExtra("activity_load_fragment_extra", "voucher_list");
			break;
		case OPEN_EXPENSESRECORD_LIST_PAGE:
			intent.putExtra("activity_load_fragment_extra", "expenses_record");
			break;
		case OPEN_NORMAL_MAIN_SETTING:
			intent.putExtra("activity_load_fragment_extra", "play_setting_fragment");
			break;
		case OPEN_NORMAL_GENERAL_SETTING:
			intent.putExtra("activity_load_fragment_extra", "general_setting_fragment");
			break;
		case OPEN_NORMAL_PLAY_SETTING:
			intent.putExtra("activity_load_fragment_extra", "play_setting_fragment");
			break;
		case OPEN_CAROUSEL_RECORD_PAGE:
			intent.putExtra("activity_load_fragment_extra", "carousel_record");
			break;

		default:
			break;
		}
	}

	/**
	 * Registration runs before the intent is read. updateLastPageName runs after addActivity, so
	 * the manager already holds this page when it is asked for the previous one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		BaseApplication.getServiceManager().addActivity(this);

		// Glide's memory cache is cleared each time any page is created, so images on a new screen
		// are reloaded rather than taken from memory.
		Glide.get(App.getAppContext()).clearMemory();

		updateLastPageName();
		loadIntentParams();// 自动加载Intent参数
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);// store the new intent so getIntent() returns it
		// This runs after setIntent, so the fields are refilled from the new intent rather than
		// the one the activity was first created with.
		loadIntentParams();
	}

	/**
	 * Exceptions from the ImageUrlUtil readers are printed and swallowed. Fields read before the
	 * failure keep their new values, and the rest keep their old ones.
	 */
	private void loadIntentParams() {
		try {
			Intent intent = getIntent();
			if (intent == null)
				return;
			Bundle bundle = intent.getBundleExtra("bundleParams");
			if (bundle == null) {
				fromHomeIntent = ImageUrlUtil.isFromHome(intent);
				msgSubType = ImageUrlUtil.getMsgSubType(intent);
				objectId = ImageUrlUtil.getObjectId(intent);
				objectType = ImageUrlUtil.getObjectType(intent);
				channelId = ImageUrlUtil.getChannelId(intent);
				sourceId = ImageUrlUtil.getSourceId(intent);
				sourceName = ImageUrlUtil.getSourceName(intent);
				sourceType = ImageUrlUtil.getSourceType(intent);
				extraParam = ImageUrlUtil.getExtraParam(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Paired with onPause: each resume sends pageState "0" and each pause sends pageState "1" for
	 * the same page name.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		reportPageEnter();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		reportPageExit();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Sends JSON such as
	 * {"pageName":"DetailActivity","lastPageName":"HomeActivity","pageState":"0"} through the
	 * "reportPageSkipLog" request. Names come from the runtime class, so subclasses report their
	 * own name.
	 */
	public void reportPageEnter() {
		JSONObject json = new JSONObject();
		json.put("pageName", this.getClass().getSimpleName());
		json.put("lastPageName", lastPageName);
		json.put("pageState", "0");
		HttpRequest.getInstance().excute("reportPageSkipLog", json.toJSONString());
	}

	/**
	 * If the manager has no previous activity, lastPageName keeps its current value, which is ""
	 * for a new instance.
	 */
	public void updateLastPageName() {
		Activity lastActivity = BaseApplication.getServiceManager().getPreviousActivity();
		if (lastActivity != null) {
			lastPageName = lastActivity.getClass().getSimpleName();
		}
	}

	/**
	 * A page coming back from the stopped state reports an empty predecessor instead of the page
	 * that opened it.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		lastPageName = "";
	}

	/**
	 * The exit record carries no lastPageName, only the page name and pageState "1".
	 */
	public void reportPageExit() {
		JSONObject json = new JSONObject();
		json.put("pageName", this.getClass().getSimpleName());
		json.put("pageState", "1");
		HttpRequest.getInstance().excute("reportPageSkipLog", json.toJSONString());
	}

	/**
	 * super.onBackPressed still runs after the mass finish, so this page is finished either way.
	 */
	@Override
	public void onBackPressed() {
		if (fromHomeIntent) {
			App.getActivityStack().finishAllActivities();
		}
		super.onBackPressed();
	}

	/**
	 * 返回系统桌面并退出应用
	 */
	private void goToHome() {
		Intent intent = new Intent("android.intent.action.MAIN");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
		finish();
		BaseApplication.getServiceManager().finishAllActivities();
	}

	/**
	 * Splash and home pages close without the out animation. Removing the page from the service
	 * manager here keeps the manager's current and previous lookups in step with pages closed
	 * through finish.
	 */
	@Override
	public void finish() {
		super.finish();
		if (!(this instanceof SplashActivity) && !(this instanceof HomeActivity)) {
			overridePendingTransition(0, R.anim.activity_out);
		}
		BaseApplication.getServiceManager().removeActivity(this);
	}

	/**
	 * EventBus is unregistered before super.onDestroy, so no event handler runs on a destroyed
	 * page. The background resource is released here and a garbage collection is requested.
	 */
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		ImageLoader2.getInstance().release(backgroundResId);
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	/**
	 * Needs a layout view with id activity_bg; without one, nothing is shown. When backgroundResId
	 * is 0, a saved index picks from BaseApplication.backgroundResIds. With five entries, a saved
	 * 2 picks entry 2, while the default -1 or a 5 falls back to R.drawable.background.
	 */
	protected void initBackground() {
		backgroundView = (ImageView) findViewById(R.id.activity_bg);
		if (backgroundView != null) {
			if (backgroundView == null) {
				LogUtils2.logWarn(TAG, "initBackGround bg_lay is null , layout bg's id must be \"activity_bg\".");
				return;
			} else {
				if (backgroundResId == 0) {
					int savedBgId = PrefsHelper.getInt2("SETTING_IMG_BG", -1);
					if (savedBgId > -1 && savedBgId < BaseApplication.backgroundResIds.length) {
						backgroundResId = BaseApplication.backgroundResIds[savedBgId];
					} else {
						backgroundResId = R.drawable.background;
					}
				}
				ImageLoader2.getInstance().display(backgroundResId, backgroundView);
			}
		}
	}

	/**
	 * A non-zero id skips the preference lookup. Passing 0 makes initBackground choose from
	 * preferences again.
	 */
	protected void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
		initBackground();
	}

	/**
	 * Every registered page gets this event, but only pages whose background was set up react. The
	 * new image is displayed before the old one is released, and an unchanged id does nothing.
	 */
	public void onEventMainThread(UpdateHomeBgEvent event) {
		if(event == null){
			LogUtils2.logWarn(TAG, " event is null.");
			return;
		}

		if (backgroundView != null) {
			int resId = event.getResId();
			if (resId != backgroundResId) {
				ImageLoader2.getInstance().display(resId, backgroundView);
				ImageLoader2.getInstance().release(backgroundResId);
				backgroundResId = resId;
			}
		}

	}

	/** A page's news item: the page in front starts the news client. */
	public void onEventMainThread(ReservedStub event) {
		// Every registered activity receives the event, so only the page currently in front opens
		// the news screen, which avoids several launches.
		if (BaseApplication.getServiceManager().getCurrentActivity() == this) {
			startActionWithParams(Action.getActionName(Action.OPEN_THIRD_NEWS_PAGE));
		}
	}

	/**
	 * Handles a cast message unless it is marked for a service. Only the foreground page acts on
	 * it: objtype 1 opens a detail page, 2 a live detail page, and 3 or 4 the player. Other types
	 * are ignored.
	 */
	public void onEventMainThread(MultiScreenPlayEvent event) {
		if (event == null || event.getMsgBean() == null) {
			LogUtils2.logWarn(TAG, " event or msgbean is null.");
			return;
		}

		if (event.isUseService()) {
			return;
		}

		MultiScreenMsgBean msgBean = event.getMsgBean();
		// Object's default toString is "package.Class@hash". The substring between the last '.'
		// and '@' is therefore the simple name, so "cn.braletor.ott.app.home.HomeActivity@1a2b"
		// gives "HomeActivity".
		String currentActivityName = BaseApplication.getServiceManager().getCurrentActivity().toString();
		String temStr = currentActivityName.substring(currentActivityName.lastIndexOf(".") + 1,
				currentActivityName.indexOf("@"));
		String currentPageName = getClass().getSimpleName();
		if (!currentPageName.equals(temStr)) {
			return;
		}
		// Each branch passes the same parameter keys. Only the action, actionParam_p1 and
		// actionUrl differ between branches.
		switch (msgBean.getObjtype()) {
		case 1:
			LogUtils2.logDebug(TAG,"-------投屏点播详情页 :  , vid = " + msgBean.getObjId() + " , sid = "
					+ msgBean.getObjsubId());
			startActionWithParams(Action.getActionName(Action.OPEN_NORMAL_DETAIL_PAGE),
					MarqueeUtil.joinParam("epgId", BaseApplication.epgId), MarqueeUtil.joinParam("contentId", String.valueOf(msgBean.getObjId())),
					MarqueeUtil.joinParam("action", Action.getActionName(Action.OPEN_NORMAL_DETAIL_PAGE)),
					MarqueeUtil.joinParam("actionParam_p1", String.valueOf(msgBean.getObjsubId())), MarqueeUtil.joinParam("sid", String.valueOf(msgBean.getObjsubId())),
					MarqueeUtil.joinParam("actionParam_p2", ""), MarqueeUtil.joinParam("actionParam_p3", ""), MarqueeUtil.joinParam("actionUrl", ""));
			break;

		case 2:
			LogUtils2.logDebug(TAG,"-------投屏直播详情页 :  , vid = " + msgBean.getObjId() + " , sid = "
					+ msgBean.getObjsubId());
			startActionWithParams(Action.getActionName(Action.OPEN_LIVE_DETAIL_PAGE),
					MarqueeUtil.joinParam("epgId", BaseApplication.epgId), MarqueeUtil.joinParam("contentId", String.valueOf(msgBean.getObjId())),
					MarqueeUtil.joinParam("action", Action.getActionName(Action.OPEN_LIVE_DETAIL_PAGE)),
					MarqueeUtil.joinParam("actionParam_p1", String.valueOf(msgBean.getObjsubId())), MarqueeUtil.joinParam("sid", String.valueOf(msgBean.getObjsubId())),
					MarqueeUtil.joinParam("actionParam_p2", ""), MarqueeUtil.joinParam("actionParam_p3", ""), MarqueeUtil.joinParam("actionUrl", ""));
			break;

		case 3:
		case 4:
			// Stays "" when objinfo is empty. If encoding fails it also stays "", because the
			// assignment inside the try is skipped.
			String actionParam_url = "";
			try {
				String tempStr = msgBean.getObjinfo();
				if (!TextUtils.isEmpty(tempStr)) {
					tempStr = URLEncoder.encode(tempStr, "utf-8");
				}
				actionParam_url = tempStr;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			LogUtils2.logDebug(TAG,"-------投屏播放器界面 :  , 播放地址 : " + msgBean.getObjinfo());
			// actionParam_p1 is 0 for objtype 3 and 1 for objtype 4. Both reach the same player
			// action.
			startActionWithParams(Action.getActionName(Action.OPEN_NORMAL_PLAYER_PAGE),
					MarqueeUtil.joinParam("epgId", BaseApplication.epgId), MarqueeUtil.joinParam("contentId", String.valueOf(msgBean.getObjId())),
					MarqueeUtil.joinParam("action", Action.getActionName(Action.OPEN_NORMAL_PLAYER_PAGE)),
					MarqueeUtil.joinParam("actionParam_p1", String.valueOf(msgBean.getObjtype() == 3 ? 0 : 1)), MarqueeUtil.joinParam("sid", String.valueOf(msgBean.getObjsubId())),
					MarqueeUtil.joinParam("actionParam_p2", ""), MarqueeUtil.joinParam("actionParam_p3", ""), MarqueeUtil.joinParam("actionUrl", actionParam_url));
			break;
		}

	}

	/**
	 * finishAfterStart is checked only after the launch attempt, so the page closes even when the
	 * action was unsupported and only a toast was shown.
	 */
	public void startActionWithIds(String epgId, String contentId, String action) {
		startActionWithParams(action, MarqueeUtil.joinParam("epgId", epgId), MarqueeUtil.joinParam("contentId", contentId), MarqueeUtil.joinParam("action", action));
		if (finishAfterStart) {
			finish();
		}
	}

	/**
	 * A non-launch event finishes every page except splash and home. A launch event finishes every
	 * page except splash, including home. When App.channelId is 20067, launch events and null
	 * events are ignored, and a null event does nothing on any channel.
	 */
	public void onEventMainThread(HomeLaunchEvent event) {
		if (event != null && !event.isHomeLaunch()) {
			if (!(this instanceof SplashActivity) && !(this instanceof HomeActivity)) {
				finish();
			}
		} else {
			if (App.channelId == 20067) {
				return;
			}
			if (event != null && event.isHomeLaunch()) {
				if (this instanceof SplashActivity) {
					return;
				}
				finish();
			}
		}
	}

	/**
	 * Final, so the header fields set here cannot be changed by subclasses, while serializeMessage
	 * can be overridden to change the encoding. The creation time is the current wall-clock time
	 * in milliseconds.
	 */
	public final byte[] buildScreenMessage() {
		MultiScreenMsgBean msgBean = new MultiScreenMsgBean();
		msgBean.setTid(Long.valueOf(App.terminalId));
		msgBean.setAppid(App.appId);
		msgBean.setChid(App.channelId);// 渠道号
		msgBean.setCtime(System.currentTimeMillis());
		if(TextUtils.isEmpty(msgSubType)){
			msgBean.setMsgsubtype(0);
		}else{
			msgBean.setMsgsubtype(Integer.valueOf(msgSubType));
		}

		return serializeMessage(msgBean);
	}

	/**
	 * The JSON text is turned into bytes with the platform default charset, since getBytes is
	 * called without an argument.
	 */
	protected byte[] serializeMessage(MultiScreenMsgBean msg) {
		System.out.println("----------BaseActivity---getCurrentScreenApiDataExtension : " + JSON.toJSONString(msg));
		return JSON.toJSONString(msg).getBytes();
	}

	/**
	 * systemFont导致应用字体大或者变小
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		LogUtils2.logInfo(TAG, "-------onConfigurationChanged---------");
		if (newConfig.fontScale != 1.0f)
			// 非默认值
			getResources();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * systemFont导致应用字体大或者变小
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res.getConfiguration().fontScale != 1.0f) {// 非默认值
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();// 设置默认
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}
}
