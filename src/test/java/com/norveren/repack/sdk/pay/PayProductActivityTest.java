/*
 * Drives the TEA pay screen against a local pay server, which the SDK reaches through the
 * chan.pay.* system properties. In the first test, a host activity initialises PayRepacker and
 * calls pay. The intent it starts builds PayProductActivity, and the test then checks the shown
 * amount, the method labels and the square QR bitmaps. It also confirms the server recorded one
 * unpaid order and that no success callback reached the host. The second test signs in by SMS
 * code, opens the page with code 13 and runs its signed-in query on a worker thread. The
 * view-walking helpers and waitFor pump Robolectric's main looper while polling.
 */
package com.norveren.repack.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norveren.repack.sdk.pay.standin.PayServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's pay call opens the TEA pay screen (PayProductActivity, built by UIActivity): it orders
 * the product from the stand-in pay server and shows the amount to pay and the server's pay
 * methods with their QR codes; the order stays unpaid and no success reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayProductActivityTest {

    /** The calling app's screen: receives PayRepacker's callbacks. */
    public static class HostActivity extends Activity implements PayRepacker.PayInitCallBack, PayRepacker.PayCallBack {
        /**
         * Holds every callback as a string, so tests can check which ones arrived.
         */
        final List<String> events = new ArrayList<String>();

        @Override
        public void afterPayInit() {
            events.add("init");
        }

        @Override
        public void onSuccess(String message) {
            events.add("success " + message);
        }

        @Override
        public void onFailure(String message) {
            events.add("failure " + message);
        }
    }

    /**
     * Kept in a field so tearDown stops the server after any failure.
     */
    private PayServer server;

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Walks the tree depth first and collects only non-empty TextView texts, so button labels
     * count but blank fields do not.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Collects every ImageView, whatever its drawable; the caller filters them.
     */
    private static void images(View v, List<ImageView> out) {
        if (v instanceof ImageView) out.add((ImageView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) images(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Each pass idles the main looper so posted UI updates run, then rescans the whole window for
     * a substring match. It returns false at the deadline instead of throwing, and the caller
     * asserts on that. With 8000 ms and a 50 ms sleep, this allows at most about 160 passes.
     */
    private static boolean waitFor(Activity a, String text, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> shown = new ArrayList<String>();
            texts(a.getWindow().getDecorView(), shown);
            for (String s : shown) if (s.contains(text)) return true;
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void showsTheProductsPayMethodsAndStaysUnpaid() throws Exception {
        server = PayServer.start(0);
        System.setProperty("chan.pay.server", server.baseUrl());
        System.setProperty("chan.pay.log", server.baseUrl());
        System.setProperty("chan.pay.notify", "tcp://127.0.0.1:9"); // no pay notifications arrive

        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Clears the static singleton so getInstance builds a new one for this host.
        PayRepacker.msInstance = null;
        PayRepacker repacker = PayRepacker.getInstance(host);
        repacker.init("demo-app");
        // afterPayInit arrives later, so this loop idles the looper for up to 5 s until the host
        // has recorded it.
        long end = System.currentTimeMillis() + 5000;
        while (!host.events.contains("init") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(host.events.contains("init"));
        // The server records request paths, and initialisation must have made the activation call.
        assertTrue(server.calls.contains("device/activate"));

        TEAPayInfo info = new TEAPayInfo();
        info.setAppId("demo-app");
        info.setProductId("coins-60");
        info.setProductName("60 T coins");
        info.setMoneyAmount("60");
        info.setExchangeRate("10");
        repacker.pay(info, true);

        // Robolectric records the started activity instead of launching it, so the test builds it
        // from the intent.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PayProductActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(11, intent.getExtras().getInt("code"));
        PayProductActivity pay = Robolectric.buildActivity(PayProductActivity.class, intent).setup().get();

        assertTrue(waitFor(pay, "选择支付方式", 8000));
        List<String> shown = new ArrayList<String>();
        texts(pay.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.contains("还需要支付60元，选择支付方式"));
        assertTrue(shown.toString(), shown.contains("WeChat Pay"));
        assertTrue(shown.toString(), shown.contains("Alipay"));
        // Bitmaps whose width equals their height are counted as QR codes: one per pay method, two
        // in all.
        int qrCodes = 0;
        List<ImageView> views = new ArrayList<ImageView>();
        images(pay.getWindow().getDecorView(), views);
        for (ImageView iv : views) {
            // the QR codes are the square pictures (the logo above them is not)
            if (iv.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) iv.getDrawable()).getBitmap() != null
                    && ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() == ((BitmapDrawable) iv.getDrawable()).getBitmap().getHeight()) {
                qrCodes++;
            }
        }
        assertEquals(2, qrCodes);

        // one order for the product at its price, and it is not paid
        Map<String, JSONObject> orders = server.orders();
        assertEquals(1, orders.size());
        JSONObject order = orders.values().iterator().next();
        assertEquals("coins-60", order.getString("productid"));
        // With an amount of 60 and a rate of 10, the server records the order's price as 6.00.
        assertEquals("6.00", order.getString("price"));
        assertFalse(server.isPaid(order.getString("orderid")));
        // Waits and idles again so any late success callback would be delivered before the check.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        for (String e : host.events) assertFalse(e, e.startsWith("success"));
        assertFalse(server.isPaid(order.getString("orderid")));
        assertNotNull(pay.payDirectCodeLayout);
    }

    @Test
    public void signedInPayPageShowsTheChargeStrategies() throws Exception {
        server = PayServer.start(0);
        System.setProperty("chan.pay.server", server.baseUrl());
        System.setProperty("chan.pay.log", server.baseUrl());
        System.setProperty("chan.pay.notify", "tcp://127.0.0.1:9"); // no pay notifications arrive
        AccSverApi api = new AccSverApi();
        try {
            // The login uses the code the server issued for that number.
            assertTrue(api.requestSmsVerifyCode("13800000000"));
            assertTrue(api.phoneLogin("13800000000", server.smsCode("13800000000")));
            TEAPayInfo info = new TEAPayInfo();
            info.setAppId("demo-app");
            info.setProductId("coins-60");
            info.setProductName("60 T coins");
            info.setMoneyAmount("60");
            info.setExchangeRate("10");
            // Builds by hand the intent that pay builds in the first test, with code 13 in place
            // of 11.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayProductActivity.class)
                    .putExtra("code", 13).putExtra("payinfo", info);
            PayProductActivity pay = Robolectric.buildActivity(PayProductActivity.class, intent).setup().get();
            assertTrue(waitFor(pay, "请选择支付方式", 8000));

            // the signed-in page's query: balance, then the charge strategies shown as buttons
            pay.initPayLoginedQueryRunnable();
            new Thread(pay.mQueryRunnable).start();
            assertTrue(waitFor(pay, "10 yuan + 1 free", 8000));
            assertTrue(waitFor(pay, "50 yuan + 8 free", 1000));
        } finally {
            // Runs even after a failure, resetting the static login flag and token so later tests
            // start signed out.
            AccSverApi.msAccLoginOk = false;
            AccSverApi.mTokenid = null;
        }
    }
}
