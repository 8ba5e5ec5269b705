/*
 * Maps integer codes to player kinds and back.
 */
package com.youku.aliplayercore;

/**
 * Player types, looked up by their int value.
 *
 */
public enum AliPlayerType {

    /**
     * Use android mediaplayer.
     */
    AliPlayerType_Android(0),
    /**
     * Use firekylin core.
     */
    AliPlayerType_Core(1),
    /**
     * Use firekylin core,soft decoding.
     */
    AliPlayerType_Soft(2),
    ;


    private int type;

    private AliPlayerType(int type){
        this.type = type;
    }

    public int getType(){
        return type;
    }

    /**
     * Linear search over values(); an unknown code such as 5 falls back to AliPlayerType_Android
     * instead of returning null.
     */
    static public AliPlayerType from(int type){
        for(AliPlayerType t : AliPlayerType.values()){
            if(t.getType() == type)
                return t;
        }

        return AliPlayerType_Android;
    }
}
