// Stand-in for Youku's anti-theft-chain SDK (com.youku.antitheftchain): what a ckey is made from.
package com.youku.antitheftchain.interfaces;

import android.content.Context;

public class AntiTheftChainParam {
    private Context context;
    private int serverEnv;
    private AntiTheftChainClientType antiTheftChainClientType;
    private String clientIP;
    private String clientTs;
    private String ccode;
    private String vid;
    private String authCode;
    private String utid;

    public void setContext(Context context) { this.context = context; }
    public void setServerEnv(int serverEnv) { this.serverEnv = serverEnv; }
    public void setAntiTheftChainClientType(AntiTheftChainClientType type) { this.antiTheftChainClientType = type; }
    public void setClientIP(String clientIP) { this.clientIP = clientIP; }
    public void setClientTs(String clientTs) { this.clientTs = clientTs; }
    public void setCcode(String ccode) { this.ccode = ccode; }
    public void setVid(String vid) { this.vid = vid; }
    public void setAuthCode(String authCode) { this.authCode = authCode; }
    public void setUtid(String utid) { this.utid = utid; }
}
