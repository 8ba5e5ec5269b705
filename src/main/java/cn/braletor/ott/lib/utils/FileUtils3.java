/*
 * Reads a whole file into memory as UTF-8 text. A missing or unreadable path yields "", so callers
 * cannot tell it from an empty file.
 */
package cn.braletor.ott.lib.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a text file.
 */
public class FileUtils3 {

    /** The file's text (UTF-8), or "" when it can't be read. */
    public static String readText(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
