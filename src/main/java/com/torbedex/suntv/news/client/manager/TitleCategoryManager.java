/*
 * Downloads the news category list, filters it and stores it in the local database instead of
 * returning it. getTitleCategory posts the body from loginEntry and parses the reply as
 * BaseResponse<TitleResponse>. It then removes one category by its description and writes the rest
 * through DBManager before calling onFinish. The Bundle given to onFinish is empty, so callers
 * must read the categories back from DBManager after the callback. An empty reply or a network
 * error ends in onFail instead, and nothing is saved.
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
import com.torbedex.suntv.news.client.request.bean.TitleCategoryRequest;
import com.torbedex.suntv.news.client.request.response.TitleResponse;

import java.util.List;

public class TitleCategoryManager extends BaseManager{
	
	public TitleCategoryManager(Context context) {
		super(context);
	}
	
	@Override
	public String getUrl() {
		LogUtils.i("getUrl..http://api.videoportal.example/BApi/Service/GetCategory.json");
		return "http://api.videoportal.example/BApi/Service/GetCategory.json";
	}

	@Override
	protected String getPath() {
		return "";
	}
	
	public void getTitleCategory(
			final CompleteListner listner){
			super.post(new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					LogUtils.i("getTitleCategory...s"+s);
					TitleResponse response =JSON.parseObject(s, 
							new TypeReference<BaseResponse<TitleResponse>>(){}).getResponse().getData();
					if(response != null && response.list != null && response.list.size()>0){
						LogUtils.i("getTitleCategory...size"+response.list.size());
						List<TitleBean> titleList = response.list;
						// drop the "recommended" category and clear delete_code on the rest
						for(int i=0;i<titleList.size();i++){
							if(titleList.get(i).description.equals("推荐")){
								titleList.remove(i);
								i--;
								continue;
							}
							titleList.get(i).delete_code = "";
						}
						LogUtils.i("getTitleCategory...list size"+titleList.size());
						// The list can be empty here if every entry matched the filter; it is
						// still saved and onFinish still runs.
						saveTitleBean(titleList);
						if(listner != null){
							Bundle bundle = new Bundle();
							listner.onFinish(bundle);
						}
					}else if(listner != null){
						listner.onFail("empty category list");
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
		BasePramRequest<TitleCategoryRequest> baseRequest = new BasePramRequest<TitleCategoryRequest>();
		TitleCategoryRequest request = new TitleCategoryRequest();
		request.access_token = AppGlobalVars.getToken(mContext);
		request.scode = AppGlobalVars.getScode(mContext);
		request.ccode = AppGlobalVars.getCCcodecode(mContext);
		request.type = "GLOBAL_NEWS_NAVING";
		baseRequest.request = request;
		return JSON.toJSONString(baseRequest);
	}

}
