/*
 * A serializable record of one paid order: pay time, order id, title, description, a video id and
 * name, start and end time, time length and price, all held as strings. Each getter returns its
 * field as stored and each setter overwrites it, with no checking or conversion.
 */
package cn.braletor.ott.app.user.entity;

import java.io.Serializable;

/**
 * 支付成功
 */
public class OrderPaySuccess implements Serializable{

	/**
	 * The fields keep their capitalised names; the getters and setters expose them as bean
	 * properties such as payTime and orderId.
	 */
	private String PayTime;
	private String OrderId;
	private String Title;
	private String Desc;
	private String VID;
	private String VName;
	private String StartTime;
	private String EndTime;
	private String TimeLength;
	/**
	 * Price, like the time fields, is an unparsed string in whatever format it was set with.
	 */
	private String Price;
	
	public String getPayTime() {
		return PayTime;
	}
	public void setPayTime(String payTime) {
		PayTime = payTime;
	}
	public String getOrderId() {
		return OrderId;
	}
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
	public String getVID() {
		return VID;
	}
	public void setVID(String vID) {
		VID = vID;
	}
	public String getVName() {
		return VName;
	}
	public void setVName(String vName) {
		VName = vName;
	}
	public String getStartTime() {
		return StartTime;
	}
	public void setStartTime(String startTime) {
		StartTime = startTime;
	}
	public String getEndTime() {
		return EndTime;
	}
	public void setEndTime(String endTime) {
		EndTime = endTime;
	}
	public String getTimeLength() {
		return TimeLength;
	}
	public void setTimeLength(String timeLength) {
		TimeLength = timeLength;
	}
	public String getPrice() {
		return Price;
	}
	public void setPrice(String price) {
		Price = price;
	}
}
