package com.youku.aliplayercore.moduletype;

import com.youku.aliplayercommon.moduletype.ModuleType;

/**
 * Modules of the player core.
 */
public enum ApcModuleType implements ModuleType {
    ModuleType_Ali_Player(1, "AliPlayer"),
    ModuleType_Ali_Player_Core_Api(2, "AliPlayerCoreApi"),
    ModuleType_Android_Player(4, "AndroidPlayer"),
    ModuleType_Android_Player_Api(5, "AndroidPlayerApi"),
    ModuleType_Config_Manager(6, "ConfigManager");

    private final int moduleId;
    private final String typeStr;

    ApcModuleType(int moduleId, String typeStr) {
        this.moduleId = moduleId;
        this.typeStr = typeStr;
    }

    @Override
    public int getModuleId() {
        return moduleId;
    }

    @Override
    public String getTypeStr() {
        return typeStr;
    }
}
