/*
 * AdEvent subtype for errors, built from an event type and numeric code.
 */
package com.zalmefen.ad.event;

public class AdErrorEvent extends AdEvent {

    public static final String ERROR = "error";


    public AdErrorEvent(String type, int code) {
        super(type, code);
    }
}
