package com.yunos.tv.player;

public final class R {

    public final static class string {
        public final static int app_name =  2131230755;
        public final static int ups_vip_device_limited;

        static {
            ups_vip_device_limited = ups_vip_device_limited_sdk_tpp();
        }

        private static int ups_vip_device_limited_sdk_tpp() {
            return 2131230825;
        }
    }

    public final static class layout {
        public final static int error_detect_activity_main;
        public final static int xadsdk_layout_plugin_corner = 2130968897;
        public final static int xadsdk_layout_plugin_float = 2130968898;
        public final static int xadsdk_layout_plugin_scene = 2130968899;
        public final static int xadsdk_layout_plugin_test = 2130968900;

        static {
            error_detect_activity_main = error_detect_activity_main_sdk_tpp();
        }

        private static int error_detect_activity_main_sdk_tpp() {
            return 2130968691;
        }
    }

    public final static class integer {

        public final static int video_view_ad_tag_type;
        public final static int key_event_tag_id;


        static {
            video_view_ad_tag_type = video_view_ad_tag_type_sdk_tpp();
            key_event_tag_id = key_event_tag_id_sdk_tpp();
        }

        private static int video_view_ad_tag_type_sdk_tpp() {
            return 2131623941;
        }

        private static int key_event_tag_id_sdk_tpp() {
            return 2131623939;
        }
    }

    public final static class id {


        public final static int m3u8 = 2131559002;
        public final static int textView = 2131558929;
        public final static int activity_main = 2131558999;
        public final static int textView2 = 2131559005;

        public final static int textView3 = 2131559008;

        public final static int user_check;
        public final static int m3u8_progress;
        public final static int cdn_progress;
        public final static int download_progress;
        public final static int ping_detail;
        public final static int user_progress;
        public final static int m3u8_check;
        public final static int cdn_check;
        public final static int speed_check;
        public final static int content_qr;
        public final static int adLayout = 2131559626;
        public final static int adRenderView = 2131559625;

        public final static int adImg = 2131559624;


        static {
            user_check = user_check_sdk_tpp();
            m3u8_progress = m3u8_progress_sdk_tpp();
            cdn_progress = cdn_progress_sdk_tpp();
            download_progress = download_progress_sdk_tpp();
            ping_detail = ping_detail_sdk_tpp();
            user_progress = user_progress_sdk_tpp();
            m3u8_check = m3u8_check_sdk_tpp();
            cdn_check = cdn_check_sdk_tpp();
            speed_check = speed_check_sdk_tpp();
            content_qr = content_qr_sdk_tpp();
        }

        private static int user_check_sdk_tpp() {
            return 2131559001;
        }

        private static int cdn_check_sdk_tpp() {
            return 2131559007;
        }

        private static int content_qr_sdk_tpp() {
            return 2131559012;
        }

        private static int speed_check_sdk_tpp() {
            return 2131559010;
        }

        private static int download_progress_sdk_tpp() {
            return 2131559009;
        }

        private static int m3u8_progress_sdk_tpp() {
            return 2131559003;
        }

        private static int ping_detail_sdk_tpp() {
            return 2131559011;
        }

        private static int cdn_progress_sdk_tpp() {
            return 2131559006;
        }

        private static int user_progress_sdk_tpp() {
            return 2131559000;
        }

        private static int m3u8_check_sdk_tpp() {
            return 2131559004;
        }
    }

    public final static class drawable {

        public final static int adsdk_none_drawable = 2130837595;
        public final static int yw_1222_huashu = 2130838330;
        public final static int yw_1222_cibn = 2130838328;
        public final static int yw_1222_0335_mwua = 2130838327;
        public final static int yw_1222_ottsdk = 2130838332;
        public final static int yw_1222_huashu_3rd = 2130838331;
        public final static int yw_1222_cibn_3rd = 2130838329;
    }

    public final static class dimen {

        public final static int pause_ad_height;
        public final static int pause_ad_width;


        static {
            pause_ad_height = pause_ad_height_sdk_tpp();
            pause_ad_width = pause_ad_width_sdk_tpp();
        }

        private static int pause_ad_height_sdk_tpp() {
            return 2131167078;
        }

        private static int pause_ad_width_sdk_tpp() {
            return 2131167079;
        }
    }

    public final static class color {

        public final static int opt_10 = 2131427596;
        public final static int opt_20 = 2131427598;
        public final static int tui_text_color_opt25_black = 2131427722;
        public final static int black = 2131427360;
        public static final int color_black_70 = 2131427404;

        public static final int color_black_20 = 2131427400;

        public static final int color_black_40 = 2131427401;

        public static final int color_black_50 = 2131427402;
        public static final int color_black_90 = 2131427406;
        public static final int color_black_80 = 2131427405;
        public static final int color_black_60 = 2131427403;
        public final static int white = 2131427753;
        public final static int color_transparent = 2131427415;
        public final static int opt_60 = 2131427600;
        public final static int dialog_danmu_warn_bg_color = 2131427435;
        public final static int text_color_opt25_black = 2131427693;
        public final static int color_continue_buy_btn = 2131427407;
        public final static int opt_80 = 2131427601;
        public final static int opt_10_black = 2131427597;
        public final static int color_scrollbar = 2131427414;
        public final static int color_white_60 = 2131427416;
    }

    public final static class array {

        public final static int restrict_pre_ads_box_model;
        public final static int video_enhance = 2131492879;

        static {
            restrict_pre_ads_box_model = restrict_pre_ads_box_model_sdk_tpp();
        }

        private static int restrict_pre_ads_box_model_sdk_tpp() {
            return 2131492876;
        }
    }
}
