/*
 * Stand-in (not part of the app): the TEA account and pay server (and its log server) that
 * com.norveren.repack.sdk.pay.AccSverApi posts to. A JDK HTTP server on 127.0.0.1 answers
 * POST /ad_api/<method> (form parameters) with {"status":0|n,"msg":..,"data":..}, computed from
 * stubs/data/small-pay.json (products, pay methods, charge strategies, users with wallet and
 * coupons). Orders are made for known products at their listed price and stay UNPAID: nothing a
 * client sends can pay them; only a test's own call to setPaid() marks one paid. Wallet payments
 * are refused unless the user's balance covers the price.
 * The test (or the start) starts it and sets chan.pay.server / chan.pay.log to baseUrl().
 */
package com.norveren.repack.sdk.pay.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

public class PayServer {
    private final HttpServer server;
    private final JSONObject data;
    private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    private final Map<String, String> smsCodes = new HashMap<String, String>();
    private final Map<String, String> tokens = new HashMap<String, String>();
    /** Every method called, in order (e.g. "order/direct"), for tests. */
    public final List<String> calls = new ArrayList<String>();
    private final Random random = new Random();
    private int seq = 1000;

    private PayServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
    }

    /** Data file: system property chan.pay.data, else stubs/data/small-pay.json. */
    public static File dataFile() {
        String p = System.getProperty("chan.pay.data");
        if (p != null) {
            return new File(p);
        }
        return new File(stubs.video.ContentStore.dataDir(), "small-pay.json");
    }

    public static PayServer start(int port) throws IOException {
        JSONObject data = JSON.parseObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final PayServer ps = new PayServer(s, data);
        s.createContext("/ad_api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ps.handle(ex);
            }
        });
        s.start();
        return ps;
    }

    /** Base URL in the form the client appends its method names to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ad_api/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The orders made so far (order id to {orderid, productid, amount, userid, paid}). */
    public synchronized Map<String, JSONObject> orders() {
        return new LinkedHashMap<String, JSONObject>(orders);
    }

    public synchronized boolean isPaid(String orderId) {
        JSONObject order = orders.get(orderId);
        return order != null && order.getBooleanValue("paid");
    }

    /** Test-only: marks an order paid. No request a client sends reaches this. */
    public synchronized void setPaid(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order != null) {
            order.put("paid", true);
        }
    }

    /** The last SMS verify code sent to a phone (what the user would read on the phone). */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestURI().getPath().substring("/ad_api/".length());
        Map<String, String> p = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        calls.add(method);
        JSONObject answer;
        try {
            answer = answer(method, p);
        } catch (RuntimeException e) {
            answer = fail(500, "server error: " + e);
        }
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private JSONObject answer(String method, Map<String, String> p) {
        if ("device/activate".equals(method)) {
            JSONObject d = new JSONObject();
            d.put("deviceid", empty(p.get("deviceid")) ? "dev-" + (++seq) : p.get("deviceid"));
            return ok(d);
        }
        if ("record".equals(method) || "ad/duration".equals(method) || "error".equals(method)) {
            return ok(new JSONObject());
        }
        if ("order/direct".equals(method)) {
            return makeOrder(p, null);
        }
        if ("order/user".equals(method) || "order/strategy".equals(method)) {
            JSONObject user = userByToken(p);
            if (user == null) {
                return fail(1401, "请先登录");
            }
            return makeOrder(p, user);
        }
        if ("order/coupon".equals(method)) {
            JSONObject user = userByToken(p);
            if (user == null) {
                return fail(1401, "请先登录");
            }
            JSONObject product = product(p);
            JSONObject coupon = coupon(user, p.get("couponid"));
            if (product == null || coupon == null) {
                return fail(1302, "代金券不可用");
            }
            if (new BigDecimal(coupon.getString("camount")).compareTo(price(product)) < 0) {
                return fail(1303, "代金券不足以支付");
            }
            return fail(1304, "代金券已使用");
        }
        if ("wallet/balance".equals(method)) {
            JSONObject user = userByToken(p);
            if (user == null) {
                return fail(1401, "请先登录");
            }
            JSONObject d = new JSONObject();
            d.put("teamoney", user.getString("teamoney"));
            return ok(d);
        }
        if ("wallet/pay".equals(method)) {
            JSONObject user = userByToken(p);
            JSONObject product = product(p);
            if (user == null) {
                return fail(1401, "请先登录");
            }
            if (product == null) {
                return fail(1201, "商品不存在");
            }
            if (new BigDecimal(user.getString("teamoney")).compareTo(price(product)) < 0) {
                return fail(1305, "余额不足");
            }
            return fail(1306, "钱包支付暂不可用");
        }
        if ("strategy/list".equals(method)) {
            JSONObject d = new JSONObject();
            d.put("strategies", data.getJSONArray("strategies"));
            return ok(d);
        }
        if ("coupon/list".equals(method)) {
            JSONObject user = userByToken(p);
            if (user == null) {
                return fail(1401, "请先登录");
            }
            JSONArray list = new JSONArray();
            BigDecimal amount = number(p.get("amount"));
            JSONArray coupons = user.getJSONArray("coupons");
            for (int i = 0; coupons != null && i < coupons.size(); i++) {
                JSONObject c = coupons.getJSONObject(i);
                if (amount != null && amount.compareTo(number(c.getString("minimum"))) >= 0) {
                    list.add(c);
                }
            }
            JSONObject d = new JSONObject();
            d.put("coupons", list);
            return ok(d);
        }
        if ("sms/code".equals(method)) {
            if (empty(p.get("phone"))) {
                return fail(1101, "手机号不能为空");
            }
            smsCodes.put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
            return ok(new JSONObject());
        }
        if ("user/login".equals(method) || "user/register".equals(method)) {
            String phone = p.get("phone");
            String code = smsCodes.get(phone);
            if (code == null || !code.equals(p.get("code"))) {
                return fail(1102, "验证码错误");
            }
            JSONObject user = userByPhone(phone);
            if ("user/login".equals(method) && user == null) {
                return fail(1103, "用户不存在");
            }
            if ("user/register".equals(method)) {
                if (user != null) {
                    return fail(1104, "用户已存在");
                }
                user = new JSONObject();
                user.put("phone", phone);
                user.put("userid", "u-" + (++seq));
                user.put("username", phone);
                user.put("email", "");
                user.put("teamoney", "0");
                user.put("coupons", new JSONArray());
                data.getJSONArray("users").add(user);
            }
            smsCodes.remove(phone);
            String token = md5(user.getString("userid") + ":" + random.nextLong());
            tokens.put(token, user.getString("userid"));
            JSONObject d = new JSONObject();
            d.put("userid", user.getString("userid"));
            d.put("tokenid", token);
            d.put("username", user.getString("username"));
            d.put("email", user.getString("email"));
            d.put("teamoney", user.getString("teamoney"));
            return ok(d);
        }
        if ("user/unify".equals(method)) {
            JSONObject user = userByToken(p);
            if (user == null) {
                return fail(1401, "请先登录");
            }
            JSONObject d = new JSONObject();
            d.put("openid", md5(p.get("appid") + ":" + user.getString("userid")));
            d.put("userid", user.getString("userid"));
            return ok(d);
        }
        return fail(404, "unknown method " + method);
    }

    private JSONObject makeOrder(Map<String, String> p, JSONObject user) {
        JSONObject product = product(p);
        if (product == null) {
            return fail(1201, "商品不存在");
        }
        BigDecimal asked = number(p.get("amount"));
        if (asked == null || asked.compareTo(new BigDecimal(product.getString("amount"))) != 0) {
            return fail(1202, "商品金额不符");
        }
        String orderId = "TEA" + (++seq);
        JSONObject order = new JSONObject(true);
        order.put("orderid", orderId);
        order.put("productid", product.getString("productid"));
        order.put("price", price(product).toPlainString());
        order.put("userid", user == null ? null : user.getString("userid"));
        order.put("strategyid", p.get("strategyid"));
        order.put("paid", false);
        orders.put(orderId, order);
        JSONArray codes = new JSONArray();
        JSONArray methods = data.getJSONArray("paymethods");
        for (int i = 0; i < methods.size(); i++) {
            JSONObject code = new JSONObject(true);
            code.put("name", methods.getString(i));
            code.put("image", qrPng(baseUrl() + "pay/" + orderId + "?method=" + i));
            codes.add(code);
        }
        JSONObject d = new JSONObject(true);
        d.put("orderid", orderId);
        d.put("qrcodes", codes);
        return ok(d);
    }

    /** The product asked for, found by app id (when given) and product id. */
    private JSONObject product(Map<String, String> p) {
        JSONArray products = data.getJSONArray("products");
        for (int i = 0; i < products.size(); i++) {
            JSONObject pr = products.getJSONObject(i);
            if (pr.getString("productid").equals(p.get("productid"))
                    && (empty(p.get("appid")) || pr.getString("appid").equals(p.get("appid")))) {
                return pr;
            }
        }
        return null;
    }

    /** Price in yuan: amount / rate (empty rate = 1). */
    private static BigDecimal price(JSONObject product) {
        BigDecimal rate = empty(product.getString("rate")) ? BigDecimal.ONE : new BigDecimal(product.getString("rate"));
        return new BigDecimal(product.getString("amount")).divide(rate, 2, BigDecimal.ROUND_HALF_UP);
    }

    private JSONObject userByPhone(String phone) {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("phone").equals(phone)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject userByToken(Map<String, String> p) {
        String userId = tokens.get(p.get("tokenid"));
        if (userId == null || !userId.equals(p.get("userid"))) {
            return null;
        }
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("userid").equals(userId)) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject coupon(JSONObject user, String couponId) {
        JSONArray coupons = user.getJSONArray("coupons");
        for (int i = 0; coupons != null && i < coupons.size(); i++) {
            if (coupons.getJSONObject(i).getString("coupid").equals(couponId)) {
                return coupons.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject ok(JSONObject data) {
        JSONObject a = new JSONObject(true);
        a.put("status", 0);
        a.put("msg", "ok");
        a.put("data", data);
        return a;
    }

    private static JSONObject fail(int status, String msg) {
        JSONObject a = new JSONObject(true);
        a.put("status", status);
        a.put("msg", msg);
        return a;
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private static BigDecimal number(String s) {
        try {
            return empty(s) ? null : new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A QR code of the text as a base64 PNG (what the pay screen decodes and shows). */
    private static String qrPng(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
                }
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bos);
            return Base64.getEncoder().encodeToString(bos.toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
                } catch (Exception e) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }
}
