/*
 * Serializable holder of one purchase's details, all kept as text. AccSverApi.payParams copies
 * each field into the order request unchanged, so a field left unset is sent as an empty parameter
 * value; the getters and setters read and write single fields without checks.
 */
package com.norveren.repack.sdk.pay;

import java.io.Serializable;

/**
 * Order information the calling app hands to PayRepacker.pay: which product of which app is bought,
 * for how much money (moneyAmount divided by exchangeRate gives yuan, an empty rate means 1).
 * It travels to the pay screen as a Serializable extra.
 */
public class TEAPayInfo implements Serializable {

    /**
     * A fixed serialVersionUID lets the pay screen read an instance back even if fields are added.
     */
    private static final long serialVersionUID = 1L;

    private String appId;
    private String appKey;
    /**
     * Sent as apporderid and appuserid; the server's own order id comes back separately at the
     * head of AccSverApi's order reply.
     */
    private String appOrderId;
    private String appUserId;
    private String productId;
    private String productName;
    /**
     * Text, not numbers: sent as the amount and rate parameters unchanged; by the rule above,
     * amount "600" with rate "100" is 6 yuan.
     */
    private String moneyAmount;
    private String exchangeRate;
    /**
     * Sent as the notifyuri parameter, with remark sent as remark.
     */
    private String notifyUri;
    private String remark;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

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

    public String getMoneyAmount() {
        return moneyAmount;
    }

    public void setMoneyAmount(String moneyAmount) {
        this.moneyAmount = moneyAmount;
    }

    public String getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getNotifyUri() {
        return notifyUri;
    }

    public void setNotifyUri(String notifyUri) {
        this.notifyUri = notifyUri;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
