/*
 * Drives the start-up chain as a shared singleton. getAip fetches a signature and timestamp,
 * getToken exchanges them plus the stored credentials for a session, and getTitleCategory loads
 * the title categories. When a username and password exist, getSubscriptionRequest then loads the
 * user's subscriptions. Each step starts only from the previous step's onFinish, so a failure
 * stops the chain; failures go to the title listener, except subscription results, which go to the
 * subscription listener. Both listeners should be set before getAip is called, since the callbacks
 * use them without null checks.
 */
package com.torbedex.suntv.news.client.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.application.AppGlobalVars;
import com.torbedex.suntv.news.client.bean.UserBean;
import com.torbedex.suntv.news.client.db.DBManager;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.xutils.DateUtil;
import com.torbedex.suntv.news.client.xutils.SharePrefUtil;
import com.torbedex.suntv.news.client.xutils.cache.ACache;

/**
 * @ClassName: GetTokenManager
 * com.torbedex.suntv.news.client.manager
 * @Description 获取token
 */
public class GetTokenManager {

    private onTitleCategoryListener onTitleCategoryListener;
    private onSubscriCategoryListener onSubscriCategoryListener;
    private String signure;
    private long timestamp;
    /**
     * Context and credentials are static and overwritten on each getInstance call, so the chain
     * uses the last caller's context and the current database user.
     */
    private static Context mContext;
    private static GetTokenManager getTokenManager;
    private static String userName = "";
    private static String password = "";

    /**
     * @Description 获取getTokenManager对象
     */
    public static GetTokenManager getInstance(Context mContext) {
        // Credentials are reloaded from the database on every call; if either the name or the
        // password is empty, both are cleared, which later skips the subscription step.
        GetTokenManager.mContext = mContext;
        UserBean userInfo = DBManager.getInstance().getUserInfo();
        if (userInfo != null && !TextUtils.isEmpty(userInfo.userName) && !TextUtils.isEmpty(userInfo.password)) {
            userName = userInfo.userName;
            password = userInfo.password;
        } else {
            userName = "";
            password = "";
        }
        LogUtils.i("userName..." + userName);
        // Created once and reused; later calls only refresh the static context and credentials.
        if (null == getTokenManager) {
            getTokenManager = new GetTokenManager();
        }
        return getTokenManager;
    }

    /**
     * @Description 获取聚合ip
     */
    public void getAip() {
        DispatchManager dispatchManager = new DispatchManager(mContext);
        dispatchManager.getAip(new CompleteListner() {
            @Override
            public void onFinish(Bundle bundle) {
                signure = bundle.getString("singure");
                timestamp = bundle.getLong("timestamps");
                LogUtils.i("signure.." + signure + "..timestamp.." + timestamp);
                // The signature and timestamp are stored again here because DispatchManager writes
                // its own copies only after this callback returns.
                SharePrefUtil.saveString(mContext, "singure", signure);
                SharePrefUtil.saveLong(mContext, "timestamps", timestamp);
                ACache.get(mContext).put("singure", signure);
                getToken();
            }

            @Override
            public void onFail(String msg) {
                LogUtils.i("getAip..onFail");
                onTitleCategoryListener.onTitleFail(msg);
            }
        });
    }

    /**
     * @Description 获取token
     */
    private void getToken() {
        String account = userName;//账号
        String securityPwd = password;//登陆用的密码
        // TokenManager receives the signature and timestamp from the dispatch step together with
        // the stored account and password, which are empty strings when no user is stored.
        TokenManager tokenManager = new TokenManager(mContext, signure,
                timestamp, account, securityPwd);
        tokenManager.getToken(new CompleteListner() {
            @Override
            public void onFinish(Bundle bundle) {
                String dateStr = DateUtil.getCurrentDateStr();
                // Records the current date string in ACache under current_date once a token is
                // obtained.
                ACache.get(mContext).put("current_date", dateStr);
                LogUtils.i("token..." + AppGlobalVars.getToken(mContext) +
                        "..url.." + AppGlobalVars.getApiUrl());
                // 获取token后，更新大类目
                getTitleCategory();
            }

            @Override
            public void onFail(String msg) {
                onTitleCategoryListener.onTitleFail(msg);
            }
        });

    }

    /**
     * Public, so it can also be called on its own without repeating the dispatch and token steps.
     */
    public void getTitleCategory() {
        TitleCategoryManager titleCategoryManager = new
                TitleCategoryManager(mContext);
        titleCategoryManager.getTitleCategory(new CompleteListner() {
            @Override
            public void onFinish(Bundle bundle) {
                onTitleCategoryListener.onTitleFinish(bundle);

                LogUtils.i("userName..." + userName);
                // Subscriptions are fetched only when both credentials are non-empty, and only
                // after the title listener has been told of success.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    getSubscriptionRequest();
                }
            }

            @Override
            public void onFail(String msg) {
                onTitleCategoryListener.onTitleFail(msg);
            }
        });
    }

    private void getSubscriptionRequest() {

        GetSubscriptionManager getSubscriptionManager = new GetSubscriptionManager(mContext);

        getSubscriptionManager.getSubscribe(new CompleteListner() {

            @Override
            public void onFinish(Bundle bundle) {
                onSubscriCategoryListener.onSubscriFinish(bundle);
            }

            @Override
            public void onFail(String msg) {
                onSubscriCategoryListener.onSubscriFail(msg);
            }
        });
    }

    public interface onTitleCategoryListener {
        void onTitleFinish(Bundle bundle);

        void onTitleFail(String msg);
    }

    public interface onSubscriCategoryListener {
        void onSubscriFinish(Bundle bundle);

        void onSubscriFail(String msg);
    }

    public void setTitleCategoryListener(onTitleCategoryListener
                                                 onTitleCategoryListener) {
        this.onTitleCategoryListener = onTitleCategoryListener;
    }

    public void setSubscriCategoryListener(onSubscriCategoryListener
                                                   onSubscriCategoryListener) {
        this.onSubscriCategoryListener = onSubscriCategoryListener;
    }

}
