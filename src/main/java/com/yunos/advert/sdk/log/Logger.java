package com.yunos.advert.sdk.log;

import android.util.Log;

import com.yunos.advert.sdk.consts.Config;

import java.lang.reflect.Method;

public class Logger {

	/**
	 * Fixed once at class load, so later changes to the debug setting have no effect.
	 */
	private static final boolean DEBUG = Config.isDebug();

    private static final String TAG = "advert";

	/**
	 * Starts true, so normal Log.println is used until setBooted(false) is called.
	 */
	private static boolean BOOTED = true;

	private static Method println_native = null;
	static {
		try{
			// Looks up the hidden native println through reflection. Any failure leaves it null,
			// and printlog then falls back to Log.println.
			println_native = Log.class.getDeclaredMethod("println_native",new Class[]{int.class,int.class,String.class,String.class});
		}catch(Throwable e){
		}
	}

    public static void setBooted(boolean b){
    	BOOTED = b;
    }

	// Before boot completes, write through println_native when it is available.
	private static void printlog(int prio, String tag, String msg){
        // The native path is used only when not booted and the method was found.
        if(BOOTED || (println_native == null)) {
			Log.println(prio, tag, msg);
        } else {
        	try {
        		// The first argument 3 is passed unchanged as the native buffer id. Failures are
        		// swallowed, so the message is lost.
        		println_native.invoke(null,new Object[]{3,prio,tag,msg});
        	} catch (Throwable e) {
        	}
        }
	}

	private static void printlog(int prio, String tag, String msg, Throwable tr){
		// The stack trace is appended to the message, so it passes through the same boot-time
		// path.
		String msgAll = msg + "\n" + android.util.Log.getStackTraceString(tr);
		printlog(prio, tag, msgAll);
	}

    /**
     * Send a {@link android.util.Log#ERROR} log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
	public static void e(String tag, String msg) {
		// Every call logs under the shared "advert" tag; the caller's tag becomes a prefix of the
		// message.
		printlog(Log.ERROR, TAG, tag + msg);
	}

    /**
     * Send a {@link android.util.Log#ERROR} log message.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
	public static void e(String tag, String msg, Throwable tr) {
		printlog(Log.ERROR, TAG, tag + msg, tr);
	}

    /**
     * Send a {@link android.util.Log#DEBUG} log message, only when debug logging is on.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
	public static void d(String tag, String msg) {
		if(DEBUG) {
			printlog(Log.DEBUG, TAG, tag + msg);
		}
	}

    /**
     * Send a {@link android.util.Log#DEBUG} log message, only when debug logging is on.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
	public static void d(String tag, String msg, Throwable tr) {
		if(DEBUG) {
			printlog(Log.DEBUG, TAG, tag + msg, tr);
		}
	}

    /**
     * Send a {@link android.util.Log#DEBUG} log message, even when debug logging is off.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
	public static void dv(String tag, String msg) {
		// Unlike d, this is not gated by DEBUG.
		printlog(Log.DEBUG, TAG, tag + msg);
	}

    /**
     * Send a {@link android.util.Log#DEBUG} log message, even when debug logging is off.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
	public static void dv(String tag, String msg, Throwable tr) {
		printlog(Log.DEBUG, TAG, tag + msg, tr);
	}

    /**
     * Send a {@link android.util.Log#INFO} log message, only when debug logging is on.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
	public static void i(String tag, String msg) {
        if(DEBUG) {
            printlog(Log.INFO, TAG, tag + msg);
        }
	}

    /**
     * Send a {@link android.util.Log#INFO} log message, only when debug logging is on.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
	public static void i(String tag, String msg, Throwable tr) {
        if(DEBUG) {
            printlog(Log.INFO, TAG, tag + msg, tr);
        }
	}

    /**
     * Send a {@link android.util.Log#INFO} log message, even when debug logging is off.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
	public static void iv(String tag, String msg) {
		printlog(Log.INFO, TAG, tag + msg);
	}

    /**
     * Send a {@link android.util.Log#INFO} log message, even when debug logging is off.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
	public static void iv(String tag, String msg, Throwable tr) {
		printlog(Log.INFO, TAG, tag + msg, tr);
	}

    /**
     * Send a {@link android.util.Log#WARN} log message, only when debug logging is on.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
	public static void w(String tag, String msg) {
        if(DEBUG) {
            printlog(Log.WARN, TAG, tag + msg);
        }
	}

    /**
     * Send a {@link android.util.Log#WARN} log message, only when debug logging is on.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
	public static void w(String tag, String msg, Throwable tr) {
        if(DEBUG) {
            printlog(Log.WARN, TAG, tag + msg, tr);
        }
	}

    /**
     * Send a {@link android.util.Log#WARN} log message, even when debug logging is off.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
	public static void wv(String tag, String msg) {
		printlog(Log.WARN, TAG, tag + msg);
	}

    /**
     * Send a {@link android.util.Log#WARN} log message, even when debug logging is off.
     * @param tag Used to identify the source of a log message.  It usually identifies
     *        the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     * @param tr An exception to log
     */
	public static void wv(String tag, String msg, Throwable tr) {
		printlog(Log.WARN, TAG, tag + msg, tr);
	}
}
