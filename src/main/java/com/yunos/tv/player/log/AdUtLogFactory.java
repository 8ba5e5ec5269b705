/*
 * Builds the named ad tracking events that the player fills and sends. Each static method passes a
 * fixed event name and event class to VideoAdUt.createEvent. Every call returns a new instance, or
 * null if reflection fails, so callers must check the result before setting properties. Two
 * families coexist: the new* and trigger methods build the AdBaseEvent hierarchy with sid, aid and
 * click counters, while the create*Log methods build AdUtBase logs. Several names, such as
 * AD_Video_Pause_Play_End, are issued by both families with different classes and therefore
 * different fields.
 */
package com.yunos.tv.player.log;

import com.yunos.tv.player.log.VideoAdUt.AdSkipEvent;
import com.yunos.tv.player.log.VideoAdUt.AdUtEvent;
import com.yunos.tv.player.log.VideoAdUt.BeforePlayEvent;
import com.yunos.tv.player.log.VideoAdUt.InsertPlayEndEvent;
import com.yunos.tv.player.log.VideoAdUt.InsertPlayEvent;
import com.yunos.tv.player.log.VideoAdUt.PauseEndEvent;
import com.yunos.tv.player.log.VideoAdUt.PauseEvent;
import com.yunos.tv.player.log.VideoAdUt.TriggerEvent;

public class AdUtLogFactory {
    /**
     * The three trigger events all use TriggerEvent, which carries only the VideoBaseEvent fields,
     * and they differ only in their name.
     */
    public static TriggerEvent newTriggerPausePlay() {
        String name = "trigger_pause_play";
        return VideoAdUt.createEvent(name, TriggerEvent.class);
    }
    public static TriggerEvent newTriggerBeforePlay() {
        String name = "trigger_befor_play";
        return VideoAdUt.createEvent(name, TriggerEvent.class);
    }
    public static TriggerEvent newTriggerInsertPlay() {
        String name = "trigger_insert_play";
        return VideoAdUt.createEvent(name, TriggerEvent.class);
    }
    public static  BeforePlayEvent newBeforePlay() {
        String name = "AD_Video_Befor_Play";
        return VideoAdUt.createEvent(name, BeforePlayEvent.class);
    }
    public static InsertPlayEvent newInsertPlay() {
        String name = "AD_Video_Insert_Play";
        return VideoAdUt.createEvent(name, InsertPlayEvent.class);
    }
    public static InsertPlayEndEvent newInsertPlayEnd() {
        String name = "AD_Video_Insert_Play_End";
        return VideoAdUt.createEvent(name, InsertPlayEndEvent.class);
    }
    /**
     * Returns an AdUtEvent. Its constructor presets click_detail_times, click_vip_times and
     * is_vip_succ to "0", and its play-time and error setters also copy their values into
     * PlayerUtTracker's adStats.
     */
    public static AdUtEvent newBeforePlayEnd() {
        String name = "AD_Video_Befor_Play_End";
        return VideoAdUt.createEvent(name, AdUtEvent.class);
    }
    public static PauseEvent newPausePlay(){
        String name = "AD_Video_Pause_Play";
        return VideoAdUt.createEvent(name, PauseEvent.class);
    }
    public static PauseEndEvent newPausePlayEnd(){
        String name = "AD_Video_Pause_Play_End";
        return VideoAdUt.createEvent(name, PauseEndEvent.class);
    }
    /**
     * Pause-ad skips and general skips both produce an AdSkipEvent, which fillSkipDetails fills in
     * a single call.
     */
    public static AdSkipEvent newPausePlaySkip(){
        String name = "AD_Video_Pause_Play_Skip";
        return VideoAdUt.createEvent(name, AdSkipEvent.class);
    }
    public static AdSkipEvent newPlaySkip(){
        String name = "AD_Video_Play_Skip";
        return VideoAdUt.createEvent(name, AdSkipEvent.class);
    }

    /**
     * The three request logs use plain AdUtBase and are told apart only by their event name.
     */
    public static VideoAdUt.AdUtBase createPreLog() {
        return VideoAdUt.createEvent("AD_Video_Befor_Play_Request", VideoAdUt.AdUtBase.class);
    }
    public static VideoAdUt.AdUtBase createMidLog() {
        return VideoAdUt.createEvent("AD_Video_Insert_Play_Request", VideoAdUt.AdUtBase.class);
    }
    public static VideoAdUt.AdUtBase createPauseLog() {
        return VideoAdUt.createEvent("AD_Video_Pause_Play_Request", VideoAdUt.AdUtBase.class);
    }
    public static VideoAdUt.PauseShowUt createPauseShowLog() {
        return VideoAdUt.createEvent("AD_Video_Pause_Play", VideoAdUt.PauseShowUt.class);
    }
    public static VideoAdUt.PauseCloseUt createPauseCloseLog() {
        return VideoAdUt.createEvent("AD_Video_Pause_Play_End", VideoAdUt.PauseCloseUt.class);
    }
    public static VideoAdUt.PreEndUt createPreEndLog() {
        return VideoAdUt.createEvent("AD_Video_Befor_Play_End", VideoAdUt.PreEndUt.class);
    }
    public static VideoAdUt.AdUtEvent createPreEndDetailLog() {
        return VideoAdUt.createEvent("AD_Video_Befor_Play_End_Detail", VideoAdUt.AdUtEvent.class);
    }
    public static VideoAdUt.MidPlayUt createMidPlayLog() {
        return VideoAdUt.createEvent("AD_Video_Insert_Play", VideoAdUt.MidPlayUt.class);
    }
    public static VideoAdUt.MidEndUt createMidEndLog() {
        return VideoAdUt.createEvent("AD_Video_Insert_Play_End", VideoAdUt.MidEndUt.class);
    }
    /**
     * The pre-ad and pause-ad show logs both use AdShowUt, whose report method records the
     * resource, the player position and whether a wrapper was present.
     */
    public static VideoAdUt.AdShowUt createPreShowLog() {
        return VideoAdUt.createEvent("AD_Video_Show", VideoAdUt.AdShowUt.class);
    }
    public static VideoAdUt.AdShowUt createPauseShowUtLog() {
        return VideoAdUt.createEvent("AD_Video_Pause_Show", VideoAdUt.AdShowUt.class);
    }
}
