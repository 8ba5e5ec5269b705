/*
 * Holds one integer per stream type, with -1 meaning unset; isValidData is true only when all five
 * are set.
 */
package com.youku.player.entity;

import com.youku.player.base.logger.LG;

/**
 * 播放视频的类型选择
 */
public class PlayerTypes {

	public int flvhd;
	public int hd;
	public int hd2;
	public int hd3;
	public int h265;

	public static final String TAG = PlayerTypes.class.getSimpleName();

	/**
	 * Marks every type unset, so isValidData returns false until each field is assigned.
	 */
	public PlayerTypes() {
		flvhd = -1;
		hd = -1;
		hd2 = -1;
		hd3 = -1;
		h265 = -1;
	}

	/**
	 * Every type, flvhd included, is set to defaultType.
	 */
	public PlayerTypes(int defaultType) {
		// Any value but -1 here makes isValidData true at once.
		h265 = flvhd = hd = hd2 = hd3 = defaultType;
	}

	@Override
	public String toString() {
		return " flvhd : " + flvhd + " ,hd : " + hd + " ,hd2 : " + hd2
				+ " ,hd3 : " + hd3 + " ,h265 : " + h265;
	}

	/**
	 * 数据是否有效
	 * 
	 * @return 所有类型都已设置时为 true
	 */
	public boolean isValidData() {
		boolean isValid = true;
		if (flvhd == -1 || hd == -1 || hd2 == -1 || hd3 == -1 || h265 == -1) {
			isValid = false;
			LG.d(TAG, "isValid false. ");
		} else {
			LG.d(TAG, "isValid true. ");
		}
		return isValid;
	}
}
