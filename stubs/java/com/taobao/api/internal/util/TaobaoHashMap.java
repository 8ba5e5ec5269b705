// Stand-in for the TOP (Taobao Open Platform) client (com.taobao.api): the text parameters of a
// request; values are put as their string form and null values are left out.
package com.taobao.api.internal.util;

import java.util.HashMap;

public class TaobaoHashMap extends HashMap<String, String> {

    @Override
    public String put(String key, String value) {
        if (key == null || key.length() == 0 || value == null || value.length() == 0) {
            return null;
        }
        return super.put(key, value);
    }

    public String put(String key, Object value) {
        // Any non-null value is put as its String.valueOf form, so a Date comes out as its
        // toString() text, while the TOP client's TaobaoHashMap writes dates as yyyy-MM-dd
        // HH:mm:ss.
        return put(key, value == null ? null : String.valueOf(value));
    }
}
