/*
 * A started Android service that listens on the default EventBus for multi-screen play events and,
 * while it is alive, turns each event's message bean into an activity launch. onEventMainThread
 * picks a page action from the bean's object type and passes parameters to openPage as "key=value"
 * strings. openPage asks resolveComponent for the target activity and adds fixed extras from
 * applyExtras. It then copies each parameter in as a string extra and starts the activity in a new
 * task. Subscription starts in onCreate and ends in onDestroy, so events are handled only between
 * those two calls.
 */
package cn.braletor.ott.app.home.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.braletor.ott.NewsActivity;
import cn.braletor.ott.app.carousel.CarouselActivity;
import cn.braletor.ott.app.detail.BigScreenPlayerActivity;
import cn.braletor.ott.app.detail.DetailActivity;
import cn.braletor.ott.app.detail.LiveDetailActivity;
import cn.braletor.ott.app.detail.PlayerActivity;
import cn.braletor.ott.app.home.AreaActivity;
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
import cn.braletor.ott.eventBean.MultiScreenPlayEvent;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MultiScreenService extends Service {
	
	private static final String TAG = "MultiScreenService";

	/**
	 * Returning null means clients cannot bind to this service; it only works after being started.
	 */
	@Override
	@Nullable
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Registering here subscribes this instance once for its whole life; it must stay paired
		// with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// No intent data is read here; all work comes through EventBus events, and the superclass
		// return value decides the restart behaviour.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	
		// Unregistering stops EventBus from keeping a reference to the destroyed service and
		// delivering events to it.
		EventBus.getDefault().unregister(this);
	}
	
	
	/**
	 * With the de.greenrobot EventBus, the onEventMainThread name makes delivery happen on the
	 * main thread. Events whose isUseService is false are ignored here without any log; only a
	 * null event or null bean is logged.
	 */
	public void onEventMainThread(MultiScreenPlayEvent event) {
		if(event != null && event.getMsgBean() != null) {
			if(event.isUseService()){
				LogUtils2.logInfo(TAG, "------app is background ， use service -------");
				MultiScreenMsgBean mMultiScreenMsgBean = event.getMsgBean();
				// Object types other than 1 to 4 match no case, so nothing is opened.
				switch(mMultiScreenMsgBean.getObjtype()) {
				case  1: // 点播
					LogUtils2.logDebug(TAG, "-------投屏点播详情页 :  , vid = " + mMultiScreenMsgBean.getObjId() + " , sid = " + mMultiScreenMsgBean.getObjsubId());
					// The detail page gets the object id as contentId and the sub id twice, as
					// actionParam_p1 and as sid. For example, objId 1024 with subId 7 gives
					// contentId=1024, actionParam_p1=7 and sid=7, while p2, p3 and actionUrl get
					// empty values.
					openPage(Action.getActionName(Action.OPEN_NORMAL_DETAIL_PAGE), MarqueeUtil.buildParam("epgId", BaseApplication.userExtraI),
							MarqueeUtil.buildParam("contentId",String.valueOf(mMultiScreenMsgBean.getObjId())),
							MarqueeUtil.buildParam("action", Action.getActionName(Action.OPEN_NORMAL_DETAIL_PAGE)),
							MarqueeUtil.buildParam("actionParam_p1", String.valueOf(mMultiScreenMsgBean.getObjsubId())),
							MarqueeUtil.buildParam("sid", String.valueOf(mMultiScreenMsgBean.getObjsubId())),
							MarqueeUtil.buildParam("actionParam_p2", ""),
							MarqueeUtil.buildParam("actionParam_p3", ""),
							MarqueeUtil.buildParam("actionUrl", ""));
					break;
				case 2: //直播
					LogUtils2.logDebug(TAG, "-------投屏直播详情页 :  , vid = " + mMultiScreenMsgBean.getObjId() + " , sid = " + mMultiScreenMsgBean.getObjsubId());
					// Same parameters as the on-demand case, but routed to the live detail action,
					// which resolveComponent maps to LiveDetailActivity.
					openPage(Action.getActionName(Action.OPEN_LIVE_DETAIL_PAGE), MarqueeUtil.buildParam("epgId", BaseApplication.userExtraI),
							MarqueeUtil.buildParam("contentId", String.valueOf(mMultiScreenMsgBean.getObjId())),
							MarqueeUtil.buildParam("action", Action.getActionName(Action.OPEN_LIVE_DETAIL_PAGE)),
							MarqueeUtil.buildParam("actionParam_p1", String.valueOf(mMultiScreenMsgBean.getObjsubId())),
							MarqueeUtil.buildParam("sid", String.valueOf(mMultiScreenMsgBean.getObjsubId())),
							MarqueeUtil.buildParam("actionParam_p2", ""),
							MarqueeUtil.buildParam("actionParam_p3", ""),
							MarqueeUtil.buildParam("actionUrl", ""));
					break;
				// Types 3 and 4 share one block; the only difference is actionParam_p1, which is 0
				// for type 3 and 1 for type 4.
				case 3: //点播推送
				case 4: {// 直播推送
					String actionUrl = "";
					try {
						actionUrl = mMultiScreenMsgBean.getObjinfo();
						if (!TextUtils.isEmpty(actionUrl)) {
							// The address is URL-encoded because openPage splits each parameter at
							// its first "=" and drops anything after a second one. Encoding turns
							// "=" into "%3D" and "&" into "%26", so a query such as "?a=1&b=2"
							// reaches the player whole.
							actionUrl = URLEncoder.encode(actionUrl, "utf-8");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						// If encoding fails, the player is still opened, but with an empty
						// actionUrl.
						actionUrl = "";
					}
					// This logs the raw address from the bean, not the encoded value that is
					// passed on.
					LogUtils2.logDebug(TAG, "-------投屏播放器界面 :  , 播放地址 : " + mMultiScreenMsgBean.getObjinfo());
					openPage(Action.getActionName(Action.OPEN_NORMAL_PLAYER_PAGE), MarqueeUtil.buildParam("epgId", BaseApplication.userExtraI),
							MarqueeUtil.buildParam("contentId", String.valueOf(mMultiScreenMsgBean.getObjId())),
							MarqueeUtil.buildParam("action", Action.getActionName(Action.OPEN_NORMAL_PLAYER_PAGE)),
							MarqueeUtil.buildParam("actionParam_p1", String.valueOf(mMultiScreenMsgBean.getObjtype() == 3 ? 0 : 1)),
							MarqueeUtil.buildParam("sid", String.valueOf(mMultiScreenMsgBean.getObjsubId())),
							MarqueeUtil.buildParam("actionParam_p2", ""),
							MarqueeUtil.buildParam("actionParam_p3", ""),
							MarqueeUtil.buildParam("actionUrl", actionUrl));
					}
					break;
				}
			}
		} else {
			LogUtils2.logError("BaseActivity", " event or msgbean is null.");
		}
	}

	/**
	 * Opens the activity mapped to actionName, passing each "key=value" argument as a string
	 * extra. If no activity is mapped, or anything throws, the user sees a toast and nothing
	 * opens.
	 */
	public void openPage(String actionName, String... args) {
		try {
			LogUtils2.logDebug(TAG, "startActivity actionName --> " + actionName);
			Intent intent = new Intent();
			Action action = Action.createAction(actionName);
			ComponentName componentName = resolveComponent(action);
			// Actions with no case in resolveComponent give null, so they end here with a toast
			// instead of a launch.
			if (componentName == null) {
				LogUtils2.logInfo(TAG, "暂不支持此功能!");
				ToastUtils.showToast(this, "暂不支持此功能 !");
				return;
			}
			intent.setComponent(componentName);
			// Fixed extras go in before the caller's arguments, so an argument with the same key
			// overwrites them.
			applyExtras(intent, action);
			if (args != null && args.length > 0) {
				for (String arg : args) {
					if (!TextUtils.isEmpty(arg) && arg.contains("=")) {
						System.out.println(arg);
						// A limit of -1 keeps trailing empty strings, so "actionParam_p2=" splits
						// into the key and an empty value, and the extra is set to "". Only the
						// text up to the next "=" is used; "a=b=c" stores "b".
						String[] kv = arg.split("=", -1);
						try {
							// A failure on one pair is printed and the loop goes on with the
							// remaining arguments.
							intent.putExtra(kv[0], kv[1]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			// Android requires this flag when an activity is started from a non-activity context
			// such as a service.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (Throwable ee) {
			ee.printStackTrace();
			ToastUtils.showToast(this, "暂不支持此功能 !");
		}
	}


	/**
	 * Maps an action to the activity class that shows it; actions not listed return null. A null
	 * action makes the enum switch throw a NullPointerException, which openPage's catch turns into
	 * a toast.
	 */
	private ComponentName resolveComponent(Action action) {
		ComponentName component = null;
		switch (action) {
			// These record pages all share UserActivity; applyExtras tells them apart with a
			// fragment extra.
			case OPEN_PLAYHISTORY_LIST_PAGE:
			case OPEN_MYCOLLECTION_LIST_PAGE:
			case OPEN_TOPIC_RECORD_PAGE:
			case OPEN_PERSON_RECORD_PAGE:
			case OPEN_TAG_RECORD_PAGE:
				component = new ComponentName(this, UserActivity.class);
				break;
			case OPEN_CAROUSEL_RECORD_PAGE:
				component = new ComponentName(this, UserActivity.class);
				break;
			case OPEN_NORMAL_PAGE_EDUCATION:
				case OPEN_NORMAL_NEWS_PAGE:
				component = new ComponentName(this, InformationActivity.class);
				break;
			case OPEN_THIRD_NEWS_PAGE:
				component = new ComponentName(this, NewsActivity.class);
				break;
			case OPEN_BOOK_LIST_PAGE :
				component = new ComponentName(this, MyLiveActivity.class);
				break;
			case OPEN_USRE_VIP_PAGE:
				component = new ComponentName(this, OpenVIPActivity.class);
				break;
			// Three account pages share MyAccountActivity and are told apart by the extra that
			// applyExtras sets.
			case OPEN_USER_INFO_PAGE:
			case OPEN_VOUCHER_LIST_PAGE:
			case OPEN_EXPENSESRECORD_LIST_PAGE :
				component = new ComponentName(this, MyAccountActivity.class);
				break;
			case OPEN_MESSAGE_LIST_PAGE:
				component = new ComponentName(this, MessageActivity.class);
				break;
			case OPEN_NORMAL_H5_PAGE:
				component = new ComponentName(this, WebViewActivity.class);
				break;
			case OPEN_NORMAL_MAIN_SETTING:
			case OPEN_NORMAL_GENERAL_SETTING:
			case OPEN_NORMAL_PLAY_SETTING:
				component = new ComponentName(this, SettingsActivity.class);
				break;
			case OPEN_NORMAL_FEEDBACK_SETTING:
				component = new ComponentName(this, ProblemFeedbackActivity.class);
				break;
			case OPEN_NORMAL_ABOUTUS_SETTING:
				component = new ComponentName(this, AboutUsActivity.class);
				break;
			case OPEN_USER_PAY_PAGE:
				component = new ComponentName(this, PayWebActivity.class);
				break;
			// Multi-screen object types 3 and 4 arrive here.
			case OPEN_NORMAL_PLAYER_PAGE:
				component = new ComponentName(this, PlayerActivity.class);
				break;
			// Multi-screen object type 1 arrives here among the other detail variants.
			case OPEN_NORMAL_DETAIL_PAGE:
			case OPEN_MOVIE_DETAIL_PAGE:
			case OPEN_TV_DETAIL_PAGE:
			case OPEN_VARIETY_DETAIL_PAGE:
			case OPEN_CHAN_DETAIL_PAGE:
				component = new ComponentName(this, DetailActivity.class);
				break;
			case OPEN_LIVE_DETAIL_PAGE:
				component = new ComponentName(this, LiveDetailActivity.class);
				break;
			case OPEN_NORMAL_LIST_PAGE:
				component = new ComponentName(this, ListActivity.class);
				break;
			case OPEN_SEARCH_LIST_PAGE:
				component = new ComponentName(this, SearchActivity.class);
				break;
			case OPEN_PERSON_DETAIL_PAGE:
				component = new ComponentName(this, PersonActivity.class);
				break;
			case OPEN_TAG_DETAIL_PAGE:
				component = new ComponentName(this, LabelActivity.class);
				break;
			case OPEN_USER_CENTER_PAGE:
				component = new ComponentName(this, MineActivity.class);
				break;
			case OPEN_TOPIC_LIST_PAGE:
				component = new ComponentName(this, TopicStandardActivity.class);
				break;
			case OPEN_ALLTOPIC_LIST_PAGE:
				component = new ComponentName(this, TopicListActivity.class);
				break;
			case OPEN_MULTI_BIND_PAGE:
				component = new ComponentName(this, MultiScreenBindActivity.class);
				break;
			case OPEN_MULTI_MANAGE_PAGE:
				component = new ComponentName(this, MultiScreenManageActivity.class);
				break;
			case OPEN_BRAND_AREA_PAGE:
				component = new ComponentName(this, BoradZoneActivity.class);
				break;
			case OPEN_FM_LIST_PAGE:
				component = new ComponentName(this, BroadcastActivity.class);
				break;
			case OPEN_FULL_PLAYER_PAGE:
				component = new ComponentName(this, BigScreenPlayerActivity.class);
				break;
			case OPEN_RANK_LIST_PAGE:
				component = new ComponentName(this, ChartsSubActivity.class);
				break;
			case OPEN_ALLRANK_LIST_PAGE:
				component = new ComponentName(this, ChartsActivity.class);
				break;
			case OPEN_AREA_HOME_PAGE:
				component = new ComponentName(this, AreaActivity.class);
				break;
				case OPEN_NORMAL_THEME_SETTING:
					component = new ComponentName(this, UpdateHomeBGNewActivity.class);
					break;
			case OPEN_NORMAL_CAROUSEL_PLAYER :
				component = new ComponentName(this, CarouselActivity.class);
				break;
		}
		return component;
	}

	/**
	 * Sets the "activity_load_fragment_extra" value for actions whose activity serves several
	 * pages. Other actions get no extra, including the three actions that onEventMainThread uses.
	 */
	private void applyExtras(Intent intent, Action action) {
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
			case OPEN_NORMAL_MAIN_SETTING :
				intent.putExtra("activity_load_fragment_extra", "play_setting_fragment");
				break;
			case OPEN_NORMAL_GENERAL_SETTING :
				intent.putExtra("activity_load_fragment_extra", "general_setting_fragment");
				break;
			case OPEN_NORMAL_PLAY_SETTING:
				intent.putExtra("activity_load_fragment_extra", "play_setting_fragment");
				break;
			case OPEN_CAROUSEL_RECORD_PAGE:
				intent.putExtra("activity_load_fragment_extra", "carousel_record");
				break;
		}
	}
}
