/*
 * Robolectric tests that drive the ring/ble channel through a DartConsole connected to its ring,
 * then check what reached Dart and which frames the ring received. They cover syncing every health
 * type, syncing one type, the error codes for an unsupported type and for no link, and saving the
 * ring's log to disk. connected and events are shared helpers that MeasurementTest and
 * RecordingTest also call, so changing them affects those classes too.
 */
package app.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.sync.DeviceLogSyncBean;
import com.example.blesdk.callback.data.LogCallback;

import console.DartConsole;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ringstub.RingDevice;

@RunWith(RobolectricTestRunner.class)
public class HealthSyncTest {

    /**
     * The console connects to its own ring by that ring's MAC. settle runs the queued work, so the
     * connection events arrive before the caller continues.
     */
    public static DartConsole connected() {
        DartConsole dart = new DartConsole(System.out);
        dart.call("ring/ble", "connect", "{\"address\":\"" + dart.ring.mac() + "\"}");
        dart.settle();
        return dart;
    }

    /** The data of each event of this name that reached Dart, in order. */
    public static List<JSONObject> events(DartConsole dart, String name) {
        // Only lines that start with "event " are parsed, from their first '{' on. Other lines are
        // skipped, and the result is empty when nothing matches.
        List<JSONObject> out = new ArrayList<>();
        for (String line : dart.unasked) {
            JSONObject event = line.startsWith("event ") ? JSON.parseObject(line.substring(line.indexOf('{'))) : null;
            if (event != null && name.equals(event.getString("event"))) {
                out.add(event.getJSONObject("data"));
            }
        }
        return out;
    }

    @Test
    public void syncAllHealthDataSendsEveryTypeByDayThenProgressAndFinish() {
        DartConsole dart = connected();
        assertEquals("success", dart.call("ring/ble", "syncAllHealthData", (Object) null).kind);
        dart.settle();
        List<JSONObject> events = events(dart, "rwfit:healthSync");
        StringBuilder order = new StringBuilder();
        for (JSONObject e : events) {
            // Data batches carry a type and the closing events carry only a state, so the string
            // ends with "progress finish".
            order.append(e.getString("type") != null ? e.getString("type") : e.getString("state")).append(' ');
        }
        // The batch order of DHBleSdk.syncAllHealthData: today's activity first, the step history last.
        assertEquals("step sleep heartRate hrv bloodOxygen bloodPressure pressure bloodSugar muslimCount temperature step progress finish ",
                order.toString());
        // Event 0 is the first step batch, and its first day is today's.
        JSONObject today = events.get(0).getJSONArray("data").getJSONObject(0);
        assertEquals(2300, today.getIntValue("totalSteps"));
        assertEquals(2, today.getIntValue("itemCount"));
        // One night: 23:10 asleep, 06:50 awake, five stages between.
        JSONObject night = events.get(1).getJSONArray("data").getJSONObject(0);
        assertEquals(460, night.getIntValue("totalSleepTime"));
        assertEquals("[1,1,2,1,3]", stages(night.getJSONArray("items")));
        // Event 2 is heartRate and holds two days: three items on the first day, and 58 as the
        // first reading of the second day.
        JSONArray heartRate = events.get(2).getJSONArray("data");
        assertEquals(2, heartRate.size());
        assertEquals(3, heartRate.getJSONObject(0).getIntValue("itemCount"));
        assertEquals(58, heartRate.getJSONObject(1).getJSONArray("items").getJSONObject(0).getIntValue("hr"));
        // Index 5 in the order above is bloodPressure. This reads the first item of its second
        // day.
        JSONObject bp = events.get(5).getJSONArray("data").getJSONObject(1).getJSONArray("items").getJSONObject(0);
        assertEquals(121, bp.getIntValue("sp"));
        assertEquals(79, bp.getIntValue("dp"));
        // Index 9 is temperature, with 365 as its first reading.
        assertEquals(365, events.get(9).getJSONArray("data").getJSONObject(0).getJSONArray("items").getJSONObject(0).getIntValue("temp"));
        // Index 10 is the second step event, which holds the step history.
        JSONObject yesterday = events.get(10).getJSONArray("data").getJSONObject(0);
        assertEquals(6600, yesterday.getIntValue("totalSteps"));
        assertEquals(3, yesterday.getIntValue("itemCount"));
        // Index 11 is the progress event, which reports 100 before finish.
        assertEquals(100, events.get(11).getIntValue("progress"));
    }

    /**
     * Joins each item's sleepType in JSON array form, for example "[1,1,2,1,3]". An empty array
     * gives "[]".
     */
    static String stages(JSONArray items) {
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) {
            s.append(i > 0 ? "," : "").append(items.getJSONObject(i).getIntValue("sleepType"));
        }
        return s.append(']').toString();
    }

    @Test
    public void syncHealthDataOfOneTypeReadsOnlyThatType() {
        DartConsole dart = connected();
        // Counting frames before the call means the loop below checks only the frames this sync
        // sent.
        int before = dart.ring.frames().size();
        // Type 3 selects bloodOxygen, which gives one event covering two days.
        assertEquals("success", dart.call("ring/ble", "syncHealthData", "{\"type\":3}").kind);
        dart.settle();
        List<JSONObject> events = events(dart, "rwfit:healthSync");
        assertEquals(1, events.size());
        assertEquals("bloodOxygen", events.get(0).getString("type"));
        JSONArray days = events.get(0).getJSONArray("data");
        assertEquals(97, days.getJSONObject(0).getJSONArray("items").getJSONObject(0).getIntValue("bloodOxy"));
        assertEquals(96, days.getJSONObject(1).getJSONArray("items").getJSONObject(0).getIntValue("bloodOxy"));
        // Every frame sent during the sync must carry key 1289. The frame's toString is used as
        // the failure message.
        for (RingDevice.Frame f : dart.ring.frames().subList(before, dart.ring.frames().size())) {
            assertEquals(f.toString(), 1289, f.key);
        }
    }

    @Test
    public void syncAnswersMinusOneForATypeItDoesNotSyncAndSevenWhenNotConnected() {
        DartConsole dart = connected();
        int before = dart.ring.frames().size();
        // Type 66 answers code -1 and sends no frame, because the frame count stays unchanged.
        assertEquals(-1, dart.call("ring/ble", "syncHealthData", "{\"type\":66}").<Integer>get("code").intValue());
        assertEquals(before, dart.ring.frames().size());
        // Once disconnected, both the all-types sync and the single-type sync answer code 7.
        dart.call("ring/ble", "disconnect", (Object) null);
        assertEquals(7, dart.call("ring/ble", "syncAllHealthData", (Object) null).<Integer>get("code").intValue());
        assertEquals(7, dart.call("ring/ble", "syncHealthData", "{\"type\":1}").<Integer>get("code").intValue());
    }

    @Test
    public void deviceLogSyncSavesTheRingsLogInAFolderOfItsOwn() throws Exception {
        DartConsole dart = connected();
        // Seven older logs: the oldest makes room for the new one.
        File dir = new File(dart.activity.getFilesDir(), "logger/ringlog");
        dir.mkdirs();
        for (int i = 0; i < 7; i++) {
            File old = new File(dir, "old" + i + ".log");
            Files.write(old.toPath(), new byte[]{1});
            // Modification times rise by one second with i, so old0.log is the oldest file.
            old.setLastModified(1_000_000_000_000L + i * 1000L);
        }
        List<Object> results = new ArrayList<>();
        // onResult and onFail both add to results and onSuccess adds nothing, so a size of 1 means
        // exactly one result or failure arrived.
        DHBleSdk.INSTANCE.subscribeData(new LogCallback() {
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
        });
        DHBleSdk.INSTANCE.syncDeviceLog();
        dart.settle();
        assertEquals(1, results.size());
        DeviceLogSyncBean bean = (DeviceLogSyncBean) results.get(0);
        File file = new File(bean.getFilePath());
        assertEquals(dir, file.getParentFile());
        // Seven old files plus the new one, minus the removed oldest, leaves seven.
        assertEquals(7, dir.list().length);
        assertFalse(new File(dir, "old0.log").exists());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // Longer than one 160-byte frame: the frames are put back together whole.
        assertTrue(text.length() > 160);
        assertEquals(text.length(), bean.getByteSize());
        // (?s) lets .* cross newlines. The log must start with "<digits> link up", then a line
        // with command key=770, with key=611 somewhere after it.
        assertTrue(text, text.matches("(?s)\\d+ link up\n\\d+ command key=770 .*key=611 .*"));
    }
}
