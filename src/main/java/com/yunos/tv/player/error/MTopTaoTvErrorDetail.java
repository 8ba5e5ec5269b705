/*
 * Package-private ErrorDetail subclass, so code outside this package gets one only through
 * ErrorDetail's factories; only the overload taking just a MediaType returns it, for FROM_TAOTV.
 * Each constructor forwards its arguments unchanged to the superclass constructor with the same
 * shape.
 */
package com.yunos.tv.player.error;

class MTopTaoTvErrorDetail extends ErrorDetail {

    private static final long serialVersionUID = 5055709047264703248L;

    /**
     * The factory uses this form, so the result has code 0, extra -1 and an empty message and
     * reason.
     */
    public MTopTaoTvErrorDetail() {
        super();
    }

    public MTopTaoTvErrorDetail(String message) {
        super(message);
    }

    public MTopTaoTvErrorDetail(Throwable original) {
        super(original);
    }

    public MTopTaoTvErrorDetail(int code) {
        super(code);
    }

    public MTopTaoTvErrorDetail(int code, int extra) {
        super(code, extra);
    }

    public MTopTaoTvErrorDetail(int code, String errorMessage) {
        super(code, errorMessage);
    }

    public MTopTaoTvErrorDetail(int code, int extra, String errorMessage) {
        super(code, extra, errorMessage);
    }

    public MTopTaoTvErrorDetail(int code, int extra, String errorMessage,
                                Throwable original) {
        super(code, extra, errorMessage, original);
    }

    public MTopTaoTvErrorDetail(int code, int extra, String errorMessage,
                                Throwable original, String errorReason) {
        super(code, extra, errorMessage, original, errorReason);
    }

    public MTopTaoTvErrorDetail(int code, String errorMessage, Throwable original) {
        super(code, errorMessage, original);
    }

}
