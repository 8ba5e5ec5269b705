/*
 * Holds one page of programme search results in SearchList, with the counters CurNum and TotalNum
 * and the header fields Protover, Status and TID, shaped like SearchPersonBean but listing
 * ProgrameItemBean entries. Accessors store and return values unchanged.
 */
package cn.evvidor.ott.bean;

import java.util.List;

public class SearchResultBean {

    private int CurNum;

    private int Protover;

    private int Status;

    private long TID;

    /**
     * TotalNum is kept apart from CurNum and the list; no code here derives one from another, e.g.
     * a list of 10 items may sit beside any TotalNum.
     */
    private int TotalNum;

    /**
     * Null until setSearchList is called; the getter returns the same reference that was set, not
     * a copy.
     */
    private List<ProgrameItemBean> SearchList;

    public int getCurNum() {
        return CurNum;
    }

    public void setCurNum(int curNum) {
        CurNum = curNum;
    }

    public int getProtover() {
        return Protover;
    }

    public void setProtover(int protover) {
        Protover = protover;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public long getTID() {
        return TID;
    }

    public void setTID(long tID) {
        TID = tID;
    }

    public int getTotalNum() {
        return TotalNum;
    }

    public void setTotalNum(int totalNum) {
        TotalNum = totalNum;
    }

    public List<ProgrameItemBean> getSearchList() {
        return SearchList;
    }

    public void setSearchList(List<ProgrameItemBean> searchList) {
        SearchList = searchList;
    }
}
