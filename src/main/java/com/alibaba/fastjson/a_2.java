package com.alibaba.fastjson;

/**
 * Not part of fastjson: the helper that fails with a message (Kotlin's error()).
 */
public final class a_2 {

    private a_2() {
    }

    public static void l(String message) {
        throw new IllegalStateException(message);
    }
}
