/*
 * A programme record of the detail page, with a getter and setter per field. It is Serializable,
 * so it can be passed between screens in a Bundle.
 */
package cn.braletor.ott.bean;

import java.io.Serializable;

/**
 * A programme of the detail page.
 */
public class DetailBean implements Serializable {
    private String vname;
    /**
     * Separate from vname, so a reader picks whichever name fits the programme shown.
     */
    private String liveName;
    private String img;
    /**
     * A second image address beside img; nothing here says which one a view must use.
     */
    private String imgh;
    private String storyPlot;
    /**
     * Plain ints whose values are not interpreted here; callers compare them against their own
     * constants.
     */
    private int priceType;
    private int transaction;

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImgh() {
        return imgh;
    }

    public void setImgh(String imgh) {
        this.imgh = imgh;
    }

    public String getStoryPlot() {
        return storyPlot;
    }

    public void setStoryPlot(String storyPlot) {
        this.storyPlot = storyPlot;
    }

    public int getPriceType() {
        return priceType;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public int getTransaction() {
        return transaction;
    }

    public void setTransaction(int transaction) {
        this.transaction = transaction;
    }

}
