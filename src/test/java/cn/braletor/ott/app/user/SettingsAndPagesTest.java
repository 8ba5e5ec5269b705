/*
 * Robolectric tests that open each settings-related screen by its route action on a 1920x1080
 * landscape configuration. Each test lets the screen run with settle, then checks one of three
 * things: the shown text through texts, the kept values through PrefsHelper, or the next started
 * intent. clearState runs before every test. It resets UserState and all preferences, then saves
 * the data object of the getAboutUs answer as the config_about_us config, so every page opens with
 * only that answer kept. find walks the decor view to reach the list, recycler or web view a test
 * drives.
 */
package cn.braletor.ott.app.user;

import static cn.braletor.ott.app.user.UserTestSupport.request;
import static cn.braletor.ott.app.user.UserTestSupport.route;
import static cn.braletor.ott.app.user.UserTestSupport.settle;
import static cn.braletor.ott.app.user.UserTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.braletor.ott.lib.PrefsHelper;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.evvidor.chan.R;
import stubs.video.UserState;

/**
 * Settings, the home background choice, the web page, about us and feedback, each opened by its
 * route.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SettingsAndPagesTest {

    @Before
    public void clearState() throws Exception {
        // Both stores are reset so that a ratio or background chosen in one test does not show in
        // the next; the background test depends on SETTING_IMG_BG reading its -1 default at the
        // start.
        UserState.get().clear();
        PrefsHelper.clearAll();
        // what the home screen keeps from the "about us" answer
        String about = request("getAboutUs", "http://127.0.0.1/");
        // Only the answer's data object is kept, written back as a JSON string; an answer without
        // data makes getJSONObject return null and this line throw, failing every test in the
        // class.
        BaseApplication.getInstance().saveConfig("config_about_us", JSON.parseObject(about).getJSONObject("data").toJSONString());
    }

    /**
     * Depth-first pre-order search that checks the view itself before its children and returns the
     * first match of the type, or null when there is none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void settingsChangeAndKeepTheirValues() {
        // get() returns the activity built for the route, and settle(800) gives it time to fill
        // its list before find searches for it.
        SettingsActivity a = UserTestSupport.<SettingsActivity>route(SettingsActivity.class, "open_normal_main_setting").get();
        settle(800);
        ListView list = find(a.getWindow().getDecorView(), ListView.class);
        assertNotNull(list);
        // Row 0 is the picture-ratio row, and selecting it makes it the row the right key acts on.
        list.setSelection(0);
        settle(200);
        // right on the picture-ratio row: the next ratio, saved
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        settle(200);
        // After clearAll the ratio reads its default 0, so a stored 1 proves exactly one step
        // forward.
        assertEquals(1, PrefsHelper.getInt2("SETTING_VIDEO_PROPORTION", 0));
        // opened again: the row shows the kept value
        a = UserTestSupport.<SettingsActivity>route(SettingsActivity.class, "open_normal_main_setting").get();
        settle(800);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("铺满"));
    }

    @Test
    public void settingsPageIsRestoredAfterRecreationWhenANewerVersionIsOffered() {
        // the version answer names a newer version, so each settings list asks for the upgrade badge
        com.alibaba.fastjson.JSONObject version = (com.alibaba.fastjson.JSONObject) stubs.video.ContentStore.json("version");
        Object code = version.get("versionCode");
        version.put("versionCode", 1000);
        version.put("url", "http://127.0.0.1/standin/app.apk");
        try {
            org.robolectric.android.controller.ActivityController<SettingsActivity> c =
                    UserTestSupport.<SettingsActivity>route(SettingsActivity.class, "open_normal_main_setting");
            // a configuration change (or a return after the process was killed) rebuilds the page and its fragment
            c.recreate();
            settle(1500);
            String shown = texts(c.get().getWindow().getDecorView());
            // 画面比例 is the title of the ratio row, so it only shows if the recreated activity
            // rebuilt its list.
            assertTrue(shown, shown.contains("画面比例"));
        } finally {
            version.put("versionCode", code);
            version.put("url", null);
        }
    }

    @Test
    public void okOnTheBackgroundRowOpensTheBackgroundChoice() {
        SettingsActivity a = UserTestSupport.<SettingsActivity>route(SettingsActivity.class, "open_normal_main_setting").get();
        settle(800);
        ListView list = find(a.getWindow().getDecorView(), ListView.class);
        // requestFocusFromTouch gives the list focus in touch mode, so the selection set next is
        // the row that takes the DPAD key events.
        assertTrue(list.requestFocusFromTouch());
        list.setSelection(2);
        settle(200);
        // The row is checked before the press, so a change in row order fails here instead of
        // showing up as a wrong or missing activity.
        assertEquals("背景图片", ((TextView) list.getSelectedView().findViewById(R.id.name)).getText().toString());
        // Both the down and the up of DPAD_CENTER are sent, as a remote would send them.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Robolectric records started intents instead of launching them; getNextStartedActivity
        // returns the first one not yet taken, or null.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("ok on the row opened nothing", next);
        assertEquals(UpdateHomeBGNewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void homeBackgroundChoiceIsKeptAndUsedByTheNextScreen() throws Exception {
        UpdateHomeBGNewActivity a = UserTestSupport.<UpdateHomeBGNewActivity>route(UpdateHomeBGNewActivity.class, "open_normal_theme_setting").get();
        settle(800);
        RecyclerView list = find(a.getWindow().getDecorView(), RecyclerView.class);
        assertNotNull(list);
        // the page offers one choice (its adapter's count is fixed at 1): the first background, 默认背景
        assertEquals(-1, PrefsHelper.getInt2("SETTING_IMG_BG", -1));
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        assertNotNull(first);
        first.itemView.performClick();
        settle(300);
        // Clicking adapter position 0 stores its index, 0.
        assertEquals(0, PrefsHelper.getInt2("SETTING_IMG_BG", -1));
        // a screen opened afterwards (the home screen does the same in its initBackground) shows it
        AboutUsActivity next = UserTestSupport.<AboutUsActivity>route(AboutUsActivity.class, "open_normal_aboutus_setting").get();
        // backgroundResId is private in BaseActivity, so reflection reads it; the newly opened
        // AboutUsActivity must have taken drawable.background from the kept choice 0.
        java.lang.reflect.Field f = BaseActivity.class.getDeclaredField("backgroundResId");
        f.setAccessible(true);
        assertEquals(cn.evvidor.chan.R.drawable.background, f.getInt(next));
    }

    @Test
    public void versionCheckWithoutANewerVersionSaysSo() {
        SettingsActivity a = UserTestSupport.<SettingsActivity>route(SettingsActivity.class, "open_normal_main_setting").get();
        settle(800);
        ListView list = find(a.getWindow().getDecorView(), ListView.class);
        // the row 系统版本 (4): the stand-in's version is this one
        list.performItemClick(list.getChildAt(4), 4, 4);
        settle(800);
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertNotNull("a toast was shown", toast);
        // texts of the toast view yields only its message, so the whole text must equal 当前已是最新版本.
        assertEquals("当前已是最新版本", texts(toast.getView()));
    }

    @Test
    public void webPageAndAboutUsLoad() {
        // The actionUrl extra names the page to load; the shadow WebView records the URL it was
        // asked to load instead of fetching it.
        WebViewActivity web = UserTestSupport.<WebViewActivity>route(WebViewActivity.class, "open_normal_h5_page",
                "actionUrl=http://127.0.0.1/standin/help.html").get();
        settle(500);
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        assertNotNull(view);
        assertEquals("http://127.0.0.1/standin/help.html", shadowOf(view).getLastLoadedUrl());

        AboutUsActivity about = UserTestSupport.<AboutUsActivity>route(AboutUsActivity.class, "open_normal_aboutus_setting").get();
        settle(500);
        String shown = texts(about.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Evvidor TV"));
        assertTrue(shown, shown.contains("400-000-0000"));
        // the version of the package, set when the application starts
        assertTrue(shown, shown.contains("1.1.4"));
    }

    @Test
    public void feedbackPageShowsTheUserAndTheVersion() {
        ProblemFeedbackActivity a = UserTestSupport.<ProblemFeedbackActivity>route(ProblemFeedbackActivity.class, "open_normal_feedback_setting").get();
        settle(500);
        String shown = texts(a.getWindow().getDecorView());
        // nobody signed in: the user row says so
        assertTrue(shown, shown.contains("用户未登录"));
        // the version row shows only with the kept "about us" answer; the page sends nothing (feedback goes by its QR code)
        assertTrue(shown, shown.contains(BaseApplication.hostVersionName));
    }
}
