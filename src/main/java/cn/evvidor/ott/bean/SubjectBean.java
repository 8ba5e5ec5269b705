/*
 * Pairs an int subjectid with an int subjecttype, both 0 until set.
 */
package cn.evvidor.ott.bean;

public class SubjectBean
{
    private int subjectid;
    private int subjecttype;

    public int getSubjectid()
    {
        return subjectid;
    }

    public void setSubjectid(int subjectid)
    {
        this.subjectid = subjectid;
    }

    public int getSubjecttype()
    {
        return subjecttype;
    }

    public void setSubjecttype(int subjecttype)
    {
        this.subjecttype = subjecttype;
    }

    @Override
    public String toString() {
        // Prints both ints, e.g. subjectid 12 and subjecttype 1 give SubjectBean [subjectid=12,
        // subjecttype=1].
        return "SubjectBean [subjectid=" + subjectid + ", subjecttype=" + subjecttype + "]";
    }

}
