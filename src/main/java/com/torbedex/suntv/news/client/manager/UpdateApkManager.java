/*
 * Asks the upgrade service about a newer app build with a GET and hands the client_software part
 * of the answer to the caller's listener. The query string carries the device serial, a fixed
 * software code, the app version and the json format. Because getUrl appends loginEntry's output
 * each time it is called, the device values are read fresh for every request.
 */
package com.torbedex.suntv.news.client.manager;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.bean.BaseResponse;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.request.BaseManager;
import com.torbedex.suntv.news.client.request.response.UpdateApkResponse;
import com.torbedex.suntv.news.client.xutils.HardWareUtils;

public class UpdateApkManager extends BaseManager{
	public UpdateApkManager(Context context) {
		super(context);
	}

	@Override
	public String getUrl(){
		// e.g. yields
		// ".../SoftwareUpgrade.json?sn=<serial>&software_code=CIBN&software_version=<version>&format=json".
		return "http://upgrade.mediahub.example/api/Service/SoftwareUpgrade.json"+ loginEntry();
	}
	@Override
	protected String getPath(){
		return "";
	}
	
	public void getUpdateUrl(final CompleteListner listner){
		super.get(new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {
				LogUtils.i("getUpdateUrl...s"+s);
				BaseResponse<UpdateApkResponse> response = JSON.parseObject(s, new TypeReference<BaseResponse<UpdateApkResponse>>() {
				});
				UpdateApkResponse r = null;
				// When data is null, r stays null and neither onFinish nor onFail is called.
				if(response.getResponse().getData() != null){
					 r = (UpdateApkResponse) response.getResponse().getData();
				}
				if(r != null){
					if(listner != null){
						Bundle b = new Bundle();
						// If client_software is missing, onFinish still runs, but the Bundle has
						// no "response" key, so callers must check for it.
						if(r.client_software != null){
							b.putSerializable("response", r.client_software);
						}
						listner.onFinish(b);
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LogUtils.i("onErrorResponse...s"+error.getMessage());
				if(listner != null){
					// Network and HTTP errors reach the listener as the VolleyError's toString
					// text.
					listner.onFail(error.toString());
				}
			}
		});
	}
	/**
	 * mContext comes from BaseManager, as this class declares none.
	 */
	private String loginEntry() {
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append("?sn=").append(HardWareUtils.getSN(mContext));
		sBuilder.append("&software_code=").append("CIBN");
		sBuilder.append("&software_version=").append(HardWareUtils.getAppVersion(mContext));
		sBuilder.append("&format=").append("json");
		return sBuilder.toString();
	}
}
