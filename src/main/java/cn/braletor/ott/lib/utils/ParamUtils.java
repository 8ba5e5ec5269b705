/*
 * Both methods pass the key and value straight to MarqueeUtil.param, so param and pair always
 * return the same text.
 */
package cn.braletor.ott.lib.utils;

/**
 * "key=value" page parameters for BaseActivity.startActionWithParams.
 */
public class ParamUtils {

    public static String param(String key, Object value) {
        return MarqueeUtil.param(key, value);
    }

    public static String pair(String key, Object value) {
        return MarqueeUtil.param(key, value);
    }
}
