/*
 * Abstract checked exception that carries a numeric code, an extra int, a message and a reason,
 * with static factories that pick the concrete subclass from a MediaType. Constructors chain
 * toward a few full forms, and any field left out keeps its initial value: extra -1, message and
 * reason empty strings, code 0. Only the String and Throwable constructors set the Throwable
 * message, so getErrorMessage reads the errorMessage field first and uses the Throwable message
 * only when that field is null.
 */
package com.yunos.tv.player.error;

import com.yunos.tv.player.data.MediaType;

public abstract class ErrorDetail extends Exception {

    private static final long serialVersionUID = 896028334449209295L;

    /**
     * Marks that no extra value was supplied; MediaErrorHolder reports 0 instead when it has no
     * detail at all.
     */
    protected static final int EXTRA_DEFAULT = -1;
    protected static final String NULL = "";

    protected int code;
    protected int extra = EXTRA_DEFAULT;
    protected String errorMessage = NULL;
    protected String errorReason = NULL;

    /**
     * Leaves code 0, extra -1, message and reason empty, and no Throwable message or cause.
     */
    protected ErrorDetail() {
    }

    /**
     * The text goes to both the Throwable message and errorMessage, and code stays 0.
     */
    protected ErrorDetail(String message) {
        super(message);
        this.errorMessage = message;
    }

    /**
     * errorMessage stays empty here, so getErrorMessage returns "" rather than the cause's text,
     * even though getMessage reflects the cause.
     */
    protected ErrorDetail(Throwable original) {
        super(original);
    }


    protected ErrorDetail(int code) {
        this(code, EXTRA_DEFAULT, NULL);
    }

    protected ErrorDetail(int code, int extra) {
        this(code, extra, NULL);
    }

    protected ErrorDetail(int code, String errorMessage) {
        this(code, EXTRA_DEFAULT, errorMessage);
    }

    /**
     * super() is called without arguments, so getMessage() stays null and only getErrorMessage
     * exposes the text.
     */
    protected ErrorDetail(int code, int extra, String errorMessage) {
        this.code = code;
        this.extra = extra;
        this.errorMessage = errorMessage;
    }

    protected ErrorDetail(int code, int extra, String errorMessage, Throwable original) {
        super(original);
        this.code = code;
        this.extra = extra;
        this.errorMessage = errorMessage;
    }

    protected ErrorDetail(int code, int extra, String errorMessage, Throwable original, String errorReason) {
        super(original);
        this.code = code;
        this.extra = extra;
        this.errorMessage = errorMessage;
        this.errorReason = errorReason;
    }

    /**
     * extra keeps its -1 default in this form.
     */
    protected ErrorDetail(int code, String errorMessage, Throwable original) {
        super(original);
        this.code = code;
        this.errorMessage = errorMessage;
    }

    /**
     * Switching on a null mediaType throws NullPointerException. Types other than FROM_TAOTV and
     * FROM_YOUKU fall back to MTopErrorDetail, and FROM_TAOTV also gets MTopErrorDetail here.
     */
    public static ErrorDetail createErrorDetail(MediaType mediaType, int code) {
        switch (mediaType) {
            case FROM_TAOTV:
                return new MTopErrorDetail(code);
            case FROM_YOUKU:
                return new MTopYoukuErrorDetail(code);
            default:
                return new MTopErrorDetail(code);
        }
    }

    public static ErrorDetail createErrorDetail(MediaType mediaType, int code,
                                                int extra) {
        switch (mediaType) {
            case FROM_TAOTV:
                return new MTopErrorDetail(code, extra);
            case FROM_YOUKU:
                return new MTopYoukuErrorDetail(code, extra);
            default:
                return new MTopErrorDetail(code, extra);
        }
    }

    /**
     * Unlike the overloads that take arguments, this one returns MTopTaoTvErrorDetail for
     * FROM_TAOTV; all fields keep their defaults.
     */
    public static ErrorDetail createErrorDetail(MediaType mediaType) {
        switch (mediaType) {
            case FROM_TAOTV:
                return new MTopTaoTvErrorDetail();
            case FROM_YOUKU:
                return new MTopYoukuErrorDetail();
            default:
                return new MTopErrorDetail();
        }
    }

    public static ErrorDetail createErrorDetail(MediaType mediaType, int code,
                                                String errorMessage) {
        switch (mediaType) {
            case FROM_TAOTV:
                return new MTopErrorDetail(code, errorMessage);
            case FROM_YOUKU:
                return new MTopYoukuErrorDetail(code, errorMessage);

            default:
                return new MTopErrorDetail(code, errorMessage);
        }

    }

    public static ErrorDetail createErrorDetail(MediaType mediaType, int code,
                                                int extra, String errorMessage) {
        switch (mediaType) {
            case FROM_TAOTV:
                return new MTopErrorDetail(code, extra, errorMessage);
            case FROM_YOUKU:
                return new MTopYoukuErrorDetail(code, extra, errorMessage);
            default:
                return new MTopErrorDetail(code, extra, errorMessage);
        }
    }

    public static ErrorDetail createErrorDetail(MediaType mediaType, int code,
                                                int extra, String errorMessage, Throwable original) {
        switch (mediaType) {
            case FROM_TAOTV:
                return new MTopErrorDetail(code, extra, errorMessage, original);
            case FROM_YOUKU:
                return new MTopYoukuErrorDetail(code, extra, errorMessage,
                        original);
            default:
                return new MTopErrorDetail(code, extra, errorMessage, original);
        }
    }

    public static ErrorDetail createErrorDetail(MediaType mediaType, int code,
                                                int extra, String errorMessage, Throwable original, String errorReason) {
        switch (mediaType) {
            case FROM_TAOTV:
                return new MTopErrorDetail(code, extra, errorMessage,
                        original, errorReason);
            case FROM_YOUKU:
                return new MTopYoukuErrorDetail(code, extra, errorMessage,
                        original, errorReason);
            default:
                return new MTopErrorDetail(code, extra, errorMessage, original, errorReason);
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getExtra() {
        return extra;
    }

    public void setExtra(int extra) {
        this.extra = extra;
    }

    /**
     * Falls back only when the field is null, as after setErrorMessage(null); an empty string is
     * returned as is. If both are null, as with new MTopErrorDetail(5, 0, null), the result is
     * null.
     */
    public String getErrorMessage() {
        return (errorMessage != null ? errorMessage : super.getMessage());
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Never returns null: a null reason becomes the empty string.
     */
    public String getErrorReason() {
        return errorReason != null ? errorReason : NULL;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }
}
