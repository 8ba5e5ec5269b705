/*
 * Stand-in of the native library "video": the requests of the app's core (module start, device
 * authorisation, play records, collections, local data, product checks, reports, version and
 * "about us"). See VideoStandIn for how a part adds its own.
 */
package stubs.video;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.List;

public final class CoreRequests {

    private CoreRequests() {
    }

    /** Text of a successful answer without data. */
    static final String OK = "{\"code\":\"1000\",\"msg\":\"ok\"}";

    /** The cache folder that the module was started with (InitJNI's "cachepath"), where it keeps its downloads. */
    static volatile File cacheDir = new File(System.getProperty("java.io.tmpdir"), "video-stand-in");

    public static void register(VideoStandIn s) {
        // natives that answer at once
        s.registerSync("InitJNI", call -> {
            JSONObject config = JSONObject.parseObject(call.str(1));
            if (config != null && config.getString("cachepath") != null) {
                cacheDir = new File(config.getString("cachepath"));
            }
            return 1L;
        });
        s.registerSync("close", call -> 0L);
        s.registerSync("getOutIP", call -> 0x0100007F); // 127.0.0.1, first byte lowest
        s.registerSync("getServerTime", call -> System.currentTimeMillis());
        s.registerSync("getUserCheckTime", call -> System.currentTimeMillis() / 1000);
        s.registerSync("RequestComcaCleanCache", call -> 0);
        s.registerSync("ReportPlayLog", call -> {
            report("play", call.str(2));
            return 0;
        });

        // the device authorisation server refuses
        s.register("RequestDeviceAuthen", call -> VideoStandIn.Answer.error(401));

        // product and purchase checks: not paid
        for (String name : new String[]{"RequestProductAuthen", "RequestVideoinfProductAuthen", "RequestDetailProductAuth",
                "RequestCarouselProductAuth", "RequestUserOrderStatus"}) {
            s.register(name, call -> VideoStandIn.Answer.ok(unpaid()));
        }

        // play records (natives of the older form: start and count, a JSON record, delete-all flag and id)
        s.register("RequestVideoRecordList", call -> VideoStandIn.Answer.ok(list(UserState.get().table("records"), call.integer(2), call.integer(3))));
        s.register("AddVideoRecord", call -> add(UserState.get().table("records"), call.str(2)));
        s.register("DeleteVideoRecord", call -> delete(UserState.get().table("records"), call.integer(2) != 0, String.valueOf(call.lng(3))));
        s.register("RequestVideoRecordGet", call -> one(UserState.get().table("records"), call.param("vid")));

        // video collections
        s.register("RequestVideoCollectList", call -> VideoStandIn.Answer.ok(list(UserState.get().table("collects"), call.integer(2), call.integer(3))));
        s.register("AddVideoCollect", call -> add(UserState.get().table("collects"), call.str(2)));
        s.register("DeleteVideoCollect", call -> delete(UserState.get().table("collects"), call.integer(2) != 0, String.valueOf(call.lng(3))));
        s.register("RequestVideoCollectGet", call -> one(UserState.get().table("collects"), call.param("vid")));

        // local data tables (search history, carousel collections ...), keyed by the named field
        s.register("AddLocalData", call -> {
            JSONObject row = JSONObject.parseObject(call.param("data"));
            String key = row == null ? null : row.getString(call.param("key"));
            if (key == null) {
                return VideoStandIn.Answer.error(400);
            }
            UserState.get().table("local." + call.param("table")).put(key, row);
            return VideoStandIn.Answer.ok(OK);
        });
        s.register("DeleteLocalData", call -> {
            UserState.Table t = UserState.get().table("local." + call.param("table"));
            if ("true".equals(call.param("delAll"))) {
                t.clear();
                return VideoStandIn.Answer.ok(OK);
            }
            return t.remove(call.param("value")) ? VideoStandIn.Answer.ok(OK) : VideoStandIn.Answer.error(404);
        });
        s.register("RequestLocalDataList", call -> VideoStandIn.Answer.ok(list(UserState.get().table("local." + call.param("table")),
                call.intParam("startIndex", 0), call.intParam("number", 0))));
        s.register("RequestLocalDataById", call -> one(UserState.get().table("local." + call.param("table")), call.param("value")));

        // reports: kept, and accepted
        for (String name : new String[]{"ReportErrorLog", "ReportPageSkipInfo", "ReportHardwareInfo", "ReportHardwarInfo",
                "ReportInstalledAppInfo", "ReportUserFeedbck", "ReportVideoScore"}) {
            s.register(name, call -> {
                report(call.name, call.str(2));
                return VideoStandIn.Answer.ok(OK);
            });
        }
        for (String name : new String[]{"ReportNetInfo", "ReportEventLog", "ReportAppExit"}) {
            s.register(name, call -> {
                report(call.name, call.str(2));
                return null;
            });
        }

        // version (no newer version in the store) and "about us"
        s.register("RequestVersionStatus", call -> VideoStandIn.Answer.ok(ContentStore.json("version")));
        s.register("RequestAboutUsInfo", call -> VideoStandIn.Answer.ok(aboutUs()));
    }

    /** "About us": its QR code fields name pictures of the picture store and are answered as their addresses. */
    private static JSONObject aboutUs() {
        JSONObject answer = JSONObject.parseObject(ContentStore.text("about_us"));
        JSONObject data = answer.getJSONObject("data");
        for (String key : new String[] {"new_qrCodeFid", "new_feedbackQrCodeFid"}) {
            data.put(key, DetailRequests.pictureUrl(new JSONObject().fluentPut("picture", data.getString(key))));
        }
        return answer;
    }

    private static JSONObject unpaid() {
        JSONObject data = new JSONObject(true);
        data.put("payStatus", 0);
        data.put("isPaid", 0);
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("resultCode", "0");
        answer.put("msg", "unpaid");
        answer.put("data", data);
        return answer;
    }

    private static void report(String kind, String text) {
        JSONObject row = new JSONObject(true);
        row.put("kind", kind);
        row.put("text", text);
        row.put("time", System.currentTimeMillis());
        UserState.get().table("reports").put(kind + ":" + System.nanoTime(), row);
    }

    /** A page of a table in the list answer form (RecordListBean). */
    static JSONObject list(UserState.Table table, int start, int count) {
        List<JSONObject> rows = table.page(start, count);
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("totalNum", table.size());
        answer.put("startIndex", start);
        answer.put("curNum", rows.size());
        answer.put("videoCollectList", rows);
        return answer;
    }

    /** Adds (or moves to the front) a record given as JSON, keyed by its vid. */
    static VideoStandIn.Answer add(UserState.Table table, String json) {
        JSONObject row = JSONObject.parseObject(json);
        if (row == null || row.get("vid") == null) {
            return VideoStandIn.Answer.error(400);
        }
        table.put(row.getString("vid"), row);
        return VideoStandIn.Answer.ok(OK);
    }

    static VideoStandIn.Answer delete(UserState.Table table, boolean all, String vid) {
        if (all) {
            table.clear();
            return VideoStandIn.Answer.ok(OK);
        }
        return table.remove(vid) ? VideoStandIn.Answer.ok(OK) : VideoStandIn.Answer.error(404);
    }

    static VideoStandIn.Answer one(UserState.Table table, String key) {
        JSONObject row = key == null ? null : table.get(key);
        return row == null ? VideoStandIn.Answer.error(404) : VideoStandIn.Answer.ok(row);
    }
}
