package com.youku.ups.bean;

/**
 * Root json data access object
 */

public class Result {
    /**
     * Each part is null until it is filled in; no parsing code lives here.
     */
    public UpsInfo data;
    public EInfo e;
    public float cost;
}
