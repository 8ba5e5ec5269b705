package cn.evvidor.ott.bean;

import java.util.List;

/**
 * Topic reply that holds header fields, paging counts and the list of topic items.
 */
public class TopicBean {
//    本地标志
    private int LocalFlag;
    private int Subjectid;
    private int ItemNum;

    private long Cmdid;
    private int Seqid;
    private int Protover;
    private long TID;
    private String SessID;
    /**
     * Held in a long, so an unsigned 32-bit address value cannot turn negative as it could in an
     * int.
     */
    private long NatIP;
    private int EpgID;
    private long Stamp;
    private int Status;
    private String bgimgurl;
    /**
     * Null until set; ItemNum and CurNum are stored separately and need not match its size.
     */
    private List<TopicItemBean> Topicinfo;
    // 专题名称
    private String PName;

    private String Pslogan;// 专题宣传语

    private String Pdescription;// 专题描述

    private String Pimgurl;// 专题图片路径

    //专题列表类型 1-视频列表 2-明星列表 3-视频和明星列表
    private int Psubjecttype;
    //产品ID
    private int Pproductid;
    //查询布局列表的数量
    private int CurNum;

    public int getLocalFlag() {
        return LocalFlag;
    }

    public void setLocalFlag(int localFlag) {
        LocalFlag = localFlag;
    }

    public int getSubjectid() {
        return Subjectid;
    }

    public void setSubjectid(int subjectid) {
        Subjectid = subjectid;
    }

    public int getItemNum() {
        return ItemNum;
    }

    public void setItemNum(int itemNum) {
        ItemNum = itemNum;
    }

    /**
     * @return the cmdid
     */
    public long getCmdid() {
        return Cmdid;
    }

    /**
     * @param cmdid the cmdid to set
     */
    public void setCmdid(long cmdid) {
        Cmdid = cmdid;
    }

    /**
     * @return the seqid
     */
    public int getSeqid() {
        return Seqid;
    }

    /**
     * @param seqid the seqid to set
     */
    public void setSeqid(int seqid) {
        Seqid = seqid;
    }

    /**
     * @return the protover
     */
    public int getProtover() {
        return Protover;
    }

    /**
     * @param protover the protover to set
     */
    public void setProtover(int protover) {
        Protover = protover;
    }

    /**
     * @return the tID
     */
    public long getTID() {
        return TID;
    }

    /**
     * @param tID the tID to set
     */
    public void setTID(long tID) {
        TID = tID;
    }

    /**
     * @return the sessID
     */
    public String getSessID() {
        return SessID;
    }

    /**
     * @param sessID the sessID to set
     */
    public void setSessID(String sessID) {
        SessID = sessID;
    }

    /**
     * @return the natIP
     */
    public long getNatIP() {
        return NatIP;
    }

    /**
     * @param natIP the natIP to set
     */
    public void setNatIP(long natIP) {
        NatIP = natIP;
    }

    /**
     * @return the epgID
     */
    public int getEpgID() {
        return EpgID;
    }

    /**
     * @param epgID the epgID to set
     */
    public void setEpgID(int epgID) {
        EpgID = epgID;
    }

    /**
     * @return the stamp
     */
    public long getStamp() {
        return Stamp;
    }

    /**
     * @param stamp the stamp to set
     */
    public void setStamp(long stamp) {
        Stamp = stamp;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return Status;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        Status = status;
    }

    /**
     * @return the bgimgurl
     */
    public String getBgimgurl() {
        return bgimgurl;
    }

    /**
     * @param bgimgurl the bgimgurl to set
     */
    public void setBgimgurl(String bgimgurl) {
        this.bgimgurl = bgimgurl;
    }

    /**
     * @return the topicinfo
     */
    public List<TopicItemBean> getTopicinfo() {
        return Topicinfo;
    }

    /**
     * @param topicinfo the topicinfo to set
     */
    public void setTopicinfo(List<TopicItemBean> topicinfo) {
        Topicinfo = topicinfo;
    }

    /**
     * @return the pName
     */
    public String getPName() {
        return PName;
    }

    /**
     * @param pName the pName to set
     */
    public void setPName(String pName) {
        PName = pName;
    }

    /**
     * @return the pslogan
     */
    public String getPslogan() {
        return Pslogan;
    }

    /**
     * @param pslogan the pslogan to set
     */
    public void setPslogan(String pslogan) {
        Pslogan = pslogan;
    }

    /**
     * @return the pdescription
     */
    public String getPdescription() {
        return Pdescription;
    }

    /**
     * @param pdescription the pdescription to set
     */
    public void setPdescription(String pdescription) {
        Pdescription = pdescription;
    }

    /**
     * @return the pimgurl
     */
    public String getPimgurl() {
        return Pimgurl;
    }

    /**
     * @param pimgurl the pimgurl to set
     */
    public void setPimgurl(String pimgurl) {
        Pimgurl = pimgurl;
    }

    /**
     * @return the psubjecttype
     */
    public int getPsubjecttype() {
        return Psubjecttype;
    }

    /**
     * @param psubjecttype the psubjecttype to set
     */
    public void setPsubjecttype(int psubjecttype) {
        Psubjecttype = psubjecttype;
    }

    /**
     * @return the pproductid
     */
    public int getPproductid() {
        return Pproductid;
    }

    /**
     * @param pproductid the pproductid to set
     */
    public void setPproductid(int pproductid) {
        Pproductid = pproductid;
    }

    /**
     * @return the curNum
     */
    public int getCurNum() {
        return CurNum;
    }

    /**
     * @param curNum the curNum to set
     */
    public void setCurNum(int curNum) {
        CurNum = curNum;
    }

}
