/*
 * Static helpers that post events on the default EventBus for subscribers elsewhere to handle.
 * getDetailBean posts PlayToolEvent 0. getPlayUrl posts PlayToolEvent 1 carrying vid and sid.
 */
package cn.evvidor.ott.ui.player;

import cn.evvidor.ott.bean.DetailBeanEvent;
import cn.evvidor.ott.bean.PlayToolEvent;
import cn.evvidor.ott.bean.PlayUrlEvent;

import de.greenrobot.event.EventBus;

public class PlayUrlTool {

	//通知开始播放
	public static void postPlayUrl(String url){
		EventBus.getDefault().post(new PlayUrlEvent(url));
	}
	
	public static void postDetailBean(String url){
		EventBus.getDefault().post(new DetailBeanEvent(url));
	}
	
	//请求接口数据
	public static void getDetailBean(){
		EventBus.getDefault().post(new PlayToolEvent(0));
	}
	
	public static void getPlayUrl(long vid, int sid){
		PlayToolEvent event = new PlayToolEvent(1);
		event.setVid(vid);
		event.setSid(sid);
		EventBus.getDefault().post(event);
	}
}
