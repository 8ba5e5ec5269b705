package cn.braletor.ott.app.home.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.braletor.ott.app.detail.PlayerActivity;
import cn.braletor.ott.bean.MultiScreenMsgBean;
import cn.braletor.ott.eventBean.MultiScreenPlayEvent;
import de.greenrobot.event.EventBus;

/**
 * A phone's play command (a pushed stream, objtype 3) reaches the multi-screen service as the
 * app's event and opens the player with the pushed address.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenPlayCommandTest {

    @Test
    public void phonePlayCommandOpensThePlayer() {
        MultiScreenService service = Robolectric.setupService(MultiScreenService.class);
        MultiScreenMsgBean msg = new MultiScreenMsgBean();
        msg.setObjtype(3);
        msg.setObjId(1002L);
        msg.setObjsubId(1L);
        msg.setObjinfo("http://127.0.0.1/vod/1002/1.m3u8");
        EventBus.getDefault().post(new MultiScreenPlayEvent(msg, true));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the command opened a page", started);
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("1002", started.getStringExtra("contentId"));
        assertEquals("http%3A%2F%2F127.0.0.1%2Fvod%2F1002%2F1.m3u8", started.getStringExtra("actionUrl"));
        service.onDestroy();
    }
}
