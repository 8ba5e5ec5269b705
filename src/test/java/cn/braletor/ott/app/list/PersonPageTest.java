/*
 * Opens the person page through its route, with the person's name as a parameter, and waits for
 * the two videos and the unfollowed state. It then clicks the follow button twice. Each click is
 * checked twice: the label is read at once on the main thread, and the backend's follow state is
 * read after settling, through the same request the page uses.
 */
package cn.braletor.ott.app.list;

import static cn.braletor.ott.app.list.PageTestSupport.open;
import static cn.braletor.ott.app.list.PageTestSupport.settle;
import static cn.braletor.ott.app.list.PageTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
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
 * The person page lists the person's videos from the stand-in, and its follow button follows and
 * unfollows the person in the stand-in's user state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class PersonPageTest {

    @Test
    public void followAndUnfollow() throws Exception {
        final PersonActivity page = open("open_person_detail_page", PersonActivity.class, "epgId=1", "actionParam_p1=吴京");
        final RecyclerView grid = (RecyclerView) page.findViewById(R.id.rc_data);
        // The adapter may still be null before the answer arrives, so it is checked before the
        // count.
        waitFor("the person's videos", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2);
        assertEquals("吴京", ((TextView) page.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("(2)", ((TextView) page.findViewById(R.id.txt_num)).getText().toString());
        final TextView follow = (TextView) page.findViewById(R.id.lab_txt);
        // The label's starting state comes from a separate follow query, so the test waits for it
        // instead of asserting it at once.
        waitFor("the follow state", () -> "关注".equals(follow.getText().toString()));
        assertEquals("no", followed("吴京"));

        page.findViewById(R.id.click).performClick();
        // The label is asserted straight after the click, before any looper pumping, so it changes
        // synchronously. The backend state is read only after 200 ms of settling.
        assertEquals("已关注", follow.getText().toString());
        settle(200);
        assertEquals("yes", followed("吴京"));

        page.findViewById(R.id.click).performClick();
        assertEquals("关注", follow.getText().toString());
        settle(200);
        assertEquals("no", followed("吴京"));
    }

    /** Asks the stand-in, as the page does, whether the person is followed. */
    private static String followed(String name) throws Exception {
        final AtomicReference<String> answer = new AtomicReference<>();
        // The answer comes on another thread. onSuccess maps to yes and onError to no, so a
        // successful query alone counts as followed.
        HttpRequest.getInstance().excute("getRequestUserPpersonFollowGet", name, new HttpResponseListener() {
            @Override
            public void onSuccess(String s) {
                answer.set("yes");
            }

            @Override
            public void onError(String s) {
                answer.set("no");
            }
        });
        // Pumps the main looper until either callback has set the reference, and fails after 8 s.
        waitFor("the follow answer", () -> answer.get() != null);
        return answer.get();
    }
}
