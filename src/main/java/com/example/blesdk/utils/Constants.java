package com.example.blesdk.utils;

public class Constants {
    /**
     * True once service discovery finds the Telink service (RingGattManager.platform 3); cleared
     * whenever the platform goes back to 1.
     */
    public static boolean isTelinkOTA;
}
