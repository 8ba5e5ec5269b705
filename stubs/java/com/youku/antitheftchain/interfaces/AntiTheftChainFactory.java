// Stand-in for Youku's anti-theft-chain SDK (com.youku.antitheftchain). The real signer is a native
// security-guard library that cannot be had here: this one initialises, and refuses every ckey with
// its "security guard unavailable" error, so callers take their own fallback path.
package com.youku.antitheftchain.interfaces;

import android.content.Context;

import com.youku.antitheftchain.exception.AntiTheftChainException;

public class AntiTheftChainFactory {
    public static final int ERROR_SECURITY_GUARD_UNAVAILABLE = 1001;

    public static AntiTheftChain create() {
        return new AntiTheftChain() {
            @Override
            public void initSecurityGuard(Context context, AntiTheftChainClientType clientType, String authCode) {
            }

            @Override
            public String getCkey(AntiTheftChainParam param) throws AntiTheftChainException {
                throw new AntiTheftChainException(ERROR_SECURITY_GUARD_UNAVAILABLE, "security guard unavailable");
            }
        };
    }
}
