/*
 * Collects device, display, network and app facts as static calls that read from the context held
 * by Global, mostly for ad requests and impression reports. Most getters return an empty string, 0
 * or 0.0 when a system service throws or has nothing to give, rather than passing the failure on.
 * Three results are cached in static fields after a successful first read: the package info, the
 * Android ID and the OS-detection flag. System properties are read by reflection through
 * getSystemProperty, which checkIsYunos, getOS and checkPlatformType build on.
 */
package com.zalmefen.ad.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ut.device.UTDevice;
import com.zalmefen.ad.constant.Global;

import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Random;

public class DeviceInfo
{
    private static final java.lang.String TAG = "DeviceInfo";
    /**
     * Filled by getPackageInfor on first use; stays null after a failed lookup, so the next call
     * tries again.
     */
    private static PackageInfo packageInfo;
    /**
     * Cache for getAndroidId; written only with a non-empty value, so an empty read is retried on
     * the next call.
     */
    private static String aid;
    /**
     * Three states: -1 means not checked yet, 0 means no and 1 means yes; checkIsYunos computes it
     * once and then reuses it.
     */
    private static int mIsYunos = -1;

    public static String getAppVersionName()
    {
        return getPackageInfor().versionName;
    }

    public static int getAppVersionCode()
    {
        return getPackageInfor().versionCode;
    }

    /**
     * Looks the package up with flags 0 under the context's own package name; on
     * NameNotFoundException the trace is printed and null is returned.
     */
    private static PackageInfo getPackageInfor()
    {
        if(packageInfo == null)
        {
            PackageManager manager = Global.getContext().getPackageManager();
            try
            {
                packageInfo = manager.getPackageInfo(Global.getContext().getPackageName(), 0);
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    public static String getPackageName()
    {
        // Starting from an empty string means an exception from the context yields "" instead of
        // propagating.
        String packageName ="";
        try
        {
            packageName =  Global.getContext().getPackageName();
        }
        catch(Exception e)
        {

        }

        return packageName;
    }

    private static DisplayMetrics getDisplayMetrics()
    {
        return Global.getContext().getResources().getDisplayMetrics();
    }

    /**
     * Returns the shorter side in pixels whatever the orientation, so 1080x1920 and 1920x1080 both
     * give 1080. API 17 and up use getRealSize (full display), 13 to 16 use getSize, and older
     * levels fall back to DisplayMetrics.
     */
    public static int getScreenWidth()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();// 屏幕信息的类
        WindowManager windowManager = (WindowManager) Global.getContext().getSystemService(Context.WINDOW_SERVICE);// 得到WindowManager
        int currentwidth;
        if (Build.VERSION.SDK_INT >= 17) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            currentwidth = point.x > point.y ? point.y : point.x;
        } else if (Build.VERSION.SDK_INT >= 13) {// 3.2
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            currentwidth = point.x > point.y ? point.y : point.x;
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);// 得到屏幕的信息
            currentwidth = displayMetrics.widthPixels > displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        }
        return currentwidth;
    }

    /**
     * Mirror of getScreenWidth that keeps the longer side, so the local named currentWidth
     * actually holds the height; 1080x1920 in either orientation gives 1920.
     */
    public static int getScreenHeight()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();// 屏幕信息的类
        WindowManager windowManager = (WindowManager) Global.getContext().getSystemService(Context.WINDOW_SERVICE);// 得到WindowManager
        int currentWidth;
        if (Build.VERSION.SDK_INT >= 17) {
            Point point = new Point();
            windowManager.getDefaultDisplay().getRealSize(point);
            currentWidth = point.x < point.y ? point.y : point.x;
        } else if (Build.VERSION.SDK_INT >= 13) {// 3.2      
            Point point = new Point();
            windowManager.getDefaultDisplay().getSize(point);
            currentWidth = point.x < point.y ? point.y : point.x;
        } else {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);// 得到屏幕的信息
            currentWidth = displayMetrics.widthPixels < displayMetrics.heightPixels ? displayMetrics.heightPixels : displayMetrics.widthPixels;
        }
        return currentWidth;
    }

    public static int getTvScreenHeight()
    {
        // getScreenHeight already returns the longer side, so this yields the shorter side (1080
        // for a 1080x1920 screen); each call queries the display again.
        return getScreenHeight() > getScreenWidth() ? getScreenWidth() : getScreenHeight();
    }

    public static int getTvScreenWidth()
    {
        // Yields the longer side, 1920 for a 1080x1920 screen.
        return getScreenHeight() < getScreenWidth() ? getScreenWidth() : getScreenHeight();
    }

    public static float getScaledDensity()
    {
        return getDisplayMetrics().scaledDensity;
    }

    public static int getDensityDpi()
    {
        return getDisplayMetrics().densityDpi;
    }

    public static int getDprm()
    {
        // Scales the density so 160 dpi maps to 1000, in integer math: 480 dpi gives 480*1000/160
        // = 3000 and 240 dpi gives 1500.
        return getDensityDpi() * 1000 / 160;
    }

    public static float getDensity()
    {
        return getDisplayMetrics().density;
    }

    public static float getTextWidthDpi()
    {
        return getDisplayMetrics().xdpi;
    }

    public static float getTextHeighDpi()
    {
        return getDisplayMetrics().ydpi;
    }

    public static boolean isPad()
    {
        // Masks the size bits of screenLayout; both large and xlarge count as a pad.
        return (Global.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static boolean canTelephone()
    {
        // True for any phone type except PHONE_TYPE_NONE.
        return (((TelephonyManager)Global.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getPhoneType() != TelephonyManager.PHONE_TYPE_NONE);
    }

    public static String getBT()
    {
        return isPad() ? "pad" : "phone";
    }

    public static String getBTInt()
    {
        // Numeric form of getBT: "0" for pad and "1" for phone.
        return isPad() ? "0" : "1";
    }

    /**
     * Any exception from the telephony service, such as a SecurityException, is logged and yields
     * ""; a null or empty device id also yields "".
     */
    public static String getIMEI()
    {
        String imei = "";
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager)Global.getContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            imei = telephonyManager.getDeviceId();
            if(!TextUtils.isEmpty(imei))
            {
                return imei;
            }
        }
        catch(Exception e)
        {
            LogUtils.e(TAG, e.getMessage());
        }
        return "";
    }

    public static String getAndroidId()
    {
        // The local shadows the cached field; Settings.Secure is read only while the cache is
        // empty.
        String aid = DeviceInfo.aid;
        if(aid == null || aid.length() <= 0)
        {
            aid = android.provider.Settings.Secure.getString(Global.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            if(aid != null && aid.length() > 0)
            {
                DeviceInfo.aid = aid;
            }
            else
            {
                aid = "";
            }
        }
        return aid;
    }

    public static String getOpenUDID()
    {
        // Same value as getIMEI.
        return getIMEI();
    }

    public static String getGUID()
    {
        return Utils.getGUID(Global.getContext());
    }

    /**
     * Every branch that finds no manager, no connection info, no address or an exception leaves
     * the result as "".
     */
    public static String getMac()
    {
        //mac格式为：00:00:00:00:00:00
        String macAddress = "";
        try
        {
            WifiManager wifiManager = (WifiManager)Global.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null)
            {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if(wifiInfo != null)
                {
                    macAddress = wifiInfo.getMacAddress();
                    if(macAddress == null || macAddress.length() <= 0)
                    {
                        macAddress = "";
                        LogUtils.e(TAG, "mac adress is null");
                    }
                }
                else
                {
                    macAddress = "";
                }
            }
            else
            {
                macAddress = "";
            }
        }
        catch(Exception e)
        {
            macAddress = "";
            LogUtils.e(TAG, "Could not get mac address" +  e.toString());
        }
        return macAddress;
    }

    /**
     * Builds a WebView-style user agent picked by SDK level. Below 19 it adds " U;" and " zh-cn;"
     * and the older WebKit tail, 19 to 21 get a second tail, and above 21 it appends "; wv)". For
     * SDK 23, release 6.0, model X and build id Y the result starts "Mozilla/5.0 (Linux; Android
     * 6.0; X Build/Y; wv) AppleWebKit/537.36".
     */
    public static String getDefaultUserAgent()
    {
        String userAgent = "";
        try
        {
            int version = Build.VERSION.SDK_INT;
            StringBuffer sb = new StringBuffer();
            sb.append("Mozilla/5.0");
            sb.append(" (Linux;");
            if(version < 19)
            {
                sb.append(" U;");
            }
            sb.append(" Android ");
            sb.append(Build.VERSION.RELEASE);
            sb.append(";");
            if(version < 19)
            {
                sb.append(" zh-cn;");
            }
            sb.append(" ");
            sb.append(Build.MODEL);
            sb.append(" Build/");
            sb.append(Build.ID);
            if(version < 19)
            {
                sb.append(")");
                sb.append(" AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30");
            }
            else if(version >= 19 && version <= 21)
            {
                sb.append(")");
                sb.append(" AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
            }
            else
            {
                sb.append("; wv)");
                sb.append(" AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/43.0.2357.65 Mobile Safari/537.36");
            }
            userAgent = sb.toString();
        }
        catch(Exception e)
        {
            e.printStackTrace();
            userAgent = "";
        }
        return userAgent;
    }

    /**
     * Computes the diagonal in inches as the hypotenuse of the pixel sides divided by the x and y
     * dpi. Example: 1080x1920 at 400 dpi gives 2.7 and 4.8 inches, and sqrt(7.29+23.04) is about
     * 5.507, which is then passed to StringUtil.formatDouble with 1; any exception returns 0.0.
     */
    public static double getScreenInch()
    {
        double screenInchorignal = 0.0;
        try
        {
            Display display = ((WindowManager)Global.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int screenHeight = dm.heightPixels;
            // Metrics size is only the starting point; API 17 and up replace it with the real
            // size, and 14 to 16 call the hidden getRawWidth and getRawHeight by reflection.
            if(Build.VERSION.SDK_INT >= 17)
            {
                Point point = new Point();
                display.getRealSize(point);
                screenWidth = point.x;
                screenHeight = point.y;
            }
            else if(Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 17)
            {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");

                screenWidth = (Integer) mGetRawW.invoke(display);
                screenHeight = (Integer) mGetRawH.invoke(display);
            }

            float desiWidth = screenWidth / dm.xdpi;
            // Repeats the division and multiplies by desiWidth, so this is the width in inches
            // squared; the height works the same way.
            float desiWidthSq = (screenWidth / dm.xdpi) * desiWidth;

            float desiHeight = screenHeight / dm.ydpi;
            float desiHeightSq = (screenHeight / dm.ydpi) * desiHeight;

            screenInchorignal  =  Math.sqrt(desiWidthSq + desiHeightSq);

            screenInchorignal = StringUtil.formatDouble(screenInchorignal, 1);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            screenInchorignal = 0.0;
        }
        return screenInchorignal;
    }

    public static String getIP()
    {
        String ip = null;
        try
        {
            for (Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces(); nis.hasMoreElements(); )
            {
                NetworkInterface ni = nis.nextElement();
                for (Enumeration<InetAddress> inetAddresses = ni.getInetAddresses(); inetAddresses.hasMoreElements(); )
                {
                    InetAddress ia = inetAddresses.nextElement();
                    if (ia instanceof Inet6Address)
                    {
                        continue;
                    }
                    if (!"127.0.0.1".equals(ia.getHostAddress()))
                    {
                        ip = ia.getHostAddress();
                        break;
                    }
                }
            }
        }
        catch (SocketException e)
        {
            e.printStackTrace();
        }
        return ip;
    }

    public static String getOS()
    {
        String os = "Android";
        // Reports "YunOS" when checkIsYunos holds, otherwise "Android".
        if (checkIsYunos())
        {
            os = "YunOS";
        }
        return os;
    }

    public static String getOSVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceType()
    {
        return "";
    }

    public static String getBrand()
    {
        return Build.BRAND;
    }

    public static String getMdl()
    {
        return Build.MODEL;
    }

    public static String getSver()
    {
        return "1.0";
    }

    public static String getISP()
    {
        // Returns the SIM operator name, or "" when it is empty or the telephony call throws.
        String isp = "";
        try
        {
            TelephonyManager telephonyManager = (TelephonyManager)Global.getContext().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            isp = telephonyManager.getSimOperatorName();
            if(!TextUtils.isEmpty(isp))
            {
                return isp;
            }
        }
        catch(Exception e)
        {
            LogUtils.e(TAG, e.toString());
        }
        return "";
    }

    /**
     * Returns 0 without an active available network, 1000 for Wi-Fi, the telephony subtype for
     * mobile and 16 for Ethernet; any other network type stays 0.
     */
    public static int getNetType()
    {
        int netType = 0;
        NetworkInfo networkInfo = getActiveNetworkInfo(Global.getContext());
        if (networkInfo != null && networkInfo.isAvailable())
        {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            {
                netType = 1000;
            }
            else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
            {
                netType = networkInfo.getSubtype();
            }
            else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET)
            {
                netType = 16;
            }
        }
        return netType;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static String getUtdid()
    {
        return UTDevice.getUtdid(Global.getContext());
    }

    public static String getReqid()
    {
        // "s" followed by the current time in milliseconds and six random characters, so a
        // 13-digit time gives a 20-character id.
        return "s"+System.currentTimeMillis()+getRandomString(6);
    }

    public static String getRandomString(int length)
    {
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        // Alphabet of 35 characters: digits 1 to 9 and lowercase a to z, with no 0; each position
        // is drawn independently.
        String chars = "123456789abcdefghijklmnopqrstuvwxyz";
        for(int i = 0; i < length; i++)
        {
            buffer.append(chars.charAt(random.nextInt(chars.length())));
        }
        return buffer.toString();
    }

    /**
     * 随意流水扩充协议
     */
    public static String getAdext()
    {
        StringBuffer buffer = new StringBuffer();
        return buffer.toString();
    }

    /**
     * Calls the static getCloudUUID of a class found by name at runtime. If the class or method is
     * missing, the call throws, or the result is empty or "false", the fixed default string is
     * returned.
     */
    public static String getUUID()
    {
        String imei = "unknow_tv_imei";
        try
        {
            Class<?> cloudUUID = Class.forName("com.yunos.tvtaobao.uuid.CloudUUID");
            Method getCloudUUIDMethod = cloudUUID.getMethod("getCloudUUID");
            String uuid = (String) getCloudUUIDMethod.invoke(null);
            if (!TextUtils.isEmpty(uuid) && !"false".equalsIgnoreCase(uuid))
            {
                imei = uuid;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * The local named brand holds the model. A model starting with "MagicBox" gives 1, and one
     * starting with "alifun" in any case keeps 3. Otherwise the property value "alliance" gives 2,
     * and a device that is not detected by checkIsYunos gives 0; an ordinary phone without these
     * properties ends at 0.
     */
    public static int checkPlatformType()
    {
        final int TV_APPLICATION = 1;
        final int TV_ALIFUN = 2;
        final int IOT_APPLICATION = 3; 
        final int PHONE_APPLICATION = 0;
        int type = IOT_APPLICATION;
        String brand = getMdl();
        if (brand != null && brand.startsWith("MagicBox"))
        {
            type = TV_APPLICATION;
        }
        else if (brand == null || !brand.toLowerCase().startsWith("alifun"))
        {
            if ("alliance".equals(getSystemProperty("ro.yunos.product.model", "null")))
            {
                type = TV_ALIFUN;
            }
            else if (!checkIsYunos())
            {
                type = PHONE_APPLICATION;
            }
        }
        return type;
    }

    public static boolean checkIsYunos()
    {
        // Detection runs once: the flag property equal to "1" is enough. Otherwise three
        // properties are tried in order, and any whose value is not the "null" default marks the
        // device as a match. The first test is always taken because os starts as "null".
        if (mIsYunos == -1)
        {
            String isYunosFlag = getSystemProperty("persist.sys.yunosflag", "0");
            if ("1".equals(isYunosFlag))
            {
                mIsYunos = 1;    
            }
            else
            {
                String os = "null";
                if ("null".equals(os))
                {
                    os = getSystemProperty("ro.yunos.product.model", "null");
                }
                if ("null".equals(os))
                {
                    os = getSystemProperty("ro.yunos.product.chip", "null");
                }
                if ("null".equals(os))
                {
                    os = getSystemProperty("ro.yunos.version.release", "null");
                }
                if ("null".equals(os))
                {
                    mIsYunos = 0;
                }
                else
                {
                    mIsYunos = 1;
                }
            }
        }
        return mIsYunos == 1;
    }

    public static String getSystemProperty(String name, String defaultValue)
    {
        String value = null;
        try
        {
            // Reflects on android.os.SystemProperties.get(String, String); any reflection failure
            // returns defaultValue instead.
            Class<?> systemProperty = Class.forName("android.os.SystemProperties");
            Method get = systemProperty.getMethod("get", new Class<?>[] { String.class, String.class });
            value = (String) get.invoke(null, new Object[] { name, defaultValue });
        }
        catch (Exception e)
        {
            value = defaultValue;
        }
        return value;
    }

    public static int getSystemPropertyInt(String name, int defaultValue)
    {
        int value = defaultValue;
        try
        {
            // Same reflection path through getInt; on any failure value keeps defaultValue.
            Class<?> systemProperty = Class.forName("android.os.SystemProperties");
            Method get = systemProperty.getMethod("getInt", new Class<?>[] { String.class, int.class });
            value = (Integer)get.invoke(null, new Object[] { name, defaultValue });
        }
        catch (Exception e)
        {
        }
        return value;
    }

    /**
     * 判断设备是否联网
     *
     * @return 联网状态 只要其中有一个为true 直接返回true
     */
    public static boolean hasInternet()
    {
        boolean state = false;
        ConnectivityManager cManager = (ConnectivityManager) Global.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager != null)
        {
            // Scans all networks, not only the active one, and returns on the first in CONNECTED
            // state; a null manager, a null array or no connected entry gives false.
            NetworkInfo[] info = cManager.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return state;
    }
}
