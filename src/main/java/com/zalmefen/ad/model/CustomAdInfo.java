/*
 * Plain mutable holder for a resource string, a width, a height and a position string, filled by
 * the four-argument constructor or by the setters. Nothing is validated, and the empty constructor
 * leaves the strings null and the sizes 0.
 */
package com.zalmefen.ad.model;

public class CustomAdInfo {

    private String rs;
    private int width;
    private int height;
    private String pst;

    public CustomAdInfo() {
    }

    public CustomAdInfo(String rs, int width, int height, String pst ){
        this.rs = rs;
        this.width = width;
        this.height = height;
        this.pst = pst;
    }


    public String getRs() {
        return rs;
    }

    public void setRs(String rs) {
        this.rs = rs;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPst() {
        return pst;
    }

    public void setPst(String pst) {
        this.pst = pst;
    }
}
