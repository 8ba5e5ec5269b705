/*
 * Fetches the programs that belong to one topic, identified by the code passed in.
 * getSubjectDetailData builds the body through loginEntry, posts it with the inherited post, and
 * parses the reply as BaseResponse<SubjectDetailResponse>. A non-empty list goes to onFinish as a
 * Serializable under "response". An empty or absent list calls onFail with "no data", and
 * transport errors call onFail with the error text.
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
import com.torbedex.suntv.news.client.request.bean.SubjectDetailRequest;
import com.torbedex.suntv.news.client.request.response.SubjectDetailResponse;

import java.util.List;

public class SubjectDetailManager extends BaseManager{
	
	/**
	 * This field is public and is read only when loginEntry runs, so assigning it before
	 * getSubjectDetailData changes which topic is requested.
	 */
	public String code;
	public SubjectDetailManager(Context context,String code) {
		super(context);
		this.code = code;
	}
	
	@Override
	public String getUrl() {
		LogUtils.i("getUrl../VodSearch/Service/GetTopicsProgram.json");
		return "http://api.videoportal.example/VodSearch/Service/GetTopicsProgram.json";
	}

	@Override
	protected String getPath() {
		return "";
	}
	
	public void getSubjectDetailData(
			final CompleteListner listner){
			super.post(new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					LogUtils.i("getSubjectDetailData...s"+s);
					SubjectDetailResponse response =JSON.parseObject(s, 
							new TypeReference<BaseResponse<SubjectDetailResponse>>(){}).getResponse().getData();
					// The order of the checks matters: response is tested before its list, and the
					// list before its size, so a reply without data falls through to the else
					// branch instead of throwing here.
					if(response != null && response.list != null && response.list.size()>0){
						LogUtils.i("getSubjectDetailData...size"+response.list.size());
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
		BasePramRequest<SubjectDetailRequest> baseRequest = new BasePramRequest<SubjectDetailRequest>();
		SubjectDetailRequest request = new SubjectDetailRequest();
		request.access_token = AppGlobalVars.getToken(mContext);
		request.scode = AppGlobalVars.getScode(mContext);
		request.ccode = AppGlobalVars.getCCcodecode(mContext);
		// Only the first 20 programs of the topic are requested, because start is fixed at 0 and
		// this class takes no page argument.
		request.start = 0;
		request.limit = 20;
		request.code =code;
		baseRequest.request = request;
		return JSON.toJSONString(baseRequest);
	}

}
