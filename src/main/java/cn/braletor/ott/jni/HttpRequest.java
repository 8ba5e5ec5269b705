/*
 * Routes a named request to the JNIRequest method of that name by reflection. excute copies the
 * arguments and wraps a trailing SimpleHttpResponseListener in an HttpResponseListener adapter. It
 * then tries each declared method with that name and argument count, converting the arguments with
 * convert, and invokes the first one that converts on the JNIRequest instance. When no method fits
 * or the call throws, the listener's onError runs and excute returns false. The class keeps no
 * state beyond its singleton.
 */
package cn.braletor.ott.jni;

import cn.evvidor.ott.jni.HttpResponseListener;
import cn.evvidor.ott.jni.JNIRequest;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Entry of the app's named requests: excute(name, args..., listener) calls the JNIRequest method of
 * that name whose parameters take the arguments (numbers, texts and flags are converted to the
 * parameter's type). A SimpleHttpResponseListener receives the answer parsed into its bean.
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";
    /**
     * Created lazily by getInstance and holds no state, so every caller shares one object.
     */
    private static HttpRequest instance;

    private HttpRequest() {
    }

    public static synchronized HttpRequest getInstance() {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    /**
     * Makes the named request. Returns false when no JNIRequest method of that name takes these
     * arguments (the listener, if any, then gets onError).
     */
    public boolean excute(String name, Object... args) {
        // Copied so that swapping in the adapter below never alters the caller's array. A null
        // array, as in excute(name, (Object[]) null), is treated as no arguments.
        Object[] params = args == null ? new Object[0] : args.clone();
        // The wrapped listener is an HttpResponseListener, so it matches the listener parameter of
        // the request methods, and fail can reach it too.
        if (params.length > 0 && params[params.length - 1] instanceof SimpleHttpResponseListener) {
            params[params.length - 1] = adapt((SimpleHttpResponseListener<?>) params[params.length - 1]);
        }
        // getDeclaredMethods returns methods in no fixed order. If two overloads share a name and
        // argument count and both accept the arguments, which one runs is not fixed. Private
        // methods are included, hence setAccessible.
        for (Method m : JNIRequest.class.getDeclaredMethods()) {
            // Only an exact argument count matches; varargs are not expanded.
            if (!m.getName().equals(name) || m.getParameterTypes().length != params.length) {
                continue;
            }
            Object[] converted = convert(m.getParameterTypes(), params);
            // Null means some argument could not be converted for this candidate, so the next one
            // is tried.
            if (converted == null) {
                continue;
            }
            try {
                m.setAccessible(true);
                // For a static method the instance argument is ignored.
                m.invoke(JNIRequest.getInstance(), converted);
                return true;
            } catch (InvocationTargetException e) {
                e.getCause().printStackTrace();
                fail(params, "request " + name + " failed: " + e.getCause());
                return false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // Reached when no candidate matched, or when every match hit IllegalAccessException.
        android.util.Log.e(TAG, "no request " + name + " taking " + params.length + " arguments");
        fail(params, "no request " + name);
        return false;
    }

    private static void fail(Object[] params, String message) {
        // Only a trailing listener is told. A request made without a listener fails with just this
        // log line and the false return.
        if (params.length > 0 && params[params.length - 1] instanceof HttpResponseListener) {
            ((HttpResponseListener) params[params.length - 1]).onError(message);
        }
    }

    private static HttpResponseListener adapt(final SimpleHttpResponseListener<?> listener) {
        // Bridges the two listener types: the native answer goes through deliver for parsing, and
        // errors pass straight through.
        return new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                // deliver may call onError instead of onSuccess when the text does not parse.
                listener.deliver(response);
            }

            @Override
            public void onError(String message) {
                listener.onError(message);
            }
        };
    }

    /** Converts each argument to its parameter's type; null when one can't be. */
    private static Object[] convert(Class<?>[] types, Object[] args) {
        // Conversion happens per argument and stops at the first one that fits no rule; the types
        // array is as long as args because excute matched the counts.
        Object[] out = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object a = args[i];
            Class<?> t = types[i];
            // Null passes unchanged for any parameter type, and so does an argument already of
            // that type, such as the adapter for an HttpResponseListener parameter.
            if (a == null || t.isInstance(a)) {
                out[i] = a;
                continue;
            }
            try {
                // The text form serves both as a String result and as the input for number
                // parsing.
                String s = String.valueOf(a);
                if (t == String.class) {
                    out[i] = s;
                } else if (t == Integer.class || t == int.class) {
                    // Numbers are narrowed, for example Long 4294967297 gives 1 and Double 2.9
                    // gives 2. Text is trimmed first, so " 42 " gives 42, while "4x" throws and
                    // rejects this candidate.
                    out[i] = a instanceof Number ? ((Number) a).intValue() : Integer.valueOf(s.trim());
                } else if (t == Long.class || t == long.class) {
                    out[i] = a instanceof Number ? ((Number) a).longValue() : Long.valueOf(s.trim());
                } else if (t == Boolean.class || t == boolean.class) {
                    // Numbers are not accepted for a boolean parameter.
                    if (!(a instanceof String) && !(a instanceof Boolean)) {
                        return null;
                    }
                    // Only "true", in any case, gives true, so "yes" or "1" becomes false.
                    out[i] = Boolean.valueOf(s);
                } else {
                    // Any other parameter type, such as double or a bean, accepts only an argument
                    // that is already an instance of it.
                    return null;
                }
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return out;
    }
}
