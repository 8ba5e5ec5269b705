/*
 * Holds integer codes for media source kinds, with -1 as an error marker.
 */
package com.yunos.adodrm.aidl;

/**
 * 1 是单个文件，2 是M3U8 ，3是DASH
 */
public class MediaSourceType {
	public static final int DASH = 3;
	public static final int ERROR_TYPE = -1;
	public static final int HLS = 2;
	public static final int SINGLE_FILE = 1;
}
