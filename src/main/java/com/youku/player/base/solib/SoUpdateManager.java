/*
 * Checks for, downloads, verifies and loads a newer build of the player's native libraries.
 * startSoUpdate asks the server for update info on a background thread. The info is kept only if
 * every field is filled, the device model matches and the version is above the built-in 1.2.0; the
 * listener is then asked whether to download. On onComfirm(true) a LibDownloadRunnable thread
 * fetches the zip, and onDownloadonComplete checks its MD5, unzips it and loads the libraries,
 * reporting each result through LibLoadNotify. mPlayerSoUpdate supplies the file name, URL and
 * expected hash for every later step.
 */
package com.youku.player.base.solib;

import android.content.Context;

import com.youku.player.YoukuLibLoadListener;
import com.youku.player.base.api.RequestParam;
import com.youku.player.base.api.ThreadTools;
import com.youku.player.base.api.YoukuPlayerClient;
import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.FileUtil;
import com.youku.player.base.utils.MD5Utils;
import com.youku.player.base.utils.StringUtil;
import com.youku.player.base.utils.ZipUtil;
import com.youku.player.entity.PlayerSoUpdate;
import com.youku.player.entity.RequestResult;
import com.youku.player.manager.AppContext;
import com.youku.player.utils.SoUpdateUtils;
import com.youku.player.utils.SystemInfo;

import java.io.File;

/** 
 * @Description 优酷播放器so库下载管理类
 */
public class SoUpdateManager implements DownloadLibComfirmListener {

	private static final String TAG = SoUpdateManager.class.getSimpleName();
	/**
	 * Set only inside getInstance to the app's private files directory, so paths built from it
	 * need the singleton to be created first.
	 */
	private static String mLibDownloadPath;
	private static SoUpdateManager mInstance;
	public static boolean isSoPrepared = false;
	/**
	 * Holds the accepted update info from loadPlayerSoHttp, or null when the check failed; every
	 * path, URL and MD5 below reads from it.
	 */
	private PlayerSoUpdate mPlayerSoUpdate = null;
	/**
	 * Null until initSoLoadListener runs, so every callback below checks it and silently skips
	 * reporting if it was never set.
	 */
	public LibLoadNotify mLibloadListener;
	public Context mContext;

	public static final int DOWNLOAD_SUCCESS = 100;
	public static final int DOWNLOAD_FAILED = 101;

	private SoUpdateManager() {

	}

	public static synchronized SoUpdateManager getInstance() {
		if (null == mInstance) {
			mInstance = new SoUpdateManager();
			// Context and download path are captured only once, on the first call; synchronized
			// keeps two threads from building two instances.
			mInstance.mContext = AppContext.getContext();
			mLibDownloadPath = AppContext.getContext().getFilesDir().getAbsolutePath();
		}
		return mInstance;
	}

	/**
	 * 初始化外部加载监听
	 * @param listener
	 */
	public void initSoLoadListener(YoukuLibLoadListener listener) {
		// Replaces any earlier listener; calls already running will report to whichever wrapper is
		// current when they fire.
		mLibloadListener = new LibLoadNotify(listener);
	}

	/**
	 * 开始获取so更新信息，首先获取更新信息
	 */
	public void startSoUpdate() {
		// Runs off the calling thread because the request below is a blocking network call.
		ThreadTools.startNormalThread(new Runnable() {
			public void run() {
				loadPlayerSoHttp();
			}
		});
	}

	/**
	 * 获取so库下载信息
	 */
	private void loadPlayerSoHttp() {
		try {
			RequestParam<RequestResult<PlayerSoUpdate>> requestParam = YoukuPlayerClient
					.getLibVersion("1.2.0");
			RequestResult<PlayerSoUpdate> tmpRResult = AppContext.getInstance()
					.getPlayerClient().request(requestParam);
			// Reaching the common tail below means failure: the request failed, the check rejected
			// the info, or an exception was thrown; only a passing check returns early.
			if (tmpRResult.isSuccess()) {
				PlayerSoUpdate tmpSoUpdate = tmpRResult.getResult(PlayerSoUpdate.class);
				LG.d("loadPlayerSoHttp", "loadPlayerSoHttp success.");
				if (checkSoUpdateEnable(tmpSoUpdate)) {
					mPlayerSoUpdate = tmpSoUpdate;
					if (null != mLibloadListener) {
						mLibloadListener.onAskForDownload(true);
					}
					return;
				}
			}
			LG.d("loadPlayerSoHttp", "loadPlayerSoHttp failed.");
		} catch (Exception e) {
			LG.e("loadPlayerSoHttp", "loadPlayerSoHttp Exception:");
		}
		// Clearing the info makes later getters return empty strings instead of stale data from an
		// earlier check.
		mPlayerSoUpdate = null;
		if (null != mLibloadListener) {
			mLibloadListener.onAskForDownload(false);
		}
	}

	/**
	 * 校验下载文件的md5
	 */
	private boolean checkSoMd5() {
		boolean result = false;
		String savePath = getSoDownloadSaveFilePath();
		// Hashes whatever file sits at the save path; an empty result (e.g. no file) fails the
		// check before the expected hash is even compared.
		String downloadFileMd5 = MD5Utils.md5sum(new File(savePath).getAbsolutePath());
		if (StringUtil.isEmpty(downloadFileMd5)) {
			LG.d(TAG, "checkSoMd5 downloadFileMd5 is null.");
		} else if (null == mPlayerSoUpdate) {
			LG.d(TAG, "checkSoMd5 mPlayerSoUpdate is null.");
		} else if (downloadFileMd5.equals(mPlayerSoUpdate.md5)) {
			LG.d(TAG, "downloadFileMd5 check success.");
			result = true;
		} else {
			LG.d(TAG, "downloadFileMd5 check failed.");
		}
		return result;
	}

	/**
	 * so update检查
	 * @param soUpdate
	 */
	private boolean checkSoUpdateEnable(PlayerSoUpdate soUpdate) {
		boolean result = false;
		if (null == soUpdate) {
			LG.e(TAG, "checkSoUpdateEnable soUpdate is null.");
		} else if (StringUtil.isEmpty(soUpdate.version)) {
			LG.e(TAG, "checkSoUpdateEnable version is null.");
		} else if (StringUtil.isEmpty(soUpdate.user_agent)) {
			LG.e(TAG, "checkSoUpdateEnable user_anent is null.");
		} else if (StringUtil.isEmpty(soUpdate.url)) {
			LG.e(TAG, "checkSoUpdateEnable url is null.");
		} else if (StringUtil.isEmpty(soUpdate.md5)) {
			LG.e(TAG, "checkSoUpdateEnable md5 is null.");
		} else if (!soUpdate.user_agent.equals(SystemInfo.getDeviceModel())) {
			LG.e(TAG, "checkSoUpdateEnable ua no match.");
		} else {
			// Versions are compared as plain integers with the dots removed: server "1.2.1"
			// becomes 121 and passes against 120, while "1.2.0" gives 120 and is not newer.
			String tmpSoUpdate = soUpdate.version.replace(".", "");
			String tmpSoVersion = "1.2.0".replace(".", "");

			int tmpSoUpdateInt = StringUtil.string2Int(tmpSoUpdate);
			int tmpSoVersionInt = StringUtil.string2Int(tmpSoVersion);
			// The two positive checks reject values that convert to zero or less, so such a
			// version never counts as an update.
			if (tmpSoVersionInt > 0 && tmpSoUpdateInt > 0 && tmpSoUpdateInt > tmpSoVersionInt) {
				LG.d(TAG, "checkSoUpdateEnable tmpSoUpdate: " + tmpSoUpdate + " ,tmpSoVersion : " + tmpSoVersion
						+ " ,downlaodURl : " + soUpdate.url);
				result = true;
			} else {
				LG.d(TAG, "checkSoUpdateEnable no update.");
			}
		}
		return result;
	}

	@Override
	public void onComfirm(boolean agree4Down) {
		isAgreeDownload(agree4Down);
	}

	/**
	 * 是否执行下载操作流程
	 */
	private void isAgreeDownload(boolean agree) {
		LG.d(TAG, "isAgreeDownload:" + agree);
		if (agree) {
			// Download starts only after the listener's confirmation; declining reports a failed
			// load instead.
			startDownloadlibs();
		} else if (null != mLibloadListener) {
			mLibloadListener.onLoadResult(false);
		}
	}

	/**
	 * 开始下载so库
	 */
	private void startDownloadlibs() {
		LG.d(TAG, "mLidDownloadPath:" + mLibDownloadPath);
		// The save path and URL are read now, so mPlayerSoUpdate must already hold accepted info
		// or both are empty.
		Thread dlTask = new Thread(new LibDownloadRunnable(this, getSoDownloadSaveFilePath(), getSoDownloadURL()));
		dlTask.start();
	}

	/**
	 * 下载进度更新
	 * @param entity
	 */
	public void onProgressUpdate(DownloadProgressEntity entity) {
		if (null != mLibloadListener) {
			mLibloadListener.onProgressUpdate(entity.getDownloadedSize(), entity.getTotalSize());
		}
	}

	/**
	 * 下载完成
	 */
	public void onDownloadonComplete() {
		LG.d(TAG, "so download completed, going to unzipfile  and loadlibrary...");
		if (null != mLibloadListener) {
			mLibloadListener.onDownloadComplete();
		}

		// 1 md5
		boolean tmpMd5Result = checkSoMd5();
		if (!tmpMd5Result) {
			LG.e(TAG, " checkSoMd5 no pass!");
			if (null != mLibloadListener) {
				mLibloadListener.onLoadResult(false);
			}
			return;
		}

		// 2 解压
		boolean tmpUnzipResult = unZipFile();
		LG.d(TAG, " unZipFile result : " + tmpUnzipResult);
		if (!tmpUnzipResult) {
			if (null != mLibloadListener) {
				mLibloadListener.onLoadResult(false);
			}
			return;
		}

		// 3 加载so
		loadLibSo();
		if (null != mLibloadListener) {
			mLibloadListener.onLoadResult(true);
		}
	}

	/**
	 * 下载失败
	 */
	public void onFailed() {
		if (null != mLibloadListener) {
			mLibloadListener.onFailed();
		}
	}

	private static void loadLibSo() {
		String tmpSoloadPath = SoUpdateUtils.getSoLoadPath();
		// A non-empty custom path loads each library by absolute file path; otherwise the names
		// are resolved from the app's packaged library directory.
		if (!StringUtil.isEmpty(tmpSoloadPath)) {
			String levelPath = tmpSoloadPath + File.separator + "libmath_codecs.so";
			String smartlangdetPath = tmpSoloadPath + File.separator + "libsmartlangdet.so";
			String streamGhostPath = tmpSoloadPath + File.separator + "libstream_ghost.so";
			LG.d(TAG, "soload specified path. math_codecs_path : " + levelPath);
			LG.d(TAG, "soload specified path. smartlangdet_path : " + smartlangdetPath);
			LG.d(TAG, "soload specified path. stream_ghost_path : " + streamGhostPath);

			// Loaded one at a time in this order; if one throws, the ones after it are not loaded.
			System.load(levelPath);
			System.load(smartlangdetPath);
			System.load(streamGhostPath);
		} else {
			LG.d(TAG, "soload specified path.  package /data/data/lib default.");
			System.loadLibrary("math_codecs");
			System.loadLibrary("smartlangdet");
			System.loadLibrary("stream_ghost");
		}
	}

	/**
	 * 生成路径绝对地址
	 * @param tmpParentPath : 路径
	 * @param tmpChildName : 文件名
	 */
	private String buildAbsoluteDirPath(String tmpParentPath, String tmpChildName) {
		return tmpParentPath + File.separator + tmpChildName;
	}

	/**
	 * 返回lib文件下载名
	 */
	public String getSoDownloadFileName() {
		// The zip is named after the server version, e.g. version "1.3.0" is saved as "1.3.0.zip".
		if (null != mPlayerSoUpdate) {
			return mPlayerSoUpdate.version + ".zip";
		}
		return "";
	}

	/**
	 * 返回lib文件下载保存路径
	 */
	public String getSoDownloadSaveFilePath() {
		// The result is <filesDir>/sodownload/<version>.zip; with no update info the file name
		// part is empty.
		String downloadFileDirPath = buildAbsoluteDirPath(mLibDownloadPath, "sodownload");
		File downloadFileAll = FileUtil.makeDIRAndCreateFile(downloadFileDirPath + File.separator
				+ this.getSoDownloadFileName());
		// An empty string is returned when FileUtil.makeDIRAndCreateFile yields null, so callers
		// get "" instead of a path.
		if (null != downloadFileAll) {

			return downloadFileAll.getAbsolutePath();
		}
		return "";
	}

	/**
	 * 返回组件下载连接地址
	 */
	public String getSoDownloadURL() {
		if (null != mPlayerSoUpdate) {
			return mPlayerSoUpdate.url;
		}
		return "";
	}

	/**
	 * 解压缩so zip包
	 */
	public boolean unZipFile() {
		String tmpSavePath = getSoDownloadSaveFilePath();
		// 解压目录
		String targetPath = buildAbsoluteDirPath(mLibDownloadPath, "solib") + File.separator;
		boolean createTargetDir = FileUtil.makeFolders(targetPath);
		LG.d(TAG, "zipFilePath : " + tmpSavePath + " ,targetPath : " + targetPath + " ,createTargetDir : "
				+ createTargetDir);
		if (createTargetDir) {
			return ZipUtil.unZipFile(tmpSavePath, targetPath);
		}
		return false;
	}

	/**
	 * so库下载进度信息
	 */
	public static class DownloadProgressEntity {
		public long downloadedSize = 0;
		public long totalSize = 0;

		/**
		 * 获取已下载数据
		 * @return downloadeSize
		 */
		public long getDownloadedSize() {
			return downloadedSize;
		}

		/**
		 * 获取下载文件大小
		 * @return totalSize
		 */
		public long getTotalSize() {
			return totalSize;
		}

		/**
		 * 设置已下载数据
		 */
		public void setDownloadedSize(long downloadeSize) {
			this.downloadedSize = downloadeSize;
		}

		/**
		 * 设置下载文件大小
		 */
		public void setTotalSize(long total) {
			this.totalSize = total;
		}
	}
}
