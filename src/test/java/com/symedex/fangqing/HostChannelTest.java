package com.symedex.fangqing;

import static org.junit.Assert.assertEquals;

import console.DartConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostChannelTest {
    @Test
    public void sdkIntAnswersTheRunningApiLevel() {
        DartConsole dart = new DartConsole(System.out);
        assertEquals("success 35", dart.call("app/host", "sdkInt", (Object) null).toString());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        DartConsole dart = new DartConsole(System.out);
        assertEquals("notImplemented", dart.call("app/host", "nope", (Object) null).kind);
    }
}
