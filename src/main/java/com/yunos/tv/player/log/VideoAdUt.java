/*
 * Defines the ad tracking event types that the player fills with string properties and hands to
 * the ad SDK's logging, plus a reflective factory that creates any of them by event name.
 * VideoBaseEvent holds the shared page, video and ad-position fields. AdBaseEvent and its
 * subclasses add per-ad-slot fields, AdUtBase and its subclasses back the request, show and end
 * logs, and AdSkipEvent stands apart on the bare SDK Event. Some setters also copy their value
 * into PlayerUtTracker's shared adStats object, so calling them changes state outside the event
 * itself.
 */
package com.yunos.tv.player.log;

import android.content.Context;

import com.yunos.advert.sdk.IAdInfo;
import com.yunos.advert.sdk.IAdWrapper;
import com.yunos.advert.sdk.log.Event;
import com.yunos.advert.sdk.util.Platform;
import com.yunos.tv.player.ut.PlayerUtTracker;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class VideoAdUt {

    /**
     * These class-wide values are copied into events by setVideoInfo as yt_id and yt_name. They
     * start as the literal text "null", not as a Java null.
     */
    private static String ytId = "null";
    private static String ytName = "null";

    /**
     * Numbered ids for two trigger events. Each constant's name matches the event name the factory
     * uses for that trigger, and getEventId returns the number given here, 0 or 1.
     */
    public enum EventId {
        trigger_befor_play(0), trigger_pause_play(1);

        private EventId(int id) {
            this.mEventId = id;
        }

        public int getEventId() {
            return mEventId;
        }

        private int mEventId;
    }

    ;

    /**
     * Common base for the trigger and ad events. Each setter stores one string under a fixed
     * property key through Event.setProperty, so setters that share a key write the same property.
     */
    public static class VideoBaseEvent extends Event {
        /**
         * Key and result values for a success flag: -1 for begin, 1 for success and 0 for fail.
         */
        public static final String KEY_SUCCESS = "succ";
        public static final String VALUE_R_BEGIN = "-1";
        public static final String VALUE_R_SUCCESS = "1";
        public static final String VALUE_R_FAIL = "0";

        /**
         * This constructor is package-private, as are the subclass constructors, so code outside
         * this package creates events through createEvent, which calls it reflectively.
         */
        VideoBaseEvent(String eventName) {
            super(eventName);
        }
        /** Where the ad was shown: source, channel, show, video and page. */
        public void setIds(String sourceId, String channelId, String showId, String videoId, String pageName) {
            setProperty("source_id", sourceId);
            setProperty("channel_id", channelId);
            setProperty("show_id", showId);
            setProperty("video_id", videoId);
            setProperty("page_name", pageName);
        }
        public void setAdType(String adType) {
            setProperty("ad_type", adType);
        }
        public void setAdFrom(String adFrom) {
            setProperty("ad_from", adFrom);
        }
        public void setAdPos(String adPos) {
            setProperty("ad_pos", adPos);
        }
        public void setAdIds(String adIds) {
            setProperty("ad_ids", adIds);
        }
        public void setResourceId(String resourceId) {
            setProperty("resource_id", resourceId);
        }
        public void setAdDuration(String adDuration) {
            setProperty("ad_duration", adDuration);
        }
        public void setCurrPosition(String currPosition) {
            setProperty("curr_position", currPosition);
        }
        public void setIndex(String index) {
            setProperty("index", index);
        }
        /**
         * Stored as "1" or "0", not as true or false.
         */
        public void setCompleted(boolean completed) {
            setProperty("completed", completed ? "1" : "0");
        }
        public void setTrueView(String trueView) {
            setProperty("true_view", trueView);
        }
        public void setHasInfo(String hasInfo) {
            setProperty("has_info", hasInfo);
        }
        public void setPlayDuration(String playDuration) {
            setProperty("play_duration", playDuration);
        }
        public void setShowDuration(String showDuration) {
            setProperty("show_duration", showDuration);
        }
        public void setCloseType(String closeType) {
            setProperty("close_type", closeType);
        }
        public void setEndReason(String endReason) {
            setProperty("end_reason", endReason);
        }
        public void setExtra(String extra) {
            setProperty("extra", extra);
        }
        /**
         * Writes the same five properties as setIds.
         */
        public void setPageInfo(String sourceId, String channelId, String showId, String videoId, String pageName) {
            setIds(sourceId, channelId, showId, videoId, pageName);
        }
        public void setAdDurations(String adDurations) {
            setProperty("ad_durations", adDurations);
        }
        /**
         * Writes the same ad_type key as setAdType.
         */
        public void setAdTypeInfo(String adTypeInfo) {
            setProperty("ad_type", adTypeInfo);
        }
        public void setAdIndex(String adIndex) {
            setProperty("ad_index", adIndex);
        }
        public void setPlayTime(String playTime) {
            setProperty("play_time", playTime);
        }
        public void setAdTimeOffset(String adTimeOffset) {
            setProperty("ad_time_offset", adTimeOffset);
        }
        public void setErrorInfo(String errorInfo) {
            setProperty("error_info", errorInfo);
        }
        /**
         * Also writes video_id and show_id, the same keys setIds uses, together with the
         * class-wide yt_id and yt_name.
         */
        public void setVideoInfo(String videoId,String videoName,String albumId,String albumName,String showId){
            this.setProperty("video_id", videoId);
            this.setProperty("video_name", videoName);
            this.setProperty("album_id", albumId);
            this.setProperty("album_name", albumName);
            this.setProperty("yt_id", ytId);
            this.setProperty("yt_name", ytName);
            this.setProperty("show_id", showId);
        }
    }
    /**
     * Extends the SDK Event directly, so none of the VideoBaseEvent setters apply. Unlike the
     * other event classes, its constructor is public.
     */
    public static class AdSkipEvent extends Event  {
        public AdSkipEvent(String eventName) {
            super(eventName);
        }

        /**
         * adWrapper must not be null; ad may be null, and every field read from it is guarded.
         */
        public void fillSkipDetails(Context context, IAdWrapper adWrapper, IAdInfo ad, long skipDuration){
            // Ad-level fields fall back to the text "null" when ad is absent, while wrapper-level
            // fields are always read from adWrapper.
            this.setProperty("ads_form", ad!=null?ad.getResourceType():"null");
            this.setProperty("ads_sid", adWrapper.getAdType()+"");
            this.setProperty("ads_stitle", adWrapper.getSTitle());
            this.setProperty("ads_source", adWrapper.getFrom());
            this.setProperty("ads_aid", ad!=null?ad.getResourceID():"null");
            this.setProperty("ads_atitle", ad!=null?ad.getTitle():"null");
            this.setProperty("ads_fid", ad!=null?String.valueOf(ad.getAID()):"null");
            String url = ad!=null?ad.getIntentUrl():null;
            // An absent intent URL is sent as an empty string rather than "null".
            if(url==null) url = "";
            // With an ad present, reports the shorter of the wrapper and ad durations; for
            // example, wrapper 15 and ad 10 give "10". Without an ad, the wrapper duration is
            // used.
            int adDuration = ad!=null?Math.min(adWrapper.getDuration(), ad.getAdDuration()):adWrapper.getDuration();
            this.setProperty("click_url", url);
            this.setProperty("ads_skipTime", adWrapper.getSkipTime()+"");
            this.setProperty("ads_duration", adDuration+"");
            this.setProperty("skip_duration", String.valueOf(skipDuration));
            // Despite the key name, the value is the ad's click monitor URLs joined by
            // joinMonitorUrls.
            this.setProperty("ads_impressionMonitor", ad!=null?joinMonitorUrls(ad.getClickMonitorUrls()):"null");
            // Monitor info, built from the same click monitor URLs and the ad's md5, is attached
            // only when the skip duration is non-negative and an ad is present.
            if(skipDuration>=0 && ad!=null){
                setMonitorInfo(createMonitorInfo(ad.getClickMonitorUrls(), ad.getMd5()));
            }
            // is_conn records network availability at the moment the details are filled, as "yes"
            // or "no".
            this.setProperty("is_conn", (Platform.isNetworkAvailable(context)?"yes":"no"));
        }

        /**
         * Appends each URL followed by "|", so ["a","b"] gives "a|b|", and a null or empty list
         * gives an empty string.
         */
        private String joinMonitorUrls(ArrayList<String> urls){
            int size =  urls==null?0:urls.size();
            StringBuilder sb = new StringBuilder();
            for(int index=0;index<size;index++){
                String url = urls.get(index);
                sb.append(url.toString());
                sb.append("|");
            }
            return sb.toString();
        }
    }

    /**
     * Declares only the String constructor that createEvent looks up with getDeclaredConstructor,
     * which does not find a superclass's constructors. The same holds for each leaf class below.
     */
    public static class TriggerEvent extends VideoBaseEvent {
        TriggerEvent(String eventName) {
            super(eventName);
        }
    }


    /**
     * Adds the per-ad-slot identifiers and the close flag shared by the before, insert and pause
     * events.
     */
    public static class AdBaseEvent extends VideoBaseEvent {
        AdBaseEvent(String eventName) {
            super(eventName);
        }

        public void setSid(String sid){
            setProperty("sid", sid);
        }
        public void setAid(String aid){
            setProperty("aid", aid);
        }
        public void setAdsForm(String adsForm){
            setProperty("ads_form", adsForm);
        }
        public void setAdsSource(String adsSource){
            setProperty("ads_source", adsSource);
        }
        public void setIsClose(String isClose){
            setProperty("is_close", isClose);
        }

    }

    public static class BeforePlayEvent extends AdBaseEvent {
        BeforePlayEvent(String eventName) {
            super(eventName);
        }

        public void setDuration(String duration){
            setProperty("duration", duration);
        }

    }

    public static class InsertPlayEvent extends  AdBaseEvent {
        InsertPlayEvent(String eventName) {
            super(eventName);
        }

		public void setInsertTime(String insertTime){
            setProperty("Insert_time", insertTime);
        }
        /**
         * Also stores the value as adStats.duration on the PlayerUtTracker singleton, a side
         * effect visible to anything else that reads that tracker.
         */
        public void setAdsTime(String adsTime) {
            setProperty("ads_time", adsTime);
            PlayerUtTracker.getInstance().adStats.duration = adsTime;
        }
        public void setVideoDuration(String videoDuration){
            setProperty("video_duration", videoDuration);
        }
        public void setClickDetailTimes(String clickDetailTimes){
            setProperty("click_detail_times", clickDetailTimes);
        }
        public void setClickVipTimes(String clickVipTimes){
            setProperty("click_vip_times", clickVipTimes);
        }
        /**
         * Takes a boolean and writes "1" or "0", whereas AdUtEvent and PauseEndEvent declare a
         * String overload instead.
         */
        public void setIsVipSucc(boolean isVipSucc){
            setProperty("is_vip_succ" , isVipSucc?"1":"0");
        }
    }
    /**
     * Inherits the insert fields and adds the end-of-slot play time, error and end type.
     */
    public static class InsertPlayEndEvent extends InsertPlayEvent {
        InsertPlayEndEvent(String eventName) {
            super(eventName);
        }
        /**
         * Mirrors the play time into adStats.adPlayTime, whereas setError here does not touch
         * adStats.
         */
        public void setAdsPlaytime(String adsPlaytime){
            setProperty("ads_playtime", adsPlaytime);
            PlayerUtTracker.getInstance().adStats.adPlayTime = adsPlaytime;
        }

        public void setError(String value) {
            setProperty("error", value);
        }

        public void setEndType(String endType){
            setProperty("end_type", endType);
        }
    }
    /**
     * Builds on BeforePlayEvent, adding the counters and end fields used by the before-play end
     * event.
     */
    public static class AdUtEvent extends BeforePlayEvent {

        /**
         * Presets both click counters and the VIP result to "0", so an end event sent without any
         * clicks still carries zero values.
         */
        AdUtEvent(String eventName) {
            super(eventName);
            setClickDetailTimes("0");
            setClickVipTimes("0");
            setIsVipSucc("0");
        }

        public void setAdsCnt(String adsCnt){
            setProperty("ads_cnt", adsCnt);
        }
        /**
         * setAdsFullPlayTime, setAdsPlaytime and setError each copy their value into the matching
         * field of PlayerUtTracker's adStats as well as into the event.
         */
        public void setAdsFullPlayTime(String adsFullPlayTime){
            setProperty("ads_full_playTime",adsFullPlayTime);
            PlayerUtTracker.getInstance().adStats.adFullPlayTime = adsFullPlayTime;
        }
        public void setClickDetailTimes(String clickDetailTimes){
            setProperty("click_detail_times", clickDetailTimes);
        }
        public void setClickVipTimes(String clickVipTimes){
            setProperty("click_vip_times", clickVipTimes);
        }

        public void setAdsPlaytime(String adsPlaytime){
            setProperty("ads_playtime", adsPlaytime);
            PlayerUtTracker.getInstance().adStats.adPlayTime = adsPlaytime;
        }
        public void setEndType(String endType) {
            setProperty("end_type",endType);
        }

        public void setIsVipSucc(String isVipSucc) {
            setProperty("is_vip_succ",isVipSucc);
        }

        public void setError(String value) {
            setProperty("error", value);
            PlayerUtTracker.getInstance().adStats.error = value;
        }

    }
    /**
     * Event for the pause-ad slot, adding the pause time and the video duration.
     */
    public static class PauseEvent extends AdBaseEvent {
        PauseEvent(String eventName) {
            super(eventName);
        }
        public void setPauseTime(String pauseTime){
            setProperty("pause_time",pauseTime);
        }
        public void setVideoDuration(String videoDuration){
            setProperty("video_duration",videoDuration);
        }
    }
    /**
     * Uses the same "0" presets as AdUtEvent, but its setAdsPlaytime writes only to the event and
     * leaves adStats alone.
     */
    public static class PauseEndEvent extends PauseEvent {
        PauseEndEvent(String eventName) {
            super(eventName);
            setClickDetailTimes("0");
            setClickVipTimes("0");
            setIsVipSucc("0");
        }
        public void setClickDetailTimes(String clickDetailTimes){
            setProperty("click_detail_times", clickDetailTimes);
        }
        public void setClickVipTimes(String clickVipTimes){
            setProperty("click_vip_times", clickVipTimes);
        }
        public void setAdsPlaytime(String adsPlaytime){
            setProperty("ads_playtime",adsPlaytime);
        }
        public void setEndType(String endType) {
            setProperty("end_type",endType);
        }
        public void setIsVipSucc(String isVipSucc) {
            setProperty("is_vip_succ",isVipSucc);
        }
    }
    /** Base of the ad request/show/end logs of the ad data manager (result under "succ"). */
    public static class AdUtBase extends VideoBaseEvent {
        /**
         * The subclasses below add no fields. Each exists to give its log a distinct class with
         * its own String constructor for createEvent.
         */
        AdUtBase(String eventName) {
            super(eventName);
        }
        public void setDuration(String duration) {
            setProperty("duration", duration);
        }
        public void setVideoDuration(String videoDuration) {
            setProperty("video_duration", videoDuration);
        }
    }

    public static class PauseShowUt extends AdUtBase {
        PauseShowUt(String eventName) {
            super(eventName);
        }
    }

    public static class PauseCloseUt extends AdUtBase {
        PauseCloseUt(String eventName) {
            super(eventName);
        }
    }

    public static class PreEndUt extends AdUtBase {
        PreEndUt(String eventName) {
            super(eventName);
        }
    }

    public static class MidPlayUt extends AdUtBase {
        MidPlayUt(String eventName) {
            super(eventName);
        }
    }

    public static class MidEndUt extends AdUtBase {
        MidEndUt(String eventName) {
            super(eventName);
        }
    }

    /** An ad shown: the ad, its wrapper's request and the player position at the time. */
    public static class AdShowUt extends AdUtBase {
        AdShowUt(String eventName) {
            super(eventName);
        }
        /**
         * resource_id is set only when ad is non-null. curr_position and has_wrapper ("1" or "0")
         * are always set.
         */
        public void report(Context context, IAdWrapper adWrapper, IAdInfo ad, long playerPosition) {
            if (ad != null) {
                setResourceId(ad.getResourceID());
            }
            setCurrPosition(String.valueOf(playerPosition));
            setProperty("has_wrapper", adWrapper != null ? "1" : "0");
        }
    }

    /**
     * Creates an event by looking up eventClass's own String constructor, making it accessible
     * because most of them are package-private, and invoking it with eventName. Any failure, such
     * as a class with no such constructor or a constructor that throws, prints the stack trace and
     * returns null, so every factory method can return null.
     */
    public static <T extends Event> T createEvent(String eventName, Class<T> eventClass) {
        Constructor<T> constructor = null;
        T event = null;
        try {
            constructor = eventClass.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            event = constructor.newInstance(eventName);
        } catch (final Exception e) {
            e.printStackTrace();
            event = null;
        }
        return event;
    }
}
