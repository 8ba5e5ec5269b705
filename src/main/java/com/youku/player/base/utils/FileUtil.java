/*
 * Small file-system helpers that report trouble by their return value instead of exceptions:
 * deleting a file or folder tree, making folders and empty files, and reading a whole file as
 * text.
 */
package com.youku.player.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /** Deletes a file, or a folder with all it holds. */
    public static boolean deleteFile(String path) {
        // A null path gives false; a path that does not exist gives true, because nothing is left
        // to delete.
        return path != null && deleteFile(new File(path));
    }

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // A folder is emptied first, because File.delete removes only empty folders; the
        // children's results are ignored, so a failure among them shows up as the folder's own
        // delete failing.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean makeFolders(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // True when the folder already exists; a plain file at that path makes mkdirs fail and
        // gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Makes the file's folders and the (empty) file if missing; the file, or null on failure. */
    public static File makeDIRAndCreateFile(String filePath) {
        try {
            File file = new File(filePath);
            File parent = file.getParentFile();
            // The mkdirs result is not checked; if the folders cannot be made, createNewFile
            // throws and null is returned.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** The text of folder/fileName, or null when it cannot be read. */
    public static String readFile(String folder, String fileName, String charset) {
        File file = new File(folder, fileName);
        // Missing files and folders both give null without opening anything.
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also gives null.
            return out.toString(charset);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
