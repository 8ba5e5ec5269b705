/*
 * Holds one programme entry: identifiers, display text, poster and URLs, action data, counters,
 * flags and paging-related numbers. Each field has a getter and setter that store values
 * unchanged. The class holds two fields, updateNum and updatenum, whose names differ only in case;
 * they are separate values with separate accessors, so setting one leaves the other as it was.
 */
package cn.evvidor.ott.bean;

public class ProgrameItemBean {
    private String videoType;
    private String actionParams;
    private String slogan;
    /**
     * Boolean field whose accessors are isCharge and setCharge, so bean-style tools see the
     * property as charge rather than isCharge.
     */
    private boolean isCharge;
    /**
     * Numeric vid sits beside a String id and an int contentId; they are independent fields, and
     * nothing here keeps them in step.
     */
    private long vid;
    private String scrollmarquee;
    /**
     * Long value named tamp, stored and returned unchanged.
     */
    private long tamp;
    private String action;
    private String id;
    /**
     * Int flag with a capitalised name; its accessors are getIsVip and setIsVip.
     */
    private int IsVip;
    private int series;
    private String vname;
    private String issueYear;
    private String actionUrl;
    private String posterFid;
    private int contentId;
    /**
     * Upper-case NAME sits separately from vname; each holds its own value.
     */
    private String NAME;
    private int viewingNumber;
    private String score;
    private int season;
    /**
     * updateNum and updatenum are distinct fields, each starting at 0, and a writer must pick the
     * matching setter.
     */
    private int updateNum;
    private int updatenum;
    /**
     * Int flag, separate from the boolean isCharge and from IsVip; each is set on its own.
     */
    private int payFlag;
    private String webUrl;

    public int getIsVip() {
        return IsVip;
    }

    public void setIsVip(int isVip) {
        IsVip = isVip;
    }

    /**
     * Returns the lowercase updatenum, not updateNum.
     */
    public int getUpdatenum() {
        return updatenum;
    }

    public void setUpdatenum(int updatenum) {
        this.updatenum = updatenum;
    }

    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the boolean field directly; no other field affects the result.
     */
    public boolean isCharge() {
        return isCharge;
    }

    public void setCharge(boolean charge) {
        isCharge = charge;
    }

    public int getViewingNumber() {
        return viewingNumber;
    }

    public void setViewingNumber(int viewingNumber) {
        this.viewingNumber = viewingNumber;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getTamp() {
        return tamp;
    }

    public void setTamp(long tamp) {
        this.tamp = tamp;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionParams() {
        return actionParams;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public String getPosterFid() {
        return posterFid;
    }

    public void setPosterFid(String posterFid) {
        this.posterFid = posterFid;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getScrollmarquee() {
        return scrollmarquee;
    }

    public void setScrollmarquee(String scrollmarquee) {
        this.scrollmarquee = scrollmarquee;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getIssueYear() {
        return issueYear;
    }

    public void setIssueYear(String issueYear) {
        this.issueYear = issueYear;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    /**
     * Returns the camel-case updateNum, which can differ from what getUpdatenum returns.
     */
    public int getUpdateNum() {
        return updateNum;
    }

    public void setUpdateNum(int updateNum) {
        this.updateNum = updateNum;
    }

    public int getPayFlag() {
        return payFlag;
    }

    public void setPayFlag(int payFlag) {
        this.payFlag = payFlag;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
