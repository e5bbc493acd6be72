package app.ble.ring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.ble.HealthSyncTest;

import console.DartConsole;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 20-frame window of a recording transfer, through the engine and the ring stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordTransferRulesTest {

    @Test
    public void transferIsAcknowledgedEvery20FramesAndWhenTheFileIsComplete() throws Exception {
        DartConsole dart = HealthSyncTest.connected();
        int before = dart.ring.frames().size();
        // 3072 bytes in frames of 100: a window of 20 frames, then one of 11 that completes the file.
        dart.ring.recordChunk = 100;
        DartConsole.Reply reply = dart.call("ring/ble", "transferRecordFile", "{\"fileId\":1}");
        assertArrayEquals(dart.ring.recordBytes(1), Files.readAllBytes(new File((String) reply.get("filePath")).toPath()));
        // The request, then one "send next" after frame 20 and one after frame 31.
        assertEquals(3, HealthSyncRulesTest.framesOf(dart, 2056, before));
    }
}
