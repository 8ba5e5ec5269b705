/*
 * Holds only string constants used as broadcast intent actions. A sender and its receiver must use
 * the same string, so changing a value here breaks that link for any side that does not read it
 * from this class.
 */
package cn.evvidor.ott.config;

/**
 * Broadcast actions that the player pages send to the detail page (and the label page to the
 * detail page) to ask it for a play url, to save a play record or a collection, to check the
 * play authority, to report a play log, to play a related video, to show the WeiXin code or to
 * reload the detail.
 */
public class Constant {

    /**
     * Each action starts with the package name, which keeps it apart from other apps' broadcasts
     * of similar names.
     */
    public static final String requestPlayUrlAction = "cn.evvidor.ott.action.REQUEST_PLAY_URL";
    public static final String requestPlayRecordAction = "cn.evvidor.ott.action.REQUEST_PLAY_RECORD";
    public static final String requestPlayCollectAction = "cn.evvidor.ott.action.REQUEST_PLAY_COLLECT";
    public static final String requestPlayAuthenAction = "cn.evvidor.ott.action.REQUEST_PLAY_AUTHEN";
    public static final String requestPlayLogAction = "cn.evvidor.ott.action.REQUEST_PLAY_LOG";
    public static final String requestPlayRelayVideoAction = "cn.evvidor.ott.action.REQUEST_PLAY_RELAY_VIDEO";
    public static final String requestPlayWeiXinCodeAction = "cn.evvidor.ott.action.REQUEST_PLAY_WEIXIN_CODE";
    public static final String requestUpdateDetailAction = "cn.evvidor.ott.action.REQUEST_UPDATE_DETAIL";
}
