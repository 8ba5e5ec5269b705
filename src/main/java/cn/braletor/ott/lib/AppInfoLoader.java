/*
 * Turns the package manager's package list into AppInfoBean records holding package name, label
 * and a system flag. getAllApps also loads icons, while getSystemApps records first-install time
 * and keeps only the entries that isSystemApp accepts. Both list methods and isPackageInstalled
 * share the one PackageManager taken from the context at construction. Both lists classify
 * packages through isSystemApp, so changing its test changes both results.
 */
package cn.braletor.ott.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;

import cn.braletor.ott.bean.AppInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AppInfoLoader {

    private PackageManager packageManager;

    public AppInfoLoader(Context context){
        packageManager = context.getPackageManager();
    }

    /**
     * 获取所有已安装/未安装应用的信息
     */
    public List<AppInfoBean> getAllApps(){
        List<AppInfoBean> otherappInfoBeans=new ArrayList<>();
        // GET_UNINSTALLED_PACKAGES also returns packages that were uninstalled but kept their
        // data, so the list can include apps that are not currently installed.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo packageInfo:packageInfos) {


            AppInfoBean appInfoBean=new AppInfoBean();

            String packageName = packageInfo.packageName;
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Icons are loaded only in this method, which makes it the heavier of the two list
            // methods.
            Drawable icon = applicationInfo.loadIcon(packageManager);
            String appName = applicationInfo.loadLabel(packageManager).toString();

            appInfoBean.setPackagename(packageName);
            appInfoBean.setAppname(appName);
            appInfoBean.setIcon(icon);

            // The bean stores the isSystemApp result as 1 or 0 rather than as a boolean.
            if(isSystemApp(applicationInfo)){
                appInfoBean.setSystemapp(1);
            }else{
                appInfoBean.setSystemapp(0);
            }

            otherappInfoBeans.add(appInfoBean);

        }

        return otherappInfoBeans;

    }


    /**
     * 获取 isSystemApp 判定为 true 的应用
     */
    public List<AppInfoBean> getSystemApps(){
        List<AppInfoBean> otherappInfoBeans=new ArrayList<>();
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);

        for (PackageInfo packageInfo:packageInfos) {


            AppInfoBean appInfoBean=new AppInfoBean();

            String packageName = packageInfo.packageName;
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            String appName = applicationInfo.loadLabel(packageManager).toString();

            appInfoBean.setPackagename(packageName);
            appInfoBean.setAppname(appName);


            // firstInstallTime exists only from API level 9, so on older devices the bean keeps
            // its default value.
            if( Build.VERSION.SDK_INT >= 9){
                appInfoBean.setFirstinstalltime(packageInfo.firstInstallTime);
            }

            // Only entries that isSystemApp accepts reach the returned list; the 0 set on the
            // others never reaches the caller.
            if(isSystemApp(applicationInfo)){
                appInfoBean.setSystemapp(1);
                otherappInfoBeans.add(appInfoBean);
            }else{
                appInfoBean.setSystemapp(0);
            }

        }

        return otherappInfoBeans;

    }

    /**
     * 检查某包名应用是否已经安装
     * @param packageName  包名
     */
    public boolean isPackageInstalled(String packageName){

        // Null and empty names return false without querying the package manager.
        if(packageName==null || "".equals(packageName))
            return false;
        try {
            // The returned info is not used. Reaching the next line without a
            // NameNotFoundException is what proves the package is known, and that includes
            // packages uninstalled but with data kept.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;

        }

    }


    /**
     * 更新过的系统应用或非系统应用返回 true
     */
    public boolean isSystemApp(ApplicationInfo applicationInfo){

        // True when the app is an updated system app or has no FLAG_SYSTEM bit. For example, a
        // preinstalled app that was never updated has FLAG_SYSTEM set and FLAG_UPDATED_SYSTEM_APP
        // clear, so it yields false.
        return ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) ||
                ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0);
    }


}
