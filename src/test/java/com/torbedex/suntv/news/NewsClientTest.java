package com.torbedex.suntv.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.torbedex.suntv.news.client.activity.R;
import com.torbedex.suntv.news.client.activity.MyAccountActivity;
import com.torbedex.suntv.news.client.activity.SearchActivity;
import com.torbedex.suntv.news.client.activity.SearchVideoActivity;
import com.torbedex.suntv.news.client.activity.SubjectActivity;
import com.torbedex.suntv.news.client.activity.UpdataApkActivity;
import com.torbedex.suntv.news.client.application.NewsApplication;
import com.torbedex.suntv.news.client.bean.ConnectContentBean;
import com.torbedex.suntv.news.client.bean.data.TitleBean;
import com.torbedex.suntv.news.client.bean.data.TitleContentBean;
import com.torbedex.suntv.news.client.db.DBManager;
import com.torbedex.suntv.news.client.db.DBUtils;
import com.torbedex.suntv.news.client.fragment.HeadLineFragment;
import com.torbedex.suntv.news.client.inteface.CompleteListner;
import com.torbedex.suntv.news.client.manager.LoginRequestManager;
import com.torbedex.suntv.news.client.manager.RegisterUserRequestManager;
import com.torbedex.suntv.news.client.manager.TitleDataManager;
import com.torbedex.suntv.news.client.manager.TokenManager;
import com.torbedex.suntv.news.client.request.BaseManager;
import com.torbedex.suntv.news.client.xutils.ReadConnXml;
import com.torbedex.suntv.news.standin.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.braletor.ott.NewsActivity;

/** The news client against its stand-in server (stubs/data/news.json). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class NewsClientTest {
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start();
        System.setProperty(NewsServer.HOST_PROPERTY, server.getBaseUrl());
        NewsApplication.setContext(RuntimeEnvironment.getApplication());
        // DBUtils keeps the context it first saw in a static field (one Application per process on
        // the TV); each test has an Application of its own, so it is pointed at this test's one.
        java.lang.reflect.Field context = DBUtils.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // so is the headline page, a single fragment for the client's one main screen: each test's
        // main screen gets a new one
        java.lang.reflect.Field headLine = HeadLineFragment.class.getDeclaredField("singleton");
        headLine.setAccessible(true);
        headLine.set(null, null);
    }

    @After
    public void tearDown() {
        System.clearProperty(NewsServer.HOST_PROPERTY);
        server.stop();
    }

    /** Lets the main looper run until the condition holds (answers come from worker threads). */
    private static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(30);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void newsListComesFromTheStandInAndSubjectsAndAccountOpen() throws Exception {
        final NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitFor("the headline grid", new Callable<Boolean>() {
            public Boolean call() {
                GridView g = (GridView) activity.findViewById(R.id.head_line_grid);
                return g != null && g.getAdapter() != null && g.getAdapter().getCount() > 0;
            }
        });
        // the column strip: the categories of the stand-in, without the dropped "推荐"
        HorizontalScrollView strip = (HorizontalScrollView) activity.findViewById(R.id.hsv_add_titles);
        List<String> columns = texts(strip, new ArrayList<String>());
        assertEquals("[国内, 国际, 财经, 体育, 科技]", columns.toString());
        // the first column's news, newest first
        GridView g = (GridView) activity.findViewById(R.id.head_line_grid);
        assertEquals(4, g.getAdapter().getCount());
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            titles.add(((TitleContentBean) g.getAdapter().getItem(i)).title);
        }
        assertEquals("[城市地铁新线今日开通运营, 全国秋粮收购进度过半, 冬季供暖全面启动, 法治宣传日活动走进社区]", titles.toString());
        assertEquals("国内", ((TextView) activity.findViewById(R.id.tv_news_type)).getText().toString());
        assertTrue(server.getRequests().contains("/VodSearch/Service/GetTopicsNews.json"));
        // the categories were kept in the client's database
        List<TitleBean> stored = DBManager.getInstance().getTitleList();
        assertEquals(5, stored.size());
        assertEquals("gn", stored.get(0).code);

        // a subject of the subject grid opens its page, which lists the subject's programs
        final GridView subjects = (GridView) activity.findViewById(R.id.special_subject_grid);
        waitFor("the subjects", new Callable<Boolean>() {
            public Boolean call() {
                return subjects.getAdapter().getCount() == 2;
            }
        });
        subjects.performItemClick(subjects.getAdapter().getView(0, null, subjects), 0, 0);
        android.content.Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubjectActivity.class.getName(), open.getComponent().getClassName());
        final SubjectActivity subject = Robolectric.buildActivity(SubjectActivity.class, open).setup().get();
        assertEquals("冬季民生", ((TextView) subject.findViewById(R.id.detail_title)).getText().toString());
        final android.support.v7.widget.RecyclerView programs = (android.support.v7.widget.RecyclerView)
                subject.findViewById(R.id.view_subject_list);
        waitFor("the subject's programs", new Callable<Boolean>() {
            public Boolean call() {
                return programs.getAdapter().getItemCount() == 3;
            }
        });

        // the account button opens the account page
        activity.findViewById(R.id.open_title_select).performClick();
        open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyAccountActivity.class.getName(), open.getComponent().getClassName());
        MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class, open).setup().get();
        assertEquals(3, ((android.widget.ListView) account.findViewById(R.id.my_account_listview)).getAdapter().getCount());
    }

    /** As waitFor, with the clock going on so that the screen is laid out and drawn. */
    private static void waitForFrames(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The client's one Volley queue (BaseManager's), made now if no request has made it yet. */
    private static RequestQueue queue() throws Exception {
        java.lang.reflect.Method get = BaseManager.class.getDeclaredMethod("getQueue", android.content.Context.class);
        get.setAccessible(true);
        return (RequestQueue) get.invoke(null, RuntimeEnvironment.getApplication());
    }

    private static void key(NewsActivity activity, int code) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
    }

    @Test
    public void fullWindowPlayFillsTheScreenAndBackShowsTheRelatedNews() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 10));
        // the page asks for the related news twice (with the headlines and with the first play), and
        // an answer that comes after back lays the row out anew under the overlay's focus
        final int[] answers = {0};
        final RequestQueue.RequestFinishedListener<Object> answered = request -> {
            if (request.getUrl().endsWith("/Proxy/Service/Related.json")) answers[0]++;
        };
        queue().addRequestFinishedListener(answered);
        final NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().visible().get();
        final View screen = activity.getWindow().getDecorView();
        waitForFrames("the player laid out", () -> activity.findViewById(R.id.ry_news_play) != null
                && activity.findViewById(R.id.ry_news_play).getWidth() > 0);
        // a second after the start the page puts the focus on the column strip, once: let it pass first
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        final View playArea = activity.findViewById(R.id.ry_news_play);
        final int smallWidth = playArea.getWidth();
        assertTrue(smallWidth < screen.getWidth());
        // ok on the player: it takes the whole screen
        assertTrue(activity.findViewById(R.id.news_play).requestFocusFromTouch());
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        waitForFrames("the full window", () -> playArea.getWidth() == screen.getWidth() && playArea.getHeight() == screen.getHeight());
        // the related news loaded; back: they show over it, their row bound
        final android.support.v7.widget.RecyclerView related = activity.findViewById(R.id.view_recom_list);
        waitForFrames("both answers with the related news", () -> answers[0] == 2);
        queue().removeRequestFinishedListener(answered);
        key(activity, KeyEvent.KEYCODE_BACK);
        waitForFrames("the related news", () -> activity.findViewById(R.id.conn_rel).isShown()
                && related.getChildCount() > 0 && related.getChildAt(0).getWidth() > 0);
        // the focus on the first related item, as the overlay asks; up to 返回, ok: the small window again
        assertEquals(R.id.conn_item_rel, screen.findFocus().getId());
        key(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(R.id.recommand_back, screen.findFocus().getId());
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        waitForFrames("the small window", () -> playArea.getWidth() == smallWidth);
    }

    private static void type(SearchActivity activity, String tag) {
        View key = activity.findViewById(R.id.search_key_input).findViewWithTag(tag);
        assertNotNull("key " + tag, key);
        key.performClick();
    }

    @Test
    public void searchFindsMatchesAndRefusesAnEmptySearch() throws Exception {
        final SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final GridView grid = (GridView) activity.findViewById(R.id.news_search_grid);
        final TextView result = (TextView) activity.findViewById(R.id.search_result);
        // "CJ": the pinyin initials of one news item (财经观察)
        type(activity, "C");
        waitForFrames("the first search", new Callable<Boolean>() {
            public Boolean call() {
                return result.getText().toString().endsWith("(0)") || grid.getAdapter().getCount() > 0;
            }
        });
        type(activity, "J");
        waitFor("the search for cj", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        });
        assertEquals("财经观察：消费市场回暖", ((ConnectContentBean) grid.getAdapter().getItem(0)).getTitle());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(result.getText().toString().endsWith("(1)"));

        // no match: the grid gives way to the "nothing found" text
        type(activity, "Q");
        waitFor("the search for cjq", new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.news_search_data).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, grid.getVisibility());

        // an empty search is not sent: clearing the input hides the results and asks the server nothing
        int searches = count(server.getRequests(), "/tvmfusion/v4/fusion/v3-query");
        type(activity, "clear");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) activity.findViewById(R.id.news_search_input)).getText().toString());
        assertEquals(searches, count(server.getRequests(), "/tvmfusion/v4/fusion/v3-query"));
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.GONE, result.getVisibility());
    }

    private static int count(List<String> list, String s) {
        int n = 0;
        for (String x : list) {
            if (x.equals(s)) n++;
        }
        return n;
    }

    @Test
    public void withoutANetworkBackLeavesTheNewsClient() throws Exception {
        // no network: the titles are not asked for, so the headline page never comes
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // as on the TV, where the client's process starts afresh, there is no headline page yet
        java.lang.reflect.Field headLine = NewsActivity.class.getDeclaredField("headLineFragment");
        headLine.setAccessible(true);
        headLine.set(null, null);
        org.robolectric.android.controller.ActivityController<NewsActivity> main =
                Robolectric.buildActivity(NewsActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        key(main.get(), KeyEvent.KEYCODE_BACK);
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();
    }

    private static void register(MyAccountActivity account, String address) {
        ((TextView) account.findViewById(R.id.register_account)).setText(address);
        ((TextView) account.findViewById(R.id.register_pass)).setText("winter1");
        ((TextView) account.findViewById(R.id.register_repeat_pass)).setText("winter1");
        account.findViewById(R.id.register_register).performClick();
    }

    @Test
    public void anAddressWithAnUnderscoreRegistersAndATakenOneEndsTheWait() throws Exception {
        final MyAccountActivity account = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        account.findViewById(R.id.login_register).performClick();
        register(account, "news_fan@example.com");
        waitForFrames("the new account signed in", () -> "news_fan@example.com".equals(
                ((TextView) account.findViewById(R.id.current_user)).getText().toString()));
        assertEquals(1, count(server.getRequests(), "/STB_ADC/ws/rest/IIUVRregister.json"));

        // the same address again: the server refuses it, and the page stops waiting
        register(account, "news_fan@example.com");
        waitFor("the refusal", () -> count(server.getRequests(), "/STB_ADC/ws/rest/IIUVRregister.json") == 2
                && "邮箱已被注册".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, account.findViewById(R.id.account_loading).getVisibility());
    }

    /** A search feed with a title of its own before its entries: the entries are still read. */
    @Test
    public void aSearchFeedWithATitleOfItsOwnListsItsEntries() {
        List<ConnectContentBean> found = ReadConnXml.readXml("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<feed>\n"
                + "  <title>新闻搜索</title>\n  <entry>\n    <title>冬季供暖全面启动</title>\n  </entry>\n</feed>\n");
        assertNotNull(found);
        assertEquals(1, found.size());
        assertEquals("冬季供暖全面启动", found.get(0).getTitle());
    }

    /** The headlines of a column that has no news (推荐, "tj"): the request ends, as a failure. */
    @Test
    public void aColumnWithoutNewsEndsTheWait() throws Exception {
        final String[] failure = new String[1];
        new TitleDataManager(RuntimeEnvironment.getApplication(), "tj", 1).getTitleData(new CompleteListner() {
            public void onFinish(android.os.Bundle bundle) {
            }

            public void onFail(String msg) {
                failure[0] = msg;
            }
        });
        waitFor("the answer for the empty column", () -> failure[0] != null);
        assertTrue(server.getRequests().contains("/VodSearch/Service/GetTopicsNews.json"));
    }

    /** An update is downloaded into the app's own files, and the installer is handed that file. */
    @Test
    public void anUpdateIsKeptInTheAppsOwnFiles() throws Exception {
        android.content.Intent open = new android.content.Intent(RuntimeEnvironment.getApplication(), UpdataApkActivity.class)
                .putExtra("apkurl", server.getBaseUrl() + "/media/n1001/0.ts");
        final UpdataApkActivity update = Robolectric.buildActivity(UpdataApkActivity.class, open).setup().get();
        waitFor("the installer", () -> shadowOf(update).peekNextStartedActivity() != null);
        java.io.File apk = new java.io.File(shadowOf(update).getNextStartedActivity().getData().getPath());
        assertEquals(update.getFilesDir().getCanonicalFile(), apk.getParentFile().getCanonicalFile());
        assertEquals(100 * 188, apk.length());
    }

    /** Signing in, the token and registering send the account and its password over https. */
    @Test
    public void theAccountAndPasswordGoOverHttps() throws Exception {
        System.clearProperty(NewsServer.HOST_PROPERTY);
        final List<String> urls = java.util.Collections.synchronizedList(new ArrayList<String>());
        final RequestQueue.RequestFinishedListener<Object> finished = request -> {
            if (request.getUrl().contains(".example/")) urls.add(request.getUrl());
        };
        queue().addRequestFinishedListener(finished);
        android.content.Context app = RuntimeEnvironment.getApplication();
        new LoginRequestManager(app, "sign", 1L, "news_fan@example.com", "winter1").getToken(null);
        new TokenManager(app, "sign", 1L, "news_fan@example.com", "winter1").getToken(null);
        new RegisterUserRequestManager(app, "news_fan@example.com", "winter1").getRegisterRequest(null);
        queue().cancelAll(request -> request.getUrl().contains(".example/"));
        waitFor("the three requests", () -> urls.size() == 3);
        queue().removeRequestFinishedListener(finished);
        for (String url : urls) {
            assertTrue(url, url.startsWith("https://"));
        }
    }

    /** Ok in the second after the found video is prepared starts it early: the wait still ends and the time runs. */
    @Test
    public void okJustAfterTheFoundVideoIsPreparedStillEndsTheWait() throws Exception {
        ConnectContentBean bean = new ConnectContentBean();
        bean.setTitle("城市地铁新线今日开通运营");
        bean.setMediaUrl(server.getBaseUrl() + "/media/n1001.m3u8");
        android.content.Intent open = new android.content.Intent(RuntimeEnvironment.getApplication(), SearchVideoActivity.class)
                .putExtra("bean", bean);
        SearchVideoActivity video = Robolectric.buildActivity(SearchVideoActivity.class, open).setup().get();
        android.widget.VideoView player = video.findViewById(R.id.activity_search_videoview);
        // the platform's player reports the video prepared
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        assertEquals(View.GONE, video.findViewById(R.id.search_video_loading).getVisibility());
        assertEquals("00:00/00:00", ((TextView) video.findViewById(R.id.news_time)).getText().toString());
    }

    /** Restarts the stand-in with a first column of 25 news items, two pages of 20; gives its data file. */
    private java.io.File twoPagesOfNews() throws Exception {
        com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(new String(
                java.nio.file.Files.readAllBytes(new java.io.File("stubs/data/news.json").toPath()), "UTF-8"));
        com.alibaba.fastjson.JSONArray news = data.getJSONArray("news");
        for (int i = 0; i < 21; i++) {
            com.alibaba.fastjson.JSONObject n = (com.alibaba.fastjson.JSONObject) news.getJSONObject(0).clone();
            n.put("vpid", "n19" + i);
            n.put("title", "往期要闻" + i);
            n.put("release_time", 1765000000L - i * 86400L);
            news.add(n);
        }
        java.io.File file = java.io.File.createTempFile("news", ".json");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), data.toJSONString().getBytes("UTF-8"));
        server.stop();
        server = NewsServer.start(file);
        System.setProperty(NewsServer.HOST_PROPERTY, server.getBaseUrl());
        return file;
    }

    /** The next page of a column's headlines comes in: the headline chosen before stays the one that plays. */
    @Test
    public void theNextPageOfHeadlinesKeepsTheChosenOnePlaying() throws Exception {
        twoPagesOfNews();
        final NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().visible().get();
        waitForFrames("the first page", () -> {
            GridView grid = (GridView) activity.findViewById(R.id.head_line_grid);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 20;
        });
        final GridView g = (GridView) activity.findViewById(R.id.head_line_grid);
        // the third headline is chosen and plays
        g.performItemClick(null, 2, 2);
        TextView playing = (TextView) activity.findViewById(R.id.head_line_title);
        assertEquals("冬季供暖全面启动", playing.getText().toString());
        // down to the end of the grid: the next page comes
        g.setSelection(19);
        waitForFrames("the second page", () -> g.getAdapter().getCount() == 25);
        assertEquals("冬季供暖全面启动", playing.getText().toString());
    }

    /** The requests to a path of the client's server that have ended (answered or failed), counted as they end. */
    private static int[] finished(final String path) throws Exception {
        final int[] n = {0};
        queue().addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith(path)) n[0]++;
        });
        return n;
    }

    /** The next page of headlines fails: scrolling to the end again asks for that page anew. */
    @Test
    public void aFailedPageOfHeadlinesIsAskedForAgain() throws Exception {
        java.io.File file = twoPagesOfNews();
        final int[] pages = finished("/VodSearch/Service/GetTopicsNews.json");
        final NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().visible().get();
        waitForFrames("the first page", () -> {
            GridView grid = (GridView) activity.findViewById(R.id.head_line_grid);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() == 20;
        });
        final GridView g = (GridView) activity.findViewById(R.id.head_line_grid);
        // the server goes away: the request for the second page fails
        server.stop();
        g.setSelection(19);
        waitForFrames("the failed second page", () -> pages[0] == 2);
        // it is back: to the end of the grid again, and the second page comes
        server = NewsServer.start(file);
        System.setProperty(NewsServer.HOST_PROPERTY, server.getBaseUrl());
        g.setSelection(0);
        g.setSelection(19);
        waitForFrames("the second page", () -> g.getAdapter().getCount() == 25);
    }

    /** The headline page's view is made anew (its one fragment detached and attached): each headline is listed once. */
    @Test
    public void aHeadlineViewMadeAnewListsEachHeadlineOnce() throws Exception {
        final int[] pages = finished("/VodSearch/Service/GetTopicsNews.json");
        final NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitFor("the headlines", () -> pages[0] == 1);
        HeadLineFragment f = HeadLineFragment.getInstance();
        activity.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
        waitFor("the headlines again", () -> pages[0] == 2);
        GridView g = (GridView) activity.findViewById(R.id.head_line_grid);
        assertEquals(4, g.getAdapter().getCount());
    }

    /** A related item without a play address, chosen in the row or in the list: nothing plays, no crash. */
    @Test
    public void aRelatedItemWithoutAPlayAddressIsNotPlayed() throws Exception {
        final NewsActivity activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitFor("the headlines", () -> activity.findViewById(R.id.head_line_title) != null
                && ((TextView) activity.findViewById(R.id.head_line_title)).getText().length() > 0);
        TextView playing = (TextView) activity.findViewById(R.id.head_line_title);
        String title = playing.getText().toString();
        com.torbedex.suntv.news.client.bean.data.ReleateContentBean none = new com.torbedex.suntv.news.client.bean.data.ReleateContentBean();
        none.title = "无地址";
        HeadLineFragment f = HeadLineFragment.getInstance();
        f.onItemKeyDown(null, 0, none, KeyEvent.KEYCODE_ENTER);
        none.play_url = new ArrayList<String>();
        f.onItemKeyDown(null, 0, none, KeyEvent.KEYCODE_ENTER);
        java.lang.reflect.Field related = HeadLineFragment.class.getDeclaredField("connectContentList");
        related.setAccessible(true);
        related.set(f, new ArrayList<>(java.util.Arrays.asList(none)));
        android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.list_related_news);
        list.getOnItemClickListener().onItemClick(list, null, 0, 0);
        assertEquals(title, playing.getText().toString());
    }

    /** The related news' next page: its number goes to the server. */
    @Test
    public void theNextPageOfRelatedNewsAsksForThatPage() throws Exception {
        final List<String> bodies = java.util.Collections.synchronizedList(new ArrayList<String>());
        queue().addRequestFinishedListener(request -> {
            try {
                if (request.getUrl().endsWith("/Proxy/Service/Related.json")) bodies.add(new String(request.getBody(), "UTF-8"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitFor("the related news", () -> !bodies.isEmpty());
        HeadLineFragment f = HeadLineFragment.getInstance();
        f.getHandler().sendEmptyMessage(100017);
        f.getHandler().sendEmptyMessage(100018);
        waitFor("the second page of related news", () -> bodies.toString().contains("\"page_no\":2"));
        assertTrue(bodies.toString(), bodies.toString().contains("\"start\":10"));
    }

    /** The update page is opened by the news client's update helper too. */
    @Test
    public void theUpdateHelperOpensTheUpdatePage() {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.torbedex.suntv.news.client.xutils.UpdataApk.invoke(from, server.getBaseUrl() + "/media/n1001/0.ts");
        android.content.Intent open = shadowOf(from).getNextStartedActivity();
        assertEquals(UpdataApkActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "/media/n1001/0.ts", open.getStringExtra("apkurl"));
    }

    /** The popular titles of a database that has no table for them: no data, and no crash. */
    @Test
    public void popularTitlesWithoutTheirTableAreNoData() {
        assertNull(DBManager.getInstance().getPopTitleData());
    }
}
