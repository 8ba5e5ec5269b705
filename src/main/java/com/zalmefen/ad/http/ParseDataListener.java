/*
 * Response handler that parses a JSON body with fastjson into the class given as its generic
 * argument and hands the object to onParseDataSuccess. A parse that yields null or throws is
 * reported through onFailure with status -1 and no headers or body. The other callbacks have empty
 * bodies and serve as hooks for subclasses.
 */
package com.zalmefen.ad.http;

import com.alibaba.fastjson.JSON;
import com.zalmefen.ad.http.async.IResponseHandler;
import com.zalmefen.ad.util.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Map;

public class ParseDataListener<T> implements IResponseHandler {
    private Class clazz;

    /**
     * Reads T from the generic superclass, so the listener must be created as a subclass that
     * fixes T, as in new ParseDataListener<Foo>(){}; a plain new ParseDataListener<Foo>() has
     * Object as superclass, which is not a ParameterizedType, and the cast throws
     * ClassCastException.
     */
    public ParseDataListener() {
        ParameterizedType np = (ParameterizedType)this.getClass().getGenericSuperclass();
        clazz = (Class)np.getActualTypeArguments()[0];
    }

    public void onParseDataSuccess(T r) {

    }

    public void onStart() {

    }

    public void onFinished() {

    }

    public void onTimeout() {

    }

    public void onCancelled() {

    }
    public void onProgress(int bytesWritten, int totalSize) {

    }

    @Override
    public void onSuccess(int statusCode, Map<String, List<String>> headers, String response) {
        try {
            if (response != null) {
                LogUtils.de("HttpGetRequest", response);
            }
            // The cast to T is unchecked; the object's real class is whatever clazz held when the
            // constructor ran.
            T result = (T) JSON.parseObject(response, clazz);
            if (result != null) {
                onParseDataSuccess(result);
            } else {
                LogUtils.de("HttpGetRequest", "json反序列化失败");
                onFailure(-1, null, null, new Throwable("json反序列化失败"));
            }
        } catch (Exception e) {
            // Any exception from parsing or from an overridden onParseDataSuccess ends here, so
            // both are reported with the same parse-failure message.
            onFailure(-1, null, null, new Throwable("json反序列化失败"));
            LogUtils.de("HttpGetRequest", "解析错误");
        }

    }

    @Override
    public void onFailure(int statusCode, Map<String, List<String>> headers, String response, Throwable throwable) {
    }
}
