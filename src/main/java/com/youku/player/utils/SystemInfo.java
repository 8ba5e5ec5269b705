/*
 * Collects device and runtime details. It builds a multi-line diagnostic text, model and
 * manufacturer names with spaces replaced, a WebView user agent, the low-memory threshold, and the
 * CPU maximum frequency and core count read from /sys. getCPUMaxFreq relies on runCmd, which
 * starts a process and returns its stdout and stderr streams in a map under "input" and "error",
 * or null if the process could not start.
 */
package com.youku.player.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.youku.player.base.api.URLContainer;
import com.youku.player.base.logger.LG;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class SystemInfo{

/**
 * 获取当前系统内部分信息
 * @return
 */
	public static String getSystemInfo() {
		
		// Writes one "Label : value" pair per line, and the last line (PID) has no trailing
		// newline. The player SDK version is the fixed text "1.2.0".
		StringBuilder sb = new StringBuilder();
		sb.append("Model : ").append(getDeviceModel()).append("\n");
		sb.append("Manufacture : ").append(Build.MANUFACTURER).append("\n");
		sb.append("CPU_ABI : ").append(Build.CPU_ABI).append("\n");
		sb.append("CPU_ABI2 : ").append(Build.CPU_ABI2).append("\n");
		sb.append("Device : ").append(Build.DEVICE).append("\n");
		sb.append("Hardware : ").append(Build.HARDWARE).append("\n");
		sb.append("Android SDK Version : ")
				.append(Build.VERSION.SDK_INT)
				.append("(").append(Build.VERSION.RELEASE).append(")")
				.append("\n");
		sb.append("Player SDK Version : ").append("1.2.0").append("\n");
		sb.append("Player SO Version : ").append(PlayerSettings.getSoVersion(AppContext.getContext())).append("\n");
		sb.append("Host : ").append(URLContainer.YOUKU_WIRELESS_MAIN_DOMAIN).append("\n");
		// Reads pid from the playParams of the AppContext instance.
		sb.append("Player SDK PID : ").append(AppContext.getInstance().playParams.pid);
		return sb.toString();
	}
	
	
	/**
	 * 厂商型号
	 * @return 
	 */
	public static String getDeviceModel() {
		String device = Build.MODEL;
		// Spaces become underscores, so "Nexus 5" becomes "Nexus_5".
		return device.replace(" ", "_");
	}
	
	/**
	 * 获取厂商名称
	 * @return
	 */
	public static String getManfacture() {
		String manfacture = Build.MANUFACTURER;
		return manfacture.replace(" ", "_");
	}
	
	/**
	 * 获取ua
	 * @param context
	 * @return
	 */
	public static String getUA(Context context) {
		// Builds a new WebView on every call just to read its default user agent string.
		return new WebView(context).getSettings().getUserAgentString(); 
	}
	
	/**
	 * 获取系统低内存阈值（KB）
	 * @return
	 */
	public static long getAppMem(){
		long mem = 0;
		try {
			ActivityManager activityManager = (ActivityManager) AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
			activityManager.getMemoryInfo(outInfo);
			// The threshold is in bytes, and dividing by 1024 gives KB. For example, 67108864
			// becomes 65536. On any exception the method returns 0.
			mem = outInfo.threshold/1024;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mem;
	}

	// 获取CPU最大频率
	public static int getCPUMaxFreq() {
		int result = 0;
		// The cpufreq file holds one number in kHz, so a line "1512000" gives 1512000.
		Map<String, Object> cmdResultMap = runCmd("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		if (cmdResultMap != null) {
			InputStream input = (InputStream) cmdResultMap.get("input");
			InputStreamReader ir = null;
			ir = new InputStreamReader(input);
			BufferedReader bufferedReader = new BufferedReader(ir);
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			try {
				// Only the first line is parsed, and a missing or non-numeric line leaves the
				// result at 0.
				if ((line = bufferedReader.readLine()) != null) {
					result = Integer.parseInt(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes the reader, the underlying reader and the stream in turn, and ignores any
				// close errors.
				if (bufferedReader != null) {
					try {
						bufferedReader.close();
					} catch (IOException e) {

					}
				}
				if (ir != null) {
					try {
						ir.close();
					} catch (IOException e) {

					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {

					}
				}
			}
		}
		return result;
	}

	// 获取CPU个数
	public static int getCPUNumbers() {
		File file = new File("/sys/devices/system/cpu");
		File[] subFiles = file.listFiles();
		int count = 0;
		for (int i = 0; i < subFiles.length; i++) {
			// Counts entries whose name has at most 5 characters and contains "cpu". Names such as
			// "cpu0" or "cpu10" count, while "cpufreq" and "cpuidle" are too long to count.
			if (subFiles[i].getName().length() <= 5
					&& subFiles[i].getName().indexOf("cpu") != -1) {
				count++;
				LG.d("SystemInfo", "file name:  " + subFiles[i].getName());
			}
		}
		return count;
	}

	/**
	 * Runtime.exec splits the command on whitespace and runs it directly, without a shell. An
	 * IOException makes the method return null instead of a map.
	 */
	public static Map<String, Object> runCmd(String cmd) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
			Process process = Runtime.getRuntime().exec(cmd);
			InputStream input = process.getInputStream();
			result.put("input", input);
			InputStream error = process.getErrorStream();
			result.put("error", error);
		} catch (IOException e) {
			result = null;
		}
		return result;
	}
}
