/*
 * Sends a registration request for the stored account and password to a fixed HTTPS endpoint
 * through the inherited post call and reports the reply to a CompleteListner. The JSON body is
 * built by loginEntry only when getRegisterRequest runs. On success, the reply's "message" and
 * "result" strings are passed on in a Bundle. A Volley error is passed on as a string through
 * onFail.
 */
package com.torbedex.suntv.news.client.manager;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.request.BaseManager;
import com.torbedex.suntv.news.client.request.BasePramRequest;
import com.torbedex.suntv.news.client.request.bean.RegisterRequest;
import com.torbedex.suntv.news.client.xutils.HardWareUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserRequestManager extends BaseManager{
	

	private String account;
	private String pwd;
	private Context mContext;
	
	public RegisterUserRequestManager(Context context,String account,String pwd) {
		super(context);
		this.mContext = context;
		this.account = account;
		this.pwd = pwd;
	}
	
	@Override
	public String getUrl() {
		return "https://api.videoportal.example/STB_ADC/ws/rest/IIUVRregister.json";
	}

	@Override
	protected String getPath() {
		return "";
	}
	
	public void getRegisterRequest(
			final CompleteListner listner){
			super.post(new Response.Listener<String>() {

				@Override
				public void onResponse(String s) {
					LogUtils.i("getRegisterRequest..."+s);
					try {
						JSONObject obj = new JSONObject(s);
						// getString throws if a key is absent, so a reply lacking either "message"
						// or "result", or a body that is not JSON, is only logged and the listener
						// gets neither onFinish nor onFail.
						String message = obj.getString("message");
						String result = obj.getString("result");
						LogUtils.i("message.."+message+"..result.."+result);
						// A null listener is allowed; the reply is still parsed and logged.
						if(listner != null ){
							Bundle bundle = new Bundle();
							bundle.putString("message", message);
							bundle.putString("result", result);
							listner.onFinish(bundle);
						}
					} catch (JSONException e) {
						LogUtils.i("json.."+e.getMessage());
					}
				}
			
			} , new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyerror) {
					LogUtils.i("ErrorListener..token..."+volleyerror.getMessage());
					if(listner != null){
						// toString of a VolleyError includes its class name, so callers get more
						// than getMessage alone.
						listner.onFail(volleyerror.toString());
					}
				}

			},loginEntry());
	}
	
	/**
	 * Wraps a RegisterRequest in the Member field of BasePramRequest and serializes the whole
	 * wrapper with fastjson, producing the POST body.
	 */
	private String loginEntry() {
		BasePramRequest<RegisterRequest> baseRequest = new BasePramRequest<RegisterRequest>();
		RegisterRequest request = new RegisterRequest();
		// the account doubles as the e-mail address
		request.name = account;
		request.password = pwd;
		request.email = account;
		request.software_code = "CIBN";
		// The version is read from the context each time a body is built.
		request.software_version = HardWareUtils.getAppVersion(mContext);
		baseRequest.Member = request;
		return JSON.toJSONString(baseRequest);
	}

}
