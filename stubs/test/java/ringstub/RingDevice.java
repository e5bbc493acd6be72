package ringstub;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * A stand-in for the smart ring, for the tests and the start console; it is not app code.
 *
 * Under Robolectric's Bluetooth shadows it registers a remote device with a MAC and a name. When
 * the phone calls connectGatt on it, the ring accepts the connection, offers its GATT services
 * (command service a00a with write b002 and notify b003, plus the service of one OTA platform),
 * calls the phone's BluetoothGattCallback as a ring does (posted on the main looper), and reads
 * every frame the phone writes to b002:
 *
 *   AB | protocol | N (2, big-endian) | CRC-16/X-25 (2) | key (2) | flag | body     N = 3 + body
 *
 * It answers each command from its own state, echoing the request's flag byte: settings written
 * by set commands are what the matching get returns, the alarms set are the alarms listed, the
 * battery, firmware and function list it holds, stored health records, workouts and raw samples
 * from ring-records.txt, the recordings it holds. Multi-frame replies go out one step per
 * "send next" frame of the phone. One frame is one notification sequence, cut to the MTU.
 * Firmware updates run on the offered OTA service (Telink, PXI or TL), each checked as it comes
 * in; the image of a complete update is kept.
 */
public final class RingDevice {

    public static final UUID SERVICE = uuid16(0xa00a);
    public static final UUID WRITE = uuid16(0xb002);
    public static final UUID NOTIFY = uuid16(0xb003);
    public static final UUID CCCD = uuid16(0x2902);
    public static final UUID PXI_SERVICE = uuid16(0xff00);
    public static final UUID PXI_CHAR = uuid16(0xff01);
    public static final UUID TELINK_SERVICE = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
    public static final UUID TELINK_CHAR = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");
    public static final UUID TL_SERVICE = uuid16(0xff12);
    public static final UUID TL_WRITE = uuid16(0xff14);
    public static final UUID TL_NOTIFY = uuid16(0xff15);
    public static final UUID NORDIC_SERVICE = UUID.fromString("8D53DC1D-1DB7-4CD3-868B-8A527460AA84");

    /** OTA platforms, numbered as the app numbers them. */
    public static final int PLATFORM_NONE = 1, PLATFORM_PXI = 2, PLATFORM_TELINK = 3, PLATFORM_TL = 4, PLATFORM_NORDIC = 5;

    /** Protocol byte of a device push (no ACK), and of a command or answer. */
    public static final int PUSH = 0x21, COMMAND = 0x01, ACK = 0x11;

    // Key codes the ring treats on its own; every other key is a plain setting.
    static final int POWER = 515, FIRMWARE = 516, BACK_LIGHT = 520, ALARM = 528, NOTIFICATION_REMINDER = 532,
            WORKOUT_DATA = 547, FUNCTION_LIST = 611, MUSLIM_COUNT_CLEAR = 623, ENTER_OR_EXIT_WORKOUT = 628,
            SET_COUNT = 630, SET_COUNT_SWITCH = 632, HEALTH_ALERT = 635, GSENSOR_OUTPUT = 762, GSENSOR_RAW = 763,
            IDENTITY = 769, SESSION = 770, DEVICE_PASSWORD = 772, DEVICE_CHALLENGE = 773, MUSIC_CONTROL = 1026,
            TOUCH = 1030, ACTIVITY = 1282, SLEEP = 1285, LOG = 1291, ACTIVITY_CURRENT_DAY = 1306, WORKOUT3 = 1308,
            SENSOR_HISTORY_RAW = 1310, CAMERA = 1537, CALL = 1539, APP_WORKOUT_CONTROL = 1540,
            APP_DATA_CONTROL = 1545, RECORD_CONTROL = 2049, RECORD_STATUS = 2050, RECORD_FILE_LIST = 2055,
            RECORD_TRANSFER_FILE = 2056, RECORD_FILE_DELETE = 2057, RECORD_FORMAT = 2058, FACTORY_TEST = 2570;

    /** Health record kinds of ring-records.txt, their history key and their live key. */
    static final String[] KINDS = {"steps", "hr", "bp", "sleep", "temp", "spo2", "hrv", "stress", "sugar", "muslim"};
    static final int[] HISTORY_KEYS = {1282, 1283, 1284, 1285, 1288, 1289, 1290, 1293, 1296, 1303};
    static final int[] LIVE_KEYS = {589, 548, 561, 0, 560, 590, 617, 591, 620, 595};

    static final byte[] EMPTY = new byte[0];

    /**
     * Wire byte of each key-flag category 1..6 (index 0 unused): 1 set, 2 get, 4 session/bind,
     * 5 delete/unbind and the last frame of a health read. Taken from the app's own table
     * (app.ble.ring.RingEnums.keyFlagByte) when it is on the class path, else these;
     * a test may set them.
     */
    public final int[] flagBytes = appFlagBytes();
    /** Which OTA service the ring offers on the next connection (PLATFORM_*). */
    public int platform = PLATFORM_TELINK;
    /** False: the ring does not answer connection attempts (out of range). */
    public boolean available = true;
    /** The function list's password-auth bit; with it the phone sends DEVICE_PASSWORD at connect. */
    public boolean passwordAuth;
    /** The password DEVICE_PASSWORD is checked against; null accepts any. A set command replaces it. */
    public byte[] password;
    /** Status byte of the SESSION (login) answer; 0 = accepted. */
    public int loginStatus;
    public String firmware = "1.2.3";
    public String uiVersion = "1.0.4";
    public String model = "SR01";
    /**
     * Seconds a live measurement runs: one value a second, then its end frame. 0: the ring sends
     * nothing and never ends it (the phone's 70-second limit does).
     */
    public int measureSeconds = 3;
    /** Records in one frame of a health, workout or raw history reply. */
    public int recordsPerFrame = 8;
    /**
     * When above 0, sleep goes out in pages of this many data frames, the last frame of each page
     * with the category-5 flag byte; the read still ends with an empty frame and a category-5 frame.
     */
    public int sleepPageFrames;
    /** Recording bytes in one transfer frame (the phone acknowledges every 20 frames). */
    public int recordChunk = 128;
    /** PXI update parameters the ring gives: object size, chunk size, chunks between two sums. */
    public int pxiObjectSize = 512, pxiChunkSize = 128, pxiPrn = 2;
    /** TL update: the block size the ring asks for. */
    public int tlBlockSize = 256;
    /** Size a new recording gets per second of recording. */
    public int recordBytesPerSecond = 256;
    public long storageCapacity = 4L << 20;
    /** Keys whose commands the ring ignores (no answer: the phone times out). */
    public final Set<Integer> muted = new HashSet<>();

    private final String mac;
    private final String name;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RingData data = new RingData();
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final List<Frame> frames = new ArrayList<>();
    private final List<Write> writes = new ArrayList<>();
    private final List<String> log = new ArrayList<>();
    private final TreeMap<Integer, byte[]> otaPackets = new TreeMap<>();
    private BluetoothDevice device;
    private int rssi = -55;
    private int battery = 80;
    private boolean charging;
    private boolean recording;
    private long recordStart;
    private long recordClock;
    private int workoutMode;
    private int workoutControl;
    private boolean workoutRealtime;
    private long workoutStart;
    private int muslimCount;
    private int measuring;
    private int measureToken;
    private byte[] otaImage;
    /** PXI update: the size announced, the bytes and their sum so far, bytes left in the object, chunks since the last sum. */
    private int pxiSize, pxiSum, pxiObjectLeft, pxiChunks;
    private final ByteArrayOutputStream pxiImage = new ByteArrayOutputStream();
    /** TL update: the bytes so far and where the block being sent ends. */
    private final ByteArrayOutputStream tlImage = new ByteArrayOutputStream();
    private int tlBlockEnd, tlSeq;

    public RingDevice() {
        this("D1:2A:3B:4C:5D:6E", "SR Ring 5D6E");
    }

    /** mac in upper case, as Android wants it. Loads ring-records.txt from the class path. */
    public RingDevice(String mac, String name) {
        this.mac = mac;
        this.name = name;
        InputStream in = RingDevice.class.getResourceAsStream("/ring-records.txt");
        if (in != null) {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("ring-records.txt", e);
            }
        }
        // The ring's Bluetooth name, as the BT-name get answers it: length, then the name.
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        data.settings.putIfAbsent(613, new Out().u8(bytes.length).bytes(bytes).toByteArray());
    }

    /** Adds the lines of another data file (format as ring-records.txt). */
    public void load(Reader reader) throws IOException {
        data.load(reader);
    }

    /**
     * Registers the ring with Robolectric's Bluetooth adapter (and switches the adapter on), so
     * that getRemoteDevice(mac).connectGatt(...) reaches it.
     */
    public RingDevice attach() {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGatt);
        return this;
    }

    public String mac() {
        return mac;
    }

    public String name() {
        return name;
    }

    public BluetoothDevice device() {
        return device;
    }

    /** Lists the ring among the adapter's bonded devices (the connectedRings probe looks there). */
    public void setBonded(boolean bonded) {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setBondedDevices(bonded ? Collections.singleton(device) : Collections.emptySet());
    }

    /** True while a phone is connected and listens on b003. */
    public boolean isConnected() {
        for (Link link : links) {
            if (link.connected && link.notifying.contains(NOTIFY)) {
                return true;
            }
        }
        return false;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
        for (Link link : links) {
            shadowOf(link.gatt).setRssi(rssi);
        }
    }

    /** Changes the battery and pushes it, as the ring does when it changes. */
    public void setBattery(int level, boolean charging) {
        this.battery = level;
        this.charging = charging;
        push(POWER, powerBody());
    }

    /** The ring loses the link (out of range, powered off). */
    public void dropLink() {
        handler.post(() -> {
            for (Link link : links) {
                if (link.connected) {
                    shadowOf(link.gatt).notifyDisconnection(mac);
                }
            }
        });
    }

    // ---- what the ring sends on its own ----

    /** A device push (protocol 0x21): POWER 515, touch 1030, RECORD_STATUS 2050. */
    public void push(int key, byte[] body) {
        sendAll(frame(PUSH, key, flagBytes[1], body));
    }

    /** Bytes as they are, one notification each: a frame cut anywhere, or bytes that are no frame. */
    public void notifyRaw(byte[]... chunks) {
        handler.post(() -> {
            for (Link link : links) {
                for (byte[] chunk : chunks) {
                    notify(link, NOTIFY, chunk);
                }
            }
        });
    }

    /** An unsolicited frame (protocol 0x01); the phone acknowledges it with an 0x11 frame. */
    public void send(int key, byte[] body) {
        sendAll(frame(COMMAND, key, flagBytes[1], body));
    }

    /**
     * A touch on the ring, pushed as [keyType, touchType] (key type 3 goes alone). keyType 1 is a
     * gesture (touchType 1 single, 2 double, 3 triple, 4 long, 5 swing), keyType 2 a fall. A single
     * tap also counts when the Muslim count switch (632) is on, and the ring sends the count (595).
     */
    public void tap(int touchType, int keyType) {
        push(TOUCH, keyType == 3 ? new byte[]{3} : new byte[]{(byte) keyType, (byte) touchType});
        byte[] countSwitch = data.settings.get(SET_COUNT_SWITCH);
        if (touchType == 1 && keyType == 1 && countSwitch != null && countSwitch.length > 0 && countSwitch[0] != 0) {
            muslimCount++;
            send(595, encode("muslim", System.currentTimeMillis(), new double[]{muslimCount}));
        }
    }

    /** Music control: 1 play, 2 pause, 3 next, 4 previous, 5 volume up, 6 volume down. */
    public void musicControl(int action) {
        send(MUSIC_CONTROL, new byte[]{(byte) action});
    }

    /** The ring's camera key (2 = take a picture). */
    public void takePhoto() {
        send(CAMERA, new byte[]{2});
    }

    /** Call control: 1 answer, 2 reject (the phone reads the byte plus one). */
    public void callControl(int action) {
        send(CALL, new byte[]{(byte) (action - 1)});
    }

    /** A health alert: type (heart rate, blood oxygen ...) and the value that set it off. */
    public void healthAlert(int type, int value) {
        send(HEALTH_ALERT, new byte[]{(byte) type, (byte) value});
    }

    /** Result of a heart-rate calibration (factory test). */
    public void calibrationResult(int testMode, long result) {
        send(FACTORY_TEST, new Out().u8(testMode).u32(result).toByteArray());
    }

    /** A live value of a kind (hr, spo2, bp, ...): one realtime frame with these values now. */
    public void live(String kind, double... values) {
        int i = Arrays.asList(KINDS).indexOf(kind);
        send(LIVE_KEYS[i], encode(kind, System.currentTimeMillis(), values));
    }

    /**
     * Workout realtime data (547): time, steps, distance, calories and heart rate so far. Sent
     * only while the phone has it switched on (ENTER_OR_EXIT_WORKOUT 628 with 1).
     */
    public void sportPush() {
        if (!workoutRealtime) {
            return;
        }
        int seconds = (int) ((SystemClock.elapsedRealtime() - workoutStart) / 1000);
        double[] hr = data.live.getOrDefault("hr", new double[]{0});
        send(WORKOUT_DATA, new Out().u32(seconds).u32(seconds * 2L).u32(seconds * 3L / 2).u32(seconds * 10L / 15)
                .u8((int) hr[seconds % hr.length]).toByteArray());
    }

    /** Raw sensor frames (763) of a sensor type, from the raw samples of ring-records.txt. */
    public void rawData(int sensorType) {
        for (RingData.Item item : data.records("raw")) {
            if ((int) item.values[0] == sensorType) {
                Out body = new Out().u8(sensorType);
                for (int i = 2; i < item.values.length; i++) {
                    if (sensorType == 2) {
                        body.le16((int) item.values[i]);
                    } else {
                        body.le32((long) item.values[i]);
                    }
                }
                send(GSENSOR_RAW, body.toByteArray());
            }
        }
    }

    public void pushRecordStatus() {
        push(RECORD_STATUS, recordStatus());
    }

    // ---- what the phone did, for tests ----

    /** Every frame the phone wrote to b002, in order (ACKs and "send next" frames included). */
    public List<Frame> frames() {
        return new ArrayList<>(frames);
    }

    /** The last frame the phone wrote with this key, or null. */
    public Frame lastFrame(int key) {
        for (int i = frames.size() - 1; i >= 0; i--) {
            if (frames.get(i).key == key) {
                return frames.get(i);
            }
        }
        return null;
    }

    /** Every write of the phone on any characteristic, in order. */
    public List<Write> writes() {
        return new ArrayList<>(writes);
    }

    /** The body a get of this key answers with now (the last set), or null. */
    public byte[] setting(int key) {
        byte[] body = data.settings.get(key);
        return body == null ? null : body.clone();
    }

    /** The alarm records the ring holds (28 bytes each). */
    public List<byte[]> alarms() {
        return new ArrayList<>(data.alarms);
    }

    public long[] recordFileIds() {
        long[] ids = new long[data.files.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = data.files.get(i).id;
        }
        return ids;
    }

    /** The bytes of the recording with this id, or null. */
    public byte[] recordBytes(long id) {
        RingData.RecordFile file = file(id);
        return file == null ? null : file.bytes.clone();
    }

    /**
     * The firmware image of the last complete OTA (Telink: with the last packet's padding; TL: what
     * has come in so far), or null.
     */
    public byte[] otaImage() {
        return otaImage;
    }

    /** One frame the phone wrote. key is -1 for the engine's keyless 6-byte "send next" frame. */
    public static final class Frame {
        public final int protocol;
        public final int key;
        public final int flag;
        public final int category;
        public final byte[] body;

        Frame(int protocol, int key, int flag, int category, byte[] body) {
            this.protocol = protocol;
            this.key = key;
            this.flag = flag;
            this.category = category;
            this.body = body;
        }

        @Override
        public String toString() {
            return "Frame{protocol=" + protocol + " key=" + key + " flag=" + flag + " category=" + category
                    + " body=" + hex(body) + "}";
        }
    }

    /** One write of the phone: the characteristic and the bytes. */
    public static final class Write {
        public final UUID characteristic;
        public final byte[] value;

        Write(UUID characteristic, byte[] value) {
            this.characteristic = characteristic;
            this.value = value;
        }
    }

    // ---- the link ----

    /**
     * One GATT connection of a phone to the ring. It stands between the shadow and the phone's
     * callback: it passes every callback on and sees each write, descriptor write and MTU.
     */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final Map<UUID, BluetoothGattCharacteristic> chars = new HashMap<>();
        final Set<UUID> notifying = new HashSet<>();
        final ByteArrayOutputStream inbox = new ByteArrayOutputStream();
        int mtu = 23;
        boolean connected;
        Reply reply;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            if (!connected) {
                notifying.clear();
                reply = null;
                measureToken++;
                log("link down status=" + status);
            } else {
                log("link up");
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            byte[] v = d.getValue();
            if (d.getUuid().equals(CCCD) && status == 0) {
                UUID ch = d.getCharacteristic().getUuid();
                if (v != null && v.length > 0 && (v[0] & 3) != 0) {
                    notifying.add(ch);
                } else {
                    notifying.remove(ch);
                }
            }
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            if (status == 0) {
                this.mtu = mtu;
            }
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            byte[] v = ch.getValue() == null ? EMPTY : ch.getValue().clone();
            app.onCharacteristicWrite(g, ch, status);
            if (status == 0) {
                UUID uuid = ch.getUuid();
                // Answered after the write's own callback, as a ring does.
                handler.post(() -> received(this, uuid, v));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            app.onCharacteristicRead(g, ch, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            app.onCharacteristicRead(g, ch, value, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            app.onCharacteristicChanged(g, ch);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            app.onCharacteristicChanged(g, ch, value);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorRead(g, d, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status, byte[] value) {
            app.onDescriptorRead(g, d, status, value);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(g, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyRead(g, txPhy, rxPhy, status);
        }

        @Override
        public void onServiceChanged(BluetoothGatt g) {
            app.onServiceChanged(g);
        }
    }

    /** A multi-frame answer: steps of frames, the next step sent on each "send next" frame. */
    private static final class Reply {
        final int key;
        final List<List<byte[]>> steps;
        int next;

        Reply(int key, List<List<byte[]>> steps) {
            this.key = key;
            this.steps = steps;
        }
    }

    /** A new connectGatt on the ring: offer the services, then connect (posted, as a ring does). */
    private void onNewGatt(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        Link link = new Link(gatt, shadow.getGattCallback());
        BluetoothGattService command = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        command.addCharacteristic(characteristic(link, WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, false));
        command.addCharacteristic(characteristic(link, NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, true));
        shadow.addDiscoverableService(command);
        BluetoothGattService ota = null;
        int writeNotify = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        if (platform == PLATFORM_PXI) {
            ota = new BluetoothGattService(PXI_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            ota.addCharacteristic(characteristic(link, PXI_CHAR, writeNotify | BluetoothGattCharacteristic.PROPERTY_READ, true));
        } else if (platform == PLATFORM_TELINK) {
            ota = new BluetoothGattService(TELINK_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            ota.addCharacteristic(characteristic(link, TELINK_CHAR, writeNotify, true));
        } else if (platform == PLATFORM_TL) {
            ota = new BluetoothGattService(TL_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            ota.addCharacteristic(characteristic(link, TL_WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, false));
            ota.addCharacteristic(characteristic(link, TL_NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, true));
        } else if (platform == PLATFORM_NORDIC) {
            ota = new BluetoothGattService(NORDIC_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        }
        if (ota != null) {
            shadow.addDiscoverableService(ota);
        }
        for (BluetoothGattCharacteristic ch : link.chars.values()) {
            if ((ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                shadow.allowCharacteristicNotification(ch);
            }
        }
        shadow.setRssi(rssi);
        shadow.setGattCallback(link);
        links.add(link);
        if (available) {
            handler.post(() -> shadow.notifyConnection(mac));
        }
    }

    private static BluetoothGattCharacteristic characteristic(Link link, UUID uuid, int properties, boolean notify) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (notify) {
            ch.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        link.chars.put(uuid, ch);
        return ch;
    }

    /** Notifies bytes on a characteristic the phone listens on, in chunks of MTU - 3. */
    private void notify(Link link, UUID uuid, byte[] bytes) {
        BluetoothGattCharacteristic ch = link.chars.get(uuid);
        if (ch == null || !link.connected || !link.notifying.contains(uuid) || shadowOf(link.gatt).isClosed()) {
            return;
        }
        int size = Math.max(20, link.mtu - 3);
        for (int off = 0; off < bytes.length; off += size) {
            byte[] chunk = Arrays.copyOfRange(bytes, off, Math.min(bytes.length, off + size));
            // As Android 13+ does: the value is set, then the callback with the value is called.
            ch.setValue(chunk);
            link.app.onCharacteristicChanged(link.gatt, ch, chunk);
        }
    }

    private void sendAll(byte[] frame) {
        handler.post(() -> {
            for (Link link : links) {
                notify(link, NOTIFY, frame);
            }
        });
    }

    // ---- what the phone writes ----

    private void received(Link link, UUID uuid, byte[] value) {
        writes.add(new Write(uuid, value));
        if (uuid.equals(TELINK_CHAR)) {
            telinkWrite(link, value);
            return;
        }
        if (uuid.equals(PXI_CHAR)) {
            pxiWrite(link, value);
            return;
        }
        if (uuid.equals(TL_WRITE)) {
            tlWrite(link, value);
            return;
        }
        if (!uuid.equals(WRITE)) {
            return;
        }
        // Frames are put back together in case a write holds part of one, or more than one.
        link.inbox.write(value, 0, value.length);
        byte[] buf = link.inbox.toByteArray();
        int pos = 0;
        while (buf.length - pos >= 6) {
            if ((buf[pos] & 0xFF) != 0xAB) {
                pos = buf.length;
                break;
            }
            int n = (buf[pos + 2] & 0xFF) << 8 | buf[pos + 3] & 0xFF;
            if (buf.length - pos < 6 + n) {
                break;
            }
            command(link, Arrays.copyOfRange(buf, pos, pos + 6 + n));
            pos += 6 + n;
        }
        link.inbox.reset();
        link.inbox.write(buf, pos, buf.length - pos);
    }

    private void command(Link link, byte[] raw) {
        int protocol = raw[1] & 0xFF;
        boolean keyed = raw.length >= 9;
        int key = keyed ? (raw[6] & 0xFF) << 8 | raw[7] & 0xFF : -1;
        int flag = keyed ? raw[8] & 0xFF : -1;
        Frame f = new Frame(protocol, key, flag, keyed ? category(flag) : 0,
                keyed ? Arrays.copyOfRange(raw, 9, raw.length) : EMPTY);
        frames.add(f);
        Reply reply = link.reply;
        // "Send next": the engine's keyless 6-byte frame, or an empty frame with the key being
        // answered (0x01 or 0x11).
        if (!keyed || f.body.length == 0 && reply != null && reply.key == key) {
            if (reply != null) {
                nextStep(link);
            }
            return;
        }
        if (protocol == ACK || muted.contains(key)) {
            return;
        }
        link.reply = null;
        log("command key=" + key + " category=" + f.category + " body=" + hex(f.body));
        answer(link, f);
    }

    private void answer(Link link, Frame f) {
        int key = f.key;
        boolean set = f.category == 1;
        byte[] body = f.body;
        switch (key) {
            case POWER:
                reply(link, f, powerBody());
                return;
            case FIRMWARE:
                reply(link, f, firmwareBody());
                return;
            case FUNCTION_LIST:
                reply(link, f, functionList());
                return;
            case IDENTITY:
                // Category 4 binds (the body is the user id), 5 unbinds.
                if (f.category == 4) {
                    data.settings.put(IDENTITY, body);
                } else if (f.category == 5) {
                    data.settings.remove(IDENTITY);
                }
                reply(link, f, EMPTY);
                return;
            case SESSION:
                reply(link, f, new byte[]{(byte) loginStatus});
                return;
            case DEVICE_PASSWORD:
                if (set) {
                    password = body;
                    reply(link, f, new byte[]{0});
                } else {
                    reply(link, f, new byte[]{(byte) (password == null || Arrays.equals(password, body) ? 0 : 1)});
                }
                return;
            case DEVICE_CHALLENGE:
                reply(link, f, challengeAnswer(body));
                return;
            case ALARM:
                alarm(link, f);
                return;
            case BACK_LIGHT:
                backLight(link, f);
                return;
            case NOTIFICATION_REMINDER:
                if (set) {
                    data.settings.put(key, body);
                    reply(link, f, EMPTY);
                } else {
                    // The get answer holds the four switch bytes in the reverse order of the set.
                    byte[] s = data.settings.getOrDefault(key, new byte[4]);
                    reply(link, f, new byte[]{s[3], s[2], s[1], s[0]});
                }
                return;
            case APP_WORKOUT_CONTROL:
                if (set && body.length >= 2) {
                    workoutMode = body[0] & 0xFF;
                    workoutControl = body[1] & 0xFF;
                }
                reply(link, f, new byte[]{(byte) workoutMode, (byte) workoutControl});
                return;
            case ENTER_OR_EXIT_WORKOUT:
                workoutRealtime = body.length > 0 && body[0] != 0;
                workoutStart = SystemClock.elapsedRealtime();
                reply(link, f, EMPTY);
                if (workoutRealtime) {
                    sportPush();
                }
                return;
            case MUSLIM_COUNT_CLEAR:
                muslimCount = 0;
                reply(link, f, EMPTY);
                return;
            case SET_COUNT:
                muslimCount = (int) be(body, 0, Math.min(4, body.length));
                reply(link, f, EMPTY);
                return;
            case APP_DATA_CONTROL:
                reply(link, f, EMPTY);
                measurement(link, body);
                return;
            case GSENSOR_OUTPUT:
                reply(link, f, EMPTY);
                if (body.length >= 2 && body[0] != 0) {
                    rawData(body[1] & 0xFF);
                } else {
                    send(GSENSOR_OUTPUT, new byte[]{0}); // stopped; reason 0 = asked by the phone
                }
                return;
            case RECORD_CONTROL:
                recordControl(link, f);
                return;
            case RECORD_STATUS:
                reply(link, f, recordStatus());
                return;
            case RECORD_FILE_LIST:
                start(link, key, fileList(f));
                return;
            case RECORD_TRANSFER_FILE:
                start(link, key, transfer(f));
                return;
            case RECORD_FILE_DELETE: {
                RingData.RecordFile file = file(be(body, 0, 4));
                if (file != null) {
                    data.files.remove(file);
                }
                reply(link, f, new byte[]{(byte) (file != null ? 0 : 1)});
                return;
            }
            case RECORD_FORMAT:
                data.files.clear();
                reply(link, f, new byte[]{0});
                return;
            case SLEEP:
                start(link, key, history(f, records("sleep", 0, Long.MAX_VALUE), true));
                return;
            case LOG:
                start(link, key, logReply(f));
                return;
            default:
        }
        if (key >= 0x0501 && key <= 0x05FF) {
            start(link, key, history(f, historyRecords(key), false));
        } else if (set) {
            data.settings.put(key, body);
            reply(link, f, EMPTY);
        } else {
            reply(link, f, data.settings.getOrDefault(key, EMPTY));
        }
    }

    /** Answers with one frame: same key, the request's flag byte. */
    private void reply(Link link, Frame f, byte[] body) {
        notify(link, NOTIFY, frame(COMMAND, f.key, f.flag, body));
    }

    private void start(Link link, int key, List<List<byte[]>> steps) {
        link.reply = new Reply(key, steps);
        nextStep(link);
    }

    private void nextStep(Link link) {
        Reply reply = link.reply;
        List<byte[]> step = reply.steps.get(reply.next++);
        if (reply.next >= reply.steps.size()) {
            link.reply = null;
        }
        for (byte[] frame : step) {
            notify(link, NOTIFY, frame);
        }
    }

    private static List<List<byte[]>> oneFramePerStep(List<byte[]> parts) {
        List<List<byte[]>> steps = new ArrayList<>();
        for (byte[] frame : parts) {
            steps.add(Collections.singletonList(frame));
        }
        return steps;
    }

    // ---- settings with their own shape ----

    private void alarm(Link link, Frame f) {
        if (f.category == 1) {
            // A set writes the whole list, 28 bytes an alarm.
            data.alarms.clear();
            for (int i = 0; i + 28 <= f.body.length; i += 28) {
                data.alarms.add(Arrays.copyOfRange(f.body, i, i + 28));
            }
            reply(link, f, EMPTY);
        } else if (f.category == 5) {
            // 0xFF deletes all, another byte the alarm with that id.
            int id = f.body.length > 0 ? f.body[0] & 0xFF : 0xFF;
            data.alarms.removeIf(a -> id == 0xFF || (a[0] & 0xFF) == id);
            reply(link, f, EMPTY);
        } else {
            Out out = new Out();
            for (byte[] a : data.alarms) {
                out.bytes(a);
            }
            reply(link, f, out.toByteArray());
        }
    }

    /**
     * Screen time and screen sleep time share key 520. The ring keeps [seconds, FF, FF, open,
     * start h, start m, end h, end m]: a set whose bytes 3..7 are all 0 sets the seconds, another
     * set sets the sleep window.
     */
    private void backLight(Link link, Frame f) {
        byte[] state = data.settings.getOrDefault(BACK_LIGHT, new byte[]{5, -1, -1, 0, 22, 0, 7, 0}).clone();
        if (f.category == 1 && f.body.length >= 8) {
            boolean window = false;
            for (int i = 3; i < 8; i++) {
                window |= f.body[i] != 0;
            }
            if (window) {
                System.arraycopy(f.body, 3, state, 3, 5);
            } else {
                state[0] = f.body[0];
            }
            data.settings.put(BACK_LIGHT, state);
            reply(link, f, EMPTY);
        } else {
            reply(link, f, state);
        }
    }

    private byte[] powerBody() {
        return new Out().u8(battery).u16(3400 + battery * 8).u8(charging ? 1 : 0).toByteArray();
    }

    /** Version x.y.z, screen type, width and height (LE), 8-byte model, a spare byte, UI version. */
    private byte[] firmwareBody() {
        Out out = new Out();
        for (String part : firmware.split("\\.")) {
            out.u8(Integer.parseInt(part));
        }
        out.u8(0).le16(0).le16(0);
        out.bytes(Arrays.copyOf(model.getBytes(StandardCharsets.US_ASCII), 8)).u8(0);
        for (String part : uiVersion.split("\\.")) {
            out.u8(Integer.parseInt(part));
        }
        return out.toByteArray();
    }

    /**
     * The function list (92-byte body): every feature and health type supported; the
     * password-auth bit from passwordAuth; device challenge supported; data every 60 minutes.
     */
    private byte[] functionList() {
        byte[] b = new byte[92];
        Arrays.fill(b, 0, 17, (byte) 1);            // address book ... push-message switch
        Arrays.fill(b, 17, 21, (byte) 0xFF);        // push switch mask (LE32)
        Arrays.fill(b, 21, 23, (byte) 1);           // -, alarm
        b[23] = 0b111;                              // screen sleep time, screen control, custom number
        Arrays.fill(b, 24, 29, (byte) 1);           // -, -, new sport, app front/back, Muslim count switch
        b[29] = 0b11;                               // heart-rate and blood-oxygen alerts
        b[30] = 0b11111;                            // raise to wake, fall detect, unit, sedentary, drink
        b[31] = 0b111111;                           // vibration level, alarm duration, interval, count reminder ...
        b[32] = 0b11111;                            // raw ACC, PPG, PPG red, IR, sleep
        b[33] = 1;                                  // Muslim time display
        b[34] = 0b11;                               // PPG and temperature monitoring
        b[35] = 1;                                  // recording
        Arrays.fill(b, 36, 40, (byte) 0xFF);        // feature mask 2 (LE32)
        b[40] = 60;                                 // activity data interval, minutes
        b[41] = (byte) ((passwordAuth ? 1 : 0) | 2); // password auth, device challenge
        b[80] = 1;                                  // all-day monitoring
        Arrays.fill(b, 81, 92, (byte) 1);           // steps, hr, bp, sleep, -, spo2, hrv, stress, sugar, Muslim, temp
        return b;
    }

    private static byte[] challengeAnswer(byte[] challenge) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update("ring-device-key".getBytes(StandardCharsets.US_ASCII));
            return sha.digest(challenge);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- live measurement ----

    /**
     * APP_DATA_CONTROL [type low, 5, on]: the history key 0x05.. of the measured type. On start
     * the ring sends one live value a second, measureSeconds times, then the end frame 1545 with
     * the type; on stop it ends at once.
     */
    private void measurement(Link link, byte[] body) {
        if (body.length < 3) {
            return;
        }
        int type = (body[1] & 0xFF) << 8 | body[0] & 0xFF;
        int token = ++measureToken;
        if (body[2] == 0) {
            if (measuring == type) {
                measuring = 0;
                send(APP_DATA_CONTROL, new byte[]{body[0], body[1]});
            }
            return;
        }
        int kind = indexOf(HISTORY_KEYS, type);
        if (kind < 0 || measureSeconds <= 0) {
            return;
        }
        measuring = type;
        double[] values = data.live.getOrDefault(KINDS[kind], new double[]{0});
        int per = KINDS[kind].equals("bp") ? 2 : 1;
        int seconds = measureSeconds;
        for (int i = 0; i < seconds; i++) {
            int n = i;
            handler.postDelayed(() -> {
                if (token == measureToken && link.connected) {
                    int at = n * per % values.length;
                    live(KINDS[kind], Arrays.copyOfRange(values, at, Math.min(values.length, at + per)));
                    if (n == seconds - 1) {
                        measuring = 0;
                        send(APP_DATA_CONTROL, new byte[]{body[0], body[1]});
                    }
                }
            }, (i + 1) * 1000L);
        }
    }

    // ---- recordings ----

    private void recordControl(Link link, Frame f) {
        boolean start = f.body.length > 0 && f.body[0] != 0;
        int result = 0;
        if (start && !recording) {
            recording = true;
            recordStart = System.currentTimeMillis();
            recordClock = SystemClock.elapsedRealtime();
        } else if (!start && recording) {
            recording = false;
            int seconds = (int) Math.max(1, (SystemClock.elapsedRealtime() - recordClock) / 1000);
            long id = 1;
            for (RingData.RecordFile file : data.files) {
                id = Math.max(id, file.id + 1);
            }
            data.files.add(new RingData.RecordFile(id, recordStart, seconds, seconds * recordBytesPerSecond, 1, 1));
        } else {
            result = 1; // already recording, or nothing to stop
        }
        reply(link, f, new byte[]{(byte) result});
        if (result == 0) {
            pushRecordStatus();
        }
    }

    /** recording, start time, seconds so far, total and free capacity. */
    private byte[] recordStatus() {
        long used = 0;
        for (RingData.RecordFile file : data.files) {
            used += file.bytes.length;
        }
        return new Out().u8(recording ? 1 : 0).u32(recording ? ringTime(recordStart) : 0)
                .u32(recording ? (SystemClock.elapsedRealtime() - recordClock) / 1000 : 0).u32(storageCapacity)
                .u32(Math.max(0, storageCapacity - used)).toByteArray();
    }

    private RingData.RecordFile file(long id) {
        for (RingData.RecordFile file : data.files) {
            if (file.id == id) {
                return file;
            }
        }
        return null;
    }

    /** Pages of 4 files: [total BE16][count][first index BE16] then id, size, seconds, time; an empty frame ends. */
    private List<List<byte[]>> fileList(Frame f) {
        List<byte[]> parts = new ArrayList<>();
        List<RingData.RecordFile> files = data.files;
        for (int first = 0; first < files.size(); first += 4) {
            List<RingData.RecordFile> page = files.subList(first, Math.min(files.size(), first + 4));
            Out out = new Out().u16(files.size()).u8(page.size()).u16(first);
            for (RingData.RecordFile file : page) {
                out.u32(file.id).u32(file.bytes.length).u32(file.duration).u32(ringTime(file.time));
            }
            parts.add(frame(COMMAND, f.key, f.flag, out.toByteArray()));
        }
        parts.add(frame(COMMAND, f.key, f.flag, EMPTY));
        return oneFramePerStep(parts);
    }

    /**
     * The file in frames of [type][seconds][time][id][format][size][offset][recordChunk bytes],
     * 20 frames a step (the phone acknowledges each window of 20), then an empty end frame. An
     * unknown file gets the end frame alone.
     */
    private List<List<byte[]>> transfer(Frame f) {
        List<List<byte[]>> steps = new ArrayList<>();
        RingData.RecordFile file = file(be(f.body, 0, 4));
        if (file != null) {
            List<byte[]> window = new ArrayList<>();
            for (int off = 0; off < file.bytes.length; off += recordChunk) {
                byte[] chunk = Arrays.copyOfRange(file.bytes, off, Math.min(file.bytes.length, off + recordChunk));
                window.add(frame(COMMAND, f.key, f.flag, new Out().u8(file.fileType).u32(file.duration)
                        .u32(ringTime(file.time)).u32(file.id).u8(file.format).u32(file.bytes.length).u32(off)
                        .bytes(chunk).toByteArray()));
                if (window.size() == 20) {
                    steps.add(window);
                    window = new ArrayList<>();
                }
            }
            if (!window.isEmpty()) {
                steps.add(window);
            }
        }
        steps.add(Collections.singletonList(frame(COMMAND, f.key, f.flag, EMPTY)));
        return steps;
    }

    // ---- stored records ----

    /**
     * Data frames of recordsPerFrame records with the request's flag (sleep: see sleepPageFrames),
     * each one step; sleep then sends an empty frame; the last frame carries the category-5 flag byte.
     */
    private List<List<byte[]>> history(Frame f, List<byte[]> records, boolean sleep) {
        List<byte[]> parts = new ArrayList<>();
        for (int i = 0; i < records.size(); i += recordsPerFrame) {
            Out out = new Out();
            for (byte[] record : records.subList(i, Math.min(records.size(), i + recordsPerFrame))) {
                out.bytes(record);
            }
            boolean pageEnd = sleep && sleepPageFrames > 0 && parts.size() % sleepPageFrames == sleepPageFrames - 1;
            parts.add(frame(COMMAND, f.key, pageEnd ? flagBytes[5] : f.flag, out.toByteArray()));
        }
        if (sleep) {
            parts.add(frame(COMMAND, f.key, f.flag, EMPTY));
        }
        parts.add(frame(COMMAND, f.key, flagBytes[5], EMPTY));
        return oneFramePerStep(parts);
    }

    private List<byte[]> historyRecords(int key) {
        long today = startOfToday();
        if (key == ACTIVITY) {
            return records("steps", 0, today);
        }
        if (key == ACTIVITY_CURRENT_DAY) {
            // The day's totals first, then the day's items.
            List<byte[]> items = records("steps", today, Long.MAX_VALUE);
            double[] sum = new double[3];
            for (RingData.Item item : data.records("steps")) {
                if (item.time >= today) {
                    for (int i = 0; i < 3; i++) {
                        sum[i] += item.values[i];
                    }
                }
            }
            items.add(0, encode("steps", today, sum));
            return items;
        }
        if (key == WORKOUT3) {
            List<byte[]> out = new ArrayList<>();
            for (RingData.Item item : data.records("workout")) {
                out.add(workout(item));
            }
            return out;
        }
        if (key == SENSOR_HISTORY_RAW) {
            List<byte[]> out = new ArrayList<>();
            for (RingData.Item item : data.records("raw")) {
                int type = (int) item.values[0];
                int count = (item.values.length - 2) / (type == 2 ? 3 : 1);
                Out record = new Out().u8(type).le16((int) item.values[1]).le16(count);
                for (int i = 2; i < item.values.length; i++) {
                    if (type == 2) {
                        record.le16((int) item.values[i]);
                    } else {
                        record.le32((long) item.values[i]);
                    }
                }
                out.add(record.toByteArray());
            }
            return out;
        }
        int kind = indexOf(HISTORY_KEYS, key);
        return kind < 0 ? new ArrayList<>() : records(KINDS[kind], 0, Long.MAX_VALUE);
    }

    private List<byte[]> records(String kind, long from, long to) {
        List<byte[]> out = new ArrayList<>();
        for (RingData.Item item : data.records(kind)) {
            if (item.time >= from && item.time < to) {
                out.add(encode(kind, item.time, item.values));
            }
        }
        return out;
    }

    /** One record (history) or value (live) of a health kind, as the parser reads it. */
    private static byte[] encode(String kind, long time, double[] v) {
        Out out = new Out().u32(ringTime(time));
        switch (kind) {
            case "steps": // steps, kcal, metres
                return out.u8(0).u24((int) v[0]).u32(Math.round(at(v, 1) * 10)).u32(Math.round(at(v, 2) * 10000)).toByteArray();
            case "sleep": // model (17 start, 34 end, 1/2/4 stages), temporary
                return out.u8((int) v[0]).u8((int) at(v, 1)).u8(0).toByteArray();
            case "bp": // systolic, diastolic
                return out.u8((int) v[0]).u8((int) at(v, 1)).toByteArray();
            case "temp": // degrees: whole degrees, then hundredths
                return out.u8((int) v[0]).u8((int) Math.round((v[0] - (int) v[0]) * 100)).toByteArray();
            case "sugar": // mmol/L, tenths
                return out.u16((int) Math.round(v[0] * 10)).toByteArray();
            case "muslim": // count
                return out.u32((long) v[0]).toByteArray();
            default: // hr, spo2, hrv, stress
                return out.u8((int) v[0]).u8(0).toByteArray();
        }
    }

    /** A 58-byte workout report, then the heart rates after the FFFFFFFF marker. */
    private static byte[] workout(RingData.Item w) {
        double[] v = w.values; // end, mode, steps, metres, kcal, avgHr, maxHr, minHr
        int seconds = (int) Math.max(1, ((long) v[0] - w.time) / 1000);
        double metres = v[3];
        Out out = new Out().u32(ringTime(w.time)).u32(ringTime((long) v[0])).u16(seconds).u16(0).u16(0)
                .u8((int) (v[2] * 60 / seconds)).u8((int) v[1]).u32((long) v[2]).u32((long) metres)
                .u32(Math.round(v[4] * 10)).le32(Float.floatToIntBits((float) (metres / seconds * 3.6)))
                .u32(metres > 0 ? Math.round(seconds * 1000 / metres) : 0).u8((int) v[5]).u8((int) v[6]).u8((int) v[7])
                .u8(0).u16(0).u16(0).u32(0).u32(0).u32(0);
        String[] hrs = w.text.isEmpty() ? new String[0] : w.text.split(",");
        out.u16(hrs.length);
        if (hrs.length > 0) {
            out.u32(0xFFFFFFFFL);
            for (String hr : hrs) {
                out.u8(Integer.parseInt(hr));
            }
        }
        return out.toByteArray();
    }

    /** The ring's own log (what it did), in frames of 160 bytes; an empty frame ends. */
    private List<List<byte[]>> logReply(Frame f) {
        byte[] text = String.join("\n", log).getBytes(StandardCharsets.UTF_8);
        List<byte[]> parts = new ArrayList<>();
        for (int off = 0; off < text.length; off += 160) {
            parts.add(frame(COMMAND, f.key, f.flag, Arrays.copyOfRange(text, off, Math.min(text.length, off + 160))));
        }
        parts.add(frame(COMMAND, f.key, f.flag, EMPTY));
        return oneFramePerStep(parts);
    }

    private void log(String line) {
        log.add((System.currentTimeMillis() / 1000) + " " + line);
    }

    // ---- Telink OTA ----

    /**
     * 00 FF / 01 FF start; 20-byte frames [index LE][16 bytes][CRC-16 0xA001 LE]; 02 FF [last
     * index][~last index] ends. The ring then notifies 06 FF 00 (image complete) or 06 FF 01.
     */
    private void telinkWrite(Link link, byte[] v) {
        if (v.length == 20 && telinkCrc(v) == ((v[18] & 0xFF) | (v[19] & 0xFF) << 8)) {
            otaPackets.put((v[0] & 0xFF) | (v[1] & 0xFF) << 8, Arrays.copyOfRange(v, 2, 18));
        } else if (v.length >= 2 && (v[1] & 0xFF) == 0xFF && v[0] <= 1) {
            otaPackets.clear();
        } else if (v.length >= 6 && v[0] == 2 && (v[1] & 0xFF) == 0xFF) {
            int last = (v[2] & 0xFF) | (v[3] & 0xFF) << 8;
            boolean ok = ((~last) & 0xFFFF) == ((v[4] & 0xFF) | (v[5] & 0xFF) << 8)
                    && otaPackets.size() == last + 1 && otaPackets.lastKey() == last;
            if (ok) {
                Out image = new Out();
                for (byte[] packet : otaPackets.values()) {
                    image.bytes(packet);
                }
                otaImage = image.toByteArray();
            }
            notify(link, TELINK_CHAR, new byte[]{6, -1, (byte) (ok ? 0 : 1)});
        }
    }

    // ---- PXI OTA ----

    /**
     * 27 size(LE32) starts: the ring puts its parameters in ff01 for the phone's read,
     * 0E 00 27 00 00 version(LE16) ack(LE16) object size(LE32) chunk size(LE16) chunks per sum(LE16).
     * 25 size(LE32) creates an object (answered 25); every write is then data until the object is
     * full, and after pxiPrn chunks and at the object's end the ring notifies 17 and the sum of all
     * bytes so far (LE16). 18 size(LE32) sum(LE16) ends: when both match, the image is kept and the
     * ring answers 18. 22 00 (reset) is not answered.
     */
    private void pxiWrite(Link link, byte[] v) {
        if (pxiObjectLeft > 0) {
            pxiImage.write(v, 0, v.length);
            for (byte b : v) {
                pxiSum = (pxiSum + (b & 0xFF)) & 0xFFFF;
            }
            pxiObjectLeft -= v.length;
            if (++pxiChunks == pxiPrn || pxiObjectLeft <= 0) {
                pxiChunks = 0;
                notify(link, PXI_CHAR, new Out().u8(0x17).le16(pxiSum).toByteArray());
            }
        } else if (v.length == 5 && v[0] == 0x27) {
            pxiSize = (int) le(v, 1, 4);
            pxiSum = 0;
            pxiImage.reset();
            link.chars.get(PXI_CHAR).setValue(new Out().u8(0x0E).u8(0).u8(0x27).u16(0).le16(1).le16(0)
                    .le32(pxiObjectSize).le16(pxiChunkSize).le16(pxiPrn).toByteArray());
        } else if (v.length == 5 && v[0] == 0x25) {
            pxiObjectLeft = (int) Math.min(le(v, 1, 4), pxiSize - pxiImage.size());
            pxiChunks = 0;
            notify(link, PXI_CHAR, new byte[]{0x25});
        } else if (v.length == 7 && v[0] == 0x18 && le(v, 1, 4) == pxiImage.size() && le(v, 5, 2) == pxiSum) {
            otaImage = pxiImage.toByteArray();
            notify(link, PXI_CHAR, new byte[]{0x18});
        }
    }

    // ---- TL OTA ----

    /**
     * On ff14. 92 seq [type 00]... asks for the ring's info: it answers on ff15 with 12 seq and
     * [type length value] for each (1 version LE16, 3 and 4 flags LE16, 6 one byte), then asks for
     * the first block. A0 seq offset(LE32) length(LE32) data starts a block, 20 seq data goes on
     * with it. When a block is in, the ring asks for the next: 12 seq [02 0B offset(LE32)
     * block size(LE32) packet size(LE16) 01]; asked past its end, the phone is done.
     */
    private void tlWrite(Link link, byte[] v) {
        int op = v[0] & 0xFF;
        if (op == 0x92) {
            tlImage.reset();
            tlBlockEnd = 0;
            notify(link, TL_NOTIFY, new Out().u8(0x12).u8(tlSeq++).u8(1).u8(2).le16(1).u8(3).u8(2).le16(1)
                    .u8(4).u8(2).le16(1).u8(6).u8(1).u8(1).toByteArray());
            tlAsk(link);
            return;
        }
        if (op == 0xA0 && v.length >= 10 && le(v, 2, 4) == tlImage.size()) {
            tlBlockEnd = tlImage.size() + (int) le(v, 6, 4);
            tlImage.write(v, 10, v.length - 10);
        } else if (op == 0x20 && v.length >= 2 && tlImage.size() < tlBlockEnd) {
            tlImage.write(v, 2, v.length - 2);
        } else {
            return;
        }
        otaImage = tlImage.toByteArray();
        if (tlImage.size() >= tlBlockEnd) {
            tlAsk(link);
        }
    }

    private void tlAsk(Link link) {
        notify(link, TL_NOTIFY, new Out().u8(0x12).u8(tlSeq++).u8(2).u8(11).le32(tlImage.size()).le32(tlBlockSize)
                .le16(link.mtu - 3).u8(1).toByteArray());
    }

    private static int telinkCrc(byte[] v) {
        int crc = 0xFFFF;
        for (int i = 0; i < 18; i++) {
            crc ^= v[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? crc >>> 1 ^ 0xA001 : crc >>> 1;
            }
        }
        return crc;
    }

    // ---- frames ----

    /** AB, protocol, N, CRC-16/X-25 of bytes 6.., key, flag, body. */
    public static byte[] frame(int protocol, int key, int flag, byte[] body) {
        byte[] payload = new Out().u16(key).u8(flag).bytes(body).toByteArray();
        int crc = crc16(payload);
        return new Out().u8(0xAB).u8(protocol).u16(payload.length).u16(crc).bytes(payload).toByteArray();
    }

    /** CRC-16/X-25: reflected 0x8408, init 0xFFFF, xorout 0xFFFF. */
    static int crc16(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? crc >>> 1 ^ 0x8408 : crc >>> 1;
            }
        }
        return ~crc & 0xFFFF;
    }

    private int category(int flag) {
        for (int c = 1; c <= 6; c++) {
            if (flagBytes[c] == flag) {
                return c;
            }
        }
        return 1;
    }

    private static int[] appFlagBytes() {
        int[] bytes = {0, 0x00, 0x10, 0x11, 0x20, 0x30, 0xFF};
        for (int c = 1; c <= 6; c++) {
            try {
                Method keyFlagByte = Class.forName("app.ble.ring.RingEnums").getMethod("keyFlagByte", int.class);
                bytes[c] = ((Number) keyFlagByte.invoke(null, c)).intValue() & 0xFF;
            } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
                // the app's table is not there (or has no such category): keep the default
            }
        }
        return bytes;
    }

    /** Seconds since 2000-01-01 in local time, as the ring counts (the phone adds 946684800 and the zone). */
    static long ringTime(long millis) {
        return millis / 1000 + TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000 - 946684800L;
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static double at(double[] v, int i) {
        return i < v.length ? v[i] : 0;
    }

    private static long be(byte[] b, int from, int length) {
        long v = 0;
        for (int i = from; i < from + length && i < b.length; i++) {
            v = v << 8 | b[i] & 0xFF;
        }
        return v;
    }

    private static long le(byte[] b, int from, int length) {
        long v = 0;
        for (int i = from + length - 1; i >= from && i < b.length; i--) {
            v = v << 8 | b[i] & 0xFF;
        }
        return v;
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    private static UUID uuid16(int short16) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", short16));
    }

    /** Bytes in order: big-endian unless the name says LE. */
    static final class Out extends ByteArrayOutputStream {
        Out u8(int v) {
            write(v);
            return this;
        }

        Out u16(int v) {
            return u8(v >> 8).u8(v);
        }

        Out u24(int v) {
            return u8(v >> 16).u16(v);
        }

        Out u32(long v) {
            return u16((int) (v >> 16)).u16((int) v);
        }

        Out le16(int v) {
            return u8(v).u8(v >> 8);
        }

        Out le32(long v) {
            return le16((int) v).le16((int) (v >> 16));
        }

        Out bytes(byte[] b) {
            write(b, 0, b.length);
            return this;
        }
    }
}
