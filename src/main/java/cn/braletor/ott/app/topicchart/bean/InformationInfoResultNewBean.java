/*
 * Wraps an InformationInfoNewBean directly as data, with no nested DataBean as in the other answer
 * beans, next to a text code and message; data stays null until set.
 */
package cn.braletor.ott.app.topicchart.bean;

/**
 * Answer of the information list request.
 */
public class InformationInfoResultNewBean {
    private String code;
    private String message;
    private InformationInfoNewBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public InformationInfoNewBean getData() {
        return data;
    }

    public void setData(InformationInfoNewBean data) {
        this.data = data;
    }

}
