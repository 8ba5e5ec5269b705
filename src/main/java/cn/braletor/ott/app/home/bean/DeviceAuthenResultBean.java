/*
 * Mutable answer to the device authorisation request.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;

/**
 * Answer of the "deviceAuth" request; code 401 means the device is disabled (data.disableUrl tells why).
 */
public class DeviceAuthenResultBean implements Serializable {

    /**
     * An int here, while the other answer envelopes keep their codes as Strings.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Payload of the answer; the device id and, for a disabled device, the address that explains
     * why.
     */
    public static class DataBean implements Serializable {

        private String tid;
        /**
         * Matters only when code is 401.
         */
        private String disableUrl;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getDisableUrl() {
            return disableUrl;
        }

        public void setDisableUrl(String disableUrl) {
            this.disableUrl = disableUrl;
        }
    }
}
