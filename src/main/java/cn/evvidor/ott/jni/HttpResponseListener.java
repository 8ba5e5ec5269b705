/*
 * Receives an HTTP request's outcome: response text or error message.
 */
package cn.evvidor.ott.jni;

public interface HttpResponseListener {

    void onSuccess(String response);

    void onError(String message);
}
