/*
 * Gathers one response's sections as public fields, and each matching getter returns its field
 * unchanged. No parsing happens in this class, so every field stays null until other code assigns
 * it, and callers must null-check each section they read.
 */
package com.youku.ups.bean;

import java.util.List;

import org.json.JSONObject;

public class UpsInfo {
	public UpsCkeyInfo ups;
	public VideoInfo video;
	/**
	 * Unlike the other sections this is a list, so callers must treat null (never assigned) and
	 * empty as different states.
	 */
	public List<StreamInfo> stream;

	public ShowInfo show;
	public FeeInfo fee;
	public DvdInfo dvd;
	public VideosListInfo videos;

	public TrialInfo trial;
	public UserInfo user;
	public VipInfo vip;
	public TicketInfo ticket;

	public UploaderInfo uploader;
	public PreviewInfo preview;
	public AlbumInfo album;
	public Token token;
	public Controller controller;

	public NetworkCode network;
	public Playlog playlog;
	public PayInfo pay;
	public UpsErrorInfo error;

	/**
	 * The ad section is kept as a raw JSONObject rather than a bean, so readers fetch its keys
	 * themselves with the org.json accessors.
	 */
	public JSONObject ad;

	public UpsCkeyInfo getUpsCkeyInfo() {
		return ups;
	}

	public VideoInfo getVideoInfo() {
		return video;
	}

	public List<StreamInfo> getStreamInfo() {
		return stream;
	}

	public ShowInfo getShowInfo() {
		return show;
	}

	public FeeInfo getFeeInfo() {
		return fee;
	}

	public DvdInfo getDvdInfo() {
		return dvd;
	}

	public VideosListInfo getVideoListInfo() {
		return videos;
	}

	public TrialInfo getTrialInfo() {
		return trial;
	}

	public UserInfo getUserInfo() {
		return user;
	}

	public VipInfo getVipInfo() {
		return vip;
	}

	public TicketInfo getTicketInfo() {
		return ticket;
	}

	public UploaderInfo getUploader() {
		return uploader;
	}

	public PreviewInfo getPreviewInfo() {
		return preview;
	}

	public AlbumInfo getAlbumInfo() {
		return album;
	}

	public Token getToken() {
		return token;
	}

	public Controller getController() {
		return controller;
	}

	public NetworkCode getNetworkCode() {
		return network;
	}

	public Playlog getPlaylog() {
		return playlog;
	}

	public PayInfo getPayInfo() {
		return pay;
	}

	public UpsErrorInfo getErrorInfo() {
		return error;
	}

	public JSONObject getAd() {
		return ad;
	}
}
