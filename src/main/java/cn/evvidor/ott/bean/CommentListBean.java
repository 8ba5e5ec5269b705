/*
 * Adds an essenceCmtList of CommentBean entries to the inherited ListBean fields; the list is null
 * until set.
 */
package cn.evvidor.ott.bean;

import java.util.List;

public class CommentListBean extends ListBean{
    private List<CommentBean> essenceCmtList;

    public List<CommentBean> getEssenceCmtList() {
        return essenceCmtList;
    }

    public void setEssenceCmtList(List<CommentBean> essenceCmtList) {
        this.essenceCmtList = essenceCmtList;
    }
}
