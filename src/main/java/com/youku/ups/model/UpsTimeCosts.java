/*
 * Holds four durations in milliseconds for one request: getting the ckey, the network round trip,
 * server-side time and JSON parsing, all set together by the constructor.
 */
package com.youku.ups.model;

/**
 * Milliseconds spent on the parts of one ups request.
 */
public class UpsTimeCosts {
    public long ckeyCostTs;
    public long netCostTs;
    public long serverCostTs;
    public long jsonParserCostTs;

    public UpsTimeCosts(long ckeyCostTs, long netCostTs, long serverCostTs, long jsonParserCostTs) {
        this.ckeyCostTs = ckeyCostTs;
        this.netCostTs = netCostTs;
        this.serverCostTs = serverCostTs;
        this.jsonParserCostTs = jsonParserCostTs;
    }
}
