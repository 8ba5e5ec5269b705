/*
 * Declares the playback events a player reports: load failure, preparation, progress, start,
 * pause, stop, completion, buffering, network changes and errors.
 */
package cn.braletor.ott.lib.player;

public interface PlayerCallBack {

    void loadFail();

    void isprepared() ;

    void currUpdate(int currTime);

    void start() ;

    void pause() ;

    void stop() ;

    void completion() ;

    void ffStart();

    void netchange(int status);

    void bufStart();

    void bufEnd();

    void bufUpdate(int status);

    void error(int arg1,int arg2,String curl);
}
