/*
 * Holds one user message with its read flag, body, attachment, action target, sender, display mode
 * and time window, plus marquee speed and action fields. The int constants name the allowed
 * showtype and bodytype values, but the setters store whatever they are given, so nothing enforces
 * those ranges. Several fields that the comments describe as ints are typed String, and the time
 * fields are boxed Longs that stay null until set.
 */
package cn.evvidor.ott.bean;

import java.io.Serializable;

public class UserMsg implements Serializable {
	/**
	 * showtype values run from 0 to 2; because showtype is a primitive int, an unset message reads
	 * 0, which equals normal_show_type.
	 */
	public static final int normal_show_type = 0 ;
	public static final int marquee_show_type = 1 ;
	public static final int popup_show_type = 2 ;
	/**
	 * bodytype values run from 1 to 3, so the default 0 of an unset message matches none of these
	 * constants.
	 */
	public static final int text_body_type = 1 ;
	public static final int image_body_type = 2 ;
	public static final int imagetext_body_type = 3 ;
	/**
	 * MsgID is a boxed Long and is null until set; unboxing it into a long, for example when
	 * comparing it with a primitive long, throws NullPointerException.
	 */
	private Long MsgID;
	/**
	 * UnreadFlag, MsgType, actionflag, contentid, action and actionparams are Strings even where
	 * their values are numeric, so they must be compared with equals, as in "1".equals(flag), not
	 * with ==.
	 */
	private String UnreadFlag;// Int类型 (0：获取话单列表话单未读，1：获取话单列表话单已读，获取话单内容话单已读)
	private String MsgType;// Int类型 (0：文字，1：单图文)
	private String Content;// String类型，图文消息的话单内容，最大长度为100个字，当消息体为单
							// 图文时，显示该字段内容
	private String fid;// String类型，话单附件的fid，当消息体为单图文时，获取话单内容后下载fid的相片显示
	private String mime;// String类型，话单附件的mime，当消息体为单图文时，获取话单内容后下载fid的相片显示
	private String actionflag;// Int类型，是否有动作标识，0：无，1：有
	private String contentid;// Int类型，关联的视频或话题ID，当该字段取值非0时有效
	private String action;// Int类型，视频的观看类型 1：观看视频并跳转到视频VTab 2：观看直播3：观看点播
							// 5：跳转到专题Tab
	private String actionparams;// Int类型，观看类型为3时，此处为视频的窗口序号；观看类型为5时，此处为专题的短ID
	private String title;// String类型，话单推荐栏目的标题，最大长度6个中文字符或12个英
							// 文字母
	private String Abstract;// String类型，话单简短内容
	private String SendID;// String类型，发送者ID
	private String NickName;// String类型,发送者名称
	private String PortraitFID;// 用户头像图片ID
	/**
	 * bodytype and showtype are primitives that default to 0, while MsgTime, starttime and endtime
	 * are boxed Longs that default to null.
	 */
	private int bodytype;// Int类型 running text_body_type:1 内容：仅用Content
							// 显示；running imagetext_body_type:3内容：Content和fid或action(二选一)对应图片
	private int showtype;// running normal_show_type : 0：列表显示,scrollview
							// marquee_show_type : 1：滚动条显示 ;popup_show_type : 2：弹框显示
	private Long MsgTime;
	/**
	 * starttime and endtime bound the message's time window; either may be null, so a range check
	 * must test for null before unboxing.
	 */
	private Long starttime;// 话单的开始时间
	private Long endtime;// 话单的结束时间
	private int isRecommend;

	/**
	 * This explicit no-arg constructor leaves every field at its Java default: null for objects
	 * and 0 for ints.
	 */
	public UserMsg() {

	}

	public Long getMsgID() {
		return MsgID;
	}

	public void setMsgID(Long msgID) {
		MsgID = msgID;
	}

	public String getUnreadFlag() {
		return UnreadFlag;
	}

	public void setUnreadFlag(String unreadFlag) {
		UnreadFlag = unreadFlag;
	}

	public String getMsgType() {
		return MsgType;
	}

	public void setMsgType(String msgType) {
		MsgType = msgType;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getMime() {
		return mime;
	}

	public void setMime(String mime) {
		this.mime = mime;
	}

	public String getActionflag() {
		return actionflag;
	}

	public void setActionflag(String actionflag) {
		this.actionflag = actionflag;
	}

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbstract() {
		return Abstract;
	}

	public void setAbstract(String abstract1) {
		Abstract = abstract1;
	}

	public String getSendID() {
		return SendID;
	}

	public void setSendID(String sendID) {
		SendID = sendID;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getPortraitFID() {
		return PortraitFID;
	}

	public void setPortraitFID(String portraitFID) {
		PortraitFID = portraitFID;
	}

	public int getBodytype() {
		return bodytype;
	}

	public void setBodytype(int bodytype) {
		this.bodytype = bodytype;
	}

	/**
	 * Returns the raw int; a value outside 0 to 2 is kept exactly as given, since setShowtype does
	 * not check it.
	 */
	public int getShowtype() {
		return showtype;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}

	public Long getMsgTime() {
		return MsgTime;
	}

	public void setMsgTime(Long MsgTime) {
		this.MsgTime = MsgTime;
	}

	public Long getStarttime() {
		return starttime;
	}

	public void setStarttime(Long starttime) {
		this.starttime = starttime;
	}

	public Long getEndtime() {
		return endtime;
	}

	public void setEndtime(Long endtime) {
		this.endtime = endtime;
	}

	public int getIsRecommend() {
		return isRecommend;
	}

	public void setIsRecommend(int isRecommend) {
		this.isRecommend = isRecommend;
	}

	/** Marquee notice: scroll speed (1 slow, 3 fast, other normal) and the action it opens (action key and value). */
	private int speed;
	private String actkey;
	private String actval;

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getActkey() {
		return actkey;
	}

	public void setActkey(String actkey) {
		this.actkey = actkey;
	}

	public String getActval() {
		return actval;
	}

	public void setActval(String actval) {
		this.actval = actval;
	}

}
