/*
 * Holds the ad data for an m3u8 stream and writes it out as a small playlist file in the app cache
 * directory. getADFile picks the file and hands it to packageM3u8File, returning the file only
 * when that step reports success and null otherwise. The playlist has fixed timeout and retry
 * header lines, then two lines for each VAL entry built from its AL and RS fields.
 */
package com.youku.player.entity;

import android.text.TextUtils;

import com.youku.player.base.logger.LG;
import com.youku.player.manager.AppContext;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * m3u8的广告信息
 */
public class AdInfo {
	public class VAL_Item {
		public String VID;
		public String VQT;
		public String RST;// 视频流类型
		public int SDKID;// 对应SDK ID
		public String RS;// 视频Url
		public String BRS;// 备用的视频Url
		public int AL;// 广告长度(单位:秒)
		public int AT;// 广告类型
		public String CU;

		public class SU_Item {
			public String U;
			public int SDK;
			public int T;
		}

		public class SU_Item_E extends SU_Item {
			public boolean isSend;// 记录自己是否上传过
		}

		public ArrayList<SU_Item_E> SU;
		public ArrayList<SU_Item_E> SUS;
		public ArrayList<SU_Item_E> SUE;
	}

	public int totalAL_Seconds;
	public int P;
	public int SKIP;
	public int totalAL_MilliSeconds;
	public ArrayList<VAL_Item> VAL;

	public static final String TAG = AdInfo.class.getSimpleName();

	/**
	 * 生成广告文件，失败时返回 null
	 */
	public File getADFile(String videoId, SidData sidData) {
		File cacheDir = AppContext.getContext().getCacheDir();
		File file = new File(cacheDir, videoId + "_adv.m3u8");
		boolean result = packageM3u8File(file, sidData);
		LG.d(TAG, "getADFile result : " + result);
		if (!result) {
			return null;
		}
		return file;
	}

	/**
	 * 生成广告 .m3u8文件
	 */
	private boolean packageM3u8File(File file, SidData sidData) {
		// An empty or missing VAL yields false, so getADFile returns null instead of a playlist
		// with no ads.
		if (VAL == null || VAL.size() <= 0) {
			LG.d(TAG, "VAL is null.");
			return false;
		}
		// An existing file is deleted because the writer below opens in append mode and would
		// otherwise add to old content.
		if (file.exists()) {
			file.delete();
		} else {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		StringBuffer content = new StringBuffer();
		content.append("#ykp2p\n");
		content.append("#p2p_timeout 5\n");
		content.append("#p2p_retrycnt 3\n");
		content.append("#cdn_timeout 15\n");
		content.append("#cdn_retrycnt 3\n");
		for (int i = 0; i < VAL.size(); i++) {

			final VAL_Item bean = VAL.get(i);
			// One null entry or empty RS aborts the whole playlist and returns false before
			// anything is written.
			if (bean == null || TextUtils.isEmpty(bean.RS)) {
				LG.d(TAG, "bean.RS is null.");
				return false;
			}
			findParam(bean.RS, "fileid/", "?");
			String advUrl = bean.RS;
			// Example: an entry with AL 15 and RS u adds the lines "#stream duration= 15 ad=1" and
			// "cdnurl u".
			content.append("#stream duration= " + bean.AL + " ad=1\n");
			content.append("cdnurl " + advUrl + "\n");
		}

		try {
			FileWriter fw = new FileWriter(file, true);
			BufferedWriter bufferedWriter = new BufferedWriter(fw);
			bufferedWriter.append(new String(content.toString().getBytes(),
					"utf-8"));

			bufferedWriter.close();
			fw.close();
			LG.d(TAG, "  advUrl : >> content >" + content.toString());
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LG.d(TAG, "FileNotFoundException : " + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			LG.d(TAG, "FileNotFoundException : " + e.getMessage());
		}
		LG.d(TAG, "VAL is null.");
		return false;

	}

	/**
	 * Returns the text after the first start, cut at the next end if one follows, or null when
	 * start is absent; e.g. "a/fileid/XY?k=1" with "fileid/" and "?" gives "XY".
	 */
	private synchronized static String findParam(String url, String start,
			String end) {
		try {
			int len = start.length();
			int n = url.indexOf(start);
			if (n != -1) {
				String temp = url.substring(n + len);
				n = temp.indexOf(end);
				if (n != -1) {
					temp = temp.substring(0, n);
				}
				return temp;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 设置广告总时长(秒)，并同步毫秒值
	 * 
	 * @param totalAL_Seconds
	 */
	public void setTotalAL_Seconds(int totalAL_Seconds) {
		this.totalAL_Seconds = totalAL_Seconds;
		// Example: 15 seconds stores 15000 milliseconds.
		this.totalAL_MilliSeconds = totalAL_Seconds * 1000;
	}
}
