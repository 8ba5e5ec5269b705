/*
 * Stores the running Application object and its context in static fields during onCreate, so the
 * static getters return null until the framework has created it. It also holds mutable static
 * settings with defaults, which other code writes and reads directly, and passes every exit
 * request to the AppManager singleton.
 */
package cn.braletor.ott;

import android.app.Application;
import android.content.Context;

import cn.braletor.ott.lib.AppManager;

/**
 * The application of the app: keeps the instance and context, and the ids and values that the
 * pages read as App.xxx (BaseApplication extends it, so BaseApplication.xxx reads the same fields).
 */
public class App extends Application {

    private static App instance;
    private static Context context;

    /** Handle of the native request module, returned by JNIInterface.InitJNI. */
    public static long jniHandleId;
    public static boolean isRunning;
    public static boolean initFlag;
    public static long channelId = 10000L;
    public static long appId = 1000L;
    public static String terminalId = "0";
    public static String epgUrl = "";
    public static String wxBindUrl = "";
    public static String requestSource = "";
    public static String requestKey = "";
    public static String appExtra = "";
    public static boolean webkitErrorDevice;
    public static String scrollHolderConfig = "";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        // In this class isRunning is only ever set to true.
        isRunning = true;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    /**
     * Both getters return the same AppManager singleton.
     */
    public static AppManager getActivityStack() {
        return AppManager.getInstance();
    }

    public static AppManager getAppManager() {
        return AppManager.getInstance();
    }

    public void exitApp() {
        // The no-argument form passes the application itself as the context. exit is just another
        // name for exitApp(Context).
        AppManager.getInstance().exitApp(this);
    }

    public void exitApp(Context context) {
        AppManager.getInstance().exitApp(context);
    }

    public void exit(Context context) {
        exitApp(context);
    }
}
