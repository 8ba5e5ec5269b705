/*
 * Initializes the SecurityGuard SDK with the application context, logging a SecException with its
 * error code and any other Throwable so that a failed initialization never reaches the caller.
 */
package com.yunos.tv.player.misc;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.yunos.tv.common.common.Logger2;

public class SecurityInfoManager{

    public static final String AUTH_CODE = "ottsdk";

    public static void initialize2(Context context){
        try {
            SecurityGuardManager.getInitializer().initialize(context.getApplicationContext());
        } catch (SecException e) {
            Logger2.b("SecurityInfoManager", "initialize error code="+e.getErrorCode(),e);
        }catch (Throwable t){
            Logger2.b("SecurityInfoManager", "initialize error",t);
        }
    }
}
