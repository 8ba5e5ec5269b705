/*
 * Carries a single int collect type, which is set at construction and can still be changed through
 * setCollectType after the event is built.
 */
package cn.evvidor.ott.bean;

public class UpdateCollectEvent {
	
	private int collectType;

	public UpdateCollectEvent(int collectType) {
		super();
		this.collectType = collectType;
	}

	public int getCollectType() {
		return collectType;
	}

	public void setCollectType(int collectType) {
		this.collectType = collectType;
	}
	
	

}
