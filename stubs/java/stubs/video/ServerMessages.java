/*
 * Stand-in of the messages that the servers behind the native library "video" push to the TV. The
 * library hands each to JNIInterface's messageCallback (named as "chatmsg_method_name" in the start
 * configuration); here they are delivered the same way, by name, later and off the caller's thread.
 *   - 2002 (home refresh): sent after the TV has fetched its home navigation.
 *   - 2005 (a bound phone's command, from the bind server): phone(...) sends one as a bound phone would;
 *     the start's "phone" command calls it.
 */
package stubs.video;

import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class ServerMessages {

    static final int HOME_REFRESH = 2002;
    static final int PHONE_COMMAND = 2005;

    private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "video-stand-in-messages");
        t.setDaemon(true);
        return t;
    });

    private ServerMessages() {
    }

    public static void register(VideoStandIn s) {
        final VideoStandIn.Handler navigation = s.handler("RequestHomeNavigationList");
        if (navigation != null) {
            s.register("RequestHomeNavigationList", call -> {
                VideoStandIn.Answer answer = navigation.handle(call);
                push(HOME_REFRESH, "{}", 500);
                return answer;
            });
        }
    }

    /**
     * A bound phone's command: objtype 1 opens a video's detail page, 2 a live one's, 3 and 4 play the
     * address in objinfo; objid and objsubid name the video and episode.
     */
    public static void phone(int objtype, long objid, long objsubid, String objinfo) {
        JSONObject msg = new JSONObject(true);
        List<JSONObject> phones = MultiScreenRequests.bindings().page(0, 1);
        if (!phones.isEmpty()) {
            msg.putAll(phones.get(0));
        }
        msg.put("objtype", objtype);
        msg.put("objid", objid);
        msg.put("objsubid", objsubid);
        msg.put("objinfo", objinfo);
        msg.put("ctime", System.currentTimeMillis() / 1000);
        push(PHONE_COMMAND, msg.toJSONString(), 20);
    }

    /** Delivers a message through JNIInterface's messageCallback(type, text, length). */
    static void push(final int type, final String text, long delayMs) {
        executor.schedule(() -> {
            try {
                Class<?> jni = Class.forName("cn.evvidor.ott.jni.JNIInterface");
                Method callback = jni.getDeclaredMethod("messageCallback", int.class, String.class, int.class);
                callback.setAccessible(true);
                callback.invoke(jni.getMethod("getInstance").invoke(null), type, text, text.getBytes().length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }
}
