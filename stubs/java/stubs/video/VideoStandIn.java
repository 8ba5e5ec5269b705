/*
 * Stand-in for the native library "video" (libvideo.so, reached through cn.evvidor.ott.jni.JNIInterface)
 * and the servers behind it. A Robolectric shadow of JNIInterface (src/test/java,
 * cn.evvidor.ott.jni.ShadowJNIInterface) passes every native call here by the native method's name.
 *
 * How requests are answered: a request native (its second argument is the request id) is looked up
 * in the handler registry; the handler's Answer is delivered later, on this stand-in's own thread,
 * through the Sink (the shadow calls JNIInterface's own private callback(code, result, requestId)).
 * Code 0 means success with the answer text; any other code reaches the listener's onError. A
 * request without a handler is answered with code 404. Natives that return a value at once
 * (InitJNI, getOutIP ...) have sync handlers.
 *
 * Extending it (one file per part):
 *   1. write stubs/java/stubs/video/<Part>Requests.java with
 *        public static void register(VideoStandIn s) {
 *            s.register("RequestDetailContent", call -> VideoStandIn.Answer.ok(...));
 *        }
 *      keyed by JNIInterface's native method name (see JNIRequest for which native a request uses;
 *      the natives of the newer requests take one JSON object of named parameters: call.param("vid")).
 *      A later registration of the same name replaces the earlier one.
 *   2. add "<Part>Requests" to PARTS below.
 *   3. put the part's data in stubs/data/video/<file>.json and read it with ContentStore.json("<file>");
 *      keep user state in UserState.get().table("<name>").
 */
package stubs.video;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class VideoStandIn {

    /** Classes (in this package) whose static register(VideoStandIn) adds a part's handlers. */
    private static final String[] PARTS = {
            "CoreRequests", "HomeRequests", "DetailRequests", "ListRequests", "SearchRequests",
            "TopicRequests", "UserRequests", "MultiScreenRequests", "CarouselRequests", "ServerMessages"
    };

    /** Where answers go: JNIInterface's callback. */
    public interface Sink {
        void answer(int code, String result, int requestId);
    }

    /** Answers one request. */
    public interface Handler {
        Answer handle(Call call) throws Exception;
    }

    /** Returns the value of a native that answers at once. */
    public interface SyncHandler {
        Object call(Call call) throws Exception;
    }

    /** One native call: its name, arguments, request id and (for JSON-shaped natives) parameters. */
    public static final class Call {
        public final String name;
        public final Object[] args;

        Call(String name, Object[] args) {
            this.name = name;
            this.args = args == null ? new Object[0] : args;
        }

        public int requestId() {
            return args.length > 1 && args[1] instanceof Integer ? (Integer) args[1] : 0;
        }

        public Object arg(int i) {
            return i < args.length ? args[i] : null;
        }

        public String str(int i) {
            Object a = arg(i);
            return a == null ? null : String.valueOf(a);
        }

        public long lng(int i) {
            Object a = arg(i);
            return a instanceof Number ? ((Number) a).longValue() : Long.parseLong(String.valueOf(a).trim());
        }

        public int integer(int i) {
            return (int) lng(i);
        }

        /** The JSON object passed as the third argument (json, jsonLen) of the newer natives. */
        public JSONObject params() {
            Object a = arg(2);
            if (a instanceof String && ((String) a).trim().startsWith("{")) {
                return JSON.parseObject((String) a);
            }
            return new JSONObject();
        }

        public String param(String key) {
            return params().getString(key);
        }

        public int intParam(String key, int def) {
            Integer v = params().getInteger(key);
            return v == null ? def : v;
        }
    }

    /** A result: code 0 and the answer text, or an error code. */
    public static final class Answer {
        public final int code;
        public final String text;

        private Answer(int code, String text) {
            this.code = code;
            this.text = text;
        }

        public static Answer ok(Object json) {
            return new Answer(0, json instanceof String ? (String) json : JSON.toJSONString(json));
        }

        public static Answer error(int code) {
            return new Answer(code == 0 ? -1 : code, "");
        }
    }

    private static VideoStandIn instance;

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, SyncHandler> syncHandlers = new ConcurrentHashMap<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "video-stand-in");
            t.setDaemon(true);
            return t;
        }
    });
    private final long delayMs = Long.getLong("chan.video.delay", 20L);
    private volatile Sink sink;

    public static synchronized VideoStandIn get() {
        if (instance == null) {
            instance = new VideoStandIn();
            for (String part : PARTS) {
                try {
                    Class.forName(VideoStandIn.class.getPackage().getName() + "." + part)
                            .getMethod("register", VideoStandIn.class).invoke(null, instance);
                } catch (Exception e) {
                    throw new IllegalStateException("registering " + part, e);
                }
            }
        }
        return instance;
    }

    public void setSink(Sink sink) {
        this.sink = sink;
    }

    public void register(String nativeName, Handler handler) {
        handlers.put(nativeName, handler);
    }

    public void registerSync(String nativeName, SyncHandler handler) {
        syncHandlers.put(nativeName, handler);
    }

    /** The handler registered for a request native (null if none), so a later part can wrap it. */
    public Handler handler(String nativeName) {
        return handlers.get(nativeName);
    }

    public boolean handles(String nativeName) {
        return handlers.containsKey(nativeName) || syncHandlers.containsKey(nativeName);
    }

    /**
     * A native call. Sync natives return their value; request natives are answered later and
     * return 0 (accepted).
     */
    public Object call(final String nativeName, Object[] args) {
        final Call call = new Call(nativeName, args);
        SyncHandler sync = syncHandlers.get(nativeName);
        if (sync != null) {
            try {
                return sync.call(call);
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        final Handler handler = handlers.get(nativeName);
        final int requestId = call.requestId();
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                Answer answer;
                try {
                    answer = handler == null ? Answer.error(404) : handler.handle(call);
                } catch (Exception e) {
                    e.printStackTrace();
                    answer = Answer.error(500);
                }
                Sink s = sink;
                if (answer != null && requestId > 0 && s != null) {
                    s.answer(answer.code, answer.text, requestId);
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
        return 0;
    }
}
