/*
 * Fetches one page of topics for a page number given at construction. The constructor turns the
 * page into a 0-based index, and loginEntry converts it into a start offset using a fixed page
 * size of 20. getSubjectData posts the body and parses the reply as
 * BaseResponse<SubjectDataResponse>. A non-empty list reaches onFinish in a Bundle under
 * "response". An empty or missing list and a network error both end in onFail, so with a listener
 * set every parsed reply gets exactly one callback.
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
import com.torbedex.suntv.news.client.request.bean.SubjectRequest;
import com.torbedex.suntv.news.client.request.response.SubjectDataResponse;

import java.util.List;

public class SubjectDataManager extends BaseManager{
	
	/**
	 * Holds the 0-based index left by the constructor's adjustment, not the caller's page number.
	 */
	private int page;
	public SubjectDataManager(Context context,int page) {
		super(context);
		this.page = page;
		// pages are 1-based for callers, 0-based for the offset
		if(page > 0){
			this.page = page - 1;
		}
	}
	
	@Override
	public String getUrl() {
		LogUtils.i("getUrl../VodSearch/Service/GetTopics.json");
		return "http://api.videoportal.example/VodSearch/Service/GetTopics.json";
	}

	@Override
	protected String getPath() {
		return "";
	}
	
	public void getSubjectData(
			final CompleteListner listner){
			super.post(new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					LogUtils.i("getSubjectData...s"+s);
					SubjectDataResponse response =JSON.parseObject(s, 
							new TypeReference<BaseResponse<SubjectDataResponse>>(){}).getResponse().getData();
					if(response != null && response.list != null && response.list.size()>0){
						LogUtils.i("getTitleData...size"+response.list.size());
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
	
	private void saveTitleBean(List<TitleBean> list){
		DBManager.getInstance().saveTitleList(list);
	}
	
	private String loginEntry() {
		BasePramRequest<SubjectRequest> baseRequest = new BasePramRequest<SubjectRequest>();
		SubjectRequest request = new SubjectRequest();
		request.access_token = AppGlobalVars.getToken(mContext);
		request.scode = AppGlobalVars.getScode(mContext);
		request.ccode = AppGlobalVars.getCCcodecode(mContext);
		request.limit = 20;
		// The offset is the index times the limit of 20: caller page 3 becomes index 2 and start
		// 40, which covers items 40 to 59.
		request.start = page * 20;
		request.load_child = "false";
		request.child_limit = "20";
		baseRequest.request = request;
		return JSON.toJSONString(baseRequest);
	}

}
