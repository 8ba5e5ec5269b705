package cn.evvidor.ott.bean;

public class MarqueeMsgEvent {

    /**
     * The initialiser is always overwritten by the constructor argument.
     */
    private boolean hasNewMarqueeMsg = false;

    public MarqueeMsgEvent(boolean hasNewMarqueeMsg) {
        this.hasNewMarqueeMsg = hasNewMarqueeMsg;
    }

    public boolean isHasNewMarqueeMsg() {
        return hasNewMarqueeMsg;
    }

    /** The text of the message that announced the new notice, when there is one. */
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
