package app.ble.ring;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import app.ble.HealthSyncTest;

import console.DartConsole;

import java.io.StringReader;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ringstub.RingDevice;

/** The rules the health reads rest on, through the engine and the ring stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HealthSyncRulesTest {

    /** The phone's frames of this key from index from on: the request, then each "send next". */
    static int framesOf(DartConsole dart, int key, int from) {
        int n = 0;
        for (RingDevice.Frame f : dart.ring.frames().subList(from, dart.ring.frames().size())) {
            n += f.key == key ? 1 : 0;
        }
        return n;
    }

    @Test
    public void healthReadKeepsTheFirstFrameWholeAndLaterFramesWithoutKeyAndFlagUntilTheCategory5End() {
        DartConsole dart = HealthSyncTest.connected();
        dart.ring.recordsPerFrame = 1;
        int before = dart.ring.frames().size();
        dart.call("ring/ble", "syncHealthData", "{\"type\":1}");
        dart.settle();
        // The request and a "send next" after each of the four one-record frames; the
        // category-5 end frame ends the read.
        assertEquals(5, framesOf(dart, 1283, before));
        JSONArray days = HealthSyncTest.events(dart, "rwfit:healthSync").get(0).getJSONArray("data");
        assertEquals("[72,81,66]", values(days.getJSONObject(0), "hr"));
        assertEquals("[58]", values(days.getJSONObject(1), "hr"));
    }

    @Test
    public void sleepReadEndsAtACategory5FrameOnlyAfterAShortFrame() {
        DartConsole dart = HealthSyncTest.connected();
        // Pages of two one-record frames: frames 2, 4 and 6 carry the category-5 byte with data.
        dart.ring.recordsPerFrame = 1;
        dart.ring.sleepPageFrames = 2;
        dart.call("ring/ble", "syncHealthData", "{\"type\":21}");
        dart.settle();
        List<JSONObject> events = HealthSyncTest.events(dart, "rwfit:healthSync");
        assertEquals(1, events.size());
        JSONObject night = events.get(0).getJSONArray("data").getJSONObject(0);
        assertEquals(5, night.getIntValue("itemCount"));
        assertEquals(460, night.getIntValue("totalSleepTime"));
    }

    @Test
    public void recordsAreGroupedByDayWhateverTheirOrder() throws Exception {
        DartConsole dart = HealthSyncTest.connected();
        // Sent after today's records: each goes to yesterday's group, the steps sorted by time.
        dart.ring.load(new StringReader("hr today-1T22:00 60\nsteps today-1T06:00 100 4 70\n"));
        dart.call("ring/ble", "syncAllHealthData", (Object) null);
        dart.settle();
        List<JSONObject> events = HealthSyncTest.events(dart, "rwfit:healthSync");
        JSONArray hr = events.get(2).getJSONArray("data");
        assertEquals(2, hr.size());
        assertEquals("[72,81,66,60]", values(hr.getJSONObject(0), "hr"));
        assertEquals("[58]", values(hr.getJSONObject(1), "hr"));
        // A day group's time is the day's start (seconds), the same for each of its items' dates.
        long dayStart = hr.getJSONObject(0).getLongValue("time");
        assertEquals(dayStart + 9 * 3600, hr.getJSONObject(0).getJSONArray("items").getJSONObject(0).getLongValue("timeMills"));
        assertEquals(dayStart + 86400, hr.getJSONObject(1).getLongValue("time"));
        JSONArray steps = events.get(10).getJSONArray("data");
        assertEquals(1, steps.size());
        JSONObject yesterday = steps.getJSONObject(0);
        assertEquals("[6,8,12,18]", values(yesterday, "index"));
        assertEquals(dayStart + 6 * 3600, yesterday.getLongValue("time"));
        assertEquals(6700, yesterday.getIntValue("totalSteps"));
    }

    static String values(JSONObject day, String key) {
        JSONArray items = day.getJSONArray("items");
        StringBuilder s = new StringBuilder("[");
        for (int i = 0; i < items.size(); i++) {
            s.append(i > 0 ? "," : "").append(items.getJSONObject(i).getIntValue(key));
        }
        return s.append(']').toString();
    }
}
