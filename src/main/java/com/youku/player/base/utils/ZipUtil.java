/*
 * Extracts a zip archive into a directory, and builds a zip archive from a file or a directory
 * tree. Extraction gets entry names from a ZipInputStream but reads each entry's bytes through a
 * ZipFile opened on the same archive. Any entry that resolves outside the output directory is
 * rejected, and the archive is deleted after extraction whether it succeeds or throws. Compression
 * walks the source recursively into one shared ZipOutputStream, which the public zip method opens
 * and closes. Each subdirectory gets an empty entry, and each file is copied under a growing name
 * prefix.
 */
package com.youku.player.base.utils;

import com.youku.player.base.logger.LG;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    private static final String TAG = ZipUtil.class.getSimpleName();

    /**
     * Writes an entry with no data; when the name ends with a separator, readers treat it as a
     * directory.
     */
    private static void createZipNode(ZipOutputStream out, String zipName) throws IOException {
        out.putNextEntry(new ZipEntry(zipName));
        out.closeEntry();
    }

    /**
     * Canonical paths resolve ".." and links before the prefix test. The trailing separator stops
     * "/data/out" from accepting "/data/outer/x".
     */
    private static boolean isInsideDir(String dir, File file) throws IOException {
        String base = new File(dir).getCanonicalPath();
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * 解压文件
     * 
     * @param zipName
     * @param targetPath
     */
    public static boolean unZipFile(String zipName, String targetPath) {

        // A null or empty target defaults to the archive path without its extension, so
        // "/sdcard/pkg.zip" unpacks into "/sdcard/pkg/".
        String outPath = targetPath; // 文件输出目录

        if (outPath == null || "".equals(outPath)) {
            outPath = zipName.substring(0, zipName.lastIndexOf(".")); // 取出资源所在的文件目录;
        }

        // The trailing separator is needed because entry names are appended by plain string
        // concatenation.
        if (!outPath.endsWith(File.separator)) {
            outPath += File.separator;
        }

        File zipFile = new File(zipName);

        LG.d(TAG, "zipfile path:" + zipFile.getPath() + " ,targetPath : " + targetPath);

        FileOutputStream out = null;
        LG.d(TAG, "start unzip file....");
        InputStream in = null;
        ZipInputStream zipinstream = null;

        try {
            // The ZipFile supplies each entry's bytes, while the ZipInputStream below only drives
            // the iteration over entries.
            ZipFile zf = new ZipFile(zipFile);
            zipinstream = new ZipInputStream(new FileInputStream(zipFile));
            for (ZipEntry z = null; (z = zipinstream.getNextEntry()) != null;) {
                String fileName = z.getName();
                // Directory entries are skipped because each file's parent directories are created
                // before it is written.
                if (z.isDirectory()) {
                    // 目录条目跳过
                } else {
                    // This early return runs the finally block but skips deleting the archive.
                    if (StringUtil.isEmpty(fileName)) {
                        LG.d(TAG, "unZipFile FAILED fileName is empty!~~~");
                        return false;
                    }

                    // Drops everything up to the first "/", so "assets/img/a.png" is written as
                    // "img/a.png" under the output directory.
                    int pathLen = fileName.indexOf("/");

                    if (pathLen != -1) {
                        fileName = fileName.substring(pathLen+1);
                    }

                    // 获取文件的输出流
                    File realFile = new File(outPath + fileName);

                    if (!isInsideDir(outPath, realFile)) {
                        LG.d(TAG, "unZipFile FAILED entry outside target path!~~~");
                        return false;
                    }

                    // An existing file at the target path is replaced rather than appended to.
                    if (realFile.exists()) {
                        realFile.delete();

                    }

                    realFile.getParentFile().mkdirs();
                    realFile.createNewFile();

                    out = new FileOutputStream(realFile);

                    int len = -1;
                    byte[] buffer = new byte[1024];
                    // 读取（字节）字节到缓冲区
                    in = zf.getInputStream(z);

                    // Each chunk is at most 1024 bytes and is flushed as soon as it is written.
                    while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                        out.write(buffer, 0, len);
                        out.flush();
                    }
                }

            }
            // The archive is removed on success here and on failure in the catch block.
            FileUtil.deleteFile(zipFile);
            LG.d(TAG, "unZipFile SUCCESS!~~~");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            FileUtil.deleteFile(zipFile);
            LG.d(TAG, "unZipFile FAILED!~~~");
            return false;
        } finally {
            // Only the streams held by the last extracted entry are still open here.
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
                if (zipinstream != null) {
                    zipinstream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                LG.d(TAG, "finally unZipFile FAILED!~~~");
            }

        }
    }

    /**
     * 创建ZIP，直接压缩目录下的全部文件
     * 
     * @param zipFileName
     *            压缩目标文件,为null是根据sourceFileName自动生成一个.zip结尾的同名文件
     * @param baseFileName
     *            文件名称
     * @param sourceFileName
     *            被压目录
     */
    public static void zip(String zipFileName, String baseFileName, String sourceFileName) throws FileNotFoundException, IOException {
        // Derives the archive name: the directory "/data/logs" becomes "/data/logs.zip" and
        // "/data/log.txt" becomes "/data/log.zip". A dot at index 0, or no dot at all, makes the
        // name get ".zip" appended.
        if (zipFileName == null || zipFileName.trim().equals("")) {
            if (new File(sourceFileName).isDirectory()) {
                zipFileName = sourceFileName + ".zip";
            } else {
                if (sourceFileName.indexOf(".") > 0) {
                    zipFileName = sourceFileName.substring(0, sourceFileName.lastIndexOf("."))
                            + ".zip";
                } else {
                    zipFileName = sourceFileName + ".zip";
                }
            }
        }

        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));

        try {
            // baseFileName prefixes every entry name, so passing "" puts the source's direct
            // children at the archive root.
            zip(out, baseFileName, sourceFileName);
        } catch (IOException e) {
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 压缩文件
     * 
     * @param out
     * @param baseFileName
     * @param sourceFileName
     * @throws IOException
     */
    private static void zip(ZipOutputStream out, String baseFileName, String sourceFileName)
            throws IOException {
        // For a directory, only its children are archived, not the directory itself.
        File sourceFile = new File(sourceFileName);
        if (sourceFile.isDirectory()) {
            // 压缩目录
            for (File file : sourceFile.listFiles()) {
                if (file.isDirectory()) {
                    // Subdirectory entries use File.separator, and the prefix grows with each
                    // level of recursion, so "a/b/c.txt" is stored under the prefix "a/b/".
                    String name = baseFileName + file.getName() + File.separator;
                    createZipNode(out, name);
                    zip(out, name, file.getPath());
                } else {
                    zipFile(out, file, baseFileName);
                }
            }
        } else {
            // 压缩文件
            zipFile(out, sourceFile, baseFileName);
        }
    }

    private static void zipFile(ZipOutputStream out, File file, String baseFileName)
            throws IOException {
        // The entry must be opened before any bytes are written, and it is closed only after the
        // whole file has been copied.
        out.putNextEntry(new ZipEntry(baseFileName + file.getName()));
        InputStream in = null;
        try {
            try {
                in = new FileInputStream(file);
            } catch (IOException e) {
                throw e;
            }
            byte[] b = new byte[2 * 1024];
            int iRead;
            // read returns -1 at end of stream, so a zero-length read does not end the loop.
            while ((iRead = in.read(b, 0, b.length)) >= 0) {
                out.write(b, 0, iRead);
            }
            out.flush();
            out.closeEntry();
        } catch (IOException e) {
            throw e;
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }
}
