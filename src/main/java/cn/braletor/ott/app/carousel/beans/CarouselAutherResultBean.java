/*
 * Mutable holder for the answer of a carousel product check, filled through its setters. Because
 * resultCode is a String, callers must compare it as text (for example "3", not the int 3).
 */
package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of a carousel product check: resultCode 3 (single channel bought) or 5 with the bought ids.
 */
public class CarouselAutherResultBean implements Serializable {

    private String resultCode;
    private String msg;
    /**
     * Stays null when the answer carries no list, so callers must check for null before they
     * iterate over the bought ids.
     */
    private List<Long> dataList;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Long> getDataList() {
        return dataList;
    }

    public void setDataList(List<Long> dataList) {
        this.dataList = dataList;
    }
}
