package com.youku.p2psdk;

public final class R {

    public R() {}
}
