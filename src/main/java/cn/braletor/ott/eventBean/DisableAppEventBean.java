/*
 * Carries one message string that is set at construction and can be replaced later.
 */
package cn.braletor.ott.eventBean;

/**
 * Posted when the device authorisation answers that the app is disabled; msg is the answer.
 */
public class DisableAppEventBean {
    private String msg;

    public DisableAppEventBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
