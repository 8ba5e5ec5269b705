/*
 * Maps between textual action names and one enum constant per page, player or setting screen the
 * app can open. createAction strips spaces from an incoming name and compares it, ignoring case,
 * with getActionName of each constant in declaration order; it returns the first match, or INVALID
 * when nothing matches. getActionName is the only table of names, so the two methods must stay in
 * step: a constant with no case in that switch gets no name, and createAction cannot return it for
 * any real name.
 */
package cn.braletor.ott.bean;

import android.text.TextUtils;

import cn.braletor.ott.lib.utils.LogUtils2;

/**
 * The constants carry no data, and their declaration order is the order createAction scans.
 * Inserting a constant in the middle shifts the ordinal() of every later constant.
 */
public enum Action{
    /*页面打开*/
    OPEN_NORMAL_HOME_PAGE(),//打开首页
    OPEN_AREA_HOME_PAGE(),//打开专区首页
    OPEN_NORMAL_LIST_PAGE(),//打开列表页
    OPEN_LIVE_LIST_PAGE(),//打开直播列表页
    OPEN_RANK_LIST_PAGE(),//打开排行页
    OPEN_ALLRANK_LIST_PAGE(),//打开全部排行页
    OPEN_SMALL_VIDEO_PAGE(),//打开汇聚页
    OPEN_TOPIC_LIST_PAGE(),//打开专题页
    OPEN_ALLTOPIC_LIST_PAGE(),//打开所有专题页
    OPEN_PERSON_LIST_PAGE(),//打开明星页
    OPEN_PLAYHISTORY_LIST_PAGE(),//打开播放记录
    OPEN_MYCOLLECTION_LIST_PAGE(),//打开我的收藏记录
    OPEN_MESSAGE_LIST_PAGE(),//打开我的消息
    OPEN_BOOK_LIST_PAGE(),//打开我的预约
    OPEN_EXPENSESRECORD_LIST_PAGE(),//打开我的消费记录
    OPEN_LABEL_LIST_PAGE(),//打开标签页
    OPEN_SEARCH_LIST_PAGE(),//打开搜索页
    OPEN_VIPZONE_LIST_PAGE(),//打开VIP专区页
    OPEN_VOUCHER_LIST_PAGE(),//打开代金券页
    OPEN_FM_LIST_PAGE(),//打开fm列表页
    //详情页
    OPEN_NORMAL_DETAIL_PAGE(),//打开普通详情页
    OPEN_MOVIE_DETAIL_PAGE(),//打开电影详情页
    OPEN_TV_DETAIL_PAGE(),//打开电视详情页
    OPEN_VARIETY_DETAIL_PAGE(),//打开综艺详情页
    OPEN_CHAN_DETAIL_PAGE(),//打开chan详情页
    OPEN_LIVE_DETAIL_PAGE(),//打开直播详情页
    OPEN_PERSON_DETAIL_PAGE(),//打开明星详情页
    OPEN_TAG_DETAIL_PAGE(),//打开标签详情页

    //播放器
    OPEN_NORMAL_DEMAND_PLAYER(),//点播播放器
    OPEN_YOUKU_DEMAND_PLAYER(),//优酷点播播放器
    OPEN_NORMAL_CAROUSEL_PLAYER(),//轮播播放器
    OPEN_NORMAL_LIVE_PLAYER(),//直播播放器
    OPEN_STARSCHINA_LIVE_PLAYER(),//starschina(星空直播)直播播放器
    OPEN_FULL_PLAYER_PAGE(),//全屏播放器
    OPEN_NORMAL_FM_PLAYER(),//FM播放器

    //用户中心
    OPEN_USER_CENTER_PAGE(),//打开用户中心页
    OPEN_USRE_VIP_PAGE(),//打开用户充值会员页
    OPEN_USER_LOGIN_PAGE(),//打开用户登录页
    OPEN_USER_ORDER_PAGE(),//打开用户订单页
    OPEN_USER_PAY_PAGE(),//打开用户支付页
    OPEN_USER_INFO_PAGE(),//打开用户信息页
    //记录
    OPEN_TOPIC_RECORD_PAGE(),//打开专题页记录
    OPEN_PERSON_RECORD_PAGE(),//打开明星页记录
    OPEN_TAG_RECORD_PAGE(),//打开标签页记录
    OPEN_CAROUSEL_RECORD_PAGE(),//打开轮播记录

    //设置页
    OPEN_NORMAL_MAIN_SETTING(),//打开ChanSetting主页
    OPEN_NORMAL_GENERAL_SETTING(),//打开通用设置
    OPEN_NORMAL_PLAY_SETTING(),//打开播放设置
    OPEN_NORMAL_ABOUTUS_SETTING(),//打开关于我们设置
    OPEN_NORMAL_FEEDBACK_SETTING(),//打开意见反馈设置
    OPEN_NORMAL_THEME_SETTING(),//打开主题设置
    OPEN_NORMAL_UPGRADE_SETTING(),//打开固件升级设置
    OPEN_NORMAL_APPDOWNLOAD_SETTING(),//打开应用下载设置
    OPEN_SYSTEM_NETWORK_SETTING(),//打开网络设置
    OPEN_SYSTEM_DISPLAY_SETTING(),//打开显示设置
    OPEN_SYSTEM_ABOUTUS_SETTING(),//打开关于我们设置
    OPEN_SYSTEM_INSTALLED_APP(),//打开已安装APP设置

    /*****************************************/
    //第三方页
    OPEN_THIRD_NEWS_PAGE(),//打开第三方资讯页
    /***************************************/
    OPEN_NORMAL_NEWS_PAGE(),    //打开profession资讯页
    OPEN_NORMAL_PAGE_EDUCATION(),   //打开profession教程页
    OPEN_NORMAL_H5_PAGE(),      //打开H5网页展示页
    OPEN_BRAND_AREA_PAGE(),     //打开品牌专区页

    OPEN_MULTI_BIND_PAGE(),     //打开绑定页
    OPEN_MULTI_MANAGE_PAGE(),   //打开管理页

    OPEN_NORMAL_PLAYER_PAGE(),  //自由播放器

    /**
     * Fallback result for null, empty or unknown names; getActionName gives it an empty name.
     */
    INVALID();

    /**
     * Log tag used only for the empty-name error in createAction.
     */
    private static final String TAG = "Action";

    /**
     * Returns the constant whose name matches the given text, or INVALID; it never returns null.
     * The cost grows with the number of constants, since each lookup runs the switch once per
     * constant until it finds a match.
     */
    public static Action createAction(String name) {
        // TextUtils.isEmpty is true for null and for zero-length text, so both are logged and
        // rejected before any string call could throw.
        if (TextUtils.isEmpty(name)) {
            LogUtils2.logError(TAG, "action name is invalid.");
            return INVALID;
        }
        // replaceAll takes a regex, and a single space matches only the space character, so tabs
        // and other whitespace stay in place and prevent a match. For example, "
        // open_tv_detail_page " becomes "open_tv_detail_page" and yields OPEN_TV_DETAIL_PAGE.
        // Input made only of spaces becomes empty and ends as INVALID. Reassigning the parameter
        // does not change the caller's string.
        name = name.replaceAll(" ", "");
        for (Action action : Action.values()) {
            // Case is ignored, so "OPEN_ALLTOPIC_LIST_PAGE" and "open_allTopic_list_page" both
            // give OPEN_ALLTOPIC_LIST_PAGE. Because every name is distinct, the scan order cannot
            // change which constant is found.
            if (getActionName(action).equalsIgnoreCase(name)) {
                return action;
            }
        }
        // A non-empty name that matches nothing returns INVALID without logging, unlike empty
        // input.
        return INVALID;
    }

    /**
     * Returns the textual name for a constant, or an empty string for null and INVALID. Each
     * returned string equals the constant's own identifier when case is ignored.
     */
    public static String getActionName(Action action) {
        // The null check has to come before the switch, because switching on a null enum throws
        // NullPointerException.
        if (action == null || action == INVALID) {
            return "";
        }
        switch (action) {
            case OPEN_NORMAL_HOME_PAGE:
                return "open_normal_home_page";
            case OPEN_NORMAL_LIST_PAGE:
                return "open_normal_list_page";
            case OPEN_LIVE_LIST_PAGE:
                return "open_live_list_page";
            case OPEN_RANK_LIST_PAGE:
                return "open_rank_list_page";
            case OPEN_SMALL_VIDEO_PAGE:
                return "open_small_video_page";
            case OPEN_TOPIC_LIST_PAGE:
                return "open_topic_list_page";
            case OPEN_ALLTOPIC_LIST_PAGE:
                // The mixed case here and in "open_expensesRecord_list_page" does not matter to
                // createAction, since its comparison ignores case.
                return "open_allTopic_list_page";
            case OPEN_PERSON_LIST_PAGE:
                return "open_person_list_page";
            case OPEN_PLAYHISTORY_LIST_PAGE:
                return "open_playhistory_list_page";
            case OPEN_MYCOLLECTION_LIST_PAGE:
                return "open_mycollection_list_page";
            case OPEN_MESSAGE_LIST_PAGE:
                return "open_message_list_page";
            case OPEN_BOOK_LIST_PAGE:
                return "open_book_list_page";
            case OPEN_EXPENSESRECORD_LIST_PAGE:
                return "open_expensesRecord_list_page";
            case OPEN_LABEL_LIST_PAGE:
                return "open_label_list_page";
            case OPEN_SEARCH_LIST_PAGE:
                return "open_search_list_page";
            case OPEN_VIPZONE_LIST_PAGE:
                return "open_vipzone_list_page";
            case OPEN_NORMAL_DETAIL_PAGE:
                return "open_normal_detail_page";
            case OPEN_MOVIE_DETAIL_PAGE:
                return "open_movie_detail_page";
            case OPEN_TV_DETAIL_PAGE:
                return "open_tv_detail_page";
            case OPEN_VARIETY_DETAIL_PAGE:
                return "open_variety_detail_page";
            case OPEN_CHAN_DETAIL_PAGE:
                return "open_chan_detail_page";
            case OPEN_LIVE_DETAIL_PAGE:
                return "open_live_detail_page";
            case OPEN_PERSON_DETAIL_PAGE:
                return "open_person_detail_page";
            case OPEN_TAG_DETAIL_PAGE:
                return "open_tag_detail_page";
            case OPEN_NORMAL_DEMAND_PLAYER:
                return "open_normal_demand_player";
            case OPEN_NORMAL_CAROUSEL_PLAYER:
                return "open_normal_carousel_player";
            case OPEN_NORMAL_LIVE_PLAYER:
                return "open_normal_live_player";
            case OPEN_STARSCHINA_LIVE_PLAYER:
                return "open_starschina_live_player";
            case OPEN_FULL_PLAYER_PAGE:
                return "open_full_player_page";
            case OPEN_NORMAL_FM_PLAYER:
                return "open_normal_fm_player";
            case OPEN_YOUKU_DEMAND_PLAYER:
                return "open_youku_demand_player";
            case OPEN_USER_CENTER_PAGE:
                return "open_user_center_page";
            case OPEN_USER_LOGIN_PAGE:
                return "open_user_login_page";
            case OPEN_USER_INFO_PAGE:
                return "open_user_info_page";
            case OPEN_USER_PAY_PAGE:
                return "open_user_pay_page";
            case OPEN_USER_ORDER_PAGE:
                return "open_user_order_page";
            case OPEN_NORMAL_GENERAL_SETTING:
                return "open_normal_general_setting";
            case OPEN_NORMAL_PLAY_SETTING:
                return "open_normal_play_setting";
            case OPEN_NORMAL_APPDOWNLOAD_SETTING:
                return "open_normal_appdownload_setting";
            case OPEN_NORMAL_ABOUTUS_SETTING:
                return "open_normal_aboutus_setting";
            case OPEN_NORMAL_FEEDBACK_SETTING:
                return "open_normal_feedback_setting";
            case OPEN_NORMAL_THEME_SETTING:
                return "open_normal_theme_setting";
            case OPEN_NORMAL_UPGRADE_SETTING:
                return "open_normal_upgrade_setting";
            case OPEN_SYSTEM_NETWORK_SETTING:
                return "open_system_network_setting";
            case OPEN_SYSTEM_DISPLAY_SETTING:
                return "open_system_display_setting";
            case OPEN_SYSTEM_ABOUTUS_SETTING:
                return "open_system_aboutus_setting";
            case OPEN_SYSTEM_INSTALLED_APP:
                return "open_system_installed_app";
            case OPEN_NORMAL_MAIN_SETTING:
                return "open_normal_main_setting";
            case OPEN_AREA_HOME_PAGE:
                return "open_area_home_page";
            case OPEN_USRE_VIP_PAGE:
                // The name follows the constant's spelling, so callers must send
                // "open_usre_vip_page" to reach OPEN_USRE_VIP_PAGE.
                return "open_usre_vip_page";
            case OPEN_VOUCHER_LIST_PAGE:
                return "open_voucher_list_page";
            case OPEN_TOPIC_RECORD_PAGE:
                return "open_topic_record_page";
            case OPEN_PERSON_RECORD_PAGE:
                return "open_person_record_page";
            case OPEN_TAG_RECORD_PAGE:
                return "open_tag_record_page";
            case OPEN_FM_LIST_PAGE:
                return "open_fm_list_page";
            case OPEN_ALLRANK_LIST_PAGE:
                return "open_allrank_list_page";
            /************第三方页******************/
            case OPEN_THIRD_NEWS_PAGE:
                return "open_third_news_page";
            case OPEN_NORMAL_H5_PAGE:
                return "open_normal_h5_page";
            case OPEN_BRAND_AREA_PAGE:
                return "open_brand_area_page";
            case OPEN_MULTI_BIND_PAGE:
                return "open_multi_bind_page";
            case OPEN_MULTI_MANAGE_PAGE:
                return "open_multi_manage_page";
            case OPEN_NORMAL_PLAYER_PAGE:
                return "open_normal_player_page";

            case OPEN_NORMAL_NEWS_PAGE:
                return "open_normal_news_page";
            case OPEN_NORMAL_PAGE_EDUCATION:
                return "open_normal_page_education";
            case OPEN_CAROUSEL_RECORD_PAGE:
                return "open_carousel_record_page";
            // No constant currently reaches this branch: every constant except INVALID has a case,
            // and INVALID returns earlier. A new constant left out of the switch would land here
            // and get an empty name.
            default:
                return "";
        }
    }

}
