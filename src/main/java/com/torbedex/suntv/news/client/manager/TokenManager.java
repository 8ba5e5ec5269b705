/*
 * Requests an access token by posting a JSON login body built from the account, password,
 * signature and timestamp given at construction, plus a nonce derived from the device serial and
 * app version. getToken sends that body through the inherited post call. When the reply carries
 * token data, it stores the token and service codes through AppGlobalVars and then calls the
 * listener's onFinish with an empty Bundle; otherwise it calls onFail. All fields are set once in
 * the constructor and read when the body is built.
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
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.request.BaseManager;
import com.torbedex.suntv.news.client.request.BasePramRequest;
import com.torbedex.suntv.news.client.request.bean.DataToken;
import com.torbedex.suntv.news.client.request.bean.TokenRequest;
import com.torbedex.suntv.news.client.xutils.Base64Util;
import com.torbedex.suntv.news.client.xutils.HardWareUtils;

public class TokenManager extends BaseManager{
	private long timestamp;
	private String signure;
	private String account;
	private String pwd;
	private Context mContext;
	public TokenManager(Context context,String signure,long timestamp,String account,String pwd) {
		super(context);
		this.mContext = context;
		this.signure = signure;
		this.timestamp = timestamp;
		this.account = account;
		this.pwd = pwd;
	}
	@Override
	public String getUrl() {
		return "https://auth.mediahub.example/api/Service/GetMTToken.json";
	}

	@Override
	protected String getPath() {
		return "";
	}
	/**
	 * The listener may be null, in which case both callbacks skip it. The body is built by
	 * loginEntry before post runs, because it is passed as an argument.
	 */
	public void getToken(final CompleteListner listner){
		super.post(new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {
				LogUtils.e("token...");
				BaseResponse<DataToken> object = JSON.parseObject(s, new TypeReference<BaseResponse<DataToken>>() {});
				DataToken token = object.getResponse().getData();
				// Only a null data field is reported as a failure here.
				if(token != null){
					// Saving happens before onFinish, so a listener can read the stored values
					// straight away.
					saveData(token);
					//保存缓存token
					if (listner != null) {
						Bundle b = new Bundle();
						listner.onFinish(b);
					}
				} else if (listner != null) {
					listner.onFail("token data is empty");
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("token..."+error.getMessage());
				if (listner != null) {
					listner.onFail(error.toString());
				}
			}
		}, loginEntry());
	}
	/**
	 * Expects service_info to be present in the reply, since three of the four saved values come
	 * from it.
	 */
	private void saveData(DataToken token){
		AppGlobalVars.saveToken(mContext, token.getAccess_token());
		AppGlobalVars.saveCCcode(mContext, token.getService_info().getStream_code());
		AppGlobalVars.saveServiceCode(mContext, token.getService_info().getService_code());
		AppGlobalVars.saveEquipmentCode(mContext, token.getService_info().getEquipment_code());
	}
	private String loginEntry() {
		BasePramRequest<TokenRequest> request = new BasePramRequest<TokenRequest>();
		TokenRequest tokenRequest = new TokenRequest();
		tokenRequest.signature = signure;
		tokenRequest.timestamp = timestamp;
		tokenRequest.language = "zh";
		tokenRequest.account = account;
		tokenRequest.pwd = pwd;
			LogUtils.i("sn.."+HardWareUtils.getSN(mContext)+"...appcode...CIBNappVersion..."+HardWareUtils.getAppVersion(mContext));
		// The nonce reuses the same timestamp sent in the body, so each new timestamp yields a
		// different nonce.
		String nonce = Base64Util.getNFingerPrint(HardWareUtils.getSN(mContext), "CIBN", HardWareUtils.getAppVersion(mContext),""+timestamp);
		tokenRequest.nonce = nonce;
		request.request = tokenRequest;
		String jsonString = JSON.toJSONString(request);
		return jsonString;
	}
}
