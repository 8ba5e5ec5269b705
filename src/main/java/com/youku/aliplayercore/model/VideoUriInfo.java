package com.youku.aliplayercore.model;

/**
 * The parts of a merged source (e.g. ads played back to back): their uris, ids, durations and the
 * position on the merged timeline where each ends.
 */
public class VideoUriInfo {
    public String[] uri;
    public String[] id;
    public int[] duration;
    public int[] endPos;

    public void init(int number) {
        uri = new String[number];
        id = new String[number];
        duration = new int[number];
        endPos = new int[number];
    }
}
