/*
 * A response bean with a getter and setter per field, filled from the order status answer and read
 * through resultCode first.
 */
package cn.braletor.ott.app.user.entity;

/**
 * The answer of the order status request; resultCode "23000" means the order is paid and data
 * holds the order.
 */
public class PayStatus {
    private String resultCode;
    private String msg;
    /**
     * Typed as Object, so a reader must cast or re-parse it before using the order inside.
     */
    private Object data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
