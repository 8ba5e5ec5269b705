/*
 * Static conversion used by BaseException.getErrorCode. A null module returns the code as it is,
 * and a code of 0 becomes just the module's base: module 5 gives 500000.
 */
package com.youku.aliplayercommon.moduletype;

/**
 * Turns a module's own error code into the SDK-wide code: module id times 100000 plus the code,
 * so module 3 code 404 becomes 300404 (a negative code keeps its sign: -1 becomes -300001).
 */
public class ModuleCode2SDKCode {
    private static final int MODULE_FACTOR = 100000;

    public static int convert(ModuleType moduleType, int code) {
        if (moduleType == null) {
            return code;
        }
        int base = moduleType.getModuleId() * MODULE_FACTOR;
        return code < 0 ? -(base + (-code)) : base + code;
    }
}
