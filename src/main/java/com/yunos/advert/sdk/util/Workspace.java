/*
 * Gives an app-private root directory (from getDir in private mode) and the app cache directory,
 * resolves file names under them, and stores or loads single objects with Java serialization.
 * Callers get a File from getCachedFile or getCachedFileInDir and pass it to writeObjectToFile or
 * readObjectFromFile. Both of those are synchronized on the same Workspace, so a read and a write
 * through one instance never overlap. A read that fails, or that yields null, deletes the file, so
 * the next read finds nothing instead of failing again.
 */
package com.yunos.advert.sdk.util;

import android.content.Context;

import com.yunos.advert.sdk.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class Workspace {

    private static final String TAG = "Workspace:";

    private static final int ROOT_MODE = Context.MODE_PRIVATE;

    private Context mContext = null;

    private File mRootDir = null;

    private File mCacheDir = null;

    public Workspace(Context context, String dirname) {
        mContext = context;
        // getDir creates the directory when it is absent, so mRootDir exists once construction
        // finishes.
        mRootDir = mContext.getDir(dirname, ROOT_MODE);
        mCacheDir = mContext.getCacheDir();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Resolves under the root directory, not the cache directory, and creates nothing, so the
     * returned File may not exist yet.
     */
    public File getCachedFile(String pathname) {
        return new File(mRootDir, pathname);
    }

    public File getRootDir() {

        return mRootDir;
    }

    public File getCachedDir() {
        return mCacheDir;
    }

    /**
     * Returns null when the name already exists as a plain file. Otherwise it tries a single-level
     * mkdir and returns the File whether or not that worked, so any parent folders in dirName must
     * already exist.
     */
    public File getCachedDir(String dirName) {
        File dir = getCachedFile(dirName);
        if (dir.exists() && !dir.isDirectory()) {
            return null;
        } else if (!dir.exists()) {
            if (!dir.mkdir()) {
                if (!dir.exists()) {
                }
            }
        }

        return dir;
    }

    /**
     * Follows the same null rule as getCachedDir(String) and ignores the mkdir result, so ("ads",
     * "a.bin") yields root/ads/a.bin even when root/ads could not be made.
     */
    public File getCachedFileInDir(String dirName, String fileName) {
        File dir = getCachedFile(dirName);
        if (dir.exists() && !dir.isDirectory()) {
            return null;
        } else {
            if (!dir.exists()) {
                dir.mkdir();
            }
            return new File(dir, fileName);
        }
    }

    /**
     * Resolves under the cache directory, which the system may clear when storage runs low.
     */
    public File getTempFile(String pathname) {
        return new File(mCacheDir, pathname);
    }

    /**
     * Every call resolves to one fixed name in the cache directory, so any two results name the
     * same file.
     */
    public File getRandomTempFile() {
        return new File(mCacheDir, "todo");
    }

    /**
     * A null object deletes the file and returns true. Otherwise the object graph must be
     * Serializable; a NotSerializableException is an IOException and gives false.
     */
    public synchronized boolean writeObjectToFile(final Object object, File file) {

        boolean ret = true;

        ObjectOutputStream objout = null;
        if (object == null) {
            FileUtils.deleteFile(file);
        } else {
            try {

                // FileOutputStream truncates an existing file first, so a failed writeObject can
                // leave an empty or partial file. readObjectFromFile deletes such a file when it
                // cannot read it.
                objout = new ObjectOutputStream(new FileOutputStream(file));
                objout.writeObject(object);
            } catch (FileNotFoundException e) {
                Logger.e(TAG, "objout failed " + e);
            } catch (IOException e) {
                Logger.e(TAG, "objout failed " + e);
                ret = false;
            } catch (Exception e) {
                Logger.e(TAG, "objout failed " + e);
                ret = false;
            } finally {
                // The result is false when the stream never opened, writeObject threw or close
                // failed.
                if (objout != null) {
                    try {
                        objout.close();
                    } catch (IOException e) {
                        Logger.e(TAG, "objout failed " + e);
                        ret = false;
                    }
                } else {
                    // the stream could not be opened
                    ret = false;
                }
            }
        }

        return ret;
    }

    /**
     * Returns null when the file is missing, unreadable, or names a class this process cannot
     * load; the caller casts the result itself.
     */
    public synchronized Object readObjectFromFile(File file) {

        Object object = null;
        if (!file.exists()) {
            Logger.d(TAG, "objin no file " + file.getAbsolutePath());
        } else {
            ObjectInputStream objin = null;

            try {

                objin = new ObjectInputStream(new FileInputStream(file));

                object = objin.readObject();
            } catch (StreamCorruptedException e) {
                Logger.e(TAG, "objin failed " + e);
            } catch (FileNotFoundException e) {
                Logger.e(TAG, "objin failed " + e);
            } catch (IOException e) {
                Logger.e(TAG, "objin failed " + e);
            } catch (ClassNotFoundException e) {
                Logger.e(TAG, "objin failed " + e);
            } catch (Exception e) {
                Logger.e(TAG, "objin failed " + e);
            } finally {
                if (objin != null) {
                    try {
                        objin.close();
                    } catch (IOException e) {
                        Logger.e(TAG, "objin failed " + e);
                    }
                }
            }
            // Reached only when the file existed. Null here means either a read failure or a
            // stored null value, and both cases remove the file.
            if (object == null) {
                Logger.e(TAG, "delete wrong active cache file for exception : " + file.getName());
                FileUtils.deleteFile(file);
            }
        }

        return object;
    }
}
