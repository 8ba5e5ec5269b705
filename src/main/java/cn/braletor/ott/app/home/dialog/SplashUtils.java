/*
 * Keeps splash and advert picture lists, stored as JSON config strings, in step with local
 * downloads and reads them back for display. parseSplashPicList turns a server array into a
 * timestamped SplashPicList of pending items. The download methods request each item not yet on
 * disk through the "getImageByFid" request. Each asynchronous response that reports the file
 * present rewrites the stored list, marking items with that fid done and recording the local path.
 * parseDownloadedPics then returns only items marked done whose file exists; splash pictures live
 * under "splash_screen_new", advert pictures under "splash_advert_new".
 */
package cn.braletor.ott.app.home.dialog;

import android.text.TextUtils;

import cn.braletor.ott.app.home.bean.SplashPicItem;
import cn.braletor.ott.app.home.bean.SplashPicList;
import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.ott.jni.HttpResponseListener;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashUtils {
	private static final String TAG = "SplashUtils";
	/**
	 * 继续下载开机图片
	 */
	public static void downloadPendingSplashPics(){
		// Parse errors are only logged, so a bad stored list requests nothing.
		try{
			//获取之前的存储的待下载的开机图片数据进行下载操作
			String splashPics = BaseApplication.getInstance().getConfig("splash_screen_new");
			if(!TextUtils.isEmpty(splashPics)){
				SplashPicList splashs = JSON.parseObject(splashPics, SplashPicList.class);
				if(splashs != null){
					List<SplashPicItem> pics = splashs.getPics();
					if(pics != null && !pics.isEmpty()){
						//有未下载的图片，执行下载操作
						for(SplashPicItem pic : pics){
							// An item counts as downloaded only if it is flagged done, has a path
							// and the file still exists; a deleted file is requested again.
							if(pic.isDownloadOver() && !TextUtils.isEmpty(pic.getDownloadPath()) && new File(pic.getDownloadPath()).exists()){
								continue;
							}else{
								LogUtils2.logInfo(TAG, "继续下载开机图片 fid = " + pic.getFid());
								downloadSplashImage(pic.getFid());
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 继续下载广告系统开机图片
	 */
	public static void downloadPendingAdverts(){
		// Same flow as downloadPendingSplashPics, but for the advert list and downloadAdvertImage.
		try{
			//获取之前的存储的待下载的开机图片数据进行下载操作
			String splashPics = BaseApplication.getInstance().getConfig("splash_advert_new");
			if(!TextUtils.isEmpty(splashPics)){
				SplashPicList splashs = JSON.parseObject(splashPics, SplashPicList.class);
				if(splashs != null){
					List<SplashPicItem> pics = splashs.getPics();
					if(pics != null && !pics.isEmpty()){
						//有未下载的图片，执行下载操作
						for(SplashPicItem pic : pics){
							if(pic.isDownloadOver() && !TextUtils.isEmpty(pic.getDownloadPath()) && new File(pic.getDownloadPath()).exists()){
								continue;
							}else{
								LogUtils2.logInfo(TAG, "继续下载广告系统开机图片 url = " + pic.getFid());
								downloadAdvertImage(pic.getFid());
							}
						}
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 下载开机图片数据列表
	 * @param splashPics
	 */
	public static void downloadSplashPics(SplashPicList splashPics){
		try{
			// A null splashPics or null picture list throws and is caught, so nothing is
			// requested.
			for(SplashPicItem pic : splashPics.getPics()){
				if(pic.isDownloadOver() && !TextUtils.isEmpty(pic.getDownloadPath()) && new File(pic.getDownloadPath()).exists()){
					continue;
				}else{
					downloadSplashImage(pic.getFid());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 下载广告系统开机图片数据列表
	 * @param splashPics
	 */
	public static void downloadAdvertPics(SplashPicList splashPics){
		try{
			for(SplashPicItem pic : splashPics.getPics()){
				if(pic.isDownloadOver() && !TextUtils.isEmpty(pic.getDownloadPath()) && new File(pic.getDownloadPath()).exists()){
					continue;
				}else{
					downloadAdvertImage(pic.getFid());
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 解析开机图片数据列表，返回一个SplashPicList
	 * @param jsonDataArray
	 */
	public static SplashPicList parseSplashPicList(JSONArray jsonDataArray){
		SplashPicList result = new SplashPicList();
		// The timestamp is the parse time, not a value from the server data.
		result.setTimeStamp(System.currentTimeMillis());
		List<SplashPicItem> splashPics = new ArrayList<SplashPicItem>();
		try{
			for(int i = 0 ; i < jsonDataArray.length() ; i++){
				JSONObject jsonData = jsonDataArray.getJSONObject(i);
				SplashPicItem pic = new SplashPicItem();
				// The server's url value is stored as the fid used for the download request.
				pic.setFid(jsonData.optString("url"));
				pic.setDownloadOver(false);
				// A missing duration becomes 0 seconds.
				pic.setDuration(jsonData.optInt("duration"));
				// An empty name keeps these items from matching the default picture name the
				// dialog checks for.
				pic.setName("");
				splashPics.add(pic);
			}
			result.setPics(splashPics);
		}catch(Exception e){
			e.printStackTrace();
			// Any malformed element discards the whole list rather than returning the part parsed
			// so far.
			result = null;
			LogUtils2.logError(TAG, "parseSplashPicList failed , data is invalid !");
		}
		return result;
	}
	
	/**
	 * Requests one advert picture by fid and, when the response says the file exists, stores its
	 * local path into the list under "splash_advert_new"; empty fids are ignored.
	 */
	private static void downloadAdvertImage(final String fid){
		if(TextUtils.isEmpty(fid))return;
		HttpRequest.getInstance().excute("getImageByFid", fid, new HttpResponseListener() {
			@Override
			public void onSuccess(String response) {
				if(response == null){
					LogUtils2.logError(TAG, "getImageByFid response is null .");
					return;
				}
				try{
					JSONObject resObj = new JSONObject(response);
					// All four fields must be present; otherwise the response is logged and the
					// stored list is left as it is.
					if(resObj.has("FID") && resObj.has("LocalFile") && resObj.has("FileSize") && resObj.has("FileExist")){
						String fileExist = resObj.optString("FileExist");
						// Any FileExist value other than "1" leaves the item pending, so the next
						// pending-download call requests it again.
						if(fileExist.equals("1")){//图片已经下载好
							String localFile = resObj.optString("LocalFile");
							// The list is re-read from config inside the callback, so the update
							// builds on the list as stored when the response arrives and marks
							// only this fid.
							String pics = BaseApplication.getInstance().getConfig("splash_advert_new");
							if(!TextUtils.isEmpty(pics)){
								//更新开机图片数据
								SplashPicList splashs = JSON.parseObject(pics, SplashPicList.class);
								List<SplashPicItem> picList = splashs.getPics();
								//跟换对应的路径
								for(SplashPicItem pic : picList){
									// Matching ignores case, and every item sharing the fid is
									// marked.
									if(pic.getFid().equalsIgnoreCase(fid)){
										pic.setDownloadPath(localFile);
										pic.setDownloadOver(true);
									}
								}
								LogUtils2.logInfo(TAG, "downloadSplashImage fid = " + fid + " success , update splash data.");
								splashs.setPics(picList);
								BaseApplication.getInstance().setConfig("splash_advert_new", JSON.toJSONString(splashs));
							}
						}
					}else{
						LogUtils2.logError(TAG, "httpRequest getImageByFid response's field is invalid. fid = " + fid + " , response = " + response);
					}
				}catch(Exception e){
					LogUtils2.logError(TAG, "getImageByFid response isn't jsonString .");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String errorMsg) {
				LogUtils2.logError(TAG, "downLoad splash image fid = " + fid + " failed , error is " + (TextUtils.isEmpty(errorMsg) ? "invalid" : errorMsg));
			}
		});
	}
	
	/**
	 * Same flow as downloadAdvertImage, but it reads and writes the splash list under
	 * "splash_screen_new".
	 */
	private static void downloadSplashImage(final String fid){
		if(TextUtils.isEmpty(fid))return;
		HttpRequest.getInstance().excute("getImageByFid", fid, new HttpResponseListener() {
			@Override
			public void onSuccess(String response) {
				if(response == null){
					LogUtils2.logError(TAG, "getImageByFid response is null .");
					return;
				}
				try{
					JSONObject resObj = new JSONObject(response);
					if(resObj.has("FID") && resObj.has("LocalFile") && resObj.has("FileSize") && resObj.has("FileExist")){
						String fileExist = resObj.optString("FileExist");
						if(fileExist.equals("1")){//图片已经下载好
							String localFile = resObj.optString("LocalFile");
							String pics = BaseApplication.getInstance().getConfig("splash_screen_new");
							if(!TextUtils.isEmpty(pics)){
								//更新开机图片数据
								SplashPicList splashs = JSON.parseObject(pics, SplashPicList.class);
								List<SplashPicItem> picList = splashs.getPics();
								//跟换对应的路径
								for(SplashPicItem pic : picList){
									if(pic.getFid().equalsIgnoreCase(fid)){
										pic.setDownloadPath(localFile);
										pic.setDownloadOver(true);
									}
								}
								LogUtils2.logInfo(TAG, "downloadSplashImage fid = " + fid + " success , update splash data.");
								splashs.setPics(picList);
								BaseApplication.getInstance().setConfig("splash_screen_new", JSON.toJSONString(splashs));
							}
						}
					}else{
						LogUtils2.logError(TAG, "httpRequest getImageByFid response's field is invalid. fid = " + fid + " , response = " + response);
					}
				}catch(Exception e){
					LogUtils2.logError(TAG, "getImageByFid response isn't jsonString .");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(String errorMsg) {
				LogUtils2.logError(TAG, "downLoad splash image fid = " + fid + " failed , error is " + (TextUtils.isEmpty(errorMsg) ? "invalid" : errorMsg));
			}
		});
	}

	/**通过传来的Key值来判断*/
	public static List<SplashPicItem> getSplashPics(String key){
		// A missing or empty config value yields null rather than an empty list.
		String splashPics = BaseApplication.getInstance().getConfig(key);
		return parseDownloadedPics(splashPics);
	}
	/**
	 * 解析开机图片数据，只返回已下载完成的图片
	 * @return
	 */
	public static List<SplashPicItem> parseDownloadedPics(String splashPics){
		// The result is null for empty input, an unparseable string or a missing list, and an
		// empty list when nothing is downloaded yet.
		List<SplashPicItem> result = null;
		try{
			if(!TextUtils.isEmpty(splashPics)){
				result = new ArrayList<SplashPicItem>();
				SplashPicList splashs = JSON.parseObject(splashPics, SplashPicList.class);
				if(splashs != null){
					List<SplashPicItem> pics = splashs.getPics();
					if(pics != null){
						//只保留已下载完成的图片
						for(SplashPicItem pic : pics){
							if(pic.isDownloadOver() && !TextUtils.isEmpty(pic.getDownloadPath()) && new File(pic.getDownloadPath()).exists()){
								result.add(pic);
							}else{
								continue;
							}
						}
					}else{
						result = null;
					}
				}else{
					result = null;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			result = null;
			// A parse failure clears the stored advert list, whichever key was read.
			BaseApplication.getInstance().removeConfig("splash_advert_new");
		}
		return result;
	}
	
}
