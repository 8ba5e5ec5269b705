/*
 * Mutable size of one grid cell. Unlike the home LayoutItem it does not override equals or
 * hashCode, so two cells of the same size are different keys.
 */
package cn.braletor.ott.app.detail.beans;

/**
 * One cell of the detail page's grid below the header: c columns (of 120) wide and r rows high, read from
 * a block layout's "c"/"r" keys or measured from a tag's text.
 */
public class LayoutItem {
    /**
     * A double, so a cell may be a fraction of a column.
     */
    private double c;
    private double r;

    public double getC() {
        return c;
    }

    public void setC(double c) {
        this.c = c;
    }

    public double getR() {
        return r;
    }

    public void setR(double r) {
        this.r = r;
    }

    /**
     * Prints both sizes, for example "LayoutItem{c=30.0, r=2.0}".
     */
    @Override
    public String toString() {
        return "LayoutItem{c=" + c + ", r=" + r + "}";
    }
}
