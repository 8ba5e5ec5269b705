/*
 * Holds a response made of header strings (status, command and sequence ids, protocol version,
 * terminal, EPG, NAT address, session and stamp) plus a count and a list of ProductBean. Every
 * value is kept as a String, numeric-looking ones included, and each setter stores its argument
 * without conversion or checks. Capitalised field names are kept as they are, and most setters
 * assign them without this.
 */
package cn.evvidor.ott.bean;

import java.util.List;

public class ProductListBean {
    private String Status;
    private String Cmdid;
    private String Seqid;
    private String Protover;
    private String TID;
    private String EpgID;
    private String NatIP;
    private String SessID;
    private String Stamp;
    /**
     * Count kept as text; it is not tied to productList.size(), so the two may disagree.
     */
    private String num;
    private List<ProductBean> productList;


    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getCmdid() {
        return Cmdid;
    }

    public void setCmdid(String cmdid) {
        Cmdid = cmdid;
    }

    public String getSeqid() {
        return Seqid;
    }

    public void setSeqid(String seqid) {
        Seqid = seqid;
    }

    public String getProtover() {
        return Protover;
    }

    public void setProtover(String protover) {
        Protover = protover;
    }

    public String getTID() {
        return TID;
    }

    /**
     * Uses this because the parameter has the same name as the field; without it the assignment
     * would only reassign the parameter.
     */
    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getSessID() {
        return SessID;
    }

    public void setSessID(String sessID) {
        SessID = sessID;
    }

    public String getNatIP() {
        return NatIP;
    }

    public void setNatIP(String natIP) {
        NatIP = natIP;
    }

    public String getEpgID() {
        return EpgID;
    }

    public void setEpgID(String epgID) {
        EpgID = epgID;
    }

    public String getStamp() {
        return Stamp;
    }

    public void setStamp(String stamp) {
        Stamp = stamp;
    }

    public List<ProductBean> getProductList() {
        return productList;
    }

    /**
     * Stores the caller's list reference directly, so later changes to that list show through
     * getProductList.
     */
    public void setProductList(List<ProductBean> list) {
        productList = list;
    }
}
