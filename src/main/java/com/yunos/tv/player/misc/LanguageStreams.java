/*
 * Holds one audio language's streams as a full list plus a map from definition number to the
 * chosen stream, both filled by UpsInfoManager.
 */
package com.yunos.tv.player.misc;

import com.youku.aliplayer.ups.module.StreamUrlInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LanguageStreams {
    // 该语言下的全部码流
    public List<StreamUrlInfo> streamInfos = new ArrayList<StreamUrlInfo>();
    // 清晰度 -> 码流
    public Map<Integer, StreamUrlInfo> definitionUrlMap = new HashMap<Integer, StreamUrlInfo>();
    
    /**
     * Leaves both fields null, so the object cannot be reused after this call.
     */
    public void release() {
        streamInfos.clear();
        streamInfos = null;
        definitionUrlMap.clear();
        definitionUrlMap = null;
    }
}
