/*
 * One player capability entry; AbilityFilter matches it against streams by codec, enable flag and
 * size limits.
 */
package com.youku.ups.ability;

import com.youku.ups.common.CodecType;

/**
 * 播放器能力
 */
public class FormatAbility {

    public CodecType codecType = CodecType.UNDEFINED;
    // 功能开关
    public boolean isEnable = false;
    public boolean isM5vEnable = true;
    public boolean isHlsEnable = true;
    // 返回最高url分辨率(宽/高),  -1表示无限制
    public int maxWidth = -1;
    public int maxHeight = -1;

    //最高返回url帧率
    public int maxFrameRate = 0;

}
