/*
 * Gives older player code short log names and forwards each call to the matching level of Logger2.
 * d, dv, debug and log go to debug; i goes to info; e and error go to error. There is no warn
 * level here.
 */
package com.yunos.tv.common.common;

/**
 * Older log front of the player SDK; same levels as Logger2.
 */
public class Logger {
    public static void d(String tag, String msg) { Logger2.debug(tag, msg); }
    public static void d(String tag, String msg, Throwable t) { Logger2.debug(tag, msg, t); }
    /**
     * Same as d. No separate verbose level is kept.
     */
    public static void dv(String tag, String msg) { Logger2.debug(tag, msg); }
    public static void debug(String tag, String msg) { Logger2.debug(tag, msg); }
    public static void log(String tag, String msg) { Logger2.debug(tag, msg); }
    public static void i(String tag, String msg) { Logger2.info(tag, msg); }
    public static void e(String tag, String msg) { Logger2.error(tag, msg); }
    public static void e(String tag, String msg, Throwable t) { Logger2.error(tag, msg, t); }
    public static void error(String tag, String msg) { Logger2.error(tag, msg); }
    public static void error(String tag, String msg, Throwable t) { Logger2.error(tag, msg, t); }
    /**
     * Sets Logger2's shared switch, so it turns debug output on or off for every caller of both
     * loggers.
     */
    public static void setDebugEnabled(boolean enabled) { Logger2.DEBUG = enabled; }
}
