/*
 * Holds one coupon record as nineteen plain String fields, each with a getter and a setter, plus a
 * toString for logging. Nothing here parses, validates or converts a value: amounts, limits, times
 * and status stay as whatever text the caller set. Every field starts as null until its setter
 * runs. Instances are mutable and have no synchronization, so sharing one across threads needs the
 * caller's own locking.
 */
package com.norveren.repack.sdk.pay;

public class Coupon {
	private String coupid; // 优惠券编号
	private String userid; // 用户编号
	private String overtime;// 优惠券过期时间
	private String paytime; // 抵充时间
	private String status; // 使用状态
	private String prno; // 抵充订单号
	/**
	 * The field name starts with a capital C, but its accessors are getCprno and setCprno, so code
	 * that maps fields to bean properties by name may not pair them.
	 */
	private String Cprno; // 并发抵充订单号
	private String couptypeid; // 优惠券类别
	/**
	 * Face value, minimum and limit are kept as text, and this class never compares them, so
	 * checking a payment against them is left to the code that reads the coupon.
	 */
	private String camount; // 优惠券面额
	private String createtime; // 创建时间
	private String general; // 是否通用
	private String gameid; // 指定游戏编号
	private String cpid; // 使用的游戏渠道
	private String channelid; // 游戏渠道编号
	private String minimum; // 最低充值限制
	private String limited; // 充值上限限制
	private String reason; // 创建优惠券原因
	private String cdescribe;   //描述
	private String coupname;

	public String getCoupid() {
		return coupid;
	}

	public void setCoupid(String coupid) {
		this.coupid = coupid;
	}

	public String getCouptypeid() {
		return couptypeid;
	}

	public void setCouptypeid(String couptypeid) {
		this.couptypeid = couptypeid;
	}

	public String getCamount() {
		return camount;
	}

	public void setCamount(String camount) {
		this.camount = camount;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getOvertime() {
		return overtime;
	}

	public void setOvertime(String overtime) {
		this.overtime = overtime;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPrno() {
		return prno;
	}

	public void setPrno(String prno) {
		this.prno = prno;
	}

	public String getGeneral() {
		return general;
	}

	public void setGeneral(String general) {
		this.general = general;
	}

	public String getGameid() {
		return gameid;
	}

	public void setGameid(String gameid) {
		this.gameid = gameid;
	}

	public String getCpid() {
		return cpid;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getMinimum() {
		return minimum;
	}

	public void setMinimum(String minimum) {
		this.minimum = minimum;
	}

	public String getLimited() {
		return limited;
	}

	public void setLimited(String limited) {
		this.limited = limited;
	}

	public String getCdescribe() {
		return cdescribe;
	}

	public void setCdescribe(String cdescribe) {
		this.cdescribe = cdescribe;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getCoupname() {
		return coupname;
	}

	public void setCoupname(String coupname) {
		this.coupname = coupname;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCprno() {
		return Cprno;
	}

	public void setCprno(String cprno) {
		// Java names are case-sensitive, so the parameter cprno and the field Cprno are different
		// names, and this assignment reaches the field without needing this.
		Cprno = cprno;
	}
	@Override
	public String toString() {
		// The label reads CouponEntity rather than the class name. All nineteen fields follow in
		// declaration order, and an unset field prints as null.
		return "CouponEntity [coupid=" + coupid + ", userid=" + userid + ", overtime=" + overtime + ", paytime="
				+ paytime + ", status=" + status + ", prno=" + prno + ", Cprno=" + Cprno + ", couptypeid=" + couptypeid
				+ ", camount=" + camount + ", createtime=" + createtime + ", general=" + general + ", gameid=" + gameid
				+ ", cpid=" + cpid + ", channelid=" + channelid + ", minimum=" + minimum + ", limited=" + limited
				+ ", reason=" + reason + ", cdescribe=" + cdescribe + ", coupname=" + coupname + "]";
	}
}
