/*
 * Carries the new VIP flag; false means the user no longer has VIP.
 */
package cn.braletor.ott.eventBean;

/**
 * Posted when the user's VIP state changes.
 */
public class VipStateEvent {
    private boolean vip;

    public VipStateEvent(boolean vip) {
        this.vip = vip;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

}
