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

}
