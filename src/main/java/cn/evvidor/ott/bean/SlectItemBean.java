/*
 * Holds a single subjectid, kept as a string that stays null until set, while SubjectBean keeps
 * subjectid as an int.
 */
package cn.evvidor.ott.bean;

public class SlectItemBean
{
    private String subjectid;

    public String getSubjectid()
    {
        return subjectid;
    }

    public void setSubjectid(String subjectid)
    {
        this.subjectid = subjectid;
    }
}
