/*
 * Plays a stream whose URL is passed in directly, with no server lookup. onCreate reads the
 * display preferences and the inherited launch parameters, chooses the player and page, and hands
 * playUrl straight to the player. Each resume posts a close event for the detail screen on the
 * EventBus. serializeMessage fills a multi-screen message with the action name, an object type
 * derived from screenType and the URL before the superclass serializes it.
 */
package cn.braletor.ott.app.detail;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.evvidor.chan.R;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.bean.MultiScreenMsgBean;
import cn.braletor.ott.eventBean.TestBean;
import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.player.BasePlayer;
import cn.braletor.ott.lib.player.BasePlayerActivity;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;

import de.greenrobot.event.EventBus;

/**
 * 播放页
 *
 */
public class PlayerActivity extends BasePlayerActivity {

    private static final String TAG = "PlayerActivity";

    private Handler handler = new Handler();
    private String videoUrl = "http://cdn.video.example/view/f0b58d17ed84c6e2a6c6f1fa27954740";
    /**
     * Here screenType 1 selects switchPlayer(true). The same value is sent in multi-screen
     * messages.
     */
    private int screenType = 0, playMode = 0;
    private String title = "";

    private CRelativeLayout playerContent;
    private int videoSwitch;
    private int videoProportion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.getInstance().registerActivityClass(getClass());
        setContentView(R.layout.activity_player);
        playerContent = (CRelativeLayout) findViewById(R.id.player_content);
        videoSwitch = PrefsHelper.getInt2("SETTING_VIDEO_SWICH", 0);
        videoProportion = PrefsHelper.getInt2("SETTING_VIDEO_PROPORTION", 0);
        // The default URL is overwritten by playUrl, which may be null or empty.
        videoUrl = playUrl;

        // parseInt throws NumberFormatException on non-numeric launch text, and nothing here
        // catches it.
        if (!TextUtils.isEmpty(screenTypeText)) {
            screenType = Integer.parseInt(screenTypeText);
        }
        if (!TextUtils.isEmpty(titleText)) {
            title = titleText;
        }
        if (!TextUtils.isEmpty(playModeText)) {
            playMode = Integer.parseInt(playModeText);
        }

        // The static shopping flag is set before the player is created and attached.
        BasePlayer.isDetailForShopping = true;

        if (screenType == 1) {

            switchPlayer(true);

        } else {

            switchPlayer(false);

        }

        playerContent.addView(player);

        // playMode 1 forces page 3; otherwise the stored preference chooses the page.
        if (playMode == 1) {

            switchPlayerPage(3);
        } else {

            switchPlayerPage(videoSwitch);
        }

        player.maxPlayer(true, playerContent);
        player.setBottomMsgStyle(0);
        player.setMenu(true, videoProportion, videoSwitch);
        player.setPlayTitle(title);
        // The URL is passed to the player as is, even when it is null or empty.
        player.setPlayDataSource(videoUrl, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The event is posted on every resume, not just the first one.
        EventBus.getDefault().post("close_detail_msg");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (player.onKeyDown(keyCode, event))
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (player.onKeyUp(keyCode, event))
            return true;

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onEventMainThread(TestBean bean) {
        LogUtils2.logDebugWithDefaultTag("onEventMainThread-->msg:" + bean.getMsg());
    }

    @Override
    protected byte[] serializeMessage(MultiScreenMsgBean param) {

        // An empty action name falls back to the name of OPEN_NORMAL_PLAYER_PAGE and stays set for
        // later messages.
        if (TextUtils.isEmpty(actionName)) {
            actionName = Action.getActionName(Action.OPEN_NORMAL_PLAYER_PAGE);
        }

        param.setNickname(actionName);
        // screenType 0 gives object type 3 and any other value gives 4; for example, screenType 1
        // sends 4.
        param.setObjtype(screenType == 0 ? 3 : 4);
        param.setObjinfo(videoUrl);

        return super.serializeMessage(param);
    }

}
