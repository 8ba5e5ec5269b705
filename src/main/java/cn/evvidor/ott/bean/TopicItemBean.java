package cn.evvidor.ott.bean;

public class TopicItemBean {
	private String action;
	private String actionparams;
	private String actionurl;
	/**
	 * Being a primitive int, contentid cannot hold null, so 0 is both the default and what an
	 * unset item reports.
	 */
	private int contentid;
	private String videotype;
	/**
	 * descInfo, with getDescInfo and setDescInfo, is cased differently from descinfo in
	 * TopicCollectBean, so code moving data between the two must map this field by hand.
	 */
	private String descInfo;
	private String vname;
	private String posterfid;
	private String NAME;
	private String scrollmarquee;
	private String slogan;
	/**
	 * IsVip, updatenum and series are ints that default to 0. setIsVip assigns without this
	 * because its parameter isVip differs from the field only in case.
	 */
	private int IsVip;
	private int updatenum;
	private int series;
	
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
	public int getContentid() {
		return contentid;
	}
	public void setContentid(int contentid) {
		this.contentid = contentid;
	}
	public String getVideotype() {
		return videotype;
	}
	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}
	public String getDescInfo() {
		return descInfo;
	}
	public void setDescInfo(String descInfo) {
		this.descInfo = descInfo;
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
	public int getIsVip() {
		return IsVip;
	}
	public void setIsVip(int isVip) {
		IsVip = isVip;
	}
	public int getUpdatenum() {
		return updatenum;
	}
	public void setUpdatenum(int updatenum) {
		this.updatenum = updatenum;
	}
	public int getSeries() {
		return series;
	}
	public void setSeries(int series) {
		this.series = series;
	}
	
}
