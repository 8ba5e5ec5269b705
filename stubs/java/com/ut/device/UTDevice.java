// Stand-in for the UT device id SDK (com.ut.device): a stable per-install device id, kept in the
// app's shared preferences.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {
    private static String sUtdid;

    public static synchronized String getUtdid(Context context) {
        if (sUtdid == null) {
            if (context == null) {
                return "";
            }
            SharedPreferences sp = context.getSharedPreferences("ut_device", Context.MODE_PRIVATE);
            sUtdid = sp.getString("utdid", null);
            if (sUtdid == null) {
                sUtdid = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
                sp.edit().putString("utdid", sUtdid).apply();
            }
        }
        return sUtdid;
    }
}
