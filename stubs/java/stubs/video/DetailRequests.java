/*
 * Stand-in of the native library "video": the requests of the detail pages and the player pages
 * (video detail with its episodes, related videos, persons and tags; live programme detail and
 * schedule; play URLs with the trial window of paid videos). Product authorisation, collections
 * and play records are CoreRequests' (unpaid; user state). Data: stubs/data/video/detail.json, the
 * programs that every page lists (ListRequests reads them too); the related videos of a video are
 * the others of its channel. The items that the detail page opens (related videos, persons, tags)
 * are placed in the request's epg, else in the entry's default one.
 */
package stubs.video;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class DetailRequests {

    private DetailRequests() {
    }

    public static void register(VideoStandIn s) {
        s.register("RequestDetailContent", call -> detail(call.param("vid"), call.param("epgId")));
        s.register("RequestLiveDetailContent", call -> liveDetail(call.param("contentId")));
        s.register("RequestVideoUrl", call -> videoUrl(call.param("vid"), call.param("params")));
    }

    private static JSONObject data() {
        return (JSONObject) ContentStore.json("detail");
    }

    /** The programs of the store. */
    static JSONArray videos() {
        return data().getJSONArray("videos");
    }

    static JSONObject video(String vid) {
        for (Object o : videos()) {
            JSONObject v = (JSONObject) o;
            if (v.getString("vid").equals(vid == null ? null : vid.trim())) {
                return v;
            }
        }
        return null;
    }

    /** The address of a program's poster (its picture on the HTTP stand-in's picture store), or "" for none. */
    static String pictureUrl(JSONObject v) {
        String base = System.getProperty("chan.http.base");
        return v.containsKey("picture") && base != null ? base + "/pictures/" + v.getString("picture") + ".png" : "";
    }

    /** The epg of a request when it names one, else the entry's default epg. */
    static int epgOf(String epgId) {
        String epg = epgId != null && epgId.trim().matches("\\d+") ? epgId.trim()
                : ((JSONObject) ContentStore.json("home")).getJSONObject("entry").getString("epgid");
        return Integer.parseInt(epg);
    }

    static JSONObject live(String contentId) {
        for (Object o : data().getJSONArray("lives")) {
            JSONObject v = (JSONObject) o;
            if (v.getString("contentId").equals(contentId == null ? null : contentId.trim())) {
                return v;
            }
        }
        return null;
    }

    /**
     * The episodes as DetailChildBean: without the play URL or Youku vid, which only getVideoUrl
     * gives; the display name is the name, and the price that of the program, unless they are given.
     */
    private static JSONArray children(JSONObject v) {
        JSONArray out = new JSONArray();
        for (Object o : v.getJSONArray("child")) {
            JSONObject c = (JSONObject) ((JSONObject) o).clone();
            c.remove("url");
            c.remove("playertype");
            c.remove("code");
            c.putIfAbsent("displayName", c.getString("sname"));
            c.putIfAbsent("period", "");
            c.putIfAbsent("priceType", v.getIntValue("priceType"));
            c.put("contentId", v.getString(v.containsKey("vid") ? "vid" : "contentId"));
            out.add(c);
        }
        return out;
    }

    /** The program's information (EpgVideoBean). */
    static JSONObject info(JSONObject v) {
        JSONObject e = new JSONObject(true);
        e.put("vname", v.getString("name"));
        e.put("img", pictureUrl(v));
        e.put("imgh", pictureUrl(v));
        e.put("storyPlot", v.getString("story"));
        e.put("priceType", v.getIntValue("priceType"));
        e.put("transaction", 0);
        return e;
    }

    private static JSONObject layout(String layoutJson) {
        JSONObject l = new JSONObject(true);
        l.put("layoutJson", layoutJson);
        return l;
    }

    private static JSONObject item(String name, String action, String contentId, int viewtype, int epgId, String img) {
        JSONObject i = new JSONObject(true);
        i.put("name", name);
        i.put("displayName", name);
        i.put("action", action);
        i.put("contentId", contentId);
        i.put("epgId", epgId);
        i.put("viewtype", viewtype);
        i.put("img", img);
        i.put("imgh", img);
        return i;
    }

    /** Adds a block: its name, a grid layout of cells c x r (an empty layout for tag rows) and its items. */
    private static void block(JSONArray blocks, JSONArray content, String name, JSONArray cells, JSONArray items) {
        if (items.isEmpty()) {
            return;
        }
        JSONObject b = new JSONObject(true);
        b.put("blockId", blocks.size() + 1);
        b.put("name", name);
        b.put("nameType", 0);
        JSONObject grid = new JSONObject();
        grid.put("layout", cells);
        b.put("layout", layout(cells == null ? "" : grid.toJSONString()));
        blocks.add(b);
        JSONObject c = new JSONObject(true);
        c.put("name", name);
        c.put("nameType", 0);
        c.put("indexContents", items);
        content.add(c);
    }

    private static VideoStandIn.Answer detail(String vid, String epgId) {
        JSONObject v = video(vid);
        if (v == null || !v.containsKey("child")) {
            return VideoStandIn.Answer.error(404);
        }
        int epg = epgOf(epgId);
        JSONObject d = new JSONObject(true);
        d.put("epgvideo", info(v));
        d.put("videoType", v.getString("videoType"));
        d.put("childTypeNew", v.getIntValue("childTypeNew"));
        d.put("child", children(v));
        d.put("layout", layout(data().getJSONObject("header").toJSONString()));

        JSONArray blocks = new JSONArray();
        JSONArray content = new JSONArray();
        // related videos: the others of the same channel, four to a row
        JSONArray related = new JSONArray();
        JSONArray cells = new JSONArray();
        for (Object o : videos()) {
            JSONObject r = (JSONObject) o;
            if (r != v && r.getString("channel").equals(v.getString("channel")) && related.size() < 8) {
                related.add(item(r.getString("name"), ListRequests.actionOf(r), r.getString("vid"), 0, epg, pictureUrl(r)));
                JSONObject cell = new JSONObject(true);
                cell.put("c", 30);
                cell.put("r", 20);
                cells.add(cell);
            }
        }
        block(blocks, content, "相关推荐", cells, related);
        // persons and tags: rows of name tags
        JSONArray persons = new JSONArray();
        for (Object name : v.getJSONArray("cast")) {
            persons.add(item(String.valueOf(name), "open_person_detail_page", String.valueOf(name), 10, epg, ""));
        }
        block(blocks, content, "演职人员", null, persons);
        JSONArray tags = new JSONArray();
        for (Object name : v.getJSONArray("tags")) {
            tags.add(item(String.valueOf(name), "open_tag_detail_page", String.valueOf(name), 11, epg, ""));
        }
        block(blocks, content, "标签", null, tags);
        d.put("blocks", blocks);
        d.put("content", content);

        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("data", d);
        return VideoStandIn.Answer.ok(answer);
    }

    private static VideoStandIn.Answer liveDetail(String contentId) {
        JSONObject v = live(contentId);
        if (v == null) {
            return VideoStandIn.Answer.error(404);
        }
        JSONObject d = new JSONObject(true);
        d.put("epglive", v.getJSONObject("epglive"));
        d.put("videoType", "live");
        d.put("childTypeNew", v.getIntValue("childTypeNew"));
        JSONArray child = children(v);
        // the programmes on air carry their stream as media
        for (int i = 0; i < child.size(); i++) {
            JSONObject src = v.getJSONArray("child").getJSONObject(i);
            JSONArray media = new JSONArray();
            if (src.getIntValue("status") == 1) {
                JSONObject m = new JSONObject(true);
                m.put("fid", contentId + "_" + src.getString("sid"));
                m.put("img", "");
                m.put("url", src.getString("url"));
                media.add(m);
            }
            child.getJSONObject(i).put("media", media);
        }
        d.put("child", child);
        d.put("layout", layout(data().getJSONObject("header").toJSONString()));
        d.put("blocks", new JSONArray());
        d.put("content", new JSONArray());
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("data", d);
        return VideoStandIn.Answer.ok(answer);
    }

    /** params is the episode id followed by the request's "&name=value" pairs. */
    private static VideoStandIn.Answer videoUrl(String vid, String params) {
        String sid = params == null ? "" : params.split("&", 2)[0].trim();
        JSONObject v = video(vid);
        boolean isLive = false;
        if (v == null) {
            v = live(vid);
            isLive = true;
        }
        if (v == null || !v.containsKey("child")) {
            return VideoStandIn.Answer.error(404);
        }
        JSONObject episode = null;
        for (Object o : v.getJSONArray("child")) {
            if (((JSONObject) o).getString("sid").equals(sid)) {
                episode = (JSONObject) o;
            }
        }
        if (episode == null) {
            return VideoStandIn.Answer.error(404);
        }
        JSONObject info = isLive ? v.getJSONObject("epglive") : info(v);
        JSONObject d = new JSONObject(true);
        d.put("vid", Long.parseLong(vid.trim()));
        d.put("vname", info.getString("vname"));
        d.put("sid", episode.getLongValue("sid"));
        d.put("videoType", isLive ? "live" : v.getString("videoType"));
        d.put("priceType", info.getIntValue("priceType"));
        // no purchase here: the authorisation code is never "3" (authorised)
        d.put("authCode", "0");
        JSONObject trial = v.getJSONObject("trial");
        d.put("startTime", trial == null ? 0 : trial.getLongValue("startTime"));
        d.put("endTime", trial == null ? 0 : trial.getLongValue("endTime"));
        JSONObject m = new JSONObject(true);
        // a Youku-source episode (playertype 3) is played by its Youku vid (code), the others by their url
        m.put("playertype", episode.containsKey("playertype") ? episode.getIntValue("playertype") : 2);
        m.put("url", episode.getString("url"));
        m.put("fid", vid.trim() + "_" + sid);
        m.put("code", episode.containsKey("code") ? episode.getString("code") : "");
        m.put("fileName", info.getString("vname") + " " + episode.getString("sname"));
        JSONArray media = new JSONArray();
        media.add(m);
        d.put("media", media);
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("data", d);
        return VideoStandIn.Answer.ok(answer);
    }
}
