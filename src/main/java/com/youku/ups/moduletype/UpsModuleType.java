/*
 * Identifies the ups module to the common module framework with id 3 and label "Ups", which the
 * ModuleType getters expose. The enum has a single constant.
 */
package com.youku.ups.moduletype;

import com.youku.aliplayercommon.moduletype.ModuleType;

public enum UpsModuleType implements ModuleType {
    ModuleType_Ups(3, "Ups");

    private final int moduleId;
    private final String typeStr;

    UpsModuleType(int moduleId, String typeStr) {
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
