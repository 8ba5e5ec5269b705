/*
 * A response bean holding the pay page answer, with a getter and setter per field. The useful part
 * sits one level down in DataBean.
 */
package cn.braletor.ott.app.user.entity;

/**
 * The answer of the pay page request: the address of the H5 pay page and its order token.
 */
public class PayViewBean {
    private String resultCode;
    private String msg;
    /**
     * Can be null on a failed answer, so check it before reading h5Url or token.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds the page address and its token. Neither value is checked here, so either may arrive
     * null.
     */
    public static class DataBean {
        private String h5Url;
        private String token;

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
