/*
 * Robolectric tests of the user-centre pages on a 1920x1080 landscape configuration. Each test
 * fills UserState through request calls such as addLocalRecord, addLocalCollect, addPersonFollow,
 * addTagSubscribe and addTopicCollect; the bookings test writes the live database instead. It then
 * opens a page by its route action and compares texts of its views with what was written. The
 * deletion tests press MENU to enter edit mode, click an item or the clear button, and read the
 * matching UserState table afterwards. record builds the request bodies, and cell and firstItem
 * find the item view to click under the page's list container.
 */
package cn.braletor.ott.app.user;

import static cn.braletor.ott.app.user.UserTestSupport.request;
import static cn.braletor.ott.app.user.UserTestSupport.route;
import static cn.braletor.ott.app.user.UserTestSupport.settle;
import static cn.braletor.ott.app.user.UserTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.autoLabelview.AutoLabelUI;
import cn.evvidor.chan.R;
import stubs.video.UserState;

/**
 * The user centre against the stand-in of the native library: 我的 shows its blocks and opens their
 * pages; the record pages (history, collections, follows, subscriptions, topic collections) list what
 * playback and the pages wrote, and delete in edit mode; the messages page and the bookings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class UserCentreTest {

    @Before
    public void clearState() {
        // Clearing UserState before each test keeps rows from earlier tests out of tables such as
        // records and collects, so size checks like 0 after a delete are exact.
        UserState.get().clear();
        // what the home screen saves from the "about us" answer: the user navigation page's id
        BaseApplication.userNavigationId = "30";
    }

    /**
     * Builds the JSON body the add requests take: a RecordBean with the given vid and name, and
     * fixed values of sid 1, epgId 1058, the detail-page action, and current position 60000 out of
     * duration 600000.
     */
    private static String record(long vid, String name) {
        RecordBean r = new RecordBean();
        r.setVid(vid);
        r.setVname(name);
        r.setSid(1);
        r.setEpgId(1058);
        r.setAction("open_normal_detail_page");
        r.setCurrentPos(60000L);
        r.setDuration(600000L);
        return JSON.toJSONString(r);
    }

    @Test
    public void historyListsPlaybackRecordsAndDeleteRemovesOne() throws Exception {
        // what playback writes
        request("addLocalRecord", record(2001L, "山河故人"));
        request("addLocalRecord", record(2002L, "长安十二时辰"));
        // The longer settle(1500) gives the record page time to request and list what was written.
        UserActivity a = UserTestSupport.<UserActivity>route(UserActivity.class, "open_playhistory_list_page").get();
        settle(1500);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("山河故人"));
        assertTrue(shown, shown.contains("长安十二时辰"));
        // edit mode (menu), then ok on a record deletes it
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // cell finds the row whose text is exactly 山河故人 and climbs to the RecyclerView's child, so
        // the click lands on the item rather than on its inner TextView.
        cell(a.findViewById(R.id.rl_content), "山河故人").performClick();
        settle(800);
        // The records table is keyed by the vid as a string, so the row for 2001 is gone while the
        // row for 2002 remains.
        assertNull(UserState.get().table("records").get("2001"));
        assertNotNull(UserState.get().table("records").get("2002"));
        // Only rl_content is read again, after the list has reloaded.
        shown = texts(a.findViewById(R.id.rl_content));
        assertTrue(shown, !shown.contains("山河故人") && shown.contains("长安十二时辰"));
    }

    @Test
    public void menuShowsClearWhichEmptiesTheHistoryOnceConfirmed() throws Exception {
        request("addLocalRecord", record(2001L, "山河故人"));
        request("addLocalRecord", record(2002L, "长安十二时辰"));
        UserActivity a = UserTestSupport.<UserActivity>route(UserActivity.class, "open_playhistory_list_page").get();
        settle(1500);
        View clear = a.findViewById(R.id.clear_button);
        // isShown also requires every ancestor to be visible; outside edit mode the clear button
        // is hidden.
        assertFalse(clear.isShown());
        // edit mode: 清空 in place of the tip
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertTrue(clear.isShown());
        assertFalse(a.findViewById(R.id.ll_clear_tip).isShown());
        clear.performClick();
        // getLatestDialog returns the confirmation that the click opened, and only its sure button
        // empties the table.
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.sure).performClick();
        settle(800);
        assertEquals(0, UserState.get().table("records").size());
    }

    @Test
    public void collectionsListWhatTheDetailPageCollectedAndDeleteRemovesIt() throws Exception {
        // what the detail page's collect button writes
        request("addLocalCollect", record(3001L, "大江大河"));
        UserActivity a = UserTestSupport.<UserActivity>route(UserActivity.class, "open_mycollection_list_page").get();
        settle(1500);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("大江大河"));
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        cell(a.findViewById(R.id.rl_content), "大江大河").performClick();
        settle(800);
        // Deleting the only collect leaves the collects table empty.
        assertEquals(0, UserState.get().table("collects").size());
    }

    @Test
    public void messagePageListsItsFragmentAndClearEmptiesIt() throws Exception {
        // the message page's fragment lists what getLocalCollectList answers (PlayRecordFragment's request)
        request("addLocalCollect", record(3001L, "大江大河"));
        MessageActivity a = UserTestSupport.<MessageActivity>route(MessageActivity.class, "open_message_list_page").get();
        settle(1500);
        String shown = texts(a.findViewById(R.id.rl_content));
        assertTrue(shown, shown.contains("大江大河"));
        View clear = a.findViewById(R.id.clear_button);
        // On this page the clear button shows right away, with no MENU press.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sure).performClick();
        settle(800);
        // Once everything is cleared the button hides, since nothing is left to clear.
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(0, UserState.get().table("collects").size());
    }

    /** Opens a record page by its route, deletes its one item in edit mode; the kept table is empty, the empty tip shows. */
    private static void listsAndDeletes(String route, String table, String name, String tip) {
        UserActivity a = UserTestSupport.<UserActivity>route(UserActivity.class, route).get();
        settle(800);
        // firstItem returns the first shown view whose parent is an AutoLabelUI or a RecyclerView,
        // so it covers pages whose items sit in either container.
        View item = firstItem(a.findViewById(R.id.rl_content));
        assertNotNull(route + " lists the item", item);
        // A null name skips the text check, as the topic page does; otherwise the item's whole
        // text must equal name.
        assertTrue(name == null || texts(item).equals(name));
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        item.performClick();
        settle(800);
        // The check is by table size, so any other row left in the table fails it.
        assertEquals(0, UserState.get().table(table).size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(tip, ((TextView) a.findViewById(R.id.tv_emptytip)).getText().toString());
    }

    private static View firstItem(View v) {
        // The parent test stops at the item itself rather than its inner views, and isShown skips
        // hidden items, for example ones in a hidden list.
        if (v.isShown() && (v.getParent() instanceof AutoLabelUI || v.getParent() instanceof RecyclerView)) {
            return v;
        }
        // The instanceof test in the loop condition makes leaf views skip the loop and return
        // null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = firstItem(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void followsSubscriptionsAndTopicCollectionsListAndDeleteRemoves() throws Exception {
        // what the person, label and topic pages write
        RecordBean person = new RecordBean();
        // The same text 张译 goes into both sname and videoType, and listsAndDeletes expects the
        // item's whole text to equal 张译.
        person.setVid(501);
        person.setSname("张译");
        person.setVideoType("张译");
        person.setAction("OPEN_PERSON_DETAIL_PAGE");
        request("addPersonFollow", JSON.toJSONString(person));
        RecordBean tag = new RecordBean();
        // The tag carries only its videoType, which is the text the tag page is expected to show.
        tag.setVideoType("悬疑");
        request("addTagSubscribe", JSON.toJSONString(tag));
        request("addTopicCollect", record(701L, "年度好剧"));
        // Each page has its own table, so these three checks do not affect each other's counts.
        listsAndDeletes("open_person_record_page", "personFollows", "张译", "暂无人物关注");
        listsAndDeletes("open_tag_record_page", "tagSubscribes", "悬疑", "暂无标签订阅");
        listsAndDeletes("open_topic_record_page", "topicCollects", null, "暂无专题收藏");
    }

    @Test
    public void subscriptionsListAFullFirstPage() throws Exception {
        // 50 tags: the page asks for 50 and gets them all
        for (int i = 1; i <= 50; i++) {
            RecordBean tag = new RecordBean();
            tag.setVideoType("标签" + i);
            request("addTagSubscribe", JSON.toJSONString(tag));
        }
        UserActivity a = UserTestSupport.<UserActivity>route(UserActivity.class, "open_tag_record_page").get();
        settle(800);
        // texts joins the texts with " | ", and splitting makes contains match whole entries; a
        // plain substring search for 标签1 would also match 标签10.
        List<String> shown = java.util.Arrays.asList(texts(a.findViewById(R.id.rl_content)).split(" \\| "));
        assertTrue(shown.toString(), shown.contains("标签1") && shown.contains("标签50"));
    }

    /** The page's cell (a child of its list) that shows the text. */
    private static android.view.View cell(android.view.View v, String text) {
        // The match must be a TextView whose whole text equals the given text, and it must sit
        // inside a RecyclerView for the upward climb to stop at the row.
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                v = (android.view.View) v.getParent();
            }
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = cell(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void userCentreShowsItsBlocksAndOkOnABlockOpensItsPage() throws Exception {
        request("addLocalRecord", record(2001L, "山河故人"));
        // Remote is given the list of pages; after ok opens a page, top() returns the new one, as
        // the last two asserts rely on.
        List<org.robolectric.android.controller.ActivityController<? extends android.app.Activity>> pages = new java.util.ArrayList<>();
        pages.add(route(MineActivity.class, "open_user_center_page"));
        cn.braletor.ott.TvStart.Remote remote = new cn.braletor.ott.TvStart.Remote(pages);
        android.view.View decor = remote.top().getWindow().getDecorView();
        String shown = texts(decor);
        assertFalse(shown, shown.contains("数据异常"));
        // 山河故人 appears because the history row lists what addLocalRecord wrote.
        for (String block : new String[] {"开通VIP", "播放历史", "我的收藏", "代金券", "设置", "山河故人"}) {
            assertTrue(shown, shown.contains(block));
        }
        // down from the top row passes over the history row's title into the row, at what playback wrote
        cell(decor, "开通VIP").requestFocusFromTouch();
        remote.key(android.view.KeyEvent.KEYCODE_DPAD_DOWN);
        // findFocus gives the focused view in the decor, and its text must be the record's name.
        assertEquals("山河故人", texts(decor.findFocus()));
        cell(decor, "我的收藏").requestFocus();
        remote.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(UserActivity.class, remote.top().getClass());
        // The activity_load_fragment_extra extra tells UserActivity which fragment to load, and
        // the collections block must pass video_collect.
        assertEquals("video_collect", remote.top().getIntent().getStringExtra("activity_load_fragment_extra"));
    }

    @Test
    public void bookingsListTheBookedDaysAndTheFirstDaysProgrammes() throws Exception {
        // The reserve table is emptied directly, so only the two bookings below exist.
        cn.braletor.ott.livedb.LiveDbHelper.getInstance().getWritableDatabase().delete("reserve", null, null);
        long now = System.currentTimeMillis() + BaseApplication.serverTimeDiff;
        // One start is a minute ahead and the other two days ahead (now + 172800000 ms), so they
        // fall on different days.
        long[] starts = {now + 60000L, now + 2 * 86400000L};
        String[] names = {"今晚新闻", "后天直播"};
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyyMMdd");
        for (int i = 0; i < 2; i++) {
            cn.braletor.ott.livebean.ReserveBean b = new cn.braletor.ott.livebean.ReserveBean();
            b.setLid(300 + i);
            b.setName(names[i]);
            b.setAction("open_live_detail_page");
            b.setLiveStartTimeStamp(starts[i]);
            b.setLiveEndTimeStamp(starts[i] + 3600000L);
            // Each booking is stored under its day as an int built from yyyyMMdd, formatted from
            // its own start time.
            cn.braletor.ott.livedb.LiveDbHelper.addReserve(b, Integer.parseInt(day.format(new java.util.Date(starts[i]))));
        }
        MyLiveActivity a = UserTestSupport.<MyLiveActivity>route(MyLiveActivity.class, "open_book_list_page").get();
        String days = texts(a.findViewById(R.id.live_list_rv_menu));
        String list = texts(a.findViewById(R.id.live_list_rv));
        // The day cards use MM/d, so the month is zero-padded and the day is not.
        java.text.SimpleDateFormat card = new java.text.SimpleDateFormat("MM/d");
        assertTrue(days, days.contains(card.format(new java.util.Date(starts[0]))) && days.contains(card.format(new java.util.Date(starts[1]))));
        // The list shows only the first day's programmes, so 后天直播, two days on, must be absent.
        assertTrue(list, list.contains("今晚新闻") && !list.contains("后天直播"));
    }

    @Test
    public void messagePageShowsEachTitleAsItIs() throws Exception {
        request("addLocalCollect", record(3001L, "大江大河"));
        request("addLocalCollect", record(3002L, "山海情"));
        MessageActivity a = UserTestSupport.<MessageActivity>route(MessageActivity.class, "open_message_list_page").get();
        View content = a.findViewById(R.id.rl_content);
        // each row shows its record's name and nothing more
        assertNotNull(texts(content), cell(content, "大江大河"));
        assertNotNull(texts(content), cell(content, "山海情"));
    }
}
