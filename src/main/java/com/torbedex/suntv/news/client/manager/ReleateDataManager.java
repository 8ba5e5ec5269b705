/*
 * Fetches one page of content related to a given vpid from a fixed endpoint. loginEntry builds the
 * POST body from the access token, scode and ccode held in AppGlobalVars, plus paging fields
 * derived from page_no with a fixed page size of 10. The inherited post call sends it. onResponse
 * unwraps the reply through BaseResponse into a ReleateContentResponse and hands it to the
 * listener under the key "response". A Volley error goes to onFail.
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
import com.torbedex.suntv.news.client.bean.data.TitleBean;
import com.torbedex.suntv.news.client.db.DBManager;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.request.BaseManager;
import com.torbedex.suntv.news.client.request.BasePramRequest;
import com.torbedex.suntv.news.client.request.bean.ReleateRequest;
import com.torbedex.suntv.news.client.request.response.ReleateContentResponse;

import java.util.List;

public class ReleateDataManager extends BaseManager{
	
	private String vpid;
	private int page_no;
	public ReleateDataManager(Context context,String vpid,int page_no) {
		super(context);
		this.vpid = vpid;
		this.page_no = page_no;
	}
	
	@Override
	public String getUrl() {
		LogUtils.i("getUrl..http://api.videoportal.example/Proxy/Service/Related.json");
		return "http://api.videoportal.example/Proxy/Service/Related.json";
	}

	@Override
	protected String getPath() {
		return "";
	}
	
	public void getRelateData(
			final CompleteListner listner){
			super.post(new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					LogUtils.i("getRelateData...s"+s);
					// The anonymous TypeReference keeps the generic type
					// BaseResponse<ReleateContentResponse> at runtime, so fastjson builds the
					// nested data object rather than a plain map.
					ReleateContentResponse response =JSON.parseObject(s, 
							new TypeReference<BaseResponse<ReleateContentResponse>>(){}).getResponse().getData();
					// A reply whose data or list is missing or empty triggers no callback at all,
					// neither onFinish nor onFail, so callers waiting on the listener must not
					// rely on one arriving.
					if(response != null && response.list != null && response.list.size()>0){
						LogUtils.i("getRelateData...size"+response.list.size());
						if(listner != null){
							Bundle bundle = new Bundle();
							// The whole response object, not only its list, travels in the Bundle
							// as a Serializable.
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
	
	private void saveTitleBean(List<TitleBean> list){
		DBManager.getInstance().saveTitleList(list);
	}
	
	private String loginEntry() {
		BasePramRequest<ReleateRequest> baseRequest = new BasePramRequest<ReleateRequest>();
		ReleateRequest request = new ReleateRequest();
		// Token and codes are read from AppGlobalVars each time a body is built, so a token
		// updated after construction is still picked up.
		request.access_token = AppGlobalVars.getToken(mContext);
		request.scode = AppGlobalVars.getScode(mContext);
		request.ccode = AppGlobalVars.getCCcodecode(mContext);
		request.vpid = vpid;
		// page_no is treated as 1-based: page 1 gives start 0, and page 3 gives start (3 - 1) * 10
		// = 20. The same window is sent both as start/limit and as page_no/page_size.
		request.start = (page_no - 1) * 10;
		request.limit = 10;
		request.page_no = page_no;
		request.page_size = 10;
		baseRequest.request = request;
		return JSON.toJSONString(baseRequest);
	}

}
