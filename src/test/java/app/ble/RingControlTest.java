/*
 * Robolectric tests for control calls on ring/ble and for SDK calls made directly on
 * DHBleSdk.INSTANCE. The @Before method gives each test a freshly connected console, and framesOf
 * counts the frames the ring received under one key. The tests check the frame bodies the ring
 * gets, shared and timed-out power queries, capability and version replies, cutting of text fields
 * to their slots, and answers delivered to callbacks the caller subscribed.
 */
package app.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.BtNameBean;
import com.example.blesdk.bean.function.CallRemindBean;
import com.example.blesdk.callback.data.BtNameCallback;
import com.example.blesdk.callback.status.CustomStatusCallback;

import console.DartConsole;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ringstub.RingDevice;

@RunWith(RobolectricTestRunner.class)
public class RingControlTest {

    private DartConsole dart;

    @Before
    public void connect() {
        // Each test gets a new console, so frames and events never carry over between tests.
        dart = RingConnectionTest.connected();
    }

    private long framesOf(int key) {
        // Counts every frame the ring has received with this key since connecting.
        return dart.ring.frames().stream().filter(f -> f.key == key).count();
    }

    @Test
    public void getPowerSharesOneQueryAmongItsWaitersAndTimesOutWithMinusFive() {
        // settle drains whatever the battery change sends before the count below is taken.
        dart.ring.setBattery(64, true);
        dart.settle();
        long before = framesOf(515);
        DartConsole.Reply first = new DartConsole.Reply();
        // send does not wait for an answer. The call that follows joins the same query, so only
        // one frame under key 515 goes out and both replies match.
        dart.messenger.send("ring/ble", "getPower", null, first);
        DartConsole.Reply second = dart.call("ring/ble", "getPower", (Object) null);
        assertEquals(1, framesOf(515) - before);
        assertEquals(64, first.<Integer>get("power").intValue());
        assertEquals(true, first.get("charging"));
        assertEquals(first.toString(), second.toString());

        // With 515 muted the ring does not answer, so both waiters get -5 and "getPower timeout".
        dart.ring.muted.add(515);
        DartConsole.Reply waiting = new DartConsole.Reply();
        dart.messenger.send("ring/ble", "getPower", null, waiting);
        DartConsole.Reply late = dart.call("ring/ble", "getPower", (Object) null);
        assertEquals(-5, late.<Integer>get("code").intValue());
        assertEquals("getPower timeout", late.get("msg"));
        assertEquals(late.toString(), waiting.toString());
        // The engine's own resend then reaches the ring again.
        dart.ring.muted.clear();
        dart.settle();
    }

    @Test
    public void firmwareVersionDropsTheModelFieldsPadding() {
        dart.ring.firmware = "2.7.1";
        DartConsole.Reply reply = dart.call("ring/ble", "getFirmwareVersion", (Object) null);
        // The model field comes back as "SR01" with its padding removed.
        assertEquals("SR01", reply.get("deviceClazz"));
        assertEquals("2.7.1", reply.get("deviceNo"));
        assertEquals("1.0.4", reply.get("uiVersion"));
    }

    @Test
    public void functionListAnswersTheRingsCapabilities() {
        dart.ring.passwordAuth = true;
        Map<String, Object> menu = dart.call("ring/ble", "getFunctionList", (Object) null).get("supportMenu");
        assertEquals(true, menu.get("supportDevicePasswordAuth"));
        assertEquals(60, menu.get("activityDataInterval"));
        assertEquals(true, menu.get("supportRecording"));
    }

    @Test
    public void messagePushSendsAppTitleAndContentWithTheTitleCutTo32Bytes() {
        String title = "T".repeat(40);
        DartConsole.Reply reply = dart.call("ring/ble", "pushMessage",
                "{\"appId\":\"com.chat\",\"title\":\"" + title + "\",\"content\":\"Hello\"}");
        assertEquals(0, reply.<Integer>get("code").intValue());
        byte[] body = dart.ring.lastFrame(1025).body;
        // The app id starts at byte 7, the title at 39 and the content at 71, so the title slot is
        // 32 bytes and 40 T's keep 32.
        assertEquals("com.chat", new String(body, 7, 8, StandardCharsets.UTF_8));
        assertEquals("T".repeat(32), new String(body, 39, 32, StandardCharsets.UTF_8));
        assertEquals("Hello", new String(body, 71, 5, StandardCharsets.UTF_8));
    }

    @Test
    public void phoneControlAndTakePhotoSendTheirStatus() {
        assertEquals(0, dart.call("ring/ble", "controlPhone", "{\"status\":2}").<Integer>get("code").intValue());
        // Each control sends its status as a one-byte body: 2 under key 1539, and 1 under key
        // 1537.
        assertArrayEquals(new byte[]{2}, dart.ring.lastFrame(1539).body);
        assertEquals(0, dart.call("ring/ble", "controlTakePhoto", "{\"status\":1}").<Integer>get("code").intValue());
        assertArrayEquals(new byte[]{1}, dart.ring.lastFrame(1537).body);
    }

    @Test
    public void workoutControlIsReadBackAsTheWorkoutStateAndUnknownTypesAreRefused() {
        assertEquals(0, dart.call("ring/ble", "controlWorkout", "{\"sportType\":9,\"controlType\":1}").<Integer>get("code").intValue());
        DartConsole.Reply state = dart.call("ring/ble", "getWorkoutState", (Object) null);
        assertEquals(9, state.<Integer>get("sportType").intValue());
        assertEquals(1, state.<Integer>get("controlType").intValue());
        dart.call("ring/ble", "controlWorkout", "{\"sportType\":9,\"controlType\":2}");
        assertEquals(2, dart.call("ring/ble", "getWorkoutState", (Object) null).<Integer>get("controlType").intValue());
        long sent = framesOf(1540);
        // Sport type 1 is refused with -1, and no new frame under key 1540 is sent.
        assertEquals(-1, dart.call("ring/ble", "controlWorkout", "{\"sportType\":1,\"controlType\":1}").<Integer>get("code").intValue());
        assertEquals(sent, framesOf(1540));
        // Realtime workout data flows once switched on.
        assertEquals(0, dart.call("ring/ble", "setWorkoutRealtimeEnabled", "{\"enabled\":true}").<Integer>get("code").intValue());
        assertTrue(dart.unasked.get(dart.unasked.size() - 1).contains("rwfit:workoutRealtimeData"));
    }

    /** Text longer than its slot is cut to the slot, whole characters only, and no slot runs into the next. */
    @Test
    public void longNamesAreCutToTheirSlots() {
        CallRemindBean call = new CallRemindBean();
        call.setPhoneName("张".repeat(20));
        call.setPhoneNum("13800138000");
        DHBleSdk.INSTANCE.controlCallRemindJL(call);
        BtNameBean name = new BtNameBean();
        name.setBtName("R".repeat(30));
        DHBleSdk.INSTANCE.setRingBtName(name);
        dart.settle();
        byte[] remind = dart.ring.lastFrame(1034).body;
        // "张" is 3 bytes in UTF-8, so 10 characters (30 bytes) fit in the 32-byte slot and the
        // rest is zero-filled. An 11th character would split across the slot edge.
        assertArrayEquals(Arrays.copyOf("张".repeat(10).getBytes(StandardCharsets.UTF_8), 32), Arrays.copyOfRange(remind, 39, 71));
        // The number's slot runs from 71 to 103, zero-filled after its 11 bytes, so the name never
        // runs into it.
        assertArrayEquals(Arrays.copyOf("13800138000".getBytes(StandardCharsets.UTF_8), 32), Arrays.copyOfRange(remind, 71, 103));
        byte[] btName = dart.ring.lastFrame(613).body;
        // Thirty R's give a 25-byte body whose first byte is 24.
        assertEquals(25, btName.length);
        assertEquals(24, btName[0]);
    }

    /** SDK calls the plugin does not use answer the caller's own callback. */
    @Test
    public void unusedSdkCallsAnswerTheCallersOwnCallback() {
        // got records the callbacks in the order they fire.
        List<String> got = new ArrayList<>();
        BtNameCallback names = new BtNameCallback() {
            @Override
            public void onResult(Object bean) {
                got.add("name " + ((BtNameBean) bean).getBtName());
            }

            @Override
            public void onSuccess() {
                got.add("set");
            }

            @Override
            public void onFail(int code) {
                got.add("fail " + code);
            }
        };
        DHBleSdk sdk = DHBleSdk.INSTANCE;
        sdk.subscribeData(names);
        sdk.getRingBtName();
        dart.settle();
        BtNameBean bean = new BtNameBean();
        bean.setBtName("Mira");
        sdk.setRingBtName(bean);
        dart.settle();
        sdk.getRingBtName();
        dart.settle();
        // Disposing names stops later replies from reaching it.
        sdk.dispose(names);
        CustomStatusCallback timeFormat = new CustomStatusCallback() {
            @Override
            public void onSuccess() {
                got.add("time format");
            }

            @Override
            public void onFail(int code) {
                got.add("time format fail " + code);
            }
        };
        // Format 1 calls onSuccess and sends body {1} under key 526.
        sdk.ringSetTimeformat(1, timeFormat);
        dart.settle();
        sdk.dispose(timeFormat);
        // The first get returns the ring's own name, then comes the set, then the new name, then
        // the time format success.
        assertEquals(Arrays.asList("name " + dart.ring.name(), "set", "name Mira", "time format"), got);
        assertArrayEquals(new byte[]{1}, dart.ring.lastFrame(526).body);
    }
}
