/*
 * Drives the search page through its full on-screen keyboard, finding keys by their label and
 * clicking them. Typing builds the keyword shown above the keys, and each change sends a search.
 * The test then waits for either the results grid or the empty-state fragment. The last step sends
 * Right from the final result and only settles, with no assertion after it, so only an exception
 * thrown while handling the key would fail the test there.
 */
package cn.braletor.ott.app.search;

import static cn.braletor.ott.app.list.PageTestSupport.open;
import static cn.braletor.ott.app.list.PageTestSupport.settle;
import static cn.braletor.ott.app.list.PageTestSupport.texts;
import static cn.braletor.ott.app.list.PageTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.braletor.ott.app.search.widget.keyboard.KeyboardFull;
import cn.evvidor.chan.R;

/**
 * The search page: initials typed on its on-screen keyboard give the matching videos from the
 * stand-in; a keyword without a match shows the page's empty state; after clearing it, Right past
 * the last match keeps the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class SearchPageTest {

    @Test
    public void typedInitialsFindVideosAndNoMatchShowsEmptyState() throws Exception {
        final SearchActivity page = open("open_search_list_page", SearchActivity.class, "epgId=1");
        // the full keyboard
        page.findViewById(R.id.keyboard_type_fullkb).performClick();
        KeyboardFull keyboard = (KeyboardFull) page.findViewById(R.id.search_view_keyboard_full);
        // After the switch is clicked, the full keyboard must be showing before its keys are
        // looked up.
        assertEquals(View.VISIBLE, keyboard.getVisibility());

        // each key press searches; the page keeps one answer at a time, so a key waits for the last answer
        press(keyboard, "L");
        settle(300);
        press(keyboard, "L");
        // The keyword label updates on each press, before any answer arrives, so it already reads
        // LL here.
        assertEquals("LL", ((TextView) page.findViewById(R.id.tv_keyword)).getText().toString());
        final View results = page.findViewById(R.id.search_view_result);
        final RecyclerView grid = (RecyclerView) page.findViewById(R.id.rv_serarchresult);
        // Both parts matter: the result container turns visible, and the adapter holds exactly one
        // match for LL.
        waitFor("the matches", () -> results.getVisibility() == View.VISIBLE && grid.getAdapter() != null
                && grid.getAdapter().getItemCount() == 1);
        // Extra looper time lets the grid lay out its item views before texts reads them. texts
        // skips views that are not visible.
        settle(200);
        assertTrue(texts(results).toString(), texts(results).contains("流浪地球"));

        press(keyboard, "Q");
        waitFor("the empty state", () -> {
            // The empty state is a fragment tagged with its class's simple name. Finding it
            // visible while the results are gone means LLQ matched nothing.
            Fragment empty = page.getFragmentManager().findFragmentByTag(SearchResultEmptyFragment.class.getSimpleName());
            return empty != null && empty.isVisible() && results.getVisibility() == View.GONE;
        });

        // cleared, a letter, then Right past the last match: the hidden channel list has no item there
        press(keyboard, "清空");
        press(keyboard, "L");
        waitFor("the new matches", () -> results.getVisibility() == View.VISIBLE && grid.getAdapter().getItemCount() == 3);
        settle(200);
        // Child index 2 is the last of the three laid-out results, so Right has no next item
        // inside the grid.
        grid.getChildAt(2).requestFocus();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        settle(800);
    }

    private static void press(ViewGroup keyboard, String key) {
        // find returns the first view, depth-first, whose text equals the label exactly, so a
        // label used twice picks the earlier key.
        View found = find(keyboard, key);
        assertNotNull("no key " + key, found);
        found.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        // Null means no view shows the text, which press turns into a failed assertion naming the
        // key.
        return null;
    }
}
