/*
 * Keeps a process-wide, ordered list of live activities, with index 0 as the bottom and the last
 * element as the top. It offers lookups, bulk finishing and duplicate pruning over that list.
 * Pages enter through pushActivity or addActivity and leave through finishActivity or
 * removeActivity. The list is a static CopyOnWriteArrayList created lazily on the first push, so
 * most queries assume at least one push has happened. exitApp and restartApp tie the list to
 * process shutdown: they stop the event, analytics, executor, background-service, native and
 * config layers, finish every activity and end the process, and restart first schedules a relaunch
 * by alarm.
 */
package cn.braletor.ott.lib;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cn.braletor.ott.App;
import cn.braletor.ott.FinishEvent;
import cn.evvidor.ott.jni.JNIInterface;
import cn.evvidor.ott.jni.JNIRequest;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;

import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.concurrent.CopyOnWriteArrayList;

public class AppManager {

    private static final String TAG = "AppManager";
    public static Class<?> targetClass = null;

    private AppManager() {
    }

    private static AppManager instance;

    /**
     * Static, so every access through the instance shares one list; it stays null until
     * pushActivity runs.
     */
    private static CopyOnWriteArrayList<Activity> activityStack;

    /**
     * Creates the single instance lazily on the first call.
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new CopyOnWriteArrayList<>();
        }
        activityStack.add(activity);
    }

    public Activity getTopActivity() {
        int topIndex = activityStack.size() - 1;
        // Returns null on an empty list rather than throwing.
        return (topIndex < 0) ? null : activityStack.get(topIndex);
    }

    /**
     * 拿到上一个activity
     */
    public Activity getPreviousActivity() {
        // Returns the second entry from the top, or null when fewer than two activities are held.
        return ( activityStack.size() - 2 < 0 ) ? null : activityStack.get(activityStack.size() - 2);
    }

    /**
     * 判断当前的activity是否位于顶层
     */
    public boolean isTopActivity(Activity activity) {

        Activity topActivity = activityStack.get(activityStack.size() - 1);

        // Compares toString values, which by default are the class name plus an identity hash, so
        // this asks whether this same instance is on top. It needs a non-empty list.
        return activity.toString().equals(topActivity.toString());

    }

    /**
     * 判断当前页面是不是single top 模式（与栈底的 activity 同名）
     */
    public boolean isSingleTopActivity(Activity activity) {

        // With nothing held yet, the page counts as single top.
        if (activityStack.isEmpty()) {
            return true;
        }

        // For channel 20067, any page opened above a first one is reported as not single top.
        if (BaseApplication.channelId == 20067L && activityStack.size() > 1) {
            return false;
        }

        try {
            // 拿到当前的activity
            String currentAcStr = activity.toString();
            // Takes the simple class name from a default toString by cutting between the last dot
            // and the at sign: "a.b.DetailActivity@1f2e" gives "DetailActivity". A toString
            // without "@" throws here and falls to the catch, which returns false.
            String currentAcName = currentAcStr.substring(currentAcStr.lastIndexOf(".") + 1, currentAcStr.indexOf("@"));

            // The home page is never treated as single top.
            if (currentAcName.equals("HomeActivity")) {
                return false;
            }

            // 拿到bottom的activity
            String topAcStr = activityStack.get(0).toString();
            String topAcName = topAcStr.substring(topAcStr.lastIndexOf(".") + 1, topAcStr.indexOf("@"));

            LogUtils2.logInfo(TAG, "------isSingleTopActivity -- currentActivity : " + currentAcName + " , topActivity : " + topAcName);

            // The comparison is against the entry at index 0, the bottom of the list.
            return topAcName.equals(currentAcName);
        } catch (Exception var) {

        }
        return false;
    }

    public int getStackSize() {
        return activityStack.size();
    }

    public void popActivity() {
        // Throws on an empty list, so callers must know that at least one activity is held.
        Activity activity = activityStack.get(activityStack.size() - 1);
        // finishActivity removes the entry again, and that second remove finds nothing.
        activityStack.remove(activity);
        finishActivity(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Unlike removeActivity, this also finishes the activity.
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            // Only drops the entry; the activity itself is not finished.
            activityStack.remove(activity);
        }
    }

    /**
     * 日志打印当前的 activity 堆栈
     */
    public void logActivityStack() {
        String test = "";
        for (Activity ac : activityStack) {
            String msg = ac.toString();
            // Uses the same toString parsing as isSingleTopActivity, but without a try block, so
            // an unusual toString throws here.
            String className = msg.substring(msg.lastIndexOf(".") + 1, msg.indexOf("@"));
            test += " , " + className;
        }
        System.out.println("--------------当前activity堆栈 : " + test);
    }

    /**
     * finish某个activity的所有实例
     */
    public void finishActivitiesOf(Class<?> cls) {

        // The CopyOnWriteArrayList iterator walks a snapshot, so removing inside the loop neither
        // skips elements nor throws ConcurrentModificationException.
        for (Activity a : activityStack) {

            // Matches the exact class only; subclasses of cls are left alone.
            if (a.getClass().equals(cls)) {

                activityStack.remove(a);
                a.finish();

            }

        }
    }

    public void finishAll() {
        try {
            if (activityStack != null) {
                // Each held activity is finished first and the list is then cleared in one step;
                // any Throwable is printed and swallowed.
                for (int i = 0; i < activityStack.size(); i++) {
                    if (activityStack.get(i) != null) {
                        Activity activity = activityStack.get(i);
                        activity.finish();
                    }
                }
                activityStack.clear();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void popActivities(int number) {
        if (activityStack != null) {
            // Pops number entries from the top. A number larger than the list size makes
            // popActivity throw once the list is empty.
            for (int i = 0; i < number; i++) {
                popActivity();
            }
        }
    }

    /**
     * 结束除去 clazz 的其他所有activity
     */
    public void finishAllExcept(Class<?> clazz) {
        // Snapshot iteration allows removal mid-loop, as in finishActivitiesOf. Every instance of
        // clazz stays, not just one.
        for (Activity a : activityStack) {
            if (!a.getClass().equals(clazz)) {
                activityStack.remove(a);
                a.finish();
            }
        }
    }

    public void exitApp(Context context) {

        try {
            // The running flag and FinishEvent go out first, and the exit is reported through
            // JNIRequest before the native handle is closed. If any step throws, the catch prints
            // it and System.exit is skipped, so the process stays alive.
            App.isRunning = false;
            EventBus.getDefault().post(new FinishEvent());
            JNIRequest.getInstance().reportAppExit();
            MobclickAgent.onKillProcess(context);
            finishAll();
            TaskExecutor.getInstance().shutdown();
            BackgroundServiceManager.getInstance().shutdown();
            JNIInterface.getInstance().close(App.jniHandleId);
            BaseApplication.getConfigHelper().release();

            System.exit(0);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public void restartApp(Context context) {

        try {
            // Uses the same teardown as exitApp, except that activities are finished and the
            // process ends inside scheduleRestart. An exception before that call skips the restart
            // entirely.
            EventBus.getDefault().post(new FinishEvent());
            App.isRunning = false;
            JNIRequest.getInstance().reportAppExit();
            JNIInterface.getInstance().close(App.jniHandleId);
            MobclickAgent.onKillProcess(context);
            TaskExecutor.getInstance().shutdown();
            BackgroundServiceManager.getInstance().shutdown();
            BaseApplication.getConfigHelper().release();

            // 重新启动app
            scheduleRestart();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void scheduleRestart() {

        Intent intent = new Intent();
        // The relaunch names an explicit package and class. The PendingIntent is handed to
        // AlarmManager, which keeps it after this process exits.
        intent.setClassName("cn.evvidor.chan", "cn.braletor.ott.SplashActivity");
        PendingIntent restartIntent = PendingIntent.getActivity(App.getContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

        //获取AlarmManager系统服务
        AlarmManager alarmService = (AlarmManager) App.getContext().getSystemService(App.getContext().ALARM_SERVICE);
        // RTC alarms fire on wall-clock time without waking the device. System.exit below ends the
        // process within that 200 ms window, so the splash screen opens in a new process.
        alarmService.set(AlarmManager.RTC, System.currentTimeMillis() + 200, restartIntent); // 200毫秒后重启

        AppManager.getInstance().finishAll();
        JNIInterface.getInstance().close(App.jniHandleId);
        App.isRunning = false;
        System.exit(0);

    }

    /**
     * 结束 clazz 的重复实例，保留最上层的一个，栈底的 activity 不处理
     */
    public void finishDuplicateActivities(Class<?> clazz) {

        // Tracks whether the topmost match has been seen; that match is the one kept.
        boolean firstBack = true;

        // 留根，第一个要滤过
        for (int i = activityStack.size() - 1; i > 0; i--) {

            // Walks from the top down to index 1, so index 0 is never removed. Going downward
            // keeps the indexes still to be visited valid after remove(i). Example with clazz B
            // and list [A,B,A,B,B]: index 4 is kept, 3 removed, 2 skipped and 1 removed, leaving
            // [A,A,B].
            Activity ac = activityStack.get(i);

            if (ac.getClass().equals(clazz)) {

                if (firstBack) {
                    firstBack = false;
                } else {
                    activityStack.remove(i);
                    ac.finish();
                }

            }

        }

    }

    /**
     * 堆栈中是否有 HomeActivity 类型
     */
    public boolean hasHomeActivity() {

        if (activityStack.isEmpty()) {
            return false;
        }

        for (final Activity activity : activityStack) {
            // by name, so that the activity list does not need the home page to be built
            if ("cn.braletor.ott.app.home.HomeActivity".equals(activity.getClass().getName())) {
                return true;
            }
        }

        return false;
    }

    // ---- the names under which the pages use the activity list ----

    /** Activity classes that pages registered to be reached by class. */
    private final CopyOnWriteArrayList<Class<?>> registeredClasses = new CopyOnWriteArrayList<>();

    /**
     * Alias of pushActivity.
     */
    public void addActivity(Activity activity) {
        pushActivity(activity);
    }

    public void addActivity(Class<?> clazz) {
        registerActivity(clazz);
    }

    /**
     * Ignores null and keeps each class at most once; this list is separate from the activity
     * list.
     */
    public void registerActivity(Class<?> clazz) {
        if (clazz != null && !registeredClasses.contains(clazz)) {
            registeredClasses.add(clazz);
        }
    }

    public Activity getCurrentActivity() {
        // Returns null before any push instead of failing on the uninitialized list.
        return activityStack == null ? null : getTopActivity();
    }

    public void finishAllActivities() {
        finishAll();
    }

    public ConfigHelper getConfigHelper() {
        // Returns the same shared helper that exitApp and restartApp release.
        return BaseApplication.getConfigHelper();
    }
}
