/*
 * Keeps three picture strings, each with a getter and setter. Nothing defaults or validates them,
 * so any picture that is never set reads as null.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * Pictures of a navigation tab: normal, focused and selected.
 */
public class NavImageBean implements Serializable {
    private String image1;
    private String image2;
    private String image3;

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

}
