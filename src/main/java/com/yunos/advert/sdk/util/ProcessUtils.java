/*
 * Finds the current process's name by matching its pid against the ActivityManager's
 * running-process list, and tells whether that name ends in ":Persistent".
 */
package com.yunos.advert.sdk.util;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ProcessUtils {
    private static final String PersistentServiceNameEndFix = ":Persistent";

    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        return getPackageNameByPid(context,pid);
    }

    /**
     * Returns the process name, not a package name, for the pid; null when the service or list is
     * unavailable or no entry matches.
     */
    public static String getPackageNameByPid(Context context, int pid){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(am != null){
            List<RunningAppProcessInfo> procsInfo = am.getRunningAppProcesses();
            if(procsInfo != null){
                for(RunningAppProcessInfo info : procsInfo) {
                    if(info != null && info.pid == pid){
                        return info.processName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * False when the name cannot be found; a name such as "app:Persistent" gives true.
     */
    public static boolean isInPersistentProcess(Context context){
        String curProcessName = getCurProcessName(context);
        if(TextUtils.isEmpty(curProcessName)){
            return false;
        }

        return (curProcessName.endsWith(PersistentServiceNameEndFix));
    }
}
