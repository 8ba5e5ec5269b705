/*
 * Maps each point kind to its ctype string, which value() returns, e.g. POINT_TAIL gives "tail".
 */
package com.yunos.tv.player.data;

/**
 * Kinds of point in a video's DVD info (the "ctype" of each point).
 */
public enum DvdInfoPointType {
    /** A standard ad insertion point. */
    POINT_STANDARD("standard"),
    /** Head (opening) point. */
    POINT_HEAD("head"),
    /** Tail (ending) point. */
    POINT_TAIL("tail");

    private final String value;

    DvdInfoPointType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
