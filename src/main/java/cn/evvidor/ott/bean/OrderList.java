/*
 * Holds one page of a user's order list: the total count, start offset and current node count as
 * strings, plus the list of Order entries.
 */
package cn.evvidor.ott.bean;

import java.util.List;

/**
 * 用户订购列表实体对象
 */
public class OrderList {
	/**
	 * The counts and the offset are strings, so they must be parsed before any arithmetic; null
	 * means the value was never set.
	 */
	private String TotalNum;				//返回列表总数
	private String StartIndex;				//起始惟一偏移值
	private String CurNum;					//返回的列表节点个数
	/**
	 * This field has the same name as its class. In expressions inside the class, the name
	 * OrderList refers to the field, not the type.
	 */
	private List<Order> OrderList;
	
	public String getTotalNum() {
		return TotalNum;
	}
	public void setTotalNum(String totalNum) {
		TotalNum = totalNum;
	}
	
	public String getStartIndex() {
		return StartIndex;
	}
	public void setStartIndex(String startIndex) {
		StartIndex = startIndex;
	}
	
	public String getCurNum() {
		return CurNum;
	}
	public void setCurNum(String curNum) {
		CurNum = curNum;
	}
	
	public List<Order> getOrderList() {
		return OrderList;
	}
	public void setOrderList(List<Order> orderList) {
		OrderList = orderList;
	}
}
