/*
 * Defines the message format exchanged over local UDP: a JSON object holding a type under one key
 * and a value under another. It also names the loopback address, two ports and the known type
 * strings. `makeProtocolJson` and `parseProtocolJson` are inverses; parsing returns the pair as a
 * two-element array of type then value.
 */
package com.norveren.repack.sdk;

import org.json.JSONException;
import org.json.JSONObject;

public class ENVProtocol {

    /**
     * 协议CONTENT
     * 协议KEY(类型)： "TEA_TYPE"
     * 协议VALUE(数据)："TEA_VALUE"
     * 如： {"TEA_TYPE": "ClassroomName", "TEA_VALUE": "课堂小名"}
     */
    public static final String TYPE = "TEA_TYPE";
    public static final String VALUE = "TEA_VALUE";

    /** SOCKET IP */
    public static final String LOCAL_IP = "127.0.0.1";

    /** UDP PORT */
    public static final int UDP_PORT_TEARoom = 7747;
    public static final int UDP_PORT_TEAmateService = 7748;

    /**
     * Request and answer strings are identical, so the direction of a message cannot be told from
     * its type alone.
     */
    public static final String TYPE_FIND_ROOM_REQ = "HELLO_TEA_ROOM";

    public static final String TYPE_FIND_ROOM_ANS = "HELLO_TEA_ROOM";

    public static final String TYPE_FIND_SERVICE_REQ = "HELLO_TEA_MATE_SERVICE";

    public static final String TYPE_FIND_SERVICE_ANS = "HELLO_TEA_MATE_SERVICE";

    public static final String TYPE_ACC_PURCHASE = "ACC_PURCHASE";
    public static final String TYPE_CFG = "CFG";
    public static final String TYPE_TRANS_REPACK_TVROOM = "TRANS_REPACK_TVROOM";
    public static final String TYPE_TRANS_TVROOM_REPACK = "TRANS_TVROOM_REPACK";
    public static final String TYPE_LOG = "LOG";

    public static String makeProtocolJson(String type, String value) {
        // Returns "" if `JSONObject.put` throws.
        String result = "";
        JSONObject json = new JSONObject();
        try {
            json.put(TYPE, type);
            json.put(VALUE, value);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Invalid JSON returns null, while missing keys come back as "", e.g. {"TEA_TYPE":"CFG"} gives
     * ["CFG", ""]; non-string values are turned into their string form by `optString`.
     */
    public static String[] parseProtocolJson(String str) {
        String[] result = null;
        try {
            result = new String[2];
            JSONObject json = new JSONObject(str);
            result[0] = json.optString(TYPE, "");
            result[1] = json.optString(VALUE, "");
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
