/*
 * Holds a response with numeric header values, paging counters (TotalNum, StartIndex, CurNum), a
 * subject id, two lists of ProgrameItemBean and a background image URL. Fields keep their
 * capitalised names, and each has a plain getter and setter that stores its argument unchanged.
 * Nothing here links the paging counters to the size of either list.
 */
package cn.evvidor.ott.bean;

import java.util.List;

public class ProgrameBean {
    /**
     * Unlike ProductListBean, these header values are numeric: Cmdid, TID, NatIP and Stamp are
     * longs, while Seqid, Protover and EpgID are ints. SessID stays a String.
     */
    private long Cmdid;
    private int Seqid, subjectid;
    private int Protover;
    private String SessID;
    private long TID;
    private long NatIP;
    private int EpgID;
    private long Stamp;
    /**
     * Paging counters that stay at 0 until set; no check ties CurNum to the list sizes or keeps
     * StartIndex within TotalNum.
     */
    private int Status, TotalNum, StartIndex, CurNum;
    /**
     * Two separate lists of the same item type, each stored by reference through its setter and
     * null until set.
     */
    private List<ProgrameItemBean> GetSubjectList;
    private List<ProgrameItemBean> VideoFilterList;
    private String Pbgimgurl;

    public String getSessID() {
        return SessID;
    }

    public void setSessID(String sessID) {
        SessID = sessID;
    }

    public int getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(int subjectid) {
        this.subjectid = subjectid;
    }

    public int getTotalNum() {
        return TotalNum;
    }

    public void setTotalNum(int totalNum) {
        TotalNum = totalNum;
    }

    public int getStartIndex() {
        return StartIndex;
    }

    public void setStartIndex(int startIndex) {
        StartIndex = startIndex;
    }

    public int getCurNum() {
        return CurNum;
    }

    public void setCurNum(int curNum) {
        CurNum = curNum;
    }

    public long getCmdid() {
        return Cmdid;
    }

    public void setCmdid(long cmdid) {
        Cmdid = cmdid;
    }

    public int getSeqid() {
        return Seqid;
    }

    public void setSeqid(int seqid) {
        Seqid = seqid;
    }

    public int getProtover() {
        return Protover;
    }

    public void setProtover(int protover) {
        Protover = protover;
    }

    public long getTID() {
        return TID;
    }

    public void setTID(long tID) {
        TID = tID;
    }

    public long getNatIP() {
        return NatIP;
    }

    public void setNatIP(long natIP) {
        NatIP = natIP;
    }

    public int getEpgID() {
        return EpgID;
    }

    public void setEpgID(int epgID) {
        EpgID = epgID;
    }

    public long getStamp() {
        return Stamp;
    }

    public void setStamp(long stamp) {
        Stamp = stamp;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    /**
     * The getter name repeats get because the field itself is named GetSubjectList.
     */
    public List<ProgrameItemBean> getGetSubjectList() {
        return GetSubjectList;
    }

    public void setGetSubjectList(List<ProgrameItemBean> getSubjectList) {
        GetSubjectList = getSubjectList;
    }

    public String getPbgimgurl() {
        return Pbgimgurl;
    }

    public void setPbgimgurl(String pbgimgurl) {
        Pbgimgurl = pbgimgurl;
    }

    public List<ProgrameItemBean> getVideoFilterList() {
        return VideoFilterList;
    }

    public void setVideoFilterList(List<ProgrameItemBean> videoFilterList) {
        VideoFilterList = videoFilterList;
    }
}
