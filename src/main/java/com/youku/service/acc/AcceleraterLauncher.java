/*
 * Starts the P2P acceleration service and publishes whether it can be used. startAcc hands the
 * work to a background thread. startAccOnThread checks external storage, SDK level and memory,
 * reporting any shortfall to AccStatis. It then installs an upgraded native library from the SD
 * card, registers a connection listener, and starts and binds AcceleraterService. When the bind
 * succeeds, the listener asks the player client whether acceleration is switched on for the
 * reported version, starts it, and writes availability, proxy port and version into the static
 * PlayDataParams fields.
 */
package com.youku.service.acc;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.youku.player.base.api.RequestParam;
import com.youku.player.base.api.ThreadTools;
import com.youku.player.base.api.YoukuPlayerClient;
import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.SdkVersion;
import com.youku.player.entity.AccResult;
import com.youku.player.manager.AppContext;
import com.youku.player.manager.PlayDataParams;
import com.youku.player.statis.data.AccStatis;
import com.youku.player.utils.SystemInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AcceleraterLauncher {
	public static final String TAG = "AcceleraterLauncher";
	public static final int P2P_EVENT_NO_MEM = 1;
	public static final int P2P_EVENT_DONT_SOFTWARE = 2;
	public static final int P2P_EVENT_SWITCH_CLOSE = 3;
	public static final int P2P_EVENT_NO_SD_CARD = 4;
	public static final int P2P_EVENT_VERSION_BELOW_V2_3 = 5;
	public static final int P2P_EVENT_SWITCH_FAILED = 6;
	public static final int P2P_EVENT_PORT_FAILED = 7;
	public static final int P2P_EVENT_CACHE_PATH_FAILED = 8;
	public static final int P2P_EVENT_RESUMEACC_FAILED = 9;
	public static final int P2P_EVENT_NET_NOT_ENOUGH = 10;
	public static final int P2P_EVENT_NO_YOUKUDISK = 11;// 没有优酷盘
	public static final int P2P_EVENT_OTHER = 12;

	/**
	 * File name the upgraded library is copied to, inside the app's private files/acclib
	 * directory.
	 */
	public final static String LIB_NAME = "libaccstub.so";

	/**
	 * Installs an upgrade library dropped into the SD card upgrade directory. Every failure,
	 * including any exception, is only logged, so startup always carries on.
	 */
	public static void checkUpgradeVersionLib(Context context) {
		try {
			LG.d(TAG, "P2P >> checkUpgradeVersionLib start");

			String sdCardDir = AcceleraterServiceManager.getDefauleSDCardPath();
			if (TextUtils.isEmpty(sdCardDir)) {

				LG.d(TAG, "P2P >> checkUpgradeVersionLib sdCardDir is null.");

			} else {

				File upgradeDir = new File(sdCardDir
						+ AcceleraterServiceManager.UPGRADE_DIR);

				LG.d(TAG, "P2P >> checkUpgradeVersionLib upgradeDir exist : "
						+ upgradeDir.exists() + " ,isDir : "
						+ upgradeDir.isDirectory());

				if (upgradeDir.exists() && upgradeDir.isDirectory()) {
					// Only the first entry is examined, and File.listFiles gives no ordering
					// guarantee, so with several files in the directory the one chosen is
					// unspecified.
					File[] files = upgradeDir.listFiles();

					if (files.length > 0) {

						File upgradeFile = files[0];

						LG.d(TAG,
								"P2P >> checkUpgradeVersionLib upgradeFile path : "
										+ upgradeFile.getPath());

						// Requires ".so" after at least one character: "x.so" passes, while a file
						// named exactly ".so" gives index 0 and is skipped.
						if (upgradeFile.getName().indexOf(".so") > 0) {

							File changeDir = new File(context.getFilesDir()
									.getPath() + "/acclib/");
							if (changeDir.exists()) {
								changeDir.delete();
							}
							changeDir.mkdirs();

							File libFile = new File(context.getFilesDir()
									.getPath() + "/acclib/", LIB_NAME);

							// An older copy is removed first so createNewFile below starts from an
							// empty file.
							if (libFile.exists()) {
								libFile.delete();
							}

							LG.d(TAG,
									"P2P >> checkUpgradeVersionLib libFile path : "
											+ libFile.getPath());

							try {
								libFile.createNewFile();
								boolean result = copyFile(
										upgradeFile.getPath(), libFile.getPath());

								if (result) {

									// The source is deleted only after a successful copy, so a
									// failed copy is retried on the next start.
									upgradeFile.delete();

									LG.d(TAG,
											"P2P >> checkUpgradeVersionLib() > copyFile success");

									// Asks the bound acceleration process to exit. This does
									// nothing if the manager is not yet connected, which is the
									// case on a first start, because binding happens after this
									// method runs.
									AcceleraterManager.getInstance()
											.killAccProcess();

								} else {

									LG.d(TAG,
											"P2P >> checkUpgradeVersionLib() > copyFile failed");

								}

							} catch (IOException e) {

								e.printStackTrace();

								LG.d(TAG,
										"P2P >> checkUpgradeVersionLib() > copyFile exception");

							}

						} else {
							LG.d(TAG,
									"P2P >> checkUpgradeVersionLib no so");
						}

					} else {
						LG.d(TAG,
								"P2P >> checkUpgradeVersionLib no update file");
					}

				} else {
					LG.d(TAG,
							"P2P >> checkUpgradeVersionLib upgradeDir not exist");
				}

			}

		} catch (Exception e) {

			e.printStackTrace();

			LG.d(TAG, "P2P >> checkUpgradeVersionLib exception");

		}

	}

	/**
	 * Copies oldPath to newPath in 1024-byte chunks, overwriting the target. Returns false if the
	 * source is missing or if any exception occurs.
	 */
	public static boolean copyFile(String oldPath, String newPath) {

		boolean result = true;

		try {
			int byteread = 0; // 读取的字节数
			InputStream in = null;
			FileOutputStream out = null;

			File libFile = new File(oldPath);
			if (!libFile.exists()) {
				return false;
			}

			in = new FileInputStream(oldPath);

			out = new FileOutputStream(newPath);
			byte[] buffer = new byte[1024];

			// read returns -1 at end of stream; only the byteread bytes actually filled are
			// written, so the last partial chunk is not padded.
			while ((byteread = in.read(buffer)) != -1) {
				out.write(buffer, 0, byteread);
			}
			out.flush();
			out.close();
			in.close();

			return result;
		} catch (Exception e) {

			result = false;

			LG.e(TAG, "P2P >> copyFile, " + e.getMessage());
		}

		return result;
	}

	/**
	 * Reports false when the app memory figure from SystemInfo, divided by 1024 with integer
	 * division, is 47 or less.
	 */
	public static boolean getDeviceMemIsAviable() {

		boolean enable = true;

		long appMem = SystemInfo.getAppMem();

		// Example: 49151 / 1024 = 47, which is rejected; 49152 / 1024 = 48, which is accepted.
		if (appMem / 1024 <= 47) {

			enable = false;
		}

		LG.d(TAG, "getDeviceMemIsAviable enable : " + enable);

		return enable;
	}

	/**
	 * Entry point. The storage check, file copy and binding all run on a normal worker thread, not
	 * the caller's thread.
	 */
	public static void startAcc(final Context context) {

		ThreadTools.startNormalThread(new Runnable() {
			@Override
			public void run() {
				startAccOnThread(context);
			}
		});

	}

	public static void startAccOnThread(Context context) {

		String sdCardState = Environment.getExternalStorageState();

		// Without mounted external storage, nothing else happens: no upgrade check, no service
		// start, and the PlayDataParams values are left untouched.
		if (!Environment.MEDIA_MOUNTED.equals(sdCardState)) {

			LG.d(TAG, "P2P >> no sdcard, ");

			AccStatis.startP2PFailed("没sd卡", "0.0.0.0");

		} else {

			// 判断系统版本低于2.3
			if (!SdkVersion.hasGingerbread()) {

				// Only a failure statistic is recorded here and for memory below; startup
				// continues either way.
				AccStatis.startP2PFailed("Andriod版本低于2.3", "0.0.0.0");

			}

			// 判断内存是否>47M
			if (!getDeviceMemIsAviable()) {

				AccStatis.startP2PFailed("内存<47M", "0.0.0.0");

			}

			// 检测升级版本
			checkUpgradeVersionLib(context);

			// The listener is set before the service is bound so that the connection callbacks
			// triggered by bindService reach it.
			AcceleraterManager.getInstance().setListener(
					new AcceleraterManager.ACCServiceConnectionListener() {
						@Override
						public void onConnectionFailed(
								AcceleraterManager connection) {

							LG.e(TAG, "P2P >> onConnectionFailed");

							// Losing the service clears the published state so that no stale port
							// is used.
							PlayDataParams.accAvailable = false;

							PlayDataParams.accPort = null;

						}

						@Override
						public void onConnectionSuccess(
								final AcceleraterManager connection) {

							// Service connection callbacks arrive on the main thread, so the
							// network request and remote calls run on a new thread.
							new Thread(new Runnable() {

								@Override
								public void run() {
									boolean result = false;

									String versionName = connection
											.getVersionName();

									LG.d(TAG, "P2P >> versionName :  "
											+ versionName);

									RequestParam<AccResult> params = YoukuPlayerClient
											.getAccAbility(versionName);
									AccResult accResult = null;
									try {
										// Any request failure leaves accResult null, which the
										// else branch reports as a switch-fetch failure.
										accResult = AppContext.getInstance()
												.getPlayerClient()
												.request(params);
									} catch (Exception e) {
										e.printStackTrace();
									}

									// Acceleration is started only when the server returns
									// p2pswitch == 1; any other value is treated as switched off.
									if (accResult != null
											&& accResult.p2pswitch == 1) {

										// Returns -1 if the manager lost its binding or the remote
										// call failed, which startResult reports as "其他因素失败".
										int connResult = connection.start();

										result = startResult(connResult,
												versionName);

										String port = connection.getProxyPort();

										LG.e(TAG,
												"P2P >> getProxyPort() : "
														+ port
														+ " start success : "
														+ result);

										// The availability flag follows the start result, while
										// the port is published even when it is empty.
										PlayDataParams.accAvailable = result;

										PlayDataParams.accPort = port;

										if (TextUtils.isEmpty(port)) {

											AccStatis.startP2PFailed("获取端口号失败",
													versionName);

										} else {

											if (result) {
												// 统计P2P启动成功
												AccStatis
														.startP2PSuccess(versionName);
											} else {
												// 统计P2P启动失败的原因
												AccStatis
														.startP2PFailed("启动P2P失败",
																versionName);
											}
										}

									} else {
										if (accResult != null) {

											LG.e(TAG,
													"P2P >> failreason : "
															+ accResult.failreason);

											// 统计P2P服务器下发开关关闭，获取失败的返回原因
											AccStatis.startP2PFailed(
													accResult.failreason,
													versionName);

										} else {

											LG.e(TAG,
													"P2P >> accResult is null");

											// 统计P2P服务器下发开关失败的原因
											AccStatis
													.startP2PFailed(
															"P2P开关获取失败",
															versionName);
										}

										PlayDataParams.accAvailable = false;

										PlayDataParams.accPort = null;
									}

									// Recorded on every path, including when the server refused,
									// and may be null if the service gave no version.
									PlayDataParams.accVersion = versionName;

								}
							}).start();

						}
					});
			// Starting the service as well as binding it keeps it running independently of this
			// binding.
			Intent intent = new Intent(context, AcceleraterService.class);
			context.startService(intent);
			context.bindService(intent, AcceleraterManager.getInstance(),
					Context.BIND_AUTO_CREATE);

		}
	}

	/**
	 * 启动P2P结果
	 * 
	 * @param result
	 * @param versionName
	 */
	private static boolean startResult(int result, String versionName) {
		LG.e(TAG, "startResult result :" + result);
		boolean isSuccess = false;
		// Only 0 counts as success; 1, 2 and unknown codes are recorded as a start failure, and -1
		// as another cause.
		switch (result) {
		case 0:
			isSuccess = true;
			break;
		case 1:
			AccStatis.startP2PFailed("启动P2P失败", versionName);
			break;
		case 2:
			AccStatis.startP2PFailed("启动P2P失败", versionName);
			break;
		case -1:
			AccStatis.startP2PFailed("其他因素失败", versionName);
			break;
		default:
			AccStatis.startP2PFailed("启动P2P失败", versionName);
			break;
		}
		return isSuccess;
	}

}
