/*
 * Generic over the parsed answer type, so one listener shape serves any response class.
 */
package cn.braletor.ott.lib.okhttp;

/**
 * Result of a request job: the answer (parsed into T), or an HTTP code (-1 when no answer came)
 * and message.
 */
public interface RequestJobResponseListener<T> {

    void onSuccess(T response);

    void onError(int errorCode, String msg);
}
