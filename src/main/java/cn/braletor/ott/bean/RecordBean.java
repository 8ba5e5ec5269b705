/*
 * Describes one record: episode and programme ids and names, episode label, time span text, ids,
 * poster, action, type values and the playback position and length. Every field is plain data, and
 * nothing relates one field to another.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * A play record (or collection item): programme, episode, position and length.
 */
public class RecordBean implements Serializable {
    /**
     * vid and sid are longs, so an absent id reads as 0 rather than null. Zero must therefore not
     * be used as a real id anywhere these records are matched.
     */
    private long vid;
    private String vname;
    private long sid;
    private String sname;
    /**
     * The episode label is a string, so ordering records by it is textual. For example, "10" sorts
     * before "2" unless the caller parses it as a number first.
     */
    private String no;
    private String period;
    private int epgId;
    private String posterFid;
    private String action;
    private String videoType;
    private int childType;
    /**
     * Position and length share no checked unit or bound here. A caller computing progress as
     * currentPos divided by duration must guard against a duration of 0, and may see values above
     * 1 if the position overshoots.
     */
    private long currentPos;
    private long duration;
    private String storyPlot;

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

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public int getEpgId() {
        return epgId;
    }

    public void setEpgId(int epgId) {
        this.epgId = epgId;
    }

    public String getPosterFid() {
        return posterFid;
    }

    public void setPosterFid(String posterFid) {
        this.posterFid = posterFid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
    }

    public long getCurrentPos() {
        return currentPos;
    }

    public void setCurrentPos(long currentPos) {
        this.currentPos = currentPos;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getStoryPlot() {
        return storyPlot;
    }

    public void setStoryPlot(String storyPlot) {
        this.storyPlot = storyPlot;
    }

}
