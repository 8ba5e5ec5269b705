/*
 * Sends keyword searches to a search host with xUtils and reports the outcome to an activity by
 * posting message codes to its Handler. Both methods take args as startPage then the keyword q,
 * fix count at 20, and use a 20000 ms HttpUtils. The host comes from the chan.news.host system
 * property, with the built-in address as fallback. requestSearchContentData calls the v3-query
 * path and posts 100019 with the raw response string, or 100020 on failure.
 * requestSearchContentDatas calls the feed path and posts 100016 after a one-second delay, or
 * 100017 on failure.
 */
package com.torbedex.suntv.news.client.net.manager;

import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.torbedex.suntv.news.client.base.BaseActivity;

public class SearchContentManager {
	/**
	 * Creates the single shared instance on the first call; it holds no state, so calls differ
	 * only by their arguments.
	 */
	public static SearchContentManager getInstance(){
		if(singleton ==null){
			singleton = new SearchContentManager();
		}
		return singleton;
	}
	private SearchContentManager(){
		
	}
	private static SearchContentManager singleton = null;
	/**
	 * 返回数据
	 * @param act
	 * @param args startPage 起始页   q 关键字
	 */
	public void requestSearchContentData(final BaseActivity act,String... args) {
		// args must hold at least two entries, args[0] the start page and args[1] the keyword;
		// fewer throws ArrayIndexOutOfBoundsException.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("startPage", args[0]);
		params.addQueryStringParameter("count","20");
		params.addQueryStringParameter("q", args[1]);
		// 20000 is the timeout given to HttpUtils, in milliseconds.
		HttpUtils httpUtils = new HttpUtils(20000);
		// The parameters are query-string parameters even though the method is POST, so they
		// travel in the URL.
		httpUtils.send(HttpRequest.HttpMethod.POST, System.getProperty("chan.news.host", "http://search.mediahub.example") + "/tvmfusion/v4/fusion/v3-query", params,
				 new RequestCallBack<String>() {
			 		@Override
					public void onStart() {
			 			
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("当前视频...相关内容加载成功.."+responseInfo.result);
						// Only a null result takes the failure branch; an empty string is still
						// posted with 100019.
						if(responseInfo.result != null){
							Message msg = Message.obtain();
							msg.what = 100019;
							msg.obj = responseInfo.result;
							// The raw JSON text goes in msg.obj, and parsing is left to the
							// activity's handler.
							act.getHandler().sendMessage(msg);
						}else{
							LogUtils.i("当前视频...相关内容加载失败.."+responseInfo.result);
							act.getHandler().sendEmptyMessage(100020);
						}
						// Logged on both branches, including after a failure was posted.
						LogUtils.i("相关内容加载成功");
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("当前视频...相关内容加载失败..");
						LogUtils.i(msg);
						// Transport failures post the same code as a null result, so the handler
						// cannot tell them apart.
						act.getHandler().sendEmptyMessage(100020);
					}
		});
	}
	/**
	 * 请求相关内容
	 * @param act
	 * @param args startPage 起始页   q 关键字
	 */
	public void requestSearchContentDatas(final BaseActivity act,String... args) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("startPage", args[0]);
		params.addQueryStringParameter("count","20");
		params.addQueryStringParameter("q", args[1]);
		HttpUtils httpUtils = new HttpUtils(20000);
		// Same parameters and timeout as requestSearchContentData, different path.
		httpUtils.send(HttpRequest.HttpMethod.POST, System.getProperty("chan.news.host", "http://search.mediahub.example") + "/tvmfusion/v4/feed-rel/feed", params,
				 new RequestCallBack<String>() {
			 		@Override
					public void onStart() {
			 			
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtils.i("当前视频...相关内容加载成功.."+responseInfo.result);
						if(responseInfo.result != null){
							Message msg = Message.obtain();
							msg.what = 100016;
							msg.obj = responseInfo.result;
							// Delivery waits 1000 ms, unlike the immediate send in
							// requestSearchContentData, while failure codes below still go out at
							// once.
							act.getHandler().sendMessageDelayed(msg, 1000);
						}else{
							LogUtils.i("当前视频...相关内容加载失败.."+responseInfo.result);
							act.getHandler().sendEmptyMessage(100017);
						}
						LogUtils.i("相关内容加载成功");
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						LogUtils.i("当前视频...相关内容加载失败..");
						LogUtils.i(msg);
						// Posted with no delay, so a failure can reach the handler before an
						// earlier delayed success.
						act.getHandler().sendEmptyMessage(100017);
					}
		});
	}
}
