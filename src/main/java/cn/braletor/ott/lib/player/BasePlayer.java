/*
 * Provides the base player view: a CRelativeLayout in which every method is a no-op default except
 * the videoType accessors. Void methods do nothing, getFreetime returns 0, both key handlers
 * return false, and the three Tea getters return null. BasePlayerActivity holds its LivePlayer or
 * NormalPlayer in a BasePlayer field and calls these methods through it. Besides the static
 * isDetailForShopping flag, videoType is the only state kept at this level.
 */
package cn.braletor.ott.lib.player;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;

import cn.braletor.ott.bean.DetailChildBean;
import cn.braletor.ott.lib.wigdets.CImageView;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTextView;

import java.util.List;

public class BasePlayer extends CRelativeLayout {

    public BasePlayer(Context context) {
        super(context);
    }

    public BasePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null until setVideoType is called; no other method here reads it.
     */
    private String videoType;    //视频类型

    public void initPlayer(BasePlayerPage playerPage) {
    }

    public void onActivityDestroy() {
    }

    public void initFreeTimeLay(boolean isVip, long freeTime, long freeAllTime) {
    }

    public void initFreeTimeLay(boolean isVip, long freeTime) {
    }

    public void popPreView(boolean flag) {
    }

    public void popLayout() {
    }

    public void hiddenLayout() {
    }

    public void hiddenDelay() {
    }

    public void maxPlayer(boolean flag, ViewGroup mVideoLay) {
    }

    public void setPlayTitle(String title) {
    }

    public void setPlayDataSource(String filePath, long allTime) {
    }

    /**
     * Always 0 at this level, so a caller sees no free time.
     */
    public long getFreetime() {
        return 0;
    }

    /**
     * Replaces View.onKeyDown without calling super; returning false reports the key as not
     * handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Same as onKeyDown: View's default handling is skipped and false is returned.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onTimeNetReceive(Context context, Intent intent) {

    }

    public void removePlayer() {

    }

    /**
     * Null at this level, so callers must check before using the result.
     */
    public CRelativeLayout getTeaLay() {
        return null;
    }

    public CTextView getTeaText() {
        return null;
    }

    public CImageView getTeaImg() {
        return null;
    }

    /**
     * 修改bottomMsg样式
     */
    public void setBottomMsgStyle(int type) {

    }

    /**
     * Static, so one value is shared by every player instance in the process rather than held per
     * view.
     */
    public static boolean isDetailForShopping = false;

    public void initEpisode(List<DetailChildBean> beans) {
    }

    public void setEpisodeSelect(long eid) {
    }

    public void setCollect(boolean status) {
    }

    public void setMenu(boolean isMenu, int position, int count) {

    }

    /**
     * 设置播放器类型
     */
    public void setPlayerType(int playerType) {

    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setVideoDecode(int decodeType) {

    }

    public void setVideoScreen(int screenType) {

    }

    /**
     * 停止播放器seekBar的拖动
     */
    public void stopSeekBar() {

    }

    public void stopTeaAdv() {

    }

    public void setVcaVideoId(boolean isCompelete, String videoId) {

    }
}
