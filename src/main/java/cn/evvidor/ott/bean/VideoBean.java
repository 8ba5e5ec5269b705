/*
 * Holds one video's listing data: a long id, name, type, season and update counts, payment and VIP
 * flags, a float score, poster and web links, and an action. Getters and setters pass values
 * straight through without checks, and toString prints every field.
 */
package cn.evvidor.ott.bean;

public class VideoBean {
	
	/**
	 * vid is a primitive long, so an unset bean reports 0 instead of null; season, updatenum,
	 * payflag, isVip and priceType likewise default to 0, and score defaults to 0.0.
	 */
	private long vid;
	private String vname;
	private String videotype;
	private int season;
	private int updatenum;
	private int payflag;
	private float score;
	
	private String posterfid;
	private String weburl;
	
	private int isVip;
	private int priceType;
	
	private String action;
	
	public long getVid() {
		return vid;
	}
	public void setVid(long vid) {
		this.vid = vid;
	}
	public String getVname() {
		return vname;
	}
	public void setVname(String vname) {
		this.vname = vname;
	}
	public String getVideotype() {
		return videotype;
	}
	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}
	public int getSeason() {
		return season;
	}
	public void setSeason(int season) {
		this.season = season;
	}
	public int getUpdatenum() {
		return updatenum;
	}
	public void setUpdatenum(int updatenum) {
		this.updatenum = updatenum;
	}
	public int getPayflag() {
		return payflag;
	}
	public void setPayflag(int payflag) {
		this.payflag = payflag;
	}
	public String getPosterfid() {
		return posterfid;
	}
	public void setPosterfid(String posterfid) {
		this.posterfid = posterfid;
	}
	public String getWeburl() {
		return weburl;
	}
	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}
	public float getScore() {
		return score;
	}
	public void setScore(float score) {
		this.score = score;
	}
	public int getIsVip() {
		return isVip;
	}
	public void setIsVip(int isVip) {
		this.isVip = isVip;
	}
	public int getPriceType() {
		return priceType;
	}
	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	/**
	 * Concatenates all twelve fields in declaration order. A null String field appears as the text
	 * null, so an unset name prints as vname=null.
	 */
	@Override
	public String toString() {
		return "VideoBean [vid=" + vid + ", vname=" + vname + ", videotype="
				+ videotype + ", season=" + season + ", updatenum=" + updatenum
				+ ", payflag=" + payflag + ", score=" + score + ", posterfid="
				+ posterfid + ", weburl=" + weburl + ", isVip=" + isVip
				+ ", priceType=" + priceType + ", action=" + action + "]";
	}
	
	
	
}
