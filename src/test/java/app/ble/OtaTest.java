/*
 * Robolectric tests for firmware updates over ring/ble. update sets the ring's platform, connects,
 * writes IMAGE to the files dir, calls otaUpdate, then advances the clock in 10 ms steps and
 * rebuilds the rwfit:ota event list until the last event is no longer progress or 50 s of uptime
 * pass. assertUpdated expects a progress run ending at 1.0, then finish, with the ring holding the
 * image. Two platforms instead answer a single fail event with their own code.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import console.DartConsole;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ringstub.RingDevice;

@RunWith(RobolectricTestRunner.class)
public class OtaTest {
    private static final byte[] IMAGE = new byte[1000];

    static {
        for (int i = 0; i < IMAGE.length; i++) {
            // The cast wraps modulo 256. For example, i = 40 gives 283, which is stored as 27.
            IMAGE[i] = (byte) (i * 7 + 3);
        }
    }

    @Test
    public void telinkUpdateSendsTheImageAndFinishes() throws IOException {
        assertUpdated(RingDevice.PLATFORM_TELINK);
    }

    @Test
    public void pxiUpdateSendsTheImageAndFinishes() throws IOException {
        assertUpdated(RingDevice.PLATFORM_PXI);
    }

    @Test
    public void tlUpdateSendsTheImageAndFinishes() throws IOException {
        assertUpdated(RingDevice.PLATFORM_TL);
    }

    @Test
    public void platformsWithoutUpdateFailWithTheirCode() throws IOException {
        // One console is reused for two platforms, so it is disconnected and settled before the
        // second connect.
        DartConsole dart = new DartConsole(System.out);
        assertEquals(List.of(JSON.parseObject("{\"state\":\"fail\",\"code\":8448}")), update(dart, RingDevice.PLATFORM_NONE));
        dart.call("ring/ble", "disconnect", (Object) null);
        dart.settle();
        assertEquals(List.of(JSON.parseObject("{\"state\":\"fail\",\"code\":8961}")), update(dart, RingDevice.PLATFORM_NORDIC));
    }

    /** Progress up to 1 reaches Dart, then the finish, and the ring holds the file's bytes. */
    private static void assertUpdated(int platform) throws IOException {
        DartConsole dart = new DartConsole(System.out);
        List<JSONObject> events = update(dart, platform);
        assertEquals("progress", events.get(0).getString("state"));
        // The second-to-last event is the last progress event and must report exactly 1.0. The
        // last event is finish.
        assertEquals(1.0, events.get(events.size() - 2).getDoubleValue("progress"), 0);
        assertEquals("finish", events.get(events.size() - 1).getString("state"));
        assertNotNull(dart.ring.otaImage());
        // Only the first IMAGE.length bytes are compared, so the ring's image may be longer than
        // the file.
        assertArrayEquals(IMAGE, Arrays.copyOf(dart.ring.otaImage(), IMAGE.length));
    }

    /**
     * Connects to the stand-in offering this platform's service, writes IMAGE into the app's files
     * dir, calls otaUpdate and runs until the update ends; returns the rwfit:ota events' data.
     */
    private static List<JSONObject> update(DartConsole dart, int platform) throws IOException {
        // The platform must be set before connecting so that the ring offers that platform's
        // service.
        dart.ring.platform = platform;
        dart.call("ring/ble", "connect", "{\"address\":\"" + dart.ring.mac() + "\"}");
        dart.settle();
        File file = new File(dart.activity.getFilesDir(), "ring.bin");
        Files.write(file.toPath(), IMAGE);
        // Clearing the earlier messages leaves only this update's events to be parsed.
        dart.unasked.clear();
        assertEquals("success", dart.call("ring/ble", "otaUpdate", "{\"filePath\":\"" + file.getPath() + "\"}").kind);
        // TL reads the file on a worker thread; 50 s stays under its 60 s load timeout.
        long end = SystemClock.uptimeMillis() + 50_000;
        List<JSONObject> events = new ArrayList<>();
        // The loop continues while no event has arrived or the last one is still progress. It
        // stops on fail or finish, or at the deadline.
        while (events.isEmpty() || "progress".equals(events.get(events.size() - 1).getString("state"))) {
            if (SystemClock.uptimeMillis() > end) {
                break;
            }
            dart.advance(10);
            // The list is rebuilt from all lines on each pass, so it never holds an event twice.
            events.clear();
            for (String line : dart.unasked) {
                // Every line is parsed from its first '{', so each line after the clear must
                // contain JSON.
                JSONObject event = JSON.parseObject(line.substring(line.indexOf('{')));
                if ("rwfit:ota".equals(event.getString("event"))) {
                    events.add(event.getJSONObject("data"));
                }
            }
        }
        return events;
    }
}
