/*
 * Holds ad request parameters as a BaseInfo built from JSON text, with the nested Builder as the
 * means to assemble or edit that JSON. A Builder starts empty or from existing JSON text and takes
 * key changes through chained removeParam, putParam and putIntParam calls. build() then serializes
 * its JSONObject and passes the text to a new YkAdTopParams, so later builder edits never reach
 * instances already built. The string constants name the JSON keys, and PlaybackInfo and
 * YouKuPlaybackInfo feed the builder from the ad_video_params string, editing the adext key per ad
 * site.
 */
package com.yunos.tv.player.top;

import com.yunos.tv.player.data.BaseInfo;

import org.json.JSONObject;

public class YkAdTopParams extends BaseInfo {

    /**
     * Private, so outside code creates instances either from a JSON string or through Builder.
     */
    private YkAdTopParams() throws Exception {
    }

    public YkAdTopParams(String source) throws Exception {
        super(source);
    }

    public static final class Builder {

        public static final String SYS_FROM = "from";

        public static final String SYS_CHANNEL_TYPE = "channel_type";

        public static final String SYS_VIEW_TYPE = "view_type";

        public static final String SYS_CHARGE_TYPE = "charge_type";

        public static final String SYS_BELONG = "belong";

        public static final String SYS_PROGRAM_ID = "program_id";

        public static final String SYS_SITE_TYPES = "siteTypes";

        public static final String SYS_TAGS = "tags";

        public static final String SYS_INFO = "systemInfo";

        /**
         * The builder owns this object and changes it in place, and each chained call returns the
         * same Builder.
         */
        private JSONObject json;

        public Builder() throws Exception {
            json = new JSONObject();
        }

        /**
         * Throws when source does not parse as a JSON object, which is why callers wrap
         * construction in try/catch.
         */
        public Builder(String source) throws Exception {
            json = new JSONObject(source);
        }

        public YkAdTopParams build() throws Exception {
            // Serializes the current keys; the builder stays usable afterwards and can build again
            // with further edits.
            return new YkAdTopParams(json.toString());
        }

        public Builder removeParam(String key) throws Exception {
            json.remove(key);
            return this;
        }

        /**
         * putOpt does nothing when the key or the value is null, so a null value leaves any
         * existing entry unchanged rather than removing it.
         */
        public Builder putParam(String key, Object value) throws Exception {
            json.putOpt(key, value);
            return this;
        }

        /**
         * Unlike putParam, put always stores the int, replacing any existing entry under that key.
         */
        public Builder putIntParam(String key, int value) throws Exception {
            json.put(key, value);
            return this;
        }

        @Override
        public String toString() {
            return json.toString();
        }
    }

    /**
     * YouKuPlaybackInfo removes this key in getYkAdParams and fills it per ad site in
     * getAdRequestParams and getPauseAdParams.
     */
    public static final String TAG_YKADP_ADEXT = "adext";

    public static final String TAG_YKADP_P = "p";

    public static final String TAG_YKADP_SVER = "sver";

    public static final String TAG_YKADP_VIP = "vip";

    public static final String TAG_YKADP_PAID = "paid";

    public static final String TAG_YKADP_LID = "lid";

    public static final String TAG_YKADP_SID = "sid";

    public static final String TAG_YKADP_CALLBACK = "callback";

    public static final String TAG_YKADP_OUID = "ouid";

    public static final String TAG_YKADP_PVER = "pver";

    public static final String TAG_YKADP_UK = "uk";

    public static final String TAG_YKADP_NET = "net";

    public static final String TAG_YKADP_GUID = "guid";

    public static final String TAG_YKADP_CT = "ct";

    public static final String TAG_YKADP_SITE = "site";

    public static final String TAG_YKADP_RST = "rst";

    public static final String TAG_YKADP_WINTYPE = "wintype";

    public static final String TAG_YKADP_ATOKEN = "atoken";

    public static final String TAG_YKADP_UTDID = "utdid";

    public static final String TAG_YKADP_PN = "pn";

    /**
     * Its JSON name is vit, which differs from the video_type key that PlaybackInfo reads.
     */
    public static final String TAG_VIDEO_TYPE = "vit";

    public static final String TAG_YKADP_PID = "pid";

    public static final String TAG_YKADP_VR = "vr";

    public static final String TAG_YKADP_DPRM = "dprm";

    public static final String TAG_YKADP_MDL = "mdl";

    public static final String TAG_YKADP_IP = "ip";

    public static final String TAG_YKADP_PT = "pt";

    public static final String TAG_YKADP_PARTNERID = "partnerid";

    public static final String TAG_YKADP_DVW = "dvw";

    public static final String TAG_YKADP_BOX = "box";

    public static final String TAG_YKADP_AC = "ac";

    public static final String TAG_YKADP_D = "d";

    public static final String TAG_YKADP_UNION = "union";

    public static final String TAG_YKADP_LOT = "lot";

    public static final String TAG_YKADP_BT = "bt";

    public static final String TAG_YKADP_AID = "aid";

    public static final String TAG_YKADP_STOKEN = "stoken";

    public static final String TAG_YKADP_AW = "aw";

    public static final String TAG_YKADP_ISP = "isp";

    public static final String TAG_YKADP_MAC = "mac";

    public static final String TAG_YKADP_LAT = "lat";

    public static final String TAG_YKADP_AVS = "avs";

    public static final String TAG_YKADP_OS = "os";

    public static final String TAG_YKADP_VC = "vc";

    public static final String TAG_YKADP_TI = "ti";

    public static final String TAG_YKADP_V = "v";

    public static final String TAG_CLIENT_FROM = "appc";

    public static final String TAG_YKADP_DE = "de";

    public static final String TAG_YKADP_CS = "cs";

    public static final String TAG_YKADP_TD = "td";

    public static final String TAG_YKADP_FU = "fu";

    public static final String TAG_YKADP_ATM = "atm";

    public static final String TAG_YKADP_VS = "vs";

    public static final String TAG_YKADP_DVH = "dvh";

    public static final String TAG_YKADP_K = "k";

    public static final String TAG_YKADP_U = "u";

    public static final String TAG_YKADP_VL = "vl";

    public static final String TAG_YKADP_DQ = "dq";

    public static final String TAG_YKADP_IM = "im";

    public static final String TAG_YKADP_BD = "bd";

    public static final String TAG_YKADP_PS = "ps";

    public static final String TAG_YKADP_ISVERT = "isvert";

    public static final String TAG_YKADP_AAID = "aaid";

    public static final String TAG_YKADP_IDFA = "idfa";

    public static final String TAG_YKADP_PTOKEN = "ptoken";

    public static final String TAG_YKADP_UUID = "uuid";

    public static final String TAG_YKADP_OSV = "osv";

    public static final String TAG_YKADP_TT = "tt";

    public static final String TAG_YKADP_S = "s";

    public static final String TAG_YKADP_SS = "ss";

    public static final String TAG_CLIENT_ID = "client_id";

    private static final String TAG = "YkAdTopParams";

    private String DE;

    private String CS;

    private String IP;

    private int PAID;

    private int VIP;

    private int FU;

    private String TI;

    private String K;

    private int V;

    private String SID;

    private int S;

    private int U;

    private String UK;

    private String RST;

    private String CT;

    private String MAC;

    private String ADEXT;

    private int VL;

    private String TT;

    private String DQ;
}
