/*
 * Carries a result code and three int paging counters. None of the counters is validated, and any
 * counter that is never set reads as 0.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * Paging part of list answers.
 */
public class ListBean implements Serializable {
    private String code;
    /**
     * The counters are independent fields. Nothing here keeps startIndex plus curNum within
     * totalNum, so a caller paging through results must check that bound itself.
     */
    private int totalNum;
    private int startIndex;
    private int curNum;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getCurNum() {
        return curNum;
    }

    public void setCurNum(int curNum) {
        this.curNum = curNum;
    }

}
