/*
 * Plain data holder for a programme menu reply: scalar header fields (status, count, session id,
 * stamp, ids, slogan, background image URL) plus the list of ProgrameMenuItemBean entries kept in
 * GetSubjectIndex. Every method is a getter or setter that stores or returns a field unchanged,
 * with no validation, copying or derived values. Numeric fields read 0 and strings and the list
 * read null until their setters run. Field names keep their leading capitals, and each accessor
 * pair maps to the field of the same name, e.g. setPName writes PName.
 */
package cn.evvidor.ott.bean;

import java.util.List;

public class ProgrameMenuBean {
    private int Playoutid;
    private String PName;
    private int Seqid;
    private String Pslogan;
    private long TID;
    /**
     * The menu entries live here; the accessors double the prefix (getGetSubjectIndex,
     * setGetSubjectIndex) because the field itself starts with Get.
     */
    private List<ProgrameMenuItemBean> GetSubjectIndex;
    private int Status;
    /**
     * Num is stored as given and is not kept equal to the size of GetSubjectIndex.
     */
    private int Num;
    private String SessID;
    /**
     * Stamp is a long and reads 0 when never set, which a caller cannot tell apart from a real
     * zero value.
     */
    private long Stamp;
    private String Pbgimgurl;
    private int Pproductid;
    private int Protover;
    private int Psubjecttype;

    public String getSessID() {
        return SessID;
    }

    public void setSessID(String sessID) {
        SessID = sessID;
    }

    public int getNum() {
        return Num;
    }

    public void setNum(int num) {
        Num = num;
    }

    public String getPName() {
        return PName;
    }

    public void setPName(String pName) {
        PName = pName;
    }

    public int getPlayoutid() {
        return Playoutid;
    }

    public void setPlayoutid(int playoutid) {
        Playoutid = playoutid;
    }

    public int getPproductid() {
        return Pproductid;
    }

    public void setPproductid(int pproductid) {
        Pproductid = pproductid;
    }

    public int getProtover() {
        return Protover;
    }

    public void setProtover(int protover) {
        Protover = protover;
    }

    public String getPslogan() {
        return Pslogan;
    }

    public void setPslogan(String pslogan) {
        Pslogan = pslogan;
    }

    public int getPsubjecttype() {
        return Psubjecttype;
    }

    public void setPsubjecttype(int psubjecttype) {
        Psubjecttype = psubjecttype;
    }

    public int getSeqid() {
        return Seqid;
    }

    public void setSeqid(int seqid) {
        Seqid = seqid;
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

    public long getTID() {
        return TID;
    }

    public void setTID(long tID) {
        TID = tID;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that adds or removes items
     * changes this bean; it returns null before any setter call.
     */
    public List<ProgrameMenuItemBean> getGetSubjectIndex() {
        return GetSubjectIndex;
    }

    /**
     * Keeps the caller's list reference as is, so later changes made through that reference show
     * up here too.
     */
    public void setGetSubjectIndex(List<ProgrameMenuItemBean> getSubjectIndex) {
        GetSubjectIndex = getSubjectIndex;
    }

    public String getPbgimgurl() {
        return Pbgimgurl;
    }

    public void setPbgimgurl(String pbgimgurl) {
        Pbgimgurl = pbgimgurl;
    }

}
