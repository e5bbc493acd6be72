// Stand-in for Dart: the start's console, which plays the Dart side of every channel (not app code).
package console;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.symedex.fangqing.MainActivity;

import engine.DartMessenger;

import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import reply.MethodResult;

import ringstub.RingDevice;

/**
 * The start's console, a stand-in for the Dart side; it is not app code. It runs MainActivity under
 * Robolectric with the Flutter and ring stand-ins and plays Dart: a line
 * {@code <channel> <method> [json arguments]} is sent as a method call and answered with
 * {@code <channel> <method> success <json>}, {@code error <code> <message> <json details>},
 * {@code notImplemented} or {@code no reply}; what reaches Dart unasked is printed as it comes
 * ({@code event <channel> <json>}, {@code invoke <channel> <method> <json>}). Lines starting with
 * {@code !} act for the world outside the app (see {@link #world}). Tests use the same calls.
 */
public final class DartConsole {
    /** How long (on Robolectric's clock) a call may wait for its reply. */
    public static final long REPLY_TIMEOUT_MS = 90_000;
    /** After each line, delayed work due within this long (on Robolectric's clock) is run too. */
    public static final long SETTLE_MS = 10_000;

    public final RingDevice ring;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final DartMessenger messenger;
    /** Every line that reached Dart unasked (events and invokes), in order. */
    public final List<String> unasked = new ArrayList<>();
    private final PrintStream out;

    /** What Dart got back for one call. */
    public static final class Reply implements MethodResult {
        public String kind = "no reply";
        public Object value;
        public String code;
        public String message;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object details) {
            kind = "error";
            code = errorCode;
            message = errorMessage;
            value = details;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }

        public boolean answered() {
            return !"no reply".equals(kind);
        }

        @SuppressWarnings("unchecked")
        public <T> T get(String key) {
            return ((Map<String, T>) value).get(key);
        }

        @Override
        public String toString() {
            switch (kind) {
                case "success":
                    return "success " + json(value);
                case "error":
                    return "error " + code + " " + message + " " + json(value);
                default:
                    return kind;
            }
        }
    }

    public DartConsole(PrintStream out) {
        this.out = out;
        // Android's media framework under Robolectric knows no file: every sound lasts ten minutes
        // (Robolectric's player schedules each wrap of a looping sound twice, so short loops would
        // flood the main looper).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ring = new RingDevice().attach();
        controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        messenger = activity.getFlutterEngine().getDartExecutor();
        messenger.setDart(new DartMessenger.Dart() {
            @Override
            public void onInvoke(String channel, String method, Object args) {
                print("invoke " + channel + " " + method + " " + json(args));
            }

            @Override
            public void onEvent(String channel, Object event) {
                print("event " + channel + " " + json(event));
            }
        });
        messenger.listen("ring/ble/events");
        controller.start().postCreate(null).resume().visible();
        settle();
    }

    /** Sends one method call and runs the app (and its clock) until the reply comes or the time is up. */
    public Reply call(String channel, String method, Object args) {
        Reply reply = new Reply();
        messenger.send(channel, method, args, reply);
        long deadline = SystemClock.uptimeMillis() + REPLY_TIMEOUT_MS;
        idle();
        while (!reply.answered() && SystemClock.uptimeMillis() < deadline) {
            advance(50);
        }
        idle();
        return reply;
    }

    /** Parses a JSON argument as Flutter's codec delivers it: numbers with a point as Double. */
    public Reply call(String channel, String method, String jsonArgs) {
        return call(channel, method, jsonArgs == null || jsonArgs.isEmpty() ? null : plain(JSON.parse(jsonArgs)));
    }

    /** Runs what is due on the main looper now. */
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets worker threads run a little, then moves the clock forward by ms, running what falls due. */
    public void advance(long ms) {
        try {
            Thread.sleep(2);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** One console line: a call, a `!` line for the outside world, or a comment. */
    public void line(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String[] parts = line.split("\\s+", 3);
        if (line.startsWith("!")) {
            world(line.substring(1).trim().split("\\s+"));
        } else if (parts.length < 2) {
            print("? expected: <channel> <method> [json arguments]");
        } else {
            Reply reply = call(parts[0], parts[1], parts.length > 2 ? parts[2] : null);
            print(parts[0] + " " + parts[1] + " " + reply);
            settle();
        }
        // The screens that the line opened (the chooser, a settings screen, the package installer).
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            print("start " + describe(started));
        }
    }

    /** An activity that the app started: action, data, type, flags and extras (an intent extra in brackets). */
    static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            s.append(' ').append(intent.getData());
        }
        if (intent.getType() != null) {
            s.append(' ').append(intent.getType());
        }
        if (intent.getFlags() != 0) {
            s.append(" flags=0x").append(Integer.toHexString(intent.getFlags()));
        }
        Bundle extras = intent.getExtras();
        for (String key : extras == null ? new TreeSet<String>() : new TreeSet<>(extras.keySet())) {
            Object value = extras.get(key);
            s.append(' ').append(key.substring(key.lastIndexOf('.') + 1).toLowerCase()).append('=')
                    .append(value instanceof Intent inner ? "[" + describe(inner) + "]" : value);
        }
        return s.toString();
    }

    /** Runs the delayed work that falls due within SETTLE_MS, so that what a line set off completes. */
    public void settle() {
        long end = SystemClock.uptimeMillis() + SETTLE_MS;
        for (int quiet = 0; quiet < 5; ) {
            long next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > end) {
                quiet++;
                advance(0);
                continue;
            }
            quiet = 0;
            advance(Math.max(0, next - SystemClock.uptimeMillis()));
        }
    }

    /**
     * What happens outside the app: the ring acting on its own, a system setting changing, the
     * activity pausing and resuming.
     */
    public void world(String[] w) {
        switch (w[0]) {
            case "tap" -> ring.tap(Integer.parseInt(w[1]), w.length > 2 ? Integer.parseInt(w[2]) : 0);
            case "battery" -> ring.setBattery(Integer.parseInt(w[1]), w.length > 2 && "1".equals(w[2]));
            case "music" -> ring.musicControl(Integer.parseInt(w[1]));
            case "photo" -> ring.takePhoto();
            case "call" -> ring.callControl(Integer.parseInt(w[1]));
            case "alert" -> ring.healthAlert(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
            case "calibration" -> ring.calibrationResult(Integer.parseInt(w[1]), Long.parseLong(w[2]));
            case "sport" -> ring.sportPush();
            case "raw" -> ring.rawData(Integer.parseInt(w[1]));
            case "record-status" -> ring.pushRecordStatus();
            case "drop" -> ring.dropLink();
            case "platform" -> ring.platform = Integer.parseInt(w[1]);
            case "setting" -> {
                // A user changes a global setting (e.g. animator_duration_scale 0); the system notifies observers.
                ContentResolver resolver = activity.getContentResolver();
                Settings.Global.putFloat(resolver, w[1], Float.parseFloat(w[2]));
                resolver.notifyChange(Settings.Global.getUriFor(w[1]), null);
            }
            case "pause" -> controller.pause();
            case "resume" -> controller.resume();
            case "noisy" -> activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
            case "focus" -> {
                ShadowAudioManager.AudioFocusRequest request =
                        shadowOf(activity.getSystemService(AudioManager.class)).getLastAudioFocusRequest();
                if (request != null) {
                    request.listener.onAudioFocusChange(Integer.parseInt(w[1]));
                }
            }
            case "grant" -> {
                // The user allows Bluetooth, or (`! grant install`) installing packages in the system settings.
                if (w.length > 1 && "install".equals(w[1])) {
                    shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
                } else {
                    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
                }
            }
            case "bond" -> ring.setBonded(true);
            case "wait" -> {
                long until = SystemClock.uptimeMillis() + Long.parseLong(w[1]);
                while (SystemClock.uptimeMillis() < until) {
                    advance(Math.min(100, until - SystemClock.uptimeMillis()));
                }
            }
            case "show" -> print("state orientation=" + activity.getRequestedOrientation()
                    + " keepScreenOn=" + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0)
                    + " displayMode=" + activity.getWindow().getAttributes().preferredDisplayModeId);
            default -> print("? unknown: ! " + String.join(" ", w));
        }
        settle();
    }

    private void print(String line) {
        if (line.startsWith("event ") || line.startsWith("invoke ")) {
            unasked.add(line);
        }
        out.println(line);
        out.flush();
    }

    static String json(Object value) {
        return JSON.toJSONString(value);
    }

    /** fastjson's objects to the plain maps, lists and numbers of Flutter's codec. */
    static Object plain(Object value) {
        if (value instanceof JSONObject object) {
            Map<String, Object> map = new HashMap<>();
            object.forEach((k, v) -> map.put(k, plain(v)));
            return map;
        }
        if (value instanceof JSONArray array) {
            List<Object> list = new ArrayList<>();
            array.forEach(v -> list.add(plain(v)));
            return list;
        }
        if (value instanceof BigDecimal decimal) {
            return decimal.doubleValue();
        }
        if (value instanceof BigInteger big) {
            return big.longValue();
        }
        return value;
    }
}
