/*
 * Covers the account, VIP and pay pages, with the backend's user tables and the app's saved user
 * cleared before each test. The account test opens the page with nobody signed in, so its sign-in
 * dialog appears. It then signs the user in on the backend and pumps the looper until the dialog's
 * delayed status check marks the app as signed in. The voucher test skips the dialog by saving the
 * status answer itself. The VIP and pay tests only read what is shown or loaded, and check that
 * the orders table stays empty.
 */
package cn.braletor.ott.app.user;

import static cn.braletor.ott.app.user.UserTestSupport.route;
import static cn.braletor.ott.app.user.UserTestSupport.settle;
import static cn.braletor.ott.app.user.UserTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.braletor.ott.lib.base.BaseApplication;
import stubs.video.UserRequests;
import stubs.video.UserState;

/**
 * The account pages and the VIP/pay pages against the stand-in: the account asks for sign-in while
 * nobody is signed in and shows the user and his orders once he signed in, the VIP page shows its
 * products not bought, the pay page loads its pay address, and nothing becomes paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class AccountAndVipTest {

    @Before
    public void clearState() {
        UserState.get().clear();
        // BaseApplication.isLogin is static, so without this a sign-in from an earlier test would
        // carry into this one.
        BaseApplication.clearUser();
    }

    /** The user signs in on the sign-in service (the test does) while the page's sign-in dialog asks for it. */
    @Test
    public void accountShowsTheSignedInUserAndHisOrders() {
        // Runs before the page opens, so the orders listed after sign-in include the 25.00 card
        // checked below.
        UserRequests.pay("101");
        MyAccountActivity a = UserTestSupport.<MyAccountActivity>route(MyAccountActivity.class, "open_user_info_page").get();
        // nobody signed in: the page asks for the sign-in
        android.app.Dialog login = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // ShadowDialog.getLatestDialog gives the last dialog created, here the one the page raised
        // on opening.
        assertTrue("the sign-in dialog is shown", login != null && login.isShowing());
        assertFalse(BaseApplication.isLogin);
        UserRequests.signIn(10001);
        // the dialog asks for the sign-in status 20 s after it is shown
        for (long end = System.currentTimeMillis() + 30000; !BaseApplication.isLogin && System.currentTimeMillis() < end; ) {
            settle(400);
        }
        settle(1500);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("电视用户") && shown.contains("用户ID 10001") && shown.contains("注册手机 138****5678"));
        // The order's start is expected to be today in yyyy-MM-dd, formatted in the JVM's default
        // time zone.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(shown, shown.contains("影视VIP月卡") && shown.contains("25.00") && shown.contains(today + "至"));
        // signed in now: the orders route shows the orders at once
        a = UserTestSupport.<MyAccountActivity>route(MyAccountActivity.class, "open_expensesrecord_list_page").get();
        shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("影视VIP月卡") && shown.contains("微信支付  25.00"));
        // right on the menu moves the focus to the orders
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_RIGHT));
        settle(300);
        View orders = a.findViewById(cn.evvidor.chan.R.id.recyclerview);
        // hasFocus is true when the list or one of its rows holds the focus. The message prints
        // the actual focus otherwise.
        assertTrue("focus: " + a.getCurrentFocus(), orders.hasFocus());
    }

    @Test
    public void vipPageShowsItsProductsUnpaid() {
        OpenVIPActivity a = UserTestSupport.<OpenVIPActivity>route(OpenVIPActivity.class, "open_usre_vip_page").get();
        settle(2000);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("影视VIP月卡"));
        assertTrue(shown, shown.contains("影视VIP年卡"));
        // not bought: each product says so and offers buying
        assertTrue(shown, shown.contains("未开通"));
        // The validity text belongs to a bought product, so its absence together with an empty
        // orders table shows nothing was bought.
        assertFalse("nothing bought: " + shown, shown.contains("有效期至"));
        assertEquals(0, UserState.get().table("orders").size());
    }

    /**
     * Depth-first search for the first WebView under a view, returning null if there is none, so
     * no view id is needed.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    @Test
    public void payPageLoadsThePayAddressAndStaysUnpaid() {
        PayWebActivity a = UserTestSupport.<PayWebActivity>route(PayWebActivity.class, "open_user_pay_page",
                "contentId=101", "actionParam_p1=1", "actionParam_p2=0", "actionParam_p3=0").get();
        settle(2000);
        WebView web = webView(a.getWindow().getDecorView());
        assertNotNull("the pay page has its web view", web);
        // getLastLoadedUrl is the address the page passed to loadUrl. The shadow WebView renders
        // nothing, so no web content can report a payment.
        String url = shadowOf(web).getLastLoadedUrl();
        assertNotNull(url);
        assertTrue(url, url.startsWith("http://127.0.0.1/standin/"));
        assertFalse("the page stays open: no payment result came", a.isFinishing());
        assertEquals(0, UserState.get().table("orders").size());
    }

    /** 我的's block 代金券 routes to the account page with the voucher tab, which its menu does not hold: the page shows its one tab. */
    @Test
    public void voucherRouteShowsTheAccountPageOnceSignedIn() throws Exception {
        UserRequests.pay("101");
        UserRequests.signIn(10001);
        // what the sign-in dialog does with the sign-in status it asks for
        BaseApplication.saveUser(com.alibaba.fastjson.JSON.parseObject(
                UserTestSupport.request("getUserLoginStatus", cn.braletor.ott.lib.ApiUrls.utermUrl),
                cn.braletor.ott.app.user.entity.UserLoginStatus.class).getData());
        // With the user saved before the page starts, the orders show without a dialog and without
        // settling.
        MyAccountActivity a = UserTestSupport.<MyAccountActivity>route(MyAccountActivity.class, "open_voucher_list_page").get();
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("影视VIP月卡") && shown.contains("微信支付  25.00"));
    }
}
