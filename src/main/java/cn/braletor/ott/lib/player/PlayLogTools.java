/*
 * Every value is kept as a plain field and turned into text only in summary(). The only output is
 * LogUtils2 debug lines, prefixed "timed" or "end". All times are wall-clock milliseconds from
 * System.currentTimeMillis, so each duration is the difference of two readings.
 */
package cn.braletor.ott.lib.player;

import android.content.Context;

import cn.braletor.ott.lib.utils.LogUtils2;

/**
 * One playback log session of a player page: the video described by setVideoDisc, the play URL, the
 * status (2 playing, 3 paused, 4 buffering), positions and seeks, buffering counts and time, watch time
 * and the error that ended it. A session is started, sent on every time tick and closed once; closing it
 * writes the summary to the log.
 * The pages name the same operations in two ways (recordPosition/markPosition, endLog/finish, ...).
 */
public class PlayLogTools {
    private static final String TAG = "PlayLog";
    private final Context context;
    /**
     * Public because the page checks it before sending a timed log; it is true from startLog until
     * endLog.
     */
    public boolean isLogging = false;
    private long vid;
    private int sid;
    private String videoName;
    private int videoKind;
    private int category;
    private String channelId;
    private String fid;
    private String youkuVideoCode;
    private String videoType;
    private int playType;
    private String url;
    /**
     * Stays 1 until a page sets another status.
     */
    private String status = "1";
    private long duration;
    private long position;
    /**
     * -1 means no seek has happened in this session.
     */
    private long lastSeek = -1;
    private long seekCount;
    private long watchTime;
    private long startTime;
    private long preparedTime;
    private int bufferCount;
    /**
     * 0 when no buffering interval is open.
     */
    private long bufferStart;
    private long bufferTime;
    private String errorCode;
    private String errorInfo;

    public PlayLogTools(Context context) {
        this.context = context;
    }

    /**
     * Sets the start used for the prepare time in summary(); calling it again moves that start.
     */
    public void startLog() {
        isLogging = true;
        startTime = System.currentTimeMillis();
    }

    public void start() {
        startLog();
    }

    public void markPrepared() {
        preparedTime = System.currentTimeMillis();
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPlayStatus(String status) {
        this.status = status;
    }

    public void setStatus(String status) {
        setPlayStatus(status);
    }

    public String getStatus() {
        return status;
    }

    public void recordPosition(long position) {
        this.position = position;
    }

    public void markPosition(long position) {
        recordPosition(position);
    }

    public void recordSeekPosition(long pos) {
        lastSeek = pos;
        // Each seek is counted and also becomes the current position.
        seekCount++;
        position = pos;
    }

    public void markSeek(long pos) {
        recordSeekPosition(pos);
    }

    /** Watch time is the furthest position reached in this session. */
    public void updateWatchTime(long position) {
        // Seeking back does not lower it: reaching 5000 and then seeking to 2000 keeps 5000.
        if (position > watchTime) {
            watchTime = position;
        }
    }

    public void startBufferRecord() {
        bufferStart = System.currentTimeMillis();
    }

    public void endBufferRecord() {
        // An end without an open start adds nothing. A start at 1000 and an end at 3500 add 2500
        // ms.
        if (bufferStart > 0) {
            bufferTime += System.currentTimeMillis() - bufferStart;
            bufferStart = 0;
        }
    }

    public void countBuffering() {
        bufferCount++;
    }

    public void startBufferTimer() {
        startBufferRecord();
    }

    public void stopBufferTimer() {
        endBufferRecord();
    }

    public void markBufferEnd() {
        endBufferRecord();
    }

    public void setError(String code, String info) {
        this.errorCode = code;
        this.errorInfo = info;
    }

    public void setPlayUrl(String url) {
        this.url = url;
    }

    public void setUrl(String url) {
        setPlayUrl(url);
    }

    public void setVid(long vid) { this.vid = vid; }

    public void setSid(int sid) { this.sid = sid; }

    public void setVideoName(String videoName) { this.videoName = videoName; }

    public void setVideoKind(int videoKind) { this.videoKind = videoKind; }

    public void setCategory(int category) { this.category = category; }

    public void setChannelId(String channelId) { this.channelId = channelId; }

    public void setFid(String fid) { this.fid = fid; }

    public void setYoukuVideoCode(String youkuVideoCode) { this.youkuVideoCode = youkuVideoCode; }

    public void setVideoType(String videoType) { this.videoType = videoType; }

    public void setPlayType(int playType) { this.playType = playType; }

    /**
     * prepareMs is -1 when markPrepared was never called; otherwise it is the gap from startLog,
     * so starting at 10000 and preparing at 10750 gives 750. The error part appears only after
     * setError.
     */
    public String summary() {
        return "vid=" + vid + " sid=" + sid + " name=" + videoName + " kind=" + videoKind + " category=" + category
                + " type=" + videoType + " playType=" + playType + " channel=" + channelId + " fid=" + fid
                + " ykCode=" + youkuVideoCode + " url=" + url + " status=" + status + " duration=" + duration
                + " position=" + position + " watch=" + watchTime + " seeks=" + seekCount + " lastSeek=" + lastSeek
                + " buffers=" + bufferCount + " bufferMs=" + bufferTime
                + " prepareMs=" + (preparedTime > 0 ? preparedTime - startTime : -1)
                + (errorCode != null ? " error=" + errorCode + ":" + errorInfo : "");
    }

    /** Sends the state of a running session (every minute). */
    public void sendTimedLog() {
        // Does not end the session, so it may be sent any number of times.
        if (isLogging) {
            LogUtils2.logDebug(TAG, "timed " + summary());
        }
    }

    public void report() {
        sendTimedLog();
    }

    /** Closes the session: its summary is written once, later calls do nothing. */
    public void endLog() {
        if (isLogging) {
            // A buffering interval still open is closed first, so its time counts in the final
            // summary.
            endBufferRecord();
            isLogging = false;
            LogUtils2.logDebug(TAG, "end " + summary());
        }
    }

    public void finish() {
        endLog();
    }
}
