/*
 * A response bean with a getter and setter per field; data is read only after code is checked.
 */
package cn.braletor.ott.app.user.entity;

import cn.braletor.ott.bean.UserBean;

/**
 * The answer of the login status request: code 200 and the signed-in user, or no data while
 * nobody has signed in.
 */
public class UserLoginStatus {
    /**
     * An int here, unlike the String codes of the other answers, so compare it as a number.
     */
    private int code;
    private String msg;
    /**
     * Null while nobody is signed in, so callers must test it before reading the user.
     */
    private UserBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserBean getData() {
        return data;
    }

    public void setData(UserBean data) {
        this.data = data;
    }
}
