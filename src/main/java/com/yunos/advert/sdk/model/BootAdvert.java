package com.yunos.advert.sdk.model;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.IAdWrapper;
import com.yunos.advert.sdk.log.LogManager;
import com.yunos.advert.sdk.log.Logger;
import com.yunos.advert.sdk.util.FileUtils;
import com.yunos.advert.sdk.util.Platform;
import com.yunos.advert.sdk.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class handles all operations of boot advert
 * 
 */
public class BootAdvert extends ExternalAdvert {
	private static final String TAG = "BootAdvert:";

	private final String EVT_OK = "exposure_ads";
	private final String EVT_FAILURE = "exposure_ads_fail";
	private final String EVT_ERROR = "exposure_ads_error";
	
	private static final String GLOBAL_CONFIG_PATH = "/system/media/bootanimation.config";
	private static final String GLOBAL_DEFVIDEO_PATH = "/system/media/boot.video";
	
	private static final String CACHE_VIDEO = "boot.video";
	private static final String ROOT_NAME = "boot";

	private File mActiveAdvertCacheFile = null;


	/**
	 * Constructor.
	 * @param context application context
	 * @param siteName boot site name
	 * @param info the AD information
	 * @param resmgr the resource manager
	 */
	public BootAdvert(Context context, String siteName, IAdWrapper info,
			ResourceManagerInterface resmgr) {
		super(context, siteName, info, resmgr);
	}



	/**
	 * This function should be called after the AD information is parsed, it will
	 * build the play list for the new AD information.
	 * @param info The new AD information, it should be the same as @{mInfo}
	 */
	@Override
	public void onLocalInfoUpdated(IAdWrapper info) {
		super.onLocalInfoUpdated(info);
		Logger.d(TAG, "onLocalInfoUpdated");
		buildPlayListForAdvert(info);
	}



	@Override
	protected String getRootdirFromSite(String siteName) {
		return ROOT_NAME;
	}

	@Override
	public File getLocalFileFromUrl(String url) {
		return mAdvertFile;
	}

	@Override
	public boolean onLocalCacheDownloaded(HashMap<String, File> map, IAdWrapper info) {
		boolean ret = true;
		// Only the first map entry is handled, because of the break. The download of a single boot
		// video is renamed into place and made world-readable.
		for (Map.Entry<String, File> entry : map.entrySet()) {
			String key = entry.getKey();
			File f = entry.getValue();
			if (f != null && f.exists()) {
				// Rename the downloaded temp file to the final name.
				File file = mAdvertFile;
				ret = f.renameTo(file);
				file.setReadable(true, false);

				Logger.d(TAG, "rename " + f.getAbsolutePath() + " to " + file.getAbsolutePath());
			}
			break;
		}

		// The play list is rebuilt only for a valid wrapper, and only after the file is in place.
		if (info != null && info.getValid()) {
			onLocalInfoUpdated(info);
		}
		return ret;
	}

	/**
	 * Force build the play list for the advert cached file
	 * @param info the AD information
	 */
	private boolean buildPlayListForAdvert(IAdWrapper info){
		boolean ret;
		String playlist = null;
		int duration = 60;

		if (!mAdvertFile.exists()) {
			return false;
		}

		if (info == null) {
			return false;
		}

		ArrayList<IAdInfo> items = info.getAllAdInfo();
		int panelDuration = info.getDuration();
		final int times = items != null ? items.size() : 0;
		
		if (times > 0) {
			int firstDuration = items.get(0).getAdDuration();
			if(panelDuration > 0){
				if(panelDuration <= firstDuration || firstDuration <= 0){
					duration = panelDuration;
				}else{
					duration = firstDuration;
				}
			}else{
				duration = firstDuration;
			}
		}
		if (duration > 60) {
			duration = 60;
		}

		if (times > 0) {
			// If neither duration is positive, the maxTime field is left out.
			if(duration <= 0){
				playlist = "pid:" + items.get(0).getResourceID() + 
						"\t" + "url:file://" + mAdvertFile.getAbsolutePath() + 
						"\t" + "md5:" + items.get(0).getMd5();
			}else{
				playlist = "pid:" + items.get(0).getResourceID() + 
						"\t" + "url:file://" + mAdvertFile.getAbsolutePath() + 
						"\t" + "maxTime:" + duration + 
						"\t" + "md5:" + items.get(0).getMd5();
			}
		}

		if (playlist != null) {
			Logger.d(TAG, "buildPlayListForAdvert BOOT " + playlist);
			ret = FileUtils.writeToFile(mPlayListFile, playlist);
			mPlayListFile.setReadable(true, false);
		} else {
			// No ads means no play list is written, but the call still reports success.
			ret = true;
		}

		return ret;
	}

	/**
	 * This function should be called after the AD is cached, it will
	 * build the play list for the cached AD file.
	 * @param info The AD information related to the cached file
	 * @param fileName The cached AD file name.
	 * @return true if successful, false otherwise
	 */
	private boolean buildPlayListForAdvert(IAdWrapper info, String fileName) {
		if (!mAdvertFile.exists()) {
			return false;
		}

		return this.buildPlayListForAdvert(info);
	}



	@Override
	protected void initAdvertFile() {
		mAdvertFile = mWorkspace.getCachedFile(CACHE_VIDEO);
	}



	@Override
	public void doCompatibleCheck() {
	}

	@Override
	public void doSanityCheck() {
		super.doSanityCheck();

		String md5 = "";
		String urlString = "";
		if(mInfo != null){
			ArrayList<IAdInfo> al = mInfo.getAllAdInfo();
			// Uses the md5 of the first entry with a non-empty URL, or of the last entry if none
			// has one. A file that does not match is deleted.
			for(IAdInfo info : al){
				md5 = info.getMd5();
				urlString = info.getResourceURL();
				if (!TextUtils.isEmpty(urlString)) {
					break;
				}
			}
			if (mAdvertFile.exists()){
				if(!FileUtils.checkFileMd5sum(mAdvertFile, md5)){
					Logger.e(TAG, "fatal error, non-consistent md5");
					FileUtils.deleteFile(mAdvertFile);
					
					// Report the md5 error event
					LogManager logMgr = LogManager.getInstance();
					if (logMgr == null) {
						return;
					}
					LogManager.Md5ErrorEvent md5ErrorEvent = logMgr.getMd5ErrorEvent("sanity-check");
					md5ErrorEvent.setMd5(md5);
					md5ErrorEvent.setUrl(urlString);
					logMgr.commitEvent(md5ErrorEvent);
				}
			}
		}
	}
	
	
	@Override
	public void doCheckLog() {
		super.doCheckLog();
		
		boolean bCloseLog = false;
		try{
			Context context = mWorkspace.getContext();
			IntentFilter filter = new IntentFilter(
					"com.yunos.advert.boot.exposed");
			// Registering with a null receiver only reads the sticky broadcast. Its presence shows
			// the boot exposure was already handled since boot.
			Intent intent = context.registerReceiver(null, filter);
			if (intent != null) {
				//do nothing for exposed boot event
				Logger.dv(TAG, "boot event is exposed");
			} else {
				intent = new Intent("com.yunos.advert.boot.exposed");
				intent.setPackage(context.getPackageName());
				intent.setFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
				// Marks this boot as handled so later calls in the same boot skip reprocessing.
				context.sendStickyBroadcast(intent);
				Logger.dv(TAG, "boot event is not exposed");
				bCloseLog = true;
			}
		}catch(Throwable e){
			//throw securityexception or others
			Logger.e(TAG, "error check boot event exposed");
			bCloseLog = false;
			if ((e instanceof SecurityException)
					|| ((e.getCause() != null) && (e.getCause() instanceof SecurityException))) {
				// without permission, only process the logs shortly after boot
				long ms = SystemClock.elapsedRealtime();
				Logger.dv(TAG, "no permission to check boot event, current time="+ms);
				
				// Without permission to check, logs are processed only within 150 s of boot
				// (150*1000 ms of elapsed realtime) to roughly limit it to once per boot.
				if(ms < 150*1000){
					bCloseLog = true;
				}
			}
		}
		/*
		 * process compatible mode's log
		 */
		if(bCloseLog){
			processCompatibleModeLogs();
		}
	}
	
	
	
	/**
	 * Generates the play log for compatible mode, reports it through the
	 * resource manager and truncates the play log file.
	 */
	private boolean processCompatibleModeLogs(){
		PlayLog record = generatePlayerRecordForCompatibleMode();
		
		if(record != null && StringUtils.isNotBlank(record.source)){ 
			mResourceManager.onExternalPlayLog(mSiteName, record);
		}else{
			Logger.e(TAG,"log or log.source is empty");
		}
		
		// The play log is truncated even when no record was reported.
		FileUtils.truncateFile(mPlayLogFile);
		
		// Always returns false, whatever the outcome.
		return false;
	}
	
	private PlayLog generatePlayerRecordForCompatibleMode(){
		PlayLog log = null;
		if(!mAdvertFile.exists()){
			Logger.dv(TAG, "no valid advert file");
			log = generateStockRecordForCompatibleMode();
		}else{
			try{
				ArrayList<IAdInfo> al = mInfo.getAllAdInfo();
				int panelDuration = mInfo.getDuration();

				// Throws if there is no mInfo or the list is empty. The catch then falls back to
				// the stock record.
				int firstDuration = al.get(0).getAdDuration();
				// Uses the same duration rule as buildPlayListForAdvert. Keep the two in step.
				int duration = 60;
				if(panelDuration > 0){
					if(panelDuration <= firstDuration || firstDuration <= 0){
						duration = panelDuration;
					}else{
						duration = firstDuration;
					}
				}else{
					duration = firstDuration;
				}
				if (duration > 60) {
					duration = 60;
				}
				
				log = new PlayLog();
				log.pid = al.get(0).getResourceID();
				log.type = "video";
				log.source = "online";
				log.time = String.valueOf(duration);
				log.result = "ok";
				
				Logger.dv(TAG, "advert file exists");
			}catch(Throwable e){
				Logger.e(TAG, "fail to parse advert cache");
				log = generateStockRecordForCompatibleMode();
			}
		}
		
		return log;
	}
	
	private PlayLog generateStockRecordForCompatibleMode() {
		PlayLog log = new PlayLog();
		
		boolean isBootPresultErr = false;
		String rootBootPresult = Platform.getSystemProperty(
				"ro.yunos.advert.boot.presult", null);
		// A system property value of "0" marks the boot playback as failed.
		if ("0".equals(rootBootPresult)) {
			isBootPresultErr = true;
		}

		File globalBootVideo = new File(GLOBAL_DEFVIDEO_PATH);
		
		String result = "ok";
		

		if(isBootPresultErr){
			result = "error";
		}

		
		log.pid = "compatiblePID";
		log.type = "video";
		log.time = "0";
		log.result = result;

		// If neither the cached nor the system video exists, source stays unset and the caller
		// skips reporting.
		if(mAdvertFile.exists()){
			log.source = "online";
		}else if(globalBootVideo.exists()){
			log.source = "default";
		}
		
		return log;
	}
}
