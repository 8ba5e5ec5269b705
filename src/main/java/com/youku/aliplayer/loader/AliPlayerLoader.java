/*
 * Declares loading of the core's native library and a query for whether the last load worked.
 */
package com.youku.aliplayer.loader;

/**
 * Loads the player core's native library.
 */
public interface AliPlayerLoader {
    /** Loads the core from libPath (null: the app's own library); true when it is loaded. */
    boolean load(String libPath);

    boolean isLoaded();
}
