/*
 * A Parcelable pair of ints, a retry count and a timeout, passed between processes. writeToParcel
 * writes mRetryTime and then mTimeOutTime, and readFromParcel reads them back in that order, so
 * the two methods must stay in step.
 */
package com.yunos.adoplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class InputParameterParcel implements Parcelable{
	


	private int mRetryTime;    //重试的次数

	private int mTimeOutTime;   //超时时间
	
	public static final Parcelable.Creator<InputParameterParcel> CREATOR = new Parcelable.Creator<InputParameterParcel>(){
		@Override
		public InputParameterParcel createFromParcel(Parcel source){
			return new InputParameterParcel(source);
		}
		
		@Override
		public InputParameterParcel[] newArray(int size){
			return new InputParameterParcel[size];
		}
	};
	
	public InputParameterParcel(){
		
	}
	
	/**
	 * Used by CREATOR. A default-constructed instance instead holds 0 for both values until the
	 * setters run.
	 */
	public InputParameterParcel(Parcel parcel){
		readFromParcel(parcel);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(mRetryTime);
		out.writeInt(mTimeOutTime);
	}

	public void readFromParcel(Parcel in) {
		mRetryTime = in.readInt();
		mTimeOutTime = in.readInt();
		
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	
	public int getRetryTime() {
		return mRetryTime;
	}

	public int getTimeOutTime() {
		return mTimeOutTime;
	}
	
	public void setRetryTime(int mRetryTime) {
		this.mRetryTime = mRetryTime;
	}

	public void setTimeOutTime(int mTimeOutTime) {
		this.mTimeOutTime = mTimeOutTime;
	}

}
