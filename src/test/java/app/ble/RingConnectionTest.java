/*
 * Robolectric tests for the link and account calls on ring/ble. They cover connecting and
 * disconnecting with the resulting rwfit:connection states, the no-link error code, and bind,
 * login and unbind as seen in the ring's setting 769. connected does the same as
 * HealthSyncTest.connected and is what RingControlTest uses before each test.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import console.DartConsole;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RingConnectionTest {

    public static DartConsole connected() {
        DartConsole dart = new DartConsole(System.out);
        dart.call("ring/ble", "connect", "{\"address\":\"" + dart.ring.mac() + "\"}");
        dart.settle();
        return dart;
    }

    /**
     * For each connection line, the regex keeps only the state value, and "(manual)" is added when
     * the line mentions MANUAL_DISCONNECT. The states are joined with spaces.
     */
    static String connectionEvents(DartConsole dart) {
        StringBuilder states = new StringBuilder();
        for (String line : dart.unasked) {
            if (line.contains("rwfit:connection")) {
                states.append(line.replaceAll(".*\"state\":\"(\\w+)\".*", "$1"))
                        .append(line.contains("MANUAL_DISCONNECT") ? "(manual)" : "").append(' ');
            }
        }
        return states.toString().trim();
    }

    @Test
    public void connectReportsConnectedThenReadyAndDisconnectReportsTheManualDisconnect() {
        DartConsole dart = new DartConsole(System.out);
        DartConsole.Reply connect = dart.call("ring/ble", "connect", "{\"address\":\"" + dart.ring.mac() + "\"}");
        dart.settle();
        assertEquals(0, (int) connect.get("code"));
        assertTrue(dart.ring.isConnected());
        // The last message after connecting carries the ring's supportMenu.
        assertTrue(dart.unasked.get(dart.unasked.size() - 1).contains("\"supportMenu\":{"));
        assertEquals(0, (int) dart.call("ring/ble", "disconnect", (Object) null).get("code"));
        dart.settle();
        assertEquals("connected ready disconnected(manual)", connectionEvents(dart));
        // Without a link the ring is not asked: the call fails with the code the engine reports.
        assertEquals(7, (int) dart.call("ring/ble", "getFirmwareVersion", (Object) null).get("code"));
    }

    @Test
    public void bindLoginAndUnbindReachTheRingAndUnbindIsAnsweredThroughTheStatusAnswer() {
        DartConsole dart = connected();
        DartConsole.Reply bind = dart.call("ring/ble", "bind", "{\"userId\":\"42\"}");
        assertEquals(0, (int) bind.get("code"));
        assertEquals(dart.ring.mac(), bind.get("address"));
        // After binding "42", setting 769 holds two zero bytes followed by the id's characters.
        assertArrayEquals(new byte[]{0, 0, '4', '2'}, dart.ring.setting(769));
        // An id over 32 bytes is refused before anything is sent.
        assertEquals(8, (int) dart.call("ring/ble", "bind", "{\"userId\":\"" + "9".repeat(33) + "\"}").get("code"));
        assertEquals(0, ((Number) dart.call("ring/ble", "login", "{\"userId\":\"42\"}").get("statusCode")).intValue());
        assertEquals(0, (int) dart.call("ring/ble", "unbind", (Object) null).get("code"));
        // Unbinding removes setting 769, so it reads null.
        assertNull(dart.ring.setting(769));
        // A ring that refuses the session answers its status code.
        dart.ring.loginStatus = 3;
        assertEquals(3, ((Number) dart.call("ring/ble", "login", "{\"userId\":\"42\"}").get("statusCode")).intValue());
    }
}
