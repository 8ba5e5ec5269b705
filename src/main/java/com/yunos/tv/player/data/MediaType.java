/*
 * Names the four media sources, each with a fixed numeric code returned by getType.
 */
package com.yunos.tv.player.data;

public enum MediaType {
    FROM_TAOTV(0), FROM_YOUKU(1), FROM_GOLIVE(4), FROM_MANGO(5);

    private int mSourceType;

    private MediaType (int type) {
        mSourceType = type;
    }

    public int getType() {
        return mSourceType;
    }
}
