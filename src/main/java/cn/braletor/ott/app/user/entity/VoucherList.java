/*
 * A response bean for the voucher list, with a getter and setter per field. The vouchers sit
 * inside DataBean.
 */
package cn.braletor.ott.app.user.entity;

import java.util.List;

/**
 * The answer of the voucher list request.
 */
public class VoucherList {
    /**
     * A String here, so compare it with equals rather than ==.
     */
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
     * total is carried separately from the vouchers list, and nothing here keeps the two counts in
     * step.
     */
    public static class DataBean {
        private int total;
        /**
         * May be null or empty when the user has no vouchers.
         */
        private List<VouchersBean> vouchers;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<VouchersBean> getVouchers() {
            return vouchers;
        }

        public void setVouchers(List<VouchersBean> vouchers) {
            this.vouchers = vouchers;
        }
    }
}
