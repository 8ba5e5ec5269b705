/*
 * Plain container for the answer: a status code, a message and a list of DataBean entries that
 * each carry one view_id, none of them checked or defaulted.
 */
package cn.braletor.ott.lib.vca.bean;

import java.util.List;

/**
 * Answer of the VCA statistics server to an opened video: its view id.
 */
public class ResOpenVideo {
    /**
     * An unset code reads as 0, the int default.
     */
    private int code;
    private String msg;
    /**
     * May be null or empty, so readers must check it before taking an entry's view id.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The view.
     */
    public static class DataBean {
        private int view_id;

        public int getView_id() {
            return view_id;
        }

        public void setView_id(int view_id) {
            this.view_id = view_id;
        }

    }

}
