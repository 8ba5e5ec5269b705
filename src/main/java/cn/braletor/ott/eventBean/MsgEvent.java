/*
 * Carries one text message that is stored as given and not parsed here.
 */
package cn.braletor.ott.eventBean;

/**
 * Message received by the multi-screen message service (JSON text).
 */
public class MsgEvent {
    private String msg;

    public MsgEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
