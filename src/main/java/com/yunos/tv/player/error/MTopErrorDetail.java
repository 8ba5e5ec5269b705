/*
 * Public concrete ErrorDetail whose constructors each pass their arguments unchanged to the
 * matching superclass constructor, adding no state or behavior. The factories in ErrorDetail
 * return it for FROM_TAOTV in every overload except the one taking only a MediaType, and for any
 * media type other than FROM_TAOTV and FROM_YOUKU.
 */
package com.yunos.tv.player.error;

public class MTopErrorDetail extends ErrorDetail {

    private static final long serialVersionUID = 5055709047264703248L;

    public MTopErrorDetail() {
        super();
    }

    public MTopErrorDetail(String message) {
        super(message);
    }

    /**
     * Keeps code 0 and an empty errorMessage, while getMessage reflects the cause.
     */
    public MTopErrorDetail(Throwable original) {
        super(original);
    }

    public MTopErrorDetail(int code) {
        super(code);
    }

    public MTopErrorDetail(int code, int extra) {
        super(code, extra);
    }

    public MTopErrorDetail(int code, String errorMessage) {
        super(code, errorMessage);
    }

    public MTopErrorDetail(int code, int extra, String errorMessage) {
        super(code, extra, errorMessage);
    }

    public MTopErrorDetail(int code, int extra, String errorMessage, Throwable original) {
        super(code, extra, errorMessage, original);
    }

    public MTopErrorDetail(int code, int extra, String errorMessage, Throwable original, String errorReason) {
        super(code, extra, errorMessage, original, errorReason);
    }

    public MTopErrorDetail(int code, String errorMessage, Throwable original) {
        super(code, errorMessage, original);
    }

}
