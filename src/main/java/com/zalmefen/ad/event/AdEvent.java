/*
 * Event value object carrying a type string, a data map, an int code, an arbitrary target and an
 * optional ad error code and error type. Every constructor first runs the one-argument
 * constructor, so data starts as an empty HashMap before the others add a message or replace the
 * map. The error setters return the event itself, so a caller can chain them while building it.
 */
package com.zalmefen.ad.event;

import com.zalmefen.ad.constant.AdErrorCode;
import com.zalmefen.ad.constant.AdErrorType;

import java.util.HashMap;
import java.util.Map;

public class AdEvent implements Event {
    public String type;
    public Map<String, Object> data;
    /**
     * Stays 0 unless the (type, code) constructor is used.
     */
    public int code;
    public static final String COMPLETE = "complete";
    private Object mTarget;

    private AdErrorCode mAdErrorCode;
    private AdErrorType mAdErrorType;

    public AdEvent(String type) {
        this.type = type;
        data = new HashMap<String, Object>();
    }

    public AdEvent(String type, int code) {
        this(type);
        this.code = code;
    }

    public AdEvent(String type, String message) {
        this(type);
        // The message goes under the "message" key, so a reader fetches it with
        // getData().get("message").
        data.put("message", message);
    }

    public AdEvent(String type, Map<String, Object> data) {
        this(type);
        // Assigns the caller's map instead of copying into the fresh one, so later changes to that
        // map show through getData, and a null argument leaves data null.
        this.data = data;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public void setTarget(Object target) {
        mTarget = target;
    }

    @Override
    public Object getTarget() {
        return mTarget;
    }

    @Override
    public AdErrorCode getAdErrorCode() {
        return mAdErrorCode;
    }

    @Override
    public Event setAdErrorCode(AdErrorCode adErrorCode) {
        mAdErrorCode = adErrorCode;
        return this;
    }

    @Override
    public AdErrorType getAdErrorType() {
        return mAdErrorType;
    }

    @Override
    public Event setAdErrorType(AdErrorType adErrorType) {
        mAdErrorType = adErrorType;
        return this;
    }
}
