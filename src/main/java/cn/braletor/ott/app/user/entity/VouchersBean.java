/*
 * A voucher record with a getter and setter per field. It is Serializable, so a whole voucher can
 * be put into a Bundle or Intent extra and read back on another screen.
 */
package cn.braletor.ott.app.user.entity;

import java.io.Serializable;

/**
 * One voucher of the user: name, value in cents, expiry and description.
 */
public class VouchersBean implements Serializable {
    private String voucherId;
    private String voucherName;
    /**
     * Kept as a String, so it must be parsed before any arithmetic, and the cents must be scaled
     * for display.
     */
    private String voucherMoney;
    /**
     * Kept as the text the server sent; nothing here parses it or checks its format.
     */
    private String expTime;
    private String voucherDesc;

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public String getVoucherName() {
        return voucherName;
    }

    public void setVoucherName(String voucherName) {
        this.voucherName = voucherName;
    }

    public String getVoucherMoney() {
        return voucherMoney;
    }

    public void setVoucherMoney(String voucherMoney) {
        this.voucherMoney = voucherMoney;
    }

    public String getExpTime() {
        return expTime;
    }

    public void setExpTime(String expTime) {
        this.expTime = expTime;
    }

    public String getVoucherDesc() {
        return voucherDesc;
    }

    public void setVoucherDesc(String voucherDesc) {
        this.voucherDesc = voucherDesc;
    }
}
