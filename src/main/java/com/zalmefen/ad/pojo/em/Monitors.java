/*
 * JSON model of one event, filled by public field name; IMP nests Monitor entries, which
 * ResponseEntityToModule builds from the list's element type.
 */
package com.zalmefen.ad.pojo.em;

import com.zalmefen.ad.pojo.Monitor;

import java.io.Serializable;
import java.util.List;

/**
 * One event of a true-view ad's event monitor (key "EVENT"): its type (1 is the skip event), time,
 * texts and the impression urls to hit.
 */
public class Monitors implements Serializable {
    public int TYPE;
    public int T;
    public String TX1;
    public String TX2;
    public List<Monitor> IMP;
}
