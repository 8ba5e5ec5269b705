/*
 * Resolves hostnames over HTTP and keeps the answers in a shared cache and an optional encrypted
 * file. sendRequest collects names from getAllDomainsNeedQueryList, posts them in
 * newline-separated batches of up to 29, and checks a checksum carried in the "hdns" response
 * header. Each failure bumps a per-attempt fail count and can steer later attempts away from the
 * domain URL. answerJsonReslove parses both server answers and the stored file, since
 * buildJsonFromLocal writes the same {"dns":[...]} shape that storageHandler encrypts and
 * persists. State is shared through the HttpDnsCacheTable and HttpDnsArgs singletons.
 */
package com.zenrelin.httpdns;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpDnsTools {

    final static int SINGLE_MAXTIME = 5;
    final static long DEFAULT_FILE_TTL = 30;

    /**
     * Returns true only for a non-null string of 1 to 255 characters made solely of ASCII letters,
     * digits, dots and hyphens. For example, "a-b.com" passes, "a_b.com" fails at the underscore
     * and "" fails the length check. Label structure is not checked.
     */
    public static boolean isLogicHost(String hostString){
        boolean result = false;
        if(hostString != null){
            char[] hostArray = hostString.toCharArray();
            if(hostArray.length > 0 && hostArray.length <= 255){
                for (int i = 0; i < hostArray.length; i++) {
                    if(('A' <=hostArray[i] && hostArray[i] <= 'Z') || ('a' <=hostArray[i] && hostArray[i] <= 'z') || ('0' <=hostArray[i] && hostArray[i] <= '9') || '.' == hostArray[i]|| '-' == hostArray[i]){
                        continue;
                    }
                    else return result;
                }
                result = true;
            }
        }
        return result;
    }

    public static boolean IsLogicIP(String ipLiteral){
        if (ipLiteral == null) {
            return false;
        }
        Pattern ipAddressPattern = Pattern.compile("^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\."
                + "(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$");
        return ipAddressPattern.matcher(ipLiteral).matches();
    }

    public static long currentTimeMillis(){
        return System.currentTimeMillis();
    }

    /**
     * Builds the list in three parts. The server's own domain comes first when a server update is
     * due or the caller is the timeout thread, so it lands in the first batch. The pending query
     * hosts follow. For timeout and network-change callers, every cached host is added as well. No
     * de-duplication is done across these sources. A null cache table gives an empty list.
     */
    public static ArrayList<String> getAllDomainsNeedQueryList(ThreadType fromThreadType){
        ArrayList<String> allDomainsNeedQueryList = new ArrayList<String>();
        HttpDnsCacheTable httpDnsCacheTable = HttpDnsCacheTable.getInstance();
        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        if(httpDnsCacheTable == null){
            return allDomainsNeedQueryList;
        }

        if((httpDnsArgs != null && httpDnsArgs.isNeedUpdateHttpDnsServer()) || fromThreadType == ThreadType.HTTPDNSREQUEST_TIMEOUT){
            allDomainsNeedQueryList.add(httpDnsArgs.getHttpDnsServerDomain());
        }

        ArrayList<String> allQueryList = httpDnsCacheTable.getStringAllQueryHostList();
        if(allQueryList != null){
            for (int i = 0; i < allQueryList.size(); i++) {
                allDomainsNeedQueryList.add(allQueryList.get(i));
            }
        }
        //超时线程或网络变化发出的请求，同时刷新所有已缓存的域名
        if( fromThreadType == ThreadType.HTTPDNSREQUEST_TIMEOUT ||  fromThreadType == ThreadType.HTTPDNSREQUEST_NETWORKCHANGE){
            ArrayList<String> allCacheList = httpDnsCacheTable.getStringAllCacheHostList();
            if(allCacheList != null){
                for (int i = 0; i < allCacheList.size(); i++) {
                    allDomainsNeedQueryList.add(allCacheList.get(i));
                }
            }
        }
        return allDomainsNeedQueryList;
    }

    /**
     * Runs on a worker thread and returns only after every batch is sent or the attempt budget
     * runs out. Results reach the cache through answerJsonReslove rather than a return value.
     */
    public static void sendRequest(ThreadType fromThreadType)
    {
        ArrayList<String> domainsNeedQuery = new ArrayList<>();
        String httpdnsUrl = null;
        boolean changeHttpDnsDomain = false;

        HttpDnsLog.Logd("httpdns", "域名解析 name " + Thread.currentThread().getName() + " id:" + Thread.currentThread().getId());

        //	待查询域名较少时，先等待一秒再请求
        if(fromThreadType == ThreadType.HTTPDNSREQUEST_NEWADD){
            try {
                // The domain list is read only after this sleep, so hosts added during the wait
                // join the same request.
                if(HttpDnsCacheTable.getInstance().queryHostNumber()<2){
                    Thread.sleep(1 * 1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        domainsNeedQuery = getAllDomainsNeedQueryList(fromThreadType);
        if(domainsNeedQuery == null || domainsNeedQuery.isEmpty())
        {
            // A timeout-triggered call clears the domain timeout flag here when there is nothing
            // to send, and in the finally block after each attempt.
            if(fromThreadType == ThreadType.HTTPDNSREQUEST_TIMEOUT){
                HttpDnsArgs.getInstance().setDomainTimeoutFlags(false);
            }
            return;
        }

        // Batch size. The loop allows size/29 + 5 iterations and stops early once
        // canHttpDnsQuery() turns false.
        final int DOMAIN_NUMBER_MAX = 29;
        int end = 0;
        String jsonBody = "";

        //最多循环 域名批次数+5 次
        LOOPNOTIFYERROR:for(int i=0; i<(domainsNeedQuery.size()/DOMAIN_NUMBER_MAX+5) && httpDnsArgs.canHttpDnsQuery(); i++)
        {
            // With fewer than 29 names, every iteration starts at 0, so later iterations resend
            // the same batch until one succeeds. Otherwise iteration i starts at i*29. For
            // example, 60 names allow 7 iterations with batches at 0, 29 and 58 (2 names). At i=3
            // the start of 87 gives an empty body and the loop stops.
            end = domainsNeedQuery.size()<DOMAIN_NUMBER_MAX ? 0 : (i*DOMAIN_NUMBER_MAX);
            jsonBody = "";
            for(int j=0 ;(end+j) < domainsNeedQuery.size() && j < DOMAIN_NUMBER_MAX; j++){
                if(j>0){
                    jsonBody = jsonBody +"\n";
                }
                jsonBody = jsonBody+domainsNeedQuery.get(end+j);
            }

            // An empty body means the start offset has passed the end of the list.
            if(jsonBody.equals("")){
                break;
            }
            HttpDnsLog.Logd("httpdns", "Args is " + jsonBody +"----ThreadType--- " + fromThreadType);

            {
                final int DEFAULT_CONN_TIMEOUT = httpDnsArgs.getHttpDnsConnectionTimeout();
                final int DEFAULT_READ_TIMEOUT = httpDnsArgs.getHttpDnsRequestTimeout();
                try
                {
                    // changeHttpDnsDomain turns true after any failure whose URL equalled
                    // getDomainUrl(), and it stays true for the rest of this call. The attempt
                    // index is also passed to failCountInc, so both calls see the same attempt.
                    httpdnsUrl = httpDnsArgs.getUrl(changeHttpDnsDomain, i);
                    URL httpdns = new URL(httpdnsUrl);
                    HttpDnsLog.Logd("httpdns", "httpdns url : " + httpdns.toString());
                    HttpURLConnection conn = (HttpURLConnection) httpdns.openConnection();

                    if (conn == null) {
                        HttpDnsLog.Loge("httpdns", "httpdns error while request httpdns");
                        if(httpDnsArgs.getDomainUrl().equals(httpdnsUrl)){
                            changeHttpDnsDomain = true;
                        }
                        httpDnsArgs.failCountInc(i);
                        continue LOOPNOTIFYERROR;
                    }

                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(DEFAULT_CONN_TIMEOUT);
                    conn.setReadTimeout(DEFAULT_READ_TIMEOUT);

                    conn.setRequestProperty("Connection", "close");

                    // Version 2.0 is used only when the body checksum is exactly 32 characters.
                    // Otherwise 1.0 is sent without mc, and the response checksum check below is
                    // skipped.
                    String version = "2.0";
                    String mc = HttpDnsHost.getInstance().getCheckSum(jsonBody);
                    if(mc == null || mc.equals("") || mc.length() != 32){
                        version = "1.0";	//参数校验和生成失败的情况下，才使用1.0版本
                        mc = null;
                    }
                    // A null here aborts the whole call, not just this batch.
                    String postArgs = httpDnsArgs.getQueryArgsSecurity(jsonBody, mc);
                    if(postArgs == null){
                        break LOOPNOTIFYERROR;
                    }

                    // The query arguments travel in the "hdns" request header, while the body
                    // carries the host names.
                    conn.setRequestProperty("hdns", postArgs);
                    conn.setDoOutput(true);
                    final OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream());
                    if(out != null){
                        out.write(jsonBody);
                        out.flush();
                    }

                    final StringBuffer result = new StringBuffer();
                    final BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String lineStr = null;

                    // Lines are joined without their line breaks, and the response checksum below
                    // is computed over this joined text.
                    while((lineStr = in.readLine()) != null){
                        result.append(lineStr);
                    }
                    out.close();
                    in.close();

                    // HttpURLConnection.getInputStream throws for codes of 400 and above, so those
                    // reach the catch block. This branch sees other non-200 codes.
                    final int responseCode = conn.getResponseCode();
                    if(responseCode != HttpURLConnection.HTTP_OK )
                    {
                        httpDnsArgs.failCountInc(i);
                        if(httpDnsArgs.getDomainUrl().equals(httpdnsUrl)){
                            changeHttpDnsDomain = true;
                        }
                        HttpDnsLog.Loge("httpdns", "httpdns error with response code :" + responseCode);
                        continue;
                    }

                    String headerHdns = null;
                    headerHdns = conn.getHeaderField("hdns");
                    // A header shorter than 32 characters cannot hold a checksum and counts as a
                    // failure like any other.
                    if(headerHdns == null || headerHdns.length()<32){
                        httpDnsArgs.failCountInc(i);
                        if(httpDnsArgs.getDomainUrl().equals(httpdnsUrl)){
                            changeHttpDnsDomain = true;
                        }
                        HttpDnsLog.Loge("httpdns", "hdns 头部格式错误");
                        continue;
                    }
                    headerHdns.trim();

                    if(version.equals("2.0")){
                        //校验
                        String formate = "mc=";
                        // The header passes if any '&'-separated part equals "mc=" plus the
                        // checksum of the response. A header made only of ampersands splits into
                        // an empty array, which the length check catches.
                        String[] valueArray = headerHdns.split("&");
                        if(valueArray.length<1){
                            httpDnsArgs.failCountInc(i);
                            if(httpDnsArgs.getDomainUrl().equals(httpdnsUrl)){
                                changeHttpDnsDomain = true;
                            }
                            HttpDnsLog.Loge("httpdns", "hdns 头部格式错误，解析mc 字段出错");
                            continue;
                        }
                        boolean ok = false;
                        if(HttpDnsHost.getInstance() == null){
                            HttpDnsLog.Loge("httpdns", "请先初始化httpdns");
                            // Returning here abandons every remaining batch.
                            return;
                        }
                        String resultCreate = formate+HttpDnsHost.getInstance().getCheckSum(result.toString());
                        for (int k = 0; k < valueArray.length; k++) {
                            if(resultCreate.equals(valueArray[k])){
                                ok = true;
                                break;
                            }
                        }
                        if(!ok){
                            httpDnsArgs.failCountInc(i);
                            if(httpDnsArgs.getDomainUrl().equals(httpdnsUrl)){
                                changeHttpDnsDomain = true;
                            }
                            HttpDnsLog.Loge("httpdns", "校验码错误httpdns answer is : " + result);
                            continue;
                        }
                    }
                    // Tagged as SOURCE_SERVER, so the parsed answer is also written to the file.
                    answerJsonReslove(result.toString(), ThreadType.SOURCE_SERVER);

                    // A list of 29 names or fewer needs only one successful request. Larger lists
                    // go on to the next offset.
                    if(domainsNeedQuery.size() <= DOMAIN_NUMBER_MAX){
                        break;
                    }
                }
                catch (AssertionError e) {
                    // Logged only: unlike other exceptions, this adds no fail count and does not
                    // change the domain choice.
                    HttpDnsLog.Loge("httpdns", "libcore bug");
                } catch (Exception e) {
                    e.printStackTrace();
                    if(httpDnsArgs.getDomainUrl().equals(httpdnsUrl)){
                        changeHttpDnsDomain = true;
                    }
                    httpDnsArgs.failCountInc(i);
                }
                finally{
                    if(fromThreadType == ThreadType.HTTPDNSREQUEST_TIMEOUT){
                        HttpDnsArgs.getInstance().setDomainTimeoutFlags(false);
                    }
                }

            }
        }
    }

    /**
     * Codes 1001, 1002, 1003, 1005, 1006 and 500 count as one failure on attempt index 0. Code
     * 1201 turns the client service off. Any other code is ignored.
     */
    public static void  errorNumberDeal(long errorNumber){
        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        if (errorNumber == 1001 || errorNumber == 1002 || errorNumber == 1003 || errorNumber == 1005 || errorNumber == 1006 || errorNumber == 500){
            httpDnsArgs.failCountInc(0);
        }
        else if(errorNumber == 1201){
            httpDnsArgs.setCanClientService(false);
            HttpDnsLog.Loge("httpdns", "close service!!!!!!!!!!!!!!");
        }
    }

    /**
     * Expects {"errno":n,"dns":[{"host":h,"ttl":s,"ips":[{"ip":a}]}]}. Entries for the HttpDns
     * server domain update the server list, and every other host updates the cache.
     */
    public static void answerJsonReslove(String answerJson, ThreadType source){
        HttpDnsCacheTable httpDnsCacheTable = HttpDnsCacheTable.getInstance();
        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        if(answerJson == null || answerJson.isEmpty() || httpDnsCacheTable.isNull())
        {
            return;
        }

        final long current_time = currentTimeMillis();
        HttpDnsLog.Logd("httpdns", "from : " + source + " httpdns answer is : " + answerJson);
        try {
            // A top-level value that is not an object fails the cast, and the whole answer is
            // dropped in the catch below.
            JSONObject jsonObj = (JSONObject) new JSONTokener(answerJson).nextValue();
            if(jsonObj != null)
            {
                // -1000000 marks an absent errno, so only a real code reaches errorNumberDeal.
                long errno = jsonObj.optLong("errno", -1000000);
                if(errno != -1000000){
                    HttpDnsLog.Logd("httpdns", "错误码" + errno);
                    errorNumberDeal(errno);
                }

                JSONArray dnsInfoArray =  jsonObj.optJSONArray("dns");
                if(dnsInfoArray != null)
                {
                    for (int i = 0; i < dnsInfoArray.length(); i++) {
                        JSONObject hostObject = dnsInfoArray.optJSONObject(i);
                        if(hostObject != null){
                            String hostDomain = hostObject.optString("host");
                            if(hostDomain != null){
                                // A missing ttl reads as 0, giving an expiry equal to now. A
                                // negative ttl leaves the expiry at 0. For example, ttl 300 read
                                // at time T gives T + 300000 ms.
                                int http_ttl = hostObject.optInt("ttl");
                                long expiredTime = 0;
                                if(http_ttl >= 0){
                                    expiredTime = current_time + http_ttl*1000;
                                }

                                JSONArray ipArr = hostObject.optJSONArray("ips");
                                if(ipArr != null)
                                {
                                    int ipArrLength = ipArr.length();
                                    // Only valid IPv4 strings are kept, and they replace the
                                    // server addresses through setServerArgs(-1, ...).
                                    if(hostDomain.equals(httpDnsArgs.getHttpDnsServerDomain())){
                                        //服务器动态地址
                                        ArrayList<String> servers = new ArrayList<String>();
                                        for (int j = 0; j < ipArrLength; j++) {
                                            JSONObject ipObj = ipArr.optJSONObject(j);
                                            if(ipObj != null){
                                                String originStr = ipObj.optString("ip");
                                                if(originStr != null){
                                                    if(IsLogicIP(originStr)){
                                                        servers.add(originStr);
                                                    }
                                                }
                                            }
                                        }
                                        httpDnsArgs.setServerArgs(-1, servers);
                                    }
                                    else{
                                        // Each valid IP becomes an origin with the one expiry
                                        // shared by the whole host entry.
                                        ArrayList<HttpDnsOrigin> oriiinArr = new ArrayList<HttpDnsOrigin>();
                                        for (int j = 0; j < ipArrLength; j++) {
                                            JSONObject ipObj = ipArr.optJSONObject(j);
                                            if(ipObj != null){
                                                String originStr = ipObj.optString("ip");
                                                if(originStr != null){
                                                    //域名解析源地址
                                                    if(IsLogicIP(originStr)){
                                                        HttpDnsOrigin httpDnsOrigin = new HttpDnsOrigin(originStr, expiredTime);
                                                        oriiinArr.add(httpDnsOrigin);
                                                    }
                                                }
                                            }
                                        }
                                        // If no usable IP remains, the host is passed to
                                        // removeHostFromQueryToEmpty, and the list is still handed
                                        // to addOriginListToCache even when it is empty.
                                        if(oriiinArr.size() == 0){
                                            httpDnsCacheTable.removeHostFromQueryToEmpty(hostDomain);
                                        }
                                        if(oriiinArr.size() >= 0){
                                            httpDnsCacheTable.addOriginListToCache(hostDomain, oriiinArr,0);
                                        }
                                    }
                                }
                                else{
                                    // A host entry with no "ips" array is treated like one with no
                                    // usable address.
                                    httpDnsCacheTable.removeHostFromQueryToEmpty(hostDomain);
                                }
                            }
                        }
                    }
                    // Answers read from the file carry SOURCE_FILE, so loading the file does not
                    // write it straight back.
                    if(source == ThreadType.SOURCE_SERVER){
                        //如果回应来自服务器， 需要将新的结果写入缓存文件中
                        storageHandler(ThreadType.HTTPDNSFILE_WRITE, null);
                    }
                }

            }

        } catch (Exception e) {
            // Entries applied before a parse error stay in the cache, and the rest of the answer
            // is lost.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless persistence is switched on. A read loads, decrypts and parses the stored
     * answer, then clears the stored value. A write replaces it with a fresh encrypted snapshot of
     * the cache.
     */
    public static void storageHandler(ThreadType fromThreadType, Context context){
        if(HttpDnsArgs.isPersistenceStorage.get()){
            if(fromThreadType == ThreadType.HTTPDNSFILE_READ){
                // Only the first non-null context is kept by setContext, so later contexts are
                // ignored.
                PersistenceStorage.getInstance().setContext(context);
                String fileAnswerJson = PersistenceStorage.getInstance().read();
                if(fileAnswerJson != null){
                    String answerJson = HttpDnsHost.getInstance().decrypt(fileAnswerJson);
                    answerJsonReslove(answerJson, ThreadType.SOURCE_FILE);
                    //	读取本地文件后，清空文件内容
                    PersistenceStorage.getInstance().write("");
                }
            }
            else if(fromThreadType == ThreadType.HTTPDNSFILE_WRITE){
                // buildJsonFromLocal returns "" rather than null when nothing could be built.
                String json = buildJsonFromLocal();
                HttpDnsLog.Logd("httpdns_storageHandler", json);
                if(json != null){
                    //	加密
                    json = HttpDnsHost.getInstance().encrypt(json);
                    PersistenceStorage.getInstance().write(json);
                }
            }
        }
    }

    /**
     * Produces {"dns":[cached hosts..., server entry]}, the shape answerJsonReslove parses.
     * Because the server entry is appended last, it is applied after the hosts on reload. The
     * result is "" when the table gives no array or any step throws, including when there is no
     * cache table instance.
     */
    public static String buildJsonFromLocal(){
        HttpDnsCacheTable httpDnsCacheTable = HttpDnsCacheTable.getInstance();
        JSONArray jsonArray = null;
        JSONObject jsonObject = new JSONObject();

        String answerJson = "";
        try {
            jsonArray = httpDnsCacheTable.buildJsonFromTable();
            if(jsonArray != null){
                JSONObject serversCacheLocal = HttpDnsArgs.getInstance().getServerCacheLocal();
                if(serversCacheLocal != null){
                    jsonArray.put(serversCacheLocal);
                }
                jsonObject.put("dns",jsonArray);
            }

            if(jsonObject.length()>0){
                answerJson = jsonObject.toString();
            }
        } catch (Exception e) {
            HttpDnsLog.Loge("httpdns", "build Json From local failed " + e.getMessage());
        }
        return answerJson;
    }
}
