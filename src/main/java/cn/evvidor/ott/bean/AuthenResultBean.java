/*
 * Holds the fields of an authentication reply, each behind a plain getter and setter with no
 * conversion or checks. Every value is kept as text, including the timestamp, the sequence number
 * and both status fields, so callers parse or compare strings themselves. Each field is null until
 * set. The class is Serializable with a fixed serialVersionUID, so saved instances stay readable
 * while that value is kept.
 */
package cn.evvidor.ott.bean;

import java.io.Serializable;

public class AuthenResultBean implements Serializable{

	private static final long serialVersionUID = 4424153237388642480L;
	private String cmdid;					//命令ID
	private String seqid;					//序列号
	private String protover;				//协议版本号
	private String tid;						//终端ID
	private String sessID;					//SessID
	private String natIP;					//NAT设备出口地址
	private String epgID;					//EPG接口标识
	/**
	 * The timestamp is text here, whereas DeviceAuthenResultBean keeps its stamp as a long, so the
	 * two cannot be compared without parsing.
	 */
	private String stamp;					//时间戳
	private String status;					//认证请帖出错信息
	/**
	 * Kept apart from status, so both fields must be read to judge an authentication attempt.
	 */
	private String authStatus;				//终端认证结果
	
	public String getCmdid() {
		return cmdid;
	}
	public void setCmdid(String cmdid) {
		this.cmdid = cmdid;
	}
	
	public String getSeqid() {
		return seqid;
	}
	public void setSeqid(String seqid) {
		this.seqid = seqid;
	}
	
	public String getProtover() {
		return protover;
	}
	public void setProtover(String protover) {
		this.protover = protover;
	}
	
	public String getTid() {
		return tid;
	}
	
	public void setTid(String tid) {
		this.tid = tid;
	}
	
	public String getSessID() {
		return sessID;
	}
	public void setSessID(String sessID) {
		this.sessID = sessID;
	}
	
	public String getNatIP() {
		return natIP;
	}
	public void setNatIP(String natIP) {
		this.natIP = natIP;
	}
	
	public String getEpgID() {
		return epgID;
	}
	public void setEpgID(String epgID) {
		this.epgID = epgID;
	}
	
	public String getStamp() {
		return stamp;
	}
	public void setStamp(String stamp) {
		this.stamp = stamp;
	}
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getAuthStatus() {
		return authStatus;
	}
	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}
}
