/*
 * Contract for events: a type, a data map, a settable target, and an ad error code and type whose
 * setters return the event so calls can chain.
 */
package com.zalmefen.ad.event;

import com.zalmefen.ad.constant.AdErrorCode;
import com.zalmefen.ad.constant.AdErrorType;

import java.util.Map;

public interface Event {
    String getType();

    Map<String, Object> getData();

    void setTarget(Object target);

    Object getTarget();

    AdErrorCode getAdErrorCode();

    Event setAdErrorCode(AdErrorCode adErrorCode);

    AdErrorType getAdErrorType();

    Event setAdErrorType(AdErrorType adErrorType);
}
