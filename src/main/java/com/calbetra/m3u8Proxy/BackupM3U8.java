/*
 * Downloads a second HLS playlist, parses its segment lines into ProxyState entries, and serves
 * each entry's full segment URL by index as a fallback. startLoadBackup downloads and parses on
 * the calling thread, because start() calls load() directly. It then stores the downloader in the
 * static loader field, which getBackupUrl reads. The static loadFinished flag turns true after a
 * load that runs without an exception and blocks further loads until stopLoadBackup clears it;
 * after a failure it stays false, so a later start tries again. Results and errors go to
 * YoukuHTTPD.reportStatus and into the shared responseHeaders of ProxyParams.
 */
package com.calbetra.m3u8Proxy;

import android.text.TextUtils;

import anetwork.channel.Request;


import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BackupM3U8 {
    private static String tag = "M3U8Backup";
    /**
     * Set true after any load that reads to the end without an exception, even when the playlist
     * fails the validity check.
     */
    public static boolean loadFinished = false;
    public static BackupDownloader loader = null;

    public static class BackupDownloader {
        private String tag = "M3U8BackupDownload";
        private String url = null;

        private String cookie = null;
        private String userAgent = null;
        private ArrayList<ProxyState> segments = new ArrayList<ProxyState>();
        private ArrayList<Integer> discontinuities = new ArrayList<Integer>();
        /**
         * True only when the playlist has #EXTM3U, a parsable #EXT-X-TARGETDURATION and ends in
         * #EXT-X-ENDLIST; until then, getSegmentUrl returns empty strings.
         */
        private boolean valid = false;

        public BackupDownloader(String url, String UA, String cookie) {
            this.url = url;
            // An empty or null user agent falls back to a fixed proxy agent string.
            this.userAgent = TextUtils.isEmpty(UA) ? "Ott_Android_Tv_Proxy" : UA;
            this.cookie = cookie;
        }

        public String getSegmentUrl(int index) {
            // Returns an empty string, never null, while the playlist is invalid or when index is
            // at or past the end.
            if (valid && segments != null && segments.size() > 0 && index < segments.size()) {
                return segments.get(index).connectExtra;
            } else {
                return "";
            }
        }

        public void start() {
            load();
        }

        private void load() {
            if (TextUtils.isEmpty(url)) {
                ProxyLog.logError(tag, "loadM3U8 url is null.");
                return;
            }

            String connectLine = null;
            InputStream inputStream = null;
            BufferedReader reader = null;
            NetworkTool.ConnectionResult connection = null;
            Map<String,String> resHeaders = new HashMap<String, String>();
            int code = 0; //服务器应答状态
            ProxyParams.getInstance().responseHeaders.putAll(resHeaders);
            try {
                boolean isValidateM3u8 = false;
                boolean isEndList = false;
                boolean isExtM3U8 = false;
                // last line longer than 5 characters
                String lastLine = null;

                // These two entries mark every report from this load as coming from the backup
                // URL.
                resHeaders.put("proxy_key_m3u8_is_backup_url", String.valueOf(true));
                resHeaders.put("proxy_key_m3u8_url", url);

                Map<String, String> connProperty = new HashMap<String, String>();
                Request request = new anetwork.channel.entity.RequestImpl(url);
                // No-cache headers and Connection: close ask for a fresh playlist on a connection
                // that is not kept for reuse.
                connProperty.put("Cache-Control", "no-cache,no-store");
                connProperty.put("Pragma", "no-cache");

                connProperty.put("Connection", "close");
                if (!TextUtils.isEmpty(cookie)) {
                    connProperty.put("Cookie", cookie);
                }
                if (!TextUtils.isEmpty(userAgent)) {
                    connProperty.put("User-Agent", userAgent);
                }
                if (!TextUtils.isEmpty(ProxyConfig.defaultKey)) {
                    connProperty.put("X-Forwarded-For", ProxyConfig.defaultKey);
                }
                ProxyLog.logInfo(tag, "loadM3U8 url : " + url);
                connection = NetworkTool.openConnection(url, connProperty);
                // A null connection is recorded as code 0 in the logs and error reports.
                if (connection != null)
                    code = connection.getCode();
                else
                    code = 0;
                ParseUtil.copyHeaders(resHeaders, NetworkTool.getHeaders(connection));

                inputStream = NetworkTool.getInputStream(connection);
                reader = new BufferedReader(new InputStreamReader(inputStream, "utf-8"), ProxyConfig.bufferSize);

                // duration keeps the last #EXTINF value until the next #EXTINF, so a segment
                // without its own tag takes the previous value. discontinuity marks only the next
                // segment. ts_index counts segments of both forms, so the recorded indices match
                // positions in segments.
                boolean discontinuity = false;
                int ts_index = 0;
                float duration = 0f;
                int roundedDuration = 0;
                while ((connectLine = reader.readLine()) != null) {
                    connectLine = connectLine.trim();

                    if (connectLine.indexOf("http://") == 0) {
                        ProxyState state = new ProxyState();
                        state.connectExtra = connectLine;
                        String host = ProxyParams.substringBetween(connectLine, "http://", "/");
                        if (YoukuHTTPD.isDirectHost(host)) {
                            state.playlistName = host;
                            state.savePath = "none";
                        } else {
                            state.playlistName = YoukuHTTPD.resolveHost(host);
                            state.savePath = host;
                        }
                        state.duration = duration;
                        // With rounding on, a #EXTINF:9.6 line gives duration 9.6 and
                        // roundedDuration 10; with it off, both are 9.6.
                        if (ProxyConfig.roundDuration) {
                            state.roundedDuration = roundedDuration;
                        } else {
                            state.roundedDuration = duration;
                        }

                        if (discontinuity) {
                            state.isBackupUrl = true;
                            discontinuity = false;
                            discontinuities.add(ts_index);
                        }
                        segments.add(state);
                        ts_index++;
                    } else if (connectLine.indexOf("#EXTINF:") == 0) {
                        // Both values are reset first, so a tag with an empty value leaves 0 for
                        // the next segment.
                        duration = 0;
                        roundedDuration = 0;
                        String durationText = ProxyParams.substringBetween(connectLine, "#EXTINF:", ",");
                        if (!TextUtils.isEmpty(durationText)) {
                            duration = ParseUtil.parseFloat(durationText, 0);
                            roundedDuration = Math.round(duration);
                        }
                    } else if (connectLine.indexOf("#EXT-X-DISCONTINUITY") == 0) {
                        discontinuity = true;
                    } else if (connectLine.indexOf("#EXTM3U") == 0) {
                        isExtM3U8 = true;
                    } else if (connectLine.indexOf("#EXT-X-TARGETDURATION:") == 0) {
                        String targetDuration = ProxyParams.substringBetween(connectLine, "#EXT-X-TARGETDURATION:", ",");
                        int index = -1;
                        // The target duration counts only when a line longer than five characters
                        // came before it and its value parses to zero or more.
                        if (!TextUtils.isEmpty(lastLine)) {
                            index = ParseUtil.parseInt(targetDuration, -1);
                        }
                        isValidateM3u8 = index >= 0;
                    } else if (!connectLine.startsWith("#") && connectLine.contains(".ts")) {
                        //for local proxy
                        ProxyState state = new ProxyState();
                        String bhost = "http://"
                                + ProxyParams.substringBetween(ProxyParams.getInstance().url, "http://", "/m3u8/")
                                + "/m3u8/";
                        state.connectExtra = bhost + connectLine;
                        state.url = ProxyParams.substringBetween(state.connectExtra, "ts_start=", "&");
                        state.backupUrl = ProxyParams.substringBetween(state.connectExtra, "ts_end=", "&");
                        state.header = ProxyParams.substringBetween(state.connectExtra, "ts_keyframe=", "&");
                        state.segNo = String.valueOf(ParseUtil.parseSegmentNo(state.connectExtra));
                        if (discontinuity) {
                            state.isBackupUrl = true;
                            discontinuity = false;
                            if (discontinuities == null) {
                                discontinuities = new ArrayList<Integer>();
                            }
                            discontinuities.add(ts_index);
                        }
                        segments.add(state);
                        ts_index++;
                    }

                    // Only lines longer than five characters are remembered, so a short trailing
                    // line does not hide #EXT-X-ENDLIST from the check below.
                    if (connectLine.length() > 5) {
                        lastLine = connectLine;
                    }
                }
                isEndList = !TextUtils.isEmpty(lastLine) && lastLine.indexOf("#EXT-X-ENDLIST") == 0;
                valid = isValidateM3u8 && isEndList && isExtM3U8;
                ProxyLog.logInfo(tag,"loadM3U8 m3u8FileIsValid :" + valid + " ,isValidateM3u8 : " + isValidateM3u8 + " ,isEndList : " + isEndList + " ,isExtM3U8 : " + isExtM3U8);
                // Marks the load as done whether or not the playlist is valid; only an exception
                // leaves the flag false.
                loadFinished = true;
                //proxy监控,backup加载完成
                YoukuHTTPD.reportStatus(ErrorCode.PROXY_M3U8_BACKUP_OK, ProxyCodes.PROXY_EXTRA_BACKUP_M3U8_REQ_OK, resHeaders);
            } catch (Exception e) {
                ProxyLog.logError(tag, "loadM3U8 exception: " + (e != null ? e.toString() : "exception is null") + "responseCode : " + code);
                e.printStackTrace();
                //proxy监控,backup加载时异常
                resHeaders.put("99111", "responseCode : " + code + e.getMessage());
                YoukuHTTPD.reportStatus(ErrorCode.PROXY_M3U8_BACKUP_EXCEPTION, ProxyCodes.PROXY_EXTRA_BACKUP_M3U8_REQ_SERVER_EXP, resHeaders);
            } finally {
                YoukuHTTPD.closeQuietly(inputStream);
                YoukuHTTPD.closeQuietly(reader);
                NetworkTool.disconnect(connection);
                // Runs after both success and failure, so the shared response headers always
                // receive this attempt's entries.
                ProxyParams.getInstance().responseHeaders.putAll(resHeaders);
            }
        }
    }

    public static void startLoadBackup(String url, String UA, String cookie) {
        ProxyLog.logInfo(tag, "startLoadBackupM3U8 hasFinish : " + loadFinished);
        // Once a load has finished, further calls do nothing until stopLoadBackup is called.
        if(TextUtils.isEmpty(url) || loadFinished){
            return;
        }
        BackupDownloader loader = new BackupDownloader(url, UA, cookie);
        loader.start();
        // Assigned only after load returns, so until then getBackupUrl keeps using the previous
        // downloader, if there is one.
        BackupM3U8.loader = loader;
    }

    public static void stopLoadBackup() {
        ProxyLog.logInfo(tag, "stopLoadBackupM3U8");
        // Only the flag is reset; the old loader keeps answering getBackupUrl until the next load
        // replaces it.
        loadFinished = false;
    }

    public static String getBackupUrl(int index) {
        String backupUrl = "";
        if (loader != null) {
            backupUrl = loader.getSegmentUrl(index);
        }
        ProxyLog.logInfo(tag, "c backupUrl : " + backupUrl);
        return backupUrl;
    }

}
