// Stand-in for Youku TV's anti-piracy library (com.youku.tv.antipiracy, native code that signs
// stream urls with the play session's key). It cannot be had here: it signs nothing and returns an
// empty result, which callers treat as "no signature" and keep the plain url.
package com.youku.tv.antipiracy;

import java.io.InputStream;

public class AntiPiracy {
    private static String sCtype;

    public static void setCtype(String ctype) {
        sCtype = ctype;
    }

    public static String genEncyptUrl(InputStream key, String url, String sid, String vid, String token, String oip,
            String guid) {
        return "";
    }
}
