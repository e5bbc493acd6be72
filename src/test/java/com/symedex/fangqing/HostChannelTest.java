/*
 * Calls app/host methods through DartConsole and checks both the answers and the effects left on
 * the activity. The methods cover the API level, elapsed realtime, version name and code as
 * strings, connected rings, text sharing and the keep-screen-on flag. connectedRings answers an
 * empty list unless "! grant" was sent, a ring is bonded and the activity is still alive. When it
 * does probe, it reports name, mac and rssi and closes the GATT connection it opened. Unknown
 * method names come back as notImplemented.
 */
package com.symedex.fangqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.WindowManager;

import console.DartConsole;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostChannelTest {
    @Test
    public void sdkIntAnswersTheRunningApiLevel() {
        DartConsole dart = new DartConsole(System.out);
        // The expected 35 is the API level of this Robolectric run; under another level the answer
        // changes with it.
        assertEquals("success 35", dart.call("app/host", "sdkInt", (Object) null).toString());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        DartConsole dart = new DartConsole(System.out);
        assertEquals("notImplemented", dart.call("app/host", "nope", (Object) null).kind);
    }

    @Test
    public void elapsedRealtimeAnswersTheClockSinceBoot() {
        DartConsole dart = new DartConsole(System.out);
        // advance moves the clock first, so the answer is compared with
        // SystemClock.elapsedRealtime() after it has moved.
        dart.advance(1234);
        assertEquals(SystemClock.elapsedRealtime(), dart.call("app/host", "elapsedRealtime", (Object) null).value);
    }

    @Test
    public void versionAnswersNameAndCodeAsText() {
        DartConsole dart = new DartConsole(System.out);
        DartConsole.Reply reply = dart.call("app/host", "version", (Object) null);
        assertEquals("1.0.0", reply.get("name"));
        // The version code comes back as the string "1", not as a number.
        assertEquals("1", reply.get("code"));
    }

    @Test
    public void connectedRingsProbesTheBondedRingOnlyWithThePermission() {
        DartConsole dart = new DartConsole(System.out);
        dart.ring.setBonded(true);
        // A bonded ring without "! grant" still gives an empty list.
        assertEquals("success []", dart.call("app/host", "connectedRings", (Object) null).toString());
        dart.line("! grant");
        DartConsole.Reply reply = dart.call("app/host", "connectedRings", (Object) null);
        // The list holds one map per ring, with name, mac and the rssi as an int (-55 here).
        assertEquals(List.of(Map.of("name", dart.ring.name(), "mac", dart.ring.mac(), "rssi", -55)), reply.value);
        // The probe's GATT connection is closed again.
        assertTrue(((app.platform.RingScanner) dart.activity.probeLazy.getValue()).connections.isEmpty());
    }

    @Test
    public void connectedRingsIsEmptyWithoutABondedRingOrAfterDestroy() {
        DartConsole dart = new DartConsole(System.out);
        dart.line("! grant");
        assertEquals("success []", dart.call("app/host", "connectedRings", (Object) null).toString());
        dart.ring.setBonded(true);
        // Destroying the activity first makes even a bonded ring with the permission granted
        // answer an empty list.
        dart.controller.pause().stop().destroy();
        assertEquals("success []", dart.call("app/host", "connectedRings", (Object) null).toString());
    }

    @Test
    public void shareTextOpensTheChooserOnlyWithText() {
        DartConsole dart = new DartConsole(System.out);
        // Without text nothing is started, and the answer is false.
        assertEquals("success false", dart.call("app/host", "shareText", "{}").toString());
        assertNull(shadowOf(dart.activity).getNextStartedActivity());
        assertEquals("success true", dart.call("app/host", "shareText", "{\"text\":\"ring log\",\"subject\":\"Log\"}").toString());
        Intent chooser = shadowOf(dart.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Log", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT; the subject serves as both the
        // chooser title and the SEND subject extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("ring log", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Log", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void setKeepScreenOnSetsAndClearsTheWindowFlag() {
        DartConsole dart = new DartConsole(System.out);
        assertEquals("success true", dart.call("app/host", "setKeepScreenOn", "{\"on\":true}").toString());
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                dart.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A missing "on" clears the flag as false does.
        assertEquals("success true", dart.call("app/host", "setKeepScreenOn", "{}").toString());
        assertEquals(0, dart.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
