/*
 * Package-private ErrorDetail subclass that every ErrorDetail.createErrorDetail overload returns
 * for FROM_YOUKU; outside this package it is reachable only through those factories. Each
 * constructor hands its arguments unchanged to the superclass constructor with the same
 * parameters, so code, extra, message, reason and cause follow ErrorDetail's defaults.
 */
package com.yunos.tv.player.error;

class MTopYoukuErrorDetail extends ErrorDetail {

    private static final long serialVersionUID = 5055709047264703248L;

    public MTopYoukuErrorDetail() {
        super();
    }

    public MTopYoukuErrorDetail(String message) {
        super(message);
    }

    /**
     * With only a cause, code stays 0 and errorMessage stays empty.
     */
    public MTopYoukuErrorDetail(Throwable original) {
        super(original);
    }

    public MTopYoukuErrorDetail(int code) {
        super(code);
    }

    public MTopYoukuErrorDetail(int code, int extra) {
        super(code, extra);
    }

    public MTopYoukuErrorDetail(int code, String errorMessage) {
        super(code, errorMessage);
    }

    public MTopYoukuErrorDetail(int code, int extra, String errorMessage) {
        super(code, extra, errorMessage);
    }

    public MTopYoukuErrorDetail(int code, int extra, String errorMessage,
                                Throwable original) {
        super(code, extra, errorMessage, original);
    }

    public MTopYoukuErrorDetail(int code, int extra, String errorMessage,
                                Throwable original, String errorReason) {
        super(code, extra, errorMessage, original, errorReason);
    }

    public MTopYoukuErrorDetail(int code, String errorMessage, Throwable original) {
        super(code, errorMessage, original);
    }

}
