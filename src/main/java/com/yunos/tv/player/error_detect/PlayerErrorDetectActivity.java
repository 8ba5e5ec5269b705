/*
 * Runs a chained network diagnosis on screen: a ping to a portal host, a check of the playlist
 * host, a check of the CDN host found in the downloaded playlist, then a timed download, ending in
 * a QR code of the collected details. Each stage starts the next from its ping callback, which
 * UserCommand posts to the main looper, so checkbox updates run on the UI thread while pings, DNS
 * lookups and downloads run on a three-thread executor. Results passed between stages live in
 * fields that background tasks write and showDetailInfo later reads. Some paths stop the chain
 * early: no network, an empty playlist URL, or no CDN host.
 */
package com.yunos.tv.player.error_detect;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zenrelin.httpdns.HttpDns;
import com.yunos.tv.common.common.Logger2;
import com.yunos.tv.common.network.NetworkManager;
import com.yunos.tv.player.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlayerErrorDetectActivity extends Activity {

    private static final String TAG = PlayerErrorDetectActivity.class.getSimpleName();

    /**
     * One spinner per stage; each is hidden when that stage's checkbox receives its result text.
     */
    private ProgressBar userProgressBar = null;
    private ProgressBar cdnProgressBar = null;
    private ProgressBar downloadProgressBar = null;
    private ProgressBar m3u8ProgressBar = null;

    /**
     * Result lines for the four stages, hidden until their stage reports and then shown ticked.
     */
    private CheckBox userCheckBox = null;
    private CheckBox cdnCheckBox = null;
    private CheckBox speedCheckBox = null;
    private CheckBox m3u8CheckBox = null;

    /**
     * Replaced in loadPreferences by the stored m3u8_url, which defaults to this same URL; the
     * host comes from a system property when one is set.
     */
    private String m3u8Url = "http://" + System.getProperty("chan.detect.playlist.host", "playlist.example") + "/playlist/m3u8?keyframe=0&type=mp4&ctype=50&ev=1";

    /**
     * Playlist host addresses from HttpDns and from the system resolver, written on an executor
     * thread in detectM3u8 and used only in the detail report and the fallback ping.
     */
    private String httpDnsIp = null;
    private String systemIp = null;
    private String systemCdnIp = null;
    /**
     * Texts read from the err_msg preferences and appended as they are to the detail report.
     */
    private String basicInfo = null;
    private String errorInfo = null;

    /**
     * One instance is shared by every ping in the chain.
     */
    private UserCommand userCommand = UserCommand.newInstance();

    private TextView pingDetailView = null;

    /**
     * Filled by parseM3u8 from the playlist: the host of a URL line, its address, and that URL cut
     * before its query string.
     */
    private String cdnHost = null;
    private String downloadUrl = null;
    private String cdnIp = null;

    /**
     * Receives download events: a speed report updates the speed line and the detail report, while
     * any error replaces the speed line with a failure message.
     */
    private Downloader.DownloadListener downloadListener = new Downloader.DownloadListener() {
        @Override
        public boolean shouldAbort(String url) {
            // The listener never asks the downloader to stop early.
            return false;
        }

        @Override
        public void onStart(String url) {
            Log.i(TAG, " startDetect download");
        }

        @Override
        public void onProgress(String url, int progress, int size) {
            Log.i(TAG, " current download process: " + progress + " download size: " + size);
        }

        @Override
        public void onError(String url, int errorCode) {
            showSpeedMessage("小主：网络下载失败啦，网速堪忧！T_T");
        }

        @Override
        public void onComplete(String url) {

        }

        @Override
        public void onSpeed(float speed, float fileSize) {
            Log.i(TAG, " speed: " + speed);
            showSpeedMessage("小主：您当前的网络速度为：" + speed + "MB/s");
            // Divides by 1048576 for megabytes, so 5242880 gives "5.0M". When called off the main
            // thread, showSpeedMessage's zero-filled report is posted first, so this report with
            // real figures replaces it.
            showDetailInfo(cdnHost, String.valueOf(fileSize / 1024.0f / 1024.0f) + "M", String.valueOf(speed));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_detect_activity_main);

        // Preferences must load before the chain reads m3u8Url, and views must be bound before
        // checkNetwork touches them.
        loadPreferences();
        bindViews();

        checkNetwork();
    }

    private void loadPreferences() {
        // Missing keys yield empty strings, which the report prints as blank.
        SharedPreferences preferences = getSharedPreferences("err_msg", MODE_PRIVATE);
        basicInfo = preferences.getString("basic_info", "");
        errorInfo = preferences.getString("err_msg", "");
        m3u8Url = preferences.getString("m3u8_url", "http://" + System.getProperty("chan.detect.playlist.host", "playlist.example") + "/playlist/m3u8?keyframe=0&type=mp4&ctype=50&ev=1");
    }

    private void bindViews() {
        userProgressBar = (ProgressBar) this.findViewById(R.id.user_progress);
        cdnProgressBar = (ProgressBar) this.findViewById(R.id.cdn_progress);
        // Only the user spinner stays visible at start, since the first stage begins at once.
        cdnProgressBar.setVisibility(View.INVISIBLE);

        downloadProgressBar = (ProgressBar) this.findViewById(R.id.download_progress);
        m3u8ProgressBar = (ProgressBar) this.findViewById(R.id.m3u8_progress);
        m3u8ProgressBar.setVisibility(View.INVISIBLE);
        downloadProgressBar.setVisibility(View.INVISIBLE);

        userCheckBox = (CheckBox) this.findViewById(R.id.user_check);
        userCheckBox.setVisibility(View.INVISIBLE);
        cdnCheckBox = (CheckBox) this.findViewById(R.id.cdn_check);
        cdnCheckBox.setVisibility(View.INVISIBLE);
        speedCheckBox = (CheckBox) this.findViewById(R.id.speed_check);
        speedCheckBox.setVisibility(View.INVISIBLE);

        m3u8CheckBox = (CheckBox) this.findViewById(R.id.m3u8_check);
        m3u8CheckBox.setVisibility(View.INVISIBLE);

        pingDetailView = (TextView) this.findViewById(R.id.ping_detail);
    }

    /**
     * Each ping task holds its thread until the ping output ends or the count limit is hit; with
     * three busy threads and ten queued tasks, a further submission is rejected by the default
     * policy.
     */
    private ExecutorService executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10));

    /**
     * Second stage. With an empty playlist URL nothing happens, so the CDN and speed stages never
     * start.
     */
    private void detectM3u8() {
        if(!TextUtils.isEmpty(m3u8Url)) {
            m3u8ProgressBar.setVisibility(View.VISIBLE);
            String domain = extractDomain(m3u8Url);

            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Both lookups run before the ping so the HttpDns address is ready for the
                    // fallback; both values also feed the detail report.
                    httpDnsIp = HttpDns.getInstance().getIpByHttpDns(domain);
                    systemIp = resolveSystemIp(domain);
                    Logger2.log(TAG, " detect m3u8: " + domain + " ip: " + httpDnsIp + " system ip: " + systemIp);
                    userCommand.ping(domain, UserCommand.PING_TIMEOUT_MS, new UserCommand.PingCallback() {
                        @Override
                        public void pingResult(boolean timedOut, String msg) {
                            if (timedOut) {
                                // On a timeout with an HttpDns address, pingM3u8Ip takes over and
                                // starts the CDN stage itself; the return keeps this callback from
                                // starting it a second time.
                                if (!TextUtils.isEmpty(httpDnsIp)) {
                                    pingM3u8Ip(httpDnsIp);
                                    return;
                                } else {
                                    m3u8CheckBox.setText("小主：M3U8网络状态较差！T_T");
                                }
                            } else {
                                if(TextUtils.isEmpty(msg)) {
                                    m3u8CheckBox.setText("小主：M3U8网络状态良好！^_^");
                                } else {
                                    m3u8CheckBox.setText(msg);
                                }
                            }

                            m3u8CheckBox.setVisibility(View.VISIBLE);
                            m3u8CheckBox.setChecked(true);
                            m3u8ProgressBar.setVisibility(View.INVISIBLE);
                            // This callback runs on the main thread, and detectCdn moves its work
                            // back onto the executor.
                            detectCdn();
                        }
                    });
                }
            });
        }
    }

    /**
     * Fallback ping of the playlist host's HttpDns address, queued as a new executor task because
     * the caller is a callback on the main thread; any outcome still moves on to detectCdn.
     */
    private void pingM3u8Ip(final String ip) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                userCommand.ping(ip, UserCommand.PING_TIMEOUT_MS, new UserCommand.PingCallback() {
                    @Override
                    public void pingResult(boolean timedOut, String msg) {
                        if (timedOut) {
                            m3u8CheckBox.setText("小主：M3U8域名和IP检查失败");
                        } else {
                            if( TextUtils.isEmpty(msg)) {
                                m3u8CheckBox.setText("小主：M3U8域名检查失败和IP检查状态良好！^_^");
                            } else {
                                m3u8CheckBox.setText(msg);
                            }
                        }

                        m3u8CheckBox.setVisibility(View.VISIBLE);
                        m3u8CheckBox.setChecked(true);
                        m3u8ProgressBar.setVisibility(View.INVISIBLE);
                        detectCdn();
                    }
                });
            }
        });
    }

    /**
     * First stage: pings the portal host named by a system property, then hands over to
     * detectM3u8. When offline, it reports at once on the calling thread and no later stage runs.
     */
    private void checkNetwork() {
        if (NetworkManager.isNetworkConnected(this)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    userCommand.ping(System.getProperty("chan.detect.portal.host", "www.portal.example"), UserCommand.PING_TIMEOUT_MS, new UserCommand.PingCallback() {
                        @Override
                        public void pingResult(boolean timedOut, String msg) {
                            if (timedOut) {
                                userCheckBox.setText("小主：您当前网络状态较差！T_T");
                            } else {
                                if(TextUtils.isEmpty(msg)) {
                                    userCheckBox.setText("小主：您当前网络状态良好！^_^");
                                } else {
                                    userCheckBox.setText(msg);
                                }
                            }

                            userCheckBox.setVisibility(View.VISIBLE);
                            userCheckBox.setChecked(true);
                            userProgressBar.setVisibility(View.INVISIBLE);
                            detectM3u8();
                        }
                    });
                }
            });

        } else {
            userCheckBox.setText("小主：您当前网络无法访问哦，请检查网络！");
            userCheckBox.setVisibility(View.VISIBLE);
            userCheckBox.setChecked(true);
            userProgressBar.setVisibility(View.INVISIBLE);

        }
    }

    private String extractDomain(String url) {
        String strRet = null;
        if(!TextUtils.isEmpty(url)) {
            if(url.startsWith("http")) {
                String[] strs = url.split("/");
                if(strs.length >= 3) {
                    strRet = strs[2];
                    Logger2.log(TAG, " retrieve domain: " + strRet);

                }
            }
        }

        return strRet;
    }

    /**
     * Runs on an executor thread: downloads the playlist into the app's files dir and scans it
     * line by line. Every line starting with http overwrites cdnHost, cdnIp and downloadUrl, so
     * the last such line wins; with none, those fields keep their earlier values, which are null
     * on a first run.
     */
    private boolean parseM3u8(String url) {
        boolean bRet = false;
        String m3u8Path = getFilesDir().getAbsolutePath() + File.separator + "m3u8";
        int r = Downloader.download(url, m3u8Path, null);
        if(r >= 0) {
            try {
                FileInputStream inputStream = new FileInputStream(new File(m3u8Path));
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                String str = null;
                while ((str = bufferedReader.readLine()) != null) {
                    Log.i(TAG, " current read string: " + str);
                    if(str.startsWith("http")) {
                        String[] strs = str.split("/");
                        Log.i(TAG, "cdn url: " + strs[2]);
                        // Index 2 is the host part, as in extractDomain.
                        cdnHost = strs[2];

                        // A literal address is used as is; a name is resolved both through HttpDns
                        // and the system resolver, and only this branch sets systemCdnIp.
                        if(isIpAddress(cdnHost)) {
                            cdnIp = cdnHost;
                        } else {
                            cdnIp = HttpDns.getInstance().getIpByHttpDns(cdnHost);
                            systemCdnIp = resolveSystemIp(cdnHost);
                        }
                        Logger2.log(TAG, " current cdn ip: " + this.cdnIp);

                        String[] ls = str.split("\\?");
                        for(int i=0; i<ls.length; i++) {
                            Log.i(TAG, " current content: " + ls[i]);
                        }

                        if(ls != null && ls.length > 0) {
                            downloadUrl = ls[0];
                        }

                    }
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The playlist copy is deleted and true is returned whether or not the download or the
        // read worked, so detectCdn always goes on to pingCdnHost.
        new File(m3u8Path).delete();
        bRet = true;
        return  bRet;
    }

    private boolean isIpAddress(String host) {
        boolean bRet = false;
        do {
            if(TextUtils.isEmpty(host)) {
                break;
            }

            String regex = "\\d{1,3}.\\d{1,3}.\\d{1,3}.\\d{1,3}";
            bRet = host.matches(regex);
        } while(false);

        return bRet;
    }

    /**
     * Uses the platform resolver; an unknown host yields null, which the report prints as "null".
     */
    private String resolveSystemIp(String host) {
        String hostAddr = null;
        try {
            hostAddr = InetAddress.getByName(host).getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        return hostAddr;
    }

    /**
     * Third stage: the spinner is shown on the calling main thread, then playlist parsing and the
     * CDN ping run in one executor task in that order, because the ping needs the cdnHost the
     * parse sets.
     */
    private void detectCdn() {
        if(cdnProgressBar.getVisibility() == View.INVISIBLE) {
            cdnProgressBar.setVisibility(View.VISIBLE);
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                if(parseM3u8(m3u8Url)) {

                    pingCdnHost(cdnHost);
                }
            }
        });
    }

    /**
     * Fallback ping of the CDN address after the host ping timed out; any outcome still goes on to
     * the download stage.
     */
    private void checkCdnIp(final String ip) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                userCommand.ping(ip, UserCommand.PING_TIMEOUT_MS, new UserCommand.PingCallback() {
                    @Override
                    public void pingResult(boolean timedOut, String msg) {
                        if (timedOut) {
                            cdnCheckBox.setText("小主：检查CDN域名和IP网络失败！T_T");
                        } else {
                            if(TextUtils.isEmpty(msg)) {
                                cdnCheckBox.setText("小主：检查CDN域名失败，IP较好！^_^");
                            } else {
                                cdnCheckBox.setText(msg);
                            }
                        }

                        cdnCheckBox.setVisibility(View.VISIBLE);
                        cdnCheckBox.setChecked(true);
                        cdnProgressBar.setVisibility(View.INVISIBLE);
                        startDownload(downloadUrl);
                    }
                });
            }
        });

    }

    /**
     * The ping runs on the executor thread that parsed the playlist, and its callback arrives on
     * the main thread. With no CDN host it reports that on the UI thread and stops, so no speed
     * test runs.
     */
    private void pingCdnHost(String host) {
        if(!TextUtils.isEmpty(host)) {
            userCommand.ping(host, UserCommand.PING_TIMEOUT_MS, new UserCommand.PingCallback() {
                @Override
                public void pingResult(boolean timedOut, String msg) {
                    if (timedOut) {
                        if (!TextUtils.isEmpty(cdnIp)) {
                            // As in detectM3u8, the return keeps startDownload from being called
                            // twice, since checkCdnIp calls it.
                            checkCdnIp(cdnIp);
                            return;
                        } else {
                            cdnCheckBox.setText("小主：您当前CDN网络状态不咋滴！T_T");
                        }

                    } else {
                        if(TextUtils.isEmpty(msg)) {
                            cdnCheckBox.setText("小主：您当前CDN网络状态嗖嗖滴！^_^");
                        } else {
                            cdnCheckBox.setText(msg);
                        }
                    }

                    cdnCheckBox.setVisibility(View.VISIBLE);
                    cdnCheckBox.setChecked(true);
                    cdnProgressBar.setVisibility(View.INVISIBLE);
                    startDownload(downloadUrl);
                }
            });

        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cdnCheckBox.setText("CDN地址获取为空！");
                    cdnCheckBox.setVisibility(View.VISIBLE);
                    cdnCheckBox.setChecked(true);
                    cdnProgressBar.setVisibility(View.INVISIBLE);
                    showDetailInfo(cdnHost, "0", "0");
                }
            });


        }
    }

    /**
     * Posted with runOnUiThread so callers on any thread update views on the main thread; it also
     * renders the report with zero size and speed.
     */
    private void showSpeedMessage(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                downloadProgressBar.setVisibility(View.INVISIBLE);
                speedCheckBox.setVisibility(View.VISIBLE);
                speedCheckBox.setChecked(true);
                speedCheckBox.setText(msg);
                showDetailInfo(cdnHost, "0", "0");
            }
        });

    }

    /**
     * Downloads to download.tmp in the files dir on an executor task; results arrive through
     * downloadListener, and the file is removed once download returns.
     */
    private void startDownload(final String url) {
        if(downloadProgressBar.getVisibility() != View.VISIBLE) {
            downloadProgressBar.setVisibility(View.VISIBLE);
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {
                String path = getFilesDir().getAbsolutePath() + File.separator + "download.tmp";
                Downloader.download(url, path, downloadListener);
                //Delete download tmp file
                new File(path).delete();
            }
        });
    }

    /**
     * Builds the report from the passed values and the shared fields as they stand when the UI
     * post runs, and shows it as a 600-pixel QR code; the plain text goes into pingDetailView only
     * when encoding fails.
     */
    private void showDetailInfo(final String host, final String fileSize, final String speed) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder detailInfo = new StringBuilder("检测详细信息：\nCND网络: " + host + "\n");
                detailInfo.append("CDN IP: " + cdnIp + "\n");
                detailInfo.append("系统CDN IP: " + systemCdnIp + "\n");
                detailInfo.append("文件大小：" + fileSize + "\n");
                detailInfo.append("下载速度：" + speed + "MB/s\n");
                detailInfo.append(" 下载地址：" + downloadUrl + "\n");
                detailInfo.append("播放地址：" + m3u8Url + "\n\n");
                detailInfo.append("M3U8 系统获取的IP：" + systemIp + "\n\n");
                detailInfo.append("M3U8 IP from httpdns: " + httpDnsIp + "\n");
                detailInfo.append("基本信息：" + basicInfo + "\n");
                detailInfo.append("错误信息：" + errorInfo);

                Bitmap bitmap = createQrBitmap(detailInfo.toString(), 600);
                if(bitmap != null) {
                    ((ImageView)findViewById(R.id.content_qr)).setImageBitmap(bitmap);
                } else {
                    pingDetailView.setText(detailInfo.toString());
                }
            }
        });

    }

    /**
     * UTF-8 keeps the Chinese labels intact, level H is the highest error correction, and margin 0
     * drops the quiet zone around the code.
     */
    public static final Map<EncodeHintType, Object> HINTS = new EnumMap<>(EncodeHintType.class);
    static {
        HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");
        HINTS.put(EncodeHintType.ERROR_CORRECTION,
                com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
        HINTS.put(EncodeHintType.MARGIN, 0);
    }

    /**
     * Maps each module of the encoded matrix to one opaque pixel, black when set and white
     * otherwise, at index y*size+x; a size of 600 needs a 360000-entry array. Any exception, such
     * as content too long for a QR code at level H, returns null.
     */
    public static Bitmap createQrBitmap(String content, int size) {
        Bitmap bitmap = null;
        try {
            final BitMatrix result = new MultiFormatWriter().encode(content,
                    BarcodeFormat.QR_CODE, size, size, HINTS);
            int[] colors = new int[size * size];

            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    if (result.get(x, y)) {
                        colors[y * size + x] = 0xff000000;
                    } else {
                        colors[y * size + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(colors, 0, size, 0, 0, size, size);
        } catch (Exception e) {
            bitmap = null;
        }
        return bitmap;
    }


}
