/*
 * Sends analytics events through MobclickAgent. Each static method builds a map of string
 * attributes, usually App.userId under uid or App.publicTID under tid plus a name, posts it under
 * a fixed event id and then logs. homePageClick and playVideo also send a second,
 * category-specific event with the same map. No state is kept here; the ids are read from App's
 * static fields at call time.
 */
package cn.evvidor.ott.lib;

import android.content.Context;

import cn.evvidor.ott.App;
import cn.evvidor.ott.bean.AppType;
import cn.evvidor.ott.utils.Lg;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计上传工具
 */

public class UmengHelper {
    /**
     * Several methods below pass the literal string "TAG" rather than this constant, so their log
     * lines carry that tag instead.
     */
    private static final String TAG = "UmengHelper";
     //页面点击事件，包括频道、推荐、轮播下的点击事件
    public static void homePageClick(Context mContext, String diymName, String diymPostion, String vName) {

        // Keys join section name and position, with and without the item name; e.g. diymName 推荐,
        // diymPostion 3 and vName X give n-p = 推荐-3 and n-p-n = 推荐-3-X.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("n-p", diymName + "-" + diymPostion);
        map.put("n-p-n", diymName + "-" + diymPostion + "-" + vName);
        // The generic event is always sent; at most one of the three section events follows, and
        // any other section name gets only the generic one.
        MobclickAgent.onEvent(mContext, "homePage_onclik", map);
        if ("推荐".equals(diymName)) {
            // Section names are compared exactly, and a null diymName gets only the generic event
            // because equals is called on the literal.
            MobclickAgent.onEvent(mContext, "homePage_index1_onclik", map);
        } else if ("频道".equals(diymName)) {
            MobclickAgent.onEvent(mContext, "homePage_channel_onclik", map);
        } else if ("轮播".equals(diymName)) {
            MobclickAgent.onEvent(mContext, "homePage_carousel_onclik", map);
        }
        Lg.i(TAG, "homePage_onclik");
    }

    //支付成功上传
    public static void paySuccessEvent(Context mContext, String orderId, String vname) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Concatenating with an empty string turns the id into text, as the map holds only
        // strings.
        map.put("uid", App.userId + "");
        map.put("orderId", orderId);
        map.put("vname", vname);
        // One combined attribute holds user, order and item together, joined by hyphens.
        map.put("u-o-v", App.userId + "-" + orderId + "-" + vname);
        MobclickAgent.onEvent(mContext, "paySuccess", map);
        Lg.i(TAG, "paySuccess");
    }

    //播放视频
    public static void playVideo(Context mContext, String vname, String videoType, String chanType) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", App.userId + "");
        map.put("vname", vname);
        // This combined key uses | as separator, unlike the hyphens elsewhere, and keeps the plain
        // vname even in the chan branch below.
        map.put("u-n", App.userId + "|" + vname);

        // Only for the chan app type: vname is replaced with chanType|vname, e.g. sports|Final,
        // and chanType is added as its own attribute.
        if (App.appType == AppType.chan) {
            map.remove("vname");
            map.put("vname", chanType+ "|" +vname);
            map.put("chanType", chanType);
            Lg.i("TAG","playVideo:" +chanType+ "|" +vname);
        }

        // playVideo is always sent; a type event is added only for a non-null videoType that
        // matches one of the prefixes.
        MobclickAgent.onEvent(mContext, "playVideo", map);
        if (videoType != null) {
            // Prefixes are tested in this order and the first match wins; e.g. vmovie_1 fails the
            // movie test because it does not start with movie, and reaches the vmovie branch. An
            // unmatched type sends no second event but is still logged.
            if (videoType.startsWith("teleplay")) {
                // Each type event reuses the same map, so it carries the chan changes too.
                MobclickAgent.onEvent(mContext, "play_teleplay", map);
            } else if (videoType.startsWith("movie")) {
                MobclickAgent.onEvent(mContext, "play_movie", map);
            } else if (videoType.startsWith("variety")) {
                MobclickAgent.onEvent(mContext, "play_variety", map);
            } else if (videoType.startsWith("anime")) {
                MobclickAgent.onEvent(mContext, "play_anime", map);
            } else if (videoType.startsWith("record")) {
                MobclickAgent.onEvent(mContext, "play_record", map);
            } else if (videoType.startsWith("shopping")) {
                MobclickAgent.onEvent(mContext, "play_shopping", map);
            } else if (videoType.startsWith("game")) {
                MobclickAgent.onEvent(mContext, "play_game", map);
            } else if (videoType.startsWith("zenCulture")) {
                MobclickAgent.onEvent(mContext, "play_zenCulture", map);
            } else if (videoType.startsWith("vmovie")) {
                MobclickAgent.onEvent(mContext, "play_vmovie", map);
            }
            Lg.i("TAG","playVideo:" +videoType);
        }
    }



    /**
     * 用户意见反馈
     */
    public static void reportUserFeedback(Context mContext, String message) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", App.userId + "");
        // The feedback text goes under name, the same key other events use for titles and codes.
        map.put("name", message);
        MobclickAgent.onEvent(mContext, "feedback", map);
        Lg.i(TAG, "feedback");
    }

    /**
     * 详情页点击事件
     * @param mContext
     * @param name
     */
    public static void onDetail(Context mContext, String name) {
        // uid plus the title under name; the log line appends the name with no separator.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", App.userId + "");
        map.put("name", name);
        MobclickAgent.onEvent(mContext, "onDetail", map);
        Lg.i("TAG","onDetail" + name);
    }

    /**
     * 播放用的视频播放器报错事件上传
     * @param mContext
     * @param showName
     * @param errMsg
     */
    public static void onPlayerError(Context mContext, String showName, String errMsg) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("uid", App.userId + "");
        map.put("name", showName);
        // Joins title and error message with a hyphen so one attribute carries both.
        map.put("n-c", showName + "-" + errMsg);
        MobclickAgent.onEvent(mContext, "onPlayerError", map);
        Lg.i("TAG","onPlayerError" + showName);
    }

    /**
     * 打开登录窗口
     * @param mContext
     */
    public static void onLoginPage(Context mContext) {
        HashMap<String, String> map = new HashMap<String, String>();
        // This and most of the later events identify the sender by App.publicTID under tid rather
        // than App.userId.
        map.put("tid", App.publicTID +"");
        // Event ids are plain strings, so changing a spelling such as onLginPage sends a different
        // event.
        MobclickAgent.onEvent(mContext, "onLginPage", map);
        Lg.i("TAG","onLginPage:");
    }

    /**
     * 登录成功
     * @param mContext
     * @param code
     */
    public static void onLoginSuccess(Context mContext, String code) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Unlike its neighbours this one sends uid, with the login code under name.
        map.put("uid", App.userId + "");
        map.put("name", code);
        MobclickAgent.onEvent(mContext, "LginSuccess", map);
        Lg.i("TAG","LginSuccess:" + code);
    }

    /**
     * 用户中心favorite点击上传
     * @param mContext
     * @param code
     */
    public static void onfavoriteClick(Context mContext, String code) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        map.put("name", code);
        MobclickAgent.onEvent(mContext, "favoriteClick", map);
        Lg.i("TAG","favoriteClick:" + code);
    }

    /**
     * 顶举最近的profile界面事件上传
     * @param mContext
     */
    public static void ontopProPage(Context mContext) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        MobclickAgent.onEvent(mContext, "ontopProPage", map);
        Lg.i("TAG","ontopProPage:");
    }

    /**
     * 鉴权失败上传
     * @param mContext
     */
    public static void onAuthenFail(Context mContext, String serviceno) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        map.put("name", serviceno);
        MobclickAgent.onEvent(mContext, "onAuthenFail", map);
        Lg.i("TAG","onAuthenFail:");
    }

    /**
     * 试看按钮点击
     * @param mContext
     */
    public static void onShiKanClick(Context mContext, String serviceno) {
        // Same shape as onAuthenFail, onOrderClick and onRecommendClick: tid plus the service
        // number under name, with only the event id differing.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        map.put("name", serviceno);
        MobclickAgent.onEvent(mContext, "onShiKanClick", map);
        Lg.i("TAG","onShiKanClick:");
    }

    /**
     * 订购按钮界面上传
     * @param mContext
     * @param serviceno
     */
    public static void onOrderClick(Context mContext, String serviceno) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        map.put("name", serviceno);
        MobclickAgent.onEvent(mContext, "onOrderClick", map);
        Lg.i("TAG","onOrderClick:");
    }

    /**
     *订购产品点击事件上传
     * @param mContext
     * @param prodtype
     */
    public static void onProdtypeClick(Context mContext, String prodtype) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        map.put("name", prodtype);
        MobclickAgent.onEvent(mContext, "onProdtypeClick", map);
        Lg.i("TAG","onProdtypeClick:");
    }

    /**
     * 点击其他影片事件上传
     * @param mContext
     * @param serviceno
     */
    public static void onRecommendClick(Context mContext, String serviceno) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        map.put("name", serviceno);
        MobclickAgent.onEvent(mContext, "onRecommendClick", map);
        Lg.i("TAG","onRecommendClick:");
    }

    /**
     * 退出按钮点击事件上传
     * @param mContext
     */
    public static void onExitBtnClick(Context mContext) {
        // Button and page events like this one carry only tid, so the event id alone tells them
        // apart.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        MobclickAgent.onEvent(mContext, "onExitBtnClick", map);
        Lg.i("TAG","onExitBtnClick:");
    }

    /**
     * 退出界面点击继续观看点击事件上传
     * @param mContext
     */
    public static void onGoonBtnClick(Context mContext) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        MobclickAgent.onEvent(mContext, "onGoonBtnClick", map);
        Lg.i("TAG","onGoonBtnClick:");
    }

    /**
     * 分专区界面上传
     * @param mContext
     */
    public static void onPrefecturePage(Context mContext) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        MobclickAgent.onEvent(mContext, "onPrefecturePage", map);
        Lg.i("TAG","onPrefecturePage:");
    }

    /**
     * 电影主题界面上传
     * @param mContext
     */
    public static void onTopicsPage(Context mContext) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        MobclickAgent.onEvent(mContext, "onTopicsPage", map);
        Lg.i("TAG","onTopicsPage:");
    }

    /**
     * 搜索界面点击事件上传
     * @param mContext
     * @param name
     */
    public static void searchToDetail(Context mContext, String name) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        map.put("name", name);
        MobclickAgent.onEvent(mContext, "searchToDetail", map);
        Lg.i("TAG","searchToDetail:");
    }

    /**
     * 升级dialog中的安装button点击事件上传
     * @param mContext
     */
    public static void upgradeSure(Context mContext) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        MobclickAgent.onEvent(mContext, "upgradeSure", map);
        Lg.i("TAG","upgradeSure:");
    }
    /**
     * 升级dialog中的cancel点击事件上传
     * @param mContext
     */
    public static void upgradeCancel(Context mContext) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        MobclickAgent.onEvent(mContext, "upgradeCancel", map);
        Lg.i("TAG","upgradeCancel:");
    }

    /**
     * 升级成功上传
     * @param mContext
     */
    public static void upgradeSuccess(Context mContext) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        MobclickAgent.onEvent(mContext, "upgradeCancel", map);
        Lg.i("TAG","upgradeCancel:");
    }

    /**
     * 聚焦之后上传
     * @param mContext
     */
    public static void topiclistFocus(Context mContext, String name) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        map.put("name", name);
        MobclickAgent.onEvent(mContext, "topiclistFocus", map);
        Lg.i("TAG","topiclistFocus:");
    }

    /**
     * 播放页中暂停按钮点击事件上传
     * @param mContext
     */
    public static void onPlayPause(Context mContext) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("tid", App.publicTID +"");
        // Carries only tid, so a pause cannot be tied to a title from this event alone.
        MobclickAgent.onEvent(mContext, "onPlayPause", map);
        Lg.i("TAG","onPlayPause:");
    }

}
