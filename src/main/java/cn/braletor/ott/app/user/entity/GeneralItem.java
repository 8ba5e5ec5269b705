/*
 * A plain record with public fields and no methods, written and read directly by the code that
 * builds the list.
 */
package cn.braletor.ott.app.user.entity;

/**
 * One row of a settings list. name and value are the two display texts; hasMany chooses which
 * arrows are shown (0: several values, 1: a single next level opened with enter, 2: none).
 */
public class GeneralItem {
    public String name;
    public String value;
    public int hasMany;
}
