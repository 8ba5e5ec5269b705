package com.youku.aliplayercore;

public final class R {
}
