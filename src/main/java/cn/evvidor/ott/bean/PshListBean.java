/*
 * Wraps a list of PshBean people together with a separate CurNum count.
 */
package cn.evvidor.ott.bean;

import java.util.ArrayList;
import java.util.List;

public class PshListBean {

    private int CurNum =0;
    /**
     * The list starts empty rather than null, so it can be iterated before any setter call;
     * setRelatedPersonList swaps in the caller's reference, which may be null, and CurNum is not
     * kept in step with its size.
     */
    private List<PshBean> RelatedPersonList =  new ArrayList<PshBean>();

    public int getCurNum() {
        return CurNum;
    }

    public void setCurNum(int curNum) {
        CurNum = curNum;
    }

    public List<PshBean> getRelatedPersonList() {
        return RelatedPersonList;

    }

    public void setRelatedPersonList(List<PshBean> relatedPersonList) {
        RelatedPersonList = relatedPersonList;
    }
}
