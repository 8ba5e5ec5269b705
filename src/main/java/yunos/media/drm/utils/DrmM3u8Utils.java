/*
 * Reads HLS playlists to find DRM content ids and saves proxied playlists into app-private
 * storage. extractContentIdFromFile scans a file in the app's files directory, the same place
 * saveProxyM3u8ToFile writes to. extractDrmIdFromRemoteM3u8 downloads a playlist over HTTP and
 * parses its marlin key line. Three prefix checks classify URLs. Failures are mostly logged and
 * returned as null or false rather than thrown.
 */
package yunos.media.drm.utils;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import yunos.media.drm.DrmLog;

public class DrmM3u8Utils {
    /**
     * Only the first line containing CID= counts. The id starts five characters after the match
     * and stops one short of the line end, so for a line ending CID="abc" the quote on each side
     * is dropped and abc is returned.
     */
    public static String extractContentIdFromFile(String logTag, Context context, String m3u8File) {

        String ret = null;
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        if (m3u8File == null || m3u8File.length() == 0) {
            DrmLog.error(logTag, "getM3u8FromDataDir,input parameter path == null");
            return null;
        } else {
            DrmLog.debug(logTag, "The local m3u8 file name is:" + m3u8File);
        }

        try {
            // Opens the name relative to the app's private files directory; a missing file raises
            // FileNotFoundException, which is caught below as an IOException and gives null.
            fis = context.openFileInput(m3u8File);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String line = null;
            while ((line = br.readLine()) != null) {

                try {
                    int start = line.indexOf("CID=");
                    if (start != -1) {
                        DrmLog.debug(logTag, "Is DRM URL: " + line);
                        int begin = start + 5;
                        ret = line.substring(begin, line.length() - 1);
                        DrmLog.debug(logTag, "The video content id is:" + ret);
                        break;
                    }
                } catch (Exception e) {
                    DrmLog.debug(logTag, " SubString DRM URL Fail" + e.getMessage());
                    return null;
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // If the file never opened, br is null and the NullPointerException from close is
            // swallowed here.
            try {
                br.close();
                isr.close();
                fis.close();
            } catch (Exception e) {
                // ignore close failures
            }
        }
        return ret;
    }

    /**
     * Returns null for an empty url, a failed connection, a missing match, or a playlist whose
     * first 51 lines hold no marlin line.
     */
    public static String extractDrmIdFromRemoteM3u8(String logTag, String url) {
        String ret = null;
        InputStream in = null;
        InputStreamReader is = null;
        BufferedReader buffer = null;
        URL verlagsLink = null;
        HttpURLConnection uc = null;

        if (url == null || url.length() == 0) {
            DrmLog.error(logTag, "getVCDrmToken,input parameter path == null");
            return null;
        }
        try {
            verlagsLink = new URL(url);
            uc = (HttpURLConnection) verlagsLink.openConnection();
            uc.setDoInput(true);
            uc.connect();
            in = uc.getInputStream();
            if (in == null) {
                return null;
            }
        } catch (Exception e) {
            DrmLog.error(logTag, "isDrmURL:connect " + e.getMessage());
            return null;
        }
        is = new InputStreamReader(in);
        buffer = new BufferedReader(is);
        try {
            String line = null;
            int count = 0;
            while (true) {
                try {
                    line = buffer.readLine();
                    if(line == null) {
                        break;
                    }
                    if (count > 50) {
                        DrmLog.debug(logTag, "The m3u8 file does not contain DRM information! ");
                        return null;
                    }
                    ++count;
                    // check line to test if it is a marlin URL
                    int index = line.indexOf("cid:marlin");
                    if (index != -1) {
                        DrmLog.debug(logTag, "Is DRM URL: " + line);
                        try {
                            // The id is taken from the second comma field, after its first '=',
                            // with double quotes removed: METHOD=AES-128,URI="cid:marlin#x" gives
                            // cid:marlin#x. Fewer fields or no '=' raise an index error and yield
                            // null.
                            String[] sub = line.split(",");
                            DrmLog.debug(logTag, " Split DRM URL Success 1:" + sub[1]);
                            String sub1[] = sub[1].split("=");
                            DrmLog.debug(logTag, " Split DRM URL Success 2:" + sub1[1]);
                            ret = sub1[1];
                            if (ret != null) {
                                ret = ret.replaceAll("\"", "");
                            }
                            break;
                        } catch (Exception e) {
                            DrmLog.debug(logTag, " Split DRM URL Fail" + e.getMessage());
                            return null;
                        }
                    }
                } catch (Exception e) {
                    DrmLog.error(logTag, "isDrmURL:readLine " + e.getMessage());
                    return null;
                }
            }
        } finally {
            try {
                // This also runs for the early returns inside the loop, so every exit after a
                // successful connect closes the stream.
                if (in != null) {
                    in.close();
                }
                if (is != null) {
                    is.close();
                }
                if (buffer != null) {
                    buffer.close();
                }
            } catch (Exception e) {
                // ignore close failures
            }
        }
        return ret;
    }


    /*
    input is a proxy url:like "http://10.235.166.106:8080/Channel1"
    */
    public static boolean saveProxyM3u8ToFile(String logTag, Context context,String url,String fileName) {

        if (url == null || fileName == null || url.length() == 0 || fileName.length() == 0) {
            DrmLog.error(logTag, "saveProxyM3u8ToDataFile,input parameter path == null");
            return false;
        }
        URL verlagsLink;
        BufferedOutputStream bos = null;
        InputStream isInput = null;
        HttpURLConnection uc = null;
        try {
            verlagsLink = new URL(url);
            DrmLog.info(logTag,"Connect url address: " + url);
            // Connection and stream setup failures both end with false before any file is created.
            uc = (HttpURLConnection) verlagsLink.openConnection();
            uc.setDoInput(true);
            uc.connect();
            isInput = uc.getInputStream();
        } catch (IOException e) {
            DrmLog.error(logTag, "saveProxyM3u8File:connect " + e.getMessage());
            return false;
        } catch (Exception e) {
            DrmLog.error(logTag, "saveProxyM3u8File:connect " + e.getMessage());
            return false;
        }

        // A null stream skips the copy and still returns true, with no file written.
        if (isInput != null) {
            try {
                // MODE_PRIVATE creates the file or replaces an existing one, so each save starts
                // from an empty file; the body is copied in 1024-byte chunks until read returns
                // -1.
                bos = new BufferedOutputStream(context.openFileOutput(fileName, context.MODE_PRIVATE));
                byte[] buffer = new byte[1024];
                int len = 0;
                while (-1 != (len = isInput.read(buffer))) {
                    bos.write(buffer, 0, len);
                }
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return false;
            } catch (IOException e2) {
                e2.printStackTrace();
                return false;
            } finally {
                try {
                    isInput.close();
                    if (bos != null) {
                        bos.close();
                    }
                } catch (Exception e) {
                    // A failing close turns the result into false even after a full copy, since a
                    // return in finally overrides the one below.
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * Each URL check below is a plain case-sensitive prefix test that returns false for null;
     * scheme, host and path must match exactly, so https or an upper-case host does not count.
     */
    public static boolean isIntertrustUrl(String url) {

        if (url == null) {
            return false;
        }
        if (url.startsWith("http://content.intertrust.com")) {
            return true;
        }
        return false;
    }
    public static boolean  isTestCdnUrl(String url) {

        if (url == null) {
            return false;
        }
        if (url.startsWith("http://cdn.media-provider.example/test")) {
            return true;
        }
        return false;
    }


    // Checks whether the url points to the local proxy server
    public static boolean isProxyUrl(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("http://10.235.166.106:8080")) {
            return true;
        }
        return false;
    }
}
