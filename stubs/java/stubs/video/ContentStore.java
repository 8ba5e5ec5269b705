/*
 * Stand-in content store of the native library "video": the JSON files in stubs/data/video/
 * (navigation, blocks, videos, episodes, persons, topics, channels, app texts), read once each.
 * The folder is the system property chan.stubs.data (default: stubs/data under the working
 * folder or one of its parents, else under the class path folder of these classes or one of its
 * parents) plus "/video".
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
        File found = under(new File(System.getProperty("user.dir")));
        if (found == null) {
            try {
                found = under(new File(ContentStore.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            } catch (Exception e) {
                // no class path folder to start from
            }
        }
        return found != null ? found : new File("stubs/data");
    }

    /** stubs/data in the folder or the nearest of its parents that holds one, or null. */
    private static File under(File start) {
        for (File dir = start.getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File candidate = new File(dir, "stubs/data");
            if (candidate.isDirectory()) {
                return candidate;
            }
        }
        return null;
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
