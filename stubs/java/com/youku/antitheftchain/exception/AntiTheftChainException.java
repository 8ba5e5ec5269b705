// Stand-in for Youku's anti-theft-chain SDK (com.youku.antitheftchain, a native security-guard
// library that signs play requests): its exception, with an error code.
package com.youku.antitheftchain.exception;

public class AntiTheftChainException extends Exception {
    private final int errorCode;

    public AntiTheftChainException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
