/*
 * Keeps values across restarts as files in one folder, one file per key, so every read and write
 * goes to disk. Text is stored as UTF-8, JSON arrays as their text, and other serializable objects
 * as Java serialization bytes; the get methods reverse these. Storing null deletes the key, and
 * every read returns null when the key is absent or unreadable. The first Context passed to get
 * fixes the folder for the life of the process.
 */
package cn.braletor.ott.lib;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's key/value cache, one file per key under the app's files folder: texts, JSON arrays and
 * serializable objects.
 */
public class AppCache {

    private static AppCache instance;
    private final File dir;

    private AppCache(File dir) {
        this.dir = dir;
        // Creates the folder on first use; a folder that already exists is left as is.
        dir.mkdirs();
    }

    public static synchronized AppCache get(Context context) {
        if (instance == null) {
            instance = new AppCache(new File(context.getFilesDir(), "app_cache"));
        }
        return instance;
    }

    private File file(String key) {
        try {
            // Encoding maps any key to a single file name inside the folder. For example,
            // user/info becomes user%2Finfo.
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return new File(dir, key);
        }
    }

    /**
     * Failures are printed and swallowed, so a failed put gives the caller no sign of it.
     */
    private synchronized void write(String key, byte[] data) {
        try {
            Files.write(file(key).toPath(), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the object lock with write and remove, so a read never sees a file that this object
     * is halfway through writing.
     */
    private synchronized byte[] read(String key) {
        File f = file(key);
        try {
            return f.exists() ? Files.readAllBytes(f.toPath()) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void put(String key, String value) {
        if (value == null) {
            remove(key);
        } else {
            write(key, value.getBytes(StandardCharsets.UTF_8));
        }
    }

    public void put(String key, JSONArray value) {
        put(key, value == null ? null : value.toString());
    }

    /** Stores a serializable object (read back with getAsObject). */
    public void put(String key, Serializable value) {
        // A String takes the plain UTF-8 route, so it is read back with getAsString, not
        // getAsObject.
        if (value instanceof String) {
            put(key, (String) value);
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        // The object is serialized in memory first, so a failure in writeObject leaves the stored
        // file untouched.
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream(); ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
            out.flush();
            write(key, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    /**
     * getString and get are the same read as getAsString.
     */
    public String getString(String key) {
        return getAsString(key);
    }

    public String get(String key) {
        return getAsString(key);
    }

    public JSONArray getAsJSONArray(String key) {
        String text = getAsString(key);
        try {
            // Text that is not a JSON array yields null, just as a missing key does.
            return text == null ? null : new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        // A key stored as text is not a serialization stream, so reading it here also gives null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized boolean remove(String key) {
        // Returns false when the file did not exist or could not be deleted.
        return file(key).delete();
    }
}
