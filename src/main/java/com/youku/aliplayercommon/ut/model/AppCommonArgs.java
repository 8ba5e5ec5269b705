/*
 * Holds common tracking arguments as string fields and turns them into a map that is merged with
 * per-event arguments. Every field starts empty except aliPlayerVersion, taken from
 * ApCommonConstants, and appKey. Setters change single fields, and mergeArgs builds a fresh map of
 * all thirteen keys through makeMap. It passes that map with the caller's map to
 * CollectionUtils.mergeMap, which decides which value wins on a duplicate key.
 */
package com.youku.aliplayercommon.ut.model;

import com.youku.aliplayercommon.utils.ApCommonConstants;
import com.youku.aliplayercommon.utils.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class AppCommonArgs {

    private String appId = "";            //唯一标识App位
    private String pid = "";              //pid
    private String uuid = "";             //用户行为唯一标识
    private String dvh = "";              //设备高
    private String dvw = "";              //设备宽
    private String guid = "";          //优酷唯一标识(源标识)
    private String ytId = "";              //唯一ID
    private String channel = "";          //渠道CODE
    private String appVer = "";            //版本号
    private String appName = "";          //APP名称
    private String apkName = "";          //包名
    private String aliPlayerVersion = ApCommonConstants.SDK_VERSION;      //sdk版本号
    /**
     * No setter exists for this field or aliPlayerVersion, so the map always carries their initial
     * values.
     */
    private String appKey = "YOUR_APP_KEY";              //阿里云APP key

    /**
     * Builds a new HashMap on each call, so edits to a returned map never reach the fields. A null
     * passed to a setter appears here as a null value, which HashMap accepts.
     */
    private Map<String, String> makeMap() {
        final Map<String, String> map = new HashMap();
        map.put("appId", appId);
        map.put("pid", pid);
        map.put("uuid", uuid);
        map.put("dvh", dvh);
        map.put("dvw", dvw);
        map.put("guid", guid);
        map.put("ytId", ytId);
        map.put("channel", channel);
        map.put("appVer", appVer);
        map.put("appName", appName);
        map.put("apkName", apkName);
        map.put("aliPlayerVersion", aliPlayerVersion);
        map.put("appKey", appKey);
        return map;
    }

    //唯一标识App位
    public void setAppId(String appId) {
        this.appId = appId;
    }

    //pid
    public void setPid(String pid) {
        this.pid = pid;
    }

    //用户行为唯一标识
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    //设备高
    public void setDvh(String dvh) {
        this.dvh = dvh;
    }

    //设备宽
    public void setDvw(String dvw) {
        this.dvw = dvw;
    }

    //优酷唯一标识
    public void setGuid(String guid) {
        this.guid = guid;
    }

    //唯一ID
    public void setYtId(String ytId) {
        this.ytId = ytId;
    }

    //渠道CODE
    public void setChannel(String channel) {
        this.channel = channel;
    }

    //版本号
    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    //APP名称
    public void setAppName(String appName) {
        this.appName = appName;
    }

    //包名
    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    /**
     * Calls makeMap on every merge, so the result reflects the latest setter values rather than a
     * cached snapshot.
     */
    public Map<String, String> mergeArgs(final Map<String, String> arg) {
        return CollectionUtils.mergeMap(makeMap(), arg);
    }
}
