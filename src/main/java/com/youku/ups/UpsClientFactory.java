/*
 * Builds UpsClient instances and can set up the anti-theft chain ahead of time. createUpsClient
 * returns a new client that still needs init before use. initAntiTheftChain only schedules work on
 * the shared thread pool and returns at once.
 */
package com.youku.ups;

import android.content.Context;

import com.youku.aliplayercommon.utils.ThreadManager;
import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.antitheftchain.interfaces.AntiTheftChain;
import com.youku.antitheftchain.interfaces.AntiTheftChainClientType;
import com.youku.antitheftchain.interfaces.AntiTheftChainFactory;
import com.youku.ups.common.ULog;

/**
 * factory create ups client
 *
 */
public class UpsClientFactory {

    /**
     * create client obj
     *
     * @return
     */
    public static UpsClient createUpsClient() {
        return new UpsClientImpl();
    }

    /**
     * Returns before the security guard is set up. An AntiTheftChainException is logged on the
     * pool thread and not passed back, so callers get no sign that setup failed.
     */
    public static void initAntiTheftChain(final Context context, final AntiTheftChainClientType antiTheftChainClientType, final String auth_code) {
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                AntiTheftChain antiTheftChain = AntiTheftChainFactory.create();
                try {
                    antiTheftChain.initSecurityGuard(context, antiTheftChainClientType, auth_code);
                } catch (AntiTheftChainException e) {
                    ULog.e("initSecurityGuard error:" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }
}
