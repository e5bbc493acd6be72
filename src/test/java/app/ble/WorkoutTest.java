/*
 * Checks workout features on a ring connected through HealthSyncTest. It covers live workout data
 * pushed as rwfit:workoutRealtimeData while a switch is on, and the error codes of
 * getWorkoutState. It also checks the stored workout reports read with getWorkoutReports.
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
public class WorkoutTest {

    @Test
    public void realtimeDataArrivesOnlyWhileSwitchedOn() {
        DartConsole dart = HealthSyncTest.connected();
        // Switching on sends key 628 with body 01.
        assertEquals("success", dart.call("ring/ble", "setWorkoutRealtimeEnabled", "{\"enabled\":true}").kind);
        assertEquals("01", MeasurementTest.hex(dart.ring.lastFrame(628).body));
        // The 30 s advance shows up as duration 30 in the second sample.
        dart.advance(30_000);
        dart.world(new String[]{"sport"});
        assertEquals("success", dart.call("ring/ble", "setWorkoutRealtimeEnabled", "{\"enabled\":false}").kind);
        // With the switch off, this sport line adds no event.
        dart.world(new String[]{"sport"});
        List<JSONObject> data = HealthSyncTest.events(dart, "rwfit:workoutRealtimeData");
        // One as it is switched on, one 30 s later; none once it is off.
        assertEquals(2, data.size());
        // Values after 30 s: 60 steps, 45 distance, 2 calories, heart rate 72.
        JSONObject later = data.get(1);
        assertEquals(30, later.getIntValue("duration"));
        assertEquals(60, later.getIntValue("steps"));
        assertEquals(45, later.getIntValue("distance"));
        assertEquals(2, later.getIntValue("calorie"));
        assertEquals(72, later.getIntValue("heartRate"));
        assertEquals(547, later.getIntValue("dataType"));
    }

    @Test
    public void workoutStateAnswersSevenWhenNotConnectedAndFiveWhenTheRingIsSilent() {
        DartConsole dart = HealthSyncTest.connected();
        dart.call("ring/ble", "disconnect", (Object) null);
        // A disconnected ring answers code 7 without waiting for the ring.
        assertEquals(7, dart.call("ring/ble", "getWorkoutState", (Object) null).<Integer>get("code").intValue());
        dart.call("ring/ble", "connect", "{\"address\":\"" + dart.ring.mac() + "\"}");
        dart.settle();
        // Muting key 1540 keeps the ring silent for the state request, so the call times out with
        // code 5.
        dart.ring.muted.add(1540);
        assertEquals(5, dart.call("ring/ble", "getWorkoutState", (Object) null).<Integer>get("code").intValue());
        // Unmuting restores the ring's answers.
        dart.ring.muted.clear();
    }

    @Test
    public void reportsListEveryStoredWorkout() {
        DartConsole dart = HealthSyncTest.connected();
        DartConsole.Reply reply = dart.call("ring/ble", "getWorkoutReports", (Object) null);
        List<Map<String, Object>> reports = reply.get("data");
        // Two stored reports: a type-1 run and a type-4 workout.
        assertEquals(2, reports.size());
        JSONObject run = new JSONObject(reports.get(0));
        assertEquals(1, run.getIntValue("sportType"));
        assertEquals(1800, run.getIntValue("duration"));
        // The duration of 1800 matches the gap between start and end time.
        assertEquals(1800L, run.getLongValue("endTime") - run.getLongValue("startTime"));
        assertEquals(3900, run.getIntValue("step"));
        assertEquals(2800, run.getIntValue("distance"));
        assertEquals(210, run.getIntValue("calorie"));
        assertEquals(132, run.getIntValue("averageHeartRate"));
        assertEquals(96, run.getIntValue("minHeartRate"));
        assertEquals("[120,131,140,152,158,149,138]", run.getJSONArray("heartRateItems").toJSONString());
        assertEquals(4, new JSONObject(reports.get(1)).getIntValue("sportType"));
        // A report without heart rates gives an empty list, not a missing key.
        assertEquals("[]", new JSONObject(reports.get(1)).getJSONArray("heartRateItems").toJSONString());
    }
}
