/*
 * Every constructor funnels into the private one. It builds the message, stores the codes, and
 * then calls the subclass's uploadExceptionEvent with the SDK-wide code.
 */
package com.youku.aliplayercommon.exception;

import com.youku.aliplayercommon.moduletype.ModuleCode2SDKCode;
import com.youku.aliplayercommon.moduletype.ModuleTypeAble;

/**
 * Base of the SDK's exceptions: carries a module error code (and an optional detail code) and
 * reports itself once, when made, through uploadExceptionEvent with the SDK-wide code.
 */
public abstract class BaseException extends Exception {
    private final ExceptionErrorCode exceptionErrorCode;
    private final int detailCode;

    public BaseException(ExceptionErrorCode exceptionErrorCode, String detailMessage) {
        this(null, exceptionErrorCode, 0, detailMessage);
    }

    public BaseException(ExceptionErrorCode exceptionErrorCode, int detailCode, String detailMessage) {
        this(null, exceptionErrorCode, detailCode, detailMessage);
    }

    public BaseException(Throwable cause, ExceptionErrorCode exceptionErrorCode, String detailMessage) {
        this(cause, exceptionErrorCode, 0, detailMessage);
    }

    /**
     * A null exceptionErrorCode fails here with a NullPointerException. The message is the code's
     * message plus optional parts: detail code 7 with text "x" gives "<message> detailCode:7 x",
     * while a 0 code and null or empty text add nothing.
     */
    private BaseException(Throwable cause, ExceptionErrorCode exceptionErrorCode, int detailCode, String detailMessage) {
        super(exceptionErrorCode.getMessage()
                + (detailCode != 0 ? " detailCode:" + detailCode : "")
                + (detailMessage != null && detailMessage.length() > 0 ? " " + detailMessage : ""), cause);
        this.exceptionErrorCode = exceptionErrorCode;
        this.detailCode = detailCode;
        // Runs after the fields are set but before any subclass constructor body, so an override
        // may use getMessage and the codes but not fields of its own class.
        uploadExceptionEvent(exceptionErrorCode, getErrorCode());
    }

    public ExceptionErrorCode getExceptionErrorCode() {
        return exceptionErrorCode;
    }

    public int getDetailCode() {
        return detailCode;
    }

    /** The SDK-wide code of this exception. */
    public int getErrorCode() {
        return ModuleCode2SDKCode.convert(exceptionErrorCode.getModuleType(), exceptionErrorCode.getErrorCode());
    }

    protected abstract void uploadExceptionEvent(ModuleTypeAble module, int errorCode);
}
