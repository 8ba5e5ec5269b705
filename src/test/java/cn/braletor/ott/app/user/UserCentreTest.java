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

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.braletor.ott.app.user.fragment.LabelSubscribeFragment;
import cn.braletor.ott.app.user.fragment.MineFragment;
import cn.braletor.ott.app.user.fragment.PlayRecordFragment2;
import cn.braletor.ott.bean.NavigationInfoItemBean;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.lib.base.BaseApplication;
import stubs.video.UserState;

/**
 * The user centre's record pages against the stand-in of the native library: history and
 * collections list what playback and the detail page wrote (deleting removes), and messages list,
 * delete and keep their read state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class UserCentreTest {

    @Before
    public void clearState() {
        UserState.get().clear();
        // what the home screen saves from the "about us" answer: the user navigation page's id
        BaseApplication.userNavigationId = "30";
    }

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

    private static PlayRecordFragment2 recordFragment(UserActivity a) {
        for (android.app.Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof PlayRecordFragment2 && !f.isHidden()) {
                return (PlayRecordFragment2) f;
            }
        }
        return null;
    }

    @Test
    public void historyListsPlaybackRecordsAndDeleteRemovesOne() throws Exception {
        // what playback writes
        request("addLocalRecord", record(2001L, "山河故人"));
        request("addLocalRecord", record(2002L, "长安十二时辰"));
        UserActivity a = UserTestSupport.<UserActivity>route(UserActivity.class, "open_playhistory_list_page").get();
        settle(1500);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("山河故人"));
        assertTrue(shown, shown.contains("长安十二时辰"));
        PlayRecordFragment2 f = recordFragment(a);
        assertNotNull(f);
        f.deleteRecord(false, 2001L);
        settle(800);
        assertNull(UserState.get().table("records").get("2001"));
        assertNotNull(UserState.get().table("records").get("2002"));
    }

    @Test
    public void collectionsListWhatTheDetailPageCollectedAndDeleteRemovesIt() throws Exception {
        // what the detail page's collect button writes
        request("addLocalCollect", record(3001L, "大江大河"));
        UserActivity a = UserTestSupport.<UserActivity>route(UserActivity.class, "open_mycollection_list_page").get();
        settle(1500);
        String shown = texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("大江大河"));
        recordFragment(a).deleteRecord(false, 3001L);
        settle(800);
        assertEquals(0, UserState.get().table("collects").size());
    }

    @Test
    public void messagesListDeleteAndAMessageMarkedReadStaysRead() throws Exception {
        JSONObject page = JSON.parseObject(request("getUserMessageList", 0, 10));
        assertEquals(3, page.getJSONArray("userMsgList").size());
        cn.braletor.ott.jni.HttpRequest.getInstance().excute("updateUnreadMessageState", 9002L);
        cn.braletor.ott.jni.HttpRequest.getInstance().excute("delUserMessageById", 9001L);
        page = JSON.parseObject(request("getUserMessageList", 0, 10));
        assertEquals(2, page.getJSONArray("userMsgList").size());
        // read again later: still read
        for (Object o : JSON.parseObject(request("getUserMessageList", 0, 10)).getJSONArray("userMsgList")) {
            JSONObject m = (JSONObject) o;
            assertFalse(m.getString("id").equals("9001"));
            if (m.getString("id").equals("9002")) {
                assertEquals(1, m.getIntValue("isRead"));
            }
        }
    }
}
