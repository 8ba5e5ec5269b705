package cn.braletor.ott.app.list;

import static cn.braletor.ott.app.list.PageTestSupport.open;
import static cn.braletor.ott.app.list.PageTestSupport.settle;
import static cn.braletor.ott.app.list.PageTestSupport.texts;
import static cn.braletor.ott.app.list.PageTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.braletor.ott.NewsActivity;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.app.detail.DetailActivity;
import cn.evvidor.chan.R;
import stubs.video.VideoStandIn;

/**
 * The list page of the film channel opens from its home block action, shows the channel's first
 * column from the stand-in, and a filter chosen in its filter dialog narrows the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ListPageTest {

    @Test
    public void filterNarrowsTheList() throws Exception {
        final ListActivity page = open("open_normal_list_page", ListActivity.class, "epgId=1", "contentId=102");
        final RecyclerView grid = (RecyclerView) page.findViewById(R.id.rc_data);
        // the column "全部电影" holds the channel's 18 films
        waitFor("the first column", () -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null
                && grid.getAdapter().getItemCount() == 18);
        assertEquals("电影-全部电影", ((TextView) page.findViewById(R.id.txt_name)).getText().toString());
        // the filter conditions of the channel arrive and the filter button shows
        waitFor("the filter button", () -> page.findViewById(R.id.rl_screen).getVisibility() == View.VISIBLE);

        page.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // row 1 is "按地区 |": 全部, 内地, 香港, 美国
        View row = dialog.findViewById(R.id.rl1);
        assertEquals("按地区 |", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        final RecyclerView options = (RecyclerView) row.findViewById(R.id.rl_screen);
        // the dialog's window is laid out at the screen's size
        final View decor = dialog.getWindow().getDecorView();
        waitFor("the filter options", () -> {
            decor.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, 1920, 1080);
            return options.findViewHolderForAdapterPosition(2) != null;
        });
        TextView hongKong = (TextView) options.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.bt_item);
        assertEquals("香港", hongKong.getText().toString());
        hongKong.performClick();

        // the five Hong Kong films remain
        waitFor("the filtered list", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 5);
        assertEquals("筛选-香港", ((TextView) page.findViewById(R.id.txt_name)).getText().toString());
        assertTrue(texts(grid).toString(), texts(grid).contains("无间道"));
        // the filter result stays (no reload of the first column after it)
        settle(800);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertEquals("筛选-香港", ((TextView) page.findViewById(R.id.txt_name)).getText().toString());

        // Down moves through the rows to "按类型 |" (its item is bound afresh and takes the focus), where 动作 leaves the two
        for (int i = 0; i < 2; i++) {
            dialog.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            settle(300);
        }
        final View typeRow = dialog.findViewById(R.id.rl3);
        waitFor("the focus in the type row", () -> {
            decor.layout(0, 0, 1920, 1080);
            return typeRow.hasFocus();
        });
        RecyclerView types = (RecyclerView) typeRow.findViewById(R.id.rl_screen);
        types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.bt_item).performClick();
        waitFor("the Hong Kong action films", () -> grid.getAdapter().getItemCount() == 2);
        assertTrue(texts(grid).toString(), texts(grid).containsAll(java.util.Arrays.asList("叶问", "无间道")));
    }

    @Test
    public void theHistoryListShowsItsRecords() throws Exception {
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(page));
        java.util.List<cn.braletor.ott.app.list.bean.RecordItemBean> records = new java.util.ArrayList<>(java.util.Arrays.asList(
                new cn.braletor.ott.app.list.bean.RecordItemBean("1002", "长安十二时辰", "第3集", "1058", 40, "open_normal_detail_page"),
                new cn.braletor.ott.app.list.bean.RecordItemBean("全部记录", "0", 0, true)));
        list.setAdapter(new cn.braletor.ott.app.list.adapter.HistoryAdapter(page, records));
        page.setContentView(list, new android.view.ViewGroup.LayoutParams(600, 600));
        settle(300);
        assertTrue(texts(list).toString(), texts(list).containsAll(java.util.Arrays.asList("长安十二时辰", "第3集", "全部记录")));
    }

    @Test
    public void aNewsItemOpensTheNewsClient() {
        // a list item of the news action posts ReservedStub; the page in front starts the news client
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        NavigationInfoItemBean news = new NavigationInfoItemBean();
        news.setAction("open_third_news_page");
        ViewHolderHelper.openAction(page, news);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull("the news client was started", started);
        assertEquals(NewsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void okOnAProgramOpensItsDetail() throws Exception {
        final ListActivity page = open("open_normal_list_page", ListActivity.class, "epgId=1", "contentId=102");
        final RecyclerView grid = (RecyclerView) page.findViewById(R.id.rc_data);
        waitFor("the first program", () -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(0) != null);
        // the focus sits on the program's tile, and ok opens the program (山河故人) there
        assertTrue(grid.findViewHolderForAdapterPosition(0).itemView.requestFocusFromTouch());
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull("ok on the program opened nothing", next);
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("contentId"));
    }

    @Test
    public void aColumnChosenWhileAnotherLoadsIsShown() throws Exception {
        final ListActivity page = open("open_normal_list_page", ListActivity.class, "epgId=1", "contentId=102");
        final RecyclerView grid = (RecyclerView) page.findViewById(R.id.rc_data);
        final RecyclerView menu = ((MenuView) page.findViewById(R.id.gv_menu)).getRvMenu();
        waitFor("the first column", () -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null
                && grid.getAdapter().getItemCount() == 18 && menu.findViewHolderForAdapterPosition(2) != null);
        // the server now takes a second to answer a column
        VideoStandIn standIn = VideoStandIn.get();
        final VideoStandIn.Handler lists = standIn.handler("RequestListProgramData");
        standIn.register("RequestListProgramData", call -> {
            Thread.sleep(1000);
            return lists.handle(call);
        });
        try {
            // 动作 is chosen and, half a second on, loads; 喜剧 is chosen while 动作 is still loading
            menu.findViewHolderForAdapterPosition(1).itemView.requestFocus();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            menu.findViewHolderForAdapterPosition(2).itemView.requestFocus();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            settle(2500);
            // the page shows the comedies it names, not the action films
            waitFor("the comedy column", () -> grid.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 3);
            assertEquals("电影-喜剧", ((TextView) page.findViewById(R.id.txt_name)).getText().toString());
            assertTrue(texts(grid).toString(), texts(grid).contains("功夫"));
        } finally {
            standIn.register("RequestListProgramData", lists);
        }
    }
}
