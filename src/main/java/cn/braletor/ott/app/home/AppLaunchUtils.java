/*
 * Launches third-party apps described by a navigation item's JSON parameters and, when the app is
 * missing, downloads its APK, checks the file's MD5 and installs it. openLocalApp reads p1 as the
 * package, p2 as the class and p3 as the MD5, then either starts the app through
 * startThirdPartyApp or hands off to downloadApk. Download progress is kept per MD5 in the shared
 * static downloadStates map, which stops a second download of the same file while one is starting
 * or loading. Download statuses are posted through sendDownloadMessage to downloadHandler, which
 * shows a toast naming the app, and installation runs on a TaskExecutor worker after the download
 * reports success.
 */
package cn.braletor.ott.app.home;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.PathConfig;
import cn.braletor.ott.lib.TaskExecutor;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.download.DownloadCallback;
import cn.braletor.ott.lib.download.ApkDownloadManager;
import cn.braletor.ott.lib.ImageUrlUtil;
import cn.braletor.ott.lib.utils.LogUtils2;
import cn.braletor.ott.lib.utils.Md5Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AppLaunchUtils {
	private static final String TAG = "AppLaunchUtils";
	/**
	 * Message codes read by downloadHandler; each one selects the toast text shown for a download
	 * event.
	 */
	private static final int MSG_DOWNLOAD_START = 100;
	private static final int MSG_DOWNLOAD_SUCCESS = 101;
	private static final int MSG_DOWNLOAD_LOADING = 102;
	private static final int MSG_DOWNLOAD_FAILED = 103;
	private static final int MSG_DOWNLOAD_RELOAD = 104;
	private static final int MSG_DOWNLOAD_VALIDATE = 105;

	// 启动本地应用，未安装时下载
	public static void openLocalApp(final Context context, final NavigationInfoItemBean bean) {
		// Any failure, including malformed or null actionParams, is caught and only printed, so
		// the user sees no toast in that case.
		try {
			String actionParams = bean.getActionParams();
			JSONObject paramsObj = new JSONObject(actionParams);
			String packageName = paramsObj.optString("p1", "");
			String className = paramsObj.optString("p2", "");
			String md5 = paramsObj.optString("p3", "");
			// The checks run in order: a missing package stops everything, an installed package is
			// launched, and only otherwise is a download tried, which needs p3 because the MD5 is
			// both the file name and the checksum.
			if (TextUtils.isEmpty(packageName)) {
				LogUtils2.logError(TAG, "open_local_app pkg name empty ,can't launch . ");
				ToastUtils.showCommonToastLow(context,context.getResources().getString(R.string.home_launch_app_data_error));
			} else if (isPackageInstalled(context, packageName)) {
				LogUtils2.logDebug(TAG, "launch the apk named " + packageName + " successfully.");
				// className may be empty here; startThirdPartyApp then looks up the package's
				// launcher activity.
				startThirdPartyApp(context, packageName, className, null);
			} else if (!TextUtils.isEmpty(md5)) {
				downloadApk(context, bean, packageName, md5);
			} else {
				LogUtils2.logDebug(TAG,"actionparams is invalid , md5 can't be empty .");
				ToastUtils.showCommonToastLow(context,context.getResources().getString(R.string.home_download_app_md5_error));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}




	/**
	 * Returns false for a null file, an empty expected MD5 or an empty computed hash; the
	 * comparison ignores case, so "AB12" matches "ab12".
	 */
	public static boolean checkFileMd5(String md5, File file) {
		if (file == null || TextUtils.isEmpty(md5)) {
			return false;
		}
		String currentMd5 = Md5Utils.md5File(file);
		LogUtils2.logDebug(TAG,"local file md5 : " + currentMd5 + " , remoute md5 : " + md5);
		return !TextUtils.isEmpty(currentMd5) && md5.equalsIgnoreCase(currentMd5);
	}


	/**
	 * Returns true only when p1 names an installed package; unparsable JSON or a missing p1 gives
	 * false.
	 */
	public static boolean launchIfInstalled(Context context, String actionParams) {
		try {
			JSONObject paramsObj = new JSONObject(actionParams);
			String packageName = paramsObj.optString("p1", "");
			if (TextUtils.isEmpty(packageName)) {
				LogUtils2.logError(TAG, "open_local_app pkg name empty . ");
				return false;
			}else {//如果判断包名对应的app已安装则返回true
				return isPackageInstalled(context,packageName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * True only when p1, p2 and p3 are all absent or empty, as for "{}"; unparsable JSON returns
	 * false, not true.
	 */
	public static boolean hasEmptyParams(String actionParams) {
		try {
			JSONObject paramsObj = new JSONObject(actionParams);
			String packageName = paramsObj.optString("p1", "");
			String className = paramsObj.optString("p2", "");
			String md5 = paramsObj.optString("p3", "");
			if (TextUtils.isEmpty(packageName) && TextUtils.isEmpty(className) && TextUtils.isEmpty(md5)) {
				return true;
			} else {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 判断指定包名的应用是否已安装
	 *
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean isInstalled = false;

		// Scans every installed package and compares names ignoring case, stopping at the first
		// match.
		List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++) {
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName)) {
				LogUtils2.logDebug(TAG, "isAvilible : " + packageName + " , true");
				isInstalled = true;
				break;
			}
		}
		if (!isInstalled) {
			LogUtils2.logDebug(TAG, "isAvilible : " + packageName + " , false");
		}
		return isInstalled;
	}

	/**
	 * Returns false for an empty package name, an uninstalled package, no launchable activity
	 * found, or any exception while starting; true only after startActivity returns.
	 */
	public static boolean startThirdPartyApp(Context context, String pkgName, String clsName, Bundle params) {
		boolean result = true;
		try {
			ComponentName componentName = null;
			LogUtils2.logDebug(TAG, "packageName : " + pkgName + " , clsName : " + clsName);
			if (TextUtils.isEmpty(pkgName)) {
				LogUtils2.logError(TAG, "packageName can't be null .");
				return false;
			} else {
				if (!isPackageInstalled(context, pkgName)) {
					LogUtils2.logError(TAG, "the apk named " + pkgName + " hasn't installed .");
					return false;
				} else {
					// class name为空时查找此app的启动Activity
					if (!TextUtils.isEmpty(clsName)) {
						componentName = new ComponentName(pkgName, clsName);
						LogUtils2.logDebug(TAG, "pkg : " + pkgName + " , cls : " + clsName);
					} else {
						// With no class name, all launcher activities on the device are queried
						// and filtered by package; the loop does not break, so if a package has
						// several launcher entries the last one in query order is used.
						Intent intent = new Intent(Intent.ACTION_MAIN, null);
						intent.addCategory(Intent.CATEGORY_LAUNCHER);
						List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
						for (ResolveInfo resolveInfo : resolveInfos) {
							String pn = resolveInfo.activityInfo.packageName;
							if (pn.equalsIgnoreCase(pkgName)) {
								String cn = resolveInfo.activityInfo.name;
								componentName = new ComponentName(pn, cn);
								LogUtils2.logDebug(TAG, "pkg : " + pkgName + " , cls : " + cn);
							}
						}
					}
					if (componentName == null) {
						LogUtils2.logError(TAG, " the apk named " + pkgName + " hasn't installed .");
						return false;
					}
					Intent targetIntent = new Intent();
					if (params != null) {
						targetIntent.putExtras(params);
					}
					targetIntent.setComponent(componentName);
					targetIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					LogUtils2.logDebug(TAG, "start the third party apk : " + componentName.toString());
					context.startActivity(targetIntent);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

	/**
	 * Per-download states stored in downloadStates, separate from the MSG_ toast codes.
	 */
	public static final int download_start = 0;
	public static final int download_loading = 1;
	public static final int download_success = 2;
	public static final int download_failed = 3;

	/**
	 * Keyed by MD5; written by callers, by download callbacks and by the install worker, and
	 * entries are removed after a failure, an install attempt or an exception so that a later call
	 * starts over.
	 */
	public static Map<String, Integer> downloadStates = new HashMap<>();

	public static Handler downloadHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			// message.obj must be a NavigationInfoItemBean; the toast name falls back from display
			// name to name to the default "应用".
			NavigationInfoItemBean bean = (NavigationInfoItemBean) message.obj;
			String appName = "应用";
			if (!TextUtils.isEmpty(bean.getDisplayName())){
				appName = bean.getDisplayName();
			}else if (!TextUtils.isEmpty(bean.getName())){
				appName = bean.getName();
			}
			switch (message.what) {
				case MSG_DOWNLOAD_START:
					ToastUtils.showCommonToastLow(App.getContext(), String.format(BaseApplication.getAppContext().getResources().getString(R.string.home_download_app_start),appName));
					break;
				case MSG_DOWNLOAD_SUCCESS:
					ToastUtils.showCommonToastLow(App.getContext(),String.format(BaseApplication.getAppContext().getResources().getString(R.string.home_download_app_success),appName));
					break;
				case MSG_DOWNLOAD_LOADING:
					ToastUtils.showCommonToastLow(App.getContext(), String.format(BaseApplication.getAppContext().getResources().getString(R.string.home_download_app_loading),appName));
					break;
				case MSG_DOWNLOAD_FAILED:
					ToastUtils.showCommonToastLow(App.getContext(), String.format(BaseApplication.getAppContext().getResources().getString(R.string.home_download_app_failed),appName));
					break;
				case MSG_DOWNLOAD_RELOAD:
					ToastUtils.showCommonToastLow(App.getContext(), String.format(BaseApplication.getAppContext().getResources().getString(R.string.home_download_app_reload),appName));
					break;
				case MSG_DOWNLOAD_VALIDATE:
					ToastUtils.showCommonToastLow(App.getContext(), String.format(BaseApplication.getAppContext().getResources().getString(R.string.home_download_app_validate),appName));
					break;
			}
			// Returning false lets the Handler go on to its own handleMessage, which does nothing
			// for a plain Handler.
			return false;
		}
	});

	public static void downloadApk(final Context context, final NavigationInfoItemBean bean, final String pkgName, final String md5) {
		try {
			// The MD5 becomes the file name under RECOMMENDPATH, so it must be one plain path
			// component.
			if (!isPlainFileName(md5)) {
				LogUtils2.logError(TAG, "md5 is not a valid file name : " + md5);
				sendDownloadMessage(MSG_DOWNLOAD_FAILED, bean);
				return;
			}
			// Starting or loading shows the loading toast and returns, success shows the success
			// toast and returns, and failed shows the reload toast and then falls through to start
			// a new download.
			if (downloadStates.containsKey(md5)) {
				switch (downloadStates.get(md5)) {
					case download_start:
					case download_loading:
						sendDownloadMessage(MSG_DOWNLOAD_LOADING, bean);
						return;
					case download_success:
						sendDownloadMessage(MSG_DOWNLOAD_SUCCESS, bean);
						return;
					case download_failed:
						sendDownloadMessage(MSG_DOWNLOAD_RELOAD, bean);
				}
			}
			final String filePath = PathConfig.RECOMMENDPATH + "/" + md5;
			File f = new File(filePath);
			// An old file is renamed with an "_r" suffix and then deleted, so the new download
			// writes to an empty path.
			if (f.exists()) {// 存在覆盖
				File f_re = new File(PathConfig.RECOMMENDPATH + "/" + md5 + "_r");
				f.renameTo(f_re);
				FileUtils.deleteQuietly(f_re);
			}
			final File file = f;
			LogUtils2.logDebug(TAG, "downloadAPK : url = " + bean.getActionUrl() + " , filePath = " + filePath);
			ApkDownloadManager mApkDownloadManager = new ApkDownloadManager(true, bean.getActionUrl(), md5, filePath, new DownloadCallback() {
				@Override
				public void onProgress(long progress, long max) {
					downloadStates.put(md5, download_loading);
				}

				@Override
				public void onSuccess() {
					downloadStates.put(md5, download_success);
					sendDownloadMessage(MSG_DOWNLOAD_SUCCESS, bean);
					LogUtils2.logDebug(TAG, "--------download success-----fid:" + md5 + "--------");
					// Posting to the handler and then to TaskExecutor moves the MD5 hashing and
					// install onto a worker thread instead of the callback thread.
					downloadHandler.post(new Runnable() {
						/**
						 * Do安装动作
						 */
						@Override
						public void run() {
							TaskExecutor.getInstance().execute(new Runnable() {
								@Override
								public void run() {
									installDownloadedApk(context, file, md5, bean);
								}
							});
						}
					});
				}

				@Override
				public void onFailed(String errorMsg, int errorCode) {
					// The failed state is set and then removed a few lines later, so the next call
					// finds no entry and downloads again without the reload toast.
					downloadStates.put(md5, download_failed);
					sendDownloadMessage(MSG_DOWNLOAD_FAILED, bean);
					LogUtils2.logError(TAG,
							"--------download failed-----fid:" + md5 + ",errorMsg : " + (TextUtils.isEmpty(errorMsg) ? "" : errorMsg));
					downloadStates.remove(md5);
					if (file.exists()) {// 失败重命名
						File f_re = new File(PathConfig.RECOMMENDPATH + "/" + md5 + "_r");
						file.renameTo(f_re);
						FileUtils.deleteQuietly(f_re);
					}
				}
			});
			// The state is recorded before start() so a repeat call during startup sees the
			// download as started; if construction or start throws, the catch removes the entry.
			downloadStates.put(md5, download_start);
			mApkDownloadManager.start();
			sendDownloadMessage(MSG_DOWNLOAD_START, bean);
			LogUtils2.logDebug(TAG, "--------download start-----fid:" + md5 + "--------");
		} catch (Exception e) {
			e.printStackTrace();
			downloadStates.remove(md5);
		}
	}

	/**
	 * Installs only when the file's hash matches the expected MD5; on a mismatch it shows the
	 * validate toast and deletes the file through the same rename-then-delete step, and in both
	 * cases the state entry is cleared.
	 */
	private static void installDownloadedApk(Context context, File file, String md5, NavigationInfoItemBean bean) {
		if (checkFileMd5(md5, file)) {
			LogUtils2.logDebug(TAG, "下载文件md5值比对结果一致,开始安装 ，fid:" + md5);
			// Paths under "/data" go to the internal installer, all others to the external one.
			if (file.getAbsolutePath().startsWith("/data")) {
				ImageUrlUtil.installInternal(context, file.getAbsolutePath());
			} else {
				ImageUrlUtil.installExternal(context, file.getAbsolutePath());
			}
		} else {
			LogUtils2.logError(TAG, "下载文件md5值比对结果不一致.");
			sendDownloadMessage(MSG_DOWNLOAD_VALIDATE, bean);
			if (file.exists()) {// 失败重命名
				File f_re = new File(PathConfig.RECOMMENDPATH + "/" + md5 + "_r");
				file.renameTo(f_re);
				FileUtils.deleteQuietly(f_re);
			}
		}
		downloadStates.remove(md5);
	}

	/**
	 * For example "a/b", ".." and "" are rejected, while a hex string such as "3f2a" is accepted
	 * because File.getName returns it unchanged.
	 */
	private static boolean isPlainFileName(String name) {
		if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
			return false;
		}
		return name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0
				&& new File(name).getName().equals(name);
	}

	/**
	 * Messages are queued on downloadHandler, so toasts appear on its looper thread in the order
	 * they were sent.
	 */
	private static void sendDownloadMessage(int type, NavigationInfoItemBean bean) {
		Message message = new Message();
		message.what = type;
		message.obj = bean;
		downloadHandler.sendMessage(message);
	}
}
