package com.youku.m3u8;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The local m3u8 proxy of the system player: it fetches a stream's playlist (or builds it from
 * the stream's segments), keeps it under rootDir and hands the player a url on this device for
 * it. It remembers the segments' start times and hosts, so the player can ask which segment (and
 * server) a play position is in.
 */
public class M3u8ProxyWebServer extends YoukuHTTPD {
    private static final String PLAYLIST_NAME = "youku_proxy.m3u8";
    private static M3u8ProxyWebServer sInstance;
    private static final List<double[]> sSegTimes = new ArrayList<double[]>();
    private static final List<String> sSegHosts = new ArrayList<String>();

    private final File root;

    public M3u8ProxyWebServer(String hostname, int port, File root, boolean quiet) {
        super(hostname, port);
        this.root = root;
        if (root != null) {
            rootDir = root.getAbsolutePath();
        }
        sInstance = this;
    }

    /**
     * The local url of the playlist for url: built from segList (SegUrl items) when given, else
     * fetched from url. The remote url itself when no proxy runs or the playlist cannot be had.
     */
    public static String getLocalURL(String url, ArrayList segList) {
        M3u8ProxyWebServer server = sInstance;
        if (server == null || !server.isAlive()) {
            return url;
        }
        String playlist;
        if (segList != null && !segList.isEmpty()) {
            playlist = buildPlaylist(segList);
        } else {
            try {
                playlist = fetch(url);
            } catch (IOException e) {
                if (server.netWorkListener != null) {
                    server.netWorkListener.notifyM3U8Unusual(url);
                }
                return url;
            }
        }
        if (!playlist.startsWith("#EXTM3U")) {
            if (server.netWorkListener != null) {
                server.netWorkListener.notifyNotValidateM3u8(url, "not a m3u8 playlist", playlist, 0);
            }
            return url;
        }
        String absolute = server.indexSegments(url, playlist);
        try {
            File dir = server.root != null ? server.root : new File(rootDir);
            FileOutputStream out = new FileOutputStream(new File(dir, PLAYLIST_NAME));
            try {
                out.write(absolute.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return url;
        }
        return "http://" + server.getHostname() + ":" + server.getListeningPort() + "/" + PLAYLIST_NAME;
    }

    /**
     * "host address_segment index" of the segment playing at second (0-based index), "_-1" when
     * unknown.
     */
    public static String getIpaddrAndSegment(int second) {
        synchronized (sSegTimes) {
            for (int i = 0; i < sSegTimes.size(); i++) {
                double[] t = sSegTimes.get(i);
                if (second >= t[0] && second < t[1]) {
                    return sSegHosts.get(i) + "_" + i;
                }
            }
        }
        return "_-1";
    }

    private static String buildPlaylist(List<?> segList) {
        int max = 1;
        StringBuilder body = new StringBuilder();
        for (Object o : segList) {
            SegUrl seg = (SegUrl) o;
            max = Math.max(max, seg.seconds);
            body.append("#EXTINF:").append(seg.seconds).append(",\n").append(seg.url).append('\n');
        }
        return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + max + "\n" + body + "#EXT-X-ENDLIST\n";
    }

    /** Makes segment urls absolute, records their times and hosts, tells the total duration. */
    private String indexSegments(String playlistUrl, String playlist) {
        StringBuilder out = new StringBuilder();
        double time = 0;
        double pending = -1;
        synchronized (sSegTimes) {
            sSegTimes.clear();
            sSegHosts.clear();
            for (String line : playlist.split("\n")) {
                String l = line.trim();
                if (l.startsWith("#EXTINF:")) {
                    String v = l.substring(8);
                    int comma = v.indexOf(',');
                    try {
                        pending = Double.parseDouble(comma < 0 ? v : v.substring(0, comma));
                    } catch (NumberFormatException e) {
                        pending = 0;
                    }
                } else if (l.length() > 0 && !l.startsWith("#")) {
                    String abs = l;
                    try {
                        abs = new URL(new URL(playlistUrl), l).toString();
                    } catch (Exception ignored) {
                    }
                    l = abs;
                    double d = pending < 0 ? 0 : pending;
                    sSegTimes.add(new double[] {time, time + d});
                    sSegHosts.add(hostAddress(abs));
                    time += d;
                    pending = -1;
                }
                out.append(l).append('\n');
            }
        }
        if (netWorkListener != null) {
            netWorkListener.updateTotalDuration(time);
        }
        return out.toString();
    }

    private static String hostAddress(String url) {
        try {
            return InetAddress.getByName(new URL(url).getHost()).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    private static String fetch(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(ProxyConfig.timeout);
        conn.setReadTimeout(ProxyConfig.timeout);
        try {
            if (conn.getResponseCode() != 200) {
                throw new IOException("http " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[8192];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "M3u8ProxyWebServer{%s:%d}", getHostname(), getListeningPort());
    }
}
