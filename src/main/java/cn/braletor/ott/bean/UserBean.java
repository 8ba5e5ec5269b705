/*
 * Holds the user fields of a login response. Every value is stored as received, with no parsing of
 * times and no meaning attached to the flag.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * The signed-in user of the login answer: ids, name, picture, phone, VIP state and period.
 */
public class UserBean implements Serializable {
    /**
     * uid is a long, while tid is a string, so the two ids are compared by different means.
     */
    private long uid;
    private String tid;
    private String nickname;
    private String portraitUrl;
    private String mobile;
    /**
     * The token string is stored as is, and any Java serialization of this bean includes it.
     */
    private String userToken;
    /**
     * An int that defaults to 0. This class does not define which values mark a VIP.
     */
    private int vipFlag;
    /**
     * Both times stay as strings, unlike the long startTime and endTime of VideoUrlInfoBean.
     * Checking a period therefore requires parsing these first.
     */
    private String starttime;
    private String endtime;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

}
