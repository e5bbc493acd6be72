/*
 * Robolectric tests for live measurements on the ring/ble channel. They check the
 * rwfit:measurement events a measurement produces and the start and stop frames the ring receives
 * under key 1545. One test lets the ring finish normally; the other sets the ring's measureSeconds
 * to 0 and advances the clock to the 70-second cutoff.
 */
package app.ble;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import console.DartConsole;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

    /**
     * Gives one token per event, such as "started", "data=72" or "finished", adding "=value" only
     * when the event has a value.
     */
    static String states(List<JSONObject> events) {
        StringBuilder s = new StringBuilder();
        for (JSONObject e : events) {
            s.append(e.getString("state")).append(e.containsKey("value") ? "=" + e.getIntValue("value") : "").append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void liveMeasurementSendsEachValueThenTheResult() {
        DartConsole dart = HealthSyncTest.connected();
        assertEquals("success", dart.call("ring/ble", "startMeasurement", "{\"type\":1283}").kind);
        // The start command carries the type's key little-endian, then 5 and 1 (on).
        assertEquals("030501", hex(dart.ring.lastFrame(1545).body));
        dart.settle();
        List<JSONObject> events = HealthSyncTest.events(dart, "rwfit:measurement");
        // Five events: started, three data values and finished, so index 4 is the result.
        assertEquals("started data=72 data=74 data=76 finished", states(events));
        JSONObject result = events.get(4);
        assertEquals(1283, result.getIntValue("type"));
        assertEquals(true, result.getBooleanValue("success"));
        assertEquals(0, result.getIntValue("code"));
    }

    @Test
    public void measurementTheRingNeverEndsStopsAfter70SecondsWithCode6() {
        DartConsole dart = HealthSyncTest.connected();
        // With measureSeconds at 0 the ring never ends the measurement, so the phone's timer has
        // to end it.
        dart.ring.measureSeconds = 0;
        dart.call("ring/ble", "startMeasurement", "{\"type\":1289}");
        // After 69 s only "started" has arrived. The extra 1000 ms reaches 70 s and triggers the
        // failed finish with code 6.
        dart.advance(69_000);
        assertEquals("started", states(HealthSyncTest.events(dart, "rwfit:measurement")));
        dart.advance(1_000);
        dart.settle();
        List<JSONObject> events = HealthSyncTest.events(dart, "rwfit:measurement");
        assertEquals("started finished", states(events));
        assertEquals(false, events.get(1).getBooleanValue("success"));
        assertEquals(6, events.get(1).getIntValue("code"));
        // The phone stops the measurement on the ring.
        assertEquals("090500", hex(dart.ring.lastFrame(1545).body));
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            // The mask keeps negative bytes in 00 to FF, so -1 prints as "FF".
            s.append(String.format("%02X", b & 0xFF));
        }
        return s.toString();
    }
}
