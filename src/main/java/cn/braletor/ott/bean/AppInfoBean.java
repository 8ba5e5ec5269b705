/*
 * A plain holder for one installed application, with a getter and setter per field. It is not
 * Serializable, and its Drawable could not be serialized anyway, so pass it in memory rather than
 * through an Intent.
 */
package cn.braletor.ott.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed application: name, package, icon, first install time and whether it is a system app.
 */
public class AppInfoBean {
    private String appname;
    private String packagename;
    /**
     * A live Drawable, not a resource id, so a list of these keeps every icon in memory.
     */
    private Drawable icon;
    /**
     * A long, wide enough for a time in epoch milliseconds.
     */
    private long firstinstalltime;
    /**
     * An int flag rather than a boolean. Nothing here fixes its values, so compare it with the
     * values the filling code writes.
     */
    private int systemapp;

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public long getFirstinstalltime() {
        return firstinstalltime;
    }

    public void setFirstinstalltime(long firstinstalltime) {
        this.firstinstalltime = firstinstalltime;
    }

    public int getSystemapp() {
        return systemapp;
    }

    public void setSystemapp(int systemapp) {
        this.systemapp = systemapp;
    }

}
