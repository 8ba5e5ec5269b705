/*
 * Holds the single shared set of HTTPDNS client settings and mutable state: server host, port and
 * path, the server IP list, a random rotation seed, failure counters, a per-second request counter
 * and the app version tag. getUrl and getQueryArgsSecurity turn this state into the request URL
 * and query string. canHttpDnsQuery gates each request on the failure count and the per-second
 * limit. One ReentrantReadWriteLock covers the list, counters and flags, and a held read lock
 * cannot be upgraded to the write lock, so any step that may write runs before the read lock is
 * taken.
 */
package com.zenrelin.httpdns;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * httpdns中常用参数
 */
class HttpDnsArgs {
    private static class Singleton{
        /**
         * The JVM runs this initializer once, on the first getInstance call, so the private
         * constructor runs only once.
         */
        static HttpDnsArgs instance = new HttpDnsArgs();
    }

    public static HttpDnsArgs getInstance(){
        return Singleton.instance;
    }


    public final String schema = "http://";
    public final String httpdns_LR = "\n";

    // 线上的域名
    private String serverDomain;
    private String path ;
    private int serverPort ;

    //QUERY的缓存队列深度
    public final int queueDeep = 4;
    //QUERY核心线程数
    public final int corePoolSize = 1;
    //QUERY线程池最大线程数
    public final int maximumPoolSize = 3;

    //查询一个域名结果时，重试次数
    public final int maxnumTryTime = 2 * this.maximumPoolSize + 2;          // 重试次数

    //每隔一段时间写入本地文件
    public final int writeFileMinInterval = 5 * 60;
    public final int noForbiddenWriteTimes = 3;
    /**
     * Caps buildJsonFromTable at 25 cached hosts per export.
     */
    public final int maxNumUrlStoreFile = 25;

    public static final int retryServerIpTime = 4;//重试server ip的最大次数
    //待查询队列最大数
    public final int maxNumUrlDeal = 50;
    //发送列表最大数量
    public final int maxNumUrlSendPerTime = 29;

    //requestFrequencyLimit 每秒时间sdk发出去的次数
    public final int requestFrequencyLimit=10;
    /**
     * Start of the current one-second window in canSendInseconds; the initial 0 makes the first
     * call open a new window.
     */
    private long lastTime=0L;
    /**
     * Requests counted in the current window, compared against requestFrequencyLimit.
     */
    private long requestTimesInSeconds=0L;//每秒发送次数
    public final String httpdnsVersion = "c-1.0.3";
    /**
     * Stays empty until setApplicationName or setApplicationNameVersion fills it; sent after
     * "android-" as aver in the query args.
     */
    private  String applicationVersion = ""; // 记录应用的名字和版本号
    public final String clientVersion = "android"; // android版本
    public final String version = "2.0";//协议版本号

    // 是否根据应用端请求，用固定ip请求httpdns服务端数据
    public final boolean connectServerByIp = false;
    // 是否把httpdns的数据持久化的本地存储
    public static AtomicBoolean isPersistenceStorage = new AtomicBoolean(false);

    /**
     * Taken in write mode for each change to the server list, failure counters, rate counters,
     * flags and app version; readers take the read lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * Time of the first failure since the last reset; clearFailCount zeroes failCount once
     * clearFailCountTime has passed since it.
     */
    public long firstIncFailCountTime = 0;
    private boolean canClientServer = true;
    /**
     * 30*60*1000 = 1,800,000 ms.
     */
    public static final long clearFailCountTime = 30*60*1000;

    // 固定IP地址列表
    private ArrayList<String> httpDnsServerFixedIp;

    public final String tag = "httpdns_HttpDnsArgs";
    /**
     * canHttpDnsQuery refuses queries once this reaches 8.
     */
    private int failCount = 0;

    /**
     * Server IPs set by setServerArgs or addHttpDnsServerHost; while empty, getUrl falls back to
     * serverDomain.
     */
    private ArrayList<String> httpDnsServer;
    /**
     * 0..99 from the constructor unless setServerArgs replaces it; added to rotate in getUrl to
     * pick a server, and sent as rand in the query args.
     */
    private int rand; // 随机数
    private int httpDnsTimeout;//httpdns总的超时时间
    private int httpDnsConnTimeout;//httpdns连接超时时间
    private boolean domainTimeoutFlags = false;//是否是上一次domain请求是否是超时导致的

    public static long clearEmptyTableTime = 60 * 60 * 1000;//1个小时
    /**
     * 2*24*3600*1000 is computed in int arithmetic as 172,800,000, which stays below
     * Integer.MAX_VALUE before widening to long.
     */
    public static long fileResultTimeout = 2 * 24 * 3600 * 1000;//2天
    public static long resultTimeoutLimit = 600000;//10分钟
    /**
     * Stays true until setServerArgs receives a non-empty list; while true,
     * isNeedUpdateHttpDnsServer returns true.
     */
    private static boolean firstTimeSend = true;//首次发送列表

    public static long randomDataCollect = 0;

    private HttpDnsArgs(){
        // System properties chan.httpdns.host, chan.httpdns.port and chan.httpdns.ip replace the
        // built-in host, port 80 and fixed IP, read once when the singleton is built.
        this.serverDomain = System.getProperty("chan.httpdns.host", "dns-resolver.example");
        this.path = "/multi_dns_resolve";
        this.serverPort = Integer.getInteger("chan.httpdns.port", 80);

        // Starting the failure window here means clearFailCount first resets 30 minutes after
        // construction.
        firstIncFailCountTime = HttpDnsTools.currentTimeMillis();
        randomDataCollect = new Random().nextInt(100);
        rand = new Random().nextInt(100);

        this.httpDnsTimeout = 12 * 1000;//httpdns总的超时时间
        this.httpDnsConnTimeout = 12 * 1000;//httpdns连接超时时间

        this.httpDnsServer = new ArrayList<String>();
        this.httpDnsServerFixedIp = new ArrayList<String>();
        this.httpDnsServerFixedIp.add(System.getProperty("chan.httpdns.ip", "203.0.113.8")); // 固定IP地址
    }

    /**
     * 初始化rand和serverIp
     * @param rand_arg
     * @param httpDnsServer_arg
     */
    public void setServerArgs(int rand_arg, ArrayList<String> httpDnsServer_arg){
        // A null list changes nothing, not even rand, and rand_arg -1 keeps the current rand. The
        // entries are copied one by one into httpDnsServer, so later edits to the caller's list do
        // not reach it. An empty list clears the servers but leaves firstTimeSend as it was.
        if (httpDnsServer_arg == null){
            return;
        }

        if (rand_arg != -1) {
            rand = rand_arg;
        }

        lock.writeLock().lock();
        httpDnsServer.clear();
        final int size = httpDnsServer_arg.size();

        if (size > 0) {
            firstTimeSend = false;
        }
        for (int i = 0; i < size; i++) {
            httpDnsServer.add(httpDnsServer_arg.get(i));
        }
        lock.writeLock().unlock();
    }

    /**
     * 清理serverIp
     */
    public void clearServerArgs(){
        lock.writeLock().lock();
        httpDnsServer.clear();
        lock.writeLock().unlock();
    }

    /**
     * 根据当前服务器列表生成json
     * @return json，列表为空时返回null
     */
    public JSONObject getServerCacheLocal(){
        JSONObject hostIpsJson = new JSONObject();
        JSONArray ipsJson = new JSONArray();

        lock.readLock().lock();
        try{
            // Only index 0 is exported. With servers [a, b] the result is {"host": serverDomain,
            // "ips": [{"ip": "a"}]}; with no servers hostIpsJson stays empty and the method
            // returns null.
            for(int i=0 ; i<httpDnsServer.size() ; i++ ){
                if(i>=1){
                    break;
                }
                String serverIp = httpDnsServer.get(i);
                JSONObject ipObject = new JSONObject();
                ipObject.put("ip",serverIp);
                ipsJson.put(ipObject);
            }

            if (ipsJson.length() > 0){
                hostIpsJson.put("host", this.serverDomain);
                hostIpsJson.put("ips", ipsJson);
            }
        }catch (Exception e){
            HttpDnsLog.Loge("httpdns", "create server Json failed: "+ e.getMessage());
        }finally {
            lock.readLock().unlock();
            if (hostIpsJson.length() > 0){
                return hostIpsJson;
            }
        }
        return null;
    }

    private long getLastTime() {
        lock.readLock().lock();//only readlock
        long lastTimeInner=this.lastTime;
        lock.readLock().unlock();
        return lastTimeInner;
    }
    private void setLastTime(long lastTime) {
        lock.writeLock().lock();
        this.lastTime = lastTime;
        lock.writeLock().unlock();
    }
    private long getRequestTimesInSeconds() {
        lock.readLock().lock();//only readlock
        long requestTimesInSecondsInner=this.requestTimesInSeconds;
        lock.readLock().unlock();
        return requestTimesInSecondsInner;
    }
    private void setRequestTimesInSeconds(long requestTimesInSeconds) {
        lock.writeLock().lock();
        this.requestTimesInSeconds = requestTimesInSeconds;
        lock.writeLock().unlock();
    }

    private boolean canSendInseconds() {
        // A window lasts 1000 ms from lastTime. The first call after it expires restarts the
        // window with count 1, and other calls add 1. With the limit of 10, calls 1 to 10 in one
        // window return true and the 11th returns false.
        if (getLastTime() + 1000 < System.currentTimeMillis()) {
            setLastTime(System.currentTimeMillis());
            setRequestTimesInSeconds(1L);
        } else {
            setRequestTimesInSeconds(getRequestTimesInSeconds() + 1L);

        }
        if (getRequestTimesInSeconds() <= requestFrequencyLimit) {
            return true;
        }
        // The logged number is the count minus one, meaning the calls made before this one in the
        // window.
        HttpDnsLog.Logd("httpdns", "[canSendInseconds] - " + "每秒不可以发送过多，已" + (getRequestTimesInSeconds() - 1));
        return false;
    }

    /**
     * 获取拼装url，用于发送HTTP解析请求
     */
    public String getUrl(boolean connectServerByIp, int rotate){
        String url = schema;
        if(connectServerByIp){
            if(!httpDnsServerFixedIp.isEmpty()){
                // Example: rand 37, rotate 2 and three IPs give (37+2)%3 = 0, the first entry;
                // raising rotate by one per retry steps through the list in order.
                int index = (rand + rotate) % httpDnsServerFixedIp.size();
                url+=httpDnsServerFixedIp.get(index);
                HttpDnsLog.Logd(tag, "[getUrl] - Connect by fix ip : " + httpDnsServerFixedIp.get(index));
            }
        }else {
            lock.readLock().lock();
            if(httpDnsServer.isEmpty() ) {
                url += this.serverDomain;
                HttpDnsLog.Logd(tag, "[getUrl] - Connect by HOST.");
            } else {
                int index = (rand + rotate)%httpDnsServer.size();
                url = url + httpDnsServer.get(index);
                HttpDnsLog.Logd(tag, "[getUrl] - Connect by NEW server IP. index = " + index);
            }
            lock.readLock().unlock();
        }

        url = url+":";
        url += String.valueOf(this.serverPort);
        url += this.path;
        return url;
    }

    /**
     * Always uses serverDomain and ignores the server IPs and rotation.
     */
    public String getDomainUrl(){
        String url = schema;
        url += this.serverDomain;
        url = url+":";
        url += String.valueOf(this.serverPort);
        url += this.path;
        return url;
    }

    public String getHttpDnsServerDomain()
    {
        return serverDomain;
    }

    public void setHttpDnsTimeout(int timeout) {
        this.httpDnsTimeout = timeout;
    }

    public int getHttpDnsRequestTimeout(){
        return httpDnsTimeout;
    }

    public int getHttpDnsConnectionTimeout(){
        return httpDnsConnTimeout;
    }

    public void addHttpDnsServerHost(String host) {
        lock.writeLock().lock();
        // Duplicates are skipped, and unlike setServerArgs this leaves firstTimeSend unchanged.
        if(!httpDnsServer.contains(host)) {
            httpDnsServer.add(host);
        }
        lock.writeLock().unlock();
    }

    public void failCountInc(int error_code) {
        // Error code 3 empties the server list before the count rises, so the next getUrl falls
        // back to serverDomain.
        if (error_code == 3) {
            clearServerArgs();
        }//错误码为3时，立马清理server ip列表
        lock.writeLock().lock();

        // Only the first failure after a reset stamps the time, so the 30-minute window counts
        // from that failure and not the latest one.
        if (failCount == 0) {
            //记录首次错误的时间
            firstIncFailCountTime = HttpDnsTools.currentTimeMillis();
        }

        ++failCount;
        lock.writeLock().unlock();
    }
    public void setFailCountZero() {
        lock.writeLock().lock();
        failCount = 0;
        firstIncFailCountTime = HttpDnsTools.currentTimeMillis();
        lock.writeLock().unlock();
    }

    public void setDomainTimeoutFlags(boolean timeoutFlags) {
        lock.writeLock().lock();
        if(domainTimeoutFlags!=timeoutFlags){
            domainTimeoutFlags=timeoutFlags;
        }
        lock.writeLock().unlock();
    }

    public boolean getDomainTimeoutFlags() {
        lock.readLock().lock();
        boolean timeoutFlags = domainTimeoutFlags;
        lock.readLock().unlock();
        return timeoutFlags;
    }

    public boolean canHttpDnsQuery() {
        // clearFailCount can take the write lock through setFailCountZero, so it must run before
        // the read lock is held; otherwise the thread would wait on itself.
        clearFailCount();
        lock.readLock().lock();
        final boolean isFailCountOk = failCount < 8;
        lock.readLock().unlock();

        // canSendInseconds runs on every call, even when failCount already blocks, so each check
        // uses one slot of the per-second quota.
        boolean isSendCountInSeconds = canSendInseconds();
        boolean result = isSendCountInSeconds && isFailCountOk;
        HttpDnsLog.Logd("httpdns", "canHttpDnsQuery fail:" + failCount + " " + 8);
        return result;
    }

    public boolean isNeedUpdateHttpDnsServer() {
        boolean result = false;
        lock.readLock().lock();
        if (httpDnsServer.size() == 0 || firstTimeSend == true) {
            result = true;
        }
        lock.readLock().unlock();
        return result;
    }

    public String getQueryArgsSecurity(String domain, String mc) {
        String http_args = null;

        // With null turned into "", an empty domain returns null, and an empty mc selects the
        // version 1.0 form without mc.
        domain = domain == null ? "" : domain;
        mc = mc == null ? "" : mc;
        if (domain == null || domain.equals("")) {
            return http_args;
        }

        if (mc != null && !mc.equals("")) {
            // Example: rand 37, mc "abc" and applicationVersion "reader-3.2" give
            // v=2.0&rand=37&mc=abc&hver=c-1.0.3&aver=android-reader-3.2.
            http_args = "v=" + this.version + "&rand=" + String.valueOf(rand) + "&mc=" + mc + "&hver=" + this.httpdnsVersion + "&aver=" + this.clientVersion + "-" + this.applicationVersion;
        } else {
            HttpDnsLog.Loge("httpdns", "mc为空   " + "\ndomain:" + domain);
            http_args = "v=" + "1.0" + "&rand=" + String.valueOf(rand) + "&hver=" + this.httpdnsVersion + "&aver=" + this.clientVersion + "-" + this.applicationVersion;
        }

        //这里再加关于网络的信息
        String networkDescription = NetworkManager.getInstance().getNetworkInformation();
        // A null description leaves the args unchanged; otherwise it is joined with "&".
        if (networkDescription != null) {
            http_args = http_args + "&" + networkDescription;
        }
        HttpDnsLog.Logd("httpdns", "security http args:" + http_args);
        return http_args;
    }

    //获取是否模块可用的标记
    public boolean canClientService() {
        lock.readLock().lock();
        boolean canService = canClientServer;
        lock.readLock().unlock();
        return canService;
    }

    //设置模块是否可用
    public void setCanClientService(boolean canService) {
        lock.writeLock().lock();
        canClientServer = canService;
        lock.writeLock().unlock();
    }

    public void setApplicationName(Context context) {
        if (context == null) {
            return;
        }
        // If the lookup throws or yields no PackageManager or PackageInfo, name and version stay
        // empty and applicationVersion becomes "-".
        String name = "";
        String version = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null) {
                    version = packageInfo.versionName;
                    if (version == null) {
                        version = "";
                    }
                    name = context.getPackageName();
                    if (name != null) {
                        // Only the last dot-separated part is kept: package a.b.reader with
                        // versionName 3.2 gives reader-3.2.
                        String[] split = name.split("\\.");
                        if (split != null && split.length > 0) {
                            name = split[split.length - 1];
                        }
                    } else {
                        name = "";
                    }
                }
            }
        } catch (Exception e) {}

        // Only an empty tag is filled, so a value from setApplicationNameVersion or an earlier
        // call, including "-", is kept.
        if (applicationVersion.equals("")) {
            lock.writeLock().lock();
            applicationVersion = name + "-" + version;
            lock.writeLock().unlock();
        }

    }

    public void setApplicationNameVersion(String arg_applicationVersion) {
        // Null or empty input is ignored; any other value replaces the tag, even one set by
        // setApplicationName.
        if (arg_applicationVersion == null || arg_applicationVersion.equals("")) {
            return;
        }
        lock.writeLock().lock();
        applicationVersion = arg_applicationVersion;
        lock.writeLock().unlock();
    }

    public String getApplicationVersion() {
        String name = "";
        lock.readLock().lock();
        name = applicationVersion;
        lock.readLock().unlock();
        return name;
    }

    //clear failCount 恢复正常服务
    public boolean clearFailCount() {
        boolean isClear = false;
        long nowTime = HttpDnsTools.currentTimeMillis();
        // This also fires when failCount is already 0, so every 30 minutes the window restarts
        // from now and the method returns true.
        if (firstIncFailCountTime + clearFailCountTime < nowTime) {
            HttpDnsLog.Loge("httpdns", "[clearFailCount] - true.");
            setFailCountZero();
            isClear = true;
        }
        return isClear;
    }

    public int getRand() {
        return rand;
    }
}
