/*
 * A response bean for the advert list. The list itself sits inside DataBean.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the advert list request.
 */
public class AdListResultBean implements Serializable {
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The adverts.
     */
    public static class DataBean implements Serializable {
        /**
         * Elements are untyped Objects, so each must be cast or re-parsed before use, and the list
         * may be null or empty.
         */
        private List<Object> adlist;

        public List<Object> getAdlist() {
            return adlist;
        }

        public void setAdlist(List<Object> adlist) {
            this.adlist = adlist;
        }

    }

}
