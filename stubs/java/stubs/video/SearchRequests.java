/*
 * Stand-in answers of the native library "video" to the search page: the search itself (a keyword
 * of pinyin initials or part of a title, optionally within one channel, paged), the hot words of
 * an epg and the recommendation blocks. Worked out from stubs/data/video/list.json.
 */
package stubs.video;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SearchRequests {

    private SearchRequests() {
    }

    public static void register(VideoStandIn s) {
        // keyword: the app's search scope; orderName: the typed keyword; position: the channel
        // (0 = all channels); startIndex: the page index; number: the page length
        s.register("RequestSearchResult", call -> search(call.param("orderName"), call.intParam("position", 0),
                call.intParam("startIndex", 0), call.intParam("number", 0)));
        s.register("RequestHotword", call -> {
            JSONArray words = call.param("epgId") == null ? null
                    : ListRequests.data().getJSONObject("hotwords").getJSONArray(call.param("epgId").trim());
            if (words == null) {
                return ListRequests.notFound("epg " + call.param("epgId"));
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", "1000");
            answer.put("data", words);
            return VideoStandIn.Answer.ok(answer);
        });
        s.register("RequestBlockContent", call -> {
            JSONObject block = ListRequests.data().getJSONObject("blocks").getJSONObject(String.valueOf(call.intParam("type", -1)));
            if (block == null) {
                return ListRequests.notFound("block " + call.param("type"));
            }
            JSONArray contents = new JSONArray();
            for (Object id : block.getJSONArray("pick")) {
                JSONObject v = ListRequests.video(String.valueOf(id));
                if (v != null) {
                    contents.add(ListRequests.program(v, call.param("epgId")));
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("name", block.getString("name"));
            d.put("indexContents", contents);
            JSONObject answer = new JSONObject(true);
            answer.put("code", "1000");
            answer.put("data", d);
            return VideoStandIn.Answer.ok(answer);
        });
    }

    /** Whether a program matches the keyword: its initials start with it, or its name holds it. */
    static boolean matches(JSONObject v, String keyword) {
        String k = keyword.trim().toUpperCase(Locale.ROOT);
        String pysx = v.getString("pysx");
        return (pysx != null && pysx.toUpperCase(Locale.ROOT).startsWith(k)) || v.getString("name").contains(keyword.trim());
    }

    static VideoStandIn.Answer search(String keyword, int channel, int pageIndex, int pageLength) {
        List<JSONObject> all = new ArrayList<>();
        if (!ListRequests.isEmpty(keyword)) {
            for (JSONObject v : ListRequests.videos()) {
                if (matches(v, keyword)) {
                    all.add(v);
                }
            }
        }
        // the channels holding matches, "all" first
        JSONArray subjects = new JSONArray();
        if (!all.isEmpty()) {
            subjects.add(subject(0, "全部", all.size()));
            for (Object o : ListRequests.data().getJSONObject("channels").getJSONArray(defaultEpg())) {
                JSONObject ch = (JSONObject) o;
                int n = 0;
                for (JSONObject v : all) {
                    if (ch.getString("subjectId").equals(v.getString("channel"))) {
                        n++;
                    }
                }
                if (n > 0) {
                    subjects.add(subject(ch.getIntValue("subjectId"), ch.getString("name"), n));
                }
            }
        }
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject v : all) {
            if (channel == 0 || String.valueOf(channel).equals(v.getString("channel"))) {
                hits.add(v);
            }
        }
        JSONArray content = new JSONArray();
        for (JSONObject v : ListRequests.slice(hits, pageIndex * pageLength, pageLength)) {
            content.add(ListRequests.program(v, defaultEpg()));
        }
        JSONObject list = new JSONObject(true);
        list.put("total", hits.size());
        list.put("content", content);
        JSONObject d = new JSONObject(true);
        d.put("listsubject", subjects);
        d.put("listcontent", list);
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("data", d);
        return VideoStandIn.Answer.ok(answer);
    }

    /** The epg the search runs in: the entry's default epg (the search request names none). */
    static String defaultEpg() {
        return ((JSONObject) ContentStore.json("home")).getJSONObject("entry").getString("epgid");
    }

    private static JSONObject subject(int id, String name, int total) {
        JSONObject s = new JSONObject(true);
        s.put("subjectId", id);
        s.put("name", name);
        s.put("total", total);
        return s;
    }
}
