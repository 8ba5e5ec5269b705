/*
 * Gathers diagnostic output into one timestamped text file on external storage and uploads it.
 * collectErrorLog copies the native curl log into that file and starts a LogcatReader thread that
 * writes this process's logcat lines to a separate file. It then fires two network requests in
 * sequence and appends the outcome of each as text. The second request's callbacks, on success or
 * failure, stop the reader, append the logcat file, delete it and pass the combined file to
 * AdRequestHelper.uploadFile. The target file and the reader are handed along the callback chain
 * rather than kept in fields.
 */
package cn.braletor.ott.app.home;

import android.annotation.SuppressLint;

import cn.braletor.ott.lib.PathConfig;
import cn.braletor.ott.lib.okhttp.AdRequestHelper;
import cn.braletor.ott.lib.okhttp.ApiService;
import cn.braletor.ott.lib.okhttp.RetrofitManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ErrorLogCollector {
    /**
     * Returns at once; the rest of the work runs in Retrofit callbacks and on the reader thread.
     * The millisecond timestamp in the name gives each call a new target file.
     */
    public static void collectErrorLog() {
        File curlFile = new File(PathConfig.JNICACHEPATH + "/curl.log");
        final String targetPath = "/mnt/sdcard/tvapp_error_" + System.currentTimeMillis() + ".txt";
        final File targetFile = new File(targetPath);
        try {
            FileUtils.copyFile(curlFile, targetFile);
        } catch (IOException e) {
            // A missing curl.log or a failed copy is only printed and collection goes on; the
            // later appends through FileUtils.writeStringToFile create the target file when it
            // does not exist.
            e.printStackTrace();
        }

        // Started before the requests so that lines logged while they run reach its file; it keeps
        // reading until a navigation callback calls stop().
        LogcatReader logcatReader = new LogcatReader(android.os.Process.myPid());
        new Thread(logcatReader).start();

        fetchEntryUrl(targetFile, logcatReader);
    }

    /**
     * 获取入口地址
     */
    private static void fetchEntryUrl(final File targetFile, final LogcatReader logcatReader) {
        RetrofitManager.getInstance().getNormalRetrofit("http://203.0.113.10:8180/").create(ApiService.class)
                .getApi("http://entry.example:8189/api/getServentry/?projid=100&appid=1000&chnid=20000&verno=360290169229672448")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                // Each section begins with four blank lines and a Chinese label
                                // saying whether fetching the entry address succeeded, so the
                                // uploaded file reads as separate blocks.
                                String log = "\n\n\n\n 获取入口地址成功！result = " + response.body().string().toString();
                                FileUtils.writeStringToFile(targetFile, log, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                String log = "\n\n\n\n 获取入口地址失败！errorCode = " + response.code() + " , result = " + response.errorBody().string().toString();
                                FileUtils.writeStringToFile(targetFile, log, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs after the write on both branches, so the navigation request starts
                        // only once this result is recorded and the two sections appear in order.
                        fetchNavigationUrl(targetFile,logcatReader);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            // A null Throwable is written as an empty message. A Throwable whose
                            // getMessage() returns null is written as "null".
                            String log = "\n\n\n\n 获取入口地址失败！errorMsg = " + (t == null ? "" : String.valueOf(t.getMessage()));
                            FileUtils.writeStringToFile(targetFile, log, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // A transport failure with no HTTP response still continues the chain, so
                        // logcat output is still collected when the server cannot be reached.
                        fetchNavigationUrl(targetFile,logcatReader);
                    }
                });
    }

    /**
     * 获取导航地址
     */
    private static void fetchNavigationUrl(final File targetFile, final LogcatReader logcatReader) {
        RetrofitManager.getInstance().getNormalRetrofit("http://203.0.113.10:8180/").create(ApiService.class)
                .getApi("http://guide.example/navigation?epgId=1000")
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            try {
                                String log = "\n\n\n\n 获取导航地址成功！result = " + response.body().string().toString();
                                FileUtils.writeStringToFile(targetFile, log, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        } else {
                            try {
                                String log = "\n\n\n\n 获取导航地址失败！errorCode = " + response.code() + " , result = " + response.errorBody().string().toString();
                                FileUtils.writeStringToFile(targetFile, log, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // stop() only clears the reader's flag; the reader thread sees it after
                        // its next readLine returns, so appendLogcat copies whatever reached the
                        // logcat file by then.
                        logcatReader.stop();
                        appendLogcat(targetFile,logcatReader.logFile);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        try {
                            String log = "\n\n\n\n 获取导航地址失败！errorMsg = " + (t == null ? "" : String.valueOf(t.getMessage()));
                            FileUtils.writeStringToFile(targetFile, log, true);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        logcatReader.stop();
                        appendLogcat(targetFile,logcatReader.logFile);
                    }
                });
    }

    /**
     * Each line goes through its own writeStringToFile call, which reopens appFile in append mode.
     * An exception ends the copy but not what follows: if the logcat file was never created,
     * FileReader throws, only the header is added, and the file is still deleted and uploaded.
     */
    private static void appendLogcat(File appFile, File logcatFile) {
        BufferedReader reader = null;
        try {
            FileUtils.writeStringToFile(appFile, "\n\n\n\n logcat日志如下:\n\n", true);
            reader = new BufferedReader(new FileReader(logcatFile));
            String line = reader.readLine();
            while (line != null) {
                FileUtils.writeStringToFile(appFile, line + "\n", true);
                line = reader.readLine();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        FileUtils.deleteQuietly(logcatFile);
        uploadFile(appFile);
    }

    private static void uploadFile(File targetFile) {
        AdRequestHelper.uploadFile(targetFile);
    }

    /**
     * Every call builds a new SimpleDateFormat, so no formatter instance is shared between the
     * collector's threads; the device's default time zone applies.
     */
    @SuppressLint("SimpleDateFormat")
    private static class DateFormats {
        public static String formatHour() {
            return new SimpleDateFormat("yyyyMMddHH").format(System.currentTimeMillis());
        }

        /**
         * Ten digits: two-digit year, month, day, hour and minute. Used in the logcat file name,
         * so two readers created in the same minute share one file, opened in append mode.
         */
        public static String formatShortTime() {
            return new SimpleDateFormat("yyMMddHHmm").format(System.currentTimeMillis());
        }

        public static String formatDateTime() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
        }
    }

    /**
     * 将本进程的logcat日志写入文件，直到调用stop()
     */
    private static class LogcatReader implements Runnable {
        private String pid;
        private String command;
        public File logFile;
        /**
         * Stays null if the file could not be created or opened; run() then still reads logcat but
         * writes nothing.
         */
        private FileOutputStream logStream = null;
        private BufferedReader reader;
        private boolean running = true;
        private Process process;

        public LogcatReader(int pid) {
            this.pid = pid + "";
            try {
                logFile = new File("/mnt/sdcard/tvapp_logcat_" + DateFormats.formatShortTime() + ".txt");
                if (!logFile.exists()) {
                    logFile.createNewFile();
                }
                logStream = new FileOutputStream(logFile, true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Separately from this command text, run() keeps only lines that contain the pid
            // digits anywhere, e.g. pid 1234 keeps any line containing 1234.
            command =  "logcat *:v | grep \"(" + this.pid + ")\"";
        }

        public void stop() {
            running = false;
        }

        @Override
        public void run() {
            try {
                process = Runtime.getRuntime().exec(command);
                reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
                while (running) {
                    // Blocks until logcat prints a line; null means its output ended, which ends
                    // the loop even if stop() was never called.
                    String str = reader.readLine();
                    if (str == null) {
                        break;
                    }
                    if (str.length() == 0) {
                        continue;
                    }
                    if (logStream != null && str.contains(this.pid)) {
                        // Each kept line gets a timestamp prefix and a CRLF ending and is encoded
                        // with the platform default charset.
                        logStream.write((DateFormats.formatDateTime() + " " + str + "\r\n").getBytes());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether the loop ended through stop(), end of output or an exception, so
                // the logcat child process and both streams are released.
                if (process != null) {
                    process.destroy();
                    process = null;
                }
                try {
                    if (reader != null) {
                        reader.close();
                        reader = null;
                    }
                    if (logStream != null) {
                        logStream.close();
                        logStream = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
