/*
 * One entry of a programme menu, the element type of ProgrameMenuBean's GetSubjectIndex list:
 * numeric ID, LayoutID, productid, seq and subjecttype, a Name and an image URL. Accessors only
 * read and write fields; ints default to 0 and strings to null until set.
 */
package cn.evvidor.ott.bean;

public class ProgrameMenuItemBean {
    private int ID;
    private int LayoutID;
    private String Name;
    private int productid;
    /**
     * seq is stored as given; this class neither sorts entries by it nor checks it for duplicates
     * or range.
     */
    private int seq;
    private int subjecttype;
    /**
     * Unlike the capitalised fields above, productid, seq, subjecttype and imgUrl are lower-case,
     * and their setters assign through this.
     */
    private String imgUrl;

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public int getLayoutID() {
        return LayoutID;
    }

    public void setLayoutID(int layoutID) {
        LayoutID = layoutID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getProductid() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getSubjecttype() {
        return subjecttype;
    }

    public void setSubjecttype(int subjecttype) {
        this.subjecttype = subjecttype;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

}
