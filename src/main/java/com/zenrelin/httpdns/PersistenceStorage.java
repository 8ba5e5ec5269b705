/*
 * Keeps one encrypted answer string in a SharedPreferences file named after the current process,
 * along with the time it was written. read hands the string back only while it is younger than
 * HttpDnsArgs.fileResultTimeout milliseconds. setContext must run first: until then, read returns
 * "" and write returns false.
 */
package com.zenrelin.httpdns;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;

public class PersistenceStorage {

    private final String dnsResultKey = "result";
    private final String dnsWriteTime = "updatetime";
    /**
     * setContext prefixes this with the process name once, so each process gets its own file. For
     * example, a process "com.example:push" uses "com.example:push_httpdns".
     */
    public static String defaultFileName = "httpdns";

    private Context appContext;

    /**
     * Holder class: the instance is created on first getInstance, and class initialisation makes
     * that creation thread-safe.
     */
    private static class Singleton {
        static PersistenceStorage instance = new PersistenceStorage();
    }

    private PersistenceStorage(){
    }

    public static PersistenceStorage getInstance() {
        return Singleton.instance;
    }

    public synchronized void setContext(Context context){
        if(appContext == null && context != null){
            defaultFileName = getCurrentProcessName(context) + "_" + defaultFileName;
            HttpDnsLog.Logd("httpdns", "file name : " + defaultFileName);
            appContext = context;
        }
    }

    //	read(和保存的）加密字符串
    public String read(){
        //	尚未设置 context
        if(appContext == null){
            return "";
        }
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(defaultFileName, Context.MODE_PRIVATE);
        long writeTime = 0;
        try {
            // If the stored time is not a long, the error is logged and writeTime stays 0, so the
            // entry is treated as expired.
            writeTime = sharedPreferences.getLong(dnsWriteTime, 0);
        } catch (Throwable e) {
            HttpDnsLog.Loge("httpdns", "文件内容异常. Message : " + e.getMessage());
        }

        // A value never written reads with time 0, which is always expired. For example, an entry
        // written at time T is returned only until T + fileResultTimeout.
        if(writeTime + HttpDnsArgs.fileResultTimeout < System.currentTimeMillis()){
            HttpDnsLog.Logd("httpdns", "文件不存在或缓存结果超时");
            return "";
        }else{
            return sharedPreferences.getString(dnsResultKey, "");
        }
    }

    //	write(和保存的）加密字符串
    public boolean write(String value){
        if(value == null){
            return false;
        }
        if(value.length()<0){
            return false;
        }
        if(appContext == null){
            return false;
        }
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(defaultFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(dnsResultKey, value);
        editor.putLong(dnsWriteTime, System.currentTimeMillis());
        // apply() saves in the background, and the stored time is refreshed on every write,
        // including an empty one.
        editor.apply();
        return true;
    }

    /**
     * Finds this process's name by matching its pid in the running-process list. It returns ""
     * when there is no ActivityManager or no match, which gives the file name "_httpdns".
     */
    private String getCurrentProcessName(Context context)
    {
        String processName = "";
        int pid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager)context.getSystemService
                (Context.ACTIVITY_SERVICE);

        if (null == manager) {
            return  processName;
        }

        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                break;
            }
        }

        return processName;
    }
}
