/*
 * Builds and caches the device's media ability string, a comma-separated list of codec and
 * panorama tokens, by reconciling what the system reports with what an AliPlayer ability object
 * reports. updateMediaAbility feeds the system list (as JSON, for the Android player type) and the
 * server parameters into the shared player ability. It converts the resulting JSON back to tokens,
 * intersects them with the system tokens and stores the result, which getDeviceMediaAbility
 * computes lazily. setPlayerAbility is a second path that pushes caller-supplied JSON and converts
 * the result without the system intersection. The static aliPlayerAbility is shared by the
 * singleton and by the IAbilityAdapter from getAbilityAdapter, and is recreated on demand whenever
 * it is null.
 */
package com.yunos.tv.player.misc;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youku.aliplayer.AliPlayerFactory;
import com.youku.aliplayer.ability.AliPlayerAbility;
import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayercore.AliPlayerType;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.listener.IAbilityAdapter;
import com.yunos.tv.player.OTTPlayer;
import com.yunos.tv.player.ad.YkAdUtils;
import com.yunos.tv.player.config.OttSystemConfig;
import com.yunos.tv.player.data.AbilityInfo;
import com.yunos.tv.player.tools.SystemProUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton reached through getInstance; mediaAbility and lastServerParams are per-instance state,
 * while the player ability object and the adapter are static.
 */
public class AbilityManager {
    private static final String TAG = "OttAbilityManager";

    /**
     * Cached comma-joined result; it stays empty until an update succeeds and is set to null when
     * the system reports no abilities.
     */
    private String mediaAbility;
    /**
     * Reset to null after any creation failure, so the next update or adapter call tries to create
     * it again.
     */
    private static AliPlayerAbility aliPlayerAbility = null;
    private static IAbilityAdapter abilityAdapter;


    /**
     * Server parameters applied last time; a repeat of the same non-empty value without force
     * skips the whole recomputation.
     */
    private String lastServerParams;

    private AbilityManager() {

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final AbilityManager instance = new AbilityManager();
    }

    public final static AbilityManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Computes only when nothing is cached and OTTPlayer.thirdParty is false; in third-party mode
     * the value stays empty unless setPlayerAbility fills it. Later calls return the cached
     * string, so a changed system or server ability needs an explicit updateMediaAbility call.
     */
    public String getDeviceMediaAbility() {
        if (TextUtils.isEmpty(mediaAbility)) {
            if (!OTTPlayer.thirdParty) {
                updateMediaAbility(true);
            }
        }

        if (OTTPlayer.isDebug()) {
            Logger2.b("OttAbilityManager", "getDeviceMediaAbility:" + mediaAbility);
        }

        return mediaAbility;
    }

    /**
     * Null input does nothing. Unlike updateMediaAbility, the result is not intersected with the
     * system abilities, and no AUTO_HLS or drm token is appended.
     */
    public void setPlayerAbility(String playerAbility) {
        Logger2.b(TAG, "updateAliPlayerAbility() called with: ability = " + playerAbility);
        if (null != playerAbility) {
            try {
                if (aliPlayerAbility == null) {
                    aliPlayerAbility = AliPlayerFactory.createAliPlayerAbility(OttSystemConfig.getApplicationContext());
                }
                if (aliPlayerAbility == null) {
                    throw new IllegalStateException("create AliPlayerAbility fail");
                }
            } catch (Exception e) {
                Logger2.a(TAG, "updateAliPlayerAbility: new AliPlayerAbilityImpl exception=", e);
                aliPlayerAbility = null;
                try {
                    // If the player ability object cannot be created, the caller's JSON is
                    // converted directly so mediaAbility still reflects it; a JSON parse failure
                    // keeps the previous value.
                    String[] strings = getConvertedMediaAbility(new JSONObject(playerAbility));
                    mediaAbility = TextUtils.join(",", strings);
                } catch (Exception jsonException) {
                    Logger2.a(TAG, "updateAliPlayerAbility: ability to json exception=", e);
                }
                return;
            } catch (Throwable t) {
                // Throwables that are not Exceptions end here and leave mediaAbility unchanged.
                Logger2.a(TAG, "updateAliPlayerAbility: new AliPlayerAbilityImpl exception=", t);
                Log.e(TAG, "createAliPlayerAbility error", t);
                aliPlayerAbility = null;
                return;
            }

            // An empty string skips setAbility, but the player's current ability is still read
            // back and converted below.
            if (!TextUtils.isEmpty(playerAbility)) {
                try {
                    // An AliPlayerException is swallowed silently and the readback still runs, so
                    // mediaAbility reflects whatever the player ends up holding.
                    aliPlayerAbility.setAbility(playerAbility);
                } catch (AliPlayerException aliPlayerException) {
                } catch (Exception e) {
                    Logger2.b(TAG, "setAbility error", e);
                }
            }
            // The converted tokens come from the player's own view after the set, not from the raw
            // input.
            String newAbility = aliPlayerAbility.getAbility();
            try {
                // A readback that is not valid JSON throws here and leaves mediaAbility at its
                // previous value.
                String[] strings = getConvertedMediaAbility(new JSONObject(newAbility));
                mediaAbility = TextUtils.join(",", strings);
            } catch (Exception e3) {
                Logger2.a(TAG, "updateAliPlayerAbility: ", e3);
            }
        }


    }

    /**
     * 生成能力集合
     *
     */
    public void updateMediaAbility(boolean force) {

        // getDeviceMediaAbility calls this with force true; with force false, unchanged non-empty
        // server params make the call only log.
        Logger2.b(TAG, "updateAliPlayerAbility() called with: forceUpdate = [" + force + "]");

        // Comma-separated system tokens; parseAbilityArray later rejoins each pan_cubic or
        // pan_normal token with the token that follows it.
        String systemAbility = OttSystemConfig.getDeviceSystemMediaAbility();

        Logger2.b(TAG, "updateAliPlayerAbility systemAbility=" + systemAbility);
        try {
            if (aliPlayerAbility == null) {
                aliPlayerAbility = AliPlayerFactory.createAliPlayerAbility(OttSystemConfig.getApplicationContext());
            }
            if (aliPlayerAbility == null) {
                throw new IllegalStateException("create AliPlayerAbility fail");
            }
        } catch (Exception e) {
            // If the player ability object cannot be created, the raw system string becomes the
            // result, with no conversion or intersection.
            Logger2.a(TAG, "updateAliPlayerAbility: new AliPlayerAbilityImpl exception=", e);
            aliPlayerAbility = null;
            mediaAbility = systemAbility;
            return;
        } catch (Throwable t) {
            Logger2.a(TAG, "updateAliPlayerAbility: new AliPlayerAbilityImpl exception=", t);
            Log.e(TAG, "createAliPlayerAbility error", t);
            aliPlayerAbility = null;
            mediaAbility = systemAbility;
            return;
        }


        String serverAbility = SystemProUtils.getAliPlayerMediaParams();

        // Recomputes when the server params are empty, differ from the last ones, or force is set.
        // For example, a second call with the same non-empty params and force false only logs,
        // while empty params always recompute.
        if (TextUtils.isEmpty(serverAbility) || !serverAbility.equals(lastServerParams) || force) {//设置过滤条件

            lastServerParams = serverAbility;

            // Only the Android player type gets the system list converted to JSON and pushed
            // first; other player types are configured only from the server params.
            AliPlayerType aliPlayerType = AliPlayerFactory.getAliPlayerType();
            if (aliPlayerType == AliPlayerType.AliPlayerType_Android) {
                try {
                    String newFormatSystemAbility = buildNewFormatAbility(systemAbility);
                    Logger2.b(TAG, "updateAliPlayerAbility system player newSystemAbility=" + newFormatSystemAbility);
                    if (!TextUtils.isEmpty(newFormatSystemAbility)) {
                        aliPlayerAbility.setAbility(newFormatSystemAbility);
                    }
                } catch (AliPlayerException aliPlayerException) {
                } catch (Exception e) {
                }
                Logger2.b(TAG, "updateAliPlayerAbility system player getAbility=" + aliPlayerAbility.getAbility());

            }
            // Server params are applied after the system JSON, so for the Android type both go in,
            // in that order, before the readback.
            if (!TextUtils.isEmpty(serverAbility)) {
                try {
                    aliPlayerAbility.setAbility(serverAbility);
                } catch (AliPlayerException aliPlayerException) {
                } catch (Exception e) {
                }
            }

            // The player's merged ability as JSON, converted below into tokens that can be
            // compared with the system list.
            String playerAbility = aliPlayerAbility.getAbility();

            // With no system abilities the result is null even if the player reports some, so the
            // next getDeviceMediaAbility call tries again.
            if (TextUtils.isEmpty(systemAbility)) {
                Logger2.d(TAG, "updateAliPlayerAbility() systemAbility is null.");
                mediaAbility = null;
                return;
            } else {
                // With no player ability, the raw system string is used unchanged.
                if (TextUtils.isEmpty(playerAbility)) {
                    Logger2.d(TAG, "updateAliPlayerAbility() playerAbility is null.");
                    mediaAbility = systemAbility;
                    return;
                }
                try {
                    JSONObject result = new JSONObject(playerAbility);
                    String[] systemArray = parseAbilityArray(systemAbility);
                    // Only capabilities present on both sides survive; intersectAbility picks the
                    // lower of the two for each.
                    String[] intersectStr = intersectAbility(systemArray, getConvertedMediaAbility(result));
                    // A null or empty intersection leaves mediaAbility at its previous value.
                    if (null != intersectStr && intersectStr.length > 0) {
                        String sb = TextUtils.join(",", intersectStr);
                        boolean hasAutoHlsAbility = false;
                        boolean hasDrmAbility = false;
                        boolean needAddAutoHlsAbility = false;
                        boolean needAddDrmAbility = false;
                        // The two passes decide, for AUTO_HLS and for drm, whether the token is in
                        // the system list but missing from the intersection; only then is it
                        // appended.
                        for (int i = 0; i < intersectStr.length; i++) {
                            if ("AUTO_HLS".equals(intersectStr[i])) {
                                //已经存在了auto_hls能力,不需要再添加
                                hasAutoHlsAbility = true;
                            } else if ("drm".equals(intersectStr[i])) {
                                //已经存在了drm能力,不需要在添加能力了
                                hasDrmAbility = true;
                            }
                        }
                        for (int i = 0; i < systemArray.length; i++) {
                            if (!hasAutoHlsAbility && "AUTO_HLS".equals(systemArray[i])) {
                                //需要添加auto_hls
                                needAddAutoHlsAbility = true;
                            }
                            if (!hasDrmAbility && "drm".equals(systemArray[i])) {
                                //需要添加drm
                                needAddDrmAbility = true;
                            }
                        }
                        // Example: a system string "h265_1080p,AUTO_HLS" with intersection
                        // ["h265_1080p"] ends as "h265_1080p,AUTO_HLS".
                        if (!hasAutoHlsAbility && needAddAutoHlsAbility) {
                            //需要添加auto_hls功能
                            sb = sb + "," + "AUTO_HLS";
                        }
                        // drm is appended only when a TV compliance callback is registered and
                        // asks for it; otherwise it is dropped even if the system lists it.
                        if (null != OTTPlayer.getTVComplianceCallback() && OTTPlayer.getTVComplianceCallback().isNeedDrmAbility() && !hasDrmAbility && needAddDrmAbility) {
                            //需要添加drm
                            sb = sb + "," + "drm";
                        }
                        // From here on, getDeviceMediaAbility returns this string without
                        // recomputing.
                        mediaAbility = sb;
                    }
                } catch (Exception e3) {
                    // JSON or conversion errors leave the previous value in place.
                    Logger2.a(TAG, "updateAliPlayerAbility: ", e3);
                }
            }
        } else {
            Logger2.b(TAG, "updateAliPlayerAbility: no change, serverAbility=" + serverAbility);
        }
    }

    /**
     * Splits on commas, drops empty tokens and rejoins each pan_cubic or pan_normal
     * (case-insensitive) with the token after it, because the panorama size arrives as its own
     * token. Example: "h265_1080p,pan_cubic,pansize_4k,,dts" gives ["h265_1080p",
     * "pan_cubic,pansize_4k", "dts"]. A trailing pan token with nothing after it is kept alone,
     * and null is returned when no token remains.
     */
    private String[] parseAbilityArray(String systemAbility) {
        if (TextUtils.isEmpty(systemAbility)) {
            return null;
        }
        String[] systemArray_all = systemAbility.split(",");
        List<String> abilityList = new ArrayList<String>();
        for (int i = 0; i < systemArray_all.length; i++) {
            if ("pan_cubic".equalsIgnoreCase(systemArray_all[i]) && i + 1 < systemArray_all.length) {
                // The ++i consumes the size token so the loop does not add it a second time.
                abilityList.add("pan_cubic," + systemArray_all[++i]);
            } else if ("pan_normal".equalsIgnoreCase(systemArray_all[i]) && i + 1 < systemArray_all.length) {
                abilityList.add("pan_normal," + systemArray_all[++i]);
            } else if (!TextUtils.isEmpty(systemArray_all[i])) {
                abilityList.add(systemArray_all[i]);
            }
        }
        String[] systemArray;
        if (null != abilityList && abilityList.size() > 0) {
            systemArray = abilityList.toArray(new String[abilityList.size()]);
        } else {
            systemArray = null;
        }
        return systemArray;
    }

    /**
     * 组装新格式(JSON)的系统能力集
     */
    private String buildNewFormatAbility(String systemAbility) {
        // Null means there is nothing to push; updateMediaAbility then skips setAbility.
        String finalAbility = null;
        if (TextUtils.isEmpty(systemAbility)) {
            Logger2.d(TAG, "getNewFormatSystemAbility systemAbility=null.");
            return finalAbility;
        }
        String[] systemArray = parseAbilityArray(systemAbility);
        if (systemArray == null) {
            Logger2.d(TAG, "getNewFormatSystemAbility systemAbilityArray=null, systemAbility=" + systemAbility);
            return finalAbility;
        }
        try {
            JSONObject systemAbilityJson = new JSONObject();
            // Each token becomes a JSON key whose value is an "enable:1" string, sometimes with
            // width and height; a later token of the same kind overwrites an earlier one because
            // JSONObject.put replaces.
            for (int i = 0; i < systemArray.length; i++) {
                String ability = systemArray[i];
                if (TextUtils.isEmpty(ability)) continue;

                // Both matches are case-insensitive, and dolby is reported under the eac3 key.
                if ("dts".equalsIgnoreCase(ability)) {
                    String hw_audio_dec_dts = "enable:1";
                    systemAbilityJson.put("hw_audio_dec_dts", hw_audio_dec_dts);
                } else if ("dolby".equalsIgnoreCase(ability)) {
                    String hw_audio_dec_eac3 = "enable:1";
                    systemAbilityJson.put("hw_audio_dec_eac3", hw_audio_dec_eac3);
                } else if (ability.contains("h265") || ability.contains("s265") || ability.contains("h264") || ability.contains("s264")) {
                    // h265视频硬解码能力 以及支持的最高分辨率
                    int decodeValue = getDecodeAbilityValue(ability);//获取当前支持的最高硬解码能力
                    // Buckets by the parsed resolution: below 1080 (including 0 when none is
                    // found) becomes 1280x720, below 2160 becomes 1920x1080, and anything higher
                    // becomes 3840x2160. Example: "s264_1080p" gives hw_video_dec_h264 =
                    // "enable:1,width:1920,height:1080".
                    if (decodeValue < 1080) {
                        String hw_video_dec_h265 = "enable:1,width:1280,height:720";//720P
                        // The key depends only on whether the token contains "265"; every other
                        // matched token goes to the h264 key.
                        if (ability.contains("265")) {
                            systemAbilityJson.put("hw_video_dec_h265", hw_video_dec_h265);
                        } else {
                            systemAbilityJson.put("hw_video_dec_h264", hw_video_dec_h265);
                        }
                    } else if (decodeValue < 2160) {//1080P判断
                        String hw_video_dec_h265 = "enable:1,width:1920,height:1080";//1080P
                        if (ability.contains("265")) {
                            systemAbilityJson.put("hw_video_dec_h265", hw_video_dec_h265);
                        } else {
                            systemAbilityJson.put("hw_video_dec_h264", hw_video_dec_h265);
                        }
                    } else if (decodeValue >= 2160) {//4K
                        String hw_video_dec_h265 = "enable:1,width:3840,height:2160";//4K
                        if (ability.contains("265")) {
                            systemAbilityJson.put("hw_video_dec_h265", hw_video_dec_h265);
                        } else {
                            systemAbilityJson.put("hw_video_dec_h264", hw_video_dec_h265);
                        }
                    } else {
                        String hw_video_dec_h265 = "enable:1,width:640,height:480";//480P
                        if (ability.contains("265")) {
                            systemAbilityJson.put("hw_video_dec_h265", hw_video_dec_h265);
                        } else {
                            systemAbilityJson.put("hw_video_dec_h264", hw_video_dec_h265);
                        }
                    }
                } else {
                    // Panorama pairs such as "pan_cubic,pansize_2k" map 2k to 1920x1080 and 4k to
                    // 3840x2160; pairs with another size, and unrecognised tokens, add nothing.
                    if (ability.contains("pan_cubic") && ability.contains("pansize_2k")) {
                        //vr_cublic
                        systemAbilityJson.put("vr_cublic", "enable:1,width:1920,height:1080");
                    } else if (ability.contains("pan_cubic") && ability.contains("pansize_4k")) {
                        systemAbilityJson.put("vr_cublic", "enable:1,width:3840,height:2160");
                    } else if (ability.contains("pan_normal") && ability.contains("pansize_2k")) {
                        systemAbilityJson.put("vr_normal", "enable:1,width:1920,height:1080");
                    } else if (ability.contains("pan_normal") && ability.contains("pansize_4k")) {
                        //普通全景包
                        systemAbilityJson.put("vr_normal", "enable:1,width:3840,height:2160");
                    }
                }
            }
            finalAbility = systemAbilityJson.toString();
        } catch (Exception e) {
            // Any JSON error makes the method return null.
            Logger2.b(TAG, "getNewFormatSystemAbility exception=", e);
        }

        return finalAbility;
    }


    /**
     * 获取设备的能力集和播放器的能力集的交集
     */
    private String[] intersectAbility(String[] systemAbility, String[] aliPlayerAbility) {
        // Returns null when either side is empty; otherwise it returns an array, which may be
        // empty.
        String[] arrayResult = null;
        if (YkAdUtils.isArrayEmpty(systemAbility) || YkAdUtils.isArrayEmpty(aliPlayerAbility)) {
            Logger2.b(TAG, "intersectMediaAbility: systemAbility or aliplayerAbility is null.");
        } else {
            List<String> media_list = new ArrayList<String>();
            Map<String, AbilityValue> enMap = new HashMap<String, AbilityValue>();
            // Indexes player tokens by family, and the later token wins when two share a family.
            // The check order matters: a token containing both h265 and dts is filed under h265,
            // and tokens of no listed family are ignored.
            for (int i = 0; i < aliPlayerAbility.length; i++) {
                String ability = aliPlayerAbility[i];
                if (!TextUtils.isEmpty(ability)) {
                    if (ability.contains("h265")) {
                        enMap.put("h265", new AbilityValue(ability, false));
                    } else if (ability.contains("h264")) {
                        enMap.put("h264", new AbilityValue(ability, false));
                    } else if (ability.contains("dts")) {
                        // dts 解码
                        enMap.put("dts", new AbilityValue(ability, false));
                    } else if (ability.contains("dolby")) {
                        // dolby解码
                        enMap.put("dolby", new AbilityValue(ability, false));
                    } else if (ability.contains("pan_cubic")) {
                        // cublic全景渲染
                        enMap.put("pan_cubic", new AbilityValue(ability, false));
                    } else if (ability.contains("pan_normal")) {
                        // 普通全景渲染
                        enMap.put("pan_normal", new AbilityValue(ability, false));
                    }
                }
            }

            // Walking the system tokens makes the output follow system order; several system
            // tokens of the same family each add their own entry.
            for (int i = 0; i < systemAbility.length; i++) {
                String ability = systemAbility[i];
                if (TextUtils.isEmpty(ability)) continue;

                // Audio families take the player's spelling of the token.
                if (enMap.containsKey("dts") && ability.contains("dts")) {
                    //dts 解码
                    if (null != enMap.get("dts")) {
                        media_list.add(enMap.get("dts").ability);
                    }

                } else if (enMap.containsKey("dolby") && ability.contains("dolby")) {
                    // dolby解码
                    if (null != enMap.get("dolby")) {
                        media_list.add(enMap.get("dolby").ability);
                    }
                } else if (enMap.containsKey("h265") && (ability.contains("h265") || ability.contains("s265"))) {
                    if (null != enMap.get("h265")) {
                        int systemDecodeValue = getDecodeAbilityValue(ability);
                        int aliplayerDecodeValue = getDecodeAbilityValue(enMap.get("h265").ability);
                        // A token without a parseable resolution on either side is dropped rather
                        // than guessed.
                        if (systemDecodeValue == 0 || aliplayerDecodeValue == 0) {
                            continue;
                        }
                        //取能力值最小的一个
                        if (systemDecodeValue <= aliplayerDecodeValue) {
                            media_list.add(ability);
                        } else {
                            media_list.add(enMap.get("h265").ability);
                        }
                    }

                } else if (enMap.containsKey("h264") && (ability.contains("h264") || ability.contains("s264"))) {
                    if (null != enMap.get("h264")) {
                        int systemDecodeValue = getDecodeAbilityValue(ability);
                        int aliplayerDecodeValue = getDecodeAbilityValue(enMap.get("h264").ability);
                        if (systemDecodeValue == 0 || aliplayerDecodeValue == 0) {
                            continue;
                        }
                        //取能力值最小的一个
                        if (systemDecodeValue <= aliplayerDecodeValue) {
                            media_list.add(ability);
                        } else {
                            media_list.add(enMap.get("h264").ability);
                        }
                    }
                } else if (enMap.containsKey("pan_cubic") && (ability.contains("pan_cubic") || ability.contains("pan_cubic"))) {
                    //cublic全景渲染
                    if (null != enMap.get("pan_cubic")) {
                        String aliAbility = enMap.get("pan_cubic").ability;
                        if (TextUtils.isEmpty(aliAbility)) {
                            continue;
                        }
                        // The smaller panorama size wins: a 2k player entry is used against a 2k
                        // or 4k system entry, and a 4k player entry yields the system entry; a
                        // system pair with neither size adds nothing.
                        if (aliAbility.contains("pansize_2k") && (ability.contains("pansize_2k") || ability.contains("pansize_4k"))) {
                            media_list.add(enMap.get("pan_cubic").ability);
                        } else if (aliAbility.contains("pansize_4k") && (ability.contains("pansize_2k") || ability.contains("pansize_4k"))) {
                            media_list.add(ability);
                        }
                    }
                } else if (enMap.containsKey("pan_normal") && (ability.contains("pan_normal") || ability.contains("pan_normal"))) {
                    if (null != enMap.get("pan_normal")) {
                        String aliAbility = enMap.get("pan_normal").ability;
                        if (TextUtils.isEmpty(aliAbility)) {
                            continue;
                        }
                        if (aliAbility.contains("pansize_2k") && (ability.contains("pansize_2k") || ability.contains("pansize_4k"))) {
                            media_list.add(enMap.get("pan_normal").ability);
                        } else if (aliAbility.contains("pansize_4k") && (ability.contains("pansize_2k") || ability.contains("pansize_4k"))) {
                            media_list.add(ability);
                        }
                    }
                }
            }

            if (null != enMap) {
                enMap.clear();
            }
            arrayResult = media_list.toArray(new String[0]);
        }
        return arrayResult;
    }

    /**
     * Holds one player token in intersectAbility's family map, together with a boolean that the
     * code here always sets to false.
     */
    class AbilityValue {
        AbilityValue(String a, boolean f) {
            ability = a;
            flag = f;
        }

        String ability;
        boolean flag;
    }

    /**
     * 获取转化后的player 的能力
     */
    private String[] getConvertedMediaAbility(JSONObject result) {
        // Returns null only for a null JSON. Otherwise the array holds the merged map values, in
        // HashMap iteration order rather than config order.
        String[] arrayResult = null;
        if (null == result) {
            Logger2.d(TAG, "getConvertedMediaAbility: abilityJson is null.");
        } else {
            Map<String, String> sb = new HashMap<String, String>();
            // Config keys are player JSON field names and config values are output token names.
            // Several fields can map to one token, so results are merged in sb, keyed by token
            // name.
            for (Map.Entry<String, String> entry : AbilityConfig.getAbilityMap().entrySet()) {

                String key = entry.getKey();
                String value = entry.getValue();

                if (!TextUtils.isEmpty(key)) {
                    // A missing field is passed to AbilityInfo as an empty string; only a non-zero
                    // enable counts.
                    String abilityInfo = result.optString(key, "");
                    AbilityInfo info = new AbilityInfo(abilityInfo);
                    if (info.getEnable() != 0) {
                        //AliPlayer 中Enable字段的值为非0表示支持此能力
                        if ("hw_audio_dec_dts".equals(key) || "sw_audio_dec_dts".equals(key)) {
                            //DTS
                            sb.put(value, value);
                        }
                        if ("hw_audio_dec_ac3".equals(key) || "hw_audio_dec_eac3".equals(key)
                                || "sw_audio_dec_ac3".equals(key) || "sw_audio_dec_eac3".equals(key)) {
                            //DOLBY
                            sb.put(value, value);
                        }
                        if ("hw_video_dec_h264".equals(key) || "sw_video_dec_h264".equals(key)
                                || "hw_video_dec_h265".equals(key) || "sw_video_dec_h265".equals(key)) {
                            //h264 and h265处理逻辑
                            String abilityValue = null;
                            // The value stored for this token by an earlier field is used, so the
                            // merged token keeps the best capability seen so far.
                            if (sb.containsKey(value)) {
                                abilityValue = sb.get(value);
                            }
                            int decodeValue = getDecodeAbilityValue(abilityValue);

                            // "_60" is added when this field reports 60 fps or more, or when the
                            // earlier merged value already ended in "_60"; otherwise there is no
                            // rate suffix.
                            String rate = info.getFps() < 60 ? (abilityValue == null || !abilityValue.endsWith("_60") ? "" : "_60") : "_60";
                            String pixelValue = "";
                            //优先选择更高的视频型号
                            if (info.getWidth() >= 640 && info.getWidth() < 1280) {
                                pixelValue = decodeValue > 480 ? "_" + decodeValue + "p" : "_480p";
                            } else if (info.getWidth() >= 1280 && info.getWidth() < 1920) {
                                pixelValue = decodeValue > 720 ? "_" + decodeValue + "p" : "_720p";
                            } else if (info.getWidth() >= 1920 && info.getWidth() < 3840) {
                                pixelValue = decodeValue > 1080 ? "_" + decodeValue + "p" : "_1080p";
                            } else if (info.getWidth() >= 3840 && info.getWidth() < 7680) {
                                pixelValue = "_4k2k";
                            } else {
                                pixelValue = "_480p";
                            }
                            // Once 4k2k has been stored for a token, it stays 4k2k whatever later
                            // fields report.
                            pixelValue = abilityValue != null && abilityValue.contains("_4k2k") ? "_4k2k" : pixelValue;
                            sb.put(value, value + rate + pixelValue);
                        }

                        if ("vr_normal".equals(key) || "vr_cublic".equals(key)) {
                            //全景渲染处理逻辑
                            String abilityValue = null;
                            if (sb.containsKey(value)) {
                                abilityValue = sb.get(value);
                            }
                            // Widths 1920–3839 give "_2k" unless an earlier field already gave
                            // "_4k", widths 3840–7679 give "_4k", and any other width stores
                            // nothing for this field.
                            if (info.getWidth() >= 1920 && info.getWidth() < 3840) {
                                if (!TextUtils.isEmpty(abilityValue) && abilityValue.contains("_4k")) {
                                    sb.put(value, abilityValue);
                                } else {
                                    sb.put(value, value + "_2k");
                                }
                            } else if (info.getWidth() >= 3840 && info.getWidth() < 7680) {
                                sb.put(value, value + "_4k");
                            }
                        }
                    }
                }
            }
            arrayResult = sb.values().toArray(new String[sb.size()]);
        }
        return arrayResult;

    }

    /**
     * 解析返回当前的值
     *
     * @param abilityValue eg ..........._2160p
     * @return eg 2160
     */
    private int getDecodeAbilityValue(String abilityValue) {
        // Scans the underscore-separated parts from left to right and returns the first number
        // written before a "p", or 2160 for a part containing 2k or 4k. Examples:
        // "h265_60_12bit_1080p" gives 1080 and "h265_4k2k" gives 2160. Input with no underscore
        // gives 0, and an empty part, as in "h265__1080p", stops the scan and returns 0.
        int defaultValue = 0;
        if (TextUtils.isEmpty(abilityValue) || !abilityValue.contains("_")) {
            return defaultValue;
        }
        //h265_60_12bit_1080p
        try {
            String[] abilityValueArray = abilityValue.split("_");
            for (int i = 0; i < abilityValueArray.length; i++) {
                String pixel = abilityValueArray[i];
                if (TextUtils.isEmpty(pixel)) {
                    return defaultValue;
                } else {
                    //2k 4K
                    if (pixel.contains("p")) {
                        // Only the text before the first "p" is read; a non-numeric prefix such as
                        // in "pan" is skipped and the scan continues.
                        int idx = pixel.indexOf("p");
                        String decodeValue = pixel.substring(0, idx);
                        if (!TextUtils.isEmpty(decodeValue) && TextUtils.isDigitsOnly(decodeValue)) {
                            return Integer.parseInt(decodeValue);
                        }
                    } else if (pixel.contains("2k") || pixel.contains("4k")) {
                        return 2160;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.a(TAG, "getDecodeAbilityValue: ", e);
        }
        return defaultValue;
    }

    /**
     * One adapter is created on the first call and keeps that call's context; later calls return
     * the same adapter and ignore their own context.
     */
    public static IAbilityAdapter getAbilityAdapter(final Context context) {
        if (abilityAdapter == null) {
            abilityAdapter = new IAbilityAdapter() {
                @Override
                public String getAbility() {
                    // Delegates to the singleton, so this may trigger the lazy computation; any
                    // exception turns into a null result.
                    String ability = null;
                    try {
                        ability = AbilityManager.getInstance().getDeviceMediaAbility();
                    } catch (Exception e) {
                        Logger2.b(TAG, "getAbilityAdapter-->getAbility exception" + e);
                    }
                    return ability;
                }

                @Override
                public void setAbility(String ability) {
                    // Pushes the ability straight into the shared player object, creating it first
                    // if needed, and does nothing if creation fails. The cached mediaAbility is
                    // not recomputed, so getAbility keeps returning the old string until
                    // updateMediaAbility or setPlayerAbility runs.
                    if (aliPlayerAbility == null) {
                        createPlayerAbility(context);
                    }
                    if (aliPlayerAbility != null) {
                        try {
                            aliPlayerAbility.setAbility(ability);
                        } catch (AliPlayerException aliPlayerException) {
                            Logger2.b(TAG, "setAbility error!", aliPlayerException);
                        }
                    }
                }
            };
        }
        return abilityAdapter;
    }

    /**
     * Any failure is logged and leaves aliPlayerAbility null instead of propagating.
     */
    private static void createPlayerAbility(Context context) {
        if (aliPlayerAbility == null) {
            try {
                aliPlayerAbility = AliPlayerFactory.createAliPlayerAbility(context);
            } catch (Exception e) {
                Logger2.b(TAG, "createAliPlayerAbility error!", e);
                aliPlayerAbility = null;
            } catch (Throwable t) {
                Logger2.a(TAG, "createAliPlayerAbility exception=", t);
                Log.e(TAG, "createAliPlayerAbility error", t);
                aliPlayerAbility = null;
            }
        }
    }
}
