/*
 * Carries one boolean change flag given at construction; isChange reads it, and setChange can
 * overwrite it later.
 */
package cn.evvidor.ott.bean;

public class UserInfoEvent {
	
	private boolean isChange;

	public UserInfoEvent(boolean isChange) {
		super();
		this.isChange = isChange;
	}

	public boolean isChange() {
		return isChange;
	}

	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}
	
	

}
