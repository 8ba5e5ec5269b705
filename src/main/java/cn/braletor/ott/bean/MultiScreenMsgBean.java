/*
 * Holds one multi-screen message as a plain mutable bean: its type and subtype, ids for the TV,
 * channel, app and user, the user's display details, a creation time and the object the message
 * refers to. There is no logic here. Each getter returns whatever its setter last stored, and
 * unset fields keep Java defaults, zero for numbers and null for strings. Because it is
 * Serializable, every field is part of the serialized form.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

public class MultiScreenMsgBean implements Serializable {
    private int msgtype;//消息类型
    private int msgsubtype;//消息子类型
    private String openid;//OpenId
    /**
     * The ids are long and default to zero, so a zero value cannot be told apart from an id that
     * was never set.
     */
    private long tid;//电视机唯一编号
    private long chid;//频道id
    private long appid;//应用id 或能力号
    private long uid;//用户唯一编号
    private String nickname;//用户昵称
    private String portraiturl;//用户头像url
    private String termname;//电视机名称
    private long ctime;//创建时间
    private int objtype;//对象类型
    private long objid;//对象id
    private long objsubid;//对象子id
    private String objinfo;//信息
    private String objabstract;//摘要

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public int getMsgsubtype() {
        return msgsubtype;
    }

    public void setMsgsubtype(int msgsubtype) {
        this.msgsubtype = msgsubtype;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public long getChid() {
        return chid;
    }

    public void setChid(long chid) {
        this.chid = chid;
    }

    public long getAppid() {
        return appid;
    }

    public void setAppid(long appid) {
        this.appid = appid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * The accessor pair is named PortraitUrl while the field is portraiturl. Bean-property
     * introspection therefore sees portraitUrl, but mapping done by field name sees portraiturl.
     */
    public String getPortraitUrl() {
        return portraiturl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraiturl = portraitUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTermname() {
        return termname;
    }

    public void setTermname(String termname) {
        this.termname = termname;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getObjtype() {
        return objtype;
    }

    public void setObjtype(int objtype) {
        this.objtype = objtype;
    }

    /**
     * As with the portrait URL, these accessors use objId and objsubId while the fields are objid
     * and objsubid.
     */
    public long getObjId() {
        return objid;
    }

    public void setObjId(long objId) {
        this.objid = objId;
    }

    public long getObjsubId() {
        return objsubid;
    }

    public void setObjsubId(long objsubId) {
        this.objsubid = objsubId;
    }

    public String getObjinfo() {
        return objinfo;
    }

    public void setObjinfo(String objinfo) {
        this.objinfo = objinfo;
    }

    public String getObjabstract() {
        return objabstract;
    }

    public void setObjabstract(String objabstract) {
        this.objabstract = objabstract;
    }
}
