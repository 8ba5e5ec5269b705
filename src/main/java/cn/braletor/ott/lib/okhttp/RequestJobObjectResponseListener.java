/*
 * Turns a Retrofit response into the listener's type with fastjson and reports it through
 * onSuccess or onError; the target class is read once at construction from the subclass's generic
 * superclass.
 */
package cn.braletor.ott.lib.okhttp;

import android.text.TextUtils;

import cn.braletor.ott.lib.utils.LogUtils2;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * 自动转化为对象对外提供最后接口形式
 */
public abstract class RequestJobObjectResponseListener<T> implements RequestJobResponseListener<T> {
    private final static String TAG = RequestJobObjectResponseListener.class.getSimpleName();
    private Class<T> responseType;

    /**
     * Works only for a subclass with a concrete type argument: an anonymous new
     * RequestJobObjectResponseListener<AdListResultBean>(){...} yields AdListResultBean.class,
     * while a raw subclass fails the cast.
     */
    public RequestJobObjectResponseListener() {
        super();
        responseType = (Class<T>)
                ((ParameterizedType) getClass().getGenericSuperclass())
                        .getActualTypeArguments()[0];
    }

    protected void handleResponse(String tag, Response<ResponseBody> response) {

        try {
            if (TextUtils.isEmpty(tag)) {
                tag = "RequestJob";
            }
            if (response.isSuccessful()) {
                String result = response.body().string().toString();
                LogUtils2.logDebug(TAG, tag + " result --> " + result);
                onSuccess(JSON.parseObject(result, responseType));
            } else {
                onError(response.code(), response.errorBody().string().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or parse failure becomes onSuccess(null) for a 2xx status, otherwise
            // onError(code, "").
            if (response.isSuccessful()) {
                onSuccess(null);
            } else {
                onError(response.code(), "");
            }
        }
    }

    protected void handleFailure(Throwable t) {

        try {
            // A null throwable or null message throws here and is turned into onError(-1, "").
            onError(-1, t.getMessage().toString());
        } catch (Exception e) {
            e.printStackTrace();
            onError(-1, "");
        }
    }

}
