/*
 * Enumerates the navigation, detail, playback and settings actions, and converts each one to a
 * text name and back. getActionName turns a constant into its name through a long if-else chain.
 * createAction goes the other way by scanning values() and comparing each constant's name with the
 * input, ignoring case. INVALID is the fallback in both directions: it maps to an empty name, and
 * createAction returns it for empty or unmatched input. The two methods keep no state, and
 * createAction depends on getActionName having a branch for every constant it should be able to
 * return.
 */
package cn.evvidor.ott.bean;

import android.text.TextUtils;

import cn.evvidor.ott.utils.Lg;

public enum Action
{
    OPEN_NORMAL_HOME_PAGE,      			 //打开一般首页
    OPEN_NORMAL_LIST_PAGE,      			 //打开普通列表
    OPEN_LIVE_LIST_PAGE,        			 //打开直播
    OPEN_RANK_LIST_PAGE,        			 //打开热度排行
    OPEN_TOPIC_LIST_PAGE,       			 //打开全部话题
    OPEN_ALLTOPIC_LIST_PAGE,       		 //打开全部话题...
    OPEN_PERSON_LIST_PAGE,            //打开人物
    OPEN_PLAYHISTORY_LIST_PAGE,       //打开播放历史
    OPEN_MYCOLLECTION_LIST_PAGE,       //打开我的收藏
    OPEN_MESSAGE_LIST_PAGE,            //打开消息列表
    OPEN_BOOK_LIST_PAGE,               //打开预约提醒
    OPEN_EXPENSESRECORD_LIST_PAGE,       //打开消费记录
    OPEN_LABEL_LIST_PAGE,       //打开标签列表
    OPEN_SEARCH_LIST_PAGE,      //打开搜索
    OPEN_VIPZONE_LIST_PAGE,     //打开VIP专区
    
    OPEN_NORMAL_DETAIL_PAGE,    	 //打开常规详情
    OPEN_MOVIE_DETAIL_PAGE,     	 //打开电影详情
    OPEN_TV_DETAIL_PAGE,        	 //打开电视剧详情
    OPEN_VARIETY_DETAIL_PAGE,   	 //打开综艺详情
    
    OPEN_CHAN_DETAIL_PAGE,   		 //打开CHAN详情
    OPEN_LIVE_DETAIL_PAGE,			 //打开直播详情
    OPEN_PERSON_DETAIL_PAGE,		 //打开人物信息详情
    OPEN_TAG_DETAIL,				 //打开标签详情
    
    OPEN_NORMAL_DEMAND_PLAYER,  	 //播放点播
    OPEN_YOUKU_DEMAND_PLAYER,   	 //播放优酷点播
    OPEN_NORMAL_CAROUSEL_PLAYER,	 //播放轮播
    OPEN_NORMAL_LIVE_PLAYER,    	 //播放iTV直播
    OPEN_STARSCHINA_LIVE_PLAYER,	 //播放华视微点直播
    OPEN_NORMAL_FM_PLAYER,      	 //播放fm音频

    OPEN_USER_CENTER_PAGE,        //打开用户中心
    OPEN_USER_LOGIN_PAGE,      //打开用户登陆
    OPEN_USER_ORDER_PAGE,      //打开用户订购
    OPEN_USER_PAY_PAGE,      //打开用户插卡插码
    OPEN_USER_INFO_PAGE,      //打开用户个人信息
    OPEN_NORMAL_MAIN_SETTING,   //打开设置
    OPEN_NORMAL_GENERAL_SETTING,   //打开通用设置
    OPEN_NORMAL_PLAY_SETTING,   //打开播放设置
    OPEN_NORMAL_ABOUTUS_SETTING,   //打开关于我们
    OPEN_NORMAL_FEEDBACK_SETTING,   //打开我要反馈
    OPEN_NORMAL_THEME_SETTING,   //打开主题切换
    OPEN_NORMAL_UPGRADE_SETTING,   //打开软件升级
    OPEN_NORMAL_APPDOWNLOAD_SETTING,   //打开二维码下载
    
    
    OPEN_SYSTEM_NETWORK_SETTING,   //打开网络设置
    OPEN_SYSTEM_DISPLAY_SETTING, //打开屏幕显示设置
    OPEN_SYSTEM_ABOUTUS_SETTING, //打开关于我们设置
    OPEN_SYSTEM_INSTALLED_APP,  //打开已安装应用界面
    
    OPEN_TAG_RECORD_PAGE,   //标签记录

    /**
     * Returned by createAction for null, empty or unknown names, and mapped to an empty name by
     * getActionName; because empty input returns early, a lookup never matches it by name.
     */
    INVALID;            //无效位，此项必须放在最后

    /**
     * Tag string passed to Lg.e together with the empty-name message in createAction.
     */
    private static final String TAG = "Action";
    /**
     * 通过动作名创建一个动作
     * @param actionName -- the name of action
     * @return the certain action; if actionName is empty or matches no action, return invalid action.
     */
    public static Action createAction(String actionName) {

        // TextUtils.isEmpty is true for both null and "", so neither value reaches the loop and
        // both return INVALID.
        if(TextUtils.isEmpty(actionName)) {
            Lg.e(TAG, "action name is invalid.");
            return INVALID;
        }

        // Linear scan in declaration order. Each constant's name is rebuilt by walking
        // getActionName's chain, so one lookup can cost up to one chain walk per constant. A
        // constant with no branch in that chain gets "" and can never be matched.
        Action[] actions = Action.values();
        for (Action tmp : actions) {
            // The match ignores case, so "OPEN_MOVIE_DETAIL_PAGE" and "open_movie_detail_page"
            // both return OPEN_MOVIE_DETAIL_PAGE. Mixed-case names such as
            // "open_allTopic_list_page" also match any casing. Each name is distinct, so at most
            // one constant can match, and the first match is returned.
            if (getActionName(tmp).equalsIgnoreCase(actionName)) {
                return tmp;
            }
        }

        // Reached for any non-empty string that no name matches, for example "open_unknown_page".
        return INVALID;
    }

    /**
     * 获取动作的名称
     * @param action -- the certain action
     * @return return the name of action
     */
    public static String getActionName(Action action) {
        // Starts empty so that null, INVALID and any constant without a branch below all yield "".
        // A newly added constant therefore needs its own branch here, or createAction can never
        // return it.
        String actionName = "";

        // null and INVALID return at once, before any of the comparisons below.
        if (null == action || Action.INVALID == action) {
            return actionName;
        } else if (Action.OPEN_NORMAL_HOME_PAGE == action) {
            // Each name is the constant's identifier in lower case, except for camel-case parts in
            // two names. Each branch tests exactly one constant, so the order of the branches does
            // not change any result.
            actionName = "open_normal_home_page";
        } else if (Action.OPEN_NORMAL_LIST_PAGE == action) {
            actionName = "open_normal_list_page";
        } else if (Action.OPEN_LIVE_LIST_PAGE == action) {
            actionName = "open_live_list_page";
        } else if (Action.OPEN_RANK_LIST_PAGE == action) {
            actionName = "open_rank_list_page";
        } else if (Action.OPEN_TOPIC_LIST_PAGE == action) {
            actionName = "open_topic_list_page";
        } else if (Action.OPEN_ALLTOPIC_LIST_PAGE == action) {
            // Contains an upper-case T. createAction still matches it in any casing, but code
            // comparing this name with equals must use this exact casing.
            actionName = "open_allTopic_list_page";
        } else if (Action.OPEN_PERSON_LIST_PAGE == action) {
            actionName = "open_person_list_page";
        } else if (Action.OPEN_PLAYHISTORY_LIST_PAGE == action) {
            actionName = "open_playhistory_list_page";
        } else if (Action.OPEN_MYCOLLECTION_LIST_PAGE == action) {
            actionName = "open_mycollection_list_page";
        }else if (Action.OPEN_MESSAGE_LIST_PAGE == action) {
            actionName = "open_message_list_page";
        }else if (Action.OPEN_BOOK_LIST_PAGE == action) {
            actionName = "open_book_list_page";
        }else if (Action.OPEN_EXPENSESRECORD_LIST_PAGE == action) {
            // Contains an upper-case R. As with open_allTopic_list_page, only case-insensitive
            // comparisons accept other casings.
            actionName = "open_expensesRecord_list_page";
        }else if (Action.OPEN_LABEL_LIST_PAGE == action) {
			actionName = "open_label_list_page";
        } else if (Action.OPEN_SEARCH_LIST_PAGE == action) {
            actionName = "open_search_list_page";
        } else if (Action.OPEN_VIPZONE_LIST_PAGE == action) {
            actionName = "open_vipzone_list_page";
        } else if (Action.OPEN_NORMAL_DETAIL_PAGE == action) {
            actionName = "open_normal_detail_page";
        } else if (Action.OPEN_MOVIE_DETAIL_PAGE == action) {
            actionName = "open_movie_detail_page";
        } else if (Action.OPEN_TV_DETAIL_PAGE == action) {
            actionName = "open_tv_detail_page";
        } else if (Action.OPEN_VARIETY_DETAIL_PAGE == action) {
            actionName = "open_variety_detail_page";
        } else if (Action.OPEN_CHAN_DETAIL_PAGE == action) {
            actionName = "open_chan_detail_page";
        } else if (Action.OPEN_LIVE_DETAIL_PAGE == action) {
            actionName = "open_live_detail_page";
        } else if (Action.OPEN_PERSON_DETAIL_PAGE == action) {
            actionName = "open_person_detail_page";
        } else if (Action.OPEN_TAG_DETAIL == action) {
            actionName = "open_tag_detail";
        } else if (Action.OPEN_NORMAL_DEMAND_PLAYER == action) {
            actionName = "open_normal_demand_player";
        } else if (Action.OPEN_NORMAL_CAROUSEL_PLAYER == action) {
            actionName = "open_normal_carousel_player";
        } else if (Action.OPEN_NORMAL_LIVE_PLAYER == action) {
            actionName = "open_normal_live_player";
        } else if (Action.OPEN_STARSCHINA_LIVE_PLAYER == action) {
            actionName = "open_starschina_live_player";
        } else if (Action.OPEN_NORMAL_FM_PLAYER == action) {
            actionName = "open_normal_fm_player";
        } else if (Action.OPEN_YOUKU_DEMAND_PLAYER == action) {
            // Comes after the FM branch, out of enum order; since every branch tests a single
            // constant, this has no effect.
            actionName = "open_youku_demand_player";
        } else if(Action.OPEN_USER_CENTER_PAGE == action) {
            actionName = "open_user_center_page";
        } else if(Action.OPEN_USER_LOGIN_PAGE == action) {
            actionName = "open_user_login_page";
        } else if(Action.OPEN_USER_INFO_PAGE == action) {
            actionName = "open_user_info_page";
        } else if(Action.OPEN_USER_PAY_PAGE == action) {
            actionName = "open_user_pay_page";
        }  else if(Action.OPEN_USER_ORDER_PAGE == action) {
            actionName = "open_user_order_page";
        } else if (Action.OPEN_NORMAL_GENERAL_SETTING == action) {
            actionName = "open_normal_general_setting";
        } else if (Action.OPEN_NORMAL_PLAY_SETTING == action) {
            actionName = "open_normal_play_setting";
        } else if (Action.OPEN_NORMAL_APPDOWNLOAD_SETTING == action) {
            actionName = "open_normal_appdownload_setting";
        } else if (Action.OPEN_NORMAL_ABOUTUS_SETTING == action) {
            actionName = "open_normal_aboutus_setting";
        } else if (Action.OPEN_NORMAL_FEEDBACK_SETTING == action) {
            actionName = "open_normal_feedback_setting";
        } else if (Action.OPEN_NORMAL_THEME_SETTING == action) {
            actionName = "open_normal_theme_setting";
        } else if (Action.OPEN_NORMAL_UPGRADE_SETTING == action) {
            actionName = "open_normal_upgrade_setting";
        } else if (Action.OPEN_SYSTEM_NETWORK_SETTING == action) {
            actionName = "open_system_network_setting";
        } else if (Action.OPEN_SYSTEM_DISPLAY_SETTING == action) {
            actionName = "open_system_display_setting";
        } else if (Action.OPEN_SYSTEM_ABOUTUS_SETTING == action) {
            actionName = "open_system_aboutus_setting";
        } else if (Action.OPEN_SYSTEM_INSTALLED_APP == action) {
            actionName = "open_system_installed_app";
        } else if (Action.OPEN_NORMAL_MAIN_SETTING == action) {
            actionName = "open_normal_main_setting";
        } else if (Action.OPEN_TAG_RECORD_PAGE == action) {
            actionName = "open_tag_record_page";
        }
        // Non-empty for every constant except INVALID, since each of the others has a branch
        // above.
        return actionName;
    }
}
