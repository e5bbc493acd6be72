/*
 * Checks the ring/ble setting methods end to end against a connected ring. Most tests go through
 * setThenGet, which reads the starting value, sets a new one, then reads it back. The ask helper
 * fails the test on any non-zero code and reduces the reply to sorted text without code and msg.
 * Some tests also look past the reply at what the ring stored or received (alarm bytes, stored
 * settings, last frames by key). One test drives DHBleSdk directly with a data callback.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.MuslimFlashCountBean;
import com.example.blesdk.callback.data.MuslimFlashCountCallback;

import console.DartConsole;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each setting: the value of ring-records.txt, a set, then the get answers the value set. */
@RunWith(RobolectricTestRunner.class)
public class RingSettingsTest {

    private DartConsole dart;

    @Before
    public void connect() {
        dart = RingConnectionTest.connected();
    }

    /** The reply's map without the success marker, as text; fails unless the call succeeded. */
    private String ask(String method, String args) {
        DartConsole.Reply reply = dart.call("ring/ble", method, args);
        // The failure message carries the method and the whole reply, so a failing call shows
        // which method it was and what came back.
        assertEquals(method + " " + reply, 0, reply.<Integer>get("code").intValue());
        @SuppressWarnings("unchecked")
        Map<String, Object> map = new TreeMap<>((Map<String, Object>) reply.value);
        // Removing the success fields means a setter's reply prints as "{}".
        map.remove("code");
        map.remove("msg");
        return map.toString();
    }

    private void setThenGet(String set, String args, String get, String before, String after) {
        // The order is fixed: reading before the set shows the starting value, so the later read
        // proves the set changed it.
        assertEquals(before, ask(get, null));
        assertEquals("{}", ask(set, args));
        assertEquals(after, ask(get, null));
    }

    @Test
    public void alarmsAreListedSetAndAllDeleted() {
        // The alarm list comes back under "data" as a list of maps, not as top-level fields, so
        // ask is not used here.
        List<?> alarms = dart.call("ring/ble", "getAlarm", (Object) null).get("data");
        assertEquals("[{alarmId=1, isOpen=true, repeats=[0, 1, 1, 1, 1, 1, 0], startHour=7, startMin=30},"
                + " {alarmId=2, isOpen=false, repeats=[1, 0, 0, 0, 0, 0, 1], startHour=9, startMin=0}]",
                sorted(alarms));
        // The set replaces the whole list: only alarm 3 is listed afterwards, and its tag does not
        // appear in the get reply.
        ask("setAlarm", "{\"alarms\":[{\"alarmId\":3,\"isOpen\":true,\"repeats\":[1,1,0,0,0,0,1],"
                + "\"startHour\":6,\"startMin\":45,\"tag\":\"gym\"}]}");
        assertEquals("[{alarmId=3, isOpen=true, repeats=[1, 1, 0, 0, 0, 0, 1], startHour=6, startMin=45}]",
                sorted(dart.call("ring/ble", "getAlarm", (Object) null).get("data")));
        // The tag is still stored: the first alarm's bytes on the ring hold "gym" at offset 7,
        // three bytes long.
        assertEquals("gym", new String(dart.ring.alarms().get(0), 7, 3));
        ask("deleteAllAlarm", null);
        assertEquals("[]", sorted(dart.call("ring/ble", "getAlarm", (Object) null).get("data")));
    }

    /**
     * Renders each map with sorted keys; the length check is > 1 because the builder already holds
     * "[".
     */
    private static String sorted(List<?> list) {
        StringBuilder out = new StringBuilder("[");
        for (Object item : list) {
            out.append(out.length() > 1 ? ", " : "").append(new TreeMap<>((Map<?, ?>) item));
        }
        return out.append(']').toString();
    }

    @Test
    public void alarmVibrationDuration() {
        // The alarm vibration duration starts at 10 and reads back 12 after the set.
        setThenGet("setAlarmVibrationDuration", "{\"duration\":12}", "getAlarmVibrationDuration", "{duration=10}", "{duration=12}");
    }

    @Test
    public void raiseToWake() {
        setThenGet("setRaiseBrightScreen", "{\"isOpen\":false,\"startHour\":8,\"startMin\":15,\"endHour\":21,\"endMin\":45}",
                "getRaiseBrightScreen", "{endHour=22, endMin=0, isOpen=true, startHour=8, startMin=0}",
                "{endHour=21, endMin=45, isOpen=false, startHour=8, startMin=15}");
    }

    @Test
    public void screenTimeAndScreenSleepTimeShareTheirKeyWithoutOverwritingEachOther() {
        // Screen time is set first, so the final read shows whether the sleep-time set overwrote
        // it.
        setThenGet("setBrightScreenTime", "{\"timeSecond\":9}", "getBrightScreenTime", "{timeSecond=5}", "{timeSecond=9}");
        setThenGet("setBrightScreenSleepTime", "{\"isOpen\":true,\"startHour\":23,\"startMin\":10,\"endHour\":6,\"endMin\":20}",
                "getBrightScreenSleepTime", "{endHour=7, endMin=0, isOpen=false, startHour=22, startMin=0}",
                "{endHour=6, endMin=20, isOpen=true, startHour=23, startMin=10}");
        // Still 9 after the sleep-time window was written.
        assertEquals("{timeSecond=9}", ask("getBrightScreenTime", null));
    }

    @Test
    public void ledLevel() {
        setThenGet("setRingLedLevel", "{\"isOpen\":false,\"lcdLevel\":1}", "getRingLedLevel", "{isOpen=true, lcdLevel=3}", "{isOpen=false, lcdLevel=1}");
    }

    @Test
    public void wearHand() {
        setThenGet("setRingWearHand", "{\"isRight\":false}", "getRingWearDir", "{isRight=true}", "{isRight=false}");
    }

    @Test
    public void videoHid() {
        setThenGet("setVideoHid", "{\"hidOpen\":2,\"defaultOpen\":true}", "getVideoHid", "{hidOpen=0}", "{hidOpen=2}");
        // The ring stores two bytes under 612: hidOpen 2, then defaultOpen true as 1, although the
        // get reports only hidOpen.
        assertArrayEquals(new byte[]{2, 1}, dart.ring.setting(612));
    }

    @Test
    public void vibrationCount() {
        setThenGet("setVibrationCount", "{\"level\":1,\"count\":4}", "getVibrationCount", "{count=3, level=2}", "{count=4, level=1}");
    }

    @Test
    public void vibrationInterval() {
        setThenGet("setVibrationInterval", "{\"intervalMs\":700}", "getVibrationInterval", "{intervalMs=500}", "{intervalMs=700}");
    }

    @Test
    public void countReminderInterval() {
        setThenGet("setCountReminderInterval", "{\"intervalMinutes\":45}", "getCountReminderInterval", "{intervalMinutes=30}", "{intervalMinutes=45}");
    }

    @Test
    public void customNumberIsSentLowByteFirstAndCappedAt9999() {
        assertEquals("{}", ask("showCustomNumber", "{\"number\":1234}"));
        // 1234 is 0x04D2, sent low byte first as D2 04.
        assertArrayEquals(new byte[]{(byte) 0xD2, 0x04}, dart.ring.lastFrame(1556).body);
        assertEquals("{}", ask("showCustomNumber", "{\"number\":12345}"));
        // 12345 is capped to 9999, which is 0x270F and goes out as 0F 27.
        assertArrayEquals(new byte[]{0x0F, 0x27}, dart.ring.lastFrame(1556).body);
    }

    @Test
    public void fallDetect() {
        setThenGet("setFallDetect", "{\"enabled\":true}", "getFallDetect", "{enabled=false}", "{enabled=true}");
    }

    @Test
    public void heartRateAlertWithAndWithoutLowThreshold() {
        // The starting values come from the ring's records: high 120, low 50.
        setThenGet("setHeartRateAlert", "{\"isOpen\":true,\"highThreshold\":150,\"lowThreshold\":45}", "getHeartRateAlert",
                "{highThreshold=120, isOpen=true, lowThreshold=50}", "{highThreshold=150, isOpen=true, lowThreshold=45}");
        // Without a low threshold the ring is sent 255 ("none") and the get leaves the key out.
        setThenGet("setHeartRateAlert", "{\"isOpen\":false,\"highThreshold\":140}", "getHeartRateAlert",
                "{highThreshold=150, isOpen=true, lowThreshold=45}", "{highThreshold=140, isOpen=false}");
    }

    @Test
    public void bloodOxygenAlert() {
        setThenGet("setBloodOxygenAlert", "{\"isOpen\":false,\"lowThreshold\":88}", "getBloodOxygenAlert",
                "{isOpen=true, lowThreshold=90}", "{isOpen=false, lowThreshold=88}");
    }

    @Test
    public void sedentaryReminder() {
        setThenGet("setSedentaryRemind", "{\"isOpen\":true,\"startHour\":10,\"startMin\":5,\"endHour\":17,\"endMin\":30,\"duration\":45}",
                "getSedentaryRemind", "{duration=60, endHour=18, endMin=0, isOpen=false, startHour=9, startMin=0}",
                "{duration=45, endHour=17, endMin=30, isOpen=true, startHour=10, startMin=5}");
    }

    @Test
    public void drinkReminder() {
        setThenGet("setDrinkRemind", "{\"isOpen\":true,\"startHour\":8,\"startMin\":0,\"endHour\":20,\"endMin\":0,\"duration\":120}",
                "getDrinkRemind", "{duration=90, endHour=21, endMin=0, isOpen=false, startHour=9, startMin=0}",
                "{duration=120, endHour=20, endMin=0, isOpen=true, startHour=8, startMin=0}");
    }

    @Test
    public void timedMonitorsByTypeAndAnUnknownTypeRefused() {
        // Each timed monitor is addressed by a type in the arguments, and each type has its own
        // stored values.
        assertEquals("{duration=30, endHour=23, endMin=59, isOpen=true, startHour=0, startMin=0}", ask("getTimed", "{\"type\":534}"));
        // Only isOpen and duration are given; the read below shows that the start and end times
        // keep their earlier values.
        assertEquals("{}", ask("setTimed", "{\"type\":534,\"isOpen\":false,\"duration\":15}"));
        assertEquals("{duration=15, endHour=23, endMin=59, isOpen=false, startHour=0, startMin=0}", ask("getTimed", "{\"type\":534}"));
        // Type 549 keeps its own duration of 60, untouched by the set on 534.
        assertEquals("{duration=60, endHour=23, endMin=59, isOpen=true, startHour=0, startMin=0}", ask("getTimed", "{\"type\":549}"));
        // An unknown type answers code -1, and no frame with key 999 ever reaches the ring, so it
        // is refused before anything is sent.
        DartConsole.Reply unknown = dart.call("ring/ble", "getTimed", "{\"type\":999}");
        assertEquals(-1, unknown.<Integer>get("code").intValue());
        assertFalse(dart.ring.frames().stream().anyMatch(f -> f.key == 999));
    }

    @Test
    public void muslimFlashCountsAreReadWhereTheSetWritesThem() {
        // Both results and fail codes land in this list, so its size shows that exactly one
        // outcome arrived and none was a failure.
        List<Object> results = new ArrayList<>();
        MuslimFlashCountCallback callback = new MuslimFlashCountCallback() {
            @Override
            public void onResult(Object result) {
                results.add(result);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code) {
                results.add(code);
            }
        };
        // Subscribing before the calls and disposing only after settle lets the get's answer reach
        // the callback.
        DHBleSdk.INSTANCE.subscribeData(callback);
        // These calls bypass the Dart channel; settle then processes the set and the get in order.
        DHBleSdk.INSTANCE.setMuslimGoalFlashCount(4, 2);
        DHBleSdk.INSTANCE.getMuslimGoalFlashCount();
        dart.settle();
        DHBleSdk.INSTANCE.dispose(callback);
        // The set's success adds nothing to the list, so the single entry is the get's bean.
        assertEquals(1, results.size());
        MuslimFlashCountBean bean = (MuslimFlashCountBean) results.get(0);
        assertEquals(4, bean.getGoalFlashCount());
        assertEquals(2, bean.getAlarmFlashCount());
    }

    @Test
    public void muslimCountSwitch() {
        // The switch starts off and reads on after the set.
        setThenGet("setMuslimCountEnabled", "{\"enabled\":true}", "getMuslimCountEnabled", "{enabled=false}", "{enabled=true}");
    }
}
