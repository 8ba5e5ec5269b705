/*
 * Carries one reservation in the shape of the reserve table. LiveDbHelper.addReserve copies every
 * field into the column of the same name, and the pair lid, sid is the table's key.
 */
package cn.braletor.ott.livebean;

import java.io.Serializable;

/**
 * A live programme reservation.
 */
public class ReserveBean implements Serializable {
    /**
     * Together with sid it identifies a row, so adding a bean with the same pair replaces the
     * stored row.
     */
    private long lid;
    private long sid;
    private String name;
    private int epgId;
    private String action;
    private String posterFid;
    private String storyPlot;
    /**
     * LiveDbHelper.updateReserve deletes the row for status 0 and stores any other value here.
     */
    private int livestatus;
    /**
     * Stored as text, unlike the two timestamps, which are stored as integers.
     */
    private String liveStartDate;
    private long liveStartTimeStamp;
    private long liveEndTimeStamp;

    public long getLid() {
        return lid;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getEpgId() {
        return epgId;
    }

    public void setEpgId(int epgId) {
        this.epgId = epgId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPosterFid() {
        return posterFid;
    }

    public void setPosterFid(String posterFid) {
        this.posterFid = posterFid;
    }

    public String getStoryPlot() {
        return storyPlot;
    }

    public void setStoryPlot(String storyPlot) {
        this.storyPlot = storyPlot;
    }

    public int getLivestatus() {
        return livestatus;
    }

    public void setLivestatus(int livestatus) {
        this.livestatus = livestatus;
    }

    public String getLiveStartDate() {
        return liveStartDate;
    }

    public void setLiveStartDate(String liveStartDate) {
        this.liveStartDate = liveStartDate;
    }

    public long getLiveStartTimeStamp() {
        return liveStartTimeStamp;
    }

    public void setLiveStartTimeStamp(long liveStartTimeStamp) {
        this.liveStartTimeStamp = liveStartTimeStamp;
    }

    public long getLiveEndTimeStamp() {
        return liveEndTimeStamp;
    }

    public void setLiveEndTimeStamp(long liveEndTimeStamp) {
        this.liveEndTimeStamp = liveEndTimeStamp;
    }

}
