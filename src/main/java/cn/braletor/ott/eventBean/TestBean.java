/*
 * Wraps one text value so it can travel between pages as an object.
 */
package cn.braletor.ott.eventBean;

/**
 * Text message passed to the player pages.
 */
public class TestBean {
    private String msg;

    public TestBean(String msg) {
        this.msg = msg;
    }

    /**
     * Leaves msg null until setMsg is called.
     */
    public TestBean() {
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

}
