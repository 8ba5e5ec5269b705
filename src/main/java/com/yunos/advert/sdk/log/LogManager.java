/*
 * Central sink for analytics events. commitEvent stamps each event with wall-clock time and a
 * timeline value from TimelineInterface and passes it to UTLogger; when the event carries
 * MonitorInfo, it attaches a derived monitor event and hands the info to MonitorLogger. Boot and
 * start notifications fan out to both loggers and, when the timeline is a ConfigManager, to it as
 * well. JSON strings can be parsed into events. The inner classes are Event subclasses that fix
 * names and keys, built through factory methods because they need an enclosing instance.
 */
package com.yunos.advert.sdk.log;

import android.content.Context;
import android.text.TextUtils;

import com.yunos.advert.sdk.IAdEvent;
import com.yunos.advert.sdk.IMonitorInfo;
import com.yunos.advert.sdk.core.AdSites;
import com.yunos.advert.sdk.core.ConfigManager;
import com.yunos.advert.sdk.core.TimelineInterface;
import com.yunos.advert.sdk.model.MonitorInfo;
import com.yunos.advert.sdk.util.EventHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogManager implements EventHandler {
    private static final String TAG = "LogManager:";

    private static String EVT_SYSTEM_BOOT = "system_boot";

    /**
     * Key for the wall-clock milliseconds at commit time.
     */
    private static String CURRENT_TIMESTAMP = "timestamp_current";

    /**
     * Key for the value taken from TimelineInterface.getTimeline at commit time.
     */
    private static String RECORD_TIMESTAMP = "timestamp_record";

    /**
     * JSON key that holds the event name in strings given to commitEvent(String).
     */
    private static String KEY_NAME = "event";

    /**
     * JSON key for an object holding "impression" and "click" URL arrays.
     */
    private static String KEY_MONITOR = "monitor";

    private static String KEY_IMPRESSION = "impression";

    private static String KEY_CLICK = "click";

    public static enum AdvertEventType {TYPE_IMPRESSION, TYPE_CLICK}

    /**
     * Set by each constructor call, so the most recently built manager wins.
     */
    private static LogManager mThis = null;

    private Context mContext = null;

    private UTLogger mUTLogger = null;

    private MonitorLogger mMonitorLogger = null;

    private TimelineInterface mTimeline = null;

    /**
     * Returns null until a LogManager has been constructed.
     */
    public static LogManager getInstance(){
    	return mThis;
    }

    /**
     * The timeline must be assigned before MonitorLogger is built, since MonitorLogger is given
     * mTimeline and this manager.
     */
    public LogManager(Context context, TimelineInterface cm) {
        mContext = context;

        mTimeline = cm;

        mUTLogger = new UTLogger(mContext);

        mMonitorLogger = new MonitorLogger(mContext, mTimeline, this);

        mThis = this;
    }

    @Override
    public void onBoot() {
    	// The boot event goes straight to UTLogger, so it bypasses commitEvent and gets no
    	// timestamp properties.
    	mUTLogger.commitEvent(new SystemBootEvent());
    	mMonitorLogger.onBoot();

    	// Only a timeline that is a ConfigManager receives the boot and start callbacks.
    	if(mTimeline instanceof ConfigManager) {
    		((ConfigManager)mTimeline).onBoot();
    	}
    }

    @Override
    public void onStart(String msg) {
        //Some actions after service started
        mUTLogger.onStart();

        mMonitorLogger.onStart();
        
        if(mTimeline instanceof ConfigManager) {
    		((ConfigManager)mTimeline).onStart(msg);
    	}
    }

    public boolean onAdvertFileLifeEnd(String filePath, String md5) {
        // Returns whatever MonitorLogger decides for the file.
        return mMonitorLogger.onAdvertFileLifeEnd(filePath, md5);
    }

    /**
     * Mutates the caller's event by adding both timestamp properties. mTimeline must be non-null
     * here, because getTimeline is called without a check.
     */
    public void commitEvent(IAdEvent event) {
        Logger.d(TAG, "commitEvent " + event.getEventName());
        long timestamp = System.currentTimeMillis();

        long timeline = mTimeline.getTimeline();

        // Values are stored as decimal strings; for example 1500 becomes "1500".
        event.setProperty(CURRENT_TIMESTAMP, timestamp + "");

        event.setProperty(RECORD_TIMESTAMP, timeline + "");

        // UTLogger receives the event before any monitor event is attached to its MonitorInfo.
        mUTLogger.commitEvent(event);

        MonitorInfo monitorInfo = event.getMonitorInfo();
        if (monitorInfo != null) {
        	if (monitorInfo instanceof MonitorInfo) {
        		// Builds an event named "monitor_detail" (ok is false) whose url property holds
        		// the literal text "url". Missing source properties are copied as null.
        		Event monitorEvent = getMonitorEvent("url",false);
        		monitorEvent.setProperty("is_set", event.getProperty("ads_source"));
        		monitorEvent.setProperty("ads_aid", event.getProperty("ads_aid"));
        		monitorEvent.setProperty("ads_sid", event.getProperty("ads_sid"));
        		// is_start is chosen by a case-insensitive substring match of the event name
        		// against site names. Boot is tested first, so a name containing both site names
        		// gets "0"; launcher meta gives "true"; anything else gives "false". A null name
        		// leaves is_start unset.
        		if(event.getEventName() != null) {
        			if(event.getEventName().toLowerCase().contains(AdSites.BOOT.getName().toLowerCase())) {
            			monitorEvent.setProperty("is_start","0");
            		}else if(event.getEventName().toLowerCase().contains(AdSites.LAUNCHER_META.getName().toLowerCase())) {
            			monitorEvent.setProperty("is_start","true");
            		}else {
            			monitorEvent.setProperty("is_start","false");
            		}
        		}
        		// This is a second clock read, so it can differ slightly from timestamp_current.
        		monitorEvent.setProperty("real_time", System.currentTimeMillis() + "");
        		monitorInfo.setEvent(monitorEvent);
        	}
            // Passes the monitor info to the IMonitorInfo overload below.
            commitEvent(event.getMonitorInfo());
        }
    }

    /**
     * Forwards to MonitorLogger; if there is none, the info is only logged and dropped.
     */
    public void commitEvent(IMonitorInfo monitorInfo) {
        if(mMonitorLogger != null) {
            mMonitorLogger.commitEvent(monitorInfo);
        } else {
            Logger.d(TAG, "commitEvent monitorInfo is null");
        }
    }

    /**
     * Returns true only when the JSON parsed into an event; malformed JSON or a missing "event"
     * key gives false and nothing is committed.
     */
    public boolean commitEvent(String json){
    	Event event = parseJsonEvent(json);
    	if(event != null){
    		commitEvent(event);
    		return true;
    	}
    	return false;
    }

    /**
     * For example, {"event":"click_x","monitor":{"impression":["u1"]},"pos":3} yields an Event
     * named "click_x" with monitor URLs ["u1"] and property pos="3". The "event" and "monitor"
     * keys are removed first so that they do not also become properties.
     */
    private Event parseJsonEvent(String json) {
        Event event = null;

        try {
            JSONObject jsonObj = new JSONObject(json);
            if (!jsonObj.has(KEY_NAME)) {
                Logger.e(TAG, "parseJsonEvent no " + KEY_NAME);
                return null;
            }

            // This is read and removed before the Event is built, because its value becomes the
            // event name.
            String eventName = jsonObj.optString(KEY_NAME);
            jsonObj.remove(KEY_NAME);

            event = new Event(eventName);

            JSONObject monitorObject = jsonObj.optJSONObject(KEY_MONITOR);
            jsonObj.remove(KEY_MONITOR);

            if(monitorObject != null) {
                // The monitor info is built with a fixed md5 string and is created even when the
                // URL list is empty.
                MonitorInfo mInfo = event.createMonitorInfo(parseMonitorInfo(monitorObject), "fake-md5");
                event.setMonitorInfo(mInfo);
            }

            JSONArray names = jsonObj.names();

            // names() is null when no keys remain after the removals; the event is then returned
            // without extra properties.
            if(names == null) {
                return event;
            }

            for(int i = 0, len = names.length(); i < len; i++) {
                String key = names.getString(i);
                // optString turns each remaining value into its string form, so numbers and nested
                // values become text properties.
                event.setProperty(key, jsonObj.optString(key));
            }

        } catch(JSONException e) {
            Logger.e(TAG, "parseJsonEvent exception " + e);
            // Any JSON error discards the partly built event, so the caller sees null.
            event = null;
        }

        return event;
    }

    /**
     * Impression URLs come first, then click URLs, all in one list. A missing array is skipped,
     * and so is any entry that getString rejects or that is empty.
     */
    private ArrayList<String> parseMonitorInfo(JSONObject object) {
        ArrayList<String> list = new ArrayList<String>();

        JSONArray[] monitorArray = new JSONArray[]{
                object.optJSONArray(KEY_IMPRESSION),
                object.optJSONArray(KEY_CLICK)
        };

        for(JSONArray monitor : monitorArray) {
            if (monitor == null) {
                continue;
            }

            for(int i = 0, len = monitor.length(); i < len; i++) {
                String url = null;

                try {
                    url = monitor.getString(i);
                } catch (JSONException e) {
                    Logger.e(TAG, "getString failed: " + e);
                }

                if (TextUtils.isEmpty(url)) {
                    continue;
                }

                list.add(url);
            }
        }

        return list;
    }

    public Event getEvent(String name) {
        return new Event(name);
    }

    public ServiceStartEvent getServiceStartEvent(String reason) {
        return new ServiceStartEvent(reason);
    }

    public class SystemEvent extends Event {
        public SystemEvent(String name) {
            super(name);
        }
    }

    public class ServiceStartEvent extends Event {
        private static final String EVT = "service_start";
        private static final String REASON = "reason";
        private static final String SUB_REASON = "sub_reason";

        public ServiceStartEvent(String reason) {
            super(EVT);
            setProperty(REASON, reason);
        }

        /**
         * A null sub-event is stored as "none", so sub_reason always has a value after this call.
         */
        public void setSubEvent(String subEvent) {
            if(subEvent == null) {
                subEvent = "none";
            }

            setProperty(SUB_REASON, subEvent);
        }
    }

    public class SystemBootEvent extends SystemEvent {
        public SystemBootEvent() {
            super(EVT_SYSTEM_BOOT);
        }
    }

    public NetworkEvent getNetworkEvent(boolean failed) {
        return new NetworkEvent(failed);
    }

    public class NetworkEvent extends Event {
        private static final String EVT = "network";

        private static final String SUFFIX_OK = "_ok";

        private static final String SUFFIX_ERR = "_failed";

        private static final String URL = "url";

        private static final String ERROR = "error";

        public NetworkEvent(boolean failed) {
            // Named "network_ok" or "network_failed".
            super(EVT + (failed ? SUFFIX_ERR : SUFFIX_OK));
        }

        public void setUrl(String url) {
            setProperty(URL, url);
        }

        public void setError(String error) {
            setProperty(ERROR, error);
        }
    }

    public MonitorEvent getMonitorEvent(String url,boolean ok) {
        return new MonitorEvent(url,ok);
    }

    public class MonitorEvent extends Event {
        private static final String EVT = "monitor_";

        private static final String URL = "url";

        private static final String SUFFIX_OK = "ok";

        private static final String SUFFIX_DETAIL = "detail";

        public MonitorEvent(String url,boolean ok) {
            // Named "monitor_ok" when ok is true and "monitor_detail" when it is false.
            super(EVT + (ok?SUFFIX_OK:SUFFIX_DETAIL));

            setProperty(URL, url);
        }
    }

    public TriggerEvent getTriggerEvent(String source) {
        return new TriggerEvent(source);
    }

    public class TriggerEvent extends Event {
        private static final String PREFIX = "trigger_";

        private static final String IS_SET = "is_set";

        private static final String ERROR = "error";

        public TriggerEvent(String source) {
            // For example, source "boot" gives "trigger_boot". is_set and error start as "none",
            // so both are present until overwritten.
            super(PREFIX + source);

            setProperty(IS_SET,"none");
            setProperty(ERROR, "none");
        }

        public void setFrom(String from) {
            setProperty(IS_SET, from);
        }

        public void setError(String failedInfo) {
            setProperty(ERROR, failedInfo);
        }
    }

    public SiteAddedEvent getSiteAddedEvent(String siteName) {
        return new SiteAddedEvent(siteName);
    }

    public class SiteAddedEvent extends Event {
        private static final String  EVT = "site_added";

        private static final String  SITE = "site";

        public SiteAddedEvent(String siteName) {
            super(EVT);

            setProperty(SITE, siteName);
        }
    }

    public ExposureEvent getExposureEvent(String name) {
        return new ExposureEvent(name);
    }

    /**
     * The prefix overlaps with ExposureFailedEvent: ExposureEvent("failed_a") and
     * ExposureFailedEvent("a") both produce "exposure_failed_a".
     */
    public class ExposureEvent extends Event {
        private static final String PREFIX = "exposure_";

        public ExposureEvent(String name) {
            super(PREFIX + name);
        }

    }

    public ExposureFailedEvent getExposureFailedEvent(String name) {
        return new ExposureFailedEvent(name);
    }

    public class ExposureFailedEvent extends Event {
        private static final String PREFIX = "exposure_failed_";

        public ExposureFailedEvent(String name) {
            super(PREFIX + name);
        }

    }

    public ExposureErrorEvent getExposureErrorEvent(String name) {
        return new ExposureErrorEvent(name);
    }

    public class ExposureErrorEvent extends Event {
        private static final String PREFIX = "exposure_error_";

        private static final String URL = "url";

        private static final String ERROR_N = "error_n";

        private static final String OMIT_N = "omit_n";

        private static final String MD5 = "md5";

        /**
         * The name becomes "exposure_error_" plus the argument; the counts are set later as
         * strings.
         */
        public ExposureErrorEvent(String name) {
            super(PREFIX + name);
        }

        public void setMd5(String md5) {
            setProperty(MD5, md5);
        }

        public void setUrl(String url) {
            setProperty(URL, url);
        }

        public void setErrorTimes(String times) {
            setProperty(ERROR_N, times);
        }

        public void setOmitTimes(String times) {
            setProperty(OMIT_N, times);
        }
    }

    public ClickEvent getClickEvent(String name) {
        return new ClickEvent(name);
    }

    public class ClickEvent extends Event {
        private static final String PREFIX = "click_";

        public ClickEvent(String name) {
            super(PREFIX + name);
        }

    }

    public Md5ErrorEvent getMd5ErrorEvent(String name) {
        return new Md5ErrorEvent(name);
    }

    /**
     * The event name is always "md5error"; the constructor argument is stored under "when" and
     * does not change the name.
     */
    public class Md5ErrorEvent extends Event {
        private static final String WHEN = "when";
        private static final String URL = "url";
        private static final String MD5 = "md5";

        private static final String EVT = "md5error";

        public Md5ErrorEvent(String when) {
            super(EVT);
            setProperty(WHEN, when);
        }

        public void setMd5(String md5) {
            setProperty(MD5, md5);
        }

        public void setUrl(String url) {
            setProperty(URL, url);
        }
    }

    public CheckTrackEvent getCheckTrackEvent(String from) {
        return new CheckTrackEvent(from);
    }

    /**
     * Named "check_event", with the reason as a property. The commitCheckStatus methods record "1"
     * or "0" and then commit this event through the enclosing manager, so it gets timestamps and
     * goes to UTLogger.
     */
    public class CheckTrackEvent extends Event {

        private static final String FAILED = "0";
        private static final String SUCCESS = "1";

        private static final String CHECK_STATUS = "is_check_success";
        private static final String CHECK_ERROR = "check_error";
        private static final String CHECK_ERROR_DETAIL = "check_error_detail";

        public static final String EXTRA_NO_CONNECTION = "NoConnection";
        public static final String EXTRA_FAILED_NETWORK = "FailedNetwork";
        public static final String EXTRA_FAILED_PARSE = "FailedParse";
        public static final String EXTRA_NO_SITE = "NoSite";
        private static final String EXTRA_DELIMITER = "::";

        private static final String REASON = "reason";

        private static final String EVT = "check_event";

        public CheckTrackEvent(String reason) {
            super(EVT);
            setProperty(REASON, reason);
        }

        /**
         * Error text is written only on failure, so a later successful call on the same event
         * leaves any check_error set by an earlier failure.
         */
        public void commitCheckStatus(boolean success, String error) {
            if (success) {
                setProperty(CHECK_STATUS, SUCCESS);
            } else {
                setProperty(CHECK_STATUS, FAILED);
                setProperty(CHECK_ERROR, error);
            }

            LogManager.this.commitEvent(this);
        }

        /**
         * Like the two-argument form, but on failure it also stores the extra detail, for example
         * EXTRA_NO_CONNECTION.
         */
        public void commitCheckStatus(boolean success, String error, String extra) {
            if (success) {
                setProperty(CHECK_STATUS, SUCCESS);
            } else {
                setProperty(CHECK_STATUS, FAILED);
                setProperty(CHECK_ERROR, error);
                setProperty(CHECK_ERROR_DETAIL, extra);
            }

            LogManager.this.commitEvent(this);
        }
    }

    public UpdateTrackEvent getUpdateTrackEvent(String from) {
        return new UpdateTrackEvent(from);
    }

    /**
     * Named "update_event_" plus the source. Success and failure are stored as "1" and "0"; error
     * keys set to null are left out of the JSON by toJsonObject.
     */
    public class UpdateTrackEvent extends Event {

        private static final String FAILED = "0";
        private static final String SUCCESS = "1";

        private static final String DOWNLOAD_STATUS = "is_download_success";
        private static final String EXTRA_DOWNLOAD = "download_error";
        private static final String EXTRA_DOWNLOAD_DETAIL = "download_error_detail";

        private static final String DELETE_STATUS = "is_delete_success";
        private static final String DELETE_ERROR = "delete_error";

        private static final String ENABLE_STATUS = "is_enable_success";
        private static final String ENABLE_ERROR = "enable_error";

        public static final String ACTION_UPDATE = "update";
        public static final String ACTION_DELETE = "delete";
        public static final String ACTION_INVALID = "invalid";
        public static final String ACTION_SAME = "same";

        private static final String ACTION = "action";

        private static final String REASON = "reason";

        private static final String EVT_PREFIX = "update_event_";

        public UpdateTrackEvent(String from) {
            super(EVT_PREFIX + from);
        }

        public void setAction(String action) {
            setProperty(ACTION, action);
        }

        /**
         * Touches only the status key and leaves any delete_error from a previous call.
         */
        public void setDeleteResult(boolean result) {
            if(result) {
                setProperty(DELETE_STATUS, SUCCESS);
            } else {
                setProperty(DELETE_STATUS, FAILED);
            }
        }

        public void setDeleteResult(boolean result, String error) {
            if(result) {
                setProperty(DELETE_STATUS, SUCCESS);
                // Storing null clears a previous error from the JSON output, while the key stays
                // in the map.
                setProperty(DELETE_ERROR, null);
            } else {
                setProperty(DELETE_STATUS, FAILED);
                setProperty(DELETE_ERROR, error);
            }
        }

        /**
         * Success clears both download error keys; failure changes only the status and leaves
         * earlier error text in place.
         */
        public void setDownloadResult(boolean result) {
            if(result) {
                setProperty(DOWNLOAD_STATUS, SUCCESS);
                setProperty(EXTRA_DOWNLOAD, null);
                setProperty(EXTRA_DOWNLOAD_DETAIL, null);
            } else {
                setProperty(DOWNLOAD_STATUS, FAILED);
            }
        }

        /**
         * The error is written after the base call whatever the result, so setDownloadResult(true,
         * "x") still leaves download_error "x".
         */
        public void setDownloadResult(boolean result, String error) {
            setDownloadResult(result);
            setProperty(EXTRA_DOWNLOAD, error);
        }

        /**
         * Builds on the two-argument form; for example (false, "io", "timeout") gives status "0",
         * error "io" and detail "timeout".
         */
        public void setDownloadResult(boolean result, String error, String detail) {
            setDownloadResult(result, error);
            setProperty(EXTRA_DOWNLOAD_DETAIL, detail);
        }

        /**
         * Touches only the status key and leaves any enable_error from a previous call.
         */
        public void setEnableResult(boolean result) {
            if(result) {
                setProperty(ENABLE_STATUS, SUCCESS);
            } else {
                setProperty(ENABLE_STATUS, FAILED);
            }
        }

        /**
         * On success the stored null removes enable_error from the JSON; on failure it holds the
         * given text.
         */
        public void setEnableResult(boolean result, String error) {
            if(result) {
                setProperty(ENABLE_STATUS, SUCCESS);
                setProperty(ENABLE_ERROR, null);
            } else {
                setProperty(ENABLE_STATUS, FAILED);
                setProperty(ENABLE_ERROR, error);
            }
        }
    }
}
