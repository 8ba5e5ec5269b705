/*
 * An episode or schedule record with a getter and setter per field, held in DetailInfoBean.child.
 * It is Serializable, but Java serialization of the whole object also needs every LiveMedia in
 * media to be Serializable, or it throws NotSerializableException.
 */
package cn.braletor.ott.bean;

import cn.braletor.ott.livebean.LiveMedia;
import java.io.Serializable;
import java.util.List;

/**
 * An episode (or live schedule item) of a programme.
 */
public class DetailChildBean implements Serializable {
    /**
     * A long, like the sid that MineFragment copies from play records into its items.
     */
    private long sid;
    private String sname;
    private String displayName;
    /**
     * Kept as a String, so numeric ids must be turned into text before comparing, as MineFragment
     * does for vid.
     */
    private String contentId;
    /**
     * period and year are kept as raw text; nothing here parses or orders them.
     */
    private String period;
    private String year;
    private int priceType;
    /**
     * Despite the is- prefix, this is an int, so test it against a value rather than as a boolean.
     */
    private int isLimitTime;
    /**
     * An int whose values are not interpreted here.
     */
    private int status;
    /**
     * startDate and endDate are longs with no unit fixed here. Nothing checks that the start comes
     * before the end.
     */
    private long startDate;
    private long endDate;
    /**
     * May be null for items without media, so test it before iterating.
     */
    private List<LiveMedia> media;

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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getIsLimitTime() {
        return isLimitTime;
    }

    public void setIsLimitTime(int isLimitTime) {
        this.isLimitTime = isLimitTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public List<LiveMedia> getMedia() {
        return media;
    }

    public void setMedia(List<LiveMedia> media) {
        this.media = media;
    }

}
