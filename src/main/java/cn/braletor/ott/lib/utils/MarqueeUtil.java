/*
 * Groups unrelated static helpers for pages: TextView marquee control, "key=value" parameter
 * strings, empty-string defaults, the running process name, the app's version name and display
 * texts for error codes. Each group stands alone, and its many short names all forward to one
 * method, so changing that method changes every alias. Nothing keeps state, and null views or
 * contexts are tolerated where the code checks for them.
 */
package cn.braletor.ott.lib.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.braletor.ott.App;

import java.util.List;

/**
 * Small helpers of the pages: marquee (scrolling) titles, "key=value" page parameters for
 * BaseActivity.startActionWithParams (made under several names), defaults, the process and version
 * names and the texts of error codes.
 */
public class MarqueeUtil {

    // ---- marquee titles ----

    public static void startMarquee(TextView view) {
        if (view != null) {
            view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats forever. The marquee only scrolls while the view is single-line and
            // selected, so setSelected(true) comes last to start it.
            view.setMarqueeRepeatLimit(-1);
            view.setSingleLine(true);
            view.setSelected(true);
        }
    }

    public static void stopMarquee(TextView view) {
        if (view != null) {
            // Switching to END ellipsis and deselecting stops the scroll and leaves a trailing
            // ellipsis.
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setSelected(false);
        }
    }

    public static void refreshMarquee(TextView view) {
        // Only a running marquee is restarted, so it picks up new text; a stopped view is left as
        // it is.
        if (view != null && view.isSelected()) {
            stopMarquee(view);
            startMarquee(view);
        }
    }

    public static void start(TextView view) { startMarquee(view); }

    public static void stop(TextView view) { stopMarquee(view); }

    public static void refresh(TextView view) { refreshMarquee(view); }

    // ---- page parameters ----

    /** One page parameter as "key=value". */
    public static String param(String key, Object value) {
        // Example: param("id", 7) gives "id=7" and param("id", null) gives "id="; neither the key
        // nor the value is escaped.
        return key + "=" + (value == null ? "" : String.valueOf(value));
    }

    public static String pair(String key, Object value) { return param(key, value); }

    public static String buildParam(String key, Object value) { return param(key, value); }

    public static String createParam(String key, Object value) { return param(key, value); }

    public static String joinParam(String key, Object value) { return param(key, value); }

    public static String makeParam(String key, Object value) { return param(key, value); }

    public static String keyValue(String key, Object value) { return param(key, value); }

    // ---- defaults ----

    public static String orDefault(String value, String def) {
        return TextUtils.isEmpty(value) ? def : value;
    }

    public static String firstNonEmpty(String... values) {
        for (String v : values) {
            if (!TextUtils.isEmpty(v)) {
                return v;
            }
        }
        // When every value is empty, the last one is returned, so ("", null) gives null and (null,
        // "") gives "". A call with no values gives null.
        return values.length > 0 ? values[values.length - 1] : null;
    }

    // ---- process and version ----

    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        // Matches this process's pid in the running list. If the list is unavailable or lacks the
        // pid, the package name is returned instead.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static String getVersionName(Context context) {
        try {
            // A null context falls back to the application context. Any failure, including a
            // missing package, yields "".
            Context c = context != null ? context : App.getContext();
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    // ---- error texts ----

    /** Title of an error by its main code ("00" data, "01" network, else the code). */
    public static String getErrorTitle(String mainCode) {
        // Code "01" gets a fixed text. Every other code, null included, gets the data_error
        // resource, or a fixed text when App has no context.
        if ("01".equals(mainCode)) {
            return "网络连接失败";
        }
        Context c = App.getContext();
        return c != null ? c.getString(R.string.data_error) : "数据加载失败";
    }

    public static String getErrorMessage(String mainCode, String subCode) {
        // Example: ("01", "12") gives the network title followed by " (0112)"; a null code adds
        // nothing inside the brackets.
        return getErrorTitle(mainCode) + " (" + (mainCode == null ? "" : mainCode) + (subCode == null ? "" : subCode) + ")";
    }
}
