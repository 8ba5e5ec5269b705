/*
 * A plain pair of public fields; resId is an Android drawable resource id.
 */
package cn.braletor.ott.app.user.entity;

/**
 * One home background choice: its name and the drawable shown for it.
 */
public class Item {
    public String name;
    public int resId;
}
