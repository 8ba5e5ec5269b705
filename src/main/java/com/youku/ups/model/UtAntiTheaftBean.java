/*
 * Record with public fields only and Java's defaults until assigned: null strings, zero numbers
 * and a false error flag.
 */
package com.youku.ups.model;

/**
 * What an anti-theft-chain log reports about one play.
 */
public class UtAntiTheaftBean {
    public String utid;
    public String vid;
    public String clientid;
    public String psid;
    public String upsClientNetip;
    public String ckey;
    public String ccode;
    public String uid;
    public int vip;
    public int log_type;
    public boolean isCkeyError;
    public String ckeyErrorMsg;
}
