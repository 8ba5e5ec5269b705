/*
 * Extends ListBean with a list of RecordBean entries held under videoCollectList and a string flag
 * marking locally stored favourites; inherited members come from ListBean.
 */
package cn.evvidor.ott.bean;

import java.util.List;

public class RecordListBean extends ListBean {
    /**
     * Null until setVideoCollectList runs; the getter hands back the stored reference, not a copy.
     */
    private List<RecordBean> videoCollectList;
    // 本地收藏标识
    private String localFlag;

    public String getLocalFlag() {
        return localFlag;
    }

    public void setLocalFlag(String localFlag) {
        this.localFlag = localFlag;
    }

    public List<RecordBean> getVideoCollectList() {
        return videoCollectList;
    }

    public void setVideoCollectList(List<RecordBean> videoCollectList) {
        this.videoCollectList = videoCollectList;
    }

}
