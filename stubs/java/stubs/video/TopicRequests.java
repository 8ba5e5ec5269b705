/*
 * Stand-in answers of the native library "video" to the topic and chart pages: the topic menu
 * and the topics of a topic column, a topic page (its template, blocks and programs), the chart
 * menu and the ranked chart blocks of a chart column, and the topic collections kept in the user
 * state. Worked out from stubs/data/video/topics.json (programs from detail.json). The fm list
 * page and the brand area page are topics too (their blocks list the stations and the brand zones).
 */
package stubs.video;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class TopicRequests {

    private TopicRequests() {
    }

    static JSONObject data() {
        return (JSONObject) ContentStore.json("topics");
    }

    public static void register(VideoStandIn s) {
        s.register("RequestTopicMenu", call -> menu("topicMenus", call.param("id")));
        s.register("RequestTopicContent", call -> topicsOf(call.param("epgId"), call.param("subjectId")));
        s.register("RequestTopicList", call -> topic(call.param("epgId"), call.param("channelId")));
        s.register("RequestChartsMenu", call -> menu("chartMenus", call.param("channelId")));
        s.register("RequestChartsContent", call -> chart(call.param("epgId"), call.param("channelId")));

        // topic collections, keyed by the topic id (RecordBean.vid)
        s.register("RequestUserTopicCollectGet", call -> CoreRequests.one(UserState.get().table("topicCollects"), call.param("id")));
        s.register("AddTopicCollect", call -> CoreRequests.add(UserState.get().table("topicCollects"), call.param("data")));
        s.register("DeleteTopicCollect", call -> CoreRequests.delete(UserState.get().table("topicCollects"),
                "true".equals(call.param("delAll")), call.param("id")));
        s.register("RequestTopicCollectList", call -> VideoStandIn.Answer.ok(CoreRequests.list(UserState.get().table("topicCollects"),
                call.intParam("startIndex", 0), call.intParam("number", 0))));
    }

    static VideoStandIn.Answer menu(String kind, String id) {
        JSONObject menu = id == null ? null : data().getJSONObject(kind).getJSONObject(id.trim());
        if (menu == null) {
            return ListRequests.notFound("menu " + id);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("data", menu);
        return VideoStandIn.Answer.ok(answer);
    }

    /** The topics of a topic column, as posters that open each topic page. */
    static VideoStandIn.Answer topicsOf(String epgId, String columnId) {
        JSONArray ids = columnId == null ? null : data().getJSONObject("topicColumns").getJSONArray(columnId.trim());
        if (ids == null) {
            return ListRequests.notFound("topic column " + columnId);
        }
        JSONArray content = new JSONArray();
        for (Object id : ids) {
            JSONObject t = data().getJSONObject("topics").getJSONObject(String.valueOf(id));
            JSONObject item = new JSONObject(true);
            item.put("name", t.getString("name"));
            item.put("displayName", t.getString("name"));
            item.put("slogan", t.getString("slogan"));
            item.put("img", t.getString("bgImgUrl"));
            item.put("action", "open_topic_list_page");
            item.put("contentId", String.valueOf(id));
            item.put("epgId", DetailRequests.epgOf(epgId));
            item.put("viewtype", 0);
            content.add(item);
        }
        JSONObject list = new JSONObject(true);
        list.put("total", content.size());
        list.put("content", content);
        JSONObject d = new JSONObject(true);
        d.put("subjectId", ListRequests.intOf(columnId));
        d.put("listcontent", list);
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("data", d);
        return VideoStandIn.Answer.ok(answer);
    }

    /**
     * A topic page: its template (layout), blocks and their programs. A radio station (a program
     * that opens the fm list page) stands for the topic that lists it.
     */
    static VideoStandIn.Answer topic(String epgId, String topicId) {
        if (topicId != null && !data().getJSONObject("topics").containsKey(topicId.trim())) {
            topicId = stationTopic(topicId.trim());
        }
        JSONObject t = topicId == null ? null : data().getJSONObject("topics").getJSONObject(topicId.trim());
        if (t == null) {
            return ListRequests.notFound("topic " + topicId);
        }
        JSONArray blocks = new JSONArray();
        JSONArray content = new JSONArray();
        int n = 0;
        for (Object o : t.getJSONArray("blocks")) {
            JSONObject b = (JSONObject) o;
            JSONObject block = new JSONObject(true);
            block.put("blockId", ++n);
            block.put("name", b.getString("name"));
            block.put("nameType", 1);
            blocks.add(block);
            content.add(blockContent(b, epgId, 1));
        }
        JSONObject layout = new JSONObject(true);
        layout.put("layoutJson", t.getString("layout"));
        JSONObject d = new JSONObject(true);
        d.put("name", t.getString("name"));
        d.put("subjectId", ListRequests.intOf(topicId));
        d.put("epgId", DetailRequests.epgOf(epgId));
        d.put("slogan", t.getString("slogan"));
        d.put("description", t.getString("description"));
        d.put("bgImgUrl", t.getString("bgImgUrl"));
        // the page that opens the topic again (a collected topic keeps it)
        d.put("action", t.containsKey("action") ? t.getString("action") : "open_topic_list_page");
        d.put("layout", layout);
        d.put("blocks", blocks);
        d.put("content", content);
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("data", d);
        return VideoStandIn.Answer.ok(answer);
    }

    /** The chart blocks of a chart column: a titled block of ranked programs, one row of cells each. */
    static VideoStandIn.Answer chart(String epgId, String chartId) {
        JSONArray list = chartId == null ? null : data().getJSONObject("charts").getJSONArray(chartId.trim());
        if (list == null) {
            return ListRequests.notFound("chart " + chartId);
        }
        JSONArray blocks = new JSONArray();
        JSONArray content = new JSONArray();
        int n = 0;
        for (Object o : list) {
            JSONObject b = (JSONObject) o;
            JSONArray cells = new JSONArray();
            for (int i = 0; i < b.getJSONArray("items").size(); i++) {
                JSONObject cell = new JSONObject(true);
                cell.put("c", 24);
                cell.put("r", 40);
                cells.add(cell);
            }
            JSONObject grid = new JSONObject(true);
            grid.put("layout", cells);
            JSONObject layout = new JSONObject(true);
            layout.put("layoutJson", grid.toJSONString());
            JSONObject block = new JSONObject(true);
            block.put("blockId", ++n);
            block.put("name", b.getString("name"));
            block.put("nameType", 0);
            block.put("layout", layout);
            blocks.add(block);
            content.add(blockContent(b, epgId, 0));
        }
        JSONObject d = new JSONObject(true);
        d.put("name", chartName(chartId.trim()));
        d.put("newblocks", blocks);
        d.put("newcontent", content);
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("data", d);
        return VideoStandIn.Answer.ok(answer);
    }

    /** The id of the topic whose blocks list the radio station, or the station's id when none does. */
    private static String stationTopic(String stationId) {
        JSONObject v = ListRequests.video(stationId);
        if (v == null || !"open_fm_list_page".equals(v.getString("action"))) {
            return stationId;
        }
        for (String id : data().getJSONObject("topics").keySet()) {
            for (Object b : data().getJSONObject("topics").getJSONObject(id).getJSONArray("blocks")) {
                if (((JSONObject) b).getJSONArray("items").contains(stationId)) {
                    return id;
                }
            }
        }
        return stationId;
    }

    /** The name of a chart column, as its chart menu names it. */
    private static String chartName(String chartId) {
        for (Object menu : data().getJSONObject("chartMenus").values()) {
            for (Object c : ((JSONObject) menu).getJSONArray("content")) {
                if (chartId.equals(((JSONObject) c).getString("subjectId"))) {
                    return ((JSONObject) c).getString("name");
                }
            }
        }
        return chartId;
    }

    /** A block's programs as navigation items (viewtype 7: poster with title), in the block's order. */
    private static JSONObject blockContent(JSONObject b, String epgId, int nameType) {
        JSONArray items = new JSONArray();
        int rank = 0;
        for (Object id : b.getJSONArray("items")) {
            JSONObject v = ListRequests.video(String.valueOf(id));
            if (v == null) {
                continue;
            }
            JSONObject item = ListRequests.program(v, epgId);
            item.put("viewtype", 7);
            item.put("position", ++rank);
            if (v.containsKey("actionUrl")) {
                // a radio station's stream
                item.put("actionUrl", v.getString("actionUrl"));
            }
            items.add(item);
        }
        JSONObject c = new JSONObject(true);
        c.put("name", b.getString("name"));
        c.put("nameType", nameType);
        c.put("indexContents", items);
        return c;
    }
}
