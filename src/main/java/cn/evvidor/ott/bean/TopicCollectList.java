/*
 * Wraps a list of TopicCollectBean entries; the getter returns the very list the setter stored, or
 * null before any list is set.
 */
package cn.evvidor.ott.bean;

import java.util.List;

public class TopicCollectList {

	private List<TopicCollectBean> TopicCollectList;

	public List<TopicCollectBean> getTopicCollectList() {
		return TopicCollectList;
	}

	public void setTopicCollectList(List<TopicCollectBean> topicCollectList) {
		TopicCollectList = topicCollectList;
	}

}
