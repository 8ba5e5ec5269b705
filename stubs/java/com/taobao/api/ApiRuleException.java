// Stand-in for the TOP (Taobao Open Platform) client (com.taobao.api): a request that breaks an
// API parameter rule, with the rule's error code.
package com.taobao.api;

public class ApiRuleException extends Exception {
    private final String errCode;

    public ApiRuleException(String errCode, String errMsg) {
        super(errMsg);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
