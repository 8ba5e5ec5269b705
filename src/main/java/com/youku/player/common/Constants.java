/*
 * Shared constants for the player SDK: advert and video request formats, result and message codes,
 * intent action and extra keys, video source kinds, device capability levels, domain types and ad
 * event names. There is no logic here. Every member is static, and SUB_PARTNER is the only field
 * that is not final.
 */
package com.youku.player.common;

public class Constants {

    /** 广告相关 */
    public static final String PLAYER_SDK_PPID = "YOUR_PLAYER_SDK_PPID";
    public static final String PLAYER_ADVERT_REQUEST_FORMAT_FLV = "flv";
    public static final String PLAYER_ADVERT_REQUEST_FORMAT_M3U8 = "m3u8";

    /**
     * Codec selectors are strings here, but their digits equal the int DEVICE_SUPPORT_DECODER_TYPE
     * values for the same codec.
     */
    public static final String PLAYER_VIDEO_REQUEST_FORMAT_H264 = "0";
    public static final String PLAYER_VIDEO_REQUEST_FORMAT_H265 = "1";

    /**
     * Starts as the empty string. Because it is not final, one assignment changes the value that
     * every later reader sees.
     */
    public static String SUB_PARTNER = "";

    public static final int SDK_VERSION_CODE = 1;

    public static final int MSG_UNKNOWN_ERROR = 0;
    public static final int MSG_FROMSERVER = 0;
    /**
     * MSG_FROMSERVER 0 and MSG_FROMCACHE 1 name the data source. Network, parse and security
     * failures are -1, -2 and -3.
     */
    public static final int MSG_FROMCACHE = 1;
    public static final int MSG_NETWORK_ERROR = -1;
    public static final int MSG_PARSE_ERROR = -2;
    public static final int MSG_SECURITY_ERROR = -3;
    public static final int MSG_WHAT_SUCCESS = 10086;
    public static final int MSG_WHAT_FAILED = 10010;

    /**
     * Senders and receivers must use these exact key strings, since a mismatched key just reads
     * back as a missing extra.
     */
    public static final String ACTION_PLAY = "com.youku.player.intent.action.PLAY";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_ITEM_LIST = "extra_item_list";
    public static final String EXTRA_START_POSITION = "extra_start_position";
    public static final String EXTRA_POSTER = "extra_poster";
    public static final String EXTRA_SUMMARY = "extra_summary";
    public static final String EXTRA_URI = "extra_uri";
    public static final String EXTRA_VIDEO_VR = "extra_is_vr";
    public static final String EXTRA_VIDEO_4K = "extra_is_4k";
    public static final String EXTRA_ID = "extra_id";
    public static final String EXTRA_SID = "extra_sid";
    public static final String EXTRA_VID = "extra_vid";
    public static final String EXTRA_TVID = "extra_tvid";
    public static final String EXTRA_BUNDLE = "extra_bundle";
    public static final String EXTRA_SUB_PARTNER = "extra_sub_partner";
    public static final String EXTRA_VIDEO_SOURCE = "extra_user_source";
    public static final String PLAY_DATA_TYPE_YOUKU = "youku";
    public static final String PLAY_DATA_TYPE_TUDOU = "tudou";

    /**
     * Video source kinds run from 0 to 3, with VIDEO_TYPE_INVALID at -1, outside that range.
     */
    public static final int VIDEO_TYPE_YOUKU = 0;
    public static final int VIDEO_TYPE_LIVE = 1;
    public static final int VIDEO_TYPE_URI = 2;
    public static final int VIDEO_TYPE_LIST = 3;
    public static final int VIDEO_TYPE_INVALID = -1;

    public static final String EXTRA_TASK_ID = "extra_task_id";

    /**
     * 服务器返回请求播放错误码
     */
    public static final int PLAY_REQUEST_ERROR_DEFAULT = -1;

    public static final String EXTRA_BUNDLE_OAD_ADVERT_URL = "oad_advert_url";

    /**
     * Each capability group counts up from 0 and reuses the same numbers, so a value means
     * something only within its own group.
     */
    public static final int DEVICE_SUPPORT_M3U8_TYPE_V2 = 0;
    public static final int DEVICE_SUPPORT_M3U8_TYPE_V3 = 1;


    public static final int DEVICE_SUPPORT_DECODER_TYPE_H264 = 0;
    public static final int DEVICE_SUPPORT_DECODER_TYPE_H265 = 1;


    /**
     * Definition levels rise one step at a time, from 0 for FLVHD to 4 for 4K.
     */
    public static final int DEVICE_SUPPORT_DEFINITION_TYPE_FLVHD = 0;
    public static final int DEVICE_SUPPORT_DEFINITION_TYPE_HD = 1;
    public static final int DEVICE_SUPPORT_DEFINITION_TYPE_HD2 = 2;
    public static final int DEVICE_SUPPORT_DEFINITION_TYPE_HD3 = 3;
    public static final int DEVICE_SUPPORT_DEFINITION_TYPE_4K = 4;

    public static final int DEVICE_SUPPORT_P2P_TYPE_CLOSE = 0;
    public static final int DEVICE_SUPPORT_P2P_TYPE_OPEN = 1;


    /**
     * Domain types start at 1, so a default int of 0 matches none of them.
     */
    public static class DOMAIN_TYPE {
        public static final int DOMAIN_TYPE_YOUKU = 1;
        public static final int DOMAIN_TYPE_CIBN = 2;
        public static final int DOMAIN_TYPE_HUASHU = 3;
    }

    /**
     * Ad event names share the yk_player_event_ad_ prefix.
     */
    public static final String YK_PLAYER_EVENT_AD_IS_VIP = "yk_player_event_ad_is_vip";
    public static final String YK_PLAYER_EVENT_AD_PRE_PLAY = "yk_player_event_ad_pre_play";
    public static final String YK_PLAYER_EVENT_AD_MID_PLAY = "yk_player_event_ad_mid_play";
    public static final String YK_PLAYER_EVENT_AD_PAUSE_PLAY = "yk_player_event_ad_pause_play";
    public static final String YK_PLAYER_EVENT_AD_DETAIL = "yk_player_event_ad_detail";
    public static final String YK_PLAYER_EVENT_AD_PAUSE_DETAIL = "yk_player_event_ad_pause_detail";
    public static final String YK_PLAYER_EVENT_AD_PAUSE_CLOSE = "yk_player_event_ad_pause_close";
}
