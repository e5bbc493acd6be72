/*
 * Checks the events the ring pushes without being asked, each triggered by a `!` line sent through
 * a connected DartConsole. The world helper remembers how many unasked messages exist, sends the
 * line, then turns only the new ones into "event {data}" text with sorted keys. Each test compares
 * that text against the expected mapping: touches and falls, battery, music, camera, calls, health
 * alerts and calibration results.
 */
package app.ble;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import console.DartConsole;

import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the ring does on its own reaches Dart as ring/ble/events, each set off by a `!` line. */
@RunWith(RobolectricTestRunner.class)
public class RingPushTest {

    private DartConsole dart;

    @Before
    public void connect() {
        dart = RingConnectionTest.connected();
    }

    /** The events a `!` line sets off, as "name data" with data's keys sorted. */
    private String world(String line) {
        // Only messages added after this index count, so events from connecting or from earlier
        // lines in the same test are left out.
        int from = dart.unasked.size();
        dart.line("!" + line);
        StringBuilder out = new StringBuilder();
        for (String event : dart.unasked.subList(from, dart.unasked.size())) {
            // Each unasked message has text before its JSON object, so parsing starts at the first
            // '{'; a message without one makes substring(-1) throw.
            JSONObject e = JSON.parseObject(event.substring(event.indexOf('{')));
            // Data goes into a TreeMap so the keys print in sorted order and the expected strings
            // do not depend on JSON field order; several events are joined with "; ".
            out.append(out.length() > 0 ? "; " : "").append(e.getString("event")).append(' ')
                    .append(new TreeMap<>(e.getJSONObject("data")));
        }
        return out.toString();
    }

    @Test
    public void touchesMapToTheirGestureAndAFallToFallDetected() {
        // The tap line gives touch type, then key type: key type 1 with touch types 1 to 5 gives
        // the five gestures, and key type 2 with touch 1 gives fallDetected.
        assertEquals("rwfit:touchEvent {action=singleTap, keyType=1, touchType=1}", world("tap 1 1"));
        assertEquals("rwfit:touchEvent {action=doubleTap, keyType=1, touchType=2}", world("tap 2 1"));
        assertEquals("rwfit:touchEvent {action=tripleTap, keyType=1, touchType=3}", world("tap 3 1"));
        assertEquals("rwfit:touchEvent {action=longPress, keyType=1, touchType=4}", world("tap 4 1"));
        assertEquals("rwfit:touchEvent {action=swing, keyType=1, touchType=5}", world("tap 5 1"));
        assertEquals("rwfit:touchEvent {action=fallDetected, keyType=2, touchType=1}", world("tap 1 2"));
        // Key type 3 comes alone, without a touch type.
        assertEquals("rwfit:touchEvent {action=unknown, keyType=3, touchType=0}", world("tap 0 3"));
    }

    @Test
    public void batteryChange() {
        // The battery line gives the level, then a 1/0 charging flag that arrives as a boolean.
        assertEquals("rwfit:batteryChanged {charging=true, power=55}", world("battery 55 1"));
        assertEquals("rwfit:batteryChanged {charging=false, power=54}", world("battery 54 0"));
    }

    @Test
    public void musicControl() {
        // Music codes arrive as touch events with both types 0: code 1 is musicPlay and code 3 is
        // musicNext.
        assertEquals("rwfit:touchEvent {action=musicPlay, keyType=0, touchType=0}", world("music 1"));
        assertEquals("rwfit:touchEvent {action=musicNext, keyType=0, touchType=0}", world("music 3"));
    }

    @Test
    public void takePhoto() {
        assertEquals("rwfit:touchEvent {action=cameraTakePicture, keyType=0, touchType=0}", world("photo"));
    }

    @Test
    public void callControl() {
        // The call-control event carries both the named action and the raw code it came from.
        assertEquals("rwfit:callControl {action=answer, rawValue=1}", world("call 1"));
        assertEquals("rwfit:callControl {action=reject, rawValue=2}", world("call 2"));
    }

    @Test
    public void healthAlert() {
        assertEquals("rwfit:healthAlert {type=1, value=150}", world("alert 1 150"));
    }

    @Test
    public void heartRateCalibrationResult() {
        // Calibration is started first, and code 0 means the start was accepted, before the ring
        // reports a result.
        assertEquals(0, dart.call("ring/ble", "startHeartRateCalibration", "{\"testMode\":1}").<Integer>get("code").intValue());
        assertEquals("rwfit:heartRateCalibration {result=1234, testMode=1}", world("calibration 1 1234"));
    }
}
