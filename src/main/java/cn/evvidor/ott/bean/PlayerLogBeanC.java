/*
 * Records the playback statistics of one play, tagged with the type string termplaystart and
 * identified by playid. It combines A's CDN post count and address with B's four timestamps, but
 * has no realplaytime field. Every field is public and also has an accessor, and only setSid
 * alters its input, mapping 0 to 1. Fields that are never set read 0, or null for strings that
 * have no preset.
 */
package cn.evvidor.ott.bean;

public class PlayerLogBeanC {

    public long vid;
    public String vname;
    /**
     * Type tag for this bean's kind of log, different from the tags preset in A and B; setPlaytype
     * may overwrite it.
     */
    public String playtype = "termplaystart";
    /**
     * Starts at 1, agreeing with setSid, which also stores 1 when given 0; a direct write of 0 to
     * this public field bypasses that rule.
     */
    public int sid = 1;

    /**
     * Preset rate text that stays in place unless setPlaycoderate replaces it; nothing in this
     * class measures it.
     */
    public String playcoderate = "1223kbps";
    public long duration;
    public long currentposition;
    /**
     * Time values are plain longs; no unit or ordering against inittime or endtime is checked
     * here.
     */
    public long starttime;
    public int ispeed;
    public int avgspeed;
    public int pausenum;
    public long pausetime;
    public int buffnum;
    public long bufftime;
    public int playtotal;
    public int playerrnum;
    public int playend;
    public int playerrend;
    /**
     * Count and address of CDN posts, shared with A; they start at 0 and null.
     */
    public int cdnpostnum;
    public String cdnpostaddress;
    public String url;
    public String fid;
    public String playid;

    /**
     * Four timestamps shared with B. Each starts at 0, and none is checked against the others or
     * against starttime.
     */
    public long inittime;
    public long bufstart;
    public long startseek;
    public long endtime;

    /**
     * Sole constructor; playid is the only field it sets, so all the others keep their initializer
     * or default until written.
     */
    public PlayerLogBeanC(String playid) {
        this.playid = playid;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        // Turns 0 into 1 and keeps every other value, so setSid(0) stores 1, setSid(7) stores 7,
        // and a negative number is stored as is.
        this.sid = (sid == 0) ? 1 : sid;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStarttime() {
        return starttime;
    }

    public void setStarttime(long starttime) {
        this.starttime = starttime;
    }

    public long getBufstart() {
        return bufstart;
    }

    public void setBufstart(long bufstart) {
        this.bufstart = bufstart;
    }

    public long getInittime() {
        return inittime;
    }

    public void setInittime(long inittime) {
        this.inittime = inittime;
    }

    public long getStartseek() {
        return startseek;
    }

    public void setStartseek(long startseek) {
        this.startseek = startseek;
    }

    public long getEndtime() {
        return endtime;
    }

    public void setEndtime(long endtime) {
        this.endtime = endtime;
    }

    public int getIspeed() {
        return ispeed;
    }

    public void setIspeed(int ispeed) {
        this.ispeed = ispeed;
    }

    public int getAvgspeed() {
        return avgspeed;
    }

    public void setAvgspeed(int avgspeed) {
        this.avgspeed = avgspeed;
    }

    public int getPausenum() {
        return pausenum;
    }

    public void setPausenum(int pausenum) {
        this.pausenum = pausenum;
    }

    public long getPausetime() {
        return pausetime;
    }

    public void setPausetime(long pausetime) {
        this.pausetime = pausetime;
    }

    public int getBuffnum() {
        return buffnum;
    }

    public void setBuffnum(int buffnum) {
        this.buffnum = buffnum;
    }

    public long getBufftime() {
        return bufftime;
    }

    public void setBufftime(long bufftime) {
        this.bufftime = bufftime;
    }

    public int getPlaytotal() {
        return playtotal;
    }

    public void setPlaytotal(int playtotal) {
        this.playtotal = playtotal;
    }

    public int getPlayerrnum() {
        return playerrnum;
    }

    public void setPlayerrnum(int playerrnum) {
        this.playerrnum = playerrnum;
    }

    public int getPlayend() {
        return playend;
    }

    public void setPlayend(int playend) {
        this.playend = playend;
    }

    public int getPlayerrend() {
        return playerrend;
    }

    public void setPlayerrend(int playerrend) {
        this.playerrend = playerrend;
    }

    public String getPlaytype() {
        return playtype;
    }

    public void setPlaytype(String playtype) {
        this.playtype = playtype;
    }

    public int getCdnpostnum() {
        return cdnpostnum;
    }

    public void setCdnpostnum(int cdnpostnum) {
        this.cdnpostnum = cdnpostnum;
    }

    public String getCdnpostaddress() {
        return cdnpostaddress;
    }

    public void setCdnpostaddress(String cdnpostaddress) {
        this.cdnpostaddress = cdnpostaddress;
    }

    /**
     * Replaces the preset rate text with whatever string the caller gives, including null.
     */
    public void setPlaycoderate(String playcoderate) {
        this.playcoderate = playcoderate;
    }

    public String getPlaycoderate() {
        return playcoderate;
    }

    public void setCurrentposition(long currentposition) {
        this.currentposition = currentposition;
    }

    public long getCurrentposition() {
        return currentposition;
    }
}
