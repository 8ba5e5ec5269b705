/*
 * Carries the texts for one open T9 layer; KeyboardT9 builds it from a key's digit and letters and
 * passes it to KeyboardT9Layer.setData.
 */
package cn.braletor.ott.app.search.entity;

/**
 * The five texts of a T9 key layer: center, left, top, right and bottom.
 */
public class KeyboardItemEntity {
    /**
     * Leaves all five texts null until the setters fill them.
     */
    public KeyboardItemEntity() {
    }

    /**
     * Arguments come in the order center, left, top, right, bottom. KeyboardT9 passes the digit
     * and then the letters in order, so key 7 with PQRS gives 7, P, Q, R, S, and key 2 with ABC
     * leaves the bottom text empty.
     */
    public KeyboardItemEntity(String centerText, String leftText, String topText, String rightText, String bottomText) {
        this.centerText = centerText;
        this.leftText = leftText;
        this.topText = topText;
        this.rightText = rightText;
        this.bottomText = bottomText;
    }

    private String centerText;
    private String leftText;
    private String topText;
    private String rightText;
    private String bottomText;

    public String getCenterText() {
        return centerText;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
    }

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getTopText() {
        return topText;
    }

    public void setTopText(String topText) {
        this.topText = topText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getBottomText() {
        return bottomText;
    }

    public void setBottomText(String bottomText) {
        this.bottomText = bottomText;
    }

}
