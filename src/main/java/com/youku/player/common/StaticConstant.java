package com.youku.player.common;

/**
 * 播放器内用到的常量
 * 
 */

public class StaticConstant {
    /**
     * 网络类型
     */
    public static class NetType {

        /**
         * 缓存
         */
        public static final String LOCAL = "local";

        /**
         * 在线
         */
        public static final String NET = "net";
    }

    /**
     * 播放错误code
     */
    public static class PlayCode {

        /**
         * 正常正常，播放成功
         */
        public static final String PLAYCODE_SUCCESS = "200";

        /**
         * 加载vid状态，_用户退出
         */
        public static final String PLAYCODE_VIDEO_REQUESTING_USER_EXIT = "-998";

        /**
         * 视频加载时候_用户退出
         */
        public static final String PLAYCODE_VIDEO_LOADING_USER_EXIT = "-997";

        /**
         * 广告正在播放的用户退出
         */
        public static final String PLAYCODE_AD_PLAYING_EXIT = "-995";

        /**
         * 因为网络问题，播放错误，请退出后重新进入
         */
        public static final String PLAYCODE_ERROR_LOADING_OR_OPEN = "-996";

    }

}
