package cn.braletor.ott.app.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the "getPaymentList" request: the purchased products and when each expires.
 */
public class PurchaseRecordList implements Serializable {

    private List<DataListBean> dataList;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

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
    }
}
