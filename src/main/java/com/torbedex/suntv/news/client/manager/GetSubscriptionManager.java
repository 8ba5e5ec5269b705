/*
 * Fetches the logged-in user's subscriptions and marks the matching title entries in the local
 * database as selected. getSubscribe posts a body built from the stored token and codes plus a
 * fixed type. On reply it passes any returned list to modifyDbTitleBean before calling onFinish.
 * The listener therefore runs after the database updates, so it can reload titles and see the
 * selection.
 */
package com.torbedex.suntv.news.client.manager;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.application.AppGlobalVars;
import com.torbedex.suntv.news.client.bean.BaseResponse;
import com.torbedex.suntv.news.client.bean.data.GetSubscribeBean;
import com.torbedex.suntv.news.client.bean.data.TitleBean;
import com.torbedex.suntv.news.client.db.DBManager;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.request.BaseManager;
import com.torbedex.suntv.news.client.request.BasePramRequest;
import com.torbedex.suntv.news.client.request.bean.GetSubscriRequest;
import com.torbedex.suntv.news.client.request.response.GetSubscriResponse;

import java.util.List;

public class GetSubscriptionManager extends BaseManager {

    private Context mContext;

    public GetSubscriptionManager(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public String getUrl() {
        return "http://app-server.example/VodSearch/Service/GetSubscription" +
                ".json";
    }

    @Override
    protected String getPath() {
        return "";
    }

    public void getSubscribe(CompleteListner listner) {
        super.post(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                LogUtils.e("getSubscribe..." + s);
                // The reply unwraps to GetSubscriResponse; a null data object or an empty list
                // skips the database step.
                GetSubscriResponse data = JSON.parseObject(s, new
                        TypeReference<BaseResponse<GetSubscriResponse>>() {
                        }).getResponse().getData();
                if (data != null) {
                    //获取到订阅列表和title进行匹配，选中本地数据已订阅的title
                    if (data.list != null && data.list.size() > 0) {
                        List<GetSubscribeBean> list = data.list;
                        modifyDbTitleBean(list);
                    }
                }

                // Unlike AddSubscribeManager, onFinish fires on every successful reply, even when
                // nothing was parsed or matched.
                if (listner != null) {
                    Bundle bundle = new Bundle();
                    listner.onFinish(bundle);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                LogUtils.i("onErrorResponse..." + volleyError.getMessage());
                if (listner != null) {
                    listner.onFail(volleyError.toString());
                }
            }
        }, loginEntry());
    }

    /**
     * Walks the returned subscriptions in order. For each one whose sub_code matches a stored
     * TitleBean, it records the server code as delete_code and sets selected to 1 before writing
     * the title back. Subscriptions without a matching title are skipped, and titles absent from
     * the list are never reset. For example, a list with sub_codes A and B where only A has a
     * title updates one row.
     */
    private void modifyDbTitleBean(List<GetSubscribeBean> list) {
        for (int i = 0; i < list.size(); i++) {
            String code = list.get(i).sub_code;
            LogUtils.i("code.." + code);
            TitleBean titleSelectBean = DBManager.getInstance()
                    .getTitleSelectBean(code);
            if (titleSelectBean != null) {
                titleSelectBean.delete_code = list.get(i).code;
                titleSelectBean.setSelected(1);
                DBManager.getInstance().updatePopTitleData
                        (titleSelectBean);
            }
        }
    }

    // 将请求对象转成json字符串，并存在String对象里
    private String loginEntry() {
        BasePramRequest baseRequest = new BasePramRequest();
        GetSubscriRequest request = new GetSubscriRequest();
        request.access_token = AppGlobalVars.getToken(mContext);
        request.scode = AppGlobalVars.getScode(mContext);
        request.ccode = AppGlobalVars.getCCcodecode(mContext);
        // The type string is fixed and sent with every request; the rest of the body carries only
        // the session values from AppGlobalVars.
        request.type = "TOPICS_NAVING";
        baseRequest.request = request;
        String jsonString = JSON.toJSONString(baseRequest);
        LogUtils.i("jsonString..." + jsonString);
        return jsonString;
    }
}
