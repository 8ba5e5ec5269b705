/*
 * Carries an int message type, together with either a text or a pair of what and arg1. The
 * constructor chosen decides which of these is filled in.
 */
package cn.braletor.ott.eventBean;

/**
 * Event of the detail and player pages: a message type (0 more button, 1 episode chosen, 2 refresh, 4/41 purchase, 5 favourite ...) with its text and optional values.
 */
public class DetailEventBean {
    private int msgType;
    private String msg;
    private int what;
    /**
     * arg1 is an Object, so the receiver must know from msgType which type to cast it to.
     */
    private Object arg1;

    /**
     * Leaves what at 0 and arg1 null.
     */
    public DetailEventBean(int msgType, String msg) {
        this.msgType = msgType;
        this.msg = msg;
    }

    /**
     * Leaves msg null, so receivers of this form must not read the text.
     */
    public DetailEventBean(int msgType, int what, Object arg1) {
        this.msgType = msgType;
        this.what = what;
        this.arg1 = arg1;
    }

    public DetailEventBean() {
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public Object getArg1() {
        return arg1;
    }

    public void setArg1(Object arg1) {
        this.arg1 = arg1;
    }

}
