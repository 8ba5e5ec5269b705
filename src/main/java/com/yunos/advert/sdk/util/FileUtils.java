/*
 * Static helpers for cached media files. They delete plain files in a directory while sparing
 * names matched by an exception list or a prefix rule, and they truncate, write, copy and read
 * files with a length limit. They also compute a CRC32 or compare an MD5. Cache file names are
 * built from the Platform.md5 value of a URL plus an extension taken from the URL, or else from a
 * content type, and content types are sorted into video or image by exact names, prefixes and
 * substring patterns. No state is shared between methods, and each opens and closes its own
 * streams. Several methods report failure through a false return, while readTextFile, stringToFile
 * and checksumCrc32 throw IOException.
 */
package com.yunos.advert.sdk.util;

import android.text.TextUtils;

import com.yunos.advert.sdk.log.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * 封装媒体文件操作的方法
 */

public class FileUtils {

    private static final String TAG = "FileUtils:";

    /**
     * 删除该目录下所有的文件，不包含文件夹
     *
     * @param file
     * @return
     */
    public static boolean deleteDirectory(final File file) {
        // Passes an empty exception list, so every plain file directly inside the directory is
        // deleted.
        return deleteDirectory(file, new ArrayList<String>());
    }

    /**
     * 删除该目录下的文件，不包含文件夹
     *
     * @param file
     * @param exceptList 例外的文件名
     * @return
     */
    public static boolean deleteDirectory(final File file, final ArrayList<String> exceptList) {
        // A null or missing directory counts as already cleaned and yields true.
        if (file == null || !file.exists()) {
            return true;
        }
        // listFiles returns null when the path is not a readable directory; that case skips the
        // loop and still returns true.
        final File[] files = file.listFiles();
        if (files != null) {
            for (final File item : files) {
                // Subdirectories are logged and skipped, never recursed into, so files nested
                // below them survive.
                if (!item.isFile()) {
                    Logger.e(TAG, "delete " + item.getName() + " error: directory");
                    continue;
                }
                boolean isException = false;
                // Matching is a substring test on the absolute path, not name equality: the
                // exception "ad_1" spares both /cache/ad_1.mp4 and /cache/ad_12.png.
                if (exceptList != null && exceptList.size() > 0) {
                    for (final String exception : exceptList) {
                        if (exception != null && item.getAbsolutePath().contains(exception)) {
                            isException = true;
                            break;
                        }
                    }
                }
                if (!isException) {
                    // The result of deleteFile is not collected, so the method reports true even
                    // when individual deletions fail.
                    deleteFile(item);
                }
            }
        }
        return true;
    }

    /**
     * 删除{@code #directory}下以{@code #prefix}开头，但不等于{@code #excep}的文件
     *
     * @param directory
     * @param prefix
     * @param excep
     * @return true if success
     */
    public static boolean deleteFileSchemeInDirectory(final File directory, final String prefix, final String excep) {
        if (directory == null || !directory.exists()) {
            return true;
        }
        final File[] files = directory.listFiles();
        if (files != null) {
            for (final File item : files) {
                if (!item.isFile()) {
                    Logger.e(TAG, "delete " + item.getName() + " error: directory");
                    continue;
                }
                Logger.d(TAG, "deleteScheme name=" + item.getName() + " prefix=" + prefix + " excep=" + excep);
                // The exception is compared to the whole file name exactly, unlike the substring
                // test in deleteDirectory. Example: with prefix "ad_" and excep "ad_5.mp4",
                // ad_3.mp4 is deleted, ad_5.mp4 is kept and other.png is left alone.
                if (item.getName().startsWith(prefix) && !excep.equals(item.getName())) {
                    Logger.dv(TAG, "delete unneeded cache " + item.getAbsolutePath());
                    deleteFile(item);
                }
            }
        }
        return true;
    }

    /**
     * 删除文件
     *
     * @param file
     * @return
     */
    public static boolean deleteFile(final File file) {
        // Yields true for a null or absent file; false only when a delete was attempted and did
        // not succeed.
        if (file != null && file.exists() && !file.delete()) {
            Logger.e(TAG, "delete " + file.getName() + " failed");
            return false;
        }
        return true;
    }

    /**
     * 清空文件
     *
     * @param file
     * @return
     */
    public static boolean truncateFile(final File file) {
        // file must be non-null, because getName is called before anything else.
        Logger.d(TAG, "truncate file " + file.getName());
        RandomAccessFile randomAccessFile = null;
        try {
            // Mode "rw" creates the file if it is absent, so truncating a missing file leaves a
            // new empty one; a missing parent directory ends in FileNotFoundException and false.
            randomAccessFile = new RandomAccessFile(file, "rw");
            randomAccessFile.getChannel().truncate(0L);
            return true;
        } catch (final FileNotFoundException e) {
            Logger.e(TAG, "truncate failed " + e);
        } catch (final IOException e) {
            Logger.e(TAG, "truncate failed " + e);
        } finally {
            // Closing in finally releases the descriptor on both paths; a failed close is only
            // logged and does not undo a true result already returned.
            if (null != randomAccessFile) {
                try {
                    randomAccessFile.close();
                } catch (final IOException e) {
                    Logger.e(TAG, "truncate failed " + e);
                }
            }
        }
        return false;
    }

    /**
     * 将字符串写成文件
     *
     * @param file
     * @param string
     * @return
     */
    public static boolean writeToFile(final File file, final String string) {
        if (file == null) {
            Logger.e(TAG, "writeToFile null failed, doesn't exist");
            return false;
        }
        PrintWriter writer = null;
        try {
            // PrintWriter creates or overwrites the file in the default charset, and println adds
            // a line separator after the text. PrintWriter records write errors internally instead
            // of throwing, so true here reflects that the file could be opened.
            writer = new PrintWriter(file);
            writer.println(string);
            return true;
        } catch (final FileNotFoundException e) {
            Logger.e(TAG, "writeToFile " + file.getName() + " " + e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
        return false;
    }

    /**
     * 验证文件MD5值是否与指定值相同
     *
     * @param file      文件
     * @param targetMd5 目标值
     * @return true for successful, otherwise for failed
     */
    public static boolean checkFileMd5sum(final File file, final String targetMd5) {
        // An empty or null target skips hashing and counts as a pass; file must still be non-null
        // because it is logged.
        if (TextUtils.isEmpty(targetMd5)) {
            Logger.d(TAG, "checkGoodness file=" + file.getAbsolutePath() + ",target=" + targetMd5);
            return true;
        } else {
            final String md5 = Platform.md5(file);
            Logger.d(TAG, "checkGoodness file=" + file.getAbsolutePath() + ",md5=" + md5 + ",target=" + targetMd5);
            // A case-insensitive comparison accepts the target in upper- or lower-case hex.
            return targetMd5.equalsIgnoreCase(md5);
        }
    }

	 /**
     * 拷贝文件
     *
     * @param source
     * @param dest
     * @return
     */
    public static boolean copyFile(File source, final File dest) {
        try {
            // The source stream is closed in the inner finally even if copying fails; any
            // IOException, including a missing source, becomes false.
            InputStream is = new FileInputStream(source);
            try {
                return copyToFile(is, dest);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
	
    /**
     * <pre>
     * 方法的用途:将输入流数据写到指定的文本文件中
     *
     * @param is
     * @param destinationFile
     * @return
     */
    public static boolean copyToFile(final InputStream is, final File destinationFile) {
        try {
            // The old destination is removed first; the delete result is not checked, and
            // FileOutputStream would overwrite the file anyway.
            if (destinationFile.exists()) {
                destinationFile.delete();
            }

            FileOutputStream os = new FileOutputStream(destinationFile);
            try {
                // Copies in 4 KB chunks until read returns -1; the caller keeps ownership of is
                // and must close it.
                byte[] buff = new byte[4096];
                int len;
                while ((len = is.read(buff)) >= 0) {
                    os.write(buff, 0, len);
                }
                return true;
            } finally {
                // Flushes and then syncs the descriptor so the bytes reach the disk before
                // returning; a sync failure is ignored, while a close failure reaches the outer
                // catch and yields false.
                os.flush();
                try {
                    os.getFD().sync();
                } catch (IOException e) {}
                os.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
	
    /**
     * 从文件里面读取内容，转换为String.
     *
     * @param file
     * @param maxLength
     * @param ellipsis
     * @return
     */
    public static String readTextFile(final File file, final int maxLength, final String ellipsis) throws IOException {
        // The sign of maxLength selects the mode: positive keeps at most that many leading bytes,
        // negative keeps the last -maxLength bytes, and zero reads the whole file. Bytes are
        // decoded with the platform default charset.
        final InputStream input = new FileInputStream(file);
        // wrap the FileInputStream in a bufferedInputStream 
        final BufferedInputStream bis = new BufferedInputStream(input);
        try {
            final long filesize = file.length();

            // Zero with a reported length of 0 is routed to the read-everything branch below,
            // because the length gives no usable bound in that case.
            if (maxLength > 0 || ((filesize > 0) && (maxLength == 0))) { // trim to max bytes

                // Example: size 300 and max 100 give len 100; size 50 and max 100 give 50; size
                // 300 and max 0 give 300; an unknown size with max 100 gives 100.
                final int len = ((filesize > 0) && ((maxLength == 0) || (filesize < maxLength))) ? (int) filesize : maxLength;
                // The extra byte lets a single read show whether the content goes on past len.
                final byte[] buffer = new byte[len + 1];

                final int readsize = bis.read(buffer);// read bytes into buffer
                if (readsize <= 0) {
                    return "";
                }

                // may have read less than requested
                if (readsize <= len) {
                    return new String(buffer, 0, readsize); // use trimmed buffer
                }

                // at this point, assume that there's more content in the file
                if (ellipsis == null) {
                    // Exactly len + 1 bytes were read, so the extra byte is dropped. Example: size
                    // 300 and max 100 read 101 bytes, and the first 100 are returned, followed by
                    // the ellipsis if one was given.
                    return new String(buffer, 0, len);
                }
                return new String(buffer, 0, len) + ellipsis;

            } else if (maxLength < 0) { // read last bytes of file
                int readSize = 0;
                byte[] buffer = null;
                byte[] lastBuffer = null;
                boolean endOfFile = false;

                // Each pass reads into a fresh buffer of -maxLength bytes and keeps the previous
                // full buffer in lastBuffer; the loop stops at the first read that does not fill
                // its buffer, including -1 at the end.
                while (true) {
                    // earlier content has been dropped once a third buffer is read
                    if (lastBuffer != null) {
                        endOfFile = true;
                    }
                    if (buffer != null) {
                        lastBuffer = buffer;
                    }
                    buffer = new byte[-maxLength];
                    readSize = bis.read(buffer);
                    if (readSize != buffer.length) {
                        break;
                    }
                }

                // Empty file: the first read returned -1.
                if (lastBuffer == null && readSize <= 0) {
                    return "";
                }

                // Only one short read happened, so the whole file fit in a single buffer and is
                // returned without an ellipsis.
                if (lastBuffer == null) { // trim array to readSize
                    return new String(buffer, 0, readSize);
                }

                if (readSize > 0) { // need to use lastBuffer
                    // Slides lastBuffer left by readSize and appends the tail. Example: maxLength
                    // -4 on "abcdefghij" reads "abcd", "efgh", "ij"; lastBuffer "efgh" becomes
                    // "ghgh" after the shift and then "ghij".
                    System.arraycopy(lastBuffer, readSize, lastBuffer, 0, lastBuffer.length - readSize);
                    System.arraycopy(buffer, 0, lastBuffer, lastBuffer.length - readSize, readSize);
                    endOfFile = true;
                }

                // When the final read returned -1, lastBuffer is the last full buffer. Example
                // with -4: "abcdefgh" needs a third read, so endOfFile is set and the result is
                // the ellipsis plus "efgh"; "abcd" stops after the second read and returns "abcd"
                // alone.
                if ((ellipsis != null) && endOfFile) {
                    return ellipsis + new String(lastBuffer);
                }
                return new String(lastBuffer);
            } else { // read everything

                // Reads in 1 KB chunks and stops at the first read shorter than 1024 bytes;
                // toString decodes with the default charset.
                final ByteArrayOutputStream bais = new ByteArrayOutputStream();
                final byte[] buffer = new byte[1024];
                int len = 0;

                do {
                    len = bis.read(buffer);
                    if (len > 0) {
                        bais.write(buffer, 0, len);
                    }
                } while (len == buffer.length);
                return bais.toString();
            }
        } finally {
        	// Closing bis also closes the wrapped stream, so closing input afterwards repeats a
        	// close that has already happened.
        	bis.close();
        	input.close();
        }
    }

    /**
     * Writes the entire content of a string its to a file. Default file
     * encoding is assumed.
     *
     * @param fileName
     * @param string
     * @throws IOException
     */
    public static void stringToFile(final String fileName, final String string) throws IOException {
        // FileWriter overwrites the file in the default encoding; closing in finally flushes the
        // text, and any IOException reaches the caller.
        final FileWriter fw = new FileWriter(fileName);
        try {
            fw.write(string);
        } finally {
            fw.close();
        }
    }

    /**
     * 计算文件的CRC32
     *
     * @throws IOException
     * @throws FileNotFoundException
     */

    public static long checksumCrc32(final File file) throws FileNotFoundException, IOException {
        final CRC32 checksumAdler32 = new CRC32();

        CheckedInputStream cis = null;
        try {
            cis = new CheckedInputStream(new FileInputStream(file), checksumAdler32);
            final byte[] buf = new byte[128];
            // The body is empty because CheckedInputStream updates the CRC as each byte passes
            // through; reading to the end is all that getValue needs.
            while (cis.read(buf) >= 0) {
            }
            return checksumAdler32.getValue();
        } finally {
            if (cis != null) {
                try {
                    // A failed close is ignored, while a failure to open or read the file
                    // propagates.
                    cis.close();
                } catch (final IOException e) {

                }
            }
        }
    }

    /**
     * 获取加密后的md5文件名
     *
     * @param urlStr
     * @return
     */
    public static String getFileNameFromUrl(final String urlStr) {
        // An empty content type makes any extension longer than five characters fall back to
        // "obj".
        return getFileNameFromUrl(urlStr, "");
    }
	
    /**
     * 获取加密后文件名，包含后缀
     *
     * @param url
     * @param contentType
     * @return
     */
    public static String getFileNameFromUrl(final String url, final String contentType) {
        if (url == null) {
            return null;
        }

        // sub runs from the last '.' through the end and includes the dot.
        final int start = url.lastIndexOf('.');
        final int end = url.length();
        final String sub = url.substring(start, end);
        String post = null;
        if (TextUtils.isEmpty(sub)) {
            post = "obj";
        } else if (sub.length() > 5) {
            post = "." + getSuffixByType(contentType);
        } else {
            post = sub;
        }
        // The name is the Platform.md5 value of the whole URL, query included, followed by the
        // chosen suffix.
        return Platform.md5(url) + post;
    }

    /**
     * Exact known names are returned lowercased; otherwise the first substring hit in the order
     * mp4, ts, avi, jpeg, jpg, png, bmp, gif decides, and anything else gives "obj". Example:
     * "video/mp4" gives "mp4", "video/mpeg-ts" gives "ts", and "text/html" gives "obj".
     */
    private static String getSuffixByType(final String type) {
        String ret = "obj";
        if (TextUtils.isEmpty(type)) {
            return ret;
        }
        String tmp = type.toLowerCase();
        if ("mp4".equalsIgnoreCase(tmp) || "mpeg".equalsIgnoreCase(tmp) || "mpeg4".equalsIgnoreCase(tmp)
                || "ts".equalsIgnoreCase(tmp) || "mpeg-tts".equalsIgnoreCase(tmp) || "mp2t".equalsIgnoreCase(tmp)
                || "avi".equalsIgnoreCase(tmp) || "jpeg".equalsIgnoreCase(tmp) || "jpg".equalsIgnoreCase(tmp)
                || "bmp".equalsIgnoreCase(tmp) || "png".equalsIgnoreCase(tmp) || "gif".equalsIgnoreCase(tmp)) {
            ret = tmp;
        } else if (tmp.matches("(.*mp4.*)")) {
            ret = "mp4";
        } else if (tmp.matches("(.*ts.*)")) {
            ret = "ts";
        } else if (tmp.matches("(.*avi.*)")) {
            ret = "avi";
        } else if (tmp.matches("(.*jpeg.*)")) {
            ret = "jpeg";
        } else if (tmp.matches("(.*jpg.*)")) {
            ret = "jpg";
        } else if (tmp.matches("(.*png.*)")) {
            ret = "png";
        } else if (tmp.matches("(.*bmp.*)")) {
            ret = "bmp";
        } else if (tmp.matches("(.*gif.*)")) {
            ret = "gif";
        }
        return ret;
    }

    /**
     * 检测mime 类型是不是视频或图片
     *
     * @param mime
     * @return
     */


    public static boolean checkMIME(final String mime) {
        boolean ret = false;
        // mime must be non-null. The substring patterns are broad: any type containing "ts" or
        // "jp" followed later by "g" counts, for example "text/x-tsv".
        final String tmp = mime.toLowerCase();
        if (tmp.startsWith("video/") || tmp.startsWith("image/") || tmp.startsWith("img") || "mp4".equalsIgnoreCase(tmp) || "mpeg".equalsIgnoreCase(tmp) || "mpeg4".equalsIgnoreCase(tmp) || "ts".equalsIgnoreCase(tmp)
                || "mpeg-tts".equalsIgnoreCase(tmp) || "mp2t".equalsIgnoreCase(tmp) || "avi".equalsIgnoreCase(tmp) || "jpeg".equalsIgnoreCase(tmp) || "jpg".equalsIgnoreCase(tmp) || "bmp".equalsIgnoreCase(tmp)
                || "png".equalsIgnoreCase(tmp) || tmp.matches("(.*gif.*)") || tmp.matches("(.*jp.*g.*)") || tmp.matches("(.*png.*)") || tmp.matches("(.*bmp.*)") || tmp.matches("(.*video.*)")
                || tmp.matches("(.*mp4.*)") || tmp.matches("(.*ts.*)") || tmp.matches("(.*avi.*)") || tmp.matches("(.*mpeg.*)") || tmp.matches("(.*mp2t.*)")) {
            ret = true;
        }
        return ret;
    }

    /**
     * Precedence: the "video/" prefix, then the "image/" or "img" prefixes, then exact names, then
     * video substrings before image substrings. Example: "image/png" is image by prefix,
     * "application/x-mpegurl" is video through "mpeg", "gif" is image only through the last
     * pattern, and anything unmatched is TYPE_NONE.
     */
    public static MIMEType getMIMEType(final String mime) {
        MIMEType ret = MIMEType.TYPE_NONE;
        final String tmp = mime.toLowerCase();
        if (tmp.startsWith("video/")) {
            ret = MIMEType.TYPE_VIDEO;
        } else if (tmp.startsWith("image/") || tmp.startsWith("img")) {
            ret = MIMEType.TYPE_IMAGE;
        } else if ("mp4".equalsIgnoreCase(tmp) || "mpeg".equalsIgnoreCase(tmp) || "mpeg4".equalsIgnoreCase(tmp)) {
            ret = MIMEType.TYPE_VIDEO;
        } else if ("ts".equalsIgnoreCase(tmp) || "mpeg-tts".equalsIgnoreCase(tmp) || "mp2t".equalsIgnoreCase(tmp) || "avi".equalsIgnoreCase(tmp)) {
            ret = MIMEType.TYPE_VIDEO;
        } else if ("jpeg".equalsIgnoreCase(tmp) || "jpg".equalsIgnoreCase(tmp) || "bmp".equalsIgnoreCase(tmp) || "png".equalsIgnoreCase(tmp)) {
            ret = MIMEType.TYPE_IMAGE;
        } else if (tmp.matches("(.*video.*)") || tmp.matches("(.*mp4.*)") || tmp.matches("(.*ts.*)") || tmp.matches("(.*avi.*)") || tmp.matches("(.*mpeg.*)") || tmp.matches("(.*mp2t.*)")) {
            ret = MIMEType.TYPE_VIDEO;
        } else if (tmp.matches("(.*gif.*)") || tmp.matches("(.*jp.*g.*)") || tmp.matches("(.*png.*)") || tmp.matches("(.*bmp.*)")) {
            ret = MIMEType.TYPE_IMAGE;
        }
        return ret;
    }

    /**
     * getMIMEType returns only TYPE_VIDEO, TYPE_IMAGE or TYPE_NONE.
     */
    public enum MIMEType {
        TYPE_VIDEO, TYPE_IMAGE, TYPE_NONE, MIMEType
    }
}
