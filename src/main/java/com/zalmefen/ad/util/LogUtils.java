/*
 * Wraps android.util.Log so each call prints only when Global.LOG_LEVEL reaches its threshold: 1
 * for e, 2 for w, 3 for i, 4 for d and 5 for v. checkMsg turns a null message into the text "null"
 * so Log receives a string. The _long variants cut long text into 4000-character pieces and pass
 * each one on through d or de.
 */
package com.zalmefen.ad.util;

import android.util.Log;

import com.zalmefen.ad.constant.Global;

/**
 * Log统一管理工具类
 */
public class LogUtils
{
    public static void v(String tag, String msg)
    {
        if (Global.LOG_LEVEL >= 5) 
        {
            Log.v(tag, checkMsg(msg));
        }
    }
    
    public static void v(String tag, String msg, Throwable tr)
    {
        if (Global.LOG_LEVEL >= 5) 
        {
            Log.v(tag, checkMsg(msg), tr);
        }
    }
    
    public static void d(String tag, String msg)
    {
        if (Global.LOG_LEVEL >= 4) 
        {
            Log.d(tag, checkMsg(msg));
        }
    }

    public static void d(String tag, String msg, Throwable tr)
    {
        if (Global.LOG_LEVEL >= 4) 
        {
            Log.d(tag, checkMsg(msg), tr);
        }
    }

    public static void i(String tag, String msg)
    {
        if (Global.LOG_LEVEL >= 3) 
        {
            Log.i(tag, checkMsg(msg));
        }
    }
    
    public static void i(String tag, String msg, Throwable tr)
    {
        if (Global.LOG_LEVEL >= 3) 
        {
            Log.i(tag, checkMsg(msg), tr);
        }
    }

    public static void w(String tag, String msg)
    {
        if (Global.LOG_LEVEL >= 2) 
        {
            Log.w(tag, checkMsg(msg));
        }
    }
    
    public static void w(String tag, String msg, Throwable tr)
    {
        if (Global.LOG_LEVEL >= 2) 
        {
            Log.w(tag, checkMsg(msg), tr);
        }
    }

    public static void w(String tag, Throwable tr)
    {
        if (Global.LOG_LEVEL >= 2) 
        {
            Log.w(tag, tr);
        }
    }

    public static void e(String tag, String msg, Throwable tr)
    {
        if (Global.LOG_LEVEL >= 1) 
        {
            Log.e(tag, checkMsg(msg), tr);
        }
    }
    
    public static void e(String tag, String msg)
    {
        if (Global.LOG_LEVEL >= 1) 
        {
            Log.e(tag, checkMsg(msg));
        }
    }
    
    /**
     * Prints at any level: as an error when LOG_LEVEL is at least 5, otherwise as info.
     */
    public static void de(String TAG, String msg)
    {
        if (Global.LOG_LEVEL >= 5)
        {
            Log.e(TAG, checkMsg(msg));
        }
        else
        {
            Log.i(TAG, checkMsg(msg));
        }
    }
    
    
    /**
     * Trims the text and emits 4000-character slices, so 9000 characters give slices 0 to 4000,
     * 4000 to 8000 and 8000 to 9000. The outer check is level 2, but each slice goes through d,
     * which prints only at level 4 or above.
     */
    public static void i_long(String TAG, String content) {  
        if (Global.LOG_LEVEL >= 2)
        {
            content = content.trim();  
            int index = 0;  
            int maxLength = 4000;  
            String sub;  
            while (index < content.length()) {  
                if (content.length() <= index + maxLength) {  
                    sub = content.substring(index);  
                } else {  
                    sub = content.substring(index, index + maxLength);  
                }  
      
                index += maxLength;  
                d(TAG, sub.trim());  
            }  
        }
    } 
    
    /**
     * Same slicing as i_long, but each slice goes through de, so it prints as error or info
     * whenever the level-2 check passes.
     */
    public static void e_long(String TAG, String content) {  
        if (Global.LOG_LEVEL >= 2)
        {
            content = content.trim();  
            int index = 0;  
            int maxLength = 4000;  
            String sub;  
            while (index < content.length()) {  
                if (content.length() <= index + maxLength) {  
                    sub = content.substring(index);  
                } else {  
                    sub = content.substring(index, index + maxLength);  
                }  
      
                index += maxLength;  
                de(TAG, sub.trim());  
            }  
        }
    }

    private static String checkMsg(String msg) {
        return msg == null ? "null" : msg;
    }
}
