/*
 * Covers raw sensor data on a ring connected through HealthSyncTest. One test starts a live stream
 * with controlSensorRaw, has the ring send its samples as rwfit:sensorRawData events, and stops
 * it, which gives one rwfit:sensorRawStopped event. The other reads the stored records in one
 * getSensorRawHistory reply.
 */
package app.ble;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import console.DartConsole;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SensorRawTest {

    @Test
    public void rawStreamStartsSendsItsSamplesAndStops() {
        DartConsole dart = HealthSyncTest.connected();
        // Output type 1 with sensor type 2 goes out under key 762 as body 01 02: output type
        // first, then sensor type.
        assertEquals("success", dart.call("ring/ble", "controlSensorRaw", "{\"outputType\":1,\"sensorType\":2}").kind);
        assertEquals("0102", MeasurementTest.hex(dart.ring.lastFrame(762).body));
        dart.settle();
        // The ring streams the ACC samples it holds, and PPG when the world asks it to.
        dart.world(new String[]{"raw", "1"});
        // Two events: an ACC batch of type 2 with three x/y/z samples, then a PPG batch of five
        // values.
        List<JSONObject> samples = HealthSyncTest.events(dart, "rwfit:sensorRawData");
        assertEquals(2, samples.size());
        assertEquals(2, samples.get(0).getIntValue("type"));
        assertEquals("[{\"x\":12,\"y\":-980,\"z\":40},{\"x\":15,\"y\":-975,\"z\":38},{\"x\":11,\"y\":-990,\"z\":44}]",
                samples.get(0).getJSONArray("acc").toJSONString());
        assertEquals("[51200,51320,51410,51390,51280]", samples.get(1).getJSONArray("ppg").toJSONString());
        // Output type 0 stops the stream; the single stop event has reason 0.
        assertEquals("success", dart.call("ring/ble", "controlSensorRaw", "{\"outputType\":0,\"sensorType\":2}").kind);
        dart.settle();
        List<JSONObject> stopped = HealthSyncTest.events(dart, "rwfit:sensorRawStopped");
        assertEquals(1, stopped.size());
        assertEquals(0, stopped.get(0).getIntValue("reason"));
    }

    @Test
    public void storedHistoryListsEverySensorsRecords() {
        DartConsole dart = HealthSyncTest.connected();
        DartConsole.Reply reply = dart.call("ring/ble", "getSensorRawHistory", (Object) null);
        assertEquals("success", reply.kind);
        List<Map<String, Object>> records = reply.get("data");
        // Four records, one per kind of sensor data: ppg, acc, ppgRed and ir.
        assertEquals(4, records.size());
        assertEquals(1, records.get(0).get("type"));
        assertEquals(1, records.get(0).get("sequence"));
        // The stored list prints with spaces after commas, so spaces are stripped before
        // comparing.
        assertEquals("[51200,51320,51410,51390,51280]", String.valueOf(records.get(0).get("ppg")).replace(" ", ""));
        assertEquals(3, ((List<?>) records.get(1).get("acc")).size());
        assertEquals("[40210,40330,40290]", String.valueOf(records.get(2).get("ppgRed")).replace(" ", ""));
        assertEquals("[38800,38910,38870]", String.valueOf(records.get(3).get("ir")).replace(" ", ""));
    }
}
