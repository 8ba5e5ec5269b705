/*
 * Routes statistics uploads through one shared instance to the single listener set with
 * setListener. Without a listener, every upload is dropped silently.
 */
package com.yunos.tv.player.ut;

import com.yunos.tv.common.common.Logger2;

public class UtUploadManager {
    private IUtUploadListener listener;

    private UtUploadManager() {};

    /**
     * The holder class is initialized, and the instance created, only on the first getInstance
     * call.
     */
    private static class InstanceHolder {
        private static final UtUploadManager INSTANCE = new UtUploadManager();
    }
    
    public static final UtUploadManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setListener(IUtUploadListener listener) {
        this.listener = listener;
    }

    /**
     * msg is passed as alternating keys and values, as uploadError shows.
     */
    public void upload2(String what,
                        String... msg) {
        if(listener!=null) {
            listener.upload(what,msg);
        }
    }

    public void uploadError(String label, String what, String extra, String errorMsg) {
        Logger2.debug("UtUploadManager", "upload() called with: label = [" + label + "], what = [" + what + "], extra = [" + extra + "], errorMsg = [" + errorMsg + "]");
        try {
            // label is only logged and not sent. Any exception thrown by the listener is logged
            // and swallowed, so the caller continues.
            upload2("DNA_UPS_ERROR", "what", what, "extra", extra, "errorMsg", errorMsg);
        } catch (Exception e) {
            Logger2.error("UtUploadManager", "upload: ", e);
        }
    }
}
