/*
 * Exposes the external-storage write permission name as a nested string constant.
 */
package com.youku.m3u8;

public final class Manifest {

    public final static class permission {
        public final static String WRITE_EXTERNAL_STORAGE="android.permission.WRITE_EXTERNAL_STORAGE";
    }

}
