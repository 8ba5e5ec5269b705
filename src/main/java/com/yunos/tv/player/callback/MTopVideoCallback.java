/*
 * Declares the hooks of a background job over T: setup, request parameters, the work itself,
 * progress updates, and result, cancellation or error reporting.
 */
package com.yunos.tv.player.callback;

import com.yunos.tv.player.data.MTopParam;

public interface MTopVideoCallback<T> {
    void onPre() throws Exception;

    MTopParam beforeDoProgress();

    T doProgress(T param) throws Exception;

    void onUpdate(Object... values) throws Exception;

    void onPost(boolean isCanceled, T t);

    void onCancel(boolean isCanceled);

    void onError(Exception exception);
}
