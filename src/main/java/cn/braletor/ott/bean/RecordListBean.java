/*
 * Adds a local flag and a list of collected records on top of ListBean's fields. Both fields start
 * null.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

public class RecordListBean extends ListBean implements Serializable {

    private String localFlag;
    private List<RecordBean> videoCollectList;//收藏的内容

    public String getLocalFlag() {
        return localFlag;
    }

    public void setLocalFlag(String localFlag) {
        this.localFlag = localFlag;
    }

    /**
     * Returns the same list the setter stored, with no copy, so changes made by a caller show in
     * this bean.
     */
    public List<RecordBean> getVideoCollectList() {
        return videoCollectList;
    }

    public void setVideoCollectList(List<RecordBean> videoCollectList) {
        this.videoCollectList = videoCollectList;
    }

}
