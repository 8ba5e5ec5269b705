package com.zenrelin.httpdns;

import android.util.Log;


/**
 * Wraps android.util.Log behind one static switch that is off by default, so nothing is printed
 * until enableLog(true), and each line starts with the calling thread's id.
 */
public class HttpDnsLog {
    // 是否打印的成开关
    private static boolean isPrintLog = false;

    /**
     * 打印Log
     */
    public static void Logd(String tag, String info){
    	if(isPrintLog){
	        // A null tag or message is dropped instead of being passed to Log.
	        if (tag == null || info == null){
	            return;
	        }
	        Log.d(tag, Long.valueOf(Thread.currentThread().getId()) + " - " + info);
    	}
    }

    /**
     * 打印错误log
     */
    public static void Loge(String tag, String info){
        if(isPrintLog){
	        if (tag == null || info == null){
	            return;
	        }
	        Log.e(tag, Long.valueOf(Thread.currentThread().getId()) + " - " + info);
        }
    }
    /**
     * 打开debug 日志开关
     * @param enableHttpDnsLog
     */
    public static void enableLog(boolean enableHttpDnsLog) {
        isPrintLog = enableHttpDnsLog;
    }

    /**
     * 打印出错可调用栈
     * @param e
     */
    public static void printStackTrace(Throwable e){
        if(isPrintLog){
            // Prints to standard error only while logging is enabled.
            e.printStackTrace();
        }
    }
}
