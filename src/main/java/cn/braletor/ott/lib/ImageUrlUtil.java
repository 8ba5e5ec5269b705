/*
 * Static helpers that read the shared values in BaseApplication. Picture addresses are joined to
 * the CDN prefix, focus scales and dialog offsets come from DimenUtils and the screen size, and
 * screen captures draw an activity's decor view into a bitmap. The Intent helpers read string
 * extras by fixed keys, the user helpers read BaseApplication's login and VIP flags, and the
 * install helpers hand an APK file to the system installer. Many public methods only forward to
 * another one here, so changing the target changes all of its aliases.
 */
package cn.braletor.ott.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.LogUtils2;

import java.io.File;

/**
 * Helpers of the pages: picture addresses, focus scales, screen captures for dialog backgrounds,
 * the page parameters carried by an Intent, the signed-in user's state and APK installs.
 */
public class ImageUrlUtil {

    private static final String TAG = "ImageUrlUtil";

    // ---- picture addresses ----

    /** A picture address: absolute ones as they are, relative ones under the picture CDN. */
    public static String getImageUrl(String url) {
        // Null, empty and any address containing a scheme separator come back unchanged.
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        // cdnPicUrl wins when it is set and cdnUrl is the fallback; with both empty the relative
        // address is returned as it is.
        String base = TextUtils.isEmpty(BaseApplication.cdnPicUrl) ? BaseApplication.cdnUrl : BaseApplication.cdnPicUrl;
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        return base.endsWith("/") || url.startsWith("/") ? base + url : base + "/" + url;
    }

    public static String formatUrl(String url) {
        return getImageUrl(url);
    }

    // ---- focus scales ----

    /** Scale of a focused item: it grows by about 20 design pixels on each side. */
    public static double getFocusScale(int width) {
        // A zero or negative width would divide by zero below, so it gets a fixed 1.1.
        if (width <= 0) {
            return 1.1;
        }
        // The focused width becomes width + scale(40), which is 20 scaled pixels per side. If
        // scale(40) returns 40, a 400-wide item gives 1 + 40 / 400 = 1.1.
        return 1 + (double) DimenUtils.scale(40) / width;
    }

    public static double getScale(int width) {
        return getFocusScale(width);
    }

    public static double scaleForWidth(int width) {
        return getFocusScale(width);
    }

    /** Vertical offset of a dialog of the given design height, to center it on the screen. */
    public static int getScreenOffset(Context context, int designHeight) {
        // The context is not used. The offset is half of the screen height, as set in
        // BaseApplication.onCreate, left over by the scaled height: a 1080 screen and a scaled
        // height of 600 give 240. A dialog taller than the screen gives a negative offset.
        return (BaseApplication.screenHeight - DimenUtils.scale(designHeight)) / 2;
    }

    // ---- screen captures ----

    private static Bitmap draw(View view) {
        // A view that is not yet laid out has zero size, and Bitmap.createBitmap rejects zero
        // sizes, so null is returned instead.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // ARGB_8888 takes 4 bytes per pixel, so a 1920x1080 window costs about 8 MB per capture.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The window of the activity in front (or of the given activity) as a bitmap. */
    public static Bitmap captureScreen(Context context) {
        // A context that is not an Activity, including null, falls back to the activity that
        // AppManager reports as current; with no such activity the result is null.
        Activity activity = context instanceof Activity ? (Activity) context : BaseApplication.getServiceManager().getCurrentActivity();
        return activity == null ? null : draw(activity.getWindow().getDecorView());
    }

    public static Bitmap getBackgroundBitmap(Activity activity) {
        return captureScreen(activity);
    }

    /** The part of the activity's window at x, y of the given size. */
    public static Bitmap captureBitmap(Activity activity, int x, int y, int width, int height) {
        // A null activity works here too, because captureScreen then uses the current activity.
        Bitmap screen = captureScreen(activity);
        if (screen == null) {
            return null;
        }
        // The rectangle is clamped into the capture so that createBitmap never gets a region
        // outside it, and it stays at least one pixel wide and high. On a 1920x1080 capture, x =
        // 1900 with width 100 becomes width 20.
        x = Math.max(0, Math.min(x, screen.getWidth() - 1));
        y = Math.max(0, Math.min(y, screen.getHeight() - 1));
        width = Math.max(1, Math.min(width, screen.getWidth() - x));
        height = Math.max(1, Math.min(height, screen.getHeight() - y));
        return Bitmap.createBitmap(screen, x, y, width, height);
    }

    /** The part of the window behind a dialog (its activity's) at x, y of the given size. */
    public static Bitmap captureBitmap(android.app.Dialog dialog, int x, int y, int width, int height) {
        // The owner activity set on the dialog comes first. Without one, the dialog's context is
        // used when it is an Activity, and otherwise the current activity from AppManager.
        Activity owner = dialog == null ? null : dialog.getOwnerActivity();
        if (owner == null && dialog != null && dialog.getContext() instanceof Activity) {
            owner = (Activity) dialog.getContext();
        }
        return captureBitmap(owner != null ? owner : BaseApplication.getServiceManager().getCurrentActivity(), x, y, width, height);
    }

    public static Bitmap captureBackground(Activity activity, int x, int y, int width, int height) {
        return captureBitmap(activity, x, y, width, height);
    }

    // ---- page parameters of an Intent (see BaseActivity.startActionWithParams) ----

    public static boolean isFromHome(Intent intent) {
        // Only the string "true", in any letter case, counts; a missing extra gives false. The
        // Intent must not be null.
        return "true".equalsIgnoreCase(intent.getStringExtra("home_launch"));
    }

    public static String getMsgSubType(Intent intent) {
        // Each getter returns null when its extra is missing. getObjectId and getChannelId read
        // the same key, so they always agree.
        return intent.getStringExtra("epgId");
    }

    public static String getObjectId(Intent intent) {
        return intent.getStringExtra("contentId");
    }

    public static String getObjectType(Intent intent) {
        return intent.getStringExtra("actionUrl");
    }

    public static String getChannelId(Intent intent) {
        return intent.getStringExtra("contentId");
    }

    public static String getSourceId(Intent intent) {
        // The three actionParam_p extras are read in order: p1 as the source id, p2 as the name
        // and p3 as the type.
        return intent.getStringExtra("actionParam_p1");
    }

    public static String getSourceName(Intent intent) {
        return intent.getStringExtra("actionParam_p2");
    }

    public static String getSourceType(Intent intent) {
        return intent.getStringExtra("actionParam_p3");
    }

    public static String getExtraParam(Intent intent) {
        return intent.getStringExtra("sid");
    }

    // ---- user ----

    public static boolean isLoggedIn() {
        return BaseApplication.userLoggedIn;
    }

    public static boolean hasUserInfo() {
        // saveUser always sets userId from the uid, so after any saveUser this is true even for
        // uid 0, because userId is then "0".
        return !TextUtils.isEmpty(BaseApplication.userId) || BaseApplication.uid != 0;
    }

    public static boolean isVip() {
        // Either flag counts; saveUser and clearUser always set both together.
        return BaseApplication.isVip || BaseApplication.isVipUser;
    }

    /** Logs a failed request with its error code. */
    public static void reportError(String request, String code, String message) {
        // The line has the form "error <code> : <message> , request = <request>" and is logged
        // under the ImageUrlUtil tag.
        LogUtils2.logError(TAG, "error " + code + " : " + message + " , request = " + request);
    }

    // ---- APK install ----

    public static void installApk(Context context, String path) {
        // The success result is dropped. installExternal and installInternal do exactly the same.
        tryInstallApk(context, path);
    }

    /** Opens the system installer for the APK file; false when the file is missing. */
    public static boolean tryInstallApk(Context context, String path) {
        // A null path throws NullPointerException from the File constructor before the try is
        // reached, so the exception goes to the caller.
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            // NEW_TASK lets a context that is not an Activity, such as the application, start the
            // installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // True only means the installer was opened, not that the package was installed.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void installExternal(Context context, String path) {
        tryInstallApk(context, path);
    }

    public static void installInternal(Context context, String path) {
        tryInstallApk(context, path);
    }
}
