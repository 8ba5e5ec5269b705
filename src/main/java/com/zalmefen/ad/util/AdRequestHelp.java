/*
 * Fills a string map with ad request parameters, using the constants as keys. Each init method
 * writes one group: fixed client values, per-request paging and scene values with a fresh request
 * id, player state, video metadata, and device details. The methods only put into the map, so a
 * later call overwrites any key an earlier one set. initDeviceInfo relies on this to replace bt,
 * os and osv when Global.env is 3. convertVit turns a video-type label or a numeric string into
 * the vit code.
 */
package com.zalmefen.ad.util;

import android.text.TextUtils;

import com.zalmefen.ad.api.IAdMediaPlayer;
import com.zalmefen.ad.constant.Global;
import com.zalmefen.ad.model.VideoInfo;

import java.util.Map;

public class AdRequestHelp {
    /**
     * The constant values are the literal key names written into the map, so changing a value
     * changes the parameter name, not just the Java identifier.
     */
    public static final String pid=             "pid";
    public static final String wintype =        "wintype";
    public static final String site =           "site";
    public static final String bt =             "bt";
    public static final String dprm=            "dprm";
    public static final String sver=            "sver";
    public static final String vs =             "vs";
    public static final String os =             "os";
    public static final String osv=             "osv";
    public static final String pn=              "pn";
    public static final String avs=             "avs";
    public static final String aw =             "aw";
    public static final String im =             "im";
    public static final String aid =            "aid";
    public static final String aaid =           "aaid";
    public static final String ss=              "ss";
    public static final String bd =             "bd";
    public static final String mdl =            "mdl";
    public static final String pt =             "pt";
    public static final String net=             "net";
    public static final String adext =          "adext";
    public static final String d=               "d" ;
    public static final String dvw=             "dvw";
    public static final String dvh =            "dvh";
    public static final String fu =             "fu";
    public static final String paid=            "paid" ;
    public static final String td=              "td" ;
    public static final String vip=             "vip" ;
    public static final String ft=              "ft" ;
    public static final String dq=              "dq" ;
    public static final String pver=            "pver" ;
    public static final String p=               "p" ;
    public static final String ac=              "ac";
    public static final String ouid =           "ouid";
    public static final String guid=            "guid" ;
    public static final String isp =            "isp";
    public static final String mac =            "mac";
    public static final String lat =            "lat";
    public static final String cs=              "cs";
    public static final String ct=      "ct" ;
    public static final String atm =              "atm";
    public static final String tt=        "tt" ;
    public static final String s=         "s" ;
    public static final String gd =     "gd" ;
    public static final String sc =       "sc" ;
    public static final String v =        "v" ;
    public static final String sid =      "sid" ;

    public static final String appc =       "appc" ;



    public static final String ev=        "ev";

    public static final String rst = "rst";
    public static final String sr = "sr";

    public static final String vr = "vr";
    public static final String isvert = "isvert";

    public static final String lid = "lid";

    public static final String  ip = "ip";

    public static final String clientid = "clientid";
    public static final String ptoken = "ptoken";
    public static final String atoken = "atoken";
    public static final String stoken = "stoken";
    public static final String uk = "uk";
    public static final String utdid = "utdid";
    public static final String box = "box";
    public static final String uuid = "uuid";
    public static final String partnerid = "partnerid";

    public static final String reqid = "reqid";
    public static final String ti = "ti";

    public static final String k = "k";
    public static final String vl = "vl";
    public static final String u = "u";

    public static final String ps = "ps";
    public static final String vt = "vt";

    public static final String vit = "vit";

    public static final String lot="lot";
    public static final String vc = "vc";

    public static final String emb = "emb";


    public static void initStaticConfig(Map<String,String> params){
        // Global.pid is read on each call, so a later change to it shows up only in maps built
        // afterwards.
        params.put(pid,Global.pid);
        params.put(wintype,"mdevice");
        params.put(sver,"1.1.0");
        params.put(vs,"1.0");
    }

    public static void initDynamicConfig(Map<String,String> params,int pangeNo,String scene,String request_schedule,String custom_param){
        // The page number is stored as its decimal string; scene, schedule and custom parameter
        // are stored as given under aw, rst and adext.
        params.put(p, String.valueOf(pangeNo));
        params.put(aw,scene);
        params.put(rst,request_schedule);
        params.put(adext,custom_param);
        // Each call generates a new request id, so a map reused for another request needs this
        // method called again to refresh reqid.
        params.put(reqid,Utils.generateRequestId());
    }


    public static void initMediaInfo(Map<String,String> params, IAdMediaPlayer iAdMediaPlayer){
        // Full-screen state is sent as "1" or "0".
        params.put(fu,iAdMediaPlayer.isFullScreen()?"1":"0");
        // Quality codes -1, 1, 2 and 3 map to auto, flv, mp4 and hd2; any other code falls back to
        // flv, the same as 1.
        if(iAdMediaPlayer.getVideoQuality()==-1){
            params.put(dq,"auto");
        }else if(iAdMediaPlayer.getVideoQuality()==1){
            params.put(dq,"flv");
        }else if(iAdMediaPlayer.getVideoQuality()==2){
            params.put(dq,"mp4");
        }else if(iAdMediaPlayer.getVideoQuality()==3){
            params.put(dq,"hd2");
        }else{
            params.put(dq,"flv");
        }
        params.put(pver,"");
        // Integer division by 1000, so a position of 12345 is sent as "12".
        params.put(ft,String.valueOf(iAdMediaPlayer.getCurrentPosition()/1000));
    }


    public static void initVideoInfo(Map<String,String> params,VideoInfo videoInfo){
        // A null or empty site falls back to "1".
        if(!TextUtils.isEmpty(videoInfo.site)) {
            params.put(site, videoInfo.site);
        }else{
            params.put(site,"1");
        }

        // Free-text fields go through StringUtil.getTextEncoder, while duration, paid, sid, td and
        // the token fields are put raw.
        params.put(v, StringUtil.getTextEncoder(videoInfo.vid));//视频id
        params.put(ti, StringUtil.getTextEncoder(videoInfo.title));//视频名字
        params.put(vl,videoInfo.duration);
        params.put(ct,StringUtil.getTextEncoder(videoInfo.ct));
        params.put(cs,StringUtil.getTextEncoder(videoInfo.cs));
        params.put(d,StringUtil.getTextEncoder(videoInfo.d));
        params.put(paid,videoInfo.paid);
        // s is always sent as "0" from here.
        params.put(s,"0");
        params.put(sid,videoInfo.sid);
        params.put(td,videoInfo.td);
        params.put(k,StringUtil.getTextEncoder(videoInfo.k));
        params.put(u,StringUtil.getTextEncoder(videoInfo.u));
        params.put(vc,videoInfo.vc);
        params.put(tt,videoInfo.trailType);
        params.put(vr,videoInfo.vr);
        // vit is derived from videoInfo.vit through convertVit, not copied.
        params.put(vit,convertVit(videoInfo.vit));

        // A null or empty isvert defaults to "0".
        if(TextUtils.isEmpty(videoInfo.isvert)) {
            params.put(isvert, "0");
        }else {
            params.put(isvert, videoInfo.isvert);
        }
        params.put(lid,videoInfo.lid);
        params.put(sr,videoInfo.sr);

        //版权属性，为广告台使用
        params.put(ptoken,videoInfo.ptoken);
        params.put(stoken,videoInfo.stoken);
        params.put(atoken,videoInfo.atoken);
        params.put(clientid,videoInfo.clientid);
        params.put(uk,videoInfo.uk);
        params.put(vip,videoInfo.vip);
        params.put(appc,videoInfo.appc);

    }

    public static void initDeviceInfo(Map<String,String> params){
        // ac, ouid and aaid are always empty strings; numeric device values are converted with
        // String.valueOf.
        params.put(ac,"");
        params.put(os,DeviceInfo.getOS());
        params.put(bd,DeviceInfo.getBrand());
        params.put(bt, "tv");
        params.put(guid,DeviceInfo.getGUID());
        params.put(net,String.valueOf(DeviceInfo.getNetType()));

        params.put(ouid,"");
        params.put(isp,DeviceInfo.getISP());
        params.put(mac,DeviceInfo.getMac());
        params.put(avs,DeviceInfo.getAppVersionName());
        params.put(mdl,DeviceInfo.getMdl());
        params.put(dvw,String.valueOf(DeviceInfo.getScreenWidth()));
        params.put(dvh,String.valueOf(DeviceInfo.getScreenHeight()));
        params.put(dprm,String.valueOf(DeviceInfo.getDprm()));
        params.put(osv, DeviceInfo.getOSVersion());
        params.put(im, DeviceInfo.getIMEI());
        params.put(pn, DeviceInfo.getPackageName());
        params.put(aid, DeviceInfo.getAndroidId());
        params.put(ss, String.valueOf(DeviceInfo.getScreenInch()));

        params.put(aaid, "");

        // utdid is the only encoded value in the device group; the others go in raw.
        params.put(utdid,StringUtil.getTextEncoder(DeviceInfo.getUtdid()));
        params.put(box, String.valueOf(DeviceInfo.checkPlatformType()));
        params.put(uuid,DeviceInfo.getUUID());
        // env为3时按手机设备上报
        if(Global.env==3){
            params.put(bt,"phone");
            params.put(os,"Android");
            params.put(osv,"6.0.0");
        }

    }

    /**
     * The parameter is named lid but receives videoInfo.vit. Null or an unknown non-numeric string
     * gives "0", and each known label sets a code from 0 to 9. A numeric string above zero then
     * replaces that code, so "12" gives "12", while "0" or "-3" give "0".
     */
    public static String convertVit(String lid){
        String vit ="0";
        if(lid!=null){
            if(lid.equals("未知")){
                vit = "0";
            }else if(lid.equals("未传")){
                vit = "1";
            }else if(lid.equals("正片")){
                vit = "2";
            }else if(lid.equals("预告片")){
                vit = "3";
            }else if(lid.equals("花絮")){
                vit = "4";
            }else if(lid.equals("普通视频")){
                vit = "5";
            }else if(lid.equals("资讯")){
                vit = "6";
            }else if(lid.equals("MV")){
                vit = "7";
            }else if(lid.equals("首映式")){
                vit = "8";
            }else if(lid.equals("伪正片")){
                vit = "9";
            }

            // A failed parse is ignored, leaving tmp at -1 so the label result stands.
            int tmp = -1;
            try {
                tmp = Integer.parseInt(lid);
            }catch (Exception e){

            }
            if(tmp>0){
                vit = "" +tmp;
            }
        }
        return vit;
    }
}
