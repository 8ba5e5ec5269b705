/*
 * Contract through which a player page reports buffering, preparation, completion, failures and
 * start, pause and stop to its owner.
 */
package cn.evvidor.ott.ui.player.widgets.player;

public interface PlayerCallBack {
    void completion();

    void error(int what,int extra);

    void bufStart();

    void bufEnd();

    void bufUpdate(int percent);

    void isprepared();//视频准备完毕

    void start();

    void pause();

    void stop();

    void ffStart();

    void loadFail();
}
