/*
 * Declares how the common modules ask the host app whether debug output is on.
 */
package com.yunos.tv.common.internal;

/**
 * Tells the common modules whether the host app runs with debug output.
 */
public interface DebugOptionReader {
    boolean isDebug();
}
