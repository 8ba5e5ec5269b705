/*
 * Defines string keys naming audio, video and VR playback abilities, split into hardware and
 * software decoder sets, plus ready-made enable values. A static block builds one map from some of
 * these keys to short feature names, and getAbilityMap hands out that map. The hardware and
 * software keys for the same codec map to the same feature, so a lookup gives one answer whichever
 * decoder path reported it. Keys missing from the map, which are most of them, give null from get.
 */
package com.yunos.tv.player.misc;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AbilityConfig {

    //音频音效支持 DTS、DOLBY
    public static final String ABILITY_ENABLE = "enable:1";
    /**
     * Each value is a list of key:value pairs split by commas. Each resolution variant adds a
     * width and height to the bare enable:1 flag; for example, the 720p value adds width:1280 and
     * height:720.
     */
    public static final String ABILITY_ENABLE_480P = "enable:1,width:640,height:480";
    public static final String ABILITY_ENABLE_720P = "enable:1,width:1280,height:720";
    public static final String ABILITY_ENABLE_1080P = "enable:1,width:1920,height:1080";
    public static final String ABILITY_ENABLE_4K2K = "enable:1,width:3840,height:2160";
    /**
     * These short feature names serve as map values, and several decoder keys share each of dts,
     * dolby, h264 and h265.
     */
    public static final String ABILITY_DTS ="dts";
    public static final String ABILITY_DOLBY ="dolby";
    public static final String ABILITY_H264 ="h264";
    public static final String ABILITY_H265 ="h265";
    public static final String ABILITY_POST_SURROUND ="post_Surround";

    //视频VR支持
    public static final String ABILITY_VR_NORMAL ="vr_normal";
    /**
     * Both VR keys act as map keys; the static block gives them values with two tokens.
     */
    public static final String ABILITY_VR_CUBIC ="vr_cublic";

    //支持硬解码视频格式，包括h.264\h.265\avs\vp9\支持的音频类型有AAC、MP3
    public static final String ABILITY_HW_VIDEO_DEC_H264 = "hw_video_dec_h264";
    public static final String ABILITY_HW_VIDEO_DEC_H265 = "hw_video_dec_h265";
    public static final String ABILITY_HW_VIDEO_DEC_CAVS = "hw_video_dec_cavs";
    public static final String ABILITY_HW_VIDEO_DEC_VC1 = "hw_video_dec_vc1";
    public static final String ABILITY_HW_VIDEO_DEC_VP8 = "hw_video_dec_vp8";
    public static final String ABILITY_HW_VIDEO_DEC_VP9 = "hw_video_dec_vp9";
    public static final String ABILITY_HW_VIDEO_DEC_MPEG4 = "hw_video_dec_mpeg4";
    public static final String ABILITY_HW_VIDEO_DEC_MJPG = "hw_video_dec_mjpg";
    public static final String ABILITY_HW_VIDEO_DEC_MPEG12 = "hw_video_dec_mpeg12";
    public static final String ABILITY_HW_VIDEO_DEC_DIVX = "hw_video_dec_divx";
    public static final String ABILITY_HW_VIDEO_DEC_DIVX3 = "hw_video_dec_divx3";
    public static final String ABILITY_HW_VIDEO_DEC_WMV3 = "hw_video_dec_wmv3";
    public static final String ABILITY_HW_VIDEO_DEC_XVID = "hw_video_dec_xvid";
    public static final String ABILITY_HW_VIDEO_DEC_RV = "hw_video_dec_rv";
    public static final String ABILITY_HW_VIDEO_DEC_H263 = "hw_video_dec_h263";
    public static final String ABILITY_HW_VIDEO_DEC_S263 = "hw_video_dec_s263";
    public static final String ABILITY_HW_VIDEO_DEC_MSPMPEG4V1 = "hw_video_dec_msmpeg4v1";
    public static final String ABILITY_HW_VIDEO_DEC_MSPMPEG4V2 = "hw_video_dec_msmpeg4v2";
    public static final String ABILITY_HW_VIDEO_DEC_MSPMPEG4V3 = "hw_video_dec_msmpeg4v3";
    /**
     * Neither other nor default appears in the map, so looking them up returns null.
     */
    public static final String ABILITY_HW_VIDEO_DEC_OTHER = "hw_video_dec_other";
    public static final String ABILITY_HW_VIDEO_DEC_DEFAULT = "hw_video_dec_default";

    //支持硬解码音频格式
    public static final String ABILITY_HW_AUDIO_DEC_AAC = "hw_audio_dec_aac";
    public static final String ABILITY_HW_AUDIO_DEC_AC3 = "hw_audio_dec_ac3";
    public static final String ABILITY_HW_AUDIO_DEC_DTS = "hw_audio_dec_dts";
    public static final String ABILITY_HW_AUDIO_DEC_EAC3 = "hw_audio_dec_eac3";
    public static final String ABILITY_HW_AUDIO_DEC_MP3 = "hw_audio_dec_mp3";
    public static final String ABILITY_HW_AUDIO_DEC_APE = "hw_audio_dec_ape";
    public static final String ABILITY_HW_AUDIO_DEC_FLAC = "hw_audio_dec_flac";
    public static final String ABILITY_HW_AUDIO_DEC_ADPCM = "hw_audio_dec_adpcm";
    public static final String ABILITY_HW_AUDIO_DEC_WMA = "hw_audio_dec_wma";
    public static final String ABILITY_HW_AUDIO_DEC_COOK = "hw_audio_dec_cook";
    public static final String ABILITY_HW_AUDIO_DEC_MP2 = "hw_audio_dec_mp2";
    public static final String ABILITY_HW_AUDIO_DEC_VORBIS = "hw_audio_dec_vorbis";
    public static final String ABILITY_HW_AUDIO_DEC_PCM = "hw_audio_dec_pcm";
    public static final String ABILITY_HW_AUDIO_DEC_AMR = "hw_audio_dec_amr";
    public static final String ABILITY_HW_AUDIO_DEC_AUDIO = "hw_audio_dec_audio";
    public static final String ABILITY_HW_AUDIO_DEC_DEFAULT = "hw_audio_dec_default";
    /*----软解-----*/
    //支持软解码视频格式
    public static final String ABILITY_SW_VIDEO_DEC_H264 = "sw_video_dec_h264";
    public static final String ABILITY_SW_VIDEO_DEC_H265 = "sw_video_dec_h265";
    public static final String ABILITY_SW_VIDEO_DEC_CAVS = "sw_video_dec_cavs";
    public static final String ABILITY_SW_VIDEO_DEC_VC1 = "sw_video_dec_vc1";
    public static final String ABILITY_SW_VIDEO_DEC_VP8 = "sw_video_dec_vp8";
    public static final String ABILITY_SW_VIDEO_DEC_VP9 = "sw_video_dec_vp9";
    /**
     * vp6 has a key only in the software video list; the hardware list has none.
     */
    public static final String ABILITY_SW_VIDEO_DEC_VP6 = "sw_video_dec_vp6";
    public static final String ABILITY_SW_VIDEO_DEC_MPEG4 = "sw_video_dec_mpeg4";
    public static final String ABILITY_SW_VIDEO_DEC_MJPG = "sw_video_dec_mjpg";
    public static final String ABILITY_SW_VIDEO_DEC_MPEG12 = "sw_video_dec_mpeg12";
    public static final String ABILITY_SW_VIDEO_DEC_DIVX = "sw_video_dec_divx";
    public static final String ABILITY_SW_VIDEO_DEC_DIVX3 = "sw_video_dec_divx3";
    /**
     * wmv12 likewise has a software key but no hardware one.
     */
    public static final String ABILITY_SW_VIDEO_DEC_WMV12 = "sw_video_dec_wmv12";
    public static final String ABILITY_SW_VIDEO_DEC_WMV3 = "sw_video_dec_wmv3";
    public static final String ABILITY_SW_VIDEO_DEC_XVID = "sw_video_dec_xvid";
    public static final String ABILITY_SW_VIDEO_DEC_RV = "sw_video_dec_rv";
    public static final String ABILITY_SW_VIDEO_DEC_H263 = "sw_video_dec_h263";
    public static final String ABILITY_SW_VIDEO_DEC_S263 = "sw_video_dec_s263";
    public static final String ABILITY_SW_VIDEO_DEC_MSMPEG4V1 = "sw_video_dec_msmpeg4v1";
    public static final String ABILITY_SW_VIDEO_DEC_MSMPEG4V2 = "sw_video_dec_msmpeg4v2";
    public static final String ABILITY_SW_VIDEO_DEC_MSMPEG4V3 = "sw_video_dec_msmpeg4v3";
    public static final String ABILITY_SW_VIDEO_DEC_OTHER = "sw_video_dec_other";
    public static final String ABILITY_SW_VIDEO_DEC_DEFAULT = "sw_video_dec_default";

    //支持软解码音频格式
    public static final String ABILITY_SW_AUDIO_DEC_AAC = "sw_audio_dec_aac";
    public static final String ABILITY_SW_AUDIO_DEC_AC3 = "sw_audio_dec_ac3";
    public static final String ABILITY_SW_AUDIO_DEC_DTS = "sw_audio_dec_dts";
    public static final String ABILITY_SW_AUDIO_DEC_EAC3 = "sw_audio_dec_eac3";
    public static final String ABILITY_SW_AUDIO_DEC_MP3 = "sw_audio_dec_mp3";
    public static final String ABILITY_SW_AUDIO_DEC_APE = "sw_audio_dec_ape";
    public static final String ABILITY_SW_AUDIO_DEC_FLAC = "sw_audio_dec_flac";
    public static final String ABILITY_SW_AUDIO_DEC_ADPCM = "sw_audio_dec_adpcm";
    public static final String ABILITY_SW_AUDIO_DEC_WMA = "sw_audio_dec_wma";
    public static final String ABILITY_SW_AUDIO_DEC_COOK = "sw_audio_dec_cook";
    public static final String ABILITY_SW_AUDIO_DEC_MP2 = "sw_audio_dec_mp2";
    public static final String ABILITY_SW_AUDIO_DEC_VORBIS = "sw_audio_dec_vorbis";
    public static final String ABILITY_SW_AUDIO_DEC_PCM = "sw_audio_dec_pcm";
    public static final String ABILITY_SW_AUDIO_DEC_AMR = "sw_audio_dec_amr";
    public static final String ABILITY_SW_AUDIO_DEC_AUDIO = "sw_audio_dec_audio";
    /**
     * This key closes the software audio list, and its value follows the sw_audio_dec_ pattern of
     * the keys above it.
     */
    public static final String ABILITY_SW_VAUDIO_DEC_DEFAULT = "sw_audio_dec_default";

    // 使用map保存内容
    private static Map<String,String > abilityMap = new HashMap<>();
    static {
        // Both decoder paths for DTS resolve to the same feature, so looking up either key yields
        // dts.
        abilityMap.put(ABILITY_HW_AUDIO_DEC_DTS,ABILITY_DTS);
        abilityMap.put(ABILITY_SW_AUDIO_DEC_DTS,ABILITY_DTS);
        // All four AC3 and EAC3 keys, hardware or software, map to dolby; for example, get of
        // sw_audio_dec_eac3 returns dolby.
        abilityMap.put(ABILITY_HW_AUDIO_DEC_AC3,ABILITY_DOLBY);
        abilityMap.put(ABILITY_HW_AUDIO_DEC_EAC3,ABILITY_DOLBY);
        abilityMap.put(ABILITY_SW_AUDIO_DEC_AC3,ABILITY_DOLBY);
        abilityMap.put(ABILITY_SW_AUDIO_DEC_EAC3,ABILITY_DOLBY);

        // H.265 and H.264 each get one entry per decoder path, which makes four video entries in
        // all.
        abilityMap.put(ABILITY_HW_VIDEO_DEC_H265,ABILITY_H265);
        abilityMap.put(ABILITY_SW_VIDEO_DEC_H265,ABILITY_H265);

        abilityMap.put(ABILITY_HW_VIDEO_DEC_H264,ABILITY_H264);
        abilityMap.put(ABILITY_SW_VIDEO_DEC_H264,ABILITY_H264);

        //vr
        abilityMap.put(ABILITY_VR_NORMAL, "pan_normal,pansize");
        // Unlike the codec entries, each VR value holds two tokens split by a comma, for example
        // pan_cubic and pansize for the cubic key.
        abilityMap.put(ABILITY_VR_CUBIC, "pan_cubic,pansize");

        Collections.unmodifiableMap(abilityMap);
    }
    /**
     * Returns the same HashMap instance the static block filled, not a copy, so every caller
     * shares its twelve entries.
     */
    public static Map<String ,String > getAbilityMap() {
        return abilityMap;
    }

}
