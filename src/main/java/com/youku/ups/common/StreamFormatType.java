/*
 * Links each stream_type string to its constant and codec, with helpers to look up a name and to
 * ask whether a format is H.265. Lookup is a linear scan in declaration order, so the first
 * constant with a matching name wins.
 */
package com.youku.ups.common;

/**
 * The stream_type names of the ups answer and their codec. Names not listed map to UNKNOWN.
 */
public enum StreamFormatType {
    UNKNOWN("unknown", CodecType.UNDEFINED),
    FLVHD("flvhd", CodecType.H264),
    MP4SD("mp4sd", CodecType.H264),
    MP4HD("mp4hd", CodecType.H264),
    MP4HD2("mp4hd2", CodecType.H264),
    MP4HD3("mp4hd3", CodecType.H264),
    MP4HD2V2("mp4hd2v2", CodecType.H264),
    MP4HD3V2("mp4hd3v2", CodecType.H264),
    GP3HD("3gphd", CodecType.H263),
    /**
     * The constant name HD4K differs from its wire name "mp4hd4"; lookups go by the string only.
     */
    HD4K("mp4hd4", CodecType.H264),
    MP5SD("mp5sd", CodecType.H265),
    MP5HD("mp5hd", CodecType.H265),
    MP5HD2("mp5hd2", CodecType.H265),
    MP5HD3("mp5hd3", CodecType.H265),
    MP5HD4("mp5hd4", CodecType.H265),
    HLS("hls", CodecType.H264);

    public final String name;
    public final CodecType codecType;

    StreamFormatType(String name, CodecType codecType) {
        this.name = name;
        this.codecType = codecType;
    }

    public static StreamFormatType getTypeByName(String name) {
        if (name != null) {
            for (StreamFormatType type : values()) {
                // The match ignores case, so "MP4HD2" and "mp4hd2" both give MP4HD2; null or an
                // unlisted name such as "mp4hd5" falls through to UNKNOWN.
                if (type.name.equalsIgnoreCase(name)) {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }

    public static CodecType getCodecType(StreamFormatType type) {
        // A null type counts as UNDEFINED instead of throwing, so isH265(null) is false.
        return type == null ? CodecType.UNDEFINED : type.codecType;
    }

    public static boolean isH265(StreamFormatType type) {
        return getCodecType(type) == CodecType.H265;
    }
}
