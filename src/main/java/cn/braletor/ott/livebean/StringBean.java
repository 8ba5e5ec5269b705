/*
 * Mutable bean with a single text value, null until setText.
 */
package cn.braletor.ott.livebean;

public class StringBean {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
