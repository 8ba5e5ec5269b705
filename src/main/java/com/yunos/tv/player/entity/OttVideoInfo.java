/*
 * Mutable holder of per-video playback data: a preview flag and preview time, head and tail times,
 * a list of Definition entries, a VideoExtraInfo, program, show and user ids, VIP and free flags,
 * an opaque extra object, pause parameters and an update flag. The fields are package-private, so
 * subclasses and other classes in this package can read them directly as well as through the
 * accessors. No method checks or relates the values. toString is the only logic, and it builds a
 * CRLF-separated summary of the preview, head/tail and definition fields.
 */
package com.yunos.tv.player.entity;

import java.util.Iterator;
import java.util.List;

public class OttVideoInfo {

    /**
     * Numeric fields start at zero and flags at false until a setter runs, and no range is
     * enforced.
     */
    boolean isPreview = false;
    int previewTime = 0;
    int headTime = 0;
    int tailTime = 0;

    /**
     * Null until setDefinitions is called; the list is stored by reference, so later changes made
     * by the caller show through getDefinitions.
     */
    List<Definition> definitions = null;

    VideoExtraInfo videoExtraInfo;

    public void setVideoExtraInfo(VideoExtraInfo videoExtraInfo) {
        this.videoExtraInfo = videoExtraInfo;
    }

    public VideoExtraInfo getVideoExtraInfo() {
        return videoExtraInfo;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public void setPreview(boolean isPreview) {
        this.isPreview = isPreview;
    }

    public int getPreviewTime() {
        return previewTime;
    }

    public void setPreviewTime(int previewTime) {
        this.previewTime = previewTime;
    }

    public int getHeadTime() {
        return headTime;
    }

    public void setHeadTime(int headTime) {
        this.headTime = headTime;
    }

    public int getTailTime() {
        return tailTime;
    }

    public void setTailTime(int tailTime) {
        this.tailTime = tailTime;
    }

    public List<Definition> getDefinitions() {
        return definitions;
    }

    public void setDefinitions(List<Definition> definitions) {
        this.definitions = definitions;
    }

    String programId;//节目单id

    String showId;
    String userId;
    boolean isVip;//是否是vip
    boolean isFree;
    /**
     * Stored and returned unchanged; nothing in this class reads it.
     */
    Object extra;

    String pauseParams;
    boolean isUpdate;

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public String getPauseParams() {
        return pauseParams;
    }

    public void setPauseParams(String pauseParams) {
        this.pauseParams = pauseParams;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OttVideoInfo:");
        sb.append("\r\n").append("isPreview=").append(isPreview)
                .append(" previewTime=").append(previewTime);
        sb.append("\r\n").append("head=").append(headTime).append(" tail=")
                .append(tailTime);
        // A null list and an empty list both print "definition empty", so the output cannot tell
        // them apart.
        if (definitions != null && definitions.size() > 0) {
            sb.append("\r\n").append("definition size=")
                    .append(definitions.size()).append("[");
            for (Iterator it = definitions.iterator(); it.hasNext(); ) {
                Definition definition = (Definition) it.next();
                // Each entry is prefixed by "=", so two entries whose definition values print as a
                // and b give "definition size=2[=a=b]".
                sb.append("=").append(definition.definition);
            }
            sb.append("]");
        } else {
            sb.append("\r\n").append("definition empty");
        }
        return sb.toString();
    }
}
