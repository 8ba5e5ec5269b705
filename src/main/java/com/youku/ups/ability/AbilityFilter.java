/*
 * Builds the list of streams the player can play. Each stream's stream_type is mapped to a format
 * type and then a codec, and the stream is kept when the first ability with that codec, enabled,
 * and width and height limits large enough (-1 means no limit) matches it. For H265 streams, that
 * ability must allow segmented or HLS playback. Whichever of the two it lacks is nulled on the
 * kept stream in place, and if it allows neither, the stream is dropped without trying further
 * abilities. The result keeps the input order.
 */
package com.youku.ups.ability;

import com.youku.ups.bean.StreamInfo;
import com.youku.ups.common.CodecType;
import com.youku.ups.common.StreamFormatType;
import com.youku.ups.common.ULog;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据播放器能力，过滤url
 */
public class AbilityFilter {

    private List<FormatAbility> formatAbilityList;

    public void setFormatAbility(List<FormatAbility> formatAbilityList) {
        this.formatAbilityList = formatAbilityList;
    }

    public List<StreamInfo> filterUrlByAbility(List<StreamInfo> streams) {
        List<StreamInfo> newStreams = new ArrayList<>();
        // Returns an empty list, never null, so a null stream list or an unset ability list keeps
        // nothing.
        if (streams != null && formatAbilityList != null) {
            for (StreamInfo info : streams) {
                StreamFormatType typeByName = StreamFormatType.getTypeByName(info.stream_type);
                CodecType codecType = StreamFormatType.getCodecType(typeByName);
                for (FormatAbility ability : formatAbilityList) {
                    // For example, a 1920x1080 stream fails an ability with maxWidth 1280 but
                    // passes one with maxWidth -1. A stream whose width parsed to 0 passes any
                    // non-negative limit.
                    if (ability.codecType == codecType && ability.isEnable
                            && (ability.maxWidth >= info.width || ability.maxWidth == -1)
                            && (ability.maxHeight >= info.height || ability.maxHeight == -1)) {
                        if (codecType == CodecType.H265) {

                            if (ability.isM5vEnable || ability.isHlsEnable) {
                                if (!ability.isM5vEnable) {
                                    ULog.d("M5V disable, type:", typeByName.name);
                                    // m5v不支持，置空m5vurl字段
                                    info.segs = null;
                                }

                                if (!ability.isHlsEnable) {
                                    ULog.d("HLS disable, type:", typeByName.name);
                                    // hls不支持，置空hls字段
                                    info.m3u8_url = null;
                                }
                            } else {
                                // m5v,hls都不支持时不支持h265
                                break;
                            }

                        }
                        ULog.d("keep type name:", typeByName.name);
                        newStreams.add(info);
                        break;
                    }
                }
            }
        }
        return newStreams;
    }
}
