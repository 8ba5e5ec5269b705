/*
 * Plain holder with getters and setters and no checks. A fresh bean has a null name, zero viewers
 * and charge set to false.
 */
package cn.evvidor.ott.bean;

/**
 * One live program in the live list: its name, how many people watch it, and whether it is
 * charged (the pay mark on its poster).
 */
public class ProgramListBean {

	private String name;
	/**
	 * Stored as given; nothing keeps it from being negative.
	 */
	private int viewingNumber;
	private boolean charge;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getViewingNumber() {
		return viewingNumber;
	}

	public void setViewingNumber(int viewingNumber) {
		this.viewingNumber = viewingNumber;
	}

	public boolean isCharge() {
		return charge;
	}

	public void setCharge(boolean charge) {
		this.charge = charge;
	}
}
