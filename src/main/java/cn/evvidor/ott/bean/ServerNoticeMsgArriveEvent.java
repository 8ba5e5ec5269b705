/*
 * Event carrying one flag telling whether a new server notice message has arrived.
 */
package cn.evvidor.ott.bean;

public class ServerNoticeMsgArriveEvent {
    /**
     * The false initializer is always overwritten, since the only constructor assigns the flag.
     */
    private boolean hasNewMsg = false;

    public ServerNoticeMsgArriveEvent(boolean hasNewMsg){
        this.hasNewMsg = hasNewMsg;
    }

    public boolean isHasNewMsg() {
        return hasNewMsg;
    }
}
