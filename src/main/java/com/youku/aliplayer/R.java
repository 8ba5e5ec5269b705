package com.youku.aliplayer;

public final class R {
}
