/*
 * Holds one feed entry, with public fields and getters and setters for most of them. Being
 * Serializable, it can be passed whole in an Intent extra or a Bundle.
 */
package com.torbedex.suntv.news.client.bean;

import java.io.Serializable;

/**
 * One entry of a search or related-content feed: title, publish time, channel, thumbnail and the
 * address and length of its media.
 */
public class ConnectContentBean implements Serializable {
	/**
	 * The fields are public, so they can be set with or without the setters.
	 */
	public int id;
	public String title;
	public String published;
	public String channel;
	/**
	 * channel_prop_label, img and play_url have no accessors and are read or written only as
	 * fields.
	 */
	public String channel_prop_label;
	public String thumbnail;
	public String img;
	/**
	 * mediaUrl and play_url are separate fields. The getter and setter below reach only mediaUrl.
	 */
	public String mediaUrl;
	public String play_url;
	/**
	 * duration is kept as a String, so no unit or format is imposed here.
	 */
	public String duration;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublished() {
		return published;
	}

	public void setPublished(String published) {
		this.published = published;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
