/*
 * Carries the settings a player integration supplies: debug mode, server environment, ccode,
 * playback ability, license type, the appId, pid, authCode, appKey and appSecret strings, and
 * switches for P2P, HTTP DNS, smooth definition switching, async stop, ad UI, app statistics and
 * the TS proxy. Plain getters and setters hold the values. The server environment is the
 * exception: it is read from a system property whenever setServerType runs. The copy constructor
 * duplicates an existing configuration field by field, and toString renders a subset of the fields
 * for logging.
 */
package com.yunos.tv.player.config;

import com.yunos.tv.common.utils.ConfigUtils;

public class OTTPlayerConfig {
    public static final int LICENSE_NONE = 0;   //无加密
    public static final int LICENSE_HUASU = 1;  //华数
    public static final int LICENSE_CIBN = 7;   //CIBN

    // 服务器环境
    public static final int SERVER_TYPE_ONLINE = 0; //  正式环境
    public static final int SERVER_TYPE_PREPARE = 1; // 预发环境
    public static final int SERVER_TYPE_TEST = 2; //  灰度环境

    private boolean isDebug = false;
    /**
     * Stays SERVER_TYPE_ONLINE on a default-constructed object until setServerType runs, because
     * only that setter reads the system property.
     */
    private int serverType = SERVER_TYPE_ONLINE;  // 默认使用正式环境
    private String ccode = "";
    private String playerAbility = ""; // 播放能力
    private int license = LICENSE_HUASU;
    /**
     * appId, pid, authCode and productName start as null, unlike ccode, appKey and appSecret,
     * which start as empty strings, so readers of these four must expect null.
     */
    private String appId;
    private String pid;
    private String authCode;
    private String productName;
    /**
     * P2P, HTTP DNS, ad UI, app statistics and the TS proxy default to on; async stop and smooth
     * definition switching default to off.
     */
    private boolean isOpenP2P = true;
    private boolean isNeedHttpDns = true;
    private String appKey = "";
    private String appSecret = "";
    private boolean isDefinitionSmoothSwitch = false; //HLS清晰度无缝切换,默认关闭

    private boolean enableAsyncStop = false;   // 是否开启MediaPlayer的异步stop
    private int asyncStopRetryTime = PlayerDefaults.ASYNC_STOP_RETRY_TIME;  // 异步stop二次重试时间！

    private boolean showAdUI = true; // 是否显示广告UI,默认开启

    private boolean enableAppUT = true; // 是否开启app的UT统计

    private boolean enableTsProxy = true;

    public OTTPlayerConfig() {
    }

    /**
     * Copies every field directly except serverType. That one goes through setServerType, so it
     * reflects the system property at copy time rather than oldPlayerConfig.serverType.
     * oldPlayerConfig must not be null.
     */
    public OTTPlayerConfig(OTTPlayerConfig oldPlayerConfig) {
        this.isDebug = oldPlayerConfig.isDebug;
        this.setServerType(oldPlayerConfig.serverType);
        this.ccode = oldPlayerConfig.ccode;
        this.playerAbility = oldPlayerConfig.playerAbility;
        this.license = oldPlayerConfig.license;
        this.appId = oldPlayerConfig.appId;
        this.pid = oldPlayerConfig.pid;
        this.authCode = oldPlayerConfig.authCode;
        this.appKey = oldPlayerConfig.appKey;
        this.appSecret = oldPlayerConfig.appSecret;
        this.productName = oldPlayerConfig.productName;
        this.isOpenP2P = oldPlayerConfig.isOpenP2P;
        this.isNeedHttpDns = oldPlayerConfig.isNeedHttpDns;
        this.isDefinitionSmoothSwitch = oldPlayerConfig.isDefinitionSmoothSwitch;
        this.enableAsyncStop = oldPlayerConfig.enableAsyncStop;
        this.asyncStopRetryTime = oldPlayerConfig.asyncStopRetryTime;
        this.showAdUI = oldPlayerConfig.showAdUI;
        this.enableAppUT = oldPlayerConfig.enableAppUT;
        this.enableTsProxy = oldPlayerConfig.enableTsProxy;

    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setDebug(boolean isDebug) {
        this.isDebug = isDebug;
    }

    /**
     * Always 0, 1 or 2, because setServerType folds out-of-range property values to
     * SERVER_TYPE_ONLINE.
     */
    public int getServerType() {
        return serverType;
    }

    // 服务器环境由系统属性决定，传入值不生效
    public void setServerType(int serverType) {
        // Property values 0 to 2 are kept as read. Anything else, such as 5 or -1, falls back to
        // SERVER_TYPE_ONLINE, as does a missing property through the default passed to
        // ConfigUtils.
        int temp = ConfigUtils.getInt("debug.player.server_type", OTTPlayerConfig.SERVER_TYPE_ONLINE);
        if (temp > -1 && temp < 3) {
            serverType = temp;
        } else {
            serverType = OTTPlayerConfig.SERVER_TYPE_ONLINE;
        }
        this.serverType = serverType;
    }

    public String getCcode() {
        return ccode;
    }

    public void setCcode(String ccode) {
        this.ccode = ccode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getPlayerAbility() {
        return playerAbility;
    }

    public void setPlayerAbility(String playerAbility) {
        this.playerAbility = playerAbility;
    }

    public int getLicense() {
        return license;
    }

    public void setLicense(int license) {
        this.license = license;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public boolean isOpenP2P() {
        return isOpenP2P;
    }

    public void setOpenP2P(boolean openP2P) {
        isOpenP2P = openP2P;
    }

    public boolean isNeedHttpDns() {
        return isNeedHttpDns;
    }

    public void setNeedHttpDns(boolean needHttpDns) {
        this.isNeedHttpDns = needHttpDns;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public boolean isDefinitionSmoothSwitch() {
        return isDefinitionSmoothSwitch;
    }

    public void setDefinitionSmoothSwitch(boolean definitionSmoothSwitch) {
        isDefinitionSmoothSwitch = definitionSmoothSwitch;
    }

    public boolean isEnableAsyncStop() {
        return enableAsyncStop;
    }

    public void setEnableAsyncStop(boolean enableAsyncStop) {
        this.enableAsyncStop = enableAsyncStop;
    }

    public int getAsyncStopRetryTime() {
        return asyncStopRetryTime;
    }

    public void setAsyncStopRetryTime(int asyncStopRetryTime) {
        this.asyncStopRetryTime = asyncStopRetryTime;
    }

    public boolean isShowAdUI() {
        return showAdUI;
    }

    public void setShowAdUI(boolean showAdUI) {
        this.showAdUI = showAdUI;
    }

    public boolean isEnableAppUT() {
        return enableAppUT;
    }

    public void setEnableAppUT(boolean enableAppUT) {
        this.enableAppUT = enableAppUT;
    }

    public boolean isEnableTsProxy() {
        return enableTsProxy;
    }

    public void setEnableTsProxy(boolean enableTsProxy) {
        this.enableTsProxy = enableTsProxy;
    }

    @Override
    public String toString() {
        // Leaves out isDebug, appId, authCode, productName, isNeedHttpDns,
        // isDefinitionSmoothSwitch, asyncStopRetryTime, showAdUI and enableAppUT; each listed
        // field goes on its own line after the heading.
        final StringBuilder str = new StringBuilder();
        str.append("OTTPlayerConfig:");
        str.append("\n").append("license=").append(this.license);
        str.append("\n").append("serverType=").append(this.serverType);
        str.append("\n").append("ccode=").append(this.ccode);
        str.append("\n").append("pid=").append(this.pid);
        str.append("\n").append("appKey=").append(this.appKey);
        str.append("\n").append("appSecret=").append(this.appSecret);
        str.append("\n").append("isOpenP2P=").append(this.isOpenP2P);
        str.append("\n").append("playerAbility=").append(this.playerAbility);
        str.append("\n").append("enableAsyncStop=").append(this.enableAsyncStop);
        str.append("\n").append("enableTsProxy=").append(this.enableTsProxy);
        return str.toString();
    }
}
