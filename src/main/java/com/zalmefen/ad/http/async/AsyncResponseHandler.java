/*
 * Adapter that gives every IResponseHandler callback an empty body, so a subclass overrides only
 * the callbacks it needs; being abstract, it is used through a subclass.
 */
package com.zalmefen.ad.http.async;

import java.util.List;
import java.util.Map;

public abstract class AsyncResponseHandler implements IResponseHandler {

    public void onStart() {}

    public void onFinished() {}

    public void onTimeout() {}

    public void onCancelled() {}

    public void onProgress(int bytesWritten, int totalSize) {}

    public void onSuccess(int statusCode, Map<String, List<String>> headers, String response) {}

    public void onFailure(int statusCode, Map<String, List<String>> headers, String response, Throwable throwable) {}
}
