/*
 * Records the playback statistics of one play, tagged with the type string termplaycontent and
 * identified by playid. It holds the same counters as A, without the CDN fields, and adds four
 * timestamps: inittime, bufstart, startseek and endtime. All fields are public and also have
 * accessors. Only setSid changes its input, turning 0 into 1, so direct field writes can leave
 * values that the setter would have adjusted. Unset numbers read 0 and unset strings read null.
 */
package cn.evvidor.ott.bean;

public class PlayerLogBeanB {

    public long vid;
    public String vname;
    /**
     * Type tag for this bean's kind of log; A and C preset different tags, and setPlaytype can
     * replace it.
     */
    public String playtype = "termplaycontent";
    /**
     * Defaults to 1, the same value setSid stores when it is given 0.
     */
    public int sid = 1;

    /**
     * Preset rate text that is kept unless setPlaycoderate replaces it; nothing in this class
     * computes it from the stream.
     */
    public String playcoderate = "1223kbps";
    public long duration;
    public long currentposition;
    public long starttime;
    /**
     * Stored as given by setRealplaytime; nothing here derives it from starttime, pausetime or
     * bufftime.
     */
    public long realplaytime;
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
    public String url;
    public String fid;
    public String playid;

    /**
     * These four timestamps appear only in B and C, stay at 0 until set, and are not checked
     * against each other, so endtime may be earlier than inittime if callers set it that way.
     */
    public long inittime;
    public long bufstart;
    public long startseek;
    public long endtime;

    /**
     * Requires playid up front; every other field keeps its initializer or the Java default until
     * a setter or a direct write changes it.
     */
    public PlayerLogBeanB(String playid) {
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
        // Maps 0 to 1 and stores other values unchanged. For example, setSid(0) gives sid 1,
        // setSid(5) gives 5, and setSid(-2) gives -2.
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

    /**
     * Overwrites any earlier buffer start, so each new stall replaces the previous mark unless the
     * caller saves it first.
     */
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

    public long getRealplaytime() {
        return realplaytime;
    }

    /**
     * Replaces the constructor's id; it is read back through the public playid field.
     */
    public void setPlayid(String playid) {
        this.playid = playid;
    }

    /**
     * Stored as given; no relation to duration or the pause and buffer totals is enforced.
     */
    public void setRealplaytime(long realplaytime) {
        this.realplaytime = realplaytime;
    }
}
