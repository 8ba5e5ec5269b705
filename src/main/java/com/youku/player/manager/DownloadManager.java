/*
 * Singleton that downloads a subtitle file into the app cache directory and deletes it on request.
 * The cache path is read from AppContext while the class initialises, so AppContext.init must have
 * run first; otherwise the exception is caught and mSaveDir stays null. onStart derives a file
 * name from the URL, stores it in mSaveName and runs a DownloadTask on a new thread. deleteFile
 * removes the most recently named file on a background thread.
 */
package com.youku.player.manager;

import com.youku.player.base.api.ThreadTools;
import com.youku.player.base.logger.LG;
import com.youku.player.base.task.DownloadTask;
import com.youku.player.base.task.Task;
import com.youku.player.base.task.TaskStatusListener;
import com.youku.player.base.utils.FileUtil;

import java.io.File;

public class DownloadManager {
	private static final String TAG = DownloadManager.class.getSimpleName();
	private String mSaveName;
	private String mSaveDir;
	private static DownloadManager instance = new DownloadManager();
	
	private DownloadManager(){
		init();
	}
	
	public static DownloadManager getInstance(){
		return instance;
	}
	
	private String getSaveName(String url){
		if(url == null){
			mSaveName = "yk_subtitle_download";
			return mSaveName;
		}
		int index = url .lastIndexOf("/");
		if (index != -1)
			mSaveName = url.substring(index, url.length());
		return mSaveName;
	}
	
	private void init() {
		try {
			mSaveDir = AppContext.getContext().getCacheDir().getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public void deleteFile(){
		try {
			ThreadTools.startNormalThread(new Runnable() {
				
				@Override
				public void run() {
					LG.d(TAG, "deleteFile mSaveDir : " + mSaveDir + " ,mSaveName : " + mSaveName);
					FileUtil.deleteFile(mSaveDir + File.separator + mSaveName);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getDownloadDir(){
		return this.mSaveDir;
	}
	
	public String getSaveName(){
		return this.mSaveName;
	}
	
	public void onStart(String subtitleUrl,TaskStatusListener listener){
        LG.d(TAG,"onStart downloadUrl : " + subtitleUrl + " ,mSaveDir : " + mSaveDir);
		Task task = new DownloadTask(mSaveDir, getSaveName(subtitleUrl), subtitleUrl);
		task.setTaskStatusListener(listener);
		new Thread(task).start();
	}
}
