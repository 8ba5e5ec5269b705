package cn.braletor.ott.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.braletor.ott.App;
import cn.braletor.ott.lib.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeApplicationTest {

    @Test
    public void theApplicationSetsUpTheRequestModuleWithTheHostIds() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HomeApplication);
        assertNotNull(BaseApplication.getAppCache());
        assertEquals(10000L, BaseApplication.channelId);
        assertEquals(1000L, BaseApplication.appId);
        assertTrue("jni handle " + App.jniHandleId, App.jniHandleId != 0);
    }
}
