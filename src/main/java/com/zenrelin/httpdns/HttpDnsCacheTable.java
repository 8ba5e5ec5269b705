/*
 * Tracks hosts waiting to be resolved and hosts that already have resolved origins. addHost and
 * addHosts queue valid host names that are not already queued, cached or parked as unresolvable.
 * addOriginListToCache stores results and moves hosts into the cache list, and
 * removeHostFromQueryToEmpty parks hosts that found nothing in a set that is emptied at most once
 * per clearEmptyTableTime. getHttpDnsOrigin and buildJsonFromTable read the stored results, and
 * every collection is guarded by one read-write lock.
 */
package com.zenrelin.httpdns;

import com.zenrelin.httpdns.util.HostShareIp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 维护cache表以及记录需要query的域名list
 */
public class HttpDnsCacheTable {
    private static class Singleton{
        static HttpDnsCacheTable instance = new HttpDnsCacheTable();
    }

    public static HttpDnsCacheTable getInstance(){
        return Singleton.instance;
    }

    private final ReadWriteLock lock = new ReentrantReadWriteLock();

    // 缓存列表
    private ArrayList<String> hostCacheTable;
    // 待查询host列表
    private ArrayList<String> hostQueryTable;
    // not find, 暂时不再查询的域名集合
    private Set<String> hostEmptyTable;
    //保存要缓存的域名，及其地址
    private Map<String,ArrayList<HttpDnsOrigin>> originCacheTable;
    //清空hostEmptyTable的时间
    private long lastClearEmptyTable;

    /**
     * 构造函数
     */
    private HttpDnsCacheTable(){
        hostCacheTable = new ArrayList<String>();
        hostQueryTable = new ArrayList<String>();
        hostEmptyTable = new HashSet<String>();
        originCacheTable = new HashMap<String,ArrayList<HttpDnsOrigin>>();
        // The empty set is first cleared no sooner than one hour after construction.
        lastClearEmptyTable = System.currentTimeMillis();
    }

    public boolean isNull(){
        lock.readLock().lock();
        boolean result = (hostCacheTable == null || hostQueryTable == null || hostEmptyTable == null || originCacheTable == null);
        lock.readLock().unlock();
        return result;
    }

    public boolean isRightMaxUrlNum() {
        // Counts queued plus cached hosts, so with maxNumUrlDeal 50 a new host is refused once the
        // two lists hold 50 together; addHost and addHosts call it under the write lock.
        return (hostCacheTable.size() + hostQueryTable.size() < HttpDnsArgs.getInstance().maxNumUrlDeal);
    }

    /**
     * 是否清理空域名列表
     */
    public void clearEmptyTable(){
        // Called by addHost under its write lock; the set is emptied only when it has entries and
        // 3,600,000 ms have passed since the last clear, so parked hosts cannot be queued again
        // before then.
        if(hostEmptyTable.size()>0 && System.currentTimeMillis()>(lastClearEmptyTable+HttpDnsArgs.clearEmptyTableTime)){
            HttpDnsLog.Logd("httpdns", "clear empty table");
            hostEmptyTable.clear();
            lastClearEmptyTable = System.currentTimeMillis();
        }
    }

    /**
     * 往待查询队列中加入单个域名
     * @param host 加入待查询列表中的待解析域名
     * @return 成功加入true，反之false
     */
    public boolean addHost(String host){

        if(host == null || isNull() || host.equals("")){
            return false;
        }

        lock.writeLock().lock();
        boolean result = false;
        clearEmptyTable();
        // Literal IPs and names rejected by isLogicHost are refused, as is any host already
        // queued, cached or parked.
        if( isRightMaxUrlNum() &&
                !HttpDnsTools.IsLogicIP(host) &&
                HttpDnsTools.isLogicHost(host)){
            if( !hostEmptyTable.contains(host) && !hostQueryTable.contains(host) && !hostCacheTable.contains(host) ){
                hostQueryTable.add(host);
                result = true;
            }
        }
        lock.writeLock().unlock();
        return result;
    }


    /**
     * 往待查询队列中加入域名
     * @param hostList 加入待查询列表中的待解析域名
     * @return 成功加入的个数
     */
    public int addHosts(ArrayList<String> hostList){

        if(hostList == null || hostList.isEmpty() || isNull()){
            return 0;
        }

        lock.writeLock().lock();
        int nCount = 0;
        for(String host : hostList){
            // Capacity is checked per host. With 48 hosts held and five valid new ones, two are
            // added and the rest are skipped. Unlike addHost, this path does not call
            // clearEmptyTable.
            if( isRightMaxUrlNum() &&
                    !HttpDnsTools.IsLogicIP(host) &&
                    HttpDnsTools.isLogicHost(host)){
                if( !hostEmptyTable.contains(host) && !hostQueryTable.contains(host) && !hostCacheTable.contains(host) && !host.equals("") ){
                    hostQueryTable.add(host);
                    ++nCount;
                }
            }
        }
        lock.writeLock().unlock();
        return nCount;
    }


    public ArrayList<String> getStringAllQueryHostList(){
        ArrayList<String> ret = new ArrayList<String>();

        lock.readLock().lock();
        if(!hostQueryTable.isEmpty()){
            for(int i=0; i<hostQueryTable.size(); ++i){
                if(!hostQueryTable.get(i).equals("")) {
                    ret.add(hostQueryTable.get(i));
                }
            }
        }
        lock.readLock().unlock();
        // Returns a new list, or null instead of an empty one, so callers cannot change the table
        // through it.
        return ret.isEmpty()?null:ret;
    }
    public ArrayList<String> getStringAllCacheHostList() {
        ArrayList<String> ret = new ArrayList<String>();
        lock.readLock().lock();
        if(!hostCacheTable.isEmpty()){
            for(int i=0; i<hostCacheTable.size(); ++i){
                if(!hostCacheTable.get(i).equals("")){
                    ret.add(hostCacheTable.get(i));
                }
            }
        }
        lock.readLock().unlock();
        return ret.isEmpty()?null:ret;
    }
    public int queryHostNumber(){
        lock.readLock().lock();
        int count = hostQueryTable.size();
        lock.readLock().unlock();
        return count;
    }

    /**
     * 向cache中增加域名解析出的IP或者删除查不到得域名的IP
     * @param hostStr 域名
     */
    public void addOriginListToCache(String hostStr,ArrayList<HttpDnsOrigin> originList,int warmUp){
        lock.writeLock().lock();
        try {
            if (originCacheTable == null) {
                return;
            }
            // A null originList throws here, and the catch logs it while finally still releases
            // the lock. An empty list forgets the host's stored result and cache entry whatever
            // warmUp is.
            if(originList.isEmpty()){
                //已经查过，但是查不到，故从缓存队列中删除
                if (originCacheTable.containsKey(hostStr)) {
                    originCacheTable.remove(hostStr);
                    HttpDnsLog.Logd("httpdns","remove host: "+ hostStr);
                    hostCacheTable.remove(hostStr);
                }
                return;
            }
            // 预缓存模式，只有当已缓存表中不包含目标域名才进行添加
            if (warmUp == 1){
                if (originCacheTable.containsKey(hostStr)){
                    return;
                }
            } else if (warmUp != 0) {
                return;
            }

            if (hostStr != null && !hostStr.trim().equals("")){

                ArrayList<HttpDnsOrigin> oldIpList = originCacheTable.get(hostStr);
                // The previous list and rand are passed to putOldIpAtFirst before the new list
                // replaces the old one in the map.
                HostShareIp.putOldIpAtFirst(originList, oldIpList, HttpDnsArgs.getInstance().getRand());
                originCacheTable.put(hostStr,originList);    // 更新表得状态

                final HttpDnsOrigin httpDnsOrigin = originList.get(0);
                if (httpDnsOrigin != null){

                    HttpDnsLog.Logd("httpdns","add host: "+ hostStr + " origin " + httpDnsOrigin.toString());
                    if(warmUp==0){
                        //从待查询队列过来的域名，需要从队列中移除
                        hostQueryTable.remove(hostStr);
                    }
                    // 只有cache和queue表中都没有的域名才会被添加
                    if(!hostCacheTable.contains(hostStr) && !hostQueryTable.contains(hostStr)){
                        hostCacheTable.add(hostStr);
                    }
                }
            }
        }catch (Exception e){
            HttpDnsLog.Logd("httpdns","look up origin failed" + e.getMessage());
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * 将域名从待查询队列中删除至待空列表中
     * @param host 加入待查询列表中的待解析域名
     */
    public void removeHostFromQueryToEmpty(String host){
        lock.writeLock().lock();
        // The host leaves the query list and enters the empty set, where addHost refuses it until
        // clearEmptyTable runs.
        if( !hostEmptyTable.contains(host) ){
            hostEmptyTable.add(host);
            HttpDnsLog.Logd("httpdns", "removeHostFromQuery, to empty:" + host);
        }
        hostQueryTable.remove(host);
        lock.writeLock().unlock();
    }

    public HttpDnsOrigin getHttpDnsOrigin(String host){
        lock.readLock().lock(); // 查询时加读锁，防止和删除冲突
        HttpDnsOrigin result = null;
        ArrayList<HttpDnsOrigin> originList = null;
        // Returns the first origin of the stored list, or null for an unknown host;
        // addOriginListToCache removes a host instead of storing an empty result.
        if(originCacheTable != null && (originList = originCacheTable.get(host)) != null){
            result = originList.get(0);
        }
        lock.readLock().unlock();
        return result;
    }

    public JSONArray buildJsonFromTable(){
        JSONArray arrayJson = new JSONArray();
        JSONObject hostIpsJson;
        JSONArray ipsJson;
        int num = 0;
        int sizeLimit = HttpDnsArgs.getInstance().maxNumUrlStoreFile;

        lock.readLock().lock();
        try{
            Iterator iter = originCacheTable.keySet().iterator();
            while(iter.hasNext()){
                Object key = iter.next();
                // Only hosts still in hostCacheTable are exported, each as {"host": h, "ips":
                // [{"ip": IP of its first origin}]}.
                if(hostCacheTable.contains(key)){//只有确实存在的才发送
                    ArrayList<HttpDnsOrigin> value = originCacheTable.get(key);
                    hostIpsJson = new JSONObject();
                    ipsJson = new JSONArray();
                    if(value != null && value.size() > 0){
                        HttpDnsOrigin httpDnsOrigin = value.get(0);
                        if (httpDnsOrigin != null){
                            JSONObject ipObject = new JSONObject();
                            ipObject.put("ip",httpDnsOrigin.getOriginIP());
                            ipsJson.put(ipObject);

                            hostIpsJson.put("host", key);
                            hostIpsJson.put("ips", ipsJson);
                            arrayJson.put(hostIpsJson);
                        }
                    }
                    // Every cached host counts toward the 25 cap, even one that emits nothing, and
                    // HashMap order decides which hosts come first.
                    ++num;
                    if(num >= sizeLimit){
                        break;
                    }
                }
            }
        }catch (Exception e){
            HttpDnsLog.Loge("httpdns", "create Json failed: "+ e.getMessage());
        }finally {
            lock.readLock().unlock();
        }
        // Returns null rather than an empty array when no host was emitted.
        if (arrayJson.length() > 0){
            return arrayJson;
        }else{
            return null;
        }
    }
}
