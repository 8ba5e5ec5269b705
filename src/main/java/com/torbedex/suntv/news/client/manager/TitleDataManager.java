/*
 * Fetches one page of news items for a topic code. topics_code and a 1-based page_no are fixed at
 * construction. getTitleData builds the body in loginEntry, posts it to the host joined with
 * ConstantValue.LOAD_NEWS_ALLDATA, and parses the reply as BaseResponse<TitleDataResponse>. A
 * non-empty vp_i list is passed to onFinish in a Bundle under "response". An empty or missing list
 * gives onFail with "no data", and a network error gives onFail with the error text.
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
import com.torbedex.suntv.news.client.application.ConstantValue;
import com.torbedex.suntv.news.client.bean.BaseResponse;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.request.BaseManager;
import com.torbedex.suntv.news.client.request.BasePramRequest;
import com.torbedex.suntv.news.client.request.bean.TitleDataReqeust;
import com.torbedex.suntv.news.client.request.response.TitleDataResponse;

public class TitleDataManager extends BaseManager{
	
	private int page_no;
	private String topics_code;
	
	public TitleDataManager(Context context,String topics_code,int page_no) {
		super(context);
		this.topics_code = topics_code;
		this.page_no = page_no;
	}
	
	@Override
	public String getUrl() {
		LogUtils.i("getUrl.."+ConstantValue.LOAD_NEWS_ALLDATA);
		// The address is the fixed host with the path constant appended directly, so the constant
		// must begin with its own path separator.
		return "http://api.videoportal.example"+ConstantValue.LOAD_NEWS_ALLDATA;
	}

	@Override
	protected String getPath() {
		return "";
	}
	
	public void getTitleData(
			final CompleteListner listner){
			super.post(new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					LogUtils.i("getTitleData...s"+s);
					TitleDataResponse response =JSON.parseObject(s, 
							new TypeReference<BaseResponse<TitleDataResponse>>(){}).getResponse().getData();
					if(response != null && response.vp_i != null && response.vp_i.size()>0){
						LogUtils.i("getTitleData...size"+response.vp_i.size());
						if(listner != null){
							Bundle bundle = new Bundle();
							bundle.putSerializable("response", response);
							listner.onFinish(bundle);
						}
					}else if(listner != null){
						listner.onFail("no data");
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
	
	private String loginEntry() {
		BasePramRequest<TitleDataReqeust> baseRequest = new BasePramRequest<TitleDataReqeust>();
		TitleDataReqeust request = new TitleDataReqeust();
		request.access_token = AppGlobalVars.getToken(mContext);
		request.scode = AppGlobalVars.getScode(mContext);
		request.ccode = AppGlobalVars.getCCcodecode(mContext);
		// Multiplying by 1 leaves the value unchanged: page_no is sent exactly as given, while
		// start is derived separately below.
		request.page_no = page_no * 1;
		request.page_size = 20;
		// page_no is 1-based; the offset is computed from a 0-based page
		int page = page_no;
		if(page_no > 0){
			page = page_no - 1;
		}
		// With a page size of 20, page_no 3 becomes page 2 and start 40, while page_no 0 and
		// page_no 1 both give start 0.
		request.start = page * 20;
		request.topics_code = topics_code;
		baseRequest.request = request;
		return JSON.toJSONString(baseRequest);
	}

}
