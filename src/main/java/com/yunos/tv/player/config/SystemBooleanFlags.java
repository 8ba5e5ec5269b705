package com.yunos.tv.player.config;

import com.yunos.tv.player.tools.SystemProUtils;

/**
 * 获取系统属性
 */
public class SystemBooleanFlags {

    public static boolean enabled = true;

    /*
     *  获取属性的布尔值。
     *  @param key  属性名。
     *  @param def  默认值。
     *  @return  "true" --布尔true. "false" -- 布尔 false. 其它返回默认值。
     */
    public static boolean getBooleanProperty(String key, boolean def) {
        // Only "true" or "false", ignoring case, override def; an empty or unknown value returns
        // def.
        String value = SystemProUtils.getSystemProperties(key);
        if ("true".equalsIgnoreCase(value)) {
            return true;
        } else if ("false".equalsIgnoreCase(value)) {
            return false;
        }
        return def;
    }
}
