// Stand-in for Youku's anti-theft-chain SDK (com.youku.antitheftchain): kinds of client.
package com.youku.antitheftchain.interfaces;

public enum AntiTheftChainClientType {
    Internal, External
}
