/*
 * Holds two doubles, c and r, and toString prints both: c 2 and r 1 give "LayoutItem{c=2.0,
 * r=1.0}".
 */
package cn.braletor.ott.app.list.bean;

import java.io.Serializable;

/**
 * One cell of the list grid: c columns (of 120) wide and r rows high.
 */
public class LayoutItem implements Serializable {
    @Override
    public String toString() {
        return "LayoutItem{c=" + c + ", r=" + r + "}";
    }

    /**
     * Both are doubles, so fractional values such as 1.5 are kept as set.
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

}
