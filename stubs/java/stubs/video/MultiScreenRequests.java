/*
 * Stand-in answers of the native library "video" to multi-screen binding: the address a
 * phone scans to bind this TV, the bound phones (kept in the user state, filled from
 * stubs/data/video/multiscreen.json), unbinding one, and the sync request. bind(...) is what the
 * server does when a phone scans the code (for tests).
 */
package stubs.video;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class MultiScreenRequests {

    private MultiScreenRequests() {
    }

    static JSONObject data() {
        return (JSONObject) ContentStore.json("multiscreen");
    }

    /** The bound phones, filled from the data once. */
    static UserState.Table bindings() {
        UserState.Table t = UserState.get().table("bindings");
        if (t.size() == 0 && UserState.get().table("bindings.started").size() == 0) {
            UserState.get().table("bindings.started").put("1", new JSONObject());
            JSONArray all = data().getJSONArray("bindings");
            for (int i = 0; i < all.size(); i++) {
                JSONObject b = (JSONObject) all.getJSONObject(i).clone();
                t.put(key(b.getString("tid"), b.getString("appid")), b);
            }
        }
        return t;
    }

    static String key(String tid, String appId) {
        return tid + "/" + appId;
    }

    /** A phone scanned the code and is now bound (what the bind server records). */
    public static void bind(JSONObject phone) {
        bindings().put(key(phone.getString("tid"), phone.getString("appid")), phone);
    }

    public static void register(VideoStandIn s) {
        s.register("RequestLoginUrl", call -> {
            String mac = call.param("mac");
            return VideoStandIn.Answer.ok(data().getString("bindUrl") + (mac == null ? "" : mac));
        });
        s.register("RequestMultiScreenBindingList", call -> {
            JSONObject answer = new JSONObject(true);
            answer.put("code", 200);
            answer.put("data", bindings().page(0, 0));
            return VideoStandIn.Answer.ok(answer);
        });
        s.register("DelMultiScreenBindingItem", call -> {
            boolean removed = bindings().remove(key(call.param("tid"), call.param("appId")));
            if (!removed) {
                return VideoStandIn.Answer.error(404);
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", 200);
            answer.put("msg", "ok");
            return VideoStandIn.Answer.ok(answer);
        });
        s.register("SyncMultiScreenBindingList", call -> null);
    }
}
