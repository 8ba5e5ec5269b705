package com.yunos.adodrm.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable holder of media source settings. The field order in writeToParcel and readFromParcel
 * is the wire format, so both methods must change together and both processes must use the same
 * order.
 */
public class MediaSourceParams implements Parcelable {
	public static final Parcelable.Creator<MediaSourceParams> CREATOR = new Parcelable.Creator<MediaSourceParams>() {
		public MediaSourceParams createFromParcel(Parcel paramAnonymousParcel) {
			return new MediaSourceParams(paramAnonymousParcel);
		}

		public MediaSourceParams[] newArray(int paramAnonymousInt) {
			return new MediaSourceParams[paramAnonymousInt];
		}
	};
	public String audioCodecs;
	public String bbtsIndexUrl;
	public int bitrateBitsPerSecond;
	public String contentType;
	public int durationSeconds;
	public String language;
	public String masterPlaylistAppendix;
	public String sourceContentType;
	public String videoCodecs;

	public MediaSourceParams() {
	}

	/**
	 * CREATOR calls this to fill every field in the fixed read order.
	 */
	public MediaSourceParams(Parcel paramParcel) {
		readFromParcel(paramParcel);
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}

	public String getAudioCodecs() {
		return this.audioCodecs;
	}

	public String getBbtsIndexUrl() {
		return this.bbtsIndexUrl;
	}

	public int getBitrateBitsPerSecond() {
		return this.bitrateBitsPerSecond;
	}

	public String getContentType() {
		return this.contentType;
	}

	public int getDurationSeconds() {
		return this.durationSeconds;
	}

	public String getLanguage() {
		return this.language;
	}

	public String getMasterPlaylistAppendix() {
		return this.masterPlaylistAppendix;
	}

	public String getSourceContentType() {
		return this.sourceContentType;
	}

	public String getVideoCodecs() {
		return this.videoCodecs;
	}

	/**
	 * Reads nine values, seven strings and two ints, in exactly the order writeToParcel writes
	 * them. A mismatch shifts every later field. Null strings survive the round trip.
	 */
	public void readFromParcel(Parcel paramParcel) {
		this.sourceContentType = paramParcel.readString();
		this.contentType = paramParcel.readString();
		this.durationSeconds = paramParcel.readInt();
		this.bitrateBitsPerSecond = paramParcel.readInt();
		this.language = paramParcel.readString();
		this.audioCodecs = paramParcel.readString();
		this.videoCodecs = paramParcel.readString();
		this.bbtsIndexUrl = paramParcel.readString();
		this.masterPlaylistAppendix = paramParcel.readString();
	}

	public void setAudioCodecs(String paramString) {
		this.audioCodecs = paramString;
	}

	public void setBbtsIndexUrl(String paramString) {
		this.bbtsIndexUrl = paramString;
	}

	public void setBitrateBitsPerSecond(int paramInt) {
		this.bitrateBitsPerSecond = paramInt;
	}

	public void setContentType(String paramString) {
		this.contentType = paramString;
	}

	public void setDurationSeconds(int paramInt) {
		this.durationSeconds = paramInt;
	}

	public void setLanguage(String paramString) {
		this.language = paramString;
	}

	public void setMasterPlaylistAppendix(String paramString) {
		this.masterPlaylistAppendix = paramString;
	}

	public void setSourceContentType(String paramString) {
		this.sourceContentType = paramString;
	}

	public void setVideoCodecs(String paramString) {
		this.videoCodecs = paramString;
	}

	/**
	 * The flags argument is ignored, and the same nine values are always written.
	 */
	public void writeToParcel(Parcel paramParcel, int paramInt) {
		paramParcel.writeString(this.sourceContentType);
		paramParcel.writeString(this.contentType);
		paramParcel.writeInt(this.durationSeconds);
		paramParcel.writeInt(this.bitrateBitsPerSecond);
		paramParcel.writeString(this.language);
		paramParcel.writeString(this.audioCodecs);
		paramParcel.writeString(this.videoCodecs);
		paramParcel.writeString(this.bbtsIndexUrl);
		paramParcel.writeString(this.masterPlaylistAppendix);
	}
}
