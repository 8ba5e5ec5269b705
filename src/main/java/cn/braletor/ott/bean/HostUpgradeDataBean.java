/*
 * Holds five values that describe an available version, each exposed through a bare getter and
 * setter. Unlike most beans in this package, it does not implement Serializable, so it cannot pass
 * through Java serialization as the other response beans can.
 */
package cn.braletor.ott.bean;

/**
 * Version answer of "checkVersion": the newer version's number and name, the package address and
 * its MD5 (fid).
 */
public class HostUpgradeDataBean {
    /**
     * This is an int, so an absent value reads as 0 rather than null. No comparison against an
     * installed version happens in this class.
     */
    private int versionCode;
    private String versionName;
    private String url;
    private String fid;
    private String desc;

    public int getVersionCode() { return versionCode; }

    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }

    public String getVersionName() { return versionName; }

    public void setVersionName(String versionName) { this.versionName = versionName; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public String getFid() { return fid; }

    public void setFid(String fid) { this.fid = fid; }

    public String getDesc() { return desc; }

    public void setDesc(String desc) { this.desc = desc; }
}
