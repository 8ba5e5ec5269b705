/*
 * Drives the launched home screen with key presses through TvStart.Remote and checks it against
 * the navigation file stubs/data/video/home.json. The tests cover the default tabs and drawn block
 * titles, focus moving inside the block grid, and an area block opening AreaActivity. They also
 * cover the exit dialog's stay and quit buttons, a tab moved in the manage dialog that persists
 * across a new launch, and the server's home refresh message reloading live bookings. Helpers read
 * the expected tab names from the file or from the on-screen tab bar, and bring up the exit dialog
 * with one of its buttons focused. Each test builds and launches its own Remote.
 */
package cn.braletor.ott.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.braletor.ott.TvStart;
import cn.braletor.ott.app.home.dialog.HomeExitDialog;
import cn.braletor.ott.app.home.dialog.HomeManageDialog;
import cn.braletor.ott.bean.NavSortBean;
import cn.braletor.ott.bean.NavigationItemBean;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.HomeTabPageIndicator2;
import cn.evvidor.chan.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The start and the home screen, driven as the TV remote does through the start's Remote.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class HomeScreenTest {

    @BeforeClass
    public static void adServer() throws Exception {
        // the home screen starts the TEA ad SDK (Repacker): its server answers as a stand-in
        TvStart.teaAds();
    }

    /** The tab names that the stand-in's navigation data shows by default, in its order. */
    private static List<String> standInTabs() throws Exception {
        // The relative path is resolved against the working directory, so the tests must run with
        // the module root as that directory.
        String text = new String(Files.readAllBytes(new File("stubs/data/video/home.json").toPath()), StandardCharsets.UTF_8);
        // The tabs of epg "1" sit under epgs, then "1", then content; if a key is missing,
        // getJSONObject yields null and the next call throws.
        JSONArray tabs = JSON.parseObject(text).getJSONObject("epgs").getJSONObject("1").getJSONArray("content");
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            JSONObject tab = tabs.getJSONObject(i);
            // Only tabs flagged isDefaultShow 1 are expected; getIntValue gives 0 for a missing
            // flag, so unflagged tabs are left out.
            if (tab.getIntValue("isDefaultShow") == 1) {
                names.add(tab.getString("name"));
            }
        }
        return names;
    }

    /** The names of the tabs on the home screen's tab bar, left to right. */
    private static List<String> tabBar(TvStart.Remote remote) {
        // Reads only inside the indicator view, so block titles elsewhere on the page never mix
        // into the tab names.
        HomeTabPageIndicator2 bar = (HomeTabPageIndicator2) remote.top().findViewById(R.id.indicator);
        List<String> names = new ArrayList<>();
        TvStart.Remote.collectTexts(bar, names);
        return names;
    }

    @Test
    public void startGoesToTheHomeScreenWithTheStandInTabs() throws Exception {
        TvStart.Remote remote = new TvStart.Remote();
        remote.launch();
        assertEquals(HomeActivity.class, remote.top().getClass());
        List<String> expected = standInTabs();
        // Guards against a file with one tab or none, which would let the loop below pass without
        // checking anything useful.
        assertTrue(expected.size() > 1);
        List<String> shown = remote.texts();
        for (String tab : expected) {
            assertTrue(tab + " not shown in " + shown, shown.contains(tab));
        }
        // every block of the first screen draws its title (a block measured 0 high draws blank)
        assertBlockTitlesDrawn(remote.top().getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. Only shown TextViews with id title and non-empty text are
     * checked, so hidden or empty titles pass; any checked title with height 0 fails with its
     * text.
     */
    private static void assertBlockTitlesDrawn(View v) {
        if (v instanceof TextView && v.getId() == R.id.title && v.isShown() && ((TextView) v).getText().length() > 0) {
            assertTrue("title drawn 0 high: " + ((TextView) v).getText(), v.getHeight() > 0);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                assertBlockTitlesDrawn(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    @Test
    public void keysMoveFromBlockToBlockInsideTheGrid() throws Exception {
        TvStart.Remote remote = new TvStart.Remote();
        remote.launch();
        // Down moves the focus from the tab bar into the block grid below it.
        remote.key(KeyEvent.KEYCODE_DPAD_DOWN);
        View block = remote.top().getCurrentFocus();
        // A grid block is a direct child of the TvRecyclerView; that parent is the reference every
        // later move is compared against.
        assertTrue("focus in the grid: " + block, block.getParent() instanceof TvRecyclerView);
        // each move lays the grid out again: the focused block must stay attached and keep the focus
        for (int i = 0; i < 3; i++) {
            remote.key(KeyEvent.KEYCODE_DPAD_RIGHT);
            View next = remote.top().getCurrentFocus();
            assertTrue("focus left the grid: " + next, next != null && next.getParent() == block.getParent());
            // Each right press must land on a different block, so a key that leaves the focus
            // where it was fails here.
            assertNotEquals(block, next);
            block = next;
        }
    }

    @Test
    public void okOnTheAreaBlockOpensTheAreaPageWithItsTabsAndBlocks() throws Exception {
        // The expected area block comes from the same file: among the items of page "101", the
        // last one whose action is open_area_home_page wins. If none matches, area stays null and
        // the focus loop throws.
        JSONObject home = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/data/video/home.json").toPath()),
                StandardCharsets.UTF_8));
        JSONObject area = null;
        for (Object block : home.getJSONObject("pages").getJSONArray("101")) {
            for (Object item : ((JSONObject) block).getJSONArray("items")) {
                if ("open_area_home_page".equals(((JSONObject) item).getString("action"))) {
                    area = (JSONObject) item;
                }
            }
        }
        TvStart.Remote remote = new TvStart.Remote();
        remote.launch();
        // the area block of the first tab, reached by keys; the page's epg is the block's contentId
        remote.key(KeyEvent.KEYCODE_DPAD_DOWN);
        // Makes at most 12 right presses, stopping once the focused view's texts contain the area
        // item's name. If the name is never reached, OK opens whatever has the focus and the class
        // check below fails.
        for (int i = 0; i < 12 && !texts(remote.top().getCurrentFocus()).contains(area.getString("name")); i++) {
            remote.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
        remote.settle(2000);
        assertEquals(AreaActivity.class, remote.top().getClass());
        List<String> shown = remote.texts();
        // The area page's tabs are the content of the epg keyed by the item's contentId, and every
        // one of their names must be on screen.
        JSONArray tabs = home.getJSONObject("epgs").getJSONObject(area.getString("contentId")).getJSONArray("content");
        for (int i = 0; i < tabs.size(); i++) {
            assertTrue(shown.toString(), shown.contains(tabs.getJSONObject(i).getString("name")));
        }
        // the first tab's page: its block with its items
        JSONObject block = home.getJSONObject("pages").getJSONArray(tabs.getJSONObject(0).getString("subjectId")).getJSONObject(0);
        // The first tab's subjectId keys its page under pages; that page's first block name and
        // the block's first item name must both be shown.
        assertTrue(shown.toString(), shown.contains(block.getString("name")));
        assertTrue(shown.toString(), shown.contains(block.getJSONArray("items").getJSONObject(0).getString("name")));
    }

    /**
     * Flattens a view's texts into the toString of a list, so the focus loop's contains is a
     * substring test on that string.
     */
    private static String texts(View v) {
        List<String> out = new ArrayList<>();
        TvStart.Remote.collectTexts(v, out);
        return out.toString();
    }

    /** Back until the exit dialog shows, then arrow keys until one of its two buttons has the focus. */
    private static Dialog exitDialogWithAButtonFocused(TvStart.Remote remote) {
        // Makes up to three back presses, stopping as soon as the top dialog is a HomeExitDialog;
        // a dialog of any other type does not end the loop.
        Dialog dialog = null;
        for (int i = 0; i < 3 && !(dialog instanceof HomeExitDialog); i++) {
            remote.key(KeyEvent.KEYCODE_BACK);
            dialog = remote.topDialog();
        }
        assertTrue("exit dialog: " + dialog, dialog instanceof HomeExitDialog);
        // Makes up to four down presses, stopping as soon as exit_ok or exit_cancel holds the
        // focus.
        for (int i = 0; i < 4 && !isExitButton(dialog.getCurrentFocus()); i++) {
            remote.key(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        assertTrue("focus on a button: " + dialog.getCurrentFocus(), isExitButton(dialog.getCurrentFocus()));
        return dialog;
    }

    private static boolean isExitButton(View v) {
        return v != null && (v.getId() == R.id.exit_ok || v.getId() == R.id.exit_cancel);
    }

    /** Catches the app's System.exit, which would end the test's JVM; -1 while nothing exited. */
    private static final class ExitTrap extends SecurityManager {
        /**
         * Marked volatile because System.exit, and with it checkExit, may be called on another
         * thread than the one that reads the status.
         */
        volatile int status = -1;

        /**
         * Permits every other check, so installing this manager changes nothing but the handling
         * of exit.
         */
        @Override
        public void checkPermission(java.security.Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // Stores the status and then throws, which stops the exit and sends a
            // SecurityException up through the caller of System.exit.
            this.status = status;
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    @Config(instrumentedPackages = "cn.braletor.ott.lib.AppManager") // a sandbox of its own: 退出 stops the app's executors for good
    public void theExitDialogsButtonsGoOnWatchingAndCloseTheApp() throws Exception {
        TvStart.Remote remote = new TvStart.Remote();
        remote.launch();
        // 再看看: the dialog goes, the home screen stays
        Dialog dialog = exitDialogWithAButtonFocused(remote);
        // The focus may land on either button; from exit_ok, right moves it to the cancel button,
        // whose text is checked next.
        if (dialog.getCurrentFocus().getId() == R.id.exit_ok) {
            remote.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals("再看看", ((TextView) dialog.getCurrentFocus()).getText().toString());
        remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // With no dialog on top and the home page not finishing, the cancel button is shown to
        // only dismiss the dialog.
        assertEquals(null, remote.topDialog());
        assertEquals(HomeActivity.class, remote.top().getClass());
        assertFalse(remote.top().isFinishing());

        // 退出: the app's pages finish and the process exits
        dialog = exitDialogWithAButtonFocused(remote);
        // From exit_cancel, left moves the focus to exit_ok.
        if (dialog.getCurrentFocus().getId() == R.id.exit_cancel) {
            remote.key(KeyEvent.KEYCODE_DPAD_LEFT);
        }
        assertEquals("退出", ((TextView) dialog.getCurrentFocus()).getText().toString());
        // The trap is installed only around the OK press and removed in finally, so later code
        // never runs under it, even if the press throws.
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
        } finally {
            System.setSecurityManager(null);
        }
        // A status of 0 shows the app asked for a normal exit; -1 would mean System.exit was never
        // reached.
        assertEquals(0, trap.status);
        // No top activity left means the app's pages were finished before the exit call.
        assertEquals(null, remote.top());
    }

    @Test
    public void aTabMovedInTheManageDialogKeepsItsPlace() throws Exception {
        TvStart.Remote remote = new TvStart.Remote();
        remote.launch();
        List<String> before = tabBar(remote);
        // At least three tabs are needed, so that moving the last one left changes the order and
        // leaves earlier tabs in place.
        assertTrue(before.toString(), before.size() > 2);

        // The manage entry is focused directly rather than reached by keys, and OK then opens its
        // dialog.
        View manage = remote.top().findViewById(R.id.manageTextView);
        manage.requestFocus();
        remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
        Dialog dialog = remote.topDialog();
        assertTrue("manage dialog: " + dialog, dialog instanceof HomeManageDialog);
        // the lower grid of all tabs marks those that the home shows, and only those
        android.view.ViewGroup grid = (android.view.ViewGroup) dialog.findViewById(R.id.recyclerview2);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            String name = ((android.widget.TextView) cell.findViewById(R.id.text)).getText().toString();
            // For each cell, the icon must be visible exactly when that name is on the tab bar;
            // the name is the assertion message.
            assertEquals(name, before.contains(name), cell.findViewById(R.id.icon).getVisibility() == View.VISIBLE);
        }

        // the last tab of the row is movable: pick it up, move it one place left, put it down
        android.support.v7.widget.RecyclerView list = dialog.findViewById(R.id.recyclerview1);
        // This is the last position of the upper list. Scrolling to it first gets its view holder
        // laid out; otherwise findViewHolderForAdapterPosition returns null.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        remote.settle(300);
        assertTrue(list.findViewHolderForAdapterPosition(last).itemView.requestFocusFromTouch());
        // OK picks the tab up, left moves it one place, OK puts it down, and back then closes the
        // dialog.
        remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
        remote.key(KeyEvent.KEYCODE_DPAD_LEFT);
        remote.key(KeyEvent.KEYCODE_DPAD_CENTER);
        remote.key(KeyEvent.KEYCODE_BACK);
        assertEquals(null, remote.topDialog());

        // For a bar of A, B, C, D: D is removed, leaving A, B, C, and is inserted at index 2,
        // giving A, B, D, C.
        List<String> expected = new ArrayList<>(before);
        String moved = expected.remove(expected.size() - 1);
        expected.add(expected.size() - 1, moved);
        assertEquals(expected, tabBar(remote));

        // kept: stored as the user's order, and a new start shows it
        NavSortBean saved = JSON.parseObject(BaseApplication.getAppCache().getAsString("nav_user_sort"), NavSortBean.class);
        List<String> savedNames = new ArrayList<>();
        for (NavigationItemBean item : saved.getData()) {
            savedNames.add(item.getName());
        }
        assertEquals(expected, savedNames);
        // Finishing the home page and launching a fresh Remote reads the stored order back; the
        // bar must also differ from the one first shown.
        remote.top().finish();
        remote.settle(300);
        TvStart.Remote again = new TvStart.Remote();
        again.launch();
        assertEquals(expected, tabBar(again));
        assertNotEquals(before, tabBar(again));
    }

    @Test
    public void theServersHomeRefreshRunsTheStartUpChecks() throws Exception {
        // a booked live programme, as the live detail page keeps it
        cn.braletor.ott.livedb.LiveDbHelper.getInstance().getWritableDatabase().delete("reserve", null, null);
        cn.braletor.ott.livebean.ReserveBean booked = new cn.braletor.ott.livebean.ReserveBean();
        booked.setLid(301);
        booked.setName("今晚新闻");
        // The booking starts one minute after now.
        booked.setLiveStartTimeStamp(System.currentTimeMillis() + 60000L);
        cn.braletor.ott.livedb.LiveDbHelper.addReserve(booked, 0);
        TvStart.Remote remote = new TvStart.Remote();
        remote.launch();
        // the bookings loaded at the start are dropped; the server's next home refresh (message 2002, handed
        // to JNIInterface's message callback as the native library does) loads them again
        BaseApplication.reserveList.clear();
        // messageCallback is not called directly; it is looked up by reflection with its int,
        // String, int signature and made accessible.
        java.lang.reflect.Method callback = cn.evvidor.ott.jni.JNIInterface.class.getDeclaredMethod("messageCallback",
                int.class, String.class, int.class);
        callback.setAccessible(true);
        // Invoked on the JNIInterface instance with message 2002 and an empty JSON body.
        callback.invoke(cn.evvidor.ott.jni.JNIInterface.getInstance(), 2002, "{}", 2);
        remote.settle(2000);
        // The list must be refilled from the database, and its first entry must be the booking
        // saved above.
        assertFalse(BaseApplication.reserveList.isEmpty());
        assertEquals("今晚新闻", BaseApplication.reserveList.get(0).getName());
    }
}
