/*
 * Fetches playback information for one video id and hands it to a CompleteListner. The constructor
 * stores the id, and getPlayUrl builds the JSON body through loginEntry at call time, posts it
 * through the inherited post, and routes the reply to one of two callbacks. The reply is parsed
 * into BaseResponse<PlayUrlResponse>. The listener gets onFinish, with the parsed object in a
 * Bundle under "response", only when the mf_i list holds at least one entry.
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
import com.torbedex.suntv.news.client.request.bean.PlayUrlRequest;
import com.torbedex.suntv.news.client.request.response.PlayUrlResponse;

public class PlayUrlManager extends BaseManager{
	
	private String vpid;
	public PlayUrlManager(Context context,String vpid) {
		super(context);
		this.vpid = vpid;
	}
	
	@Override
	public String getUrl() {
		LogUtils.i("getUrl../search/Service/GetPlayUrl.json");
		return "http://api.videoportal.example/search/Service/GetPlayUrl.json";
	}

	@Override
	protected String getPath() {
		return "";
	}
	
	/**
	 * Network failures reach onFail with the error's string form. A parsed reply whose data or
	 * mf_i is null or empty produces no callback at all, so callers should not wait on one.
	 */
	public void getPlayUrl(
			final CompleteListner listner){
			super.post(new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					LogUtils.i("getPlayUrl...s"+s);
					PlayUrlResponse response =JSON.parseObject(s, 
							new TypeReference<BaseResponse<PlayUrlResponse>>(){}).getResponse().getData();
					if(response != null && response.mf_i != null && response.mf_i.size()>0){
						LogUtils.i("getPlayUrl...size"+response.mf_i.size());
						if(listner != null){
							Bundle bundle = new Bundle();
							bundle.putSerializable("response", response);
							listner.onFinish(bundle);
						}
					}
								
				}
			
			} , new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyerror) {
					LogUtils.i("volleyError.." + volleyerror.getMessage());
					if(listner != null){
						listner.onFail(volleyerror.toString());
					}
				}

			},loginEntry());
	}
	
	/**
	 * The token is read from AppGlobalVars on every call, so a token stored after construction is
	 * still used. The request is wrapped in the envelope's request field with the language fixed
	 * to "zh" and serialized with fastjson.
	 */
	private String loginEntry() {
		BasePramRequest<PlayUrlRequest> baseRequest = new BasePramRequest<PlayUrlRequest>();
		PlayUrlRequest request = new PlayUrlRequest();
		request.access_token = AppGlobalVars.getToken(mContext);
		request.id = vpid;
		request.language = "zh";
		baseRequest.request = request;
		return JSON.toJSONString(baseRequest);
	}
}
