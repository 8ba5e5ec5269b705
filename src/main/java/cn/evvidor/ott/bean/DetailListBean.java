/*
 * Extends ListBean with two extra properties, a localFlag string and a videoCollectList of
 * DetailBean entries. Both are null until set, and their setters only assign.
 */
package cn.evvidor.ott.bean;

import cn.braletor.ott.bean.DetailBean;
import cn.braletor.ott.bean.ListBean;

import java.util.List;

public class DetailListBean extends ListBean{
    private String localFlag;
    private List<DetailBean> videoCollectList;

    public String getLocalFlag() {
        return localFlag;
    }

    public void setLocalFlag(String localFlag) {
        this.localFlag = localFlag;
    }

    public List<DetailBean> getVideoCollectList() {
        return videoCollectList;
    }

    public void setVideoCollectList(List<DetailBean> videoCollectList) {
        this.videoCollectList = videoCollectList;
    }
}
