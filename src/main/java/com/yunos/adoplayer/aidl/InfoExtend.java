/*
 * Carries extended playback information across processes as a Parcelable: download speed,
 * progress, bitrate, codec and unsupported-format names, audio format values, server status,
 * segment timing and abnormal-source codes. A Parcel holds no field names, so writeToParcel and
 * readFromParcel must walk the fields in the same order and with the same types. Adding a field
 * therefore means adding it at the same position in both. The int constants label message kinds
 * and are not read anywhere in this class.
 */
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoExtend implements Parcelable{
	/**
	 * Extended info codes 401 to 414, distinct from the 301 to 306 statistics types below; they
	 * are declared here only.
	 */
	public static final int MEDIA_INFO_EXTEND_BUFFERING_RATE = 401;
	public static final int MEDIA_INFO_EXTEND_BUFFERING_SPEED = 402;
	public static final int MEDIA_INFO_EXTEND_ESTIMATE_BUFFERING_TIME = 403;
	public static final int MEDIA_INFO_EXTEND_ESTIMATE_PLAY_TIME = 404;
	public static final int MEDIA_INFO_EXTEND_UNSUPPORT_FORMAT = 405;
	public static final int MEDIA_INFO_EXTEND_CODEC_INFO = 406;
	public static final int MEDIA_INFO_EXTEND_NEWWORK_DISCONNECT = 407;
	public static final int MEDIA_INFO_EXTEND_NEWWORK_RECONNECT = 408;
	public static final int MEDIA_INFO_EXTEND_STOPED_INFO = 409;
	public static final int MEDIA_INFO_EXTEND_VIDEO_CUR_BITRATE = 410;
	public static final int MEDIA_INFO_EXTEND_NETWORK_RESPONSE = 411;
	
	public static final int MEDIA_INFO_EXTEND_DATASOURCE_ABNORMAL = 412;
	public static final int MEDIA_INFO_EXTEND_PREPARED_AUDIO_TRACKINFO = 413;
	public static final int MEDIA_INFO_EXTEND_DATASOURCE_TS_SEGMENT_INFO = 414;
	/**
	 * From 301 to 303 is added for statistic info. 
	 */
	public static final int TYPE_MSG_STATISTICS_NETWORK = 301;
	public static final int TYPE_MSG_STATISTICS_PREPARED = 302;
	public static final int TYPE_MSG_STATISTICS_STOPED = 303;
	public static final int TYPE_MSG_DATASOURCE_STATE = 304;
	public static final int TYPE_MSG_VIDEO_BITRATE = 305;
	public static final int TYPE_MSG_FIRST_FRAME_TIME = 306;
	
	
	/**
	 * Android's Parcel code looks up this static CREATOR to rebuild an InfoExtend.
	 * createFromParcel delegates to the Parcel constructor, and newArray supports typed arrays.
	 */
	public static final Parcelable.Creator<InfoExtend> CREATOR = new Parcelable.Creator<InfoExtend>(){
		@Override
		public InfoExtend createFromParcel(Parcel source){
			return new InfoExtend(source);
		}
		
		@Override
		public InfoExtend[] newArray(int size){
			return new InfoExtend[size];
		}
	};
	
	private long mCurDownLoadSpeed;
	private int mProgressPercent;
	private long mCurVideoBitRate;
	private String unSupportFormatName;
	/**
	 * These three booleans are never written to the Parcel. The matching is...Audio methods
	 * recompute them from the int values, so they only hold a current value after such a call.
	 */
	private boolean isDolbyAudio;
	private boolean isDtsAudio;
	private String codecInfo;
	private int mNetServerStatus;
	private int mDolbyValue;
	private int mDtsValue;
	private int mDolbyPlusVaule;
	private boolean isDolbyPlusAdudio;
	
	private long tsFirstSendTime;// 第⼀个ts发送时间 ts段url请求包发送时间戳
	private long tsFirstBackTime;//第⼀个ts返回时间  第⼀字节包接收时间戳
	private long tsLastBackTime; // 最⼀个ts返回时间  最后字节包接收时间戳
	private long tsBitRate; // 当前下载码率
	private int mAbnormalMainCode;
	private int mAbnormalSubCode;
	private long tsDuration;  //ts文件时间长度，单位是毫秒
	private long tsLength;  //ts文件大小
	private String traceId;  //中间件请求id
	
	public InfoExtend(){
		
	}
	
	/**
	 * Reads every field from the Parcel's current position, so the Parcel must have been produced
	 * by writeToParcel with the same layout.
	 */
	public InfoExtend(Parcel in) {
		readFromParcel(in);
	}
	
	/**
	 * The read order here is the wire format: long, int, long, two Strings, int, three ints, four
	 * longs, two ints, two longs and a String. Reading fewer or in another order shifts every
	 * later field.
	 */
	public void readFromParcel(Parcel in){
        
        mCurDownLoadSpeed = in.readLong();
        mProgressPercent = in.readInt();
        mCurVideoBitRate = in.readLong();
        unSupportFormatName = in.readString();
        codecInfo = in.readString();
        mNetServerStatus = in.readInt();
        
        mDolbyValue = in.readInt();
        mDtsValue = in.readInt();
        mDolbyPlusVaule = in.readInt();
        
        tsFirstSendTime = in.readLong();
        tsFirstBackTime = in.readLong();
        tsLastBackTime = in.readLong();
        tsBitRate = in.readLong();
        
        mAbnormalMainCode = in.readInt();
        mAbnormalSubCode = in.readInt();
        tsDuration = in.readLong();
        tsLength = in.readLong();
        traceId = in.readString();
    }
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeLong(mCurDownLoadSpeed);
		out.writeInt(mProgressPercent);
		out.writeLong(mCurVideoBitRate);
		out.writeString(unSupportFormatName);
		out.writeString(codecInfo);
		out.writeInt(mNetServerStatus);
		
		out.writeInt(mDolbyValue);
		out.writeInt(mDtsValue);
		out.writeInt(mDolbyPlusVaule);
		
		out.writeLong(tsFirstSendTime);
		out.writeLong(tsFirstBackTime);
		out.writeLong(tsLastBackTime);
		out.writeLong(tsBitRate);
		out.writeInt(mAbnormalMainCode);
		out.writeInt(mAbnormalSubCode);
		out.writeLong(tsDuration);
		out.writeLong(tsLength);
		out.writeString(traceId);
	}
	
	public long getCurrentDownRatio(){
		return mCurDownLoadSpeed;
	}
	
	public int getProgressPrecent(){
		return mProgressPercent;
	}
	
	public long getCurrentVideoBitRate(){
		return mCurVideoBitRate;
	}
	
	public boolean isDolbyPlusAudio(){
		// Only the exact value 1 counts as Dolby Plus; 0, 2 and -1 all give false. The result is
		// also stored in isDolbyPlusAdudio.
		if(mDolbyPlusVaule == 1){
			isDolbyPlusAdudio = true;
		}else{
			isDolbyPlusAdudio = false;
		}
		return isDolbyPlusAdudio;
	}
	
	
	
	public String getUnSupportFormatName() {
		return unSupportFormatName;
	}

	public boolean isDoblyAudio(){
		// Same rule as isDolbyPlusAudio: true only when mDolbyValue is exactly 1, and the result
		// is cached in isDolbyAudio.
		if(mDolbyValue == 1){
			isDolbyAudio = true;
		}else{
			isDolbyAudio = false;
		}
		return isDolbyAudio;
	}
	
	public boolean isDtsAudio(){
		// True only when mDtsValue equals 1, for example false for 2; the result is also stored in
		// the isDtsAudio field.
		if(mDtsValue == 1){
			isDtsAudio = true;
		}else{
			isDtsAudio = false;
		}
		return isDtsAudio;
	
	}
	
	
	public String getCodecInfo(){
		return codecInfo;
	}
	
	public int getNetServerStatus(){
		return mNetServerStatus;
	}
	
	public int getDolbyValue(){
		return mDolbyValue;
	}
	
	public int getDtsValue(){
		return mDtsValue;
	}
	
	public int getmDolbyPlusVaule() {
		return mDolbyPlusVaule;
	}

	/**
	 * Setters change only this object; the new value reaches another process only when the object
	 * is written to a Parcel again.
	 */
	public void setmCurDownLoadSpeed(long mCurDownLoadSpeed) {
		this.mCurDownLoadSpeed = mCurDownLoadSpeed;
	}

	public void setmProgressPercent(int mProgressPercent) {
		this.mProgressPercent = mProgressPercent;
	}

	public void setmCurVideoBitRate(long mCurVideoBitRate) {
		this.mCurVideoBitRate = mCurVideoBitRate;
	}

	public void setUnSupportFormatName(String unSupportFormatName) {
		this.unSupportFormatName = unSupportFormatName;
	}

	public void setCodecInfo(String codecInfo) {
		this.codecInfo = codecInfo;
	}

	public void setNetServerStatus(int mNetServerStatus) {
		this.mNetServerStatus = mNetServerStatus;
	}

	public void setDolbyValue(int mDolbyValue) {
		this.mDolbyValue = mDolbyValue;
	}

	public void setDtsValue(int mDtsValue) {
		this.mDtsValue = mDtsValue;
	}

	public void setmDolbyPlusVaule(int mDolbyPlusVaule) {
		this.mDolbyPlusVaule = mDolbyPlusVaule;
	}

	public long getTsFirstSendTime() {
		return tsFirstSendTime;
	}

	public void setTsFirstSendTime(long tsFirstSendTime) {
		this.tsFirstSendTime = tsFirstSendTime;
	}

	public long getTsFirstBackTime() {
		return tsFirstBackTime;
	}

	public void setTsFirstBackTime(long tsFirstBackTime) {
		this.tsFirstBackTime = tsFirstBackTime;
	}

	public long getTsLastBackTime() {
		return tsLastBackTime;
	}

	public void setTsLastBackTime(long tsLastBackTime) {
		this.tsLastBackTime = tsLastBackTime;
	}

	public long getTsBitRate() {
		return tsBitRate;
	}

	public void setTsBitRate(long tsBitRate) {
		this.tsBitRate = tsBitRate;
	}

	public int getAbnormalMainCode() {
		return mAbnormalMainCode;
	}

	public void setAbnormalMainCode(int mAbnormalMainCode) {
		this.mAbnormalMainCode = mAbnormalMainCode;
	}

	public int getAbnormalSubCode() {
		return mAbnormalSubCode;
	}

	public void setAbnormalSubCode(int mAbnormalSubCode) {
		this.mAbnormalSubCode = mAbnormalSubCode;
	}

	public long getTsDuration() {
		return tsDuration;
	}

	public void setTsDuration(long tsDuration) {
		this.tsDuration = tsDuration;
	}

	public long getTsLength() {
		return tsLength;
	}

	public void setTsLength(long tsLength) {
		this.tsLength = tsLength;
	}

	public String getTraceId() {
		return traceId;
	}

	public void setTraceId(String traceId) {
		this.traceId = traceId;
	}
}
