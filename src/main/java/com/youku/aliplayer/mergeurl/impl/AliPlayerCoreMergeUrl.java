/*
 * Builds the merged play list text on a ThreadManager pool thread and reports through the callback
 * on that same thread, not the main one. The url it returns is the play list text itself, and no
 * headers go with it.
 */
package com.youku.aliplayer.mergeurl.impl;

import com.youku.aliplayer.mergeurl.AliPlayerMergeUrl;
import com.youku.aliplayer.mergeurl.model.ListUrlItem;
import com.youku.aliplayer.mergeurl.model.MergedUrl;
import com.youku.aliplayercommon.utils.ThreadManager;

import java.util.List;

/**
 * Merge for the AliPlayer core: the parts become one "aliplayer://" play list that the core reads
 * itself (the same form VideoMeta builds for segments).
 */
public class AliPlayerCoreMergeUrl implements AliPlayerMergeUrl {
    public static final int ERROR_EMPTY_LIST = -1;
    private final Callback callback;

    public AliPlayerCoreMergeUrl(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void mergeListUrl(final List<ListUrlItem> urlList) {
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty list fails with ERROR_EMPTY_LIST before any text is built.
                if (urlList == null || urlList.isEmpty()) {
                    callback.onMergeFailed(ERROR_EMPTY_LIST, "url list is empty");
                    return;
                }
                StringBuilder sb = new StringBuilder("aliplayer://#PLSEXTM3U\n#EXT-X-TARGETDURATION:1845733\n"
                        + "#EXT-X-VERSION:2\n#EXT-X-DISCONTINUITY\n");
                int total = 0;
                // Each part adds an EXTINF line in seconds plus its url, and adds its ms to total:
                // parts of 3000 and 1500 ms give EXTINF:3.0, EXTINF:1.5 and a total of 4500.
                for (ListUrlItem item : urlList) {
                    total += item.getDurationMs();
                    sb.append("#EXTINF:").append(item.getDurationMs() / 1000f).append("\n");
                    sb.append(item.getUrl()).append("\n");
                }
                sb.append("#ENDLIST");
                callback.onMergeOk(new MergedUrl(sb.toString(), null, total));
            }
        });
    }
}
