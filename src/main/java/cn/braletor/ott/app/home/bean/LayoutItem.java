/*
 * Size of one home grid cell with value equality, so it can serve as a key in a HashMap or
 * HashSet.
 */
package cn.braletor.ott.app.home.bean;

import java.io.Serializable;

/**
 * One cell of a home grid layout: c columns (of 120) wide and r rows high.
 */
public class LayoutItem implements Serializable {

    private double c;
    private double r;

    /**
     * Double.compare counts NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof LayoutItem)) return false;
        LayoutItem other = (LayoutItem) o;
        return Double.compare(c, other.c) == 0 && Double.compare(r, other.r) == 0;
    }

    @Override
    public int hashCode() {
        // Built from doubleToLongBits, which follows the same equality as Double.compare, so equal
        // items always get equal hashes; the upper and lower 32 bits are XORed into the int.
        long bits = Double.doubleToLongBits(c) * 31 + Double.doubleToLongBits(r);
        return (int) (bits ^ (bits >>> 32));
    }

    /**
     * Prints both sizes, for example "LayoutItem{c=40.0, r=3.0}".
     */
    @Override
    public String toString() {
        return "LayoutItem{c=" + c + ", r=" + r + "}";
    }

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
}
