/*
 * Callback set for an asynchronous request: start and progress, then success or failure with
 * status, headers and body, or a timeout or cancellation.
 */
package com.zalmefen.ad.http.async;

import java.util.List;
import java.util.Map;

/**
 * Told how an asynchronous http request goes; onFinished follows every outcome.
 */
public interface IResponseHandler {
    void onStart();

    void onFinished();

    void onTimeout();

    void onCancelled();

    void onProgress(int bytesWritten, int totalSize);

    void onSuccess(int statusCode, Map<String, List<String>> headers, String response);

    void onFailure(int statusCode, Map<String, List<String>> headers, String response, Throwable throwable);
}
