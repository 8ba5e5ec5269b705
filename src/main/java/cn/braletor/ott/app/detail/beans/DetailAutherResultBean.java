/*
 * Holds only the result code, kept as text, so callers compare it with the String "3".
 */
package cn.braletor.ott.app.detail.beans;

/**
 * The answer to a DetailAutherBean: result code "3" means the user holds a product that covers the series.
 */
public class DetailAutherResultBean {
    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }
}
