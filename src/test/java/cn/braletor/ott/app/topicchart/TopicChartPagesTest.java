/*
 * Opens the topic list, chart, information, fm, rank list and brand area pages by their routes,
 * using content ids the backend answers. It waits for their lists to fill, then checks what they
 * show and which page a click would start. Started pages are never launched: each click's intent
 * is read from the page's shadow, and its target class and contentId extra are compared. The rank
 * list test builds its page through routeOf and keeps the controller so TvStart.Remote can deliver
 * a key. The news test steps the looper's clock in whole seconds so the media player reaches the
 * end of a clip.
 */
package cn.braletor.ott.app.topicchart;

import static cn.braletor.ott.app.list.PageTestSupport.open;
import static cn.braletor.ott.app.list.PageTestSupport.routeOf;
import static cn.braletor.ott.app.list.PageTestSupport.settle;
import static cn.braletor.ott.app.list.PageTestSupport.texts;
import static cn.braletor.ott.app.list.PageTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.braletor.ott.TvStart;
import cn.braletor.ott.app.detail.DetailActivity;
import cn.braletor.ott.lib.wigdets.MenuView;
import cn.evvidor.chan.R;

/**
 * The topic list, chart and information pages list what the stand-in holds for their menu, and open a topic
 * page or a video's detail page; the fm list, rank list and brand area pages show their topic or chart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class TopicChartPagesTest {

    @Test
    public void topicListShowsTheColumnsTopicsAndOpensATopic() throws Exception {
        final TopicListActivity page = open("open_alltopic_list_page", TopicListActivity.class, "epgId=1", "contentId=40");
        final RecyclerView topics = (RecyclerView) page.findViewById(R.id.topic_list_rv);
        // Two topics in the adapter mean both the menu and the first column's topics have arrived.
        waitFor("the topics of the first column", () -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 2);
        settle(300);
        RecyclerView menu = (RecyclerView) page.findViewById(R.id.topic_list_rv_menu);
        // texts reads only visible TextViews, so a menu entry that is laid out but hidden would
        // not count.
        assertTrue(texts(menu).toString(), texts(menu).contains("电影专题"));
        assertTrue(texts(topics).toString(), texts(topics).contains("香港经典"));

        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
        // settle above comes before the click.
        topics.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TopicStandardActivity.class.getName(), next.getComponent().getClassName());
        // The clicked topic's own id, not the list's 40, is passed on to the topic page as
        // contentId.
        assertEquals("601", next.getStringExtra("contentId"));
    }

    @Test
    public void chartListShowsRankedVideosAndOpensADetailPage() throws Exception {
        final ChartsActivity page = open("open_allrank_list_page", ChartsActivity.class, "epgId=1", "contentId=50");
        final RecyclerView charts = (RecyclerView) page.findViewById(R.id.rv_charts_content);
        // two charts of the film ranking: a title and 5 films, a title and 3 films
        waitFor("the charts", () -> charts.getAdapter() != null && charts.getAdapter().getItemCount() == 10);
        settle(300);
        assertTrue(texts(charts).toString(), texts(charts).contains("热播电影榜"));
        assertTrue(texts(charts).toString(), texts(charts).contains("流浪地球"));

        // Position 0 is the first chart's title row, so position 1 is its first film, and the
        // detail page gets that film's id.
        charts.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1003", next.getStringExtra("contentId"));
    }

    @Test
    public void informationListsTheFirstColumnsNews() throws Exception {
        final InformationActivity page = open("open_normal_news_page", InformationActivity.class, "epgId=1", "contentId=109");
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.information_list_rv);
        // the columns 要闻 and 科技; the first one's two news videos
        waitFor("the news of the first column", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        settle(300);
        RecyclerView menu = (RecyclerView) page.findViewById(R.id.information_menue_rv);
        // Both column names must be shown in the menu while the list holds only the first column's
        // news.
        assertTrue(texts(menu).toString(), texts(menu).contains("要闻") && texts(menu).contains("科技"));
        assertTrue(texts(list).toString(), texts(list).contains("今日要闻"));
    }

    @Test
    public void fmListOfAStationShowsTheStationsOfItsTopic() throws Exception {
        // as a search result of the station opens it
        final BroadcastActivity page = open("open_fm_list_page", BroadcastActivity.class, "epgId=1", "contentId=80002",
                "action=open_fm_list_page", "actionUrl=", "sid=0");
        final ViewPager stations = (ViewPager) page.findViewById(R.id.viewpager);
        // Counts the pager's child views, so the wait ends once three station views are attached.
        waitFor("the stations", () -> stations.getChildCount() == 3);
        assertTrue(texts(stations).toString(), texts(stations).containsAll(java.util.Arrays.asList("音乐之声", "交通广播", "经济之声")));
    }

    @Test
    public void rankListWithoutParamsShowsTheDefaultChartAndRightShowsTheNext() throws Exception {
        // as on a TV: no touch mode
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
        // a multi-screen command may name the action alone: the page asks for chart 212
        List<ActivityController<? extends Activity>> pages = new ArrayList<>();
        // The page is built by hand instead of with open, so its controller can go into the list
        // that TvStart.Remote drives. routeOf without params still checks that the bare action
        // names ChartsSubActivity.
        pages.add(Robolectric.buildActivity(ChartsSubActivity.class, routeOf("open_rank_list_page", ChartsSubActivity.class)).setup().visible());
        final Activity page = pages.get(0).get();
        // The wait ends when a title from the chart's content appears anywhere in the window.
        waitFor("the chart", () -> texts(page.getWindow().getDecorView()).contains("琅琊榜"));
        List<String> shown = texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("综合排行榜", "热播总榜", "好评总榜", "流浪地球")));
        // the first chart's tab takes the focus, and Right on the remote goes to the next chart
        settle(800);
        // findFocus returns the focused view, and its first visible text is the tab's title.
        assertEquals("热播总榜", texts(page.getWindow().getDecorView().findFocus()).get(0));
        // The key goes through the controllers handed to Remote. Once the call returns, the focus
        // and the pager have already moved, because nothing is pumped before the checks.
        new TvStart.Remote(pages).key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("好评总榜", texts(page.getWindow().getDecorView().findFocus()).get(0));
        // Item index 1 is the second chart, which matches the newly focused tab.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.vpager)).getCurrentItem());
    }

    @Test
    public void brandAreaShowsItsZonesAndOpensOne() throws Exception {
        final BoradZoneActivity page = open("open_brand_area_page", BoradZoneActivity.class);
        // five brand zones of the eight: the last three are hidden
        waitFor("the zones", () -> page.findViewById(R.id.rl_zone6).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_zone5).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rl_zone8).getVisibility());

        // The second zone's content opens a detail page with its own id as contentId.
        page.findViewById(R.id.rl_zone2).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("30001", next.getStringExtra("contentId"));
    }

    @Test
    public void chartListOpenedOnAChartShowsThatChart() throws Exception {
        // as an item whose action params name the chart menu (p1) opens the chart list on one of its charts
        final ChartsActivity page = open("open_allrank_list_page", ChartsActivity.class, "epgId=1", "contentId=52",
                "actionParam_p1=50");
        final RecyclerView charts = (RecyclerView) page.findViewById(R.id.rv_charts_content);
        // the series ranking: a title and 4 series
        waitFor("the chart", () -> charts.getAdapter() != null && charts.getAdapter().getItemCount() == 5);
        // The longer settle lets the menu move its focus to the entry named by actionParam_p1
        // before the focus is read.
        settle(800);
        assertTrue(texts(charts).toString(), texts(charts).contains("热播剧集榜"));
        // getFocusedChild is the menu list's focused row, and its first text is that entry's
        // title.
        assertEquals("剧集", texts(((MenuView) page.findViewById(R.id.v_menu)).getRvMenu().getFocusedChild()).get(0));
    }

    @Test
    public void brandAreaWithoutDataKeepsThePageOnOk() throws Exception {
        // an area the server has no data for: the zones keep their place and OK on one opens nothing
        final BoradZoneActivity page = open("open_brand_area_page", BoradZoneActivity.class, "epgId=1", "contentId=199");
        // No visible change marks the empty answer, so a fixed settle is used instead of waitFor.
        settle(300);
        page.findViewById(R.id.rl_zone1).performClick();
        // A null next intent means the click started no page.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void informationPlaysTheNextNewsWhenOneEnds() throws Exception {
        // Robolectric's MediaPlayer plays each source for the length it states, as in the start
        ShadowMediaPlayer.setMediaInfoProvider(TvStart::mediaInfo);
        final InformationActivity page = open("open_normal_news_page", InformationActivity.class, "epgId=1", "contentId=109");
        final TextView playing = (TextView) page.findViewById(R.id.bottom_text);
        waitFor("the first news playing", () -> {
            // Each check idles the looper 50 ms, so the player's prepare and start messages fall
            // due along with the news answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return "今日要闻".equals(playing.getText().toString());
        });
        // the player's clock runs past the end of the first news
        for (int i = 0; i < 660 && "今日要闻".equals(playing.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        settle(300);
        assertEquals("财经快讯", playing.getText().toString());
    }
}
