/*
 * Opens LabelActivity through PageTestSupport.open with the tag detail action and its parameters,
 * waits for the tag's grid, and then clicks the subscribe button twice. Each click flips the
 * button text at once. After a short settle, the helper asks the server through HttpRequest
 * whether the tag is subscribed, reading a success as yes and an error as no.
 */
package cn.braletor.ott.app.list;

import static cn.braletor.ott.app.list.PageTestSupport.open;
import static cn.braletor.ott.app.list.PageTestSupport.settle;
import static cn.braletor.ott.app.list.PageTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import cn.braletor.ott.jni.HttpRequest;
import cn.evvidor.chan.R;
import cn.evvidor.ott.jni.HttpResponseListener;

/**
 * The label (tag) page lists the tag's videos from the stand-in, and its button subscribes to the
 * tag and cancels the subscription in the stand-in's user state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class LabelPageTest {

    @Test
    public void subscribeAndCancel() throws Exception {
        final LabelActivity page = open("open_tag_detail_page", LabelActivity.class, "epgId=1", "actionParam_p1=功夫");
        final GridView grid = (GridView) page.findViewById(R.id.tag_detail_grid);
        // The grid fills asynchronously, so waitFor polls until the adapter holds the tag's two
        // videos.
        waitFor("the tag's videos", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        assertEquals("功夫", ((TextView) page.findViewById(R.id.tag_detail_title)).getText().toString());
        assertEquals("(2)", ((TextView) page.findViewById(R.id.tv_num)).getText().toString());
        final TextView state = (TextView) page.findViewById(R.id.tv_state);
        // The tag starts out unsubscribed, so the first click subscribes and the second cancels.
        assertEquals("no", subscribed("功夫"));

        page.findViewById(R.id.ll_sub).performClick();
        assertEquals("取消订阅", state.getText().toString());
        // The label changes immediately, but the request to the server follows; 200 ms of settling
        // lets it finish before the query.
        settle(200);
        assertEquals("yes", subscribed("功夫"));

        page.findViewById(R.id.ll_sub).performClick();
        assertEquals("订阅", state.getText().toString());
        settle(200);
        assertEquals("no", subscribed("功夫"));
    }

    /** Asks the stand-in, as the page does, whether the tag is subscribed. */
    private static String subscribed(String tag) throws Exception {
        // A callback may run off the test thread, so the answer goes through an AtomicReference
        // that stays null until either callback sets it.
        final AtomicReference<String> answer = new AtomicReference<>();
        HttpRequest.getInstance().excute("getRequestUserTagSubscribeGet", tag, new HttpResponseListener() {
            @Override
            public void onSuccess(String s) {
                answer.set("yes");
            }

            @Override
            public void onError(String s) {
                answer.set("no");
            }
        });
        // Blocks until one of the two callbacks has answered.
        waitFor("the subscription answer", () -> answer.get() != null);
        return answer.get();
    }
}
