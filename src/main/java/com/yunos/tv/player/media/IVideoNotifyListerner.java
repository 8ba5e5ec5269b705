/*
 * Callbacks for a video's state changes, completed seeks, playback end and definition switches.
 */
package com.yunos.tv.player.media;

public interface IVideoNotifyListerner {
	/** 播放器状态变化 */
	void onVideoStateChange(int currentPlayState);

	/** seek完成 */
	void onSeekComplete();
    
    /**播放结束*/
    void onVideoStop();
    
    /**码流切换*/
    void onDefinitionChange(boolean promptChange, int definition);
}
