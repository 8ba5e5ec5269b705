/*
 * Holds one page of person search results in SearchList, alongside the counters CurNum and
 * TotalNum and the header fields Protover, Status and TID. Every member is plain storage: numbers
 * default to 0 and the list stays null until setSearchList runs.
 */
package cn.evvidor.ott.bean;

import java.util.List;

public class SearchPersonBean {

    private int CurNum;

    private int Protover;

    private int Status;

    private long TID;

    /**
     * TotalNum and CurNum are independent ints; nothing here checks that CurNum is at most
     * TotalNum or matches the list size.
     */
    private int TotalNum;

    /**
     * The getter returns the stored list itself, so changes made through it alter this bean;
     * before any setter call it returns null, not an empty list.
     */
    private List<PersonBean> SearchList;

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

    public List<PersonBean> getSearchList() {
        return SearchList;
    }

    public void setSearchList(List<PersonBean> searchList) {
        SearchList = searchList;
    }
}
