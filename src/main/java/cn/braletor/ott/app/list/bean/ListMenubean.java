/*
 * Plain data holder of one menu entry: a subject id, a name, an image string and an int
 * imgDirection, each stored as given with no checks.
 */
package cn.braletor.ott.app.list.bean;

/**
 * A menu entry (column) of a list page.
 */
public class ListMenubean {
    private int subjectId;
    private String name;
    /**
     * imgDirection is a raw int, and this class gives its values no meaning.
     */
    private int imgDirection;
    private String img;

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImgDirection() {
        return imgDirection;
    }

    public void setImgDirection(int imgDirection) {
        this.imgDirection = imgDirection;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

}
