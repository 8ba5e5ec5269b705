/*
 * Three player kinds, each holding a name and an index; toString shows both, so SYSTEM prints
 * {PlayerType : [name : system, index : 1]}.
 */
package com.yunos.tv.player;

public enum PlayerType {
    AUTO("auto", 0),
    SYSTEM("system", 1),
    PRIVATE("private", 2);

    private int mIndex;
    private String mName;

    public int getIndex() {
        return mIndex;
    }

    public String getName() {
        return mName;
    }

    private PlayerType(String t_name, int t_index) {
        mIndex = t_index;
        mName = t_name;
    }

    @Override
    public String toString() {
        return "{PlayerType : [name : " + getName() + ", index : " + getIndex() + "]}";
    }

}
