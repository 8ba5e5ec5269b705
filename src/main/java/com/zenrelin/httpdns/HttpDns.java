/*
 * Resolves host names to IP addresses from a shared cache table, queueing background query tasks
 * on a TaskThreadPool to fill or refresh it. setHttpDnsContext must succeed first: until the
 * context is stored, httpDnsRequest logs an error and queues nothing. A lookup that misses adds
 * the host and queues a query, then returns null; an expired entry queues a timeout refresh and is
 * still returned until the expiry limit passes. Most public calls also start a thread that reports
 * device information if it has not been reported yet.
 */
package com.zenrelin.httpdns;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * HTTPDNS公有类
 */
public class HttpDns
{

    /**
     * Holder class: the JVM initializes it on the first getInstance call, so exactly one HttpDns
     * is built, lazily and without explicit locking.
     */
    private static class Singleton
    {
        static HttpDns instance = new HttpDns();
    }

    /**
     * Stays null until setHttpDnsContext completes; null blocks request queueing and the
     * device-report threads.
     */
    private Context contextGloabl = null;      //module内部的全局context

    /**
     * Used only in setHttpDnsContext, to keep two threads from running the initialization at once.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    private HttpDnsArgs serverArgs;

    private NetworkManager networkManager;
    //HTTPDNS缓存表
    private HttpDnsCacheTable cacheTable;

    //启动client请求模块的线程池
    private TaskThreadPool threadPool;

    private HttpDns()
    {
        serverArgs = HttpDnsArgs.getInstance();
        cacheTable = HttpDnsCacheTable.getInstance();
        networkManager = NetworkManager.getInstance();

        threadPool = new TaskThreadPool();
    }

    /**
     * 单例模式获取HttpDns实例
     * @return HttpDns实例
     */
    public static HttpDns getInstance()
    {
        return Singleton.instance;
    }


    /**
     * 设置全局context
     *
     * @param applicationContext 需要应用为ApplicationContext,不要使用Activity，会导致内存泄漏
     */
    public void setHttpDnsContext(Context applicationContext) {

        // A null context is rejected before the lock is tried, so nothing is initialized.
        if (applicationContext == null)
            throw new IllegalArgumentException("Context == null");

        // tryLock does not wait: if another thread holds the lock, this call returns without
        // initializing and without reporting.
        if (lock.writeLock().tryLock()) {
            try {
                // Only the first successful call initializes; the context is assigned last, so if
                // any step throws it stays null and a later call runs the whole setup again.
                if (contextGloabl == null) {
                    //初始化必要信息，请求client服务列表
                    serverArgs.setApplicationName(applicationContext);

                    //设置网络管理Context
                    networkManager.setNetworkContext(applicationContext);

                    //初始化HTTPDNS文件缓存线程
                    HttpDnsTools.storageHandler(ThreadType.HTTPDNSFILE_READ, applicationContext);

                    //设置成功。
                    contextGloabl = applicationContext;
                }
            } finally {
                // Runs on every call that finds the context set, including repeats, so each such
                // call starts a report thread.
                if (contextGloabl != null) {
                    //上报设备信息
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // The reported check keeps repeated threads from sending the device
                            // report again once it has succeeded.
                            if (!HttpDnsReport.isDeviceReported())
                                HttpDnsReport.report(contextGloabl);
                        }
                    }).start();
                }
                lock.writeLock().unlock();
            }
        }
    }


    /**
     * 开启HttpDns日志输入。
     *
     * @param isLogEnabled true：开启；false：关闭。
     */
    public synchronized void enableHttpdnsLog(boolean isLogEnabled) {
        HttpDnsLog.enableLog(isLogEnabled);
    }

    /**
     * 批量设置域名，一次性请求。访问客户的应用服务器请通过此接口
     *
     * @param hosts 要解析的域名列表
     */
    public void setHosts(ArrayList<String> hosts) {

        if (contextGloabl != null) {
            //上报设备信息
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (!HttpDnsReport.isDeviceReported())
                        HttpDnsReport.report(contextGloabl);
                }
            }).start();
        }

        //client服务正常才可以继续
        if (serverArgs.canClientService() && hosts != null && hosts.size() != 0) {
            int added = cacheTable.addHosts(hosts);
            if (added > 0) {
                HttpDnsLog.Logd("httpdns", "httpdns1 it has host to check " + added);
                httpDnsRequest(ThreadType.HTTPDNSREQUEST_INIT);
            }
        }
    }

    /**
     * 添加需要请求解析的host进请求列表
     *
     * @param host 要被解析的host
     */
    private void setHost(String host) {

        if (contextGloabl != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (!HttpDnsReport.isDeviceReported())
                        HttpDnsReport.report(contextGloabl);
                }
            }).start();
        }

        //client服务正常才可以继续
        if (serverArgs.canClientService()) {

            //非IP域名添加进域名表之后，向服务端请求
            if (!HttpDnsTools.IsLogicIP(host)) {
                // Because of short-circuiting, clearFailCount is called only when the host was
                // already in the table; a query is queued if either call returns true.
                if (cacheTable.addHost(host) || serverArgs.clearFailCount()) {
                    HttpDnsLog.Logd("httpdns", "add no init host to query!" + host);
                    httpDnsRequest(ThreadType.HTTPDNSREQUEST_NEWADD);
                }
            }
        }
    }

    /**
     * 启动HTTPDNS客户端请求解析
     *
     * @param requestType 请求类型
     */
    public void httpDnsRequest(ThreadType requestType) {
        //client服务正常才可以继续
        if (serverArgs.canClientService()) {

            // Requests made before setHttpDnsContext are dropped here, not queued for later.
            if (contextGloabl == null) {//全局context空，return
                HttpDnsLog.Loge("httpdns", "context null return," + "request type:" + requestType);
                return;
            }

            threadPool.addTaskToPool(requestType);
        }
    }

    /**
     * 获取对应域名的IP地址
     *
     * @param origin 源地址（域名）
     * @return 获取到的IP地址
     */
    public String getIpByHttpDns(String origin) {

        //上报设备信息
        if (contextGloabl != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (!HttpDnsReport.isDeviceReported())
                        HttpDnsReport.report(contextGloabl);
                }
            }).start();
        }

        //从域名缓存表中获取
        HttpDnsOrigin ret = getOriginByHttpDns(origin);

        // Returns null when the host has no entry yet (the first lookup only triggers a query),
        // when its entry has expired past the limit, or when the cached IP is null.
        return (ret != null && ret.getOriginIP() != null) ? ret.getOriginIP() : null;
    }

    /**
     * 从HTTPDNS请求缓存中获取结果
     *
     * @param host 源地址（域名）
     * @return HttpDnsOrigin对象
     */
    private HttpDnsOrigin getOriginByHttpDns(String host) {

        //上报设备信息
        if (contextGloabl != null) {
            // When called from getIpByHttpDns this is a second report thread for the same lookup.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    if (!HttpDnsReport.isDeviceReported())
                        HttpDnsReport.report(contextGloabl);
                }
            }).start();
        }

        HttpDnsOrigin resultOrigin = null;

        //client服务正常才可以继续
        if (serverArgs.canClientService()) {
            HttpDnsOrigin tmpHdOrigin = null;
            //先从缓存中取出对应的HttpDnsOrigin
            tmpHdOrigin = cacheTable.getHttpDnsOrigin(host);

            // A cache miss registers the host for querying and yields null for this call.
            if (tmpHdOrigin == null) {
                HttpDnsLog.Loge("httpdns", "getOriginByHttpDns :host "
                        + host + " origin null");
                //add host
                setHost(host);
            } else {
                long currentTime = HttpDnsTools.currentTimeMillis();
                //当前时间已大于域名的TTL，说明TTL已经到期，重新获取；
                if (currentTime >= tmpHdOrigin.getOriginTTL()) {
                    HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
                    // While the flag is true, an expired lookup does not queue another timeout
                    // request from here.
                    if (!httpDnsArgs.getDomainTimeoutFlags()) {
                        httpDnsArgs.setDomainTimeoutFlags(true);
                        //发出httpdns请求
                        httpDnsRequest(ThreadType.HTTPDNSREQUEST_TIMEOUT);
                    }

                    //如果域名过期达到极限时间，则返回null
                    if (currentTime >= tmpHdOrigin.getOriginTTL() + HttpDnsArgs.resultTimeoutLimit) {
                        tmpHdOrigin = null;
                    }
                }

                if (tmpHdOrigin != null && tmpHdOrigin.getOriginIP() != null) {

                    HttpDnsLog.Logd("httpdns", "getOriginByHttpDns :host " + host + tmpHdOrigin.toString());
                } else {

                    HttpDnsLog.Logd("httpdns", "getOriginByHttpDns :host "
                            + host + " ip null");
                }
                //返回源地址
                resultOrigin = tmpHdOrigin;
            }
        }

        return resultOrigin;
    }

    /**
     * 将从服务平台获取的应用名设置进HttpDnsArgs单例
     *
     * @param applicationName 从服务平台申请到的应用名
     */
    public void setApplicationNameVersion(String applicationName) {
        // Delegates to the shared HttpDnsArgs instance.
        HttpDnsArgs.getInstance().setApplicationNameVersion(applicationName);
    }

    /**
     * 打开本地持久化存储开关
     */
    public static void turnOnPersistenceStorage() {
        // Static and only ever turns the flag on; nothing in this class turns it off.
        HttpDnsArgs.isPersistenceStorage.set(true);
    }
}
