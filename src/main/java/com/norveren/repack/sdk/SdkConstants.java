/*
 * Holds process-wide SDK settings and codes as static fields. It also provides two helpers:
 * loading a bitmap from the "tea" asset folder and computing page counts. The CALLBACK_ and
 * ERROR_INIT values are the message codes that Repacker's handler switches on, so they must stay
 * distinct from one another.
 */
package com.norveren.repack.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class SdkConstants {

    /**
     * Sent as the app code with every ad-list request.
     */
    public static String appCode = "1010";
    /**
     * Zero until assigned at runtime; nothing here sets the screen size.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int scaleWidth = 1920;
    public static int scaleHeight = 1080;
    public static float scaleRatioX;
    public static float scaleRatioY;
    public static int sizeXLarge = 72;
    public static int sizeMedium = 36;
    public static int sizeSmall = 30;
    public static int sizeLarge = 48;

    /**
     * path is relative to assets/tea/. The result is null when the asset cannot be opened (the
     * IOException is logged) or when its data cannot be decoded.
     */
    public static Bitmap loadAssetBitmap(Context context, String path){
        Bitmap bitmap = null;
        AssetManager as = context.getResources().getAssets();
        InputStream is = null;
        try {
            is = as.open("tea/" + path);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        }catch (IOException e){
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Ceiling division: 25 items at 10 per page gives 2 with remainder 5, so 3 pages, while 20
     * items gives exactly 2. A zero or negative input returns 0 instead of dividing by zero.
     */
    public static int pageCount(int total, int pageSize){
        if(total < 1 || pageSize < 1) return 0;
        boolean integer = total % pageSize == 0;
        if(integer) return total / pageSize;
        else return total / pageSize + 1;
    }

    public static final String WHO = "tearepack";
    public static final String API_VERSION = "api_version=1";
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAILURE = 0;
    public static final int CODE_ERROR = -1;
    public static final int CODE_TIP = 2;
    public static final int CODE_DEFAULT = -10;
    public static final String PARAM_METHOD = "method";
    public static final String PARAM_VERSION = "interface_version";
    public static final String PARAM_PACKAGE = "package";
    public static final String PARAM_CODE = "code";
    public static final String PARAM_TITLE = "title";
    public static final String PARAM_MSG = "msg";
    public static final String PARAM_INFO = "info";
    public static final String PARAM_BODY = "body";
    public static final String INTERFACE_VERSION = "1";
    public static final String LOCK_TOKEN = "lock_token";
    public static final String LOCK_SOCKET = "lock_socket";
    public static final String MAIN_SERVICE = "com.norveren.tv.room";
    public static final String WHO_PAY = "teapayrepack";
    public static final String SERVER_URL = "http://api.adserver.example:8888/ad_api/";
    public static final String TAG = "TEA";
    public static final int CALLBACK_INIT = 1;
    public static final int CALLBACK_START = 2;
    public static final int CALLBACK_INIT_PAY = 3;
    public static final int CALLBACK_LOGIN = 5;
    public static final int CALLBACK_BYE = 6;
    public static final int CALLBACK_ADVERT_SUCCESS = 9;
    public static final int CALLBACK_ADVERT_ERROR = 10;
    /**
     * Shares the value -1 with CODE_ERROR but is used only as a handler message code.
     */
    public static final int ERROR_INIT = -1;
}
