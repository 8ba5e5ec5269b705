/*
 * Extends ListBean with two VideoBean lists, one of related videos and one of VIP videos; both are
 * null until set, and each getter returns the stored list reference.
 */
package cn.evvidor.ott.bean;

import cn.braletor.ott.bean.ListBean;

import java.util.List;

public class VideoListBean extends ListBean{
	
	
	private List<VideoBean> relatedVideoList;
	
	private List<VideoBean> VipVdeoList;
	

	public List<VideoBean> getRelatedVideoList() {
		return relatedVideoList;
	}

	public void setRelatedVideoList(List<VideoBean> relatedVideoList) {
		this.relatedVideoList = relatedVideoList;
	}

	public List<VideoBean> getVipVdeoList() {
		return VipVdeoList;
	}

	public void setVipVdeoList(List<VideoBean> vipVdeoList) {
		VipVdeoList = vipVdeoList;
	}

	
}
