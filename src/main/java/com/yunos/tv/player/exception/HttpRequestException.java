/*
 * Wraps HTTP request failures in the common network BaseException, and every constructor passes
 * its arguments straight to the matching superclass one. A static test sorts caught exceptions
 * into network-level failures, and handle shows the failure to the user as a toast.
 */
package com.yunos.tv.player.exception;

import android.content.Context;
import android.widget.Toast;

import com.yunos.tv.common.network.BaseException;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpRequestException extends BaseException {

    public HttpRequestException() {
        super();
    }
    
    public HttpRequestException(String detailMessage) {
        super(detailMessage);
    }

    public HttpRequestException(Throwable throwable) {
        super(throwable);
    }
    
    public HttpRequestException(int errorCode, String errorMessage) {
        super(errorCode, errorMessage);
    }

    public HttpRequestException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public HttpRequestException(int errorCode, String errorMessage, Throwable throwable) {
        super(errorCode, errorMessage, throwable);
    }
    
    /**
     * Shows errorMessage, inherited from BaseException, as a long toast when it is set, and
     * returns true even when nothing was shown.
     */
    @Override
    public boolean handle(final Context context) {
        if (errorMessage != null) {
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
        
        return true;
    }
    
    /**
     * True only for connect timeouts, unknown hosts and socket-level errors, ConnectException
     * included. Any other exception gives false, for example a SocketTimeoutException, which is
     * not a SocketException.
     */
    public static boolean isHttpException(Exception e){
        if (e instanceof ConnectTimeoutException
                || e instanceof UnknownHostException
                || e instanceof ConnectException
                || e instanceof SocketException) {
            return true;
        }
        return false;
    }
    
}
