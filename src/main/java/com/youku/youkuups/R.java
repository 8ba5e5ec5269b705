package com.youku.youkuups;

public final class R {
}
