package com.yunos.tv.player.error_detect;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Runs the system ping binary and reports once, on the main thread, through a PingCallback.
 * timedOut is true only when the timeout task killed the process.
 */
public class UserCommand {

    private static String TAG = UserCommand.class.getSimpleName();
    private Handler handler = new Handler(Looper.getMainLooper());
    public static int PING_TIMEOUT_MS = 15 * 1000;
    private static int MAX_PING_COUNT = 10;

    public static UserCommand newInstance() {
        return new UserCommand();
    }

    public interface PingCallback {
        void pingResult(boolean timedOut, String message);
    }

    /**
     * Blocks the calling thread while it reads ping output, so it must not be called on the main
     * thread. The callback is always posted to the main looper.
     */
    public void ping(String host, long timeoutMs, PingCallback callback) {

        InputStream inputStream = null;
        try {
            int readLen = 0;
            String[] cmd = new String[]{"ping", host};
            Process process = Runtime.getRuntime().exec(cmd);
            inputStream = process.getInputStream();
            byte[] buffer = new byte[1024];
            int totalCount = 0;
            float totalTime = 0;
            long startTime = System.currentTimeMillis();

            // Kills the ping and reports a timeout unless cancelled below
            handler.postDelayed(new PingTask(process, callback, null), timeoutMs);

            // Each read is one chunk of output, usually one line. More than MAX_PING_COUNT chunks
            // ends the loop, since a bare "ping" never stops by itself.
            while((readLen = inputStream.read(buffer)) > 0) {
                totalCount++;
                if(totalCount > MAX_PING_COUNT) {
                    break;
                }

                String result = new String(buffer, 0, readLen);
                String[] strings = result.split("\\s");
                Log.i(TAG, " ping result: " + result);
                for(int i=0; i<strings.length; i++) {
                    if(strings[i].startsWith("time=")) {
                        Log.i(TAG, "consume time: " + strings[i]);
                        // Summing only serves the log line below. Non-numeric text after "time="
                        // is skipped.
                        try {
                            totalTime += Float.parseFloat(strings[i].replace("time=", ""));
                        } catch (NumberFormatException e) {
                            Log.w(TAG, "unparsed time: " + strings[i]);
                        }
                    }
                }

                long duration = System.currentTimeMillis() - startTime;
                // This check runs only after a read returns, so a silent ping is ended by the
                // posted PingTask instead.
                if(duration > PING_TIMEOUT_MS) {
                    Log.i(TAG, " ping timeout !!!!");
                    break;
                }

            }

            // Only a full count reports success, and cancels the pending timeout first. This clears
            // every callback on the main-looper handler owned by this instance, including any other
            // pending ping timeout. If the output ends early or the time limit is hit in the loop,
            // the timeout stays pending and reports timedOut.
            if(totalCount >= MAX_PING_COUNT) {
                handler.removeCallbacksAndMessages(null);
                handler.post(new PingTask(null, callback, null));
            }

            process.destroy();

            Log.i(TAG, " ping total time: " + totalTime);

        } catch (IOException e) {
            handler.post(new PingTask(null, callback, "小主：检查网络出错啦，请退出再次进入！^_^"));
            e.printStackTrace();
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Posted to the main thread. With a process it acts as the timeout: it kills the ping and
     * reports timedOut. Without one it reports the plain result or error message.
     */
    class PingTask implements Runnable {
        private Process process = null;
        private PingCallback callback = null;
        private String message = null;

        public PingTask(Process process, PingCallback callback, String message) {
            this.process = process;
            this.callback = callback;
            this.message = message;
        }

        @Override
        public void run() {
            if(process != null) {
                process.destroy();
            }

            // A pending process means the ping did not finish in time
            if(callback != null) {
                callback.pingResult(process != null, message);
            }
        }
    }
}
