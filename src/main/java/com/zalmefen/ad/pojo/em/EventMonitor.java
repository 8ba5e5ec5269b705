/*
 * JSON model holding an ad's event list; field names match the keys that ResponseEntityToModule
 * reads.
 */
package com.zalmefen.ad.pojo.em;

import java.io.Serializable;
import java.util.List;

/**
 * The event monitor of an ad value (key "EM"): its events.
 */
public class EventMonitor implements Serializable {
    public List<Monitors> EVENT;
}
