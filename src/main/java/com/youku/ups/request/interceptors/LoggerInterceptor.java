/*
 * Times each OkHttp request passing through the chain and brackets it with begin and end tracking
 * events under the same event name. When debug logging is on, it also logs the connection and
 * request headers before the call, and the elapsed milliseconds and response headers after it. The
 * private helpers forward to the UtHelperProxy singleton. If chain.proceed throws, the exception
 * propagates before sendEventEnd runs.
 */
package com.youku.ups.request.interceptors;

import com.youku.aliplayercommon.moduletype.ModuleType;
import com.youku.aliplayercommon.moduletype.ModuleTypeAble;
import com.youku.aliplayercommon.ut.UtHelperProxy;
import com.youku.aliplayercommon.utils.LogUtils;
import com.youku.ups.common.ULog;
import com.youku.ups.moduletype.UpsModuleType;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements ModuleTypeAble, Interceptor{

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The start time is taken before the debug log so it covers the whole proceed call; for
        // example, 2,500,000 ns elapsed prints as 2.5ms.
        long t1 = System.nanoTime();

        if (LogUtils.enableDebug)
        ULog.d(String.format("Sending request on %s%n%s", chain.connection(), request.headers()));

        sendEventBegin("AliPlayer_Ups_Cost");

        Response response = chain.proceed(request);

        if (LogUtils.enableDebug)
        ULog.d(String.format("Received response in %.1fms%n%s", (System.nanoTime() - t1)/ 1e6d, response.headers()));

        sendEventEnd("AliPlayer_Ups_Cost");

        return response;
    }

    private void sendEventBegin(String event){
        UtHelperProxy.getInstance().sendEventBegin(event);
    }

    private void sendEventEnd(String event){
        // Passes this interceptor as the ModuleTypeAble source together with the shared event info
        // map.
        UtHelperProxy.getInstance().sendEventEnd(this,event,UtHelperProxy.getEventInfoMap());
    }

    @Override
    public ModuleType getModuleType() {
        // Tags events from this interceptor with the Ups module type.
        return UpsModuleType.ModuleType_Ups;
    }
}
