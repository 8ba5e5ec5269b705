/*
 * Serializable data holder for one ad entry: string and int fields, several Monitor lists, and
 * nested objects for frequency, event monitoring, location, timing dot and QR entries, with MULPDB
 * nesting more AdValue entries.
 */
package com.zalmefen.ad.pojo;

import com.zalmefen.ad.pojo.em.EventMonitor;

import java.io.Serializable;
import java.util.List;

public class AdValue implements Serializable{

    public String ALG;
    public int AT;
    public String TM;
    public String LU;
    public String SC;
    public String RS;
    public String STID;
    public String RID;
    public String TX;
    public String TI;
    public String SPCA;
    public String CU;
    public String VDT;
    public String MD;
    public String VN;
    public int VT;
    public int ST;
    public int STA;
    /**
     * ContentAdDot multiplies this by 1000 to get the content ad length in milliseconds.
     */
    public int AL;
    public int PRI;
    public String THU;
    public String DSPID;
    public String DEALID;
    public String BRS;
    public String ATX;
    public String SKIPTX;
    public String CF;
    public String LG;
    public String DESC;
    public int EF;
    public String LOC;
    public int BAR;
    public int END;
    public int CM;
    public int AIID;
    public int MST;
    public String VID;
    public int SDKID;
    public String VC;
    public int W;
    public int H;
    public String IE;
    public String RST;
    public String IEEND;
    public int CR;
    public int PRV;
    public int PST;
    public int CB;
    public List<Monitor> SU;
    public List<Monitor> SUS;
    public List<Monitor> SUP;
    public List<Monitor> SUR;
    public List<Monitor> SUE;
    public int LC;
    public int CUF;
    public List<Monitor> CUM;
    public String CUU;
    public String VSC;
    public String VQT;
    public FreqRate FR;
    public EventMonitor EM;
    public List<Monitor> SHU; // 换量监测地址
    public int VP;
    public AdLocation LOT;
    /**
     * ContentAdDot.init skips entries whose DOT is null and reads DOT.STA, times 1000, as the ad
     * start.
     */
    public Dot DOT;
    public List<QR> QR;
    public List<AdValue> MULPDB;


}
