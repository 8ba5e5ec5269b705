/*
 * Gathers the query parameter names for ad requests, integer network codes, the ad and monitoring
 * endpoints, and the string status codes reported through the ad pipeline.
 */
package com.zalmefen.ad.constant;

public class HttpConstant {

    //站点标识
    public static final String SITE = "site";

    //系统的版本名
    public static final String SVER = "sver";
    //adext	0和1, 1表示交互版本, 0表示轻量级版本
    public static final String ADEXT = "adext";
    //pid	视频节目id, 必须！
    public static final String PID = "pid";

    /*用户幂等设备标识。
    Android:IMEI或AndroidId
    iOS：OpenUDID
    其他设备：用户启动SDK后，生成的唯一标识，缓存至客户端
    */
    public static final String OUID = "ouid";
    public static final String IM = "im";                       //同ouid广告平台对它没区分
    public static final String BD = "bd";                       //手机品牌
    //iOS中如果取idfa原因为:用户拒绝使用标识信息或广告已被删除，
    // 该字段值为"00000000-0000-0000-0000-000000000000";
    // 如果取idfa原因为：用户限制广告追踪，该字段值为"A12D4D99-CECE-48C8-87FE-1AABBB4E32A7"
    public static final String DPRM = "dprm";
    public static final String MDL = "mdl";                     //设备硬件型号
    public static final String MAC = "mac";
    public static final String IP = "ip";
    public static final String OS = "os";

    //联网方式, 可能值: n(未知), 2g, 3g, 4g, wifi
    public static final String NET = "net";
    public static final String DVW = "dvw";                     //屏宽
    public static final String DVH = "dvh";                     //屏高
    public static final String LAT = "lat";                     //纬度
    public static final String LOT = "lot";                     //经度
    /*渠道id*/
    public static final String AID = "aid";

    public static final String ISP = "isp";                     //运营商和网络
    public static final String AVS = "avs";                     //广告版本号
    public static final String AG = "ag";                       //是否是文字广告；1文字广告，0视频广告;
    public static final String OSV = "osv";                     //操作系统版本
    public static final String VC = "vc";                       //视频编码
    public static final String AW = "aw";                       //广告的宽
    public static final String BT = "bt";//广告来源

    public static final String REQID = "reqid";
    public static final String SEX = "sex";                     //性别
    public static final String UTDID = "utdid";
    // 值为1.0忽略，值为空时返回文字广告（当没有读码豆广告时）
    // 1.0及以上版本有效，当p=1.0的时候，优先查询视频广告，无则返回文字广告。
    public static final String P = "p";


    /**
     * Matches NetworkType.UNKNOWN's code "0".
     */
    public static final int NETWORK_UNKNOW = 0;

    /**
     * Matches NetworkType.WIFI's code "1000".
     */
    public static final int NETWORK_WIFI = 1000;

    /**
     * 0x10 is 16. NetworkType.INTERNET builds its code from this as the string "16", so changing
     * it changes what parse("16") returns.
     */
    public static final int NETWORK_ETHERNET = 0x10;

    /**
     * Kept final. AD_URL below is not final, so it can be reassigned, for example to this value.
     */
    public static final String AD_URL_TEST = "http://m-test.ads.example/m";
    public static String AD_URL = "http://m.ads.example/m";
    /**
     * Same URL as Global.MLOG_OFFICIAL_HOST, but held here without the Platform.getDomainForUrl
     * step.
     */
    public static final String ATM_MONITOR = "http://count.ads.example/mlog";
    /**
     * Status codes are grouped by hundreds: 1xx for parameter checks, 2xx for data requests and
     * parsing, 3xx for rendering and 4xx for display. AD_DATA_TIMEOUT "204" belongs to the data
     * group.
     */
    public static final String AD_DATA_SUCCESS = "200";          //数据请求成功
    public static final String AD_DATA_FAILED = "202";           //数据解析失败
    public static final String AD_PARAM_SUCCESS = "100";         //参数校验成功
    public static final String AD_PARAM_FAILED = "101";          //参数校验失败
    public static final String AD_RENDER_SUCCESS = "300";        //广告渲染成功
    public static final String AD_RENDER_UNKNOW = "301";         //广告渲染过程出错
    public static final String AD_RENDER_NOTFOUND = "302";       //广告资源为空
    public static final String AD_RENDER_FAILED = "303";         //广告渲染失败
    public static final String AD_DATA_TIMEOUT = "204";          //广告请求超时
    public static final String AD_SHOW_SUCCESS = "400";          //广告展示成功
    public static final String AD_SHOW_FAILED = "401";           //广告展示失败

    public static final String MMA_CONFIG_URL = "http://mf.ads.example/sdkconfig_android.xml";
    /**
     * An int, unlike the string status codes above, so it cannot be compared with them directly.
     */
    public static final int JsonParseError = -1;
}
