/*
 * Holds the shared set of parameters attached to every player statistics event. A single lazily
 * created instance collects device and app data once in its constructor. Playback code writes
 * per-play values straight into the public fields and clears them with reset between plays.
 * fillMap flattens both groups into the string map of one event, adding live values such as the
 * uuid, network type, time stamp and the ad counters of PlayerUtTracker. setErrorCode converts
 * service error codes into the play code that fillMap reports.
 */
package com.yunos.tv.player.ut;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.youku.aliplayer.AliPlayerFactory;
import com.yunos.tv.common.network.NetworkManager;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.ad.YkAdUtils;
import com.yunos.tv.player.config.OttSystemConfig;
import com.yunos.tv.player.error.ErrorCodes;
import com.yunos.tv.player.tools.SystemProUtils;

import java.util.Map;

public class PlayerUtParams {
    public String channel;
    public String appKey;
    public String pid;
    public String appId;
    public String appVer;
    public String appName;
    public String apkName;
    public String os;
    public String osVer;
    public String playerVersion;
    public String appVersion;
    public String dnaVersion;
    public String uuid;
    public int dvh;
    public int dvw;
    public String guid;
    public String platform;
    public String logVersion;
    public int license;
    public String ytId;
    public String videoIdText;
    public String albumId;
    public String showId;
    public String sessionId;
    public int pf;
    public int pst;
    public int pt;
    public boolean live;
    public boolean trial;
    public long freeTime;
    public boolean feeView;
    public String deviceChip;
    public int playDecoding;
    public boolean p2p;
    public long videoAllTime;
    public String psid;
    public String cdnIp;
    public long downloadSpeed;
    public long tsCount;
    public long tsLength;
    public boolean member;
    public int videoFormat;
    public String playMode;
    public String extraTag;
    public String wifiInfo;
    public boolean fullscreen;
    public int tsProxy;
    public String p2pVersion;
    public boolean adPlay;
    public int playCodes;
    public String userId;
    public String playUrl;
    public int vt;
    public String bitrate;
    /**
     * 清晰度
     */
    public int definition;
    public int login;
    public static PlayerUtParams instance;

    /**
     * The first call builds the instance from OTTPlayer's app context, so that context must be
     * available by then. Later calls return the same object, with no locking.
     */
    public static PlayerUtParams getInstance() {
        if (instance == null) {
            instance = new PlayerUtParams(OTTPlayer.getAppContext());
        }
        return instance;
    }

    private PlayerUtParams(Context context) {
        //码率
        this.bitrate = "HD_h264";
        // These start-up values match the ones reset assigns. An event filled before the first
        // reset therefore still carries the default bitrate, video format, proxy flag and play
        // code 200.
        this.platform = "64";
        this.videoFormat = 2;
        fullscreen = false;
        this.tsProxy = -1;
        playCodes = 200;

        pt = 0;
        vt = 0;

        // channel and pid both start from OTTPlayer.getPid, so the two keys report the same value
        // unless one field is reassigned.
        this.channel = OTTPlayer.getPid();
        this.appKey = OTTPlayer.getUTAppKey();
        this.pid = OTTPlayer.getPid();
        this.appId = OTTPlayer.getAppId();
        this.appVer = String.valueOf(OTTPlayer.getCurAppInfo().versionCode);
        this.appName = OTTPlayer.getCurAppInfo().appName;
        this.apkName = OTTPlayer.getCurAppInfo().packageName;
        this.os = "android";
        this.osVer = Build.VERSION.RELEASE;
        // playerVersion is the version name of the separate player service package, and it stays
        // null when that package is missing.
        this.playerVersion = getAppVersion(context);
        this.dnaVersion = AliPlayerFactory.getVersion();
        this.uuid = OttSystemConfig.getUUID();
        // Screen height and width are captured once here, so later resolution changes do not reach
        // dvh and dvw.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.dvh = dm.heightPixels;
        this.dvw = dm.widthPixels;
        this.guid = YkAdUtils.getYkGuid(context);
        this.logVersion = "" + OTTPlayer.getCurAppInfo().logVersion;
        this.license = OTTPlayer.getLicense();
        p2pVersion = "";
        // The chip name is read from the ro.hardware system property.
        deviceChip = SystemProUtils.getSystemProperties("ro.hardware");
    }

    /**
     * Clears only the per-play fields. The constructor's device and app fields, pf, fullscreen,
     * wifiInfo and p2pVersion keep their values across plays.
     */
    public void reset() {
        this.userId = "";
        this.ytId = "";
        this.videoIdText = "";
        this.albumId = "";
        this.showId = "";
        this.sessionId = "";
        this.pt = 0;
        this.live = false;
        this.pst = 0;
        this.trial = false;
        this.freeTime = 0;
        this.feeView = false;
        // playDecoding resets to 2, while a fresh instance holds 0 until the first reset.
        this.playDecoding = 2;
        this.p2p = false;
        this.videoAllTime = 0;
        this.member = false;
        this.extraTag = "";
        this.playMode = "fix";
        this.downloadSpeed = 0;
        this.cdnIp = "";
        this.bitrate = "HD_h264";
        adPlay = false;
        this.videoFormat = 2;
        this.tsCount = 0;
        this.tsLength = 0;
        this.playCodes = 200;
        this.playUrl = null;
        this.vt = 0;
        this.tsProxy = -1;
        this.definition = 0;
        psid = "";
        this.login = 0;
    }

    // Version name of the player service package, or null if it is not installed
    private String getAppVersion(Context context) {
        PackageManager pManager = context.getPackageManager();
        String appVersionName = null;
        try {
            PackageInfo packageInfo = pManager.getPackageInfo("com.yunos.adoplayer.service", 0);
            appVersionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appVersionName;
    }

    private String getNetworkType() {
        // Type 9 is labelled 有线 (wired), and every other value is labelled 无线 (wireless).
        int nt = NetworkManager.getNetworkType(OTTPlayer.getAppContext());
        return nt == 9 ? "有线" : "无线";
    }

    private String getWifiRssi() {
        int rssi = -1;
        try {
            WifiManager wifiManager = (WifiManager) OTTPlayer.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // The magnitude of the RSSI is reported, so -55 dBm becomes "55". Any exception, such
            // as a missing Wi-Fi service, leaves the result at "-1".
            rssi = Math.abs(wifiManager.getConnectionInfo().getRssi());
        } catch (Exception e) {
        }

        return String.valueOf(rssi);
    }

    public void fillMap(String eventId, Map<String, String> args) {
        args.put("channel", this.channel);
        args.put("app_key", this.appKey);
        args.put("pid", this.pid);
        args.put("app_id", this.appId);
        args.put("app_ver", this.appVer);
        args.put("app_name", appName);
        args.put("apk_name", apkName);
        args.put("os", os);
        args.put("os_ver", osVer);
        args.put("player_version", playerVersion);
        args.put("app_version", appVersion);
        args.put("dna_version", dnaVersion);
        args.put("ott_sdk_version", "1.0.1.84");
        // uuid is read again from OttSystemConfig for each event rather than taken from the field
        // set in the constructor.
        args.put("uuid", OttSystemConfig.getUUID());
        args.put("dvh", String.valueOf(dvh));
        args.put("dvw", String.valueOf(dvw));
        args.put("guid", guid);
        args.put("platform", platform);
        args.put("log_version", logVersion);
        args.put("license", String.valueOf(license));
        args.put("p2pVersion", p2pVersion);
        args.put("user_id", userId);
        args.put("yt_id", ytId);
        args.put("videoID", videoIdText);
        args.put("albumID", albumId);
        args.put("show_id", showId);
        args.put("session_id", sessionId);
        args.put("pf", String.valueOf(pf));
        args.put("pst", String.valueOf(pst));
        args.put("pt", String.valueOf(pt));
        args.put("isLive", String.valueOf(live));
        args.put("istrial", trial ? "true" : "false");
        // The RSSI is measured only while wifiInfo is empty, and the result is stored in the
        // field. Because reset does not clear it, later events reuse the first reading unless a
        // caller assigns wifiInfo.
        if(TextUtils.isEmpty(wifiInfo)){
            wifiInfo = getWifiRssi();
        }
        args.put("wifi_info", wifiInfo);
        args.put("free_time", String.valueOf(freeTime));
        args.put("isFeeView", feeView ? "1" : "0");
        args.put("play_decoding", String.valueOf(playDecoding));
        args.put("isp2p", p2p ? "1" : " 0");
        args.put("video_all_time", "" + videoAllTime);
        args.put("is_member", member ? "true" : "false");
        // eventID and systs identify the event and stamp it with the wall-clock time in
        // milliseconds at the moment the map is filled.
        args.put("eventID", eventId);
        args.put("systs", "" + System.currentTimeMillis());
        args.put("play_mode", playMode);
        args.put("downloadSpeed", "" + downloadSpeed);
        args.put("cdnIP", cdnIp);
        args.put("bitrate", bitrate);
        args.put("is_ad_play", adPlay ? "true" : "false");
        // These ad fields come from the adStats object of PlayerUtTracker, so its state at fill
        // time is what gets reported.
        args.put("is_ad", PlayerUtTracker.getInstance().adStats.adFlag ? "true" : "false");
        args.put("ad_cnt", String.valueOf(PlayerUtTracker.getInstance().adStats.adCount));
        args.put("ads_sus", PlayerUtTracker.getInstance().adStats.adSus);
        args.put("net_type", getNetworkType());
        args.put("video_format", String.valueOf(videoFormat));
        args.put("ts_cnt", String.valueOf(tsCount));
        args.put("ts_length", String.valueOf(tsLength));
        args.put("is_fullscreen", fullscreen ? "1" : "0");
        args.put("play_codes", String.valueOf(playCodes));
        args.put("psid", psid);
        args.put("device_model", Build.MODEL);
        args.put("device_chip", deviceChip);
        args.put("ccode", OTTPlayer.getCCode());
        args.put("product_name", OTTPlayer.getProductName());
        // play_url is added only when a URL is known; otherwise any play_url already in args is
        // left as it was.
        if (!TextUtils.isEmpty(playUrl))
            args.put("play_url", playUrl);
        args.put("vt", String.valueOf(vt));
        args.put("isTsProxy", String.valueOf(tsProxy));
        args.put("ts_proxy_version", "1.1.10");
        args.put("definition", String.valueOf(definition));
        args.put("isThirdParty", OTTPlayer.thirdParty ? "1" : "0");
        args.put("is_login", String.valueOf(login));
    }

    // Maps UPS/MTOP error codes to the reported play code
    public void setErrorCode(int errCode) {
        // Each group of UPS and MTOP error codes collapses onto one negative play code. For
        // example, either DNA_UPS_ERR_201002002 or DNA_UPS_ERR_201002003 gives -105, and
        // DNA_UPS_ERR_200100001 gives -202.
        if (errCode == ErrorCodes.DNA_UPS_ERR_201002002.getCode() || errCode == ErrorCodes.DNA_UPS_ERR_201002003.getCode()) {
            playCodes = -105;
        } else if (errCode == ErrorCodes.DNA_UPS_ERR_201002004.getCode()) {
            playCodes = -102;
        } else if (errCode == ErrorCodes.DNA_UPS_ERR_201001004.getCode() || errCode == ErrorCodes.DNA_UPS_ERR_201003003.getCode() || errCode == ErrorCodes.DNA_UPS_ERR_200000404.getCode()) {
            playCodes = -106;
        } else if (errCode == ErrorCodes.DNA_UPS_ERR_201003006.getCode() || errCode == ErrorCodes.DNA_UPS_ERR_200026003.getCode() || errCode == ErrorCodes.DNA_UPS_ERR_200000401.getCode()) {
            playCodes = -107;
        } else if (errCode == ErrorCodes.DNA_UPS_ERR_201003007.getCode() || errCode == ErrorCodes.DNA_UPS_ERR_201003001.getCode() || errCode == ErrorCodes.MTOP_NoSupportedTrialResource.getCode()) {
            playCodes = -112;
        } else if (errCode == ErrorCodes.DNA_UPS_ERR_200100001.getCode()) {
            playCodes = -202;
        } else if (errCode == ErrorCodes.DNA_UPS_ERR_200020101.getCode()) {
            playCodes = -100;
        } else {
            // Any code not listed above is stored unchanged as the play code.
            playCodes = errCode;
        }
    }
}
