/*
 * Stand-in (not part of the app) for the Intertrust Wasabi (Marlin DRM) playlist proxy, which serves
 * decrypted media to the player. The stand-in decrypts nothing: makeUrl hands back the source URL,
 * and with BLOCK_FOR_LICENSE_EXPLICIT content stays blocked until unblockForLicense.
 */
package com.intertrust.wasabi.media;

import com.intertrust.wasabi.ErrorCodeException;

import java.util.EnumSet;

public class PlaylistProxy {
    public enum Flags { BLOCK_FOR_LICENSE_EXPLICIT, BLOCK_FOR_LICENSE_IMPLICIT }

    public enum MediaSourceType { HLS, DASH, SINGLE_FILE, DVB_HLS }

    public static class MediaSourceParams {
        public String sourceContentType;
    }

    private final EnumSet<Flags> flags;
    private boolean started;
    private boolean blocked;

    public PlaylistProxy() throws ErrorCodeException {
        this(EnumSet.noneOf(Flags.class));
    }

    public PlaylistProxy(EnumSet<Flags> flags) throws ErrorCodeException {
        this.flags = flags;
        this.blocked = flags.contains(Flags.BLOCK_FOR_LICENSE_EXPLICIT);
    }

    public void start() throws ErrorCodeException {
        started = true;
    }

    public void stop() throws ErrorCodeException {
        started = false;
    }

    public String makeUrl(String url, MediaSourceType type, MediaSourceParams params) throws ErrorCodeException {
        if (!started) {
            throw new ErrorCodeException(-20802, "proxy not started");
        }
        return url;
    }

    public void unblockForLicense() throws ErrorCodeException {
        blocked = false;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
