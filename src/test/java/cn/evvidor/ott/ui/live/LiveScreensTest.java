/*
 * Drives the live list and live detail activities under Robolectric with a paused main looper, so
 * each step that may post work is followed by idling the looper before views are read. The list
 * checks force a 1920x1080 measure and layout on the content root, then gather every TextView's
 * text into one string and search it. Changing the menu grid's selection swaps the programs shown,
 * so the root is measured, laid out and idled again. The detail check reads the text built from
 * the "msg" extra, counts the ten children of the content layout, and follows a click that
 * restarts the same activity with another number and finishes this one.
 */
package cn.evvidor.ott.ui.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evvidor.chan.R;
import cn.evvidor.ott.ui.widgets.CliveDetailsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The older version's live pages, opened by intent: the live list (menu, live-now and coming-soon
 * programs, and the look-back programs of a menu entry) and the live event detail. Both pages build
 * their programs themselves (they request nothing from the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveScreensTest {

    /**
     * Depth-first walk that appends each TextView's text in child order; visibility is not
     * checked, so hidden and empty views are collected too.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * Joins the collected texts as List.toString gives them, e.g. "[a, b]", so the checks below
     * use contains on substrings and a failing assertion prints the whole screen.
     */
    private static String shown(View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        return out.toString();
    }

    /**
     * With LooperMode PAUSED, posted work waits until this call runs every task already due; tasks
     * delayed into the future stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void liveListShowsItsMenuLiveProgramsAndLookBack() {
        LiveListActivity activity = Robolectric.buildActivity(LiveListActivity.class,
                new Intent().setClassName("cn.evvidor.chan", LiveListActivity.class.getName())).setup().get();
        idle();
        View root = activity.findViewById(android.R.id.content);
        // Without a measure and layout pass, adapter views such as the GridViews create no item
        // views, so their texts would be missing from the walk.
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        idle();
        String text = shown(root);
        assertTrue(text, text.contains("直播推荐"));
        assertTrue(text, text.contains("行业动态"));
        assertTrue(text, text.contains("纽约哈莱姆合唱团音乐会111纽约哈莱姆合唱团音乐会"));
        assertTrue(text, text.contains("23423"));

        GridView menu = activity.findViewById(R.id.menu_gridview);
        // Selecting index 2 (the third menu entry) is what brings in the look-back programs; their
        // views appear only after another idle and layout.
        menu.setSelection(2);
        idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1920, 1080);
        idle();
        text = shown(root);
        assertTrue(text, text.contains("纽约1001合唱团音乐会"));
    }

    @Test
    public void liveDetailShowsItsTextAndTenRecommendations() {
        Intent intent = new Intent().setClassName("cn.evvidor.chan", LiveDetailsActivity.class.getName());
        // "3" chooses the event shown, and the detail text is expected to end with that same
        // value.
        intent.putExtra("msg", "3");
        LiveDetailsActivity activity = Robolectric.buildActivity(LiveDetailsActivity.class, intent).setup().get();
        idle();
        TextView details = activity.findViewById(R.id.live_details);
        assertTrue(details.getText().toString(), details.getText().toString().contains("杨宗纬北京演唱会敬请期待！"));
        assertTrue(details.getText().toString(), details.getText().toString().endsWith("3"));
        RelativeLayout content = activity.findViewById(R.id.live_details_content);
        assertEquals(10, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof CliveDetailsView);

        // The second recommendation carries "2"; clicking it starts a new detail activity and
        // finishes this one, so detail screens do not pile up.
        content.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LiveDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("msg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void liveListIsRebuiltAfterRecreationWithEitherFragmentShown() {
        ActivityController<LiveListActivity> controller = Robolectric.buildActivity(LiveListActivity.class,
                new Intent().setClassName("cn.evvidor.chan", LiveListActivity.class.getName())).setup();
        idle();
        // recreate destroys and rebuilds the activity, so controller.get() must be called again
        // afterwards to reach the new instance.
        controller.recreate();
        idle();
        LiveListActivity activity = controller.get();
        String text = shown(activity.findViewById(android.R.id.content));
        assertTrue(text, text.contains("纽约哈莱姆合唱团音乐会111纽约哈莱姆合唱团音乐会"));

        GridView menu = activity.findViewById(R.id.menu_gridview);
        menu.setSelection(2);
        idle();
        // This second recreate happens with the look-back selection active, so the rebuilt screen
        // must bring back both the live programs and the selected entry's look-back programs.
        controller.recreate();
        idle();
        text = shown(controller.get().findViewById(android.R.id.content));
        assertTrue(text, text.contains("直播推荐"));
        assertTrue(text, text.contains("纽约1001合唱团音乐会"));
    }
}
