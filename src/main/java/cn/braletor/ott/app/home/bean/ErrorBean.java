/*
 * Mutable message and code for an error dialog.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;

/**
 * Message and code shown by ErrorDialog; Integer.MIN_VALUE as code means "no code".
 */
public class ErrorBean implements Serializable {

    private String errorMsg;
    private int errorCode;

    /**
     * Leaves errorCode at 0, not Integer.MIN_VALUE, so a caller that means "no code" has to set it
     * explicitly.
     */
    public ErrorBean() {
    }

    /**
     * Sets both values at once.
     */
    public ErrorBean(String errorMsg, int errorCode) {
        this.errorMsg = errorMsg;
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
