/*
 * Shared constants: a string key, the DRM type enum, and the Message.what codes sent through
 * Android Handlers.
 */
package yunos.media.drm.utils;

public class DrmConstant {

    public final static String DEBUG_DRM_ROOTED_OK = "debug.drm.rooted.ok";
    public enum  DRMType {
        IntertrustType,

        unknow

    }

    /**
     * DrmTransactionListener posts codes 2, 7 and 8; the values must stay distinct for one Handler
     * to tell the messages apart.
     */
    public final static int MSG_BIND_ADO_CACHESERVICE = 3;

    public final static int MSG_GET_LOCAK_PROXY_URL                 = 4;
    public final static int NOTIFY_MAKEURL_CALL_BACK                = 1;
    public final static int NOTIFY_DRM_ERROR_CODE                   = 2;
    public final static int MSG_INIT_RUNTIME_EVN = 5;
    public final static int MSG_PARSE_URL_CONTENT_ID                = 6;
    public final static int MSG_PRINT_PERSONALIZE_INFO = 7;
    public final static int MSG_PRINT_PROCESS_TOKEN_INFO = 8;
    public final static int MSG_PERSONALIZE_PROCESS = 9;
    public final static int MSG_PROCESS_TOKEN               = 16;

}
