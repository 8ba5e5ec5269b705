/*
 * Forwards start, stop, URL rewriting and parameter get/set to static P2pManager calls, gated by a
 * flag that the constructor reads once from a system property. When the flag is off, each call
 * only logs and returns its input or a default. start stores the param in a static field shared by
 * all instances, and getVersion reads that field, so the version stays "" until some instance has
 * started. stop and getP2pUrl always pass the "vod" type, while getParams and setParams take the
 * type from the caller.
 */
package com.youku.aliplayer.p2p.impl;

import android.content.Context;

import com.youku.aliplayer.exception.AliPlayerException;
import com.youku.aliplayer.p2p.AliPlayerP2p;
import com.youku.aliplayer.p2p.model.AliPlayerP2pParam;
import com.youku.aliplayer.utils.ApLog;
import com.youku.aliplayer.utils.ApUtils;
import com.youku.p2psdk.P2pManager;

public class AliPlayerP2pImpl implements AliPlayerP2p {

    private static final String TAG = "Ap_Api_AliPlayerP2p";
    /**
     * Static, so it holds the last param given to start by any instance.
     */
    private static AliPlayerP2pParam param = null;

    private boolean p2pOn = true;

    public AliPlayerP2pImpl() {
        // 是否关闭AliPlayerP2p功能
        int p2pClose = ApUtils.getIntSystemProperties("debug.firekylin.p2p_close");
        // Only a property value of 0 keeps p2p enabled; any other value bypasses every call.
        p2pOn = (p2pClose == 0);
    }

    @Override
    public void start(Context context, AliPlayerP2pParam param) throws AliPlayerException {
        if (p2pOn) {
            // The null check runs only when enabled, so a bypassed instance accepts a null param
            // silently.
            if (param == null) {
                throw new AliPlayerException(AliPlayerException.ErrorCode.AliPlayerP2p_Param_Error, "");
            }
            ApLog.d(TAG, "start AliPlayerP2pParam " + param);
            AliPlayerP2pImpl.param = param;
            // Passes the application context, not the caller's, along with two null arguments.
            P2pManager.start(context.getApplicationContext(),
                    param.getVideoType().getValue(),
                    param.getClientId(),
                    param.getDeviceId(),
                    null,
                    null,
                    param.getExt());
        } else {
            ApLog.i(TAG, "start AliPlayerP2p bypass!");
        }
    }

    @Override
    public void stop() {
        if (p2pOn) {
            ApLog.i(TAG, "stop");
            P2pManager.stop("vod");
        } else {
            ApLog.i(TAG, "stop AliPlayerP2p bypass!");
        }
    }

    @Override
    public String getP2pUrl(String mUri) {
        if (p2pOn) {
            ApLog.i(TAG, "getP2pUrl url ", mUri);
            // When bypassed, the input URI is returned unchanged.
            mUri = P2pManager.pcdnAddress("vod", mUri);
        } else {
            ApLog.i(TAG, "getP2pUrl AliPlayerP2p bypass!");
        }
        return mUri;
    }

    @Override
    public String getVersion() throws AliPlayerException {
        // Goes through getParams, so a bypassed instance also returns the "" default even after
        // start.
        return (param == null ? "" : getParams(param.getVideoType(), "version", ""));
    }

    @Override
    public String getParams(VideoType videoType, String method, String params) {
        // The incoming params value doubles as the result returned when bypassed.
        String result = params;
        if (p2pOn) {
            ApLog.d(TAG, "getParams videoType ", videoType.toString(), " key ", method);

            result = P2pManager.get(videoType.getValue(), method, params);
        } else {
            ApLog.d(TAG, "getParams AliPlayerP2p bypass!");
        }

        return result;
    }

    @Override
    public int setParams(VideoType videoType, String params) {
        // A bypassed call reports 0.
        int result = 0;
        if (p2pOn) {
            ApLog.d(TAG, "setParams");
            result = P2pManager.set(videoType.getValue(), params);
        } else {
            ApLog.d(TAG, "setParams AliPlayerP2p bypass!");
        }
        return result;
    }

    /**
     * Starts a thread named DumpP2PInfo that, every 5 seconds, logs the value of each of the nine
     * keys through getParams. The loop has no exit, and an interrupt only prints a stack trace
     * before the next round. It always returns true.
     */
    private boolean startDumpThread(final VideoType videoType) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String keys[] = {
                        "version",
                        "cache-mode",
                        "max-disk-size",
                        "max-memory-size",
                        "upload-switch",
                        "max-upload-bandwidth",
                        "total-download-from-cdn",
                        "total-download-from-p2p",
                        "total-upload-size"
                };

                Thread.currentThread().setName("DumpP2PInfo");
                while (true) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String infos = "";
                    for (String key: keys) {
                        infos += key + ":" + getParams(videoType, key, "") + "  ";
                    }
                    ApLog.d(TAG, "AliPlayerP2p Thread:" + Thread.currentThread().getId() + "  current params:" + infos);
                }
            }
        }).start();
        return true;
    }
}
