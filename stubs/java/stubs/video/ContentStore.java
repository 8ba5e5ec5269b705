/*
 * Stand-in content store of the native library "video": the JSON files in stubs/data/video/
 * (navigation, blocks, videos, episodes, persons, topics, channels, app texts), read once each.
 * The folder is the system property chan.stubs.data (default: stubs/data under the working
 * folder or one of its parents) plus "/video".
 */
package stubs.video;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ContentStore {

    private static final Map<String, Object> cache = new ConcurrentHashMap<>();

    private ContentStore() {
    }

    public static File dataDir() {
        String configured = System.getProperty("chan.stubs.data");
        if (configured != null) {
            return new File(configured);
        }
        File dir = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (dir != null) {
            File candidate = new File(dir, "stubs/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
            dir = dir.getParentFile();
        }
        return new File("stubs/data");
    }

    /** The text of stubs/data/video/NAME.json. */
    public static String text(String name) {
        File f = new File(new File(dataDir(), "video"), name + ".json");
        try {
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data missing: " + f, e);
        }
    }

    /** The parsed content of stubs/data/video/NAME.json (a JSONObject or JSONArray). */
    public static Object json(String name) {
        Object v = cache.get(name);
        if (v == null) {
            v = JSON.parse(text(name));
            cache.put(name, v);
        }
        return v;
    }
}
