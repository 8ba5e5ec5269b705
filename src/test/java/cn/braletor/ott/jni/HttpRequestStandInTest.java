package cn.braletor.ott.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import cn.braletor.ott.bean.HostUpgradeDataBean;
import cn.evvidor.ott.jni.HttpResponseListener;

/**
 * A named request made through HttpRequest.excute reaches JNIRequest and the native stand-in, and
 * the stand-in's answer for that input comes back through the listener, on another thread.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestStandInTest {

    @Test
    public void namedRequestIsAnsweredThroughItsListener() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> answer = new AtomicReference<>();
        final AtomicReference<Thread> answerThread = new AtomicReference<>();
        // "checkVersion" reaches JNIRequest.checkVersion and the native RequestVersionStatus
        boolean sent = HttpRequest.getInstance().excute("checkVersion", new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                answer.set(response);
                answerThread.set(Thread.currentThread());
                done.countDown();
            }

            @Override
            public void onError(String message) {
                answer.set("error " + message);
                done.countDown();
            }
        });
        assertTrue(sent);
        assertTrue("no answer", done.await(5, TimeUnit.SECONDS));
        HostUpgradeDataBean version = JSON.parseObject(answer.get(), HostUpgradeDataBean.class);
        assertEquals("1.1.4", version.getVersionName());
        assertNotEquals(Thread.currentThread(), answerThread.get());
    }

    /** Makes the request and waits for its answer: the text, or "error CODE". */
    private static String request(String name, Object... args) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> answer = new AtomicReference<>();
        Object[] all = java.util.Arrays.copyOf(args, args.length + 1);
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
    public void answerFollowsTheRequestInput() throws Exception {
        request("addLocalData", "searchHistory", "vid", "{\"vid\":\"7\",\"vname\":\"River Songs\"}");
        request("addLocalData", "searchHistory", "vid", "{\"vid\":\"8\",\"vname\":\"Night Market\"}");
        assertEquals("River Songs", JSON.parseObject(request("getLocalDataById", "searchHistory", "vid", "7")).getString("vname"));
        assertEquals("Night Market", JSON.parseObject(request("getLocalDataById", "searchHistory", "vid", 8)).getString("vname"));
        assertEquals("error 404", request("getLocalDataById", "searchHistory", "vid", "9"));
        final AtomicReference<String> unknown = new AtomicReference<>();
        boolean sent = HttpRequest.getInstance().excute("noSuchRequest", "x", new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                unknown.set(response);
            }

            @Override
            public void onError(String message) {
                unknown.set("error " + message);
            }
        });
        assertEquals(false, sent);
        assertEquals("error no request noSuchRequest", unknown.get());
    }

    @Test
    public void listenerWithoutTypeArgumentGetsTheBeanItCastsTo() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<String> name = new AtomicReference<>();
        HttpRequest.getInstance().excute("checkVersion", new SimpleHttpResponseListener() {
            @Override
            public void onSuccess(Object result) {
                HostUpgradeDataBean version = (HostUpgradeDataBean) result;
                name.set(version.getVersionName());
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("1.1.4", name.get());
    }

    @Test
    public void typedListenerGetsTheBeanAndRefusalsArriveAsErrors() throws Exception {
        final CountDownLatch done = new CountDownLatch(2);
        final AtomicReference<Object> about = new AtomicReference<>();
        final AtomicReference<String> authError = new AtomicReference<>();
        HttpRequest.getInstance().excute("getAboutUs", "http://uterm.example", new SimpleHttpResponseListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                about.set(result);
                done.countDown();
            }
        });
        HttpRequest.getInstance().excute("deviceAuth", "http://uterm.example", "{\"mac\":\"02:00:00:00:00:00\"}", new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                done.countDown();
            }

            @Override
            public void onError(String message) {
                authError.set(message);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("Evvidor TV", ((JSONObject) about.get()).getJSONObject("data").getString("companyName"));
        assertEquals("401", authError.get());
    }
}
