/*
 * Stand-in answers of the native library "video" to the list, person and label pages: the channels
 * of an epg, a channel's columns (list menu), a column's programs, the filter conditions and the
 * filtered programs, the programs of a person or tag, and the person follows and tag subscriptions
 * kept in the user state. Worked out for each request's input from stubs/data/video/list.json and
 * the programs of stubs/data/video/detail.json (the ones the detail pages open).
 */
package stubs.video;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ListRequests {

    private ListRequests() {
    }

    static JSONObject data() {
        return (JSONObject) ContentStore.json("list");
    }

    public static void register(VideoStandIn s) {
        s.register("RequestChannelList", call -> channels(call.param("category")));
        s.register("RequestListMenuData", call -> {
            Map<String, String> q = query(call.param("url"));
            return menu(q.get("epgId"), q.get("channelId"));
        });
        s.register("RequestListProgramData", call -> {
            String url = call.param("url");
            Map<String, String> q = query(url);
            if (path(url).endsWith("/searchTag")) {
                // the tag search names its paging naturally: pageSize items of page pageNum
                return tagSearch(q.get("epgId"), q.get("keywords"), intOf(q.get("pageNum")), intOf(q.get("pageSize")));
            }
            // listContent: page index in pageSize, page length in pageNum (as the app sends them)
            return column(q.get("epgId"), q.get("columnId"), intOf(q.get("pageSize")), intOf(q.get("pageNum")));
        });
        s.register("RequestFilterCondition", call -> {
            Map<String, String> q = query(call.str(3));
            return conditions(q.get("channelId"));
        });
        s.register("RequestFitlerData", call -> {
            Map<String, String> q = query(call.param("url"));
            return filtered(q.get("epgId"), q.get("subjectId"), q.get("keywords"), intOf(q.get("pageSize")), intOf(q.get("pageNum")));
        });

        // person follows, keyed by the person's name (RecordBean.sname)
        s.register("RequestUserPpersonFollowGet", call -> CoreRequests.one(UserState.get().table("personFollows"), call.param("name")));
        s.register("AddPersonFollow", call -> {
            JSONObject row = JSONObject.parseObject(call.param("data"));
            if (row == null || isEmpty(row.getString("sname"))) {
                return VideoStandIn.Answer.error(400);
            }
            UserState.get().table("personFollows").put(row.getString("sname"), row);
            return VideoStandIn.Answer.ok(CoreRequests.OK);
        });
        s.register("DeletePersonFollow", call -> CoreRequests.delete(UserState.get().table("personFollows"),
                "true".equals(call.param("delAll")), call.param("name")));
        s.register("RequestPersonFollowList", call -> VideoStandIn.Answer.ok(CoreRequests.list(UserState.get().table("personFollows"),
                call.intParam("startIndex", 0), call.intParam("number", 0))));

        // tag subscriptions (older natives: the tag travels as RecordBean.videoType, or as the name)
        s.register("RequestUserTagSubscribeGet", call -> CoreRequests.one(UserState.get().table("tagSubscribes"), call.str(2)));
        s.register("AddTagSubscribe", call -> {
            JSONObject row = JSONObject.parseObject(call.str(2));
            if (row == null || isEmpty(row.getString("videoType"))) {
                return VideoStandIn.Answer.error(400);
            }
            UserState.get().table("tagSubscribes").put(row.getString("videoType"), row);
            return VideoStandIn.Answer.ok(CoreRequests.OK);
        });
        s.register("DeleteTagSubscribe", call -> CoreRequests.delete(UserState.get().table("tagSubscribes"),
                call.integer(2) != 0, call.str(3)));
        s.register("RequestTagSubscribeList", call -> VideoStandIn.Answer.ok(CoreRequests.list(UserState.get().table("tagSubscribes"),
                call.integer(2), call.integer(3))));
        // the older tag search: url, start, count and {"tag": ...}
        s.register("video_tag_list", call -> {
            JSONObject q = JSONObject.parseObject(call.str(6));
            String tag = q == null ? null : q.getString("tag");
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject v : videos()) {
                if (tag != null && (contains(v.getJSONArray("tags"), tag) || contains(v.getJSONArray("actors"), tag))) {
                    hits.add(v);
                }
            }
            List<JSONObject> page = slice(hits, call.integer(4), call.integer(5));
            JSONArray list = new JSONArray();
            for (JSONObject v : page) {
                JSONObject item = new JSONObject(true);
                item.put("vid", Long.valueOf(v.getString("contentId")));
                item.put("vname", v.getString("name"));
                item.put("videoType", v.getString("contentType"));
                item.put("action", v.getString("action"));
                item.put("img", v.getString("img"));
                list.add(item);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", "1000");
            answer.put("totalNum", hits.size());
            answer.put("startIndex", call.integer(4));
            answer.put("curNum", list.size());
            answer.put("searchList", list);
            return VideoStandIn.Answer.ok(answer);
        });
    }

    // ---- answers ----

    static VideoStandIn.Answer channels(String epgId) {
        JSONArray list = epgId == null ? null : data().getJSONObject("channels").getJSONArray(epgId.trim());
        if (list == null) {
            return notFound("epg " + epgId);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("data", list);
        return VideoStandIn.Answer.ok(answer);
    }

    static VideoStandIn.Answer menu(String epgId, String channelId) {
        JSONObject menu = channelId == null ? null : data().getJSONObject("menus").getJSONObject(channelId.trim());
        if (menu == null || channelOf(epgId, channelId) == null) {
            return notFound("channel " + channelId);
        }
        JSONObject copy = new JSONObject(true);
        copy.put("name", menu.getString("name"));
        JSONArray columns = new JSONArray();
        for (Object o : menu.getJSONArray("content")) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            c.remove("rule");
            columns.add(c);
        }
        copy.put("content", columns);
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("data", copy);
        return VideoStandIn.Answer.ok(answer);
    }

    /** The programs of a column, page pageIndex of pageLength. */
    static VideoStandIn.Answer column(String epgId, String columnId, int pageIndex, int pageLength) {
        JSONObject column = columnOf(columnId);
        if (column == null) {
            return notFound("column " + columnId);
        }
        List<JSONObject> hits = select(column.getJSONObject("rule"));
        return programs(epgId, column.getIntValue("subjectId"), column.getString("name"), hits, pageIndex * pageLength, pageLength);
    }

    static VideoStandIn.Answer conditions(String channelId) {
        JSONArray rows = channelId == null ? null : data().getJSONObject("filters").getJSONArray(channelId.trim());
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        JSONArray out = new JSONArray();
        if (rows != null) {
            for (Object o : rows) {
                JSONObject row = (JSONObject) ((JSONObject) o).clone();
                row.remove("field");
                out.add(row);
            }
        }
        answer.put("data", out);
        return VideoStandIn.Answer.ok(answer);
    }

    /** The programs of channel subjectId that match every "field:value" key of keywords (';'-separated). */
    static VideoStandIn.Answer filtered(String epgId, String channelId, String keywords, int pageIndex, int pageLength) {
        JSONObject rule = new JSONObject();
        rule.put("channel", intOf(channelId));
        List<JSONObject> hits = select(rule);
        if (!isEmpty(keywords)) {
            for (String key : keywords.split(";")) {
                int colon = key.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                String field = key.substring(0, colon).trim();
                String value = key.substring(colon + 1).trim();
                List<JSONObject> kept = new ArrayList<>();
                for (JSONObject v : hits) {
                    if (value.equals(v.getString(field))) {
                        kept.add(v);
                    }
                }
                hits = kept;
            }
        }
        JSONObject channel = channelOf(epgId, channelId);
        return programs(epgId, intOf(channelId), channel == null ? "" : channel.getString("name"), hits, pageIndex * pageLength, pageLength);
    }

    /** The programs of a person or tag: those whose actors or tags name it. */
    static VideoStandIn.Answer tagSearch(String epgId, String keyword, int pageIndex, int pageLength) {
        List<JSONObject> hits = new ArrayList<>();
        if (!isEmpty(keyword)) {
            for (JSONObject v : videos()) {
                if (contains(v.getJSONArray("actors"), keyword) || contains(v.getJSONArray("tags"), keyword)) {
                    hits.add(v);
                }
            }
        }
        return programs(epgId, Math.abs(keyword == null ? 0 : keyword.hashCode()), keyword, hits, pageIndex * pageLength, pageLength);
    }

    /** A list page answer (PmBean): the column and one page of its programs. */
    static VideoStandIn.Answer programs(String epgId, int subjectId, String name, List<JSONObject> hits, int start, int count) {
        JSONArray content = new JSONArray();
        for (JSONObject v : slice(hits, start, count)) {
            content.add(program(v, epgId));
        }
        JSONObject list = new JSONObject(true);
        list.put("total", hits.size());
        list.put("content", content);
        JSONObject d = new JSONObject(true);
        d.put("subjectId", subjectId);
        d.put("epgId", DetailRequests.epgOf(epgId));
        d.put("name", name);
        d.put("listcontent", list);
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("data", d);
        return VideoStandIn.Answer.ok(answer);
    }

    /** A program as the pages show it (poster, titles, action and the ids that open it). */
    static JSONObject program(JSONObject v, String epgId) {
        JSONObject p = new JSONObject(true);
        p.put("contentId", v.getString("contentId"));
        p.put("name", v.getString("name"));
        p.put("displayName", v.getString("displayName"));
        p.put("img", v.getString("img"));
        p.put("imgh", v.getString("imgh"));
        p.put("action", v.getString("action"));
        p.put("contentType", v.getString("contentType"));
        p.put("epgId", DetailRequests.epgOf(epgId));
        p.put("sid", v.getIntValue("sid"));
        p.put("pysx", v.getString("pysx"));
        if (v.containsKey("duration")) {
            // news and radio items: length in seconds and date
            p.put("duration", v.getIntValue("duration"));
            p.put("playTime", v.getString("playTime"));
        }
        return p;
    }

    // ---- store helpers ----

    /** The programs of the store, as the list pages see them. */
    static List<JSONObject> videos() {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : DetailRequests.videos()) {
            out.add(listing((JSONObject) o));
        }
        return out;
    }

    /** The page a program opens: its own action, else its detail page. */
    static String actionOf(JSONObject v) {
        return v.containsKey("action") ? v.getString("action") : "open_normal_detail_page";
    }

    /** A program of the store with the names the list answers use (its first episode is its sid). */
    static JSONObject listing(JSONObject v) {
        JSONObject p = (JSONObject) v.clone();
        p.put("contentId", v.getString("vid"));
        p.put("displayName", v.getString("name"));
        p.put("actors", v.getJSONArray("cast"));
        p.put("img", DetailRequests.pictureUrl(v));
        p.put("imgh", DetailRequests.pictureUrl(v));
        p.put("action", actionOf(v));
        p.put("contentType", v.getString("videoType"));
        JSONArray child = v.getJSONArray("child");
        p.put("sid", child == null || child.isEmpty() ? 0 : child.getJSONObject(0).getIntValue("sid"));
        return p;
    }

    static JSONObject video(String contentId) {
        for (JSONObject v : videos()) {
            if (v.getString("contentId").equals(contentId)) {
                return v;
            }
        }
        return null;
    }

    /** Programs chosen by a rule: a fixed pick of ids, or a channel with optional field values. */
    static List<JSONObject> select(JSONObject rule) {
        List<JSONObject> out = new ArrayList<>();
        if (rule == null) {
            return out;
        }
        JSONArray pick = rule.getJSONArray("pick");
        if (pick != null) {
            for (Object id : pick) {
                JSONObject v = video(String.valueOf(id));
                if (v != null) {
                    out.add(v);
                }
            }
            return out;
        }
        for (JSONObject v : videos()) {
            boolean match = true;
            for (Map.Entry<String, Object> e : rule.entrySet()) {
                if (!String.valueOf(e.getValue()).equals(v.getString(e.getKey()))) {
                    match = false;
                }
            }
            if (match) {
                out.add(v);
            }
        }
        return out;
    }

    static JSONObject columnOf(String columnId) {
        if (columnId == null) {
            return null;
        }
        for (Object menu : data().getJSONObject("menus").values()) {
            for (Object c : ((JSONObject) menu).getJSONArray("content")) {
                if (columnId.trim().equals(((JSONObject) c).getString("subjectId"))) {
                    return (JSONObject) c;
                }
            }
        }
        return null;
    }

    static JSONObject channelOf(String epgId, String channelId) {
        JSONArray list = epgId == null ? null : data().getJSONObject("channels").getJSONArray(epgId.trim());
        if (list == null || channelId == null) {
            return null;
        }
        for (Object o : list) {
            if (channelId.trim().equals(((JSONObject) o).getString("subjectId"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static <T> List<T> slice(List<T> all, int start, int count) {
        int from = Math.max(0, Math.min(start, all.size()));
        int to = count <= 0 ? all.size() : Math.min(all.size(), from + count);
        return new ArrayList<>(all.subList(from, to));
    }

    static boolean contains(JSONArray values, String value) {
        return values != null && value != null && values.contains(value.trim());
    }

    static VideoStandIn.Answer notFound(String what) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1004");
        answer.put("message", what + " not found");
        return VideoStandIn.Answer.ok(answer);
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static int intOf(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String path(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }

    /** The query parameters of a url (values URL-decoded). */
    static Map<String, String> query(String url) {
        Map<String, String> out = new LinkedHashMap<>();
        if (url == null || url.indexOf('?') < 0) {
            return out;
        }
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            try {
                out.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                out.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return out;
    }
}
