/*
 * Carries one program entry of a list page: its names, two image fields, action data, identifiers,
 * a score and four corner labels. Because it implements BaseListBean, ListPresenter can put these
 * entries in the same list as navigation items. On a first load they go after the navigation part,
 * and on later pages they stand alone. The class only stores values: no setter checks or converts
 * its input, and every field stays null, zero or 0L until it is set.
 */
package cn.braletor.ott.app.list.bean;

/**
 * A program of a list page (one poster of the grid).
 */
public class ProListBean implements BaseListBean {
    private String name;
    private String displayName;
    private String img;
    private String imgh;
    private String action;
    /**
     * actionUrl and actionParams are separate strings, and nothing here ties them together, so
     * either may be set without the other.
     */
    private String actionUrl;
    private String actionParams;
    private String contentId;
    private String contentType;
    private int epgId;
    /**
     * vid is a long while epgId is an int, so vid can hold identifiers beyond the int range; both
     * are zero when never set.
     */
    private long vid;
    /**
     * The score is kept as text, so any parsing or number formatting is left to whoever shows it.
     */
    private String score;
    /**
     * The four corner fields are independent of each other; any of them stays null when unset, so
     * a reader must handle each one on its own.
     */
    private String topLeftCorner;
    private String topRightCorner;
    private String bottomLeftCorner;
    private String bottomRightCorner;
    private String arg1;
    private String arg2;
    private int what;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgh() {
        return imgh;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getActionParams() {
        return actionParams;
    }

    public void setActionParams(String actionParams) {
        this.actionParams = actionParams;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getEpgId() {
        return epgId;
    }

    public void setEpgId(int epgId) {
        this.epgId = epgId;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTopLeftCorner() {
        return topLeftCorner;
    }

    public void setTopLeftCorner(String topLeftCorner) {
        this.topLeftCorner = topLeftCorner;
    }

    public String getTopRightCorner() {
        return topRightCorner;
    }

    public void setTopRightCorner(String topRightCorner) {
        this.topRightCorner = topRightCorner;
    }

    public String getBottomLeftCorner() {
        return bottomLeftCorner;
    }

    public void setBottomLeftCorner(String bottomLeftCorner) {
        this.bottomLeftCorner = bottomLeftCorner;
    }

    public String getBottomRightCorner() {
        return bottomRightCorner;
    }

    public void setBottomRightCorner(String bottomRightCorner) {
        this.bottomRightCorner = bottomRightCorner;
    }

    public String getArg1() {
        return arg1;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    public String getArg2() {
        return arg2;
    }

    public void setArg2(String arg2) {
        this.arg2 = arg2;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

}
