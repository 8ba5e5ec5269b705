/*
 * Builds JSON response strings in two shapes: an error envelope under the error type key, and a
 * success envelope under the unified type key with a nested result object. The static string
 * fields supply every key both builders write, so editing one renames that key in the output. Each
 * builder is filled through chained setters, then build() serializes it; any field left unset is
 * written as an empty string or false.
 */
package com.zalmefen.ad.net.response;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseErrorEntry {
    /**
     * The two keys below name the single top-level member of each envelope: the first is used by
     * UnifiedBuilder, the second by ErrorBuilder.
     */
    public static String resposeTypeSucc = "yunos_tv_advert_site_unified_get_response";//success
    public static String resposeTypeError = "error_response";//error
    public static String result = "result";
    public static String request_id = "request_id";
    public static String model = "model";
    public static String msg_code = "msg_code";
    public static String msg_info = "msg_info";
    public static String success = "success";

    public static String code = "code";
    public static String msg = "msg";
    public static String sub_code = "sub_code";
    public static String sub_msg = "sub_msg";

    public static class ErrorBuilder {
        private String mCode = "";
        private String mMsg = "";
        private String mSubCode = "";
        private String mSubMsg = "";
        private String mRequestId = "";

        public ErrorBuilder setCode(String code) {
            mCode = code;
            return this;
        }

        public ErrorBuilder setMsg(String msg) {
            mMsg = msg;
            return this;
        }

        public ErrorBuilder setSubCode(String subCode) {
            mSubCode = subCode;
            return this;
        }

        public ErrorBuilder setSubMsg(String subMsg) {
            mSubMsg = subMsg;
            return this;
        }

        public ErrorBuilder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        /**
         * The body is attached to root last, so if any earlier put throws, root stays empty and
         * "{}" is returned instead of a partial error.
         */
        public String build() {
            JSONObject root = new JSONObject();
            try {
                JSONObject body = new JSONObject();
                // With org.json, putting a null value removes the key, so passing null to a setter
                // drops that field rather than writing null.
                body.put(code, mCode);
                body.put(msg, mMsg);
                body.put(sub_code, mSubCode);
                body.put(sub_msg, mSubMsg);
                body.put(request_id, mRequestId);
                root.put(resposeTypeError, body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return root.toString();
        }
    }

    /**
     * Nothing in this class assigns mModel, so the model key is always written as an empty string.
     */
    public static class UnifiedBuilder {
        private String mRequestId = "";
        private String mModel = "";
        private String mMsgCode = "";
        private String mMsgInfo = "";
        private boolean mSuccess = false;

        public UnifiedBuilder setRequestId(String requestId) {
            mRequestId = requestId;
            return this;
        }

        public UnifiedBuilder setMsgCode(String msgCode) {
            mMsgCode = msgCode;
            return this;
        }

        public UnifiedBuilder setMsgInfo(String msgInfo) {
            mMsgInfo = msgInfo;
            return this;
        }

        public UnifiedBuilder setSuccess(boolean success) {
            mSuccess = success;
            return this;
        }

        public String build() {
            JSONObject root = new JSONObject();
            try {
                JSONObject body = new JSONObject();
                JSONObject result = new JSONObject();
                result.put(model, mModel);
                result.put(msg_code, mMsgCode);
                result.put(msg_info, mMsgInfo);
                // Written as a JSON boolean, unlike the other result fields, which are strings.
                result.put(success, mSuccess);
                // Qualified because the local variable result shadows the static key of the same
                // name.
                body.put(ResponseErrorEntry.result, result);
                body.put(request_id, mRequestId);
                root.put(resposeTypeSucc, body);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return root.toString();
        }
    }
}
