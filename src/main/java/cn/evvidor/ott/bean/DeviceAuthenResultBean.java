/*
 * Holds the reply to device authentication. Most fields are strings, with an int Status and the
 * long fields natIp and stamp, and each has a plain getter and setter. The constructor sets Status
 * to -1, so a new object counts as a failure until a status is set, because only 1 means success.
 * natIp and stamp default to 0 and the strings to null.
 */
package cn.evvidor.ott.bean;

import java.io.Serializable;

/**
 * 设备认证返回结果实体对象
 *
 */
public class DeviceAuthenResultBean implements Serializable{
	
	/**
	 * Fixed at 1; serialized forms stay compatible only while this value is kept.
	 */
	private static final long serialVersionUID = 1l;
	
	/** 跳转链接 */
	private String Epgurl;
	/** 鉴权返回是否成功  1-成功  其他-失败*/
	private int Status;
	private String Search;
	private String LOG;
	private String Order;
	private String wxBind;
	private String VerCheck;
	private String SplashScreen;
	private String Msg;
	/** 盒子标识 */
	private String hid;
	private String tid;
	/** 返回OemId*/
	private String oemId;
	/** 接入方用户NATID*/
	private long natIp;
	
	/**
	 * The timestamp is a long and defaults to 0 when never set.
	 */
	private long stamp;
	private String carouselUrl;
	private String cdnPic; //是否返回cdn图片，1：返回cdn图片
	private String cdn;
	
	
	/**
	 * Starting at -1 instead of the int default 0 keeps an unfilled result distinguishable from
	 * one whose status was set to 0. Both values count as failure, since success is tested as
	 * Status == 1.
	 */
	public DeviceAuthenResultBean() {
		super();
		this.setStatus(-1);
	}
	
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public String getEpgurl() {
		return Epgurl;
	}
	public void setEpgurl(String epgurl) {
		Epgurl = epgurl;
	}
	
	public String getSearch() {
		return Search;
	}
	public void setSearch(String search) {
		Search = search;
	}
	public String getLOG() {
		return LOG;
	}
	public void setLOG(String lOG) {
		LOG = lOG;
	}
	public String getOrder() {
		return Order;
	}
	public void setOrder(String order) {
		Order = order;
	}
	public String getWxBind() {
		return wxBind;
	}

	public void setWxBind(String wxBind) {
		this.wxBind = wxBind;
	}

	public String getVerCheck() {
		return VerCheck;
	}
	public void setVerCheck(String verCheck) {
		VerCheck = verCheck;
	}
	public String getSplashScreen() {
		return SplashScreen;
	}
	public void setSplashScreen(String splashScreen) {
		SplashScreen = splashScreen;
	}
	public String getMsg() {
		return Msg;
	}
	public void setMsg(String msg) {
		Msg = msg;
	}
	public String getHid() {
		return hid;
	}
	public void setHid(String hid) {
		this.hid = hid;
	}
	public String getTid() {
		return tid;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getOemId() {
		return oemId;
	}
	public void setOemId(String oemId) {
		this.oemId = oemId;
	}
	public long getNatIp() {
		return natIp;
	}
	public void setNatIp(long natIp) {
		this.natIp = natIp;
	}
	/**
	 * Static accessor that returns the serialVersionUID constant and reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public long getStamp() {
		return stamp;
	}

	public void setStamp(long stamp) {
		this.stamp = stamp;
	}

	public String getCarouselUrl() {
		return carouselUrl;
	}

	public void setCarouselUrl(String carouselUrl) {
		this.carouselUrl = carouselUrl;
	}

	public String getCdnPic() {
		return cdnPic;
	}

	public void setCdnPic(String cdnPic) {
		this.cdnPic = cdnPic;
	}

	public String getCdn() {
		return cdn;
	}

	public void setCdn(String cdn) {
		this.cdn = cdn;
	}
}
