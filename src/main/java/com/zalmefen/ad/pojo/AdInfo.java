/*
 * Serializable holder for an ad response, with several lists of AdValue entries plus monitor
 * addresses and fallback ads; toString renders it as JSON through fastjson and returns "" if that
 * fails.
 */
package com.zalmefen.ad.pojo;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.List;

public  class AdInfo implements Serializable{

    public String REQID;
    public int FG;
    public int PS;
    public int P;
    public int SKIP;
    public String VER;
    public String VEDSC;
    public String VELK;
    public List<AdValue> EMBED;
    public List<AdValue> VAL;
    public List<AdValue> SEED;
    public List<AdValue> BFVAL;
    public List<AdValue> JS;
    public List<String> ATS; /* 效果监测地址 */
    public List<AdValue> BAK; /* 发生错误时可以推荐的广告 */

    @Override
    public String toString() {
        try {
            return JSON.toJSON(this).toString();
        } catch (Exception e) {
        }

        return "";
    }

}
