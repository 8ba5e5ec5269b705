package cn.braletor.ott.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.bean.RecordListBean;
import cn.evvidor.ott.jni.HttpResponseListener;
import stubs.video.UserState;

/**
 * A play record is added, listed and deleted through the app's named requests, the stand-in
 * keeping the records.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayRecordStandInTest {

    @Before
    public void clearState() {
        UserState.get().clear();
    }

    /** Makes the request and waits for its answer: the text, or "error CODE". */
    private static String request(String name, Object... args) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> answer = new AtomicReference<>();
        Object[] all = new Object[args.length + 1];
        System.arraycopy(args, 0, all, 0, args.length);
        all[args.length] = new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                answer.set(response);
                done.countDown();
            }

            @Override
            public void onError(String message) {
                answer.set("error " + message);
                done.countDown();
            }
        };
        assertTrue(HttpRequest.getInstance().excute(name, all));
        assertTrue("no answer to " + name, done.await(5, TimeUnit.SECONDS));
        return answer.get();
    }

    @Test
    public void recordIsAddedListedAndDeleted() throws Exception {
        RecordBean record = new RecordBean();
        record.setVid(3001L);
        record.setVname("Mountain Stories");
        record.setSid(3002L);
        record.setSname("Episode 2");
        record.setCurrentPos(125000L);
        record.setDuration(2700000L);
        request("addLocalRecord", JSON.toJSONString(record));

        RecordListBean list = JSON.parseObject(request("getLocalRecordList", 0, 10), RecordListBean.class);
        assertEquals(1, list.getVideoCollectList().size());
        RecordBean listed = list.getVideoCollectList().get(0);
        assertEquals(3001L, listed.getVid());
        assertEquals("Episode 2", listed.getSname());
        assertEquals(125000L, listed.getCurrentPos());

        assertEquals("Mountain Stories", JSON.parseObject(request("getRequestVideoRecordGet", 3001L), RecordBean.class).getVname());

        request("deleteLocalRecord", false, 3001L);
        list = JSON.parseObject(request("getLocalRecordList", 0, 10), RecordListBean.class);
        assertEquals(0, list.getVideoCollectList().size());
        assertEquals("error 404", request("getRequestVideoRecordGet", 3001L));
    }
}
