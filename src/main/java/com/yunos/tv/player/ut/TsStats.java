/*
 * Records the timing and size of one downloaded media segment for a statistics event. reset clears
 * it for the next segment, and fillMap copies the fields under ts_ keys into the caller's map.
 */
package com.yunos.tv.player.ut;

import java.util.HashMap;

public class TsStats {
    public String traceId;
    public int index;
    public long length;
    public long sendTime;
    public long firstBtime;
    public long lastBtime;
    public long duration;
    public long tsStartTime;
    public String tsUrl;
    public String tsMisc;
    public String tsExtra;
    public long bitRate;

    /**
     * bitRate is left unchanged by reset.
     */
    public void reset(){
        this.index=0;
        this.length=0;
        this.tsStartTime=0;
        this.sendTime=0;
        this.firstBtime=0;
        this.lastBtime=0;
        this.duration=0;
        this.traceId = "";
        this.tsUrl = "";
        this.tsExtra = "";
        this.tsMisc = "";
    }

    public void fillMap(HashMap<String, String> params) {
        params.put("ts_index", String.valueOf(this.index));
        params.put("ts_send_time", String.valueOf(sendTime));
        params.put("ts_first_btime", String.valueOf(firstBtime));
        params.put("ts_last_btime", String.valueOf(lastBtime));
        params.put("ts_length", String.valueOf(length));
        params.put("ts_duration", String.valueOf(this.duration));
        params.put("trace_id", traceId);
        // The same tsUrl value is written under ts_url, ts_ip and ts_header.
        params.put("ts_url", tsUrl);
        params.put("ts_ip", tsUrl);
        params.put("ts_header", tsUrl);
    }
}
