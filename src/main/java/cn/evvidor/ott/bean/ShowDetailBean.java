/*
 * Flat detail record for one video: ids, names and aliases, episode and season counts, dates and
 * years held as strings, credits held as single strings, a poster file id, plot text and duration,
 * plus flags for score and collection. Each member is a private field with a getter and setter
 * that store and return values unchanged; there is no constructor logic, validation or derived
 * value. Numeric fields read 0 and string fields null until set, so an unset number cannot be told
 * apart from a real zero.
 */
package cn.evvidor.ott.bean;

public class ShowDetailBean {

    /**
     * scoreflag and collectflag are plain ints; this class gives no meaning to particular values,
     * so any code testing them decides what 0 or other numbers mean.
     */
    private int scoreflag;
    /**
     * score is a float, so fractional ratings such as 8.5 fit; it reads 0.0 when never set.
     */
    private float score;
    private int collectflag;
    /**
     * vid is a long, so ids beyond the int range, e.g. 3000000000, are held without overflow.
     */
    private long vid;
    private String vname;
    private String videopoint;
    private String videotype;
    private String valias;
    /**
     * addtime and updatetime are longs with no unit fixed by this class; both read 0 when unset.
     */
    private long addtime;
    private long updatetime;
    /**
     * series, updatenum and season are independent ints; nothing here keeps updatenum at or below
     * series.
     */
    private int series;
    private int updatenum;
    private int season;
    private String period;
    private String section;
    private String studio;
    /**
     * year, issuedate and issueyear are strings rather than numbers, so whatever format is set is
     * kept as is, with no parsing or range check.
     */
    private String year;
    private String issuedate;
    private String issueyear;
    private int pricetype;
    private String language;
    private int status;
    private String tag;
    /**
     * actor, director, screenwriter, showhost and showguest each hold one string, not a list; any
     * splitting of several names is left to the reader.
     */
    private String actor;
    private String director;
    private String screenwriter;
    private String showhost;
    private String showguest;
    private String area;
    /**
     * Only the poster's file id is stored here, not an image URL.
     */
    private String posterfid;// 海报文件id
    private int inuse;
    private String storyplot;
    /**
     * duration is a long with no unit fixed by this class; it reads 0 when not supplied.
     */
    private long duration;

    /**
     * sid, sname and salias form a second id, name and alias group beside vid, vname and valias;
     * their setters are independent, so the two groups can be filled separately or left null.
     */
    private int sid;
    private String sname;
    private String salias;

    /**
     * addstaff and updatestaff are free strings stored unchanged, paired with addtime and
     * updatetime only by name.
     */
    private String addstaff;

    private String updatestaff;

    /**
     * star is a separate string from actor; the class does not keep one in step with the other.
     */
    private String star;

    /**
     * cpid is a plain int with no range check.
     */
    private int cpid;


    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSalias() {
        return salias;
    }

    public void setSalias(String salias) {
        this.salias = salias;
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

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getValias() {
        return valias;
    }

    public void setValias(String valias) {
        this.valias = valias;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public int getUpdatenum() {
        return updatenum;
    }

    public void setUpdatenum(int updatenum) {
        this.updatenum = updatenum;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getStudio() {
        return studio;
    }

    public void setStudio(String studio) {
        this.studio = studio;
    }

    public String getIssueyear() {
        return issueyear;
    }

    public void setIssueyear(String issueyear) {
        this.issueyear = issueyear;
    }

    public String getIssuedate() {
        return issuedate;
    }

    public void setIssuedate(String issuedate) {
        this.issuedate = issuedate;
    }

    public String getVideopoint() {
        return videopoint;
    }

    public void setVideopoint(String videopoint) {
        this.videopoint = videopoint;
    }

    public String getStoryplot() {
        return storyplot;
    }

    public void setStoryplot(String storyplot) {
        this.storyplot = storyplot;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getScreenwriter() {
        return screenwriter;
    }

    public void setScreenwriter(String screenwriter) {
        this.screenwriter = screenwriter;
    }

    public String getShowhost() {
        return showhost;
    }

    public void setShowhost(String showhost) {
        this.showhost = showhost;
    }

    public String getShowguest() {
        return showguest;
    }

    public void setShowguest(String showguest) {
        this.showguest = showguest;
    }


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getPosterfid() {
        return posterfid;
    }

    public void setPosterfid(String posterfid) {
        this.posterfid = posterfid;
    }

    /**
     * Returns the stored float directly, 0.0f if setScore was never called.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getCpid() {
        return cpid;
    }

    public void setCpid(int cpid) {
        this.cpid = cpid;
    }

    public int getInuse() {
        return inuse;
    }

    public void setInuse(int inuse) {
        this.inuse = inuse;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPricetype() {
        return pricetype;
    }

    public void setPricetype(int pricetype) {
        this.pricetype = pricetype;
    }

    public String getAddstaff() {
        return addstaff;
    }

    public void setAddstaff(String addstaff) {
        this.addstaff = addstaff;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getUpdatestaff() {
        return updatestaff;
    }

    public void setUpdatestaff(String updatestaff) {
        this.updatestaff = updatestaff;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public int getScoreflag() {
        return scoreflag;
    }

    public void setScoreflag(int scoreflag) {
        this.scoreflag = scoreflag;
    }

    public int getCollectflag() {
        return collectflag;
    }

    public void setCollectflag(int collectflag) {
        this.collectflag = collectflag;
    }



}
