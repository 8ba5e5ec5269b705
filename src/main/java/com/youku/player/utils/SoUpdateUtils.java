/*
 * Finds a directory that holds a complete set of the player's native libraries. getSoLoadPath
 * checks three candidate directories in a fixed order: "/system/lib", then "solib" under the app's
 * files directory, then "lib" under the app's data directory. It returns the first directory for
 * which isSoExist finds all 13 listed .so files, each path built by buildSoPath, and it returns ""
 * if no directory qualifies. checkLoadSoEnable follows SdkVersion.hasGingerbread, while
 * checkUpdateLoadSoEnable always returns false.
 */
package com.youku.player.utils;

import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.SdkVersion;
import com.youku.player.manager.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <p>
 * SO多版本更新机制
 * </p>
 * <br>
 */
public class SoUpdateUtils {

	private static final String TAG = SoUpdateUtils.class.getSimpleName();


	// so download目录
	public static final String SO_UPDATE_DOWNLOAD_DIR = "sodownload";
	// lib目录
	public static final String SO_DATA_LIB_DIR = "lib";
	// 系统目录
	public static final String SO_SYSTEM_DIR = "system";
	// files 下的solib目录
	public static final String SO_FILE_MYLIB_DIR = "solib";
	// so版本名
	public static final String SO_VERSION = "so_version";
	// apk版本名
	public static final String APK_VERSION = "apk_version";
	// sdk版本名
	public static final String SDK_VERSION = "sdk_version";

	public static final String SO_LIBAMPLAYER_HW = "libamplayer_hw.so";
	public static final String SO_LIBMEDIACODEC_HW = "libmediacodec_hw.so"; 
	public static final String SO_LIBDECENGINE_HW_40 = "libdecengine_hw_40.so"; 
	public static final String SO_LIBDECENGINE_HW_23 = "libdecengine_hw_23.so";
	public static final String SO_LIBDECENGINE_HW_41 = "libdecengine_hw_41.so";
	public static final String SO_LIBDECENGINE_HW_43 = "libdecengine_hw_43.so";
	public static final String SO_LIBDECENGINE_RK_MC_44 = "libdecengine_RK_mc_44.so";
	public static final String SO_LIBDECENGINE_ALLWINNER_HW_41 = "libdecengine_allwinner_hw_41.so";
	public static final String SO_LIBMATH_CODECS = "libmath_codecs.so";
	public static final String SO_LIBSMARTLANGDET = "libsmartlangdet.so";
	public static final String SO_LIBSTREAM_GHOST = "libstream_ghost.so";
	public static final String SO_LIBSYSTEM_DETECT = "libsystem_detect.so";
	public static final String SO_LIBDECENGINE_MC_44 = "libdecengine_mc_44.so";


	/**
	 * 组合SO文件绝对路径
	 * 
	 * @param path
	 *            顶层目录
	 * @param subPath
	 *            子目录
	 * @param soName
	 *            so文件名
	 * @return 组合后的路径
	 */
	public static String buildSoPath(String path, String subPath, String soName) {
		// Joins the three parts with File.separator and does no normalising. For example,
		// ("/system", "lib", "libmath_codecs.so") gives "/system/lib/libmath_codecs.so". A null
		// part is appended as the text "null".
		StringBuilder sb = new StringBuilder();
		sb.append(path).append(File.separator).append(subPath)
				.append(File.separator).append(soName);
		return sb.toString();
	}
	
	/**
	 * 获取SO加载路径
	 * 
	 * @return so加载的路径
	 */
	public static String getSoLoadPath() {
		// Stays "" unless one of the three probes succeeds and returns early.
		String result = "";
		
		try{
			// With the "/" separator used on Android this is "/system", so the first candidate is
			// "/system/lib".
			String systemLibDir = File.separator + SO_SYSTEM_DIR;
			String systemLibDirResult;
			LG.d(TAG, "systemLibDir : " + systemLibDir);
			// The system directory is checked first, so a complete set there wins over copies in
			// the app's own directories.
			if (isSoExist(systemLibDir, SO_DATA_LIB_DIR)) {
				systemLibDirResult = systemLibDir
						+ File.separator + SO_DATA_LIB_DIR;
				result = systemLibDirResult;
				LG.d(TAG, "systemLibDirResult : " + systemLibDirResult);
				return result;
			} else {
				LG.d(TAG, "systemLibDir is not exist.");
			}
		}catch(Exception e){
			LG.e(TAG, "getSoLoadPath dataLibDir exception : " + e.getMessage());
		}
		
		
		// Second probe, "<filesDir>/solib". Any exception, such as a failed context lookup, is
		// logged and the method falls through to the next probe.
		try {
			String dataFileDir = AppContext.getContext().getFilesDir()
					.getPath();
			String dataFileDirResult;
			LG.d(TAG, "dataFileDir : " + dataFileDir);
			if (isSoExist(dataFileDir, SO_FILE_MYLIB_DIR)) {
				dataFileDirResult = dataFileDir
						+ File.separator + SO_FILE_MYLIB_DIR;
				result = dataFileDirResult;
				LG.d(TAG, "dataFileDirResult : " + dataFileDirResult);
				return result;
			} else {
				LG.d(TAG, "dataFileDir is not exist.");
			}
		} catch (Exception e) {
			LG.e(TAG, "getSoLoadPath dataFileDir exception : "
					+ e.getMessage());
		}

		try {
			// Third probe, "<dataDir>/lib" under the application's data directory.
			String dataLibDir = AppContext.getContext().getApplicationInfo()
					.dataDir;
			String dataLibDirResult;
			LG.d(TAG, "dataLibDir : " + dataLibDir);
			if (isSoExist(dataLibDir, SO_DATA_LIB_DIR)) {
				dataLibDirResult = dataLibDir
						+ File.separator + SO_DATA_LIB_DIR;
				result = dataLibDirResult;
				LG.d(TAG, "dataLibDirResult : " + dataLibDirResult);
				return result;
			} else {
				LG.d(TAG, "dataLibDir is not exist.");
			}
		} catch (Exception e) {
			LG.e(TAG, "getSoLoadPath dataLibDir exception : "
					+ e.getMessage());
		}
		// Reached only when all three probes failed or threw, and the empty result is returned.
		LG.d(TAG, "getSoLoadPath error default. ");
		return result;
	}

	/**
	 * 判断指定目录下SO文件是否存在
	 * 
	 * @param pathDir
	 *            so的顶层目录
	 * @param subDir
	 *            so的子目录
	 */
	public static boolean isSoExist(String pathDir, String subDir) {

		// All 13 library names are listed, and a directory counts only if every one of them is
		// present.
		List<String> soPathList = new ArrayList<>();

		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBAMPLAYER_HW));
		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBDECENGINE_ALLWINNER_HW_41)); 
		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBDECENGINE_HW_23)); 
		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBDECENGINE_HW_40)); 
		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBDECENGINE_HW_41)); 
		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBDECENGINE_HW_43)); 
		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBDECENGINE_RK_MC_44)); 
		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBMATH_CODECS)); 
		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBMEDIACODEC_HW)); 
		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBSMARTLANGDET)); 
		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBSTREAM_GHOST)); 
		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBSYSTEM_DETECT));
		soPathList.add(buildSoPath(pathDir, subDir, SO_LIBDECENGINE_MC_44));

		// 判断是否正常存在
		for (String path : soPathList) {
			File file = new File(path);
			LG.d(TAG, "check so file:" + path);

			// Stops at the first missing file, so later files in the list are neither checked nor
			// logged.
			if (!file.exists()) {
				LG.w(TAG, "so file not exists:" + path);
				return false;
			}
			LG.d(TAG, "file exist:" + path);
		}
		return true;
	}

	/**
	 * 是否开启加载新版本so功能（当前始终关闭）
	 * 
	 * @return 返回true，表示加载新版本so有效，false 表示加载新版本so无效
	 */
	public static boolean checkUpdateLoadSoEnable() {
		// The if body is empty, so the SDK check has no effect and the method always returns
		// false.
		if (SdkVersion.hasGingerbread()) {
		}
		return false;
	}

	/**
	 * 是否开启默认加载so
	 * 
	 * @return 返回true，表示默认加载so有效，false 表示默认加载so无效，需要使用下载so流程
	 */
	public static boolean checkLoadSoEnable() {
		// Default loading is enabled exactly when SdkVersion.hasGingerbread returns true.
		return SdkVersion.hasGingerbread();
	}

}
