/*
 * ExceptionErrorCode extends it, and BaseException passes its code on as the module.
 */
package com.youku.aliplayercommon.moduletype;

/**
 * Anything that belongs to a module and reports under it.
 */
public interface ModuleTypeAble {
    ModuleType getModuleType();
}
