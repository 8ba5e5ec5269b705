/*
 * Holds one page of UserMsg entries together with its paging counters; the list and all three
 * counters are null until set.
 */
package cn.evvidor.ott.bean;

import java.util.List;

public class UserMsgList {

	/**
	 * TotalNum, StartIndex and CurNum are Strings, so arithmetic on them needs Integer.parseInt,
	 * which throws NumberFormatException on null or non-numeric text.
	 */
	private String TotalNum;
	private String StartIndex;
	private String CurNum;
	private List<UserMsg> UserMsgList;

	public UserMsgList() {

	}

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

	public List<UserMsg> getUserMsgList() {
		return UserMsgList;
	}

	public void setUserMsgList(List<UserMsg> userMsgList) {
		UserMsgList = userMsgList;
	}
}
