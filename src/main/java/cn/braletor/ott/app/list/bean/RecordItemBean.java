/*
 * Holds one play-history entry for HistoryAdapter, or the "all records" entry at the end of the
 * list. The first constructor builds a real record with its id, names, epgId, duration and action,
 * and leaves isAll false. The second builds the "all records" entry and leaves vid, sName and
 * action null.
 */
package cn.braletor.ott.app.list.bean;

import java.io.Serializable;

/**
 * 用于存储播放记录数据
 */
public class RecordItemBean implements Serializable {

    private String vid;
    private String vName;
    private String epgId;
    private int duration;
    private boolean isAll;
    private String sName;
    private String action;

    /**
     * The subType argument is stored as sName, which HistoryAdapter shows as the card subtitle.
     */
    public RecordItemBean(String vid, String vName, String subType, String epgId, int duration, String action) {
        this.vid = vid;
        this.vName = vName;
        this.epgId = epgId;
        this.duration = duration;
        this.sName = subType;
        this.action = action;
    }

    /**
     * The action stays null here; HistoryAdapter still passes getAction() to its click report for
     * this entry.
     */
    public RecordItemBean(String vName, String epgId, int duration, boolean isAll) {
        this.vName = vName;
        this.epgId = epgId;
        this.duration = duration;
        this.isAll = isAll;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getvName() {
        return vName;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    public String getEpgId() {
        return epgId;
    }

    public void setEpgId(String epgId) {
        this.epgId = epgId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
