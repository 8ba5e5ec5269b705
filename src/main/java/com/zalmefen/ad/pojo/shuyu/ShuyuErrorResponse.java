/*
 * Carries an error reply's codes, messages and request id as public fields.
 */
package com.zalmefen.ad.pojo.shuyu;

public class ShuyuErrorResponse {
    public int code;
    public String msg;
    public String sub_code;
    public String sub_msg;
    public String request_id;
}
