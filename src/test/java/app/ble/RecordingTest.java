/*
 * Robolectric tests for the ring's recording storage over ring/ble. They cover the recording
 * status while recording, paging through the file list, transferring a file to disk with per-frame
 * progress, and deleting or formatting files. Each test starts from a fresh connected console
 * whose ring already holds files 1 and 2, as the delete test shows.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;

import console.DartConsole;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {

    /**
     * Joins the fileId of each entry in the reply's data list with spaces. An empty list gives "".
     */
    static String fileIds(DartConsole.Reply reply) {
        StringBuilder s = new StringBuilder();
        for (Map<String, Object> file : reply.<List<Map<String, Object>>>get("data")) {
            s.append(file.get("fileId")).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void recordingStartsAndStopsAndTheStatusFollows() {
        DartConsole dart = HealthSyncTest.connected();
        DartConsole.Reply idle = dart.call("ring/ble", "getRecordStatus", (Object) null);
        assertEquals(false, idle.get("recording"));
        // 4L << 20 is 4194304 bytes.
        assertEquals(4L << 20, ((Number) idle.get("totalCapacity")).longValue());
        assertEquals(0, (int) dart.call("ring/ble", "startRecording", (Object) null).get("result"));
        // Advancing 3000 ms makes the status report a duration of 3.
        dart.advance(3000);
        DartConsole.Reply running = dart.call("ring/ble", "getRecordStatus", (Object) null);
        assertEquals(true, running.get("recording"));
        assertEquals(3L, ((Number) running.get("duration")).longValue());
        assertEquals(0, (int) dart.call("ring/ble", "stopRecording", (Object) null).get("result"));
        dart.settle();
        // The ring pushes its status on start and on stop.
        List<JSONObject> pushed = HealthSyncTest.events(dart, "rwfit:recordStatus");
        assertEquals(2, pushed.size());
        assertEquals(true, pushed.get(0).getBooleanValue("recording"));
        assertEquals(false, pushed.get(1).getBooleanValue("recording"));
        // Files 1 and 2 plus the new recording make three.
        assertEquals(3, dart.ring.recordFileIds().length);
    }

    @Test
    public void fileListGathersEveryPageOfTheRing() throws Exception {
        DartConsole dart = HealthSyncTest.connected();
        // Five files: a page of four, a page of one, then the empty end frame.
        dart.ring.load(new StringReader("record 7 todayT09:00 2 512\nrecord 8 todayT10:00 2 512\nrecord 9 todayT11:00 3 768\n"));
        DartConsole.Reply list = dart.call("ring/ble", "getRecordFileList", (Object) null);
        // The ring's files 1 and 2 come first, then the three loaded files.
        assertEquals("1 2 7 8 9", fileIds(list));
        Map<String, Object> first = list.<List<Map<String, Object>>>get("data").get(0);
        // File 1 holds 3072 bytes and lasts 12.
        assertEquals(3072L, ((Number) first.get("fileSize")).longValue());
        assertEquals(12L, ((Number) first.get("duration")).longValue());
    }

    @Test
    public void transferSavesTheFileUnderRecordingsWithProgressAndListsIt() throws Exception {
        DartConsole dart = HealthSyncTest.connected();
        // The reply already carries the saved path, so the transfer has finished before settle.
        DartConsole.Reply reply = dart.call("ring/ble", "transferRecordFile", "{\"fileId\":1}");
        File saved = new File((String) reply.get("filePath"));
        assertEquals(new File(dart.activity.getFilesDir(), "recordings"), saved.getParentFile());
        assertArrayEquals(dart.ring.recordBytes(1), Files.readAllBytes(saved.toPath()));
        dart.settle();
        // 3072 bytes in 24 frames of 128: one progress event each.
        List<JSONObject> progress = HealthSyncTest.events(dart, "rwfit:recordTransferProgress");
        // 3072 / 128 = 24 frames, so there are 24 events.
        assertEquals(24, progress.size());
        assertEquals(128, progress.get(0).getIntValue("received"));
        // The last event, index 23, reports progress exactly 1.0.
        assertEquals(1.0, progress.get(23).getDoubleValue("progress"), 0);
        assertEquals(saved.getPath(), HealthSyncTest.events(dart, "rwfit:recordSaved").get(0).getString("filePath"));
        DartConsole.Reply listed = dart.call("ring/ble", "listRecordings", (Object) null);
        Map<String, Object> local = listed.<List<Map<String, Object>>>get("data").get(0);
        assertEquals(saved.getPath(), local.get("path"));
        // The local listing keeps the ring's fileId and duration for the saved file.
        assertEquals(1L, ((Number) local.get("fileId")).longValue());
        assertEquals(12L, ((Number) local.get("duration")).longValue());
    }

    @Test
    public void deleteRemovesOneFileFromTheRing() {
        DartConsole dart = HealthSyncTest.connected();
        assertEquals(0, (int) dart.call("ring/ble", "deleteRecordFile", "{\"fileId\":2}").get("result"));
        // After file 2 is deleted, only file 1 is left.
        assertEquals("1", fileIds(dart.call("ring/ble", "getRecordFileList", (Object) null)));
    }

    @Test
    public void formatEmptiesTheRingsStorage() {
        DartConsole dart = HealthSyncTest.connected();
        assertEquals(0, (int) dart.call("ring/ble", "formatRecordStorage", (Object) null).get("result"));
        // Formatting leaves the list empty, so the joined ids are "".
        assertEquals("", fileIds(dart.call("ring/ble", "getRecordFileList", (Object) null)));
    }
}
