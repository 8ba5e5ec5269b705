/*
 * Carries one int resId, set only in the constructor and read back through getResId.
 */
package cn.evvidor.ott.bean;

public class UpdateHomeBgEvent {
	
	private int resId;

	public UpdateHomeBgEvent(int resId) {
		super();
		this.resId = resId;
	}

	public int getResId() {
		return resId;
	}

}
