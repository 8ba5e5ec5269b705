/*
 * Shared constants for the SDK: result and callback codes, user-facing message strings, request
 * parameter keys, server endpoints, lock names and layout base sizes. A few fields are non-final
 * statics that can be assigned at runtime. `SCREEN_WIDTH`, `SCREEN_HEIGHT`, `rateWidth` and
 * `rateHeight` stay zero until something assigns them. Two helpers are included: one loads a
 * bitmap from the app's assets, and one computes how many rows a grid needs.
 */
package com.norveren.repack.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class Constants {

    //for error
    public final static String CODE_ERROR_STR = "服务器连接超时";
    public final static String CODE_FAILURE_STR = "支付超时";
    public final static String CODE_FAILURE_STR_MORE = "如您已支付成功，请等待反馈。\n或者拨打客服电话400 000 0000。";
    public final static String CODE_SUCCESS_STR = "支付成功";
    /**
     * Notification codes take the values 31 to 33, apart from the payment and callback codes
     * below.
     */
    public final static int CODE_NOTIFY_MSG = 31;
    public final static int CODE_NOTIFY_CONNECTED = 32;
    public final static int CODE_NOTIFY_NOCONNECT = 33;
    /**
     * Values repeat across groups: `CODE_SUCCESS` and `CALLBACK_INIT` are both 1, and `CODE_ERROR`
     * and `ERROR_INIT` are both -1, so a handler must know which group a code comes from.
     */
    public final static int CODE_FAILURE = 0;
    public final static int CODE_SUCCESS = 1;
    public final static int CODE_ERROR = -1;
    public final static int CODE_DEFAULT = -10;
    public final static int CODE_TIP = 2;
    public static final int CALLBACK_INIT =1;
    public static final int CALLBACK_START =2;
    public static final int CALLBACK_INIT_PAY =3;
    public static final int CALLBACK_LOGIN = 5;
    public static final int CALLBACK_BYE = 6;
    public static final int CALLBACK_ADVERT =9;
    public static final int CODE_PAY_START =10;
    public static final int CODE_PAY_DIRECT =11;
    public static final int CODE_PAY_LOGIN =12;
    public static final int CODE_PAY_LOGINED =13;
    public static final int CODE_UNIFY_LOGIN =15;
    public static final int CODE_UNIFY_LOGINED =16;
    public static final int CODE_UNIFY_TIP =17;
    public static final int CODE_KEYCODE_DPAD_DOWN =60;
    public static final int ERROR_INIT = -1;
    //for refresh
    public final static String REFRESH_DEFAULT_USER = "consumer@user.example";
    /**
     * Total divided by interval gives 60000 / 1000 = 60 steps; the unit is not fixed here.
     */
    public final static int REFRESH_TOTAL = 60000;
    public final static int REFRESH_INTERVAL = 1000;
    public final static int REFRESH_SUCCESS = 0;
    public final static int REFRESH_START = 30;
    public final static String TAG = "TEA";
    public final static String MAIN_SERVICE = "com.norveren.tv.room";
    public final static String WHO = "tearepack";
    public final static String WHO_PAY = "teapayrepack";
    public final static String PARAM_MSG = "msg";
    public final static String PARAM_CODE = "code";
    public final static String PARAM_INFO = "info";
    public final static String PARAM_TITLE = "title";
    public final static String PARAM_VERSION = "interface_version";
    public final static String PARAM_METHOD = "method";
    public final static String PARAM_BODY = "body";
    public final static String PARAM_PACKAGE = "package";
    public final static String INTERFACE_VERSION = "1";
    public final static String API_VERSION = "api_version=1";
    /**
     * Not final, unlike `INTERFACE_VERSION`, so this value can be replaced at runtime.
     */
    public static String INTERFACE_VERSION_PAY = "1010";
    public final static String SERVER_PAY = "http://dev.ott.payserver.example:8888/ad_api/";
    public final static String SERVER_LOG = "http://log.test.tvgame.example/tea-log/tea/";
    public final static String SERVER_NOTIFY = "tcp://portal.tvgame.example:1883";

    public final static String LOCK_TOKEN = "lock_token";
    public final static String LOCK_SOCKET = "lock_socket";

    /**
     * Base layout size is 1920 by 1080; these and the text sizes are mutable statics, not
     * constants.
     */
    public static int BASE_WIDTH = 1920;
    public static int BASE_HEIGHT = 1080;
    public static int TEXT_SIZE_72 = 72;
    public static int TEXT_SIZE_36 = 36;
    public static int TEXT_SIZE_30 = 30;
    public static int TEXT_SIZE_48 = 48;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static float rateWidth;
    public static float rateHeight;
    /**
     * 从Asset中读取图片
     */
    public static Bitmap getImageFromAssetsFile(Context context,String fileName)
    {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try
        {
            // Asset names are resolved under the "tea/" folder. A failed open returns null, and
            // `BitmapFactory.decodeStream` also yields null for data it cannot decode.
            InputStream is = am.open("tea/"+fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;
    }
    /**
     * 根据列数和View数量算出行数
     */
    public static int getRows(int viewCount, int columnCount){
        int rowCount = 0 ;
        // Zero or negative arguments give 0 rows; otherwise any remainder adds a row, e.g. 7 views
        // in 3 columns gives 7 % 3 = 1, so 7 / 3 + 1 = 3, while 6 views give exactly 2.
        if( viewCount >= 1 && columnCount >= 1){
            boolean canDivide = viewCount % columnCount == 0 ;
            rowCount = canDivide ?viewCount / columnCount :viewCount / columnCount + 1;
        }
        return rowCount;
    }




}
