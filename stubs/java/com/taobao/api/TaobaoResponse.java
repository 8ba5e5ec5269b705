// Stand-in for the TOP (Taobao Open Platform) client's answer base (com.taobao.api): the raw JSON body
// and, for a gateway error, its codes.
package com.taobao.api;

public abstract class TaobaoResponse {
    private String body;
    private String errorCode;
    private String msg;
    private String subCode;
    private String subMsg;

    public boolean isSuccess() {
        return errorCode == null && subCode == null;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public String getSubMsg() {
        return subMsg;
    }

    public void setSubMsg(String subMsg) {
        this.subMsg = subMsg;
    }
}
