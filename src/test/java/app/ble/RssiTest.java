/*
 * Connects a new console to the ring's MAC address, sets the ring's RSSI to -63 and checks that
 * readRssi answers code 0 with that value, then code -1 once the ring is disconnected.
 */
package app.ble;

import static org.junit.Assert.assertEquals;

import console.DartConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RssiTest {
    @Test
    public void readRssiAnswersTheRingsRssiAndMinusOneWhenNotConnected() {
        DartConsole dart = new DartConsole(System.out);
        dart.call("ring/ble", "connect", "{\"address\":\"" + dart.ring.mac() + "\"}");
        // Waits for the connection to finish before the RSSI is read.
        dart.settle();
        dart.ring.setRssi(-63);
        DartConsole.Reply reply = dart.call("ring/ble", "readRssi", (Object) null);
        assertEquals(0, (int) reply.get("code"));
        assertEquals(-63, (int) reply.get("rssi"));
        dart.call("ring/ble", "disconnect", (Object) null);
        dart.settle();
        assertEquals(-1, (int) dart.call("ring/ble", "readRssi", (Object) null).get("code"));
    }
}
