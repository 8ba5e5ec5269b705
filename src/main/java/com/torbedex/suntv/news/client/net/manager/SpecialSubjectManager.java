/*
 * Fetches a subject category listing from the records host, parses it with Gson into
 * SpecialSubjectDetailBean and reports to the caller's Handler. It posts 1004 with the bean when
 * the code field is 200, and 10005 otherwise. The fragment variant first stores every non-empty
 * raw response in the database through DBManager, so the cached text may be one that then fails to
 * parse; the activity variant saves nothing. Both expect args as count, tid, tagid, page, and use
 * a 20000 ms HttpUtils and the chan.news.host property with a built-in fallback.
 */
package com.torbedex.suntv.news.client.net.manager;

import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.base.BaseActivity;
import com.torbedex.suntv.news.client.base.BaseFragment;
import com.torbedex.suntv.news.client.bean.SpecialSubjectDetailBean;
import com.torbedex.suntv.news.client.bean.SubjectJson;
import com.torbedex.suntv.news.client.db.DBManager;

public class SpecialSubjectManager {
	/**
	 * Creates the single shared instance on the first call; the instance keeps no request state
	 * between calls.
	 */
	public static SpecialSubjectManager getInstance(){
		if(singleton ==null){
			singleton = new SpecialSubjectManager();
		}
		return singleton;
	}
	private SpecialSubjectManager(){
		
	}
	private static SpecialSubjectManager singleton = null;	
	/**
	 * args needs four entries in the order count, tid, tagid, page; fewer throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void requestSpecialSubject(final BaseFragment act , String... args){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("count", args[0]);
		params.addQueryStringParameter("tid", args[1]);
		params.addQueryStringParameter("tagid", args[2]);
		params.addQueryStringParameter("page", args[3]);
		// 创建HttpUtils对象
		HttpUtils httpUtils = new HttpUtils(20000);
		// The four values go into the query string although the method is POST.
		httpUtils.send(HttpRequest.HttpMethod.POST, System.getProperty("chan.news.host", "http://records.mediahub.example") + "/record/tcategory.php", params,
				 new RequestCallBack<String>() {

					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						LogUtils.i(result.result);
						// TextUtils.isEmpty already covers null, so this only skips saving an
						// empty body.
						if (result.result!=null && !TextUtils.isEmpty(result.result)) {
							SubjectJson subjectJson =new SubjectJson();
							subjectJson.subjectJson = result.result;
							// The raw text is saved before parsing, even when the code later turns
							// out not to be 200.
							DBManager.getInstance().saveSubjectJsonData(subjectJson);
						}
						Gson gson = new Gson();
						SpecialSubjectDetailBean bean = null;
						try {
							// Gson returns null for a null or empty string, which then falls
							// through to 10005.
							bean = gson.fromJson(result.result, SpecialSubjectDetailBean.class);
						} catch (JsonParseException e) {
							LogUtils.i(e.getMessage());
						}
						// e.g. a body with code 404 parses fine but posts 10005, just like a
						// network failure.
						if (bean != null && bean.getCode()==200) {
							Message msg = Message.obtain();
							msg.what = 1004;
							msg.obj = bean;
							act.getHandler().sendMessage(msg);
						}else {
							act.getHandler().sendEmptyMessage(10005);
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(msg);
						// Transport failures use the same 10005 code as a bad or non-200 body.
						act.getHandler().sendEmptyMessage(10005);
					}
		});
	}
	
	/**
	 * Same request and result handling as requestSpecialSubject, but it reports to an activity's
	 * handler and does not write to the database.
	 */
	public void requestSpecialSubjects(final BaseActivity act , String... args){
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("count", args[0]);
		params.addQueryStringParameter("tid", args[1]);
		params.addQueryStringParameter("tagid", args[2]);
		params.addQueryStringParameter("page", args[3]);
		// 创建HttpUtils对象
		HttpUtils httpUtils = new HttpUtils(20000);
		httpUtils.send(HttpRequest.HttpMethod.POST, System.getProperty("chan.news.host", "http://records.mediahub.example") + "/record/tcategory.php", params,
				 new RequestCallBack<String>() {

					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> result) {
						LogUtils.i(result.result);
						Gson gson = new Gson();
						SpecialSubjectDetailBean bean = null;
						try {
							bean = gson.fromJson(result.result, SpecialSubjectDetailBean.class);
						} catch (JsonParseException e) {
							LogUtils.i(e.getMessage());
						}
						// The code must be exactly 200; any other value, or a missing bean, posts
						// 10005.
						if (bean != null && bean.getCode()==200) {
							Message msg = Message.obtain();
							msg.what = 1004;
							msg.obj = bean;
							act.getHandler().sendMessage(msg);
						}else {
							act.getHandler().sendEmptyMessage(10005);
						}
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i(msg);
						// Failures carry no payload; the HttpException is dropped and only msg is
						// logged.
						act.getHandler().sendEmptyMessage(10005);
					}
		});
	}
	
	
}
