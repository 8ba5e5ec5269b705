/*
 * Runs the merge on a ThreadManager pool thread, writes the play list to a new temp file, and
 * returns its file URI, the headers and the summed duration. Every outcome, whether success or
 * either failure, is posted through mainHandler, so the Callback only ever runs on the main
 * looper.
 */
package com.youku.aliplayer.mergeurl.impl;

import com.youku.aliplayer.mergeurl.AliPlayerMergeUrl;
import com.youku.aliplayer.mergeurl.model.ListUrlItem;
import com.youku.aliplayer.mergeurl.model.MergedUrl;
import com.youku.aliplayercommon.utils.ThreadManager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Merge for Android's MediaPlayer: the parts are written as one HLS play list file, and the
 * headers carry the parts ("number", "uriN", "idN", "durationMsN") so AndroidPlayer can tell
 * which part is playing. The file is written off the caller's thread; the callback comes on the main
 * thread, where the players that asked for the merge hand the result to their views.
 */
public class AndroidMediaPlayerMergeUrl implements AliPlayerMergeUrl {
    public static final int ERROR_EMPTY_LIST = -1;
    public static final int ERROR_WRITE = -2;
    private final Callback callback;
    /**
     * Bound to the main looper at construction, so the class can be created on any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AndroidMediaPlayerMergeUrl(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void mergeListUrl(final List<ListUrlItem> urlList) {
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                if (urlList == null || urlList.isEmpty()) {
                    failed(ERROR_EMPTY_LIST, "url list is empty");
                    return;
                }
                // For two parts the headers hold number=2 and uri0, id0, durationMs0, uri1, id1,
                // durationMs1, with each index matching the part's place in the list.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("number", String.valueOf(urlList.size()));
                StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n");
                // Starts at 1, so the target duration is at least one second even when every part
                // is 0 ms.
                int maxSeconds = 1;
                int total = 0;
                for (int i = 0; i < urlList.size(); i++) {
                    ListUrlItem item = urlList.get(i);
                    headers.put("uri" + i, item.getUrl());
                    headers.put("id" + i, String.valueOf(item.getId()));
                    headers.put("durationMs" + i, String.valueOf(item.getDurationMs()));
                    total += item.getDurationMs();
                    // Rounds each part up to whole seconds: 2500 ms gives (2500 + 999) / 1000 = 3,
                    // while 2000 ms stays 2.
                    maxSeconds = Math.max(maxSeconds, (item.getDurationMs() + 999) / 1000);
                    m3u8.append("#EXT-X-DISCONTINUITY\n#EXTINF:").append(item.getDurationMs() / 1000f)
                            .append(",\n").append(item.getUrl()).append("\n");
                }
                m3u8.append("#EXT-X-ENDLIST\n");
                // The target duration is only known after the loop, so it is spliced in after the
                // version line rather than written with the header.
                String playlist = m3u8.toString().replace("#EXT-X-VERSION:3\n",
                        "#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + maxSeconds + "\n");
                try {
                    File file = File.createTempFile("merged", ".m3u8");
                    FileOutputStream out = new FileOutputStream(file);
                    // The stream is closed even when the write fails; the IOException then reaches
                    // the catch below and becomes ERROR_WRITE.
                    try {
                        out.write(playlist.getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                    final MergedUrl merged = new MergedUrl(file.toURI().toString(), headers, total);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onMergeOk(merged);
                        }
                    });
                } catch (IOException e) {
                    failed(ERROR_WRITE, "write play list failed: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Posts the failure to the main thread, so failures arrive on the same thread as results.
     */
    private void failed(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMergeFailed(code, msg);
            }
        });
    }
}
