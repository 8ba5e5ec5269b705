/*
 * Carries one boolean set only in the constructor; isMsgArrived returns it unchanged.
 */
package cn.evvidor.ott.bean;

public class UserMessageArrivedEvent {

	private boolean msgArrived;

	public UserMessageArrivedEvent(boolean msgArrived) {
		super();
		this.msgArrived = msgArrived;
	}

	public boolean isMsgArrived() {
		return msgArrived;
	}

}
