/*
 * Holds a menu column as id, name and imgDirection; unlike ChartsMenuBean's column, its id is a
 * String and compares as text.
 */
package cn.braletor.ott.app.topicchart.bean;

/**
 * A column of the information page menu.
 */
public class MenuIF {
    private String id;
    private String name;
    private int imgDirection;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

}
