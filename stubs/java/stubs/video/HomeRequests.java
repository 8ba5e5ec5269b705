/*
 * Stand-in answers of the native library "video" to the requests of the start and the home screen:
 * entry addresses, navigation tabs of an epg, the blocks of a tab page, the exit
 * recommendation, the start pictures and the marquee notice. Each answer is worked out from the home
 * content in stubs/data/video/home.json for the request's parameters. A picture asked for by its file
 * id (RequestImage) is fetched from the picture store, stubs/data/video/pictures/ID.png, into the
 * module's cache folder, and answered with its local file.
 */
package stubs.video;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class HomeRequests {

    private HomeRequests() {
    }

    private static JSONObject home() {
        return (JSONObject) ContentStore.json("home");
    }

    public static void register(VideoStandIn s) {
        // entry addresses (epg, cdn, bind, boss, pay ...) and the default epg
        s.register("RequestEntryUrl", call -> {
            JSONObject answer = new JSONObject();
            answer.put("code", 200);
            answer.put("data", home().getJSONObject("entry"));
            return VideoStandIn.Answer.ok(answer);
        });
        // the tabs of the epg named by "params"
        s.register("RequestHomeNavigationList", call -> navigation(call.param("params")));
        // the blocks of a tab page: the home screen passes the epg as "channelId" and the tab (navigation
        // subject) as "userToken"; a positive "typeId" is the most items it takes
        s.register("RequestHomeNavContent", call -> page(call.param("channelId"), call.param("userToken"), call.intParam("typeId", 0)));
        s.register("RequestAppExitRecommandData", call -> exitRecommend(call.param("epgId")));
        s.register("RequestMarqueeNotice", call -> notices());
        s.register("RequestImage", call -> image(call.str(2)));
        s.register("RequestSplashScreen", call -> {
            JSONObject answer = new JSONObject();
            answer.put("code", 200);
            JSONArray splash = home().getJSONArray("splash");
            answer.put("data", splash == null ? new JSONArray() : splash);
            return VideoStandIn.Answer.ok(answer);
        });
    }

    /** Fetches the picture of a file id into the cache folder: FID, LocalFile, FileSize, FileExist. */
    static VideoStandIn.Answer image(String fid) throws IOException {
        File source = fid == null || !fid.matches("[\\w.-]+") ? null
                : new File(new File(ContentStore.dataDir(), "video/pictures"), fid + ".png");
        if (source == null || !source.isFile()) {
            return VideoStandIn.Answer.error(404);
        }
        File local = new File(new File(CoreRequests.cacheDir, "images"), source.getName());
        local.getParentFile().mkdirs();
        Files.copy(source.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
        JSONObject answer = new JSONObject(true);
        answer.put("FID", fid);
        answer.put("LocalFile", local.getAbsolutePath());
        answer.put("FileSize", local.length());
        answer.put("FileExist", "1");
        return VideoStandIn.Answer.ok(answer);
    }

    private static VideoStandIn.Answer notFound(String what) {
        JSONObject answer = new JSONObject();
        answer.put("code", "1004");
        answer.put("message", what + " not found");
        return VideoStandIn.Answer.ok(answer);
    }

    static VideoStandIn.Answer navigation(String epgId) {
        JSONObject epgs = home().getJSONObject("epgs");
        if (epgId == null || !epgs.containsKey(epgId.trim())) {
            return notFound("epg " + epgId);
        }
        // each tab's own entries (the list page of the tab) are placed in the epg
        JSONObject nav = (JSONObject) epgs.getJSONObject(epgId.trim()).clone();
        JSONArray tabs = new JSONArray();
        for (Object o : nav.getJSONArray("content")) {
            JSONObject tab = (JSONObject) ((JSONObject) o).clone();
            JSONArray entries = new JSONArray();
            for (Object c : tab.getJSONArray("content")) {
                JSONObject entry = (JSONObject) ((JSONObject) c).clone();
                entry.put("indexContents", items(entry.getJSONArray("indexContents"), epgId));
                entries.add(entry);
            }
            tab.put("content", entries);
            tabs.add(tab);
        }
        nav.put("content", tabs);
        JSONObject answer = new JSONObject();
        answer.put("code", "1000");
        answer.put("data", nav);
        return VideoStandIn.Answer.ok(answer);
    }

    /** The tab's blocks: each with its grid layout as the layout JSON text, and its items. */
    static VideoStandIn.Answer page(String epgId, String subjectId, int most) {
        JSONArray blocks = subjectId == null ? null : home().getJSONObject("pages").getJSONArray(subjectId.trim());
        if (blocks == null) {
            return notFound("page " + subjectId);
        }
        JSONArray layouts = new JSONArray();
        JSONArray contents = new JSONArray();
        int left = most > 0 ? most : Integer.MAX_VALUE;
        for (int i = 0; i < blocks.size() && left > 0; i++) {
            JSONObject block = blocks.getJSONObject(i);
            JSONObject layout = new JSONObject();
            layout.put("blockId", block.get("blockId"));
            layout.put("nameType", block.get("nameType"));
            layout.put("layout", layoutOf(block.getJSONArray("layout")));
            layouts.add(layout);
            JSONObject content = new JSONObject();
            content.put("name", block.getString("name"));
            content.put("nameType", block.get("nameType"));
            JSONArray items = items(block.getJSONArray("items"), epgId);
            while (items.size() > left) {
                items.remove(items.size() - 1);
            }
            left -= items.size();
            content.put("indexContents", items);
            contents.add(content);
        }
        JSONObject data = new JSONObject();
        data.put("name", tabName(subjectId.trim()));
        data.put("subjectId", subjectId.trim());
        data.put("epgId", epgId);
        data.put("blocks", layouts);
        data.put("content", contents);
        JSONObject answer = new JSONObject();
        answer.put("code", "1000");
        answer.put("data", data);
        return VideoStandIn.Answer.ok(answer);
    }

    static VideoStandIn.Answer exitRecommend(String epgId) {
        JSONObject exit = home().getJSONObject("exit");
        JSONObject data = new JSONObject();
        data.put("name", exit.getString("name"));
        data.put("layout", layoutOf(exit.getJSONArray("layout")));
        data.put("indexContents", items(exit.getJSONArray("items"), epgId));
        JSONObject answer = new JSONObject();
        answer.put("code", "1000");
        answer.put("data", data);
        return VideoStandIn.Answer.ok(answer);
    }

    /** The notices not yet over (times in seconds), earliest start first. */
    static VideoStandIn.Answer notices() {
        long now = System.currentTimeMillis() / 1000L;
        List<JSONObject> open = new ArrayList<>();
        JSONArray all = home().getJSONArray("notices");
        for (int i = 0; i < all.size(); i++) {
            JSONObject n = all.getJSONObject(i);
            if (n.getLongValue("endtime") > now) {
                open.add(n);
            }
        }
        Collections.sort(open, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(a.getLongValue("starttime"), b.getLongValue("starttime"));
            }
        });
        JSONObject answer = new JSONObject();
        answer.put("totalNum", String.valueOf(open.size()));
        answer.put("startIndex", "0");
        answer.put("curNum", String.valueOf(open.size()));
        answer.put("userMsgList", open);
        return VideoStandIn.Answer.ok(answer);
    }

    private static JSONObject layoutOf(JSONArray cells) {
        JSONObject grid = new JSONObject();
        grid.put("layout", cells);
        JSONObject layout = new JSONObject();
        layout.put("layoutJson", grid.toJSONString());
        return layout;
    }

    /** Copies of the items, placed in the epg of the request (else in the entry's default epg). */
    private static JSONArray items(JSONArray items, String epgId) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = (JSONObject) items.getJSONObject(i).clone();
            item.put("epgId", DetailRequests.epgOf(epgId));
            out.add(item);
        }
        return out;
    }

    private static String tabName(String subjectId) {
        for (Object epg : home().getJSONObject("epgs").values()) {
            JSONArray tabs = ((JSONObject) epg).getJSONArray("content");
            for (int i = 0; i < tabs.size(); i++) {
                if (subjectId.equals(tabs.getJSONObject(i).getString("subjectId"))) {
                    return tabs.getJSONObject(i).getString("name");
                }
            }
        }
        return "";
    }
}
