/*
 * Reads installed packages through a PackageManager taken from the given Context and turns each
 * one into an AppInfoBean. One list variant includes icons and the other includes first install
 * time. A separate method answers whether a package name is present. Both list methods mark each
 * bean as 1 or 0 from filterApp's result.
 */
package cn.evvidor.ott.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import cn.evvidor.ott.bean.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类为查询手机内已经安装的应用程序信息类
 */
public class AppInfoProvider {

    /*
     * 获取包管理器
     */
    private PackageManager packageManager;

    public AppInfoProvider(Context context) {
        packageManager = context.getPackageManager();
    }

    /*
     * 用于获取所有已经安装的应用程序信息
     * @return 返回一个存放所有已经安装的应用程序信息的list
     */
    public List<AppInfoBean> getAllApps() {
        // One bean per returned package, in the manager's order, with label and icon loaded for
        // each.
        List<AppInfoBean> list = new ArrayList<AppInfoBean>();

        // GET_UNINSTALLED_PACKAGES also includes packages that were removed but whose data was
        // kept.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo info : packageInfos) {
            AppInfoBean myAppInfo = new AppInfoBean();
            String packageName = info.packageName;
            ApplicationInfo appInfo = info.applicationInfo;
            Drawable icon = appInfo.loadIcon(packageManager);
            String appName = appInfo.loadLabel(packageManager).toString();

            myAppInfo.setPackageName(packageName);
            myAppInfo.setAppName(appName);
            myAppInfo.setIcon(icon);
            // systemApp becomes 1 when filterApp is true, which covers non-system apps and updated
            // system apps, and 0 for unmodified system apps.
            if (filterApp(appInfo)) {
                myAppInfo.setSystemApp(1);
            } else {
                myAppInfo.setSystemApp(0);
            }
            list.add(myAppInfo);
        }

        return list;
    }

    /**
     * Same walk as getAllApps, but it skips icons and records firstInstallTime.
     */
    public List<AppInfoBean> getAllAppInfo() {
        List<AppInfoBean> list = new ArrayList<>();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages
                (PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo info : packageInfos) {
            AppInfoBean myAppInfo = new AppInfoBean();
            String packageName = info.packageName;
            ApplicationInfo appInfo = info.applicationInfo;
            String appName = appInfo.loadLabel(packageManager).toString();

            myAppInfo.setPackageName(packageName);
            myAppInfo.setAppName(appName);

            myAppInfo.setFirstInstallTime(info.firstInstallTime);
            if (filterApp(appInfo)) {
                myAppInfo.setSystemApp(1);
            } else {
                myAppInfo.setSystemApp(0);
            }
            list.add(myAppInfo);
        }

        return list;
    }


    /*
     * 判断应用程序是否为已更新的系统程序或非系统程序
     */
    public boolean filterApp(ApplicationInfo info) {
        // An updated system app counts regardless of FLAG_SYSTEM. Otherwise only apps without
        // FLAG_SYSTEM count, so flags with just FLAG_SYSTEM set return false.
        if ((info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return true;
        } else if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
            return true;
        }
        return false;
    }

    public boolean checkAPP(String packageName) {
        boolean install = false;
        // A null or empty name returns false without querying the manager.
        if (packageName != null && !"".equals(packageName)) {
            try {
                // 判断程序是否在手机中,检验包名合法性
                packageManager.getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                // Reached only when getApplicationInfo did not throw NameNotFoundException,
                // meaning the manager knows the package.
                install = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return install;
    }

}
