/*
 * Picks and builds the concrete player behind IMediaPlayer from a Type constant, logging each
 * request. Type pairs each player kind with a display name and a numeric index that getName(int)
 * searches.
 */
package com.yunos.tv.player.media;

import android.content.Context;

import com.yunos.tv.common.common.Logger2;

public class MediaPlayer {
    public enum Type {
        NONE("none", 0),
        SYSTEM_PLAYER("system_player", 1),
        ADO_PLAYER("ado_player", 2),
        MEDIA_CODEC_PLAYER("media codec player",3),
        GO_LIVE_PLAYER("go_live_player", 6),
        MANGO_PLAYER("mango_player", 7),
        DNA_PLAYER("dns_player", 8);
    
        /**
         * The indices skip 4 and 5. The setters below change these fields on the shared enum
         * constant, so any change is seen by every user of that constant, including getName(int).
         */
        private int mIndex = 0;
        private String mName = null;
        
        public int getIndex() {
            return this.mIndex;
        }
        
        public void setIndex(int index) {
            this.mIndex = index;
        }
        
        public String getName() {
            return this.mName;
        }
        
        public void setName(String name) {
            this.mName = name;
        }
        
        private Type(String name, int index) {
            this.mIndex = index;
            this.mName = name;
        }
        
        /**
         * Returns the name of the first constant with this index, or null for an unused index; for
         * example, 6 gives "go_live_player" and 4 gives null.
         */
        public static String getName(int value) {
            for (Type type : Type.values()) {
                if(type.getIndex() == value) {
                    return type.getName();
                }
            }
            return null;
        }
        
        @Override
        public String toString() {
            return "{MediaPlayer_Type : [name : " + this.getName() + ", index : " + this.getIndex() + "]}";
        }
        
    }

    /**
     * Only SYSTEM_PLAYER and ADO_PLAYER produce a player, and every other type returns null. A
     * null type throws NullPointerException at the switch.
     */
    public static IMediaPlayer create(Context context, Type type) {
        IMediaPlayer mediaPlayer = null;
        Logger2.log("MediaPlayer", "MediaPlayer create mediaPlayerType=" + type);
        switch (type) {
            case SYSTEM_PLAYER:
                mediaPlayer = new com.yunos.tv.player.media.system.SystemMediaPlayer();
                break;
            case ADO_PLAYER:
                // The ADO player receives the application context, not the context passed in.
                mediaPlayer = new com.yunos.tv.player.media.ado.AdoPlayer(context.getApplicationContext());
                break;

            default:
                break;
        }
        return mediaPlayer;
    }
}
