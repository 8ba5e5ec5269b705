package cn.braletor.ott.lib.tvrecyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.ListLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;

/**
 * The TV layout managers place items in lanes: a list one under the other, the home grid by the
 * cells each item spans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class TvRecyclerViewLayoutTest {

    private static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final double[][] spans;

        Adapter(double[][] spans) {
            this.spans = spans;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView v = new TextView(parent.getContext());
            v.setLayoutParams(((RecyclerView) parent).getLayoutManager().generateDefaultLayoutParams());
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText("item " + position);
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof HomeSpannableGridLayoutManager.SpannableLayoutParams) {
                ((HomeSpannableGridLayoutManager.SpannableLayoutParams) lp).colSpan = spans[position][0];
                ((HomeSpannableGridLayoutManager.SpannableLayoutParams) lp).rowSpan = spans[position][1];
            } else {
                lp.height = 100;
            }
        }

        @Override
        public int getItemCount() {
            return spans.length;
        }
    }

    private static void layout(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    /** A key as the window delivers it: to the view, then, if unhandled, a focus move. */
    private static void press(TvRecyclerView rv, int keyCode, int direction) {
        if (!rv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
            View next = rv.findFocus().focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
    }

    private static View child(TvRecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listPutsItemsOneUnderTheOther() {
        Context context = RuntimeEnvironment.getApplication();
        TvRecyclerView rv = new TvRecyclerView(context);
        rv.setLayoutManager(new ListLayoutManager(context, TwoWayLayoutManager.Orientation.VERTICAL));
        rv.setAdapter(new Adapter(new double[5][2]));
        layout(rv, 600, 1000);
        assertEquals(0, child(rv, 0).getTop());
        assertEquals(100, child(rv, 1).getTop());
        assertEquals(600, child(rv, 2).getWidth());
        assertEquals(0, rv.getFirstVisiblePosition());
        assertEquals(4, rv.getLastVisiblePosition());
    }

    @Test
    public void eachItemIsMeasuredToItsOwnHeight() {
        Context context = RuntimeEnvironment.getApplication();
        TvRecyclerView rv = new TvRecyclerView(context);
        rv.setLayoutManager(new ListLayoutManager(context, TwoWayLayoutManager.Orientation.VERTICAL));
        rv.setAdapter(new Adapter(new double[4][2]) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                holder.itemView.getLayoutParams().height = 100 + 50 * position;
            }
        });
        layout(rv, 600, 1000);
        for (int i = 0; i < 4; i++) {
            assertEquals(100 + 50 * i, child(rv, i).getHeight());
            assertEquals(100 + 50 * i, child(rv, i).getMeasuredHeight());
        }
    }

    @Test
    public void homeGridPlacesItemsByTheirCells() {
        Context context = RuntimeEnvironment.getApplication();
        TvRecyclerView rv = new TvRecyclerView(context);
        // four columns across a 1920 wide list: square cells of 480
        rv.setLayoutManager(new HomeSpannableGridLayoutManager(TwoWayLayoutManager.Orientation.VERTICAL, 4, 4));
        rv.setAdapter(new Adapter(new double[][]{{2, 2}, {1, 1}, {1, 1}, {1, 1}, {1, 1}, {4, 1}}));
        layout(rv, 1920, 1080);
        // a big tile of 2 x 2 cells, four small tiles beside it, then a full-width row
        assertEquals(960, child(rv, 0).getWidth());
        assertEquals(960, child(rv, 0).getHeight());
        assertEquals(960, child(rv, 1).getLeft());
        assertEquals(1440, child(rv, 2).getLeft());
        assertEquals(960, child(rv, 3).getLeft());
        assertEquals(480, child(rv, 3).getTop());
        assertEquals(0, child(rv, 5).getLeft());
        assertEquals(960, child(rv, 5).getTop());
        assertTrue(child(rv, 5).getWidth() == 1920);
    }

    @Test
    public void remoteKeysMoveTheFocusAndTheListenerHearsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TvRecyclerView rv = new TvRecyclerView(activity);
        rv.setLayoutManager(new ListLayoutManager(activity, TwoWayLayoutManager.Orientation.VERTICAL));
        rv.setAdapter(new Adapter(new double[4][2]));
        final List<Integer> selected = new ArrayList<>();
        final List<Integer> borders = new ArrayList<>();
        rv.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                selected.add(position);
            }

            @Override
            public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {
            }

            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
            }
        });
        rv.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                borders.add(direction);
                return true;
            }
        });
        activity.setContentView(rv);
        layout(rv, 600, 1000);
        child(rv, 0).requestFocus();
        press(rv, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertEquals(1, rv.getSelectedPosition());
        assertEquals(Integer.valueOf(1), selected.get(selected.size() - 1));
        press(rv, KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP);
        assertTrue(borders.isEmpty());
        press(rv, KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP);
        assertEquals(0, rv.getSelectedPosition());
        assertEquals(Integer.valueOf(View.FOCUS_UP), borders.get(0));
    }
}
