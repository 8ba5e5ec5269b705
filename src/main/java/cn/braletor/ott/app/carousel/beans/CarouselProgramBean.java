/*
 * One programme schedule entry: channel code, date, start and end timestamps, id and name, plus
 * action, content id, sid and a jump flag. CarouselProgramAdapter shows the name and the formatted
 * time range, and compares the channel codes of first entries to skip reloading a list.
 */
package cn.braletor.ott.app.carousel.beans;

import java.io.Serializable;

public class CarouselProgramBean implements Serializable {

    /**
     * Read by the adapter's setProgramList, where equal codes on the first entries of the old and
     * new lists keep the old list.
     */
    private String channalCode;
    private String date;
    /**
     * Both timestamps are formatted by TimeFormatUtil.formatTime with the home time format to
     * build the row's time range.
     */
    private long startTime;
    private long endTime;
    private String id;
    private String name;

    private String action;
    private String contentId;
    private String sid;

    public int getIsJump() {
        return isJump;
    }

    public void setIsJump(int isJump) {
        this.isJump = isJump;
    }

    /**
     * A value of 1 makes a click post the jump event and gives the row the jump focus background;
     * any other value, including the default 0, leads to the no-jump toast.
     */
    private int isJump;

    public void setChannalCode(String channalCode) {
        this.channalCode = channalCode;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannalCode() {
        return channalCode;
    }

    public String getDate() {
        return date;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
