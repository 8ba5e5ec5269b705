/*
 * Rewrites a service host name to a replacement host chosen by the player's license setting. A
 * static initializer fills two fixed lookup tables once, when the class loads. On each call,
 * getComplianceDomain reads OTTPlayer.getLicense() and picks one table for the value 1 or 7, or
 * none for any other value. It swaps the host only on an exact key match, so hosts missing from
 * the chosen table, and all hosts under other license values, come back unchanged. Nothing here
 * changes the tables after the initializer, so callers need no setup beyond class loading.
 */
package com.yunos.tv.player.config;

import com.yunos.tv.common.common.Logger;
import com.yunos.tv.player.OTTPlayer;

import java.util.HashMap;

public class DomainConfig {

    /**
     * Table used when the license is 1. Keys are host names as passed in, and values are the hosts
     * to use instead. Several keys share one value; for example, alitv.yunos.com and
     * video.alitv.yunos.com both map to epg.license-a.example.
     */
    private static HashMap<String, String> complianceDomainMap = new HashMap<String, String>();
    /**
     * Table used when the license is 7, with the same shape as complianceDomainMap. It holds
     * nearly the same keys but not all of them.
     */
    private static HashMap<String, String> cibnDomainMap = new HashMap<String, String>();

    static {

        // Keys match only by exact, case-sensitive string equality, so each spelling of a host
        // needs its own entry. The key tv.yunos.com does not cover video.tv.yunos.com, which is
        // listed separately. Putting a key twice keeps only the later value.
        complianceDomainMap.put("api.m.taobao.com", "m.portal.license-a.example");
        complianceDomainMap.put("acs.m.taobao.com", "acs.license-a.example");
        complianceDomainMap.put("account.yunos.com", "account.license-a.example");
        complianceDomainMap.put("tvpay.yunos.com", "pay.license-a.example");
        complianceDomainMap.put("video.alitv.yunos.com", "epg.license-a.example");
        complianceDomainMap.put("alitv.yunos.com", "epg.license-a.example");
        complianceDomainMap.put("video.tv.yunos.com", "video.license-a.example");
        complianceDomainMap.put("tvlauncher.yunos.com", "launcher.license-a.example");
        complianceDomainMap.put("osupdateservice.yunos.com", "upgrade.license-a.example");
        complianceDomainMap.put("tvupgrade.yunos.com", "appupgrade.license-a.example");
        complianceDomainMap.put("upgrade.tv.yunos.com", "appupgrade.license-a.example");
        complianceDomainMap.put("speechapi.m.taobao.com", "speechapi.license-a.example");
        complianceDomainMap.put("cmns.mobile.aliyun.com", "cmns.license-a.example");
        complianceDomainMap.put("mbsts.yunos.com", "mbsts.license-a.example");
        complianceDomainMap.put("activity.tv.yunos.com", "activity.license-a.example");
        complianceDomainMap.put("tvactvity.yunos.com", "activity.license-a.example");
        complianceDomainMap.put("tvapps.yunos.com", "apps.license-a.example");
        complianceDomainMap.put("icserver.yunos.com", "ic.license-a.example");
        complianceDomainMap.put("ic.mobile.aliyun.com", "ic.license-a.example");
        complianceDomainMap.put("ic.tv.aliyun.com", "tic.license-a.example");
        complianceDomainMap.put("tvadvert.yunos.com", "advert.license-a.example");
        complianceDomainMap.put("tvacs.yunos.com", "tacs.license-a.example");
        complianceDomainMap.put("tvos.taobao.com", "tb.license-a.example");
        complianceDomainMap.put("videocall.tv.yunos.com", "call.license-a.example");
        complianceDomainMap.put("openapi.youku.com", "openapi.license-a.example");
        complianceDomainMap.put("account.youku.com", "login.license-a.example");
        complianceDomainMap.put("id.youku.com", "id.license-a.example");
        complianceDomainMap.put("api.taobao.com", "topapi.license-a.example");
        complianceDomainMap.put("gw.api.taobao.com", "topapi.license-a.example");
        complianceDomainMap.put("fragment.tmall.com", "fragment.license-a.example");
        complianceDomainMap.put("ra.yunos.com", "ra.license-a.example");
        complianceDomainMap.put("console.ra.yunos.com", "consolera.license-a.example");
        complianceDomainMap.put("uuidapi.yunos.com", "uuidapi.license-a.example");
        complianceDomainMap.put("uap.rtmp.yunos.com", "uap.license-a.example");
        complianceDomainMap.put("gk.mmp.yunos.com", "gk.license-a.example");
        complianceDomainMap.put("safehome.yunos.com", "safehome.license-a.example");
        complianceDomainMap.put("tvmusic.yunos.com", "music.license-a.example");
        complianceDomainMap.put("mmpus.yunos.com", "mmpus.license-a.example");
        complianceDomainMap.put("life.yunos.com", "life.license-a.example");
        complianceDomainMap.put("tv.yunos.com", "assist.license-a.example");
        complianceDomainMap.put("qrlogin.taobao.com", "qrlogin.license-a.example");
        complianceDomainMap.put("gw.yunos.com", "gw.license-a.example");
        complianceDomainMap.put("ynuf.alipay.com", "ynuf.license-a.example");
        complianceDomainMap.put("acjs.aliyun.com", "acjs.license-a.example");
        complianceDomainMap.put("cf.aliyun.com", "cf.license-a.example");

        // From here to the next blank line the keys are youku.com and ykimg.com hosts.
        // s.p.youku.com maps to pss.cdn.example, the same value the license-7 table gives it, so
        // that host resolves alike under both licenses.
        complianceDomainMap.put("tv.api.3g.youku.com", "api3g.license-a.example");
        complianceDomainMap.put("statis.api.3g.youku.com", "statisapi.license-a.example");
        complianceDomainMap.put("desktop.youku.com", "desktop.license-a.example");
        complianceDomainMap.put("val.atm.youku.com", "valatm.license-a.example");
        complianceDomainMap.put("store.tv.api.3g.youku.com", "storeapi.license-a.example");
        complianceDomainMap.put("p.youku.com", "p.license-a.example");
        complianceDomainMap.put("s.p.youku.com", "pss.cdn.example");
        complianceDomainMap.put("yun.youku.com", "yun.license-a.example");
        complianceDomainMap.put("k.youku.com", "k.license-a.example");
        complianceDomainMap.put("pl.youku.com", "pl.license-a.example");
        complianceDomainMap.put("pl2.youku.com", "pl2.license-a.example");
        complianceDomainMap.put("valf.atm.youku.com", "valfatm.license-a.example");
        complianceDomainMap.put("r1.ykimg.com", "r1.license-a.example");
        complianceDomainMap.put("r2.ykimg.com", "r2.license-a.example");
        complianceDomainMap.put("r3.ykimg.com", "r3.license-a.example");
        complianceDomainMap.put("r4.ykimg.com", "r4.license-a.example");
        complianceDomainMap.put("count.atm.youku.com", "countatm.license-a.example");
        complianceDomainMap.put("qr.youku.com", "qr.license-a.example");
        complianceDomainMap.put("ups.youku.com", "ups.license-a.example");
        complianceDomainMap.put("poll.youku.com", "poll.license-a.example");
        complianceDomainMap.put("ipm.atm.youku.com", "ipmatm.license-a.example");

        // Both spellings of the play-ott host, under taobao.com and under youku.com, map to one
        // replacement.
        complianceDomainMap.put("play-ott.youku.taobao.com", "play-ott.license-a.example");
        complianceDomainMap.put("play-ott.youku.com", "play-ott.license-a.example");

        // Keys in this group are on yunos-inc.com, taobao.org and yunos.com, and they are looked
        // up the same way as every other key, with no special handling.
        complianceDomainMap.put("tvadmin.yunos-inc.com", "admin.license-a.example");
        complianceDomainMap.put("tv.admin.taobao.org", "madmin.license-a.example");
        complianceDomainMap.put("yunosadmin.yunos-inc.com", "yoadmin.license-a.example");
        complianceDomainMap.put("tvlauncheradmin.yunos-inc.com", "launcheradmin.license-a.example");
        complianceDomainMap.put("tvmbos.yunos-inc.com", "appsadmin.license-a.example");
        complianceDomainMap.put("tvtaoadmin.yunos-inc.com", "tadmin.license-a.example");
        complianceDomainMap.put("pubadmin.yunos.com", "pubadmin.license-a.example");
        complianceDomainMap.put("osupdateadmin.yunos.com", "osupdateadmin.license-a.example");

        // image.tv.yunos.com maps to images.cdn.example in both tables, like s.p.youku.com, while
        // the two image-*.taobao.com keys get hosts that differ per license.
        complianceDomainMap.put("image-h.taobao.com", "auto-hls.license-a.example");
        complianceDomainMap.put("image-m.taobao.com", "m3u8.license-a.example");
        complianceDomainMap.put("image.tv.yunos.com", "images.cdn.example");

        // The license-7 table is filled here in the same key order as the block above. A key added
        // to one table can be checked at the same spot in the other. Values in this first group
        // mostly sit under zone1.
        cibnDomainMap.put("api.m.taobao.com", "api.zone1.license-b.example");
        cibnDomainMap.put("acs.m.taobao.com", "acs.zone1.license-b.example");
        cibnDomainMap.put("account.yunos.com", "account.zone1.license-b.example");
        cibnDomainMap.put("tvpay.yunos.com", "pay.zone1.license-b.example");
        cibnDomainMap.put("video.alitv.yunos.com", "epg.zone1.license-b.example");
        cibnDomainMap.put("alitv.yunos.com", "epg.zone1.license-b.example");
        cibnDomainMap.put("video.tv.yunos.com", "video.zone1.license-b.example");
        cibnDomainMap.put("tvlauncher.yunos.com", "launcher.zone1.license-b.example");
        cibnDomainMap.put("osupdateservice.yunos.com", "upgrade.zone1.license-b.example");
        cibnDomainMap.put("tvupgrade.yunos.com", "appupgrade.zone1.license-b.example");
        cibnDomainMap.put("upgrade.tv.yunos.com", "appupgrade.zone1.license-b.example");
        cibnDomainMap.put("speechapi.m.taobao.com", "speechapi.zone1.license-b.example");
        cibnDomainMap.put("cmns.mobile.aliyun.com", "cmns.zone1.license-b.example");
        cibnDomainMap.put("mbsts.yunos.com", "mbsts.zone1.license-b.example");
        cibnDomainMap.put("activity.tv.yunos.com", "activity.zone1.license-b.example");
        cibnDomainMap.put("tvactvity.yunos.com", "activity.zone1.license-b.example");
        cibnDomainMap.put("tvapps.yunos.com", "apps.zone1.license-b.example");
        // Here icserver.yunos.com and ic.mobile.aliyun.com both map to
        // icserver.zone1.license-b.example. complianceDomainMap sends the same two keys to
        // ic.license-a.example.
        cibnDomainMap.put("icserver.yunos.com", "icserver.zone1.license-b.example");
        cibnDomainMap.put("ic.mobile.aliyun.com", "icserver.zone1.license-b.example");
        cibnDomainMap.put("ic.tv.aliyun.com", "ic.zone1.license-b.example");
        cibnDomainMap.put("tvadvert.yunos.com", "advert.zone1.license-b.example");
        cibnDomainMap.put("tvacs.yunos.com", "tacs.zone1.license-b.example");
        cibnDomainMap.put("tvos.taobao.com", "tb.zone1.license-b.example");
        cibnDomainMap.put("videocall.tv.yunos.com", "call.zone1.license-b.example");
        // openapi.youku.com goes to a zone2 host, although the keys around it map to zone1.
        cibnDomainMap.put("openapi.youku.com", "openapi.zone2.license-b.example");
        cibnDomainMap.put("account.youku.com", "login.zone1.license-b.example");
        cibnDomainMap.put("id.youku.com", "id.zone1.license-b.example");
        cibnDomainMap.put("api.taobao.com", "topapi.zone1.license-b.example");
        cibnDomainMap.put("gw.api.taobao.com", "topapi.zone1.license-b.example");
        cibnDomainMap.put("fragment.tmall.com", "fragment.zone1.license-b.example");
        cibnDomainMap.put("ra.yunos.com", "ra.zone1.license-b.example");
        cibnDomainMap.put("console.ra.yunos.com", "consolera.zone1.license-b.example");
        cibnDomainMap.put("uuidapi.yunos.com", "uuidapi.zone1.license-b.example");
        cibnDomainMap.put("uap.rtmp.yunos.com", "uap.zone1.license-b.example");
        cibnDomainMap.put("gk.mmp.yunos.com", "gk.zone1.license-b.example");
        cibnDomainMap.put("safehome.yunos.com", "safehome.zone1.license-b.example");
        cibnDomainMap.put("tvmusic.yunos.com", "music.zone1.license-b.example");
        cibnDomainMap.put("mmpus.yunos.com", "mmpus.ott.license-a.example");
        cibnDomainMap.put("life.yunos.com", "life.zone1.license-b.example");
        cibnDomainMap.put("tv.yunos.com", "assist.zone1.license-b.example");
        cibnDomainMap.put("qrlogin.taobao.com", "qrlogin.zone1.license-b.example");
        cibnDomainMap.put("gw.yunos.com", "gw.zone1.license-b.example");
        cibnDomainMap.put("ynuf.alipay.com", "ynuf.zone1.license-b.example");
        cibnDomainMap.put("acjs.aliyun.com", "acjs.zone1.license-b.example");
        cibnDomainMap.put("cf.aliyun.com", "cf.zone1.license-b.example");


        // Values in this youku.com and ykimg.com group sit under zone2, except s.p.youku.com.
        cibnDomainMap.put("tv.api.3g.youku.com", "api.3g.zone2.license-b.example");
        cibnDomainMap.put("statis.api.3g.youku.com", "statis.api.3g.zone2.license-b.example");
        cibnDomainMap.put("desktop.youku.com", "desktop.zone2.license-b.example");
        cibnDomainMap.put("val.atm.youku.com", "val.atm.zone2.license-b.example");
        cibnDomainMap.put("store.tv.api.3g.youku.com", "store.tv.api.3g.zone2.license-b.example");
        cibnDomainMap.put("p.youku.com", "p.zone2.license-b.example");
        cibnDomainMap.put("s.p.youku.com", "pss.cdn.example");
        cibnDomainMap.put("yun.youku.com", "yun.zone2.license-b.example");
        cibnDomainMap.put("k.youku.com", "k.zone2.license-b.example");
        cibnDomainMap.put("pl.youku.com", "pl.zone2.license-b.example");
        cibnDomainMap.put("pl2.youku.com", "pl2.zone2.license-b.example");
        cibnDomainMap.put("valf.atm.youku.com", "valf.atm.zone2.license-b.example");
        cibnDomainMap.put("r1.ykimg.com", "r1.zone2.license-b.example");
        cibnDomainMap.put("r2.ykimg.com", "r2.zone2.license-b.example");
        cibnDomainMap.put("r3.ykimg.com", "r3.zone2.license-b.example");
        cibnDomainMap.put("r4.ykimg.com", "r4.zone2.license-b.example");
        cibnDomainMap.put("count.atm.youku.com", "count.atm.zone2.license-b.example");
        cibnDomainMap.put("qr.youku.com", "qr.zone2.license-b.example");
        // The group ends at ups.youku.com. Unlike complianceDomainMap, this table has no
        // poll.youku.com or ipm.atm.youku.com entries, so those two hosts pass through unchanged
        // when the license is 7.
        cibnDomainMap.put("ups.youku.com", "ups.zone2.license-b.example");

        cibnDomainMap.put("play-ott.youku.taobao.com", "play-ott.zone2.license-b.example");
        cibnDomainMap.put("play-ott.youku.com", "play-ott.zone2.license-b.example");

        cibnDomainMap.put("tvadmin.yunos-inc.com", "admin.zone1.license-b.example");
        cibnDomainMap.put("tv.admin.taobao.org", "madmin.zone1.license-b.example");
        cibnDomainMap.put("yunosadmin.yunos-inc.com", "yoadmin.zone1.license-b.example");
        cibnDomainMap.put("tvlauncheradmin.yunos-inc.com", "launcheradmin.zone1.license-b.example");
        cibnDomainMap.put("tvmbos.yunos-inc.com", "appsadmin.zone1.license-b.example");
        cibnDomainMap.put("tvtaoadmin.yunos-inc.com", "tadmin.zone1.license-b.example");
        cibnDomainMap.put("pubadmin.yunos.com", "pubadmin.zone1.license-b.example");
        cibnDomainMap.put("osupdateadmin.yunos.com", "osupdateadmin.zone1.license-b.example");

        cibnDomainMap.put("image-h.taobao.com", "auto-hls.zone1.license-b.example");
        cibnDomainMap.put("image-m.taobao.com", "m3u8.zone1.license-b.example");
        cibnDomainMap.put("image.tv.yunos.com", "images.cdn.example");
    }

    public static String getComplianceDomain(String domain) {
        // Starting from the input means every miss, whether no table was chosen or no key matched,
        // returns the caller's value.
        String ret = domain;

        // Stays null for license values other than 1 and 7, which skips the lookup below.
        HashMap<String, String> map = null;

        // Read on every call rather than cached, so the table in use follows the current license
        // value.
        int license = OTTPlayer.getLicense();

        // This log line runs on every call, not only in debug mode.
        Logger.log("DomainConfig", "getComplianceDomain license=" + license);

        if (1 == license) {
            map = complianceDomainMap;
        } else if (7 == license) {
            map = cibnDomainMap;
        }

        // The null check handles the case where no table was chosen. Checking containsKey before
        // get keeps the input, rather than null, when the key is missing.
        if (map != null && map.containsKey(domain)) {
            ret = map.get(domain);
        }

        // Guarded by debug mode because the message appends the whole chosen table's toString, or
        // "null" when no table was chosen.
        if (OTTPlayer.isDebug()) {
            Logger.log("DomainConfig", "getComplianceDomain domain=" + domain + " result=" + ret + " domainMap=" + map);
        }

        return ret;
    }
}
