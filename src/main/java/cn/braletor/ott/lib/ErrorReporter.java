/*
 * Reports user actions as named analytics events: home-column clicks, plays, topic lists, playback
 * errors, favorites, buttons, login and payment. Each static method builds a fresh HashMap of
 * string attributes, usually with BaseApplication.userId under UID. It sends that map once per
 * event to the Umeng SDK through MobclickAgent.onEvent, and sends its fastjson text to
 * HttpRequest's "reportEventLog" call. Some methods then choose a second, more specific event from
 * one of their arguments and send it with the same map. The class keeps no state of its own;
 * events carry whatever BaseApplication.userId and, for play errors, BaseApplication.jniHandleId
 * hold at call time.
 */
package cn.braletor.ott.lib;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.JNIInterface;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.DeviceUtils;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.MarqueeUtil;

import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ErrorReporter
{

    /**
     * Used only as the log tag for LogUtils2 output; it is never put into an event map.
     */
    private static final String TAG = "UmengHelper";

    // 首页栏目点击事件
    public static void reportIndexClick(Context context, String colName, String indexId, String pageId,
                                        String pageIndex, String postIndex)
    {
        // A new map on each call keeps calls from sharing attributes, while within one call the
        // generic event and the column event below carry identical attributes.
        HashMap<String, String> maps = new HashMap<>();
        // String concatenation turns a null argument into the text "null". For example, colName
        // "动漫", indexId "3" and pageId "7" give "动漫-3-7".
        maps.put("PROGRAM_SERIES_ID", colName + "-" + indexId + "-" + pageId);
        maps.put("UID", BaseApplication.userId + "");
        // Joins user id, page index and poster index with "|". For example, page index "2" and
        // poster index "5" give "<uid>|2|5".
        maps.put("U_P_A", BaseApplication.userId + "|" + pageIndex + "|" + postIndex);
        MobclickAgent.onEvent(context, "event_index_click", maps);
        // Both sinks get every event: Umeng receives the map object, and the server call receives
        // its JSON text.
        HttpRequest.getInstance().excute("reportEventLog", "event_index_click", JSON.toJSONString(maps));

        // A switch on a null String throws NullPointerException. This check lets a null column
        // name still report event_index_click and skip only the column-specific event.
        if (colName != null)
        {
            // Matching is exact and case-sensitive on the column name. Example: "动漫" adds
            // event_nav_DM, so that call produces two Umeng events and two server calls in total.
            switch (colName)
            {
                case "推荐":
                    MobclickAgent.onEvent(context, "event_index1_click", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_index1_click", JSON.toJSONString(maps));
                    break;
                case "动漫":
                    MobclickAgent.onEvent(context, "event_nav_DM", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_DM", JSON.toJSONString(maps));
                    break;
                case "大剧院":
                    MobclickAgent.onEvent(context, "event_nav_DJY", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_DJY", JSON.toJSONString(maps));
                    break;
                case "生活派":
                    MobclickAgent.onEvent(context, "event_nav_SHP", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_SHP", JSON.toJSONString(maps));
                    break;
                case "智慧齐家":
                    MobclickAgent.onEvent(context, "event_nav_LB", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_LB", JSON.toJSONString(maps));
                    break;
                case "教育":
                    MobclickAgent.onEvent(context, "event_nav_JY", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_JY", JSON.toJSONString(maps));
                    break;
                case "全部":
                    MobclickAgent.onEvent(context, "event_nav_QB", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_QB", JSON.toJSONString(maps));
                    break;
                case "会员":
                    MobclickAgent.onEvent(context, "event_nav_HY", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_HY", JSON.toJSONString(maps));
                    break;
                case "健康修身":
                    MobclickAgent.onEvent(context, "event_nav_DSJ", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_DSJ", JSON.toJSONString(maps));
                    break;
                case "合作专区":
                    MobclickAgent.onEvent(context, "event_nav_SE", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_SE", JSON.toJSONString(maps));
                    break;
                case "真实影像":
                    MobclickAgent.onEvent(context, "event_nav_ZSYX", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_ZSYX", JSON.toJSONString(maps));
                    break;
                case "现场":
                    MobclickAgent.onEvent(context, "event_nav_XC", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_XC", JSON.toJSONString(maps));
                    break;
                case "中国城市":
                    MobclickAgent.onEvent(context, "event_nav_ZGCS", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_ZGCS", JSON.toJSONString(maps));
                    break;
                case "嗨播":
                    MobclickAgent.onEvent(context, "event_nav_HB", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_HB", JSON.toJSONString(maps));
                    break;
                case "汽车":
                    MobclickAgent.onEvent(context, "event_nav_QC", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_QC", JSON.toJSONString(maps));
                    break;
                case "行走纪实":
                    MobclickAgent.onEvent(context, "event_nav_DY", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_DY", JSON.toJSONString(maps));
                    break;
                // This column reports under event_game_nav rather than a name starting with
                // event_nav_, so queries on that prefix will not include it.
                case "文化讲堂":
                    MobclickAgent.onEvent(context, "event_game_nav", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_game_nav", JSON.toJSONString(maps));
                    break;
                case "健康":
                    MobclickAgent.onEvent(context, "event_nav_JK", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_JK", JSON.toJSONString(maps));
                    break;
                case "静心雅乐":
                    MobclickAgent.onEvent(context, "event_nav_ZY", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_ZY", JSON.toJSONString(maps));
                    break;
                case "购物":
                    MobclickAgent.onEvent(context, "event_nav_GW", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_GW", JSON.toJSONString(maps));
                    break;
                case "生活美学":
                    MobclickAgent.onEvent(context, "event_nav_ZX", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_ZX", JSON.toJSONString(maps));
                    break;
                case "禅文化":
                    MobclickAgent.onEvent(context, "event_nav_CWH", maps);
                    HttpRequest.getInstance().excute("reportEventLog", "event_nav_CWH", JSON.toJSONString(maps));
                    break;
                // An unlisted column is not an error; only the generic event_index_click was sent.
                default:
                    break;
            }
        }

    }

    // 播放点击事件默认
    public static void reportPlayDefault(Context context, String pageId, String videoName, String channelIndex,
                                         String vipOrPru)
    {
        // "1058" matches no case in reportPlay's switch, so the category event is always chosen
        // from the videoName prefix in the default branch.
        reportPlay(context, pageId, videoName, channelIndex, vipOrPru, "1058");
    }

    // 播放点击事件
    public static void reportPlay(Context context, String pageId, String videoName, String channelIndex, String vipOrPru,
                                  String videoId)
    {
        // Logs the raw arguments before any event is sent, so this line appears even if a later
        // send throws.
        LogUtils2.logInfo(TAG, "event_play:" + pageId + "-" + videoName + "-" + channelIndex + "-" + vipOrPru);
        HashMap<String, String> maps = new HashMap<>();
        // Video name and page id are joined with "-", e.g. "movie_1-home".
        maps.put("PLAYNAME", videoName + "-" + pageId);
        maps.put("UID", BaseApplication.userId + "");
        maps.put("U_N", BaseApplication.userId + "|" + pageId);
        maps.put("U_P", BaseApplication.userId + "|" + channelIndex);
        // event_play is sent on every call, before any category or paid event.
        MobclickAgent.onEvent(context, "event_play", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_play", JSON.toJSONString(maps));

        // TextUtils.isEmpty is true for both null and "", so the switch below never sees null. The
        // substitute "1058" then takes the default branch.
        if (TextUtils.isEmpty(videoId)) {
            videoId = "1058";
        }
        // Listed ids map to fixed events. Any other id, including the "1058" substitute, falls to
        // default, which classifies by videoName prefix instead.
        switch (videoId)
        {
            case "1005":
                MobclickAgent.onEvent(context, "event_VV_ZS", maps);
                HttpRequest.getInstance().excute("reportEventLog", "event_VV_ZS", JSON.toJSONString(maps));
                break;
            case "1006":
                MobclickAgent.onEvent(context, "event_VV_education", maps);
                HttpRequest.getInstance().excute("reportEventLog", "event_VV_education", JSON.toJSONString(maps));
                break;
            case "1007":
                MobclickAgent.onEvent(context, "event_play_hitlive", maps);
                HttpRequest.getInstance().excute("reportEventLog", "event_play_hitlive", JSON.toJSONString(maps));
                break;
            case "1008":
                MobclickAgent.onEvent(context, "event_VV_DJY", maps);
                HttpRequest.getInstance().excute("reportEventLog", "event_VV_DJY", JSON.toJSONString(maps));
                break;
            case "1009":
                MobclickAgent.onEvent(context, "event_play_zenculture", maps);
                HttpRequest.getInstance().excute("reportEventLog", "event_play_zenculture", JSON.toJSONString(maps));
                break;
            case "1010":
                MobclickAgent.onEvent(context, "event_health_VV", maps);
                HttpRequest.getInstance().excute("reportEventLog", "event_health_VV", JSON.toJSONString(maps));
                break;
            case "1011":
                MobclickAgent.onEvent(context, "event_VV_CS", maps);
                HttpRequest.getInstance().excute("reportEventLog", "event_VV_CS", JSON.toJSONString(maps));
                break;
            case "1012":
                MobclickAgent.onEvent(context, "event_shopping_detail", maps);//购物视频
                HttpRequest.getInstance().excute("reportEventLog", "event_shopping_detail", JSON.toJSONString(maps));
                break;
            case "1014":
                MobclickAgent.onEvent(context, "event_VV_SHP", maps);
                HttpRequest.getInstance().excute("reportEventLog", "event_VV_SHP", JSON.toJSONString(maps));
                break;
            case "1015":
                MobclickAgent.onEvent(context, "event_VV_QC", maps);
                HttpRequest.getInstance().excute("reportEventLog", "event_VV_QC", JSON.toJSONString(maps));
                break;
            case "1017":
                MobclickAgent.onEvent(context, "event_VV_3D", maps);
                HttpRequest.getInstance().excute("reportEventLog", "event_VV_3D", JSON.toJSONString(maps));
                break;
            default:
                // With a null videoName no category event is sent. Only event_play and any
                // paid-video events go out.
                if (videoName != null) {
                    // Prefixes are tested in order with case-sensitive startsWith, and the first
                    // match wins. "movie_123" sends event_play_move, while "Movie_123" or "clip_1"
                    // send no category event. Several prefixes reuse the events of the id cases
                    // above; for example "dhyana" and id "1009" both send event_play_zenculture.
                    if (videoName.startsWith("tv"))
                    {//电视剧
                        MobclickAgent.onEvent(context, "event_play_teleplay", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_play_teleplay",
                                JSON.toJSONString(maps));
                    } else if (videoName.startsWith("movie"))
                    {//电影
                        MobclickAgent.onEvent(context, "event_play_move", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_play_move", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("variety"))
                    {//综艺
                        MobclickAgent.onEvent(context, "event_play_variety", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_play_variety", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("manga"))
                    {//动漫
                        MobclickAgent.onEvent(context, "event_play_cartoon", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_play_cartoon", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("record"))
                    {//纪录片
                        MobclickAgent.onEvent(context, "event_play_doc", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_play_doc", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("shopping"))
                    {//购物
                        MobclickAgent.onEvent(context, "event_shopping_detail", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_shopping_detail", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("game"))
                    {//游戏
                        MobclickAgent.onEvent(context, "event_play_game", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_play_game", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("dhyana"))
                    {//禅文化
                        MobclickAgent.onEvent(context, "event_play_zenculture", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_play_zenculture", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("education"))
                    {//教育
                        MobclickAgent.onEvent(context, "event_VV_education", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_VV_education", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("music"))
                    {//音乐
                        MobclickAgent.onEvent(context, "event_play_hitlive", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_play_hitlive", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("3d"))
                    {//3D
                        MobclickAgent.onEvent(context, "event_VV_3D", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_VV_3D", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("healthy"))
                    {//健康
                        MobclickAgent.onEvent(context, "event_health_VV", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_health_VV", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("news"))
                    {//资讯
                        MobclickAgent.onEvent(context, "event_VV_ZX", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_VV_ZX", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("theatre"))
                    {//大剧院
                        MobclickAgent.onEvent(context, "event_VV_DJY", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_VV_DJY", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("auto"))
                    {//汽车
                        MobclickAgent.onEvent(context, "event_VV_QC", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_VV_QC", JSON.toJSONString(maps));
                    } else if (videoName.startsWith("life"))
                    {//生活
                        MobclickAgent.onEvent(context, "event_VV_SHP", maps);
                        HttpRequest.getInstance().excute("reportEventLog", "event_VV_SHP", JSON.toJSONString(maps));
                    }
                }
                break;
        }

        //付费视频点击事件
        if ("1".equals(vipOrPru) || "2".equals(vipOrPru))
        {
            MobclickAgent.onEvent(context, "event_payfilm_click", maps);
            HttpRequest.getInstance().excute("reportEventLog", "event_payfilm_click", JSON.toJSONString(maps));
        }
        //试看视频
        if ("1".equals(vipOrPru))
        {
            MobclickAgent.onEvent(context, "event_play_shikan", maps);
            HttpRequest.getInstance().excute("reportEventLog", "event_play_shikan", JSON.toJSONString(maps));
        }
        //会员视频
        if ("2".equals(vipOrPru))
        {
            MobclickAgent.onEvent(context, "VIP_PIAY", maps);
            HttpRequest.getInstance().excute("reportEventLog", "VIP_PIAY", JSON.toJSONString(maps));
        }
        // The map is not changed after its four puts, so this log shows exactly what every event
        // in this call carried.
        LogUtils2.logInfo(TAG, "event_play:" + JSON.toJSONString(maps));
    }

    // 主题列表点击/事件
    public static void reportTopicList(Context context, String title, String pageIndex)
    {
        // Topic events carry only UID and the topic title under NAME.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("UID", BaseApplication.userId + "");
        maps.put("NAME", title);
        MobclickAgent.onEvent(context, "event_topiclist", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_topiclist", JSON.toJSONString(maps));

        // '3' has no case, so these two tests together match "3d" in either letter case anywhere
        // in pageIndex, e.g. "page_3D_1". A null pageIndex skips the 3D event without error.
        if (pageIndex != null && (pageIndex.contains("3d") || pageIndex.contains("3D"))) //3D_页
        {
            MobclickAgent.onEvent(context, "event_topiclist_3D", maps);
            HttpRequest.getInstance().excute("reportEventLog", "event_topiclist_3D", JSON.toJSONString(maps));
            LogUtils2.logInfo(TAG, "event_topiclist_3D" + title);
        }
        // Logged on every call, after the 3D log line when that event was sent.
        LogUtils2.logInfo(TAG, "event_topiclist" + title);
    }

    // 播放页错误码
    public static void reportPlayError(Context context, String videoName, String errorCode)
    {
        // Unlike the click events, this map adds device and build facts so a playback error can be
        // grouped by model, MAC, IP and app version.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("UID", BaseApplication.userId + "");
        // MarqueeUtil.getVersionName is called twice, here and for E-V, so both attributes come
        // from separate calls.
        maps.put("VERNAME", MarqueeUtil.getVersionName(context));
        maps.put("VNAME", videoName);
        maps.put("MODEL", Build.MODEL);
        maps.put("LAN_MAC", DeviceUtils.getLanMac());
        // The address comes from the native layer via getOutIpAddress, which reads
        // BaseApplication.jniHandleId at this moment.
        maps.put("IP", getOutIpAddress());
        maps.put("ERRCODE", errorCode);
        // Combines code and version in one attribute. For example, errorCode "500" with version
        // name V gives "500-V".
        maps.put("E-V", errorCode + "-" + MarqueeUtil.getVersionName(context));
        MobclickAgent.onEvent(context, "event_play_error", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_play_error", JSON.toJSONString(maps));

        LogUtils2.logInfo(TAG, "event_play_error" + videoName);
    }

    /**
     * Turns the int returned by JNIInterface.getOutIP into dotted-quad text, taking the highest
     * byte first.
     */
    private static String getOutIpAddress()
    {
        int ip = JNIInterface.getInstance().getOutIP(BaseApplication.jniHandleId);
        return ((ip >> 24) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 8) & 0xff) + "." +
                (ip & 0xff);
    }

    // 收藏点击事件
    public static void reportFavoriteClick(Context context, String videoName, boolean isAdd)
    {
        // Add and remove share one event name; the boolean in the attributes below tells them
        // apart.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("NAME", videoName);
        // A boolean concatenates as "true" or "false", so "abc" with isAdd true gives "abc-true".
        // U_N_B below uses "-" as its separator, not the "|" used by other methods.
        maps.put("NAME_ISADD", videoName + "-" + isAdd);
        maps.put("UID", BaseApplication.userId + "");
        maps.put("U_N_B", BaseApplication.userId + "-" + videoName + "-" + isAdd);
        MobclickAgent.onEvent(context, "event_favorite_click", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_favorite_click", JSON.toJSONString(maps));
        LogUtils2.logInfo(TAG, "event_favorite_click:" + JSON.toJSONString(maps));
    }

    // crifm 点击事件
    public static void reportCrifmClick(Context context, String videoName)
    {
        // Carries only the name and UID; the log line below prints the full JSON, unlike most
        // methods that log only the event name.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("NAME", videoName);
        maps.put("UID", BaseApplication.userId + "");
        MobclickAgent.onEvent(context, "event_crifm_click", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_crifm_click", JSON.toJSONString(maps));
        LogUtils2.logInfo(TAG, "event_crifm_click:" + JSON.toJSONString(maps));
    }

    //预约按钮事件
    public static void reportOrderButtonClick(Context context, String pageName, String pageId)
    {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("UID", BaseApplication.userId + "");
        maps.put("PLAYNAME", pageName);
        maps.put("FROM", pageId);
        // N_F joins page name and id with "_", while U_N joins user id and page name with "|". For
        // example, "detail" and "12" give "detail_12" and "<uid>|detail".
        maps.put("N_F", pageName + "_" + pageId);
        maps.put("U_N", BaseApplication.userId + "|" + pageName);
        MobclickAgent.onEvent(context, "event_orderbtn_click", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_orderbtn_click", JSON.toJSONString(maps));

        LogUtils2.logInfo(TAG, "event_orderbtn_click:");
    }

    //详情推荐点击事件
    public static void reportRecommend(Context context, String title, String videoName)
    {
        // Note the argument order: videoName is stored as PROGRAM_ID and title as WAY_NAME. U_I_N
        // puts video before title, e.g. "<uid>|film1|guess".
        HashMap<String, String> maps = new HashMap<>();
        maps.put("UID", BaseApplication.userId + "");
        maps.put("PROGRAM_ID", videoName);
        maps.put("WAY_NAME", title);
        maps.put("U_I_N", BaseApplication.userId + "|" + videoName + "|" + title);
        MobclickAgent.onEvent(context, "event_recommend", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_recommend", JSON.toJSONString(maps));

        LogUtils2.logInfo(TAG, "event_recommend:");
    }

    //退出按钮
    public static void reportExitClick(Context context)
    {
        // Exit and continue events carry only UID, so they are distinguished purely by event name.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("UID", BaseApplication.userId + "");
        MobclickAgent.onEvent(context, "event_exitBtn_click", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_exitBtn_click", JSON.toJSONString(maps));

        LogUtils2.logInfo(TAG, "event_exitBtn_click:");
    }

    //继续按钮
    public static void reportGoOnClick(Context context)
    {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("UID", BaseApplication.userId + "");
        MobclickAgent.onEvent(context, "event_goonBtn_click", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_goonBtn_click", JSON.toJSONString(maps));

        LogUtils2.logInfo(TAG, "event_goonBtn_click:");
    }

    //专题模版
    public static void reportSpecialTemplate(Context context, String templateId)
    {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("SPECIAL_TEMPLATE_ID", templateId);
        maps.put("UID", BaseApplication.userId + "");
        // U_S joins user id and template id with "|", e.g. "<uid>|t5".
        maps.put("U_S", BaseApplication.userId + "|" + templateId);
        MobclickAgent.onEvent(context, "event_special_template", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_special_template", JSON.toJSONString(maps));

        LogUtils2.logInfo(TAG, "event_special_template:");
    }

    //搜索点击事件
    public static void reportSearchPlay(Context context, String videoName, String subjectId, String subjectType)
    {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("NAME", videoName);
        maps.put("VID", subjectId);
        maps.put("TYPE", subjectType);
        // The server call comes before UID is added. Its JSON therefore holds only NAME, VID and
        // TYPE, while the Umeng event also carries UID. Moving the put above this line changes the
        // server payload.
        HttpRequest.getInstance().excute("reportEventLog", "event_search_play", JSON.toJSONString(maps));
        maps.put("UID", BaseApplication.userId + "");
        MobclickAgent.onEvent(context, "event_search_play", maps);
        LogUtils2.logInfo(TAG, "event_search_play:");
    }

    //播放暂停
    public static void reportPlayPause(Context context)
    {
        // The pause event carries no video identity, only UID.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("UID", BaseApplication.userId + "");
        MobclickAgent.onEvent(context, "event_play_pause", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_play_pause", JSON.toJSONString(maps));
        LogUtils2.logInfo(TAG, "event_play_pause:");
    }

    //登录注册页
    public static void reportLoginPage(Context context)
    {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("UID", BaseApplication.userId + "");
        MobclickAgent.onEvent(context, "event_login_page", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_login_page", JSON.toJSONString(maps));
        LogUtils2.logInfo(TAG, "event_login_page:");
    }

    //登出记录
    public static void reportLogoutClick(Context context)
    {
        // Login page, logout, login success and news app events all share one pattern: UID only,
        // then a log line with the event name but not the payload.
        HashMap<String, String> maps = new HashMap<>();
        maps.put("UID", BaseApplication.userId + "");
        MobclickAgent.onEvent(context, "event_logout_click", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_logout_click", JSON.toJSONString(maps));
        LogUtils2.logInfo(TAG, "event_logout_click:");
    }

    //登录成功记录
    public static void reportLoginSuccess(Context context)
    {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("UID", BaseApplication.userId + "");
        MobclickAgent.onEvent(context, "event_login_success", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_login_success", JSON.toJSONString(maps));
        LogUtils2.logInfo(TAG, "event_login_success:");
    }

    //资讯点击
    public static void reportToNewsApp(Context context)
    {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("UID", BaseApplication.userId + "");
        MobclickAgent.onEvent(context, "event_to_newsapp", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_to_newsapp", JSON.toJSONString(maps));
        LogUtils2.logInfo(TAG, "event_to_newsapp:");
    }

    //支付事件
    public static void reportOnPay(Context context, String pageIndex)
    {
        HashMap<String, String> maps = new HashMap<>();
        maps.put("UID", BaseApplication.userId + "");
        // The key is lowercase "from", unlike the uppercase keys used elsewhere, so anything
        // reading this attribute must match that spelling.
        maps.put("from", pageIndex);
        MobclickAgent.onEvent(context, "event_on_pay", maps);
        HttpRequest.getInstance().excute("reportEventLog", "event_on_pay", JSON.toJSONString(maps));
        // Only the event name is logged; the page index sent in the event does not appear in the
        // log.
        LogUtils2.logInfo(TAG, "event_on_pay:");
    }

}
