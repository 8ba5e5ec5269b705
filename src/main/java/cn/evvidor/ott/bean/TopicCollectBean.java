/*
 * Holds one topic-collection entry as thirteen text fields with plain getters and setters. Nothing
 * is validated, converted or defaulted, so any field that was never set reads back as null.
 * TopicCollectList groups these entries into a list.
 */
package cn.evvidor.ott.bean;

public class TopicCollectBean {

	private String action;
	private String actionparams;
	private String actionurl;
	/**
	 * contentid is a String here, unlike the int in TopicItemBean, so a caller that wants a number
	 * must parse it; Integer.parseInt throws NumberFormatException on null or non-digit text.
	 */
	private String contentid;
	private String videotype;
	private String descinfo;
	private String vname;
	private String posterfid;
	/**
	 * NAME and IsVip keep upper-case names, and their setters assign without this because the
	 * parameter names (nAME, isVip) differ from the fields only in case.
	 */
	private String NAME;
	private String scrollmarquee;
	private String slogan;
	/**
	 * IsVip is text here but an int in TopicItemBean, so data cannot be copied field for field
	 * between the two beans without conversion.
	 */
	private String IsVip;
	private String bgimgurl;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getActionparams() {
		return actionparams;
	}

	public void setActionparams(String actionparams) {
		this.actionparams = actionparams;
	}

	public String getActionurl() {
		return actionurl;
	}

	public void setActionurl(String actionurl) {
		this.actionurl = actionurl;
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	public String getVideotype() {
		return videotype;
	}

	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}

	public String getDescinfo() {
		return descinfo;
	}

	public void setDescinfo(String descinfo) {
		this.descinfo = descinfo;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public String getPosterfid() {
		return posterfid;
	}

	public void setPosterfid(String posterfid) {
		this.posterfid = posterfid;
	}

	public String getNAME() {
		return NAME;
	}

	public void setNAME(String nAME) {
		NAME = nAME;
	}

	public String getScrollmarquee() {
		return scrollmarquee;
	}

	public void setScrollmarquee(String scrollmarquee) {
		this.scrollmarquee = scrollmarquee;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getIsVip() {
		return IsVip;
	}

	public void setIsVip(String isVip) {
		IsVip = isVip;
	}

	public String getBgimgurl() {
		return bgimgurl;
	}

	public void setBgimgurl(String bgimgurl) {
		this.bgimgurl = bgimgurl;
	}

}
