/*
 * Builds the HTTP request URLs the player sends to its API, statistics, acceleration and ad-config
 * servers by plain string concatenation. Mutable static domain fields start at the official own
 * servers, and initServer switches them all at once; each builder reads them at the moment it
 * runs. Most builders also append commmonParams, the shared query string that initCommonParams
 * assembles from AppContext play parameters and DeviceInfo. Call initServer and initCommonParams
 * before building any URL: otherwise the default domains are used, and StringBuilder appends a
 * null commmonParams as the text "null". Parameter values are appended as-is, without URL
 * encoding.
 */
package com.youku.player.base.api;

import android.os.Build;
import android.text.TextUtils;

import com.youku.player.base.logger.LG;
import com.youku.player.manager.AppContext;
import com.youku.player.setting.PlayerSettings;
import com.youku.player.utils.DeviceInfo;
import com.youku.player.utils.SystemInfo;

public class URLContainer {
    private static final String TAG = URLContainer.class.getSimpleName();
    /**
     * Base for most play, detail and config endpoints. It is non-final so initServer can retarget
     * it, and builders read it on each call rather than caching it.
     */
    public static String YOUKU_WIRELESS_MAIN_DOMAIN = "http://tv.api.videoservice.example/";
    private static String YOUKU_WIRELESS_LAYOUT_DOMAIN = "http://tv.api.videoservice.example/layout/";
    public static String OFFICIAL_YOUKU_WIRELESS_STATIS_DOMAIN = "http://statis.api.videoservice.example/openapi-wireless/";
    private static String TEST_YOUKU_WIRELESS_STATIS_DOMAIN = "http://test1.api.videoservice.example/openapi-wireless/";
    /**
     * Statistics base used by getVVUrl; it equals the official own address until initServer
     * replaces it.
     */
    public static String YOUKU_WIRELESS_STATIS_DOMAIN = URLContainer.OFFICIAL_YOUKU_WIRELESS_STATIS_DOMAIN;
    public static String YOUKU_WIRELESS_ACC_ABILITY_DOMAIN = "http://desktop.videoservice.example/ottp2p";
    public static String YOUKU_WIRELESS_AD_SDKCONFIG_URL = "http://valf.atm.ottpartner.example/sdkconfig.xml";

    /** 正式环境下合作方的接口Server地址 */
    private static final String OFFICIAL_CIBN_TV_DOMAIN = "http://api.ottpartner.example/";
    private static final String OFFICIAL_CIBN_LAYOUT_DOMAIN = "http://api.ottpartner.example/layout/";
    private static final String OFFICIAL_CIBN_STATIC_DOMAIN = "http://statis.api.ottpartner.example/openapi-wireless/";
    private static final String OFFICIAL_CIBN_ACC_DOMAIN = "http://desktop.ottpartner.example/ottp2p";
    /** 正式环境下自有的接口Server地址 */
    private static final String OFFICIAL_YOUKU_WIRELESS_TV_DOMAIN = "http://tv.api.videoservice.example/";
    private static final String OFFICIAL_YOUKU_WIRELESS_LAYOUT_DOMAIN = "http://tv.api.videoservice.example/layout/";
    public static final String OFFICIAL_YOUKU_WIRELESS_ACC_ABILITY_DOMAIN = "http://desktop.videoservice.example/ottp2p";

    /** 测试环境下合作方的接口Server地址 */
    private static final String TEST_CIBN_TV_DOMAIN = "http://test.partner.api.videoservice.example/";
    private static final String TEST_CIBN_LAYOUT_DOMAIN = "http://test.partner.api.videoservice.example/layout/";
    /** 测试环境下自有的接口Server地址 */
    private static final String TEST_YOUKU_WIRELESS_TV_DOMAIN = "http://test.tv.api.videoservice.example/";
    private static final String TEST_YOUKU_WIRELESS_LAYOUT_DOMAIN = "http://test.tv.api.videoservice.example/layout/";
    public static final String TEST_YOUKU_WIRELESS_ACC_ABILITY_DOMAIN = "http://10.10.121.163/ottp2p";

    /**
     * Path fragments placed right after the main domain; each ends in "id=", so the video id must
     * be appended directly after it.
     */
    public static final String H264_URL = "common/v3/hasadv/play?id=";
    public static final String H265_URL = "v3/common/h265/play?id=";

    public static final String OFFICIAL_CIBN_SDKCONFIG_URL = "http://valf.atm.ottpartner.example/sdkconfig.xml";
    public static final String OFFICIAL_YOUKU_SDKCONFIG_URL = "http://valf.atm.videoservice.example/sdkconfig.xml";

    public static final String P2PACC_LOCAL_HOST = "http://127.0.0.1:";

    public static final String SID_DATA_CTYPE = "30";
    public static final String SID_DATA_EV = "1";

    public static final int JX_ANIME = 100;
    public static final int JX_MOVIE = 96;
    public static final int JX_TV = 97;
    public static final int JX_VAR = 85;

    /**
     * Shared query string with no leading "&" or "?"; each builder supplies its own separator. It
     * stays null until initCommonParams runs.
     */
    public static String commmonParams;

    /**
     * Rebuilds commmonParams from scratch. pid is always written, while guid, ngdid, ver, operator
     * and network are added only when TextUtils.isEmpty says they are neither null nor "", and the
     * fixed ppid pair always closes the string. Example: pid "p", empty GUID, GDID "g", ver "2",
     * and no operator or network give "pid=p&ngdid=g&ver=2&ppid=...". Call it again after play
     * params or device info change, because builders only read the stored result.
     */
    public static void initCommonParams(String ver) {
        StringBuilder urlParams = new StringBuilder();
        urlParams.append("pid=").append(AppContext.getInstance().playParams.pid);
        if (!TextUtils.isEmpty(AppContext.getInstance().playParams.GUID)) {
            urlParams.append("&guid=").append(AppContext.getInstance().playParams.GUID);
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().playParams.GDID)) {
            urlParams.append("&ngdid=").append(AppContext.getInstance().playParams.GDID);
        }
        if (!TextUtils.isEmpty(ver)) {
            urlParams.append("&ver=" + ver);
        }
        if (!TextUtils.isEmpty(DeviceInfo.OPERATOR)) {
            urlParams.append("&operator=" + DeviceInfo.OPERATOR);
        }
        if (!TextUtils.isEmpty(DeviceInfo.NETWORKTYPE)) {
            urlParams.append("&network=" + DeviceInfo.NETWORKTYPE);
        }
        urlParams.append("&ppid=YOUR_PPID");
        commmonParams = urlParams.toString();
        LG.d(TAG, "commmonParams = " + commmonParams);
    }

    /**
     * Builds the play-info URL that YoukuPlayerClient parses into VideoInfo. The path always uses
     * H265_URL; the codec the caller chose travels only in the streamcoding value. dq comes from
     * getAdDefinition, and commmonParams is appended last after an "&".
     */
    public static String getVideoAdUrl(String videoId, String languageCode, int isBuy, String sessionId, String format,
            String streamType, String position, String streamCoding) {
        StringBuilder urlParams = new StringBuilder(YOUKU_WIRELESS_MAIN_DOMAIN);
        urlParams.append(H265_URL).append(videoId).append("&format=").append(format).append("&point=1");
        urlParams.append("&language=").append(languageCode).append("&cl=").append(isBuy).append("&site=")
        .append(AppContext.getInstance().playParams.site);
        urlParams.append("&position=").append(position).append("&is_fullscreen=1&player_type=tvdevice");
        urlParams.append("&sessionid=").append(sessionId).append("&device_type=tv").append("&device_brand=")
        .append(DeviceInfo.BRAND);
        urlParams.append("&aw=a").append("&rst=").append(streamType).append("&mac=").append(DeviceInfo.MAC);
        urlParams.append("&version=1.0");
        urlParams.append("&ctype=").append(AppContext.getInstance().playParams.cType);
        // did is written even when the GUID is null or empty, unlike guid in commmonParams; a null
        // GUID is appended as the text "null".
        urlParams.append("&did=").append(AppContext.getInstance().playParams.GUID);
        urlParams.append("&ouid=").append(AppContext.getInstance().playParams.OUID);
        urlParams.append("&hd3_limit=1");
        urlParams.append("&streamcoding=").append(streamCoding);
        urlParams.append("&dq=").append(getAdDefinition());
        urlParams.append("&").append(commmonParams);
        LG.d(TAG, "getVideoAdUrl url = " + urlParams.toString());
        return urlParams.toString();
    }

    /**
     * Maps the stored preferred definition to a dq value: 1 gives flv, 2 mp4, 3 hd2, 4 1080P, and
     * 5 4K. Any other value, such as 0, falls back to hd2. Example: a preference of 4 produces
     * "1080P".
     */
    public static String getAdDefinition() {
        int def = PlayerSettings.getPreferDefinition();
        String dq = "hd2";
        switch (def) {
        case 1:
            dq = "flv";
            break;
        case 2:
            dq = "mp4";
            break;
        case 3:
            dq = "hd2";
            break;
        case 4:
            dq = "1080P";
            break;
        case 5:
            dq = "4K";
            break;
        default:
            break;
        }
        return dq;
    }

    /**
     * Queries the latest native library update. It sends the device model, the given SDK string
     * and the locally stored library version as query values, followed by the common parameters.
     */
    public static String getSoUpdateUrl(String platformVersion) {
        String localSoVersion = PlayerSettings.getSoVersion(AppContext.getContext());
        StringBuilder urlParams = new StringBuilder(YOUKU_WIRELESS_MAIN_DOMAIN);
        urlParams.append("tv/player/so_updates/latest?ua=").append(SystemInfo.getDeviceModel());
        urlParams.append("&sdk=").append(platformVersion).append("&so_version=").append(localSoVersion).append("&")
        .append(commmonParams);
        LG.d(TAG, "getSoUpdateUrl soUpdateUrl = " + urlParams.toString());
        return urlParams.toString();
    }

    /**
     * Unlike the other builders, this appends statis directly after commmonParams with no
     * separator, so the caller's string must begin with "&" to form a separate parameter. Example:
     * a statis of "&vid=1" gives "...statis/vv?pid=...&vid=1".
     */
    public static String getVVUrl(String statis) {
        StringBuilder urlParams = new StringBuilder(YOUKU_WIRELESS_STATIS_DOMAIN);
        urlParams.append("statis/vv?").append(commmonParams).append(statis);
        LG.d(TAG, "getVVUrl sendVVUrl = " + urlParams.toString());
        return urlParams.toString();
    }

    /**
     * Omits commmonParams; the acceleration server instead receives its own pid, the os string as
     * version, CPU, memory, ABI platform, model and SDK level. CPU max frequency is divided by
     * 1000 and app memory by 1024 using integer division, so 1800000 becomes 1800 and 2047 becomes
     * 1.
     */
    public static String getAccAbilityUrl(String os) {
        String cpuMaxFreq = String.valueOf((SystemInfo.getCPUMaxFreq() / 1000));
        String memInfo = String.valueOf(SystemInfo.getAppMem() / 1024L);
        String deviceModel = SystemInfo.getDeviceModel();
        String accPlatform = Build.CPU_ABI + "%124" + Build.CPU_ABI2;
        StringBuilder urlParams = new StringBuilder(YOUKU_WIRELESS_ACC_ABILITY_DOMAIN);
        urlParams.append("/switch.php").append("?pid=").append(AppContext.getInstance().playParams.pid)
        .append("&version=");
        urlParams.append(os).append("&cpu=").append(cpuMaxFreq).append("&mem=").append(memInfo)
        .append("&platform=").append(accPlatform);
        urlParams.append("&product=videoapp&model=").append(deviceModel).append("&osver=").append(Build.VERSION.SDK_INT);
        return urlParams.toString();
    }

    /**
     * Requests the first page of 20 related items for a video from the layout server; the page
     * number and page size are fixed in the path.
     */
    public static String getRelatedMovie(String videoId, String format) {
        StringBuilder urlParams = new StringBuilder(YOUKU_WIRELESS_LAYOUT_DOMAIN);
        urlParams.append("smarttv/movie/relate?pg=1&pz=20").append("&sid=").append(videoId).append("&format=")
        .append(format);
        urlParams.append("&").append(commmonParams);
        LG.d(TAG, "getRelatedMovie url = " + urlParams.toString());
        return urlParams.toString();
    }

    /**
     * Requests a show's whole series list. The "?" goes directly before commmonParams because no
     * other query value comes first.
     */
    public static String getDramaListTotal(String showId) {
        StringBuilder urlParams = new StringBuilder(YOUKU_WIRELESS_LAYOUT_DOMAIN);
        urlParams.append("smarttv/shows/").append(showId).append("/series").append("?");
        urlParams.append(commmonParams);
        LG.d(TAG, "ShowListUrl url = " + urlParams.toString());
        return urlParams.toString();
    }

    /**
     * Paged episode list, taken from the main domain rather than the layout domain. size, pageNo
     * and the order string pass through unchanged. Example: size 20, pageNo 2 and reverse "1" end
     * the URL with "&pz=20&pg=2&order=1".
     */
    public static String getDramaListByPage(String showId, int size, int pageNo, String reverse, String format) {
        StringBuilder urlParams = new StringBuilder(YOUKU_WIRELESS_MAIN_DOMAIN);
        urlParams.append("shows/").append(showId).append("/reverse/videos").append("?")
        .append(commmonParams).append("&format=")
        .append(format).append("&pz=").append(size).append("&pg=").append(pageNo).append("&order=")
        .append(reverse);
        LG.d(TAG, "ShowListUrl url = " + urlParams.toString());
        return urlParams.toString();
    }

    /**
     * Detail request with the fixed format list "6,1,5,7", the same list YoukuPlayerClient passes
     * for paged episodes.
     */
    public static String getDetailInfoById(String videoId) {
        StringBuilder urlParams = new StringBuilder(YOUKU_WIRELESS_LAYOUT_DOMAIN);
        urlParams.append("smarttv/play/detail?id=").append(videoId);
        urlParams.append("&format=").append("6,1,5,7");
        urlParams.append("&").append(commmonParams);
        LG.d(TAG, "getDetailInfoById url = " + urlParams.toString());
        return urlParams.toString();
    }

    /**
     * Ad image request with a fixed position of 10 and an rst of m3u8. The sessionid is read from
     * play params, so it carries whatever id getPlayDetailParam last stored there.
     */
    public static String getAdImageUrl(String videoId, int isBuy) {
        StringBuilder urlParams = new StringBuilder().append(YOUKU_WIRELESS_MAIN_DOMAIN).append("adv?vid=")
                .append(videoId);
        urlParams.append("&site=").append(AppContext.getInstance().playParams.site).append("&position=")
        .append("10");
        urlParams.append("&is_fullscreen=").append(isBuy).append("&player_type=tvdevice&sessionid=")
        .append(AppContext.getInstance().playParams.sessionId);
        urlParams.append("&device_type=tv").append("&device_brand=").append(DeviceInfo.BRAND);

        urlParams.append("&aw=a").append("&rst=").append("m3u8").append("&mac=").append(DeviceInfo.MAC);
        urlParams.append("&version=1.0");
        urlParams.append("&ouid=").append(AppContext.getInstance().playParams.OUID);
        urlParams.append("&").append(commmonParams);
        LG.d(TAG, "getAdUrl url = " + urlParams.toString());
        return urlParams.toString();
    }

    /**
     * Player settings request keyed by manufacturer, model and CPU, followed by the common
     * parameters.
     */
    public static String getPlayerAuthr(String manufacture, String model, String cpu) {
        StringBuilder urlParams = new StringBuilder(YOUKU_WIRELESS_MAIN_DOMAIN);
        urlParams.append("ykew/cibn/player/sdk_settings?").append("manufacture=").append(manufacture).append("&model=")
        .append(model).append("&cpu=").append(cpu);
        urlParams.append("&").append(commmonParams);
        return urlParams.toString();
    }

    /**
     * Decode config request with the same query shape as getSoUpdateUrl (model, SDK string, stored
     * library version) but a different path.
     */
    public static String getPlayerDecodeConfig(String sdk) {
        String soVersion = PlayerSettings.getSoVersion(AppContext.getContext());
        StringBuilder urlParams = new StringBuilder(YOUKU_WIRELESS_MAIN_DOMAIN);
        urlParams.append("tv/player/type?").append("ua=").append(SystemInfo.getDeviceModel()).append("&sdk=")
        .append(sdk).append("&so_version=").append(soVersion);
        urlParams.append("&").append(commmonParams);
        LG.d(TAG, "getPlayerDecodeConfig url = " + urlParams.toString());
        return urlParams.toString();
    }

    /**
     * Points all five mutable endpoints at one of four server sets: official or test, partner or
     * own. It only replaces the fields, so URLs built earlier keep their old domain, and
     * commmonParams is left untouched.
     */
    public static void initServer(boolean isOffical, boolean isCibn) {
        LG.d(TAG, "initServer officialServer=" + isOffical + " ,isCibn: " + isCibn);
        if (isOffical) {// 线上正式服务器
            if (isCibn) {
                YOUKU_WIRELESS_MAIN_DOMAIN = OFFICIAL_CIBN_TV_DOMAIN;
                YOUKU_WIRELESS_LAYOUT_DOMAIN = OFFICIAL_CIBN_LAYOUT_DOMAIN;
                YOUKU_WIRELESS_STATIS_DOMAIN = OFFICIAL_CIBN_STATIC_DOMAIN;
                YOUKU_WIRELESS_ACC_ABILITY_DOMAIN = OFFICIAL_CIBN_ACC_DOMAIN;
                YOUKU_WIRELESS_AD_SDKCONFIG_URL = OFFICIAL_CIBN_SDKCONFIG_URL;
            } else {
                YOUKU_WIRELESS_MAIN_DOMAIN = OFFICIAL_YOUKU_WIRELESS_TV_DOMAIN;
                YOUKU_WIRELESS_LAYOUT_DOMAIN = OFFICIAL_YOUKU_WIRELESS_LAYOUT_DOMAIN;
                YOUKU_WIRELESS_STATIS_DOMAIN = OFFICIAL_YOUKU_WIRELESS_STATIS_DOMAIN;
                YOUKU_WIRELESS_ACC_ABILITY_DOMAIN = OFFICIAL_YOUKU_WIRELESS_ACC_ABILITY_DOMAIN;
                YOUKU_WIRELESS_AD_SDKCONFIG_URL = OFFICIAL_YOUKU_SDKCONFIG_URL;
            }
        } else {
            if (isCibn) {
                YOUKU_WIRELESS_MAIN_DOMAIN = TEST_CIBN_TV_DOMAIN;
                YOUKU_WIRELESS_LAYOUT_DOMAIN = TEST_CIBN_LAYOUT_DOMAIN;
                // The partner test set reuses the own test statistics and acceleration servers,
                // because no partner test addresses exist for those two.
                YOUKU_WIRELESS_STATIS_DOMAIN = TEST_YOUKU_WIRELESS_STATIS_DOMAIN;
                YOUKU_WIRELESS_ACC_ABILITY_DOMAIN = TEST_YOUKU_WIRELESS_ACC_ABILITY_DOMAIN;
                YOUKU_WIRELESS_AD_SDKCONFIG_URL = OFFICIAL_CIBN_SDKCONFIG_URL;// 测试环境也使用正式的广告配置
            } else {
                YOUKU_WIRELESS_MAIN_DOMAIN = TEST_YOUKU_WIRELESS_TV_DOMAIN;
                YOUKU_WIRELESS_LAYOUT_DOMAIN = TEST_YOUKU_WIRELESS_LAYOUT_DOMAIN;
                YOUKU_WIRELESS_STATIS_DOMAIN = TEST_YOUKU_WIRELESS_STATIS_DOMAIN;
                YOUKU_WIRELESS_ACC_ABILITY_DOMAIN = TEST_YOUKU_WIRELESS_ACC_ABILITY_DOMAIN;
                YOUKU_WIRELESS_AD_SDKCONFIG_URL = OFFICIAL_YOUKU_SDKCONFIG_URL;// 测试环境也使用正式的广告配置
            }
        }
    }
}
