/*
 * Small static helpers: a package lookup that answers false on null input or a missing package,
 * and getVersion, which returns its argument unchanged.
 */
package com.yunos.tv.player.tools;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Package facts: whether a package is installed, and the version string of an SDK module.
 */
public class AppInfoProvider {

    public static boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Version of a module bundled in the app: its built-in version string. */
    public static String getVersion(String builtInVersion) {
        return builtInVersion;
    }
}
