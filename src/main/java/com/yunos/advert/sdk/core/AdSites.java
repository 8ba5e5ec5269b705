/*
 * Lists the advert placement sites, each holding a numeric position, an identifier string and a
 * Chinese label, and offers linear lookups by identifier or by position that return null when
 * nothing matches.
 */
package com.yunos.advert.sdk.core;

/**
 * 当前广告投放位置提供者。
 */
public enum AdSites {

    /**
     * Positions are not unique: 18 is shared by BOOT and AWAKEN_LONG and 21 by AWAKEN_SHORT and
     * LAUNCHER_META, so getSite(18) returns BOOT and getSite(21) returns AWAKEN_SHORT, the first
     * match in declaration order.
     */
    BOOT(18, "BOOT", "开机广告"),
    AWAKEN_SHORT(21, "AWAKEN_SHORT", "唤醒广告[短时间]"),
    AWAKEN_LONG(18, "AWAKEN_LONG", "唤醒广告[长时间]"),
    SHUT_DOWN(19, "SHUT_DOWN", "关机广告"),
    LAUNCHER_META(21, "LAUNCHER_META", "桌面坑位"),
    PROGRAM_PRE(7, "PROGRAM_PRE", "开机广告"),
    PROGRAM_PAUSE(10, "PROGRAM_PAUSE", "开机广告"),
    PROGRAM_MID(8, "PROGRAM_MID", "中插广告"),
    SCREEN_SAVER(20, "SCREEN_SAVER", "屏保广告"),
    SDK_INTERSTITIAL(12, "SDK_INTERSTITIAL", "插屏广告"),
    SCENE_CONTEXT(0, "SCENE_CONTEXT", "互动营销"), ;

    private String mName = "";
    private String mCnName = "";
    private int mPos = -1;

    AdSites(int pos, String name, String cnName) {
        mPos = pos;
        mName = name;
        mCnName = cnName;
    };

    public int getPos() {
        return mPos;
    }

    public String getName() {
        return mName;
    }

    String getCnName() {
        return mCnName;
    }

    public static AdSites getSite(String name) {
        for (AdSites ad : values()) {
            if (ad.getName().equals(name)) {
                return ad;
            }
        }
        return null;
    }

    public static AdSites getSite(int pos) {
        for (AdSites ad : values()) {
            if (ad.getPos() == pos) {
                return ad;
            }
        }
        return null;
    }
};
