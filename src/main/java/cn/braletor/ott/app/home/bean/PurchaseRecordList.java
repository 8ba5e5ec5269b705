/*
 * Mutable answer of the purchase list request, holding one entry per purchased product.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the "getPaymentList" request: the purchased products and when each expires.
 */
public class PurchaseRecordList implements Serializable {

    /**
     * May be null or empty when nothing was bought.
     */
    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One purchase record. Every field is a String, amounts and times included, so callers must
     * parse them before they calculate or compare.
     */
    public static class DataListBean implements Serializable {

        private String productId;
        private String productName;
        /** expiry, in TimeFormatUtil.DEFAULT_DATE_FORMAT */
        private String expTime;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getExpTime() {
            return expTime;
        }

        public void setExpTime(String expTime) {
            this.expTime = expTime;
        }
            /**
             * Fields from here on are declared between the accessors; they still belong to this
             * record.
             */
            private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        /**
         * The trade number, kept as text.
         */
        private String tradeNo;

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        private String payTime;

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        /**
         * The deducted, paid and list amounts are text and are not parsed into numbers here.
         */
        private String deductibleAmount;

        public String getDeductibleAmount() {
            return deductibleAmount;
        }

        public void setDeductibleAmount(String deductibleAmount) {
            this.deductibleAmount = deductibleAmount;
        }

        private String paymentAmount;

        public String getPaymentAmount() {
            return paymentAmount;
        }

        public void setPaymentAmount(String paymentAmount) {
            this.paymentAmount = paymentAmount;
        }

        private String productPrice;

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        /**
         * The pay method as text, with no fixed set of values in this class.
         */
        private String payMethod;

        public String getPayMethod() {
            return payMethod;
        }

        public void setPayMethod(String payMethod) {
            this.payMethod = payMethod;
        }
    }
}
