/*
 * Describes one person linked to a video, a director, actor or voice per the class comment:
 * numeric PID, name, avatar file id and a free-text action. PID starts at 0 and pname and
 * personfid at empty strings, so an unset bean reads blank rather than null, while action stays
 * null until set.
 */
package cn.evvidor.ott.bean;

@SuppressWarnings("serial")
/**
 * 导演演员声音实体
 */
public class PshBean {

    //    "PID":4226,//人物ID
    private long PID = 0;
    //    "pname"//人物姓名
    private String pname = "";
    //    "personfid":"0001",//头像文件ID
    private String personfid = "";
    //    "action":"导演"//人物动态
    private String action;

    public long getPID() {
        return PID;
    }

    public void setPID(long pID) {
        PID = pID;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPersonfid() {
        return personfid;
    }

    public void setPersonfid(String personfid) {
        this.personfid = personfid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

}
