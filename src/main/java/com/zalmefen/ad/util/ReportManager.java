/*
 * Sends impression-tracking URLs from Monitor entries by HTTP GET, handling only entries whose SDK
 * is 0 and whose U is set. While no network is connected the URLs are queued in a static list. The
 * first call that sees a connection sends the queue in the order it was filled, then the current
 * URL. The second method does the same and then empties the list it was given, and both swallow
 * every exception.
 */
package com.zalmefen.ad.util;

import com.zalmefen.ad.http.CommonHttpClient;
import com.zalmefen.ad.pojo.Monitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportManager {

    /**
     * Created on the first offline report and shared by both methods; cleared after each flush.
     */
    private static List<String> cachedUrl;

    public static void reportShowMonitor(List<Monitor> M) {
        try {
            if (null != M && M.size() > 0) {
                Iterator<Monitor> iterator = M.iterator();
                while (iterator.hasNext()) {
                    Monitor i = iterator.next();
                    // Entries whose SDK is anything but 0 match no case and are skipped.
                    switch (i.SDK) {
                        case 0: {
                            if (i != null && i.U != null) {
                                if (i.U.contains("##TS##")) {
                                    // The replacement writes back into the Monitor, so the token
                                    // is gone afterwards; reporting the same entry again sends the
                                    // first timestamp.
                                    i.U = i.U.replace("##TS##", String.valueOf(System.currentTimeMillis()));
                                }
                                if (DeviceInfo.hasInternet()) {
                                    // Queued URLs go out before the current one, so the sending
                                    // order matches the order the impressions were reported.
                                    if (cachedUrl != null && cachedUrl.size() > 0) {
                                        for (String url : cachedUrl) {
                                            CommonHttpClient.getInstance().get(url);
                                        }
                                        cachedUrl.clear();
                                    }

                                    CommonHttpClient.getInstance().get(i.U);
                                } else {
                                    if (cachedUrl == null) {
                                        cachedUrl = new ArrayList<>();
                                    }
                                    cachedUrl.add(i.U);
                                }
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void reportShowMonitorAndClear(List<Monitor> M) {
        try {
            if (null != M && M.size() > 0) {
                Iterator<Monitor> iterator = M.iterator();
                while (iterator.hasNext()) {
                    Monitor i = iterator.next();
                    switch (i.SDK) {
                        case 0: {
                            if (i != null && i.U != null) {
                                if (i.U.contains("##TS##")) {
                                    i.U = i.U.replace("##TS##", String.valueOf(System.currentTimeMillis()));
                                }
                                if (DeviceInfo.hasInternet()) {
                                    if (cachedUrl != null && cachedUrl.size() > 0) {
                                        for (String url : cachedUrl) {
                                            CommonHttpClient.getInstance().get(url);
                                        }
                                        cachedUrl.clear();
                                    }

                                    CommonHttpClient.getInstance().get(i.U);
                                } else {
                                    if (cachedUrl == null) {
                                        cachedUrl = new ArrayList<>();
                                    }
                                    cachedUrl.add(i.U);
                                }
                            }
                            break;
                        }
                    }
                }
                // Empties the caller's list after the loop; if the list cannot be modified, the
                // exception is swallowed and the list keeps its entries.
                M.clear();

            }
        } catch (Exception e) {
        }
    }
}
