/*
 * A mutable settings holder with no persistence or checks: setters store any value. The defaults
 * are definition 3, adverts on and continued play on.
 */
package com.youku.player.manager;

/**
 * Play settings of one partner, kept in memory: preferred definition, whether adverts play and
 * whether a video continues where it stopped.
 */
public class PlayerConfig {
    /** Definitions count from 1 (fluent) up; 3 is HD2. */
    private int mPreferDefinition = 3;
    private boolean needPlayAdvert = true;
    private boolean needContinuePlay = true;

    public int getmPreferDefinition() { return mPreferDefinition; }
    /**
     * Any int is taken; values outside the 1 to 5 that MediaResource.Quality maps to are not
     * rejected here.
     */
    public void setmPreferDefinition(int definition) { this.mPreferDefinition = definition; }
    public boolean isNeedPlayAdvert() { return needPlayAdvert; }
    public void setNeedPlayAdvert(boolean needPlayAdvert) { this.needPlayAdvert = needPlayAdvert; }
    public boolean isNeedContinuePlay() { return needContinuePlay; }
    public void setNeedContinuePlay(boolean needContinuePlay) { this.needContinuePlay = needContinuePlay; }
}
