/*
 * Implemented per module; the id feeds ModuleCode2SDKCode, and the text feeds error messages.
 */
package com.youku.aliplayercommon.moduletype;

/**
 * A module of the SDK (ups, core, player api ...): its id places its error codes in the SDK-wide
 * code space, its text names it in messages.
 */
public interface ModuleType {
    int getModuleId();

    String getTypeStr();
}
