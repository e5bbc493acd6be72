/*
 * Checks the rules of the reply path by sending raw frames from the connected ring and watching
 * replies and SDK callbacks. These cover reassembly of frames split across notifications, dropping
 * a cut-short workout report, and how status answers reach callbacks. They also cover
 * single-caller slots and how the flag byte routes a frame. Outcomes are appended in arrival order
 * to the shared list `got`, which each test compares at the end.
 */
package app.ble.ring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.ble.RingConnectionTest;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.sync.NewSportBean;
import com.example.blesdk.bean.sync.SportResultBean;
import com.example.blesdk.blering.DeviceDataCallback;
import com.example.blesdk.callback.data.Sport3ResultCallback;
import com.example.blesdk.callback.data.SportGetControlCallback;
import com.example.blesdk.callback.status.CommonStatusCallback;
import com.example.blesdk.callback.status.CustomStatusCallback;
import com.example.blesdk.callback.status.SportControlCallback;

import console.DartConsole;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ringstub.RingDevice;

/** The rules of the reply path that the ring jobs rest on, driven by frames of the ring stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

    private DartConsole dart;
    /**
     * Outcomes in arrival order; JUnit creates a new instance per test, so the list starts empty
     * each time.
     */
    private final List<String> got = new ArrayList<>();

    @Before
    public void connect() {
        dart = RingConnectionTest.connected();
    }

    /** Records every outcome under its name. */
    class Recorder<T> implements DeviceDataCallback<T> {
        final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void onResult(T value) {
            // The cast limits Recorder to callbacks whose results are NewSportBean, and that
            // includes Control.
            NewSportBean bean = (NewSportBean) value;
            got.add(name + " " + bean.getSportType().getValue() + "/" + bean.getStatus());
        }

        @Override
        public void onSuccess() {
            got.add(name + " success");
        }

        @Override
        public void onFail(int code) {
            got.add(name + " fail " + code);
        }
    }

    @Test
    public void aFrameSplitOverNotificationsIsPutBackTogetherAfterBytesOutOfStepAreDropped() {
        // Muting 516 stops the ring's own answer, so only the hand-built frame below can answer
        // the request.
        dart.ring.muted.add(516);
        DartConsole.Reply reply = new DartConsole.Reply();
        // Sent with a Reply object instead of waiting, so the call stays open for the frame sent
        // below.
        dart.messenger.send("ring/ble", "getFirmwareVersion", null, reply);
        dart.settle();
        // The body puts the version bytes 2, 7, 1 first, the class "SR02" at offset 8, and the UI
        // version 1, 0, 9 at offset 17.
        byte[] frame = RingDevice.frame(RingDevice.COMMAND, 516, 0x10,
                new byte[]{2, 7, 1, 0, 0, 0, 0, 0, 'S', 'R', '0', '2', 0, 0, 0, 0, 0, 1, 0, 9});
        // Ten bytes without the AB magic, then the frame in three pieces, the first shorter than a header.
        dart.ring.notifyRaw(new byte[10], Arrays.copyOfRange(frame, 0, 5), Arrays.copyOfRange(frame, 5, 14),
                Arrays.copyOfRange(frame, 14, frame.length));
        dart.settle();
        assertEquals("2.7.1", reply.get("deviceNo"));
        assertEquals("SR02", reply.get("deviceClazz"));
        assertEquals("1.0.9", reply.get("uiVersion"));
        // The frame with the start of another behind it, in one notification: the frame is read.
        DartConsole.Reply again = new DartConsole.Reply();
        dart.messenger.send("ring/ble", "getFirmwareVersion", null, again);
        dart.settle();
        // The buffer is the whole frame followed by its own first three bytes, in one
        // notification.
        byte[] chunk = Arrays.copyOf(frame, frame.length + 3);
        System.arraycopy(frame, 0, chunk, frame.length, 3);
        dart.ring.notifyRaw(chunk);
        dart.settle();
        assertEquals("SR02", again.get("deviceClazz"));
        dart.ring.muted.clear();
        // Unmuted, the ring's own answer reports its model.
        assertEquals(dart.ring.model, dart.call("ring/ble", "getFirmwareVersion", (Object) null).get("deviceClazz"));
    }

    @Test
    public void aLastWorkoutReportCutShortIsLeftOutAndTheWholeOnesKept() {
        Sport3ResultCallback reports = new Sport3ResultCallback() {
            @Override
            public void onResult(Object value) {
                for (SportResultBean bean : (List<SportResultBean>) value) {
                    got.add("report " + bean.getWorkModel());
                }
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFail(int code) {
                got.add("fail " + code);
            }
        };
        DHBleSdk.INSTANCE.subscribeData(reports);
        // Key and flag, a whole 58-byte report of sport type 4 without heart rates, then 45 bytes of the next.
        byte[] data = new byte[3 + 58 + 45];
        // Offset 15 of the first report holds the workout model; all other bytes are zero.
        data[3 + 15] = 4;
        // The parser is called directly with the callbacks registered for 1308; the trailing 45
        // bytes are fewer than a 58-byte report and are dropped.
        ResponseParser.parseSportResults(data, ResponseParser.getInstance().findCallbacks(1308));
        dart.settle();
        DHBleSdk.INSTANCE.dispose(reports);
        assertEquals(Arrays.asList("report 4"), got);
    }

    @Test
    public void statusAnswersReachEveryCommonStatusCallbackButACustomOneOnlyForItsOwnKey() {
        CommonStatusCallback common = new CommonStatusCallback() {
            @Override
            public void onSuccess(int cmdId) {
                got.add("common " + cmdId);
            }

            @Override
            public void onFail(int cmdId, int code) {
                got.add("common " + cmdId + " fail " + code);
            }
        };
        CustomStatusCallback custom = new CustomStatusCallback() {
            @Override
            public void onSuccess() {
                got.add("custom");
            }

            @Override
            public void onFail(int code) {
                got.add("custom fail " + code);
            }
        };
        DHBleSdk sdk = DHBleSdk.INSTANCE;
        // The common callback is subscribed for every status, while the custom one is passed to a
        // single call only.
        sdk.subscribeStatus(common);
        sdk.ringSetTimeformat(1, custom);
        dart.settle();
        sdk.setRingWearHand(true);
        dart.settle();
        // The ring does not answer: after its resends the engine fails the key.
        dart.ring.muted.add(616);
        sdk.setRingWearHand(false);
        // Waiting 16 s lets the resends run out, so the muted request fails with code 5.
        dart.world(new String[]{"wait", "16000"});
        dart.ring.muted.clear();
        sdk.dispose(common);
        sdk.dispose(custom);
        // Both callbacks are disposed, so this answer adds nothing.
        sdk.setRingWearHand(true);
        dart.settle();
        // Key 526 reaches both callbacks; each key-616 answer, success or fail, reaches only the
        // common one.
        assertEquals(Arrays.asList("common 526", "custom", "common 616", "common 616 fail 5"), got);
    }

    @Test
    public void aOneShotSlotRefusesASecondCallerWithEightAndIsFreedByTheFirstOutcome() {
        // Muting 637 keeps the first request pending, so it still holds the slot.
        dart.ring.muted.add(637);
        DartConsole.Reply first = new DartConsole.Reply();
        dart.messenger.send("ring/ble", "getFallDetect", null, first);
        // A second caller arriving while the slot is held gets code 8 at once.
        DartConsole.Reply busy = dart.call("ring/ble", "getFallDetect", (Object) null);
        assertEquals(8, busy.<Integer>get("code").intValue());
        dart.world(new String[]{"wait", "16000"});
        // The timeout fails the first caller with code 5, which frees the slot.
        assertEquals(5, first.<Integer>get("code").intValue());
        dart.ring.muted.clear();
        // The slot is free again, and the unmuted ring answers normally.
        assertEquals(false, dart.call("ring/ble", "getFallDetect", (Object) null).get("enabled"));
        // The once-wrapper left the parser with its first outcome.
        assertTrue(ResponseParser.getInstance().findCallbacks(637).stream().noneMatch(t -> t instanceof SingleKeySlot));
    }

    @Test
    public void theFlagByteGivesTheKeyFlagAndAnUnknownByteCountsAsAnUpdate() {
        // These local classes join Recorder to the SDK interfaces, so subscribeData can tell which
        // kind of callback each one is.
        class Get extends Recorder<NewSportBean> implements SportGetControlCallback {
            Get() {
                super("get");
            }
        }
        class Control extends Recorder<Object> implements SportControlCallback {
            Control() {
                super("control");
            }
        }
        Get get = new Get();
        Control control = new Control();
        DHBleSdk.INSTANCE.subscribeData(get);
        DHBleSdk.INSTANCE.subscribeData(control);
        // 0x10 is a read (the state of the workout), 0x00 an update (a control), 0x42 no flag of the table.
        dart.ring.notifyRaw(RingDevice.frame(RingDevice.COMMAND, 1540, 0x10, new byte[]{9, 2}));
        dart.ring.notifyRaw(RingDevice.frame(RingDevice.COMMAND, 1540, 0x00, new byte[]{9, 1}));
        dart.ring.notifyRaw(RingDevice.frame(RingDevice.COMMAND, 1540, 0x42, new byte[]{9, 3}));
        dart.settle();
        DHBleSdk.INSTANCE.dispose(get);
        DHBleSdk.INSTANCE.dispose(control);
        // Byte 9 is the sport type value and the second byte the status (2 PAUSE, 1 START, 3
        // RESUME); the 0x42 frame went to the control callback like an update.
        assertEquals(Arrays.asList("get 9/PAUSE", "control 9/START", "control 9/RESUME"), got);
    }
}
