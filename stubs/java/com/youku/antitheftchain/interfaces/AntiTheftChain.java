// Stand-in for Youku's anti-theft-chain SDK (com.youku.antitheftchain): the ckey signer.
package com.youku.antitheftchain.interfaces;

import android.content.Context;

import com.youku.antitheftchain.exception.AntiTheftChainException;

public interface AntiTheftChain {
    void initSecurityGuard(Context context, AntiTheftChainClientType clientType, String authCode)
            throws AntiTheftChainException;

    String getCkey(AntiTheftChainParam param) throws AntiTheftChainException;
}
