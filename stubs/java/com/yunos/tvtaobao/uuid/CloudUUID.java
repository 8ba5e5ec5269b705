// Stand-in for the YunOS cloud UUID service (com.yunos.tvtaobao.uuid): a device that is not a
// YunOS box has no cloud UUID, so it answers empty and callers fall back to their own id.
package com.yunos.tvtaobao.uuid;

public class CloudUUID {
    public static String getCloudUUID() {
        return "";
    }
}
