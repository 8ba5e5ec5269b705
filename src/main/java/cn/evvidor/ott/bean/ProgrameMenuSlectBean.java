/*
 * Holds four string values for one selectable menu entry (name, subjectid, screenkey, psubjectid),
 * all null until set. Ids are kept as text and never parsed.
 */
package cn.evvidor.ott.bean;

public class ProgrameMenuSlectBean {
    private String name;
    private String subjectid;
    private String screenkey;
    /**
     * psubjectid is read and written like the others but is left out of toString.
     */
    private String psubjectid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubjectid() {
        return subjectid;
    }

    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    public String getScreenkey() {
        return screenkey;
    }

    public void setScreenkey(String screenkey) {
        this.screenkey = screenkey;
    }

    public String getPsubjectid() {
        return psubjectid;
    }

    public void setPsubjectid(String psubjectid) {
        this.psubjectid = psubjectid;
    }

    @Override
    public String toString() {
        // Builds a readable dump of name, subjectid and screenkey only; a null field prints as the
        // text null.
        return "ProgrameMenuSlectBean [name=" + name + ", subjectid=" + subjectid + ", screenkey=" + screenkey + "]";
    }

}
