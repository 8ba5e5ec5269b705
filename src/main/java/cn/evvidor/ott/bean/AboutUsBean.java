/*
 * Holds the About Us data as plain string properties. Each property has a getter and setter that
 * only read or assign the field, with no checks or conversion, so every value stays null until
 * set. The class is Serializable, so an instance can be written out and read back whole.
 */
package cn.evvidor.ott.bean;

import java.io.Serializable;

public class AboutUsBean implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable after fields are added or removed, as
	 * long as this value is not changed.
	 */
	private static final long serialVersionUID = 7367277549880722959L;
	
    private String title;
    private String telephone;
    private String email;
    private String cdesc;
    private String qrurl;					//二维码图片地址
    private String webSite;				//访问地址
    private String logoFid;
	private String appUrl;					//流向应用地址
	private String appdesc;				//流向应用描述
	/**
	 * Stored as text, not as a number or boolean, so callers compare against the strings "0" and
	 * "1"; null means it was never set.
	 */
	private String showAd;				//是否展示广告，0不展示，1展示
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	
	public String getCdesc() {
		return cdesc;
	}
	public void setCdesc(String cdesc) {
		this.cdesc = cdesc;
	}
	
	public String getQrurl() {
		return qrurl;
	}
	public void setQrurl(String qrurl) {
		this.qrurl = qrurl;
	}
	
	public String getWebSite() {
		return webSite;
	}
	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}
	
	public String getLogoFid() {
		return logoFid;
	}
	public void setLogoFid(String logoFid) {
		this.logoFid = logoFid;
	}
	
	public String getAppUrl() {
		return appUrl;
	}
	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}
	
	public String getAppdesc() {
		return appdesc;
	}
	public void setAppdesc(String appdesc) {
		this.appdesc = appdesc;
	}
	public String getShowAd() {
		return showAd;
	}
	public void setShowAd(String showAd) {
		this.showAd = showAd;
	}
}
