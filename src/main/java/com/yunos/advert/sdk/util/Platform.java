/*
 * Gathers device and system helpers: reading and writing Android system properties through
 * reflection, measuring screen size and total memory, deleting directory trees, hashing files and
 * strings to lowercase hex, identifying the platform type and building session ids. Several
 * results are computed once and kept in static fields (screen size, memory class, platform flag,
 * MAC addresses), so later calls return the first stored value. Calls to a power manager go
 * through an object looked up by reflection when the class loads; if that lookup fails, every one
 * of those wrappers returns false.
 */
package com.yunos.advert.sdk.util;

import android.content.Context;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;

import com.ut.device.UTDevice;
import com.zalmefen.ad.util.Utils;
import com.yunos.advert.sdk.IAppClient;
import com.yunos.advert.sdk.consts.Config;
import com.yunos.advert.sdk.core.AdClient;
import com.yunos.advert.sdk.log.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Platform {

    private static final String TAG = "Platform:";
    private static final String PROPERTY_SUPPORTED_FORMAT = "ro.yunos.bootvideo.format";
    private static final String PROPERTY_SUPPORTED_FORMAT_DEFAULT = "";

    public static String CLASS_RECOMMEND_NAME = "com.yunos.advert.booth.BootRecommendActivity";

    public static final String BOOTANIM_STATUS_PROP = "init.svc.bootanim";

    public static final String RUNNING = "running";
    public static final String STOPPED = "stopped";

    /**
     * 设置页进入判断广播
     * */
    public static final String CHECK_SETTINGS_FOR_RECOMMEND_BROADCAST = "com.yunos.advert.settingsForRecommend";

    /**
     * Gives an empty string when the property is unset or the reflective read fails, because that
     * default goes both to the property lookup and to the fallback.
     */
    public static String getSupportedFormat() {
        return getSystemProperty(PROPERTY_SUPPORTED_FORMAT, PROPERTY_SUPPORTED_FORMAT_DEFAULT);
    }

    /**
     * Empties the directory recursively; the directory itself is removed only when del is true, so
     * false leaves an empty root in place. Null, missing or non-directory inputs are ignored.
     */
    public static void deleteDir(File b, boolean del) {
        if (b != null && b.exists() && b.isDirectory()) {
            doDeleteDir(b);
            if (del) {
                b.delete();
            }
        }
    }

    /**
     * Subdirectories are emptied before their own delete() call because delete() only removes an
     * empty directory.
     */
    private static void doDeleteDir(File f) {
        if (f.exists() && f.isDirectory()) {
            File[] list = f.listFiles();
            if (list != null) {
                for (File one : list) {
                    if (one.isFile()) {
                        one.delete();
                    }
                    if (one.isDirectory()) {
                        doDeleteDir(one);
                        one.delete();
                    }
                }
            }
        }
    }

    /**
     * Works like the two-argument form, except that a file directly inside the root whose name
     * equals exc is kept; when such a file stays, the root is not empty and delete() leaves it in
     * place.
     */
    public static void deleteDir(File b, boolean del, String exc) {
        if (b != null && b.exists() && b.isDirectory()) {
            doDeleteDir(b, exc);
            if (del) {
                b.delete();
            }
        }
    }

    private static void doDeleteDir(File f, String exc) {
        if (f.exists() && f.isDirectory()) {
            File[] list = f.listFiles();
            if (list != null) {
                for (File one : list) {
                    if (one.isFile() && !one.getName().equals(exc)) {
                        one.delete();
                    }
                    if (one.isDirectory()) {
                        // Nested directories go through the one-argument form, so the exclusion
                        // applies only to files directly inside the root.
                        doDeleteDir(one);
                        one.delete();
                    }
                }
            }
        }
    }

    /**
     * Calls the hidden android.os.SystemProperties.set by reflection; returns false and logs when
     * the class, the method or the call itself throws.
     */
    public static boolean setSystemProperty(String key, String val) {
        boolean ret = true;
        try {
            @SuppressWarnings("rawtypes")
            Class systemProperties = Class.forName("android.os.SystemProperties");
            @SuppressWarnings("unchecked")
            Method method = systemProperties.getMethod("set", String.class, String.class);
            method.invoke(null, key, val);
        } catch (Exception e) {
            ret = false;
            Logger.e(TAG, "setprop exp:", e);
        }
        return ret;
    }

    /**
     * Reflective SystemProperties.get(key, def); def is returned both when the property is unset
     * and when reflection throws.
     */
    public static String getSystemProperty(String key, String def) {
        String ret = def;
        try {
            @SuppressWarnings("rawtypes")
            Class systemProperties = Class.forName("android.os.SystemProperties");
            @SuppressWarnings("unchecked")
            Method method = systemProperties.getMethod("get", String.class, String.class);
            ret = (String)method.invoke(null, key, def);
        } catch (Exception e) {
            Logger.e(TAG, "getprop exp:", e);
        }
        return ret;
    }

    /**
     * Single-argument get: the platform returns an empty string for an unset key, while a
     * reflection failure leaves null.
     */
    public static String getSystemProperty(String key) {
        String ret = null;
        try {
            @SuppressWarnings("rawtypes")
            Class systemProperties = Class.forName("android.os.SystemProperties");
            @SuppressWarnings("unchecked")
            Method method = systemProperties.getMethod("get", String.class);
            ret = (String)method.invoke(null, key);
        } catch (Exception e) {
            Logger.e(TAG, "getprop exp:", e);
        }
        return ret;
    }

    /**desktop.w*/
    static private int mSystemWidth = -1;
    /**desktop.h*/
    static private int mSystemHeight = -1;

    /**
     * Fills mSystemWidth and mSystemHeight; the lock on Platform.class keeps two first callers
     * from querying at once, and a positive width makes later calls return at once.
     */
    private static void checkSystemSize() {
        synchronized (Platform.class) {
            if (mSystemWidth > 0)
                return;
            /**read the size from system properties first*/
            String name = "const.window.w";
            String value;
            value = getSystemProperty(name, "");
            value = value.trim();
            // When const.window.w is set, the method returns here even if parsing fails, leaving
            // both sizes at -1 and skipping the window-manager query; the next call tries again
            // because the width is still not positive. Example: w "1920" with h unset makes
            // parsing "" throw, so nothing is stored.
            if (value.length() != 0) {
                try {
                    final int w = Integer.parseInt(value);
                    final int h = Integer.parseInt(getSystemProperty("const.window.h", "").trim());
                    mSystemWidth = w;
                    mSystemHeight = h;
                } catch (Throwable t) {
                }
                return;
            }
            /**otherwise ask the window manager for the display size*/
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                Class<?> smClass = Class.forName("android.os.ServiceManager");
                Method getSysHostService = smClass.getDeclaredMethod("getService", String.class);
                IBinder binder = (IBinder)getSysHostService.invoke(null, Context.WINDOW_SERVICE);
                String desc = "android.view.IWindowManager";
                data.writeInterfaceToken(desc);

                Class<?> stub = Class.forName("android.view.IWindowManager$Stub");
                int code;
                // The transaction code is read from the generated stub field instead of being
                // hard-coded; on JELLY_BEAN_MR1 and later the getInitialDisplaySize transaction is
                // used, and it takes an int argument, written here as 0.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Field codeField = stub.getDeclaredField("TRANSACTION_getInitialDisplaySize");
                    codeField.setAccessible(true);
                    code = codeField.getInt(null);
                    data.writeInt(0);
                } else {
                	Field codeField = stub.getDeclaredField("TRANSACTION_getDisplaySize");
                    codeField.setAccessible(true);
                    code = codeField.getInt(null);
                }

                binder.transact(code, data, reply, 0);
                // readException rethrows any remote exception, which lands in the empty catch and
                // leaves the sizes at -1; the nonzero int that follows marks that a Point was
                // written into the reply.
                reply.readException();
                if (reply.readInt() != 0) {
                    Point t = new Point();
                    t.readFromParcel(reply);
                    mSystemWidth = t.x;
                    mSystemHeight = t.y;
                }
            } catch (Throwable t) {
            } finally {
                data.recycle();
                reply.recycle();
            }
        }
    }

    /**
     * Returns -1 when neither the properties nor the window manager supplied a size.
     */
    public static int getSystemWidth() {
        checkSystemSize();
        return mSystemWidth;
    }

    public static int getSystemHeight() {
        checkSystemSize();
        return mSystemHeight;
    }

    /**
     * -1:invalid
     * 1:less or equal than 512M
     * 2:less or equal than 768M
     * 3:less or equal than 1G
     * 4:more than 1G
     * */
    static private int mSystemMemory = -2;

    /**
     * The result is cached in mSystemMemory, with -2 meaning not yet computed; a failed read maps
     * to -1, which is cached too and never retried. The method is not synchronized, so two first
     * callers may both read the file and store the same class.
     */
    public static int checkSystemMemory() {
        if (mSystemMemory != -2) {
            return mSystemMemory;
        }
        int memSize = -1;
        do {
            try {
                String pathname = "/proc/meminfo";
                File file = new File(pathname);
                InputStream inputStream = new FileInputStream(file);
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                String memSizeStr = null;
                boolean validLine = false;
                while ((line = bufferedReader.readLine()) != null) {
                    Logger.d(TAG, "line=" + line);
                    // Only the first MemTotal line is used; after upper-casing its value must end
                    // in KB, else validLine stays false and memSize stays -1. Example: "MemTotal:
                    // 1000000 kB" yields "1000000".
                    if (line.startsWith("MemTotal:")) {
                        line = line.substring( "MemTotal:".length());
                        line = line.trim().toUpperCase();
                        if (line.endsWith("KB")) {
                            memSizeStr = line.substring(0, line.length() - 2).trim();
                            validLine = true;
                        }
                        break;
                    }
                }

                if (validLine) {
                    int memSizeKB = -1;
                    try {
                        memSizeKB = Integer.parseInt(memSizeStr);
                    } catch (Throwable t) {
                    }
                    memSize = memSizeKB;
                }
                bufferedReader.close();
                inputStream.close();
                Logger.d(TAG, "system memory size=" + memSize + " KB");
            } catch (Throwable t) {
                Logger.d(TAG, "fail to read system memory size", t);
            }
        } while (false);

        // Thresholds are in KB: 512*1024 = 524288, 768*1024 = 786432, 1024*1024 = 1048576.
        // Example: 1000000 KB is above 786432 and at most 1048576, so the class is 3.
        if (memSize <= 0) {
            mSystemMemory = -1;
        } else if (memSize <= 512 * 1024) {
            mSystemMemory = 1;
        } else if (memSize <= 768 * 1024) {
            mSystemMemory = 2;
        } else if (memSize <= 1024 * 1024) {
            mSystemMemory = 3;
        } else {
            mSystemMemory = 4;
        }
        return mSystemMemory;
    }

    /**
     * True only when an active network exists and reports both connected and available; a missing
     * service or any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
    	try {
    		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    		if (cm != null) {
    			NetworkInfo ni = cm.getActiveNetworkInfo();
    			if (ni != null && ni.isConnected() && ni.isAvailable()) {
                    Logger.d(TAG, "network is available");
    				return true;
    			}
    		}
    	} catch (Exception e) {
            Logger.d(TAG, "fail to get active network", e);
    	}
        Logger.d(TAG, "network is not available");
    	return false;
    }

    /**
     * Set once by the static block below; it stays null when the reflective lookup throws, and
     * then each wrapper below returns false without calling anything.
     */
    private static Object mPowerManager = null;
    static {
    	try {
            mPowerManager = ReflectUtils.invokeStaticMethod("com.yunos.power.YunosPowerManager",
                "getInstance", new Object[]{});
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Each wrapper calls the same-named method on mPowerManager by reflection and returns its
     * Boolean result; NoSuchMethodError and NoClassDefFoundError are caught next to exceptions, so
     * a device without the method gets false instead of a crash.
     */
    public static boolean disableGlobalKey(int keyCode, int event, String name) {
    	try {
            if (mPowerManager != null) {
                return (Boolean)ReflectUtils.invokeMethod(mPowerManager, "disableGlobalKey",
                    new Class[] {int.class, int.class, String.class}, new Object[] { keyCode, event, name });
            }
    	} catch (Exception e) {
            Logger.dv(TAG, "disableGlobalKey exp " + e);
        } catch (NoSuchMethodError e) {
            Logger.dv(TAG, "disableGlobalKey error " + e);
        } catch (NoClassDefFoundError e) {
            Logger.dv(TAG, "disableGlobalKey error " + e);
    	}
        return false;
    }
    /**
     * Counterpart of disableGlobalKey; it passes only the event and the name, with no key code.
     */
    public static boolean enableGlobalKey(int event, String name) {
        try {
            if (mPowerManager != null) {
                return (Boolean)ReflectUtils.invokeMethod(mPowerManager, "enableGlobalKey",
                    new Class[] {int.class, String.class}, new Object[] { event, name });
            }
        } catch (Exception e) {
            Logger.dv(TAG, "enableGlobalKey exp " + e);
        } catch (NoSuchMethodError e) {
            Logger.dv(TAG, "enableGlobalKey error " + e);
        } catch (NoClassDefFoundError e) {
            Logger.dv(TAG, "enableGlobalKey error " + e);
        }
        return false;
    }
    /**
     * onAdvertStart, onAdvertShow, onAdvertEnd and onAdvertDisappear forward the name plus a
     * result or duration in the same way, and none of them lets an error reach the caller.
     */
    public static boolean onAdvertStart(String name, int result) {
        try {
            if (mPowerManager != null) {
                return (Boolean)ReflectUtils.invokeMethod(mPowerManager, "onAdvertStart",
                    new Class[] {String.class, int.class}, new Object[] { name, result });
            }
        } catch (Exception e) {
            Logger.dv(TAG, "onAdvertStart exp " + e);
        } catch (NoSuchMethodError e) {
            Logger.dv(TAG, "onAdvertStart error " + e);
        } catch (NoClassDefFoundError e) {
            Logger.dv(TAG, "onAdvertStart error " + e);
        }
        return false;
    }
    public static boolean onAdvertShow(String name, int duration) {
        try {
            if (mPowerManager != null) {
                return (Boolean)ReflectUtils.invokeMethod(mPowerManager, "onAdvertShow",
                    new Class[] {String.class, int.class}, new Object[] { name, duration });
            }
        } catch (Exception e) {
            Logger.dv(TAG, "onAdvertShow exp " + e);
        } catch (NoSuchMethodError e) {
            Logger.dv(TAG, "onAdvertShow error " + e);
        } catch (NoClassDefFoundError e) {
            Logger.dv(TAG, "onAdvertShow error " + e);
        }
        return false;
    }

    public static boolean onAdvertEnd(String name, int result) {
        try {
            if (mPowerManager != null) {
                return (Boolean)ReflectUtils.invokeMethod(mPowerManager, "onAdvertEnd",
                    new Class[] {String.class, int.class}, new Object[] { name, result });
            }
        } catch (Exception e) {
            Logger.dv(TAG, "onAdvertEnd exp " + e);
        } catch (NoSuchMethodError e) {
            Logger.dv(TAG, "onAdvertEnd error " + e);
        } catch (NoClassDefFoundError e) {
            Logger.dv(TAG, "onAdvertEnd error " + e);
        }
        return false;
    }

    public static boolean onAdvertDisappear(String name) {
        try {
            if (mPowerManager != null) {
                return (Boolean)ReflectUtils.invokeMethod(mPowerManager, "onAdvertDisappear",
                    new Class[] {String.class}, new Object[] { name });
            }
        } catch (Exception e) {
            Logger.dv(TAG, "onAdvertDisappear exp " + e);
        } catch (NoSuchMethodError e) {
            Logger.dv(TAG, "onAdvertDisappear error " + e);
        } catch (NoClassDefFoundError e) {
            Logger.dv(TAG, "onAdvertDisappear error " + e);
        }
        return false;
    }

    /**
     * Streams the file in 1024-byte chunks into an MD5 digest and returns 32 lowercase hex
     * characters; a null or missing file, or any read error, gives "".
     */
    public static String md5(File f) {
        try {
            if (f == null || !f.exists()) {
                return "";
            }
            MessageDigest msgDigest;
            msgDigest = MessageDigest.getInstance("MD5");
            InputStream is = new FileInputStream(f);
            byte[] bytes = new byte[1024];
            int len = 0;
            while((len = is.read(bytes)) > 0) {
                msgDigest.update(bytes, 0, len);
            }
            is.close();

            return bufferToHex(msgDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "md5 exp:", e);
        } catch (Exception e) {
            Logger.e(TAG, "md5 exp:", e);
        }
        return "";
    }

    /**
     * Hashes data.getBytes(), which uses the platform default charset; a null data throws inside
     * the try and yields "".
     */
    public static String md5(String data) {
        try {
            MessageDigest msgDigest;
            msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.update(data.getBytes());
            return bufferToHex(msgDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.e(TAG, "md5 exp:", e);
        } catch (Exception e) {
            Logger.e(TAG, "md5 exp:", e);
        }

        return "";
    }

    private static String bufferToHex(byte bytes[]) {
        return bufferToHex(bytes, 0, bytes.length);
    }

    /**
     * Encodes n bytes starting at offset m; the buffer is sized 2*n because each byte becomes two
     * characters.
     */
    private static String bufferToHex(byte bytes[], int m, int n) {
        StringBuffer stringbuffer = new StringBuffer(2 * n);
        int k = m + n;
        for (int l = m; l < k; l++) {
            appendHexPair(bytes[l], stringbuffer);
        }
        return stringbuffer.toString();
    }

    private static void appendHexPair(byte bt, StringBuffer stringbuffer) {
        // Masking before the shift keeps negative bytes in range: byte -85 (0xAB) gives (0xAB &
        // 0xf0) >> 4 = 10, so 'a', and 0xAB & 0xf = 11, so 'b', making "ab".
        char c0 = hexDigits[(bt & 0xf0) >> 4];
        char c1 = hexDigits[bt & 0xf];
        stringbuffer.append(c0);
        stringbuffer.append(c1);
    }

    static char hexDigits[] = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    /**
     * Computed once when the class loads, comparing Build.MODEL case-insensitively.
     */
    public static final boolean RUNNING_ON_MAGICBOX = Build.MODEL.toLowerCase().startsWith("magicbox");

    public static boolean isBootAnimationStopped() {
        return isBootAnimationValue(STOPPED);
    }

    public static boolean isBootAnimationRunning() {
        return isBootAnimationValue(RUNNING);
    }

    /**
     * Compares init.svc.bootanim with value; if that property is empty, init.svc.bootvideo is read
     * with value itself as default, so on a device with neither property both the stopped and the
     * running checks return true.
     */
    private static boolean isBootAnimationValue(String value) {
        boolean result = true;
        String prop = getSystemProperty(BOOTANIM_STATUS_PROP);

        if (!TextUtils.isEmpty(prop)) {
            result = value != null && (value.equals(prop));
        } else {
            prop = getSystemProperty("init.svc.bootvideo", value);
            result = value != null && (value.equals(prop));
        }
        return result;
    }

    /**
     * Prefers the package name reported by the SDK's app client; the context's own name is used
     * only when there is no client or it reports an empty name, and a null context gives "".
     */
    public static String getPackageName(Context context) {
        String packname = "";
        IAppClient appClient = AdClient.getInstance().getAppClient();
        if (appClient != null && !TextUtils.isEmpty(appClient.getPackageName())) {
            try {
                packname = appClient.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                packname = context == null ? "" : context.getPackageName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packname;
    }

    /**
     * Uses the product name from the reflective lookup when it is non-empty, otherwise
     * Build.MODEL.
     */
    public static String getModel() {

        String alifunModel = getModelAliFun();
        if(!TextUtils.isEmpty(alifunModel)) return alifunModel;
        return Build.MODEL;
    }

    /**
     * Any failure, including a missing class or method, returns null so getModel falls back to
     * Build.MODEL.
     */
    private static String getModelAliFun(){
        String className = "com.yunos.baseservice.setting.SystemInfo";
        String json = null;

        try {
            Class<?> cls = Class.forName(className);
            Method method = cls.getMethod("getProductNameInJson");
            json = (String)method.invoke(null);
        } catch(RuntimeException e) {
            return null;
        } catch (Exception e) {
            return null;
        }
        return json;
    }

    // 0: not YunOS, 1: MagicBox, 2: alliance, 3: other YunOS devices
    public static int checkPlatformType() {
        // The order decides the type: the first model prefix check is case-sensitive, the second
        // lower-cases the model and keeps 3, then a product-model property equal to "alliance"
        // gives 2, and only a device failing checkIsYunos ends as 0; a model matching either
        // prefix never reads a property here.
        int type = 3;

        String model = getModel();
        if (model != null && model.startsWith("MagicBox")) {
            type = 1;
        } else if (model != null && model.toLowerCase().startsWith("alifun")) {
            type = 3;
        } else if ("alliance".equals(getSystemProperty("ro.yunos.product.model", "null"))) {
            type = 2;
        } else if (!checkIsYunos()) {
            type = 0;
        }

        return type;
    }

    private static int mIsYunos = -1;
    /**
     * Cached in mIsYunos after the first call (-1 unset, 0 no, 1 yes). The literal "null" is the
     * default for each property read and marks it unset; a flag of "1" decides at once, otherwise
     * the product model, then the chip, then the release version are tried, and any of them set
     * gives true.
     */
    public static boolean checkIsYunos() {
        if (mIsYunos == -1) {
            if ("1".equals(getSystemProperty("persist.sys.yunosflag", "0"))) {
                mIsYunos = 1;
            } else {
                String result = getSystemProperty("ro.yunos.product.model", "null");
                if ("null".equals(result)) {
                    result = getSystemProperty("ro.yunos.product.chip", "null");
                }
                String ver = result;
                if ("null".equals(result)) {
                    ver = getSystemProperty("ro.yunos.version.release", "null");
                }
                if (!"null".equals(ver)) {
                    mIsYunos = 1;
                } else {
                    mIsYunos = 0;
                }
            }
        }
        return mIsYunos == 1;
    }

    /**
     * Passes the concatenation of the timestamp, one random digit and the device id through
     * Utils.md5, so two calls in the same second differ only when the digit differs.
     */
    public static String createSessionId(Context context){
        return Utils.md5(getTime() + createRandom() + getID(context));
    }

    /**
     * Removes the dashes, colons and space from the formatted time, drops the first two year
     * digits with substring(2) and appends "000", giving 15 characters.
     */
    private static String getTime(){
        SimpleDateFormat dfo = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String time = dfo.format(new Date());
        time = time.replace("-", "");
        time = time.replace("-", "");
        time = time.replace(":", "");
        time = time.replace(":", "");
        time = time.replace(" ", "");
        return time.substring(2) + "000";
    }

    private static int createRandom(){
        // Math.random() lies in [0, 1), so the cast gives a digit from 0 to 9.
        return (int)(Math.random() * 10);
    }

    /**
     * Interface names used for MAC lookups; they are public and non-final, so other code can
     * change them before getID reads them.
     */
    public static String walnmac = "wlan0";
    public static String ethmac = "eth0";

    /**
     * In the fallback below, a failed MAC lookup contributes the literal "null", so the hash then
     * depends only on Config.IMEI.
     */
    private static String getID(Context context){
        String ret = "";
        ret = UTDevice.getUtdid(context);

        // fall back to a hash of the MAC address and IMEI when no utdid is available
        if(ret == null || ret.length() <= 0){
            ret = Utils.md5(getMacAddress(walnmac) + '&' + Config.IMEI);
            if(ret == null || ret.length() <= 0){
                ret = "";
            }
        }

        return ret;
    }

    /**
     * Wrapped in a synchronized map because lookups for different interfaces may run concurrently
     * and share the cache.
     */
    private static final Map<String, String> macCache =
            Collections.synchronizedMap(new HashMap<String, String>());

    /**
     * The first successful lookup is cached per interface name. Failures return the literal "null"
     * and are not cached.
     */
    public static String getMacAddress(String interfaceName) {
    	String macAddress = "null";
        String cachedMac = macCache.get(interfaceName);
        if(!TextUtils.isEmpty(cachedMac)){
            macAddress = cachedMac;
        }else{
            try {
                NetworkInterface NIC = NetworkInterface.getByName(interfaceName);
                if (NIC == null) {
                    Log.e(TAG, "getMacAddress: NIC == null");
                    return macAddress;
                }
                byte[] b = NIC.getHardwareAddress();
                if (b == null) {
                    Log.e(TAG, "getMacAddress: b == null");
                    return macAddress;
                }
                StringBuffer sb = new StringBuffer();
                for ( int i = 0; i < b.length; i++ )
                {
                    // Each byte is masked to 0–255 and zero-padded to two hex digits, then the
                    // whole string is upper-cased without separators; bytes 0x0A and 0xFF give
                    // "0AFF".
                    String str = Integer.toHexString( b[i] & 0xFF );
                    if (str.length() == 1) {
                        str = "0" + str;
                    }
                    sb.append(str);
                }
                macAddress = sb.toString().toUpperCase();
                macCache.put(interfaceName, macAddress);
            } catch (Exception e) {
                Log.e(TAG, "getMacAddress: error:"+ e.toString());
            }
            Log.d(TAG , "getMacAddress Mac Address : " + macAddress);
        }
        return macAddress;
    }

    public static String getDomainForUrl(String url){
        Log.d(TAG, "sourceUrl is " + url);
        if(!TextUtils.isEmpty(url)){
            try {
                URL target = new URL(url);
                if(target != null){
                    String domain = target.getHost();
                    if(!TextUtils.isEmpty(domain)){
                        String serverIp = System.getProperty(Config.SERVER_HOST_PROP);
                        if (!TextUtils.isEmpty(serverIp)) domain = target.getAuthority();
                        else serverIp = AdClient.getInstance().getAppClient().getConvertedDomain(domain);
                        if(!TextUtils.isEmpty(serverIp)){
                            url = url.replaceFirst(domain, serverIp);
                        }
                    }
                }
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }
        Log.d(TAG, "targetUrl is " + (url == null ? "null":url));
        return url;
    }
}
