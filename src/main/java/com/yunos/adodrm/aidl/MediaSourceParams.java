/*
 * Carries descriptive fields for one media source across Binder as a mutable Parcelable bean with
 * public fields, plain getters and setters. writeToParcel and readFromParcel walk the same fixed
 * field order, and that order is the wire format. CREATOR rebuilds instances through the parcel
 * constructor, which delegates to readFromParcel. Nothing here validates values, so null strings
 * and any int pass through unchanged.
 */
package com.yunos.adodrm.aidl;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaSourceParams implements Parcelable {
	/**
	 * Binder unmarshalling needs this static CREATOR; createFromParcel reads the fields in place
	 * through the Parcel constructor.
	 */
	public static final Parcelable.Creator<MediaSourceParams> CREATOR = new Parcelable.Creator<MediaSourceParams>() {
		public MediaSourceParams createFromParcel(Parcel source) {
			return new MediaSourceParams(source);
		}

		public MediaSourceParams[] newArray(int size) {
			return new MediaSourceParams[size];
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

	/**
	 * Leaves every string null and both ints 0 until the setters or readFromParcel fill them.
	 */
	public MediaSourceParams() {
	}

	public MediaSourceParams(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * Returns 0 because the fields are strings and ints only, with no file descriptors to flag.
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
	 * Reads must follow writeToParcel's order exactly: five strings and two ints in a set
	 * sequence. Swapping two string reads would quietly swap their values, while moving a string
	 * past an int would misread every field after it.
	 */
	public void readFromParcel(Parcel parcel) {
		this.sourceContentType = parcel.readString();
		this.contentType = parcel.readString();
		this.durationSeconds = parcel.readInt();
		this.bitrateBitsPerSecond = parcel.readInt();
		this.language = parcel.readString();
		this.audioCodecs = parcel.readString();
		this.videoCodecs = parcel.readString();
		this.bbtsIndexUrl = parcel.readString();
		this.masterPlaylistAppendix = parcel.readString();
	}

	public void setAudioCodecs(String audioCodecs) {
		this.audioCodecs = audioCodecs;
	}

	public void setBbtsIndexUrl(String bbtsIndexUrl) {
		this.bbtsIndexUrl = bbtsIndexUrl;
	}

	public void setBitrateBitsPerSecond(int bitrateBitsPerSecond) {
		this.bitrateBitsPerSecond = bitrateBitsPerSecond;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setDurationSeconds(int durationSeconds) {
		this.durationSeconds = durationSeconds;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMasterPlaylistAppendix(String masterPlaylistAppendix) {
		this.masterPlaylistAppendix = masterPlaylistAppendix;
	}

	public void setSourceContentType(String sourceContentType) {
		this.sourceContentType = sourceContentType;
	}

	public void setVideoCodecs(String videoCodecs) {
		this.videoCodecs = videoCodecs;
	}

	/**
	 * The flags argument is ignored; every field is written the same way whether or not this is a
	 * return value.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.sourceContentType);
		dest.writeString(this.contentType);
		dest.writeInt(this.durationSeconds);
		dest.writeInt(this.bitrateBitsPerSecond);
		dest.writeString(this.language);
		dest.writeString(this.audioCodecs);
		dest.writeString(this.videoCodecs);
		dest.writeString(this.bbtsIndexUrl);
		dest.writeString(this.masterPlaylistAppendix);
	}
}
