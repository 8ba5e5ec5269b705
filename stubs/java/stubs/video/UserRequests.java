/*
 * Stand-in answers of the native library "video" to the user centre's requests: the
 * user navigation page, the signed-in user (nobody signs in by himself: only a test's own call to
 * signIn(uid) signs an account of the data in; sign-out forgets it), vouchers, VIP products and
 * the VIP block, orders and the order/pay state (billing answers unpaid; only a test's own call to
 * pay(...) records a paid order), the sign-in address and status, messages (kept in the user state:
 * a message marked read stays read, a deleted one is gone). Data: stubs/data/video/user.json.
 * Play records, collections, follows and subscriptions are the core/list/topic stand-ins' tables.
 */
package stubs.video;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public final class UserRequests {

    private UserRequests() {
    }

    static JSONObject data() {
        return (JSONObject) ContentStore.json("user");
    }

    /** Records a paid order of a product, as the billing server would after a payment (tests only). */
    public static void pay(String productId) {
        JSONArray products = data().getJSONArray("products");
        for (int i = 0; i < products.size(); i++) {
            JSONObject p = products.getJSONObject(i);
            if (p.getString("productId").equals(productId)) {
                JSONObject order = (JSONObject) p.clone();
                java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                long now = System.currentTimeMillis();
                order.put("tradeNo", "T" + now);
                order.put("payTime", format.format(new java.util.Date(now)));
                // valid for the product's period from the payment on
                order.put("expTime", format.format(new java.util.Date(now + p.getLongValue("days") * 86400000L)));
                order.put("paymentAmount", p.getString("productPrice"));
                order.put("deductibleAmount", "0");
                order.put("payMethod", "0");
                UserState.get().table("orders").put(productId, order);
                return;
            }
        }
        throw new IllegalArgumentException("no product " + productId);
    }

    /** Signs in an account of the data, as the sign-in service would after the user scanned the code (tests only). */
    public static void signIn(long uid) {
        for (Object a : data().getJSONArray("accounts")) {
            if (((JSONObject) a).getLongValue("uid") == uid) {
                UserState.get().table("login").put("user", (JSONObject) ((JSONObject) a).clone());
                return;
            }
        }
        throw new IllegalArgumentException("no account " + uid);
    }

    /** The signed-in user, or null. */
    static JSONObject signedIn() {
        return UserState.get().table("login").get("user");
    }

    /** The messages table, filled from the data once. */
    static UserState.Table messages() {
        UserState.Table t = UserState.get().table("messages");
        if (t.size() == 0 && UserState.get().table("messages.deleted").size() == 0) {
            JSONArray all = data().getJSONArray("messages");
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject m = (JSONObject) all.getJSONObject(i).clone();
                t.put(m.getString("id"), m);
            }
        }
        return t;
    }

    public static void register(final VideoStandIn s) {
        // the user navigation page (the "mine" page) by its subject id; other tabs go to the home stand-in
        final VideoStandIn.Handler homePage = s.handler("RequestHomeNavContent");
        s.register("RequestHomeNavContent", call -> {
            JSONObject mine = data().getJSONObject("minePage");
            String subject = call.param("userToken");
            if (subject != null && subject.trim().equals(mine.getString("subjectId"))) {
                return minePage(mine, call.param("channelId"));
            }
            return homePage == null ? VideoStandIn.Answer.error(404) : homePage.handle(call);
        });

        // the VIP pages' block (type 0): the products on sale; other blocks go to the search stand-in
        final VideoStandIn.Handler block = s.handler("RequestBlockContent");
        s.register("RequestBlockContent", call -> {
            if (call.intParam("type", -1) != 0) {
                return block == null ? VideoStandIn.Answer.error(404) : block.handle(call);
            }
            JSONObject vip = data().getJSONObject("vipBlock");
            JSONObject d = new JSONObject(true);
            d.put("name", vip.getString("name"));
            d.put("indexContents", vip.getJSONArray("items"));
            JSONObject answer = new JSONObject(true);
            answer.put("code", "1000");
            answer.put("data", d);
            return VideoStandIn.Answer.ok(answer);
        });

        // the user: nobody is signed in unless a sign-in happened (never by itself)
        s.register("RequestUserInfo", call -> {
            JSONObject answer = new JSONObject(true);
            answer.put("code", "1000");
            answer.put("data", data().getJSONObject("user"));
            return VideoStandIn.Answer.ok(answer);
        });
        // the sign-in status: code 200 with the signed-in user, or without data while nobody signed in
        s.register("RequestUserLoginStatus", call -> {
            JSONObject answer = new JSONObject(true);
            answer.put("code", 200);
            JSONObject user = signedIn();
            answer.put("msg", user == null ? "not signed in" : "signed in");
            answer.put("data", user);
            return VideoStandIn.Answer.ok(answer);
        });
        s.register("UserLogout", call -> {
            UserState.get().table("login").clear();
            return VideoStandIn.Answer.ok(CoreRequests.OK);
        });
        s.register("UserLoginSet", call -> null);

        // vouchers of the signed-in user (none while nobody signed in), a page of them
        s.register("RequestVouchersList", call -> {
            JSONArray all = new JSONArray();
            JSONObject user = signedIn();
            for (Object v : data().getJSONArray("vouchers")) {
                if (user != null && ((JSONObject) v).getLongValue("userId") == user.getLongValue("uid")) {
                    all.add(v);
                }
            }
            int start = call.intParam("startIndex", 0);
            int number = call.intParam("number", all.size());
            JSONArray page = new JSONArray();
            for (int i = start; i < all.size() && page.size() < number; i++) {
                page.add(all.get(i));
            }
            JSONObject d = new JSONObject(true);
            d.put("total", all.size());
            d.put("vouchers", page);
            JSONObject answer = new JSONObject(true);
            answer.put("code", "1000");
            answer.put("data", d);
            return VideoStandIn.Answer.ok(answer);
        });

        // products on sale (the payment list) and the user's orders (paid ones only)
        s.register("RequestPaymentList", call -> VideoStandIn.Answer.ok(records(UserState.get().table("orders").page(0, 0))));
        s.register("RequestOrderList", call -> VideoStandIn.Answer.ok(records(UserState.get().table("orders")
                .page(call.intParam("startIndex", 0), call.intParam("number", 0)))));
        // the pay page of a product: an address of this machine; the order stays unpaid
        s.register("RequestUserProductWeb", call -> {
            JSONObject params = JSONObject.parseObject(nonNull(call.param("data")).isEmpty() ? "{}" : call.param("data"));
            JSONObject d = new JSONObject(true);
            d.put("h5Url", data().getString("payPage") + nonNull(params.getString("productId")));
            d.put("token", "standin-" + nonNull(params.getString("productId")));
            JSONObject answer = new JSONObject(true);
            answer.put("resultCode", "0");
            answer.put("data", d);
            return VideoStandIn.Answer.ok(answer);
        });

        // the pay SDK's page address (the pay page adds the product to it)
        s.register("RequestSdkSetUrl", call -> {
            JSONObject answer = new JSONObject(true);
            answer.put("sdkPayUrl", data().getString("sdkPayUrl") + nonNull(call.param("projId")));
            return VideoStandIn.Answer.ok(answer);
        });

        // messages: a page, the unread count; read and delete change the kept state
        s.register("RequestUserMessage", call -> {
            List<JSONObject> rows = messages().page(call.integer(2), call.integer(3));
            JSONObject answer = new JSONObject(true);
            answer.put("code", "1000");
            answer.put("totalNum", messages().size());
            answer.put("startIndex", call.integer(2));
            answer.put("curNum", rows.size());
            answer.put("userMsgList", rows);
            return VideoStandIn.Answer.ok(answer);
        });
        s.register("RequestUnreadMessageCount", call -> {
            int unread = 0;
            for (JSONObject m : messages().page(0, 0)) {
                if (m.getIntValue("isRead") == 0) {
                    unread++;
                }
            }
            JSONObject answer = new JSONObject(true);
            answer.put("code", "1000");
            answer.put("count", unread);
            return VideoStandIn.Answer.ok(answer);
        });
        s.registerSync("UpdateUnreadMessageState", call -> {
            JSONObject m = messages().get(String.valueOf(call.lng(1)));
            if (m == null) {
                return -1;
            }
            m.put("isRead", 1);
            return 0;
        });
        s.registerSync("DeleteUserMessage", call -> {
            String id = String.valueOf(call.lng(1));
            messages();
            UserState.get().table("messages.deleted").put(id, new JSONObject());
            return messages().remove(id) ? 0 : -1;
        });
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /** Orders in the answer form of the order lists (PurchaseRecordList). */
    private static JSONObject records(List<JSONObject> rows) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "1000");
        answer.put("dataList", rows);
        return answer;
    }

    /** The user navigation page in the navigation content form (like a home tab). */
    private static VideoStandIn.Answer minePage(JSONObject mine, String epgId) {
        JSONArray blocks = mine.getJSONArray("blocks");
        JSONArray layouts = new JSONArray();
        JSONArray contents = new JSONArray();
        for (int i = 0; i < blocks.size(); i++) {
            JSONObject b = blocks.getJSONObject(i);
            JSONObject grid = new JSONObject();
            grid.put("layout", b.getJSONArray("layout"));
            JSONObject layoutText = new JSONObject();
            layoutText.put("layoutJson", grid.toJSONString());
            JSONObject layout = new JSONObject();
            layout.put("blockId", b.get("blockId"));
            layout.put("nameType", b.get("nameType"));
            layout.put("layout", layoutText);
            layouts.add(layout);
            JSONArray items = new JSONArray();
            for (int j = 0; j < b.getJSONArray("items").size(); j++) {
                JSONObject item = (JSONObject) b.getJSONArray("items").getJSONObject(j).clone();
                item.put("epgId", DetailRequests.epgOf(epgId));
                items.add(item);
            }
            JSONObject content = new JSONObject();
            content.put("name", b.getString("name"));
            content.put("nameType", b.get("nameType"));
            content.put("indexContents", items);
            contents.add(content);
        }
        JSONObject d = new JSONObject();
        d.put("name", mine.getString("name"));
        d.put("subjectId", mine.getString("subjectId"));
        d.put("blocks", layouts);
        d.put("content", contents);
        JSONObject answer = new JSONObject();
        answer.put("code", "1000");
        answer.put("data", d);
        return VideoStandIn.Answer.ok(answer);
    }
}
