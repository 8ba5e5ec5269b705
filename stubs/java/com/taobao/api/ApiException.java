// Stand-in for the TOP (Taobao Open Platform) client's error: the gateway could not be reached or
// answered no body.
package com.taobao.api;

public class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }

    public ApiException(Throwable cause) {
        super(cause);
    }
}
