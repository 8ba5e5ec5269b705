/*
 * Maps each anti-theft-chain event to the numeric log_type written into its log, which callers
 * read through the public type field.
 */
package com.youku.ups.common;

/**
 * Kinds of anti-theft-chain log, each with the log_type number the ATC log carries. 5 is the
 * ups result log that UpsClientImpl writes directly.
 */
public enum AtcLogType {
    AD_START(1),
    AD_STOP(2),
    ZP_START(3),
    CKEY_ERROR(4);

    public final int type;

    AtcLogType(int type) {
        this.type = type;
    }
}
