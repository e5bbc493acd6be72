/*
 * Runs one BLE connection to a ring at a time. connectGatt opens a GATT client, then a queue of
 * init tasks (service discovery, notification enabling, MTU request) runs one task at a time, and
 * onReady sends an opening command batch and lets serialized reads and writes flow. All state is
 * static and shared. sessionId is replaced on each close, and timers, callbacks and queued
 * requests carry the session they were made in, so stale ones are dropped. An init task starts
 * only while no I/O is current, and drainIoQueue starts I/O only once init work is gone;
 * completeIo hands control back to both queues. Teardown goes through terminate or
 * manualDisconnect, which close the client and report through notifyDisconnected.
 */
package app.ble.ring;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.example.blesdk.ble.bean.BleDevice;
import com.example.blesdk.blering.RingBleError;
import com.example.blesdk.blering.RingConnectBleCallback;
import com.example.blesdk.callback.BlePassthroughWriteCallback;
import com.example.blesdk.callback.OnFileTransferCallback;
import com.example.blesdk.callback.RssiCallback;
import com.example.blesdk.utils.BlueToothUtils;
import com.example.blesdk.utils.ByteConvertUtil;
import com.example.blesdk.utils.Constants;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import app.collection.CollectionUtils;
import app.lang.NullCheckHelper;
import app.protocol.IntEnums;
import app.text.StringUtils;
import app.util.AppLogger;
import app.collection.EmptyListValue;
import kotlin.NoWhenBranchMatchedException;

/**
 * Manages the ring's GATT connection: the init task queue (discovery, notify, MTU)
 * and the serialized GATT I/O queue.
 */
public final class RingGattManager {
    /**
     * Set true only in onReady and false in closeGatt. enqueueIo and drainIoQueue refuse work
     * while it is false, and runNextInitTask uses it to tell the end of startup apart from setup
     * done after the connection is ready.
     */
    public static volatile boolean connected;
    /**
     * While this is true in state 11, terminate is suppressed, and manualDisconnect alone closes
     * the client and reports; manualDisconnect clears it afterwards.
     */
    public static volatile boolean manualDisconnectRequested;
    /**
     * Guards onReady, so the ready callback and the opening command batch go out at most once
     * while the flag stays set.
     */
    public static boolean readyNotified;
    /**
     * Set by terminate and manualDisconnect before they close the client. Once set,
     * isSessionActive returns false and enqueueIo rejects, so a second teardown path logs and
     * returns instead of reporting again.
     */
    public static boolean disconnectHandled;
    /**
     * The session, client and start time that a manual disconnect targets. manualDisconnect acts
     * only while all of them still match the live connection, and resets them to 0 and null
     * afterwards.
     */
    public static long manualDisconnectSession;
    public static BluetoothGatt manualDisconnectGatt;
    public static long manualDisconnectStartTime;
    /**
     * Read by onInitStartRejected to log how long ago a callback arrived; a value of 0 or less is
     * logged as -1.
     */
    public static long lastCallbackTime;
    public static int mtuSize;
    /**
     * Limits the BLUETOOTH_PRIVILEGED cache refresh in startInitTask to one attempt; a second such
     * error fails init with BLUETOOTH_GATT_CACHE_RESTRICTED.
     */
    public static boolean cacheRecoveryAttempted;
    public static RingConnectBleCallback connectCallback;
    /**
     * The command layer fed by writeData. completeIo marks its current command written, and failIo
     * reports command write failures to it.
     */
    public static RingBleDataManager commandQueue = RingBleDataManager.INSTANCE;
    public static BleDevice connectedDevice;
    /**
     * stopping marks a requested stop. finishStopIfIdle completes it with true once no I/O is
     * current or queued, while notifyDisconnected ends it with false. While either stopping or
     * stopped is set, enqueueIo rejects new work.
     */
    public static volatile boolean stopping;
    public static volatile boolean stopped;
    public static ReadyStateCallback stopCallback;
    public static StopTimeoutTask stopTimeoutTask;
    /**
     * The init task whose GATT operation is outstanding. finishTask, onInitStartRejected and
     * failInitTask compare against it, so late results for an older task are ignored.
     */
    public static GattInitTask currentInitTask;
    /**
     * Incremented on every init start, retries included; the attempt number is handed to the init
     * timeout task and logged.
     */
    public static long initAttemptCounter;
    /**
     * How many times the current init task's start was retried after a rejection (0 or 1); reset
     * whenever a task starts fresh or finishes.
     */
    public static int startRetryCount;
    /**
     * The single GATT I/O request in progress, guarded by lock; completeIo ignores results for any
     * other request.
     */
    public static GattIoRequest currentIo;
    /**
     * Gives each startIo call a fresh attemptId, which the I/O timeout carries.
     */
    public static long ioAttemptCounter;
    /**
     * Pending main-handler tasks. Each is removed from mainHandler and nulled when cancelled, so a
     * cancelled one cannot fire later.
     */
    public static UpdateFileTask delayedConnectTask;
    public static ConnectRetryTask connectRetryTask;
    public static GattTimeoutTask connectTimeoutTask;
    public static GattTimeoutTask manualDisconnectTimeoutTask;
    public static GattTimeoutTask gattDelayTask;
    public static GattTimeoutTask cacheRecoveryTask;
    public static IoTimeoutTask initTimeoutTask;
    public static Context context;
    public static InitStartRetryTask startRetryTask;
    public static BluetoothAdapter bluetoothAdapter;
    public static PendingWriteTask readyDelayTask;
    /**
     * The client of the current session. closeGatt clears it first, so isActiveGatt treats every
     * later callback from the closed client as stale.
     */
    public static volatile BluetoothGatt activeGatt;
    public static IoTimeoutTask ioTimeoutTask;
    /**
     * Id of the current connection attempt, replaced with ++sessionCounter on every close;
     * isSessionActive never treats 0 as active.
     */
    public static volatile long sessionId;
    public static MainThreadTask ioDelayTask;
    public static long sessionCounter;
    public static long connectCounter;
    /**
     * Prefixed, together with session and state, to every log line by log.
     */
    public static long requestId;
    /**
     * initTaskCounter numbers init tasks; ioTaskCounter is bumped under lock whenever an I/O
     * request is created.
     */
    public static long initTaskCounter;
    public static long ioTaskCounter;
    /**
     * Chosen in startIo by the request's type ordinal: 0 uses the command characteristic, 1 and 3
     * the OTA one, and 2 the Telink one. clearCharacteristics nulls all three.
     */
    public static BluetoothGattCharacteristic commandCharacteristic;
    public static BluetoothGattCharacteristic otaCharacteristic;
    public static BluetoothGattCharacteristic telinkCharacteristic;
    public static volatile boolean readyFlag;
    public static int pendingRetryCount;
    public static final RingGattManager INSTANCE = new RingGattManager();
    public static final UUID baseUuid = UUID.fromString("0000a00a-0000-1000-8000-00805f9b34fb");
    public static final UUID bleWriteUuid;
    public static final UUID bleNotifyUuid;
    /**
     * Standard Client Characteristic Configuration Descriptor (0x2902); startInitTask writes the
     * enable-notification value to it.
     */
    public static final UUID cccdUuid;
    public static final UUID pxiServiceUuid;
    public static final UUID pxiCharacteristicUuid;
    public static final UUID telinkServiceUuid;
    public static final UUID telinkCharacteristicUuid;
    public static final UUID zkServiceUuid;
    public static final UUID nordicServiceUuid;
    /**
     * Main-looper handler on which every timeout, retry and delayed start in this class is posted;
     * drainIoQueue only proceeds on this looper.
     */
    public static final Handler mainHandler;
    /**
     * Guards currentIo, ioQueue and ioTaskCounter. The methods here read or move data under it and
     * invoke callbacks only after releasing it.
     */
    public static final Object lock;
    /**
     * Numeric connection state, logged by setState through RingHelpers.stateName.
     */
    public static int state;
    /**
     * Starts at 1 and is reset to 1 on close. Platform 3 adds a 2000 ms wait before onReady, and
     * platform 4 asks for a 256-byte MTU instead of 185.
     */
    public static volatile int platform;
    public static volatile int payloadSize;
    /**
     * Long.MIN_VALUE means no client has been closed yet; onInitStartRejected then logs closeAgo
     * as -1.
     */
    public static long lastCloseTime;
    public static final AtomicLong requestSeq;
    /**
     * Passthrough channels keyed by id. A channel's readySession records the session in which its
     * notify setup finished, and is set to 0 after a disconnect.
     */
    public static final LinkedHashMap<Long, PassthroughChannel> channels;
    /**
     * Pending init tasks, run one at a time by runNextInitTask; setup for a channel is appended at
     * the tail.
     */
    public static final ArrayDeque<GattInitTask> initQueue;
    /**
     * Pending I/O requests, appended at the tail by enqueueIo. The delayed PXI read is pushed to
     * the head so it runs next.
     */
    public static final ArrayDeque<GattIoRequest> ioQueue;
    /**
     * Handed to connectGatt as the client's callback, so GATT events for each connection arrive
     * there.
     */
    public static final GattCallbackDispatcher gattCallback;

    static {
        UUID.fromString("0000b00b-0000-1000-8000-00805f9b34fb");
        UUID.fromString("0000c001-0000-1000-8000-00805f9b34fb");
        UUID writeUuid = UUID.fromString("0000b002-0000-1000-8000-00805f9b34fb");
        UUID readUuid = UUID.fromString("0000b003-0000-1000-8000-00805f9b34fb");
        UUID.fromString("0000c002-0000-1000-8000-00805f9b34fb");
        UUID.fromString("0000c003-0000-1000-8000-00805f9b34fb");
        bleWriteUuid = writeUuid;
        bleNotifyUuid = readUuid;
        cccdUuid = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        pxiServiceUuid = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
        pxiCharacteristicUuid = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
        telinkServiceUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1912");
        telinkCharacteristicUuid = UUID.fromString("00010203-0405-0607-0809-0a0b0c0d2b12");
        zkServiceUuid = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb");
        UUID.fromString("0000ff14-0000-1000-8000-00805f9b34fb");
        UUID.fromString("0000ff15-0000-1000-8000-00805f9b34fb");
        nordicServiceUuid = UUID.fromString("8D53DC1D-1DB7-4CD3-868B-8A527460AA84");
        mainHandler = new Handler(Looper.getMainLooper());
        lock = new Object();
        // Defaults are state 1, platform 1 and a 20-byte payload; closeGatt restores the last two
        // for the next connection.
        state = 1;
        platform = 1;
        payloadSize = 20;
        lastCloseTime = Long.MIN_VALUE;
        requestSeq = new AtomicLong();
        channels = new LinkedHashMap<>();
        initQueue = new ArrayDeque<>();
        ioQueue = new ArrayDeque<>();
        gattCallback = new GattCallbackDispatcher();
    }

    /** Completes a pending stop once no GATT I/O is running or queued. */
    public static void finishStopIfIdle() {
        // Idle is read under lock, but the stop callback runs after the lock is released. stopping
        // is cleared before the callback runs, so a repeated call does nothing.
        if (stopping) {
            boolean idle;
            synchronized (lock) {
                idle = currentIo == null && ioQueue.isEmpty();
            }
            if (idle) {
                StopTimeoutTask timeoutTask = stopTimeoutTask;
                if (timeoutTask != null) {
                    mainHandler.removeCallbacks(timeoutTask);
                }
                stopTimeoutTask = null;
                stopping = false;
                stopped = true;
                ReadyStateCallback callback = stopCallback;
                if (callback != null) {
                    // TRUE reports that the stop finished with nothing left in flight.
                    callback.invoke(Boolean.TRUE);
                }
                stopCallback = null;
            }
        }
    }

    /** Closes the active GATT, starts a new session and returns the closed session id. */
    public static long closeGatt(String reason, boolean disconnect) {
        // The old id is read before it is replaced, so the caller can log which session ended. For
        // example, with sessionCounter at 4, session 5 becomes current and the old id is returned.
        long closedSession = sessionId;
        BluetoothGatt gatt = activeGatt;
        // Cleared before anything else, so callbacks from the closing client fail isActiveGatt
        // while teardown runs.
        activeGatt = null;
        // A new id makes every timer, retry and queued request tagged with the old session fail
        // its session check.
        sessionId = sessionCounter += 1L;
        setState(11, reason);
        cancelConnectTimers();
        cancelInitTimeout();
        InitStartRetryTask retryTask = startRetryTask;
        if (retryTask != null) {
            mainHandler.removeCallbacks(retryTask);
        }
        startRetryTask = null;
        // Init work is dropped without callbacks; failPendingIo then settles the I/O requests.
        initQueue.clear();
        currentInitTask = null;
        startRetryCount = 0;
        failPendingIo();
        clearCharacteristics();
        // Per-connection values go back to their defaults (platform 1, 20-byte payload) before the
        // next connection.
        platform = 1;
        payloadSize = 20;
        Constants.isTelinkOTA = false;
        readyFlag = false;
        connected = false;
        // Only a real client is closed and stamped in lastCloseTime; with no client, the method
        // still resets all state above.
        if (gatt != null) {
            // disconnect() is skipped when the caller passes false, as manualDisconnect does.
            // close() runs in both cases, and an exception from either call is logged without
            // stopping the rest.
            if (disconnect) {
                try {
                    gatt.disconnect();
                } catch (Exception e) {
                    log("gatt_disconnect_exception type=" + e.getClass().getSimpleName() + " message=" + e.getMessage());
                }
            }
            try {
                gatt.close();
            } catch (Exception e) {
                log("gatt_close_exception type=" + e.getClass().getSimpleName() + " message=" + e.getMessage());
            }
            // lastCloseTime feeds the closeAgo value logged by onInitStartRejected.
            lastCloseTime = SystemClock.elapsedRealtime();
            log("gatt_closed closedSession=" + closedSession + " gattId=" + System.identityHashCode(gatt) + " reason="
                    + reason);
        }
        return closedSession;
    }

    /**
     * Logs every transition with the old name, the new name and the reason; no transition is
     * refused here.
     */
    public static void setState(int newState, String reason) {
        int oldState = state;
        state = newState;
        log("state " + RingHelpers.stateName(oldState) + "->"
                + RingHelpers.stateName(newState) + " reason=" + reason);
    }

    /**
     * active=true marks callbacks from the current client; false means the callback came from a
     * client that has already been replaced.
     */
    public static void logGattCallback(BluetoothGatt gatt, String callbackName, String detail) {
        log(new StringBuilder("gatt_callback callback=").append(callbackName).append(" gattId=")
                .append(System.identityHashCode(gatt)).append(" active=").append(gatt == activeGatt).append(' ')
                .append(detail).toString());
    }

    /**
     * Routes a failed request by its type ordinal. Ordinal 0 tells the command queue (only when
     * notifyQueue is true), 1 and 3 fail the OTA transfer with code 15, 2 fails Telink OTA with
     * code 5, 4 reports false to the passthrough write callback, and 5 reports to the RSSI
     * callback. Other ordinals are ignored.
     */
    public static void failIo(GattIoRequest request, int status, boolean notifyQueue) {
        int ordinal = IntEnums.ordinal(request.type);
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    TelinkOta.fail(5, "Telink OTA write failed, status=" + status);
                    return;
                }
                if (ordinal != 3) {
                    if (ordinal != 4) {
                        if (ordinal != 5) {
                            return;
                        }
                        // An exception from the RSSI callback is logged and swallowed, so the
                        // caller goes on to the next queued work.
                        try {
                            RssiCallback rssiCallback = request.rssiCallback;
                            if (rssiCallback != null) {
                                rssiCallback.onRssiFailed(status);
                            }
                            return;
                        } catch (Exception e) {
                            log("rssi_callback_exception ".concat(e.getClass().getSimpleName()));
                            return;
                        }
                    }
                    BlePassthroughWriteCallback writeCallback = request.writeCallback;
                    if (writeCallback != null) {
                        writeCallback.onResult(false, status);
                        return;
                    }
                    return;
                }
            }
            OtaFileTransfer.failOta(15, "GATT operation failed, status=" + status);
            return;
        }
        // terminate passes false here, and then clears the command queue itself through
        // notifyDisconnected.
        if (notifyQueue) {
            RingBleDataManager queue = commandQueue;
            if (queue != null) {
                queue.handleWriteFailure();
            }
        }
    }

    /**
     * Finishes the current GATT I/O request. Bit 8 of {@code defaults} drops {@code value},
     * bit 16 sets {@code rssi} to 0.
     */
    public static void completeIo(RingGattManager manager, GattIoRequest request, boolean success, int status,
            byte[] value, int rssi, int defaults) {
        byte[] result;
        if ((defaults & 8) != 0) {
            result = null;
        } else {
            result = value;
        }
        // Data frames carry 16 bytes. A final chunk of 5 bytes still gives 16 * (5 / 16 + 1) = 16,
        // padded with 0xFF.
        int packetSize = 16;
        // Callers that pass 24 (8 | 16) get both a null value and an RSSI of 0.
        int rssiValue = (defaults & 0x10) != 0 ? 0 : rssi;
        boolean wasCurrent;
        // Only the request still recorded as current may finish. A late callback or timeout for an
        // older request is logged and dropped, and currentIo is left untouched.
        synchronized (lock) {
            if (currentIo != request) {
                wasCurrent = false;
            } else {
                currentIo = null;
                wasCurrent = true;
            }
        }
        if (!wasCurrent) {
            log("stale_gatt_io_result ignored task=" + request.taskId + " status=" + status);
            return;
        }
        // Both the response timeout and any delayed start are cancelled, so neither fires for the
        // next request.
        IoTimeoutTask timeoutTask = ioTimeoutTask;
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        ioTimeoutTask = null;
        MainThreadTask delayTask = ioDelayTask;
        if (delayTask != null) {
            mainHandler.removeCallbacks(delayTask);
        }
        ioDelayTask = null;
        if (success) {
            // On success the type ordinal picks the follow-up: 0 advances the command queue, 1
            // sends the next OTA frame, 2 drives Telink OTA, 3 hands read data to the OTA
            // transfer, 4 reports to the passthrough write callback and 5 to the RSSI callback.
            int ordinal = IntEnums.ordinal(request.type);
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            if (ordinal != 4) {
                                if (ordinal == 5) {
                                    try {
                                        RssiCallback rssiCallback = request.rssiCallback;
                                        if (rssiCallback != null) {
                                            rssiCallback.onRssiRead(rssiValue);
                                        }
                                    } catch (Exception e) {
                                        log("rssi_callback_exception ".concat(e.getClass().getSimpleName()));
                                    }
                                }
                            } else {
                                BlePassthroughWriteCallback writeCallback = request.writeCallback;
                                if (writeCallback != null) {
                                    writeCallback.onResult(true, status);
                                }
                            }
                        } else {
                            // A read whose value was dropped through defaults bit 8 is passed on
                            // as an empty array.
                            OtaFileTransfer.onOtaNotify(result == null ? new byte[0] : result);
                        }
                    } else if (TelinkOta.running) {
                        int step = TelinkOta.step;
                        if (step == 0) {
                            throw null;
                        }
                        int stepIndex = step - 1;
                        if (stepIndex != 1) {
                            if (stepIndex != 2 && stepIndex != 3) {
                                if (stepIndex == 4) {
                                    Object[] endLog = {"TelinkOtaService",
                                            "Telink OTA End\u547d\u4ee4\u53d1\u9001\u5b8c\u6210"};
                                    AppLogger.log(AppLogger.LEVEL_DEBUG, endLog);
                                    // State is reset before the listener hears onProgress(1.0) and
                                    // then onFinish, so a listener always sees full progress
                                    // before the finish.
                                    TelinkOta.reset();
                                    OnFileTransferCallback fileCallback = TelinkOta.listener;
                                    if (fileCallback != null) {
                                        fileCallback.onProgress(1.0F);
                                        OnFileTransferCallback finishCallback = TelinkOta.listener;
                                        if (finishCallback == null) {
                                            NullCheckHelper.throwUninitialized("fileCallback");
                                            throw null;
                                        }
                                        finishCallback.onFinish();
                                    }
                                }
                            } else if (TelinkOta.running) {
                                // Moves to the next packet. Once nextIndex reaches packetCount,
                                // every packet is confirmed and the end command goes out instead;
                                // with 200 packets, confirming packet 199 gives 200 and step 5.
                                int nextIndex = TelinkOta.packetIndex + 1;
                                if (nextIndex >= TelinkOta.packetCount) {
                                    Object[] endLog = {"TelinkOtaService",
                                            "\u6240\u6709\u6570\u636e\u5305\u53d1\u9001\u5b8c\u6bd5,\u53d1\u9001OTA End"};
                                    AppLogger.log(AppLogger.LEVEL_DEBUG, endLog);
                                    TelinkOta.step = 5;
                                    int lastIndex = TelinkOta.packetIndex;
                                    // OTA end command: last packet index and its complement
                                    byte[] endCommand = new byte[20];
                                    // For a last index of 99 (0x0063), bytes 2 to 5 are 0x63,
                                    // 0x00, 0x9C, 0xFF, and the other 14 bytes stay 0.
                                    endCommand[0] = 2;
                                    endCommand[1] = -1;
                                    endCommand[2] = (byte) (lastIndex & 0xff);
                                    endCommand[3] = (byte) (lastIndex >> 8 & 0xff);
                                    int inverted = ~lastIndex;
                                    endCommand[4] = (byte) (inverted & 0xff);
                                    endCommand[5] = (byte) (inverted >> 8 & 0xff);
                                    TelinkOta.write(endCommand);
                                } else {
                                    // Step 4 keeps later write confirmations on this branch until
                                    // the end command is sent.
                                    TelinkOta.step = 4;
                                    // Packet n starts at byte n * 16 of the image, so packet 10
                                    // covers bytes 160 to 175; the last packet may hold fewer
                                    // bytes.
                                    int offset = nextIndex * 16;
                                    int chunkSize = TelinkOta.buffer.length - offset;
                                    if (chunkSize >= 16) {
                                        chunkSize = 16;
                                    }
                                    if (chunkSize != 16) {
                                        packetSize = 16 * (chunkSize / 16 + 1);
                                    }
                                    // Frame: 2-byte index, 0xFF-padded data, 2-byte CRC-16
                                    int frameSize = packetSize + 4;
                                    byte[] frame = new byte[frameSize];
                                    for (int pos = 0; pos < frameSize; pos++) {
                                        frame[pos] = -1;
                                    }
                                    // The index is little-endian, so packet 300 (0x012C) is
                                    // written as 0x2C, 0x01.
                                    frame[0] = (byte) (nextIndex & 0xff);
                                    frame[1] = (byte) (nextIndex >> 8 & 0xff);
                                    System.arraycopy(TelinkOta.buffer, offset, frame, 2, chunkSize);
                                    // The CRC covers the 18 bytes of index and data and is stored
                                    // little-endian right after them.
                                    int crcLength = packetSize + 2;
                                    // Bitwise CRC-16 with reflected polynomial 0xA001 (40961) and
                                    // start value 0xFFFF, least significant bit first; the
                                    // two-entry table decides whether the polynomial is XORed in.
                                    int[] crcTable = {0, 40961};
                                    int crc = 65535;
                                    for (int pos = 0; pos < crcLength; pos++) {
                                        // The byte is sign-extended, but each of the 8 rounds
                                        // reads only the low bit, so round k uses bit k of the
                                        // original byte.
                                        int value2 = frame[pos];
                                        for (int bit = 0; bit < 8; bit++) {
                                            crc = (crcTable[(crc ^ value2) & 1] ^ crc >> 1) & 0xffff;
                                            value2 >>= 1;
                                        }
                                    }
                                    frame[crcLength] = (byte) (crc & 0xff);
                                    frame[packetSize + 3] = (byte) (crc >> 8 & 0xff);
                                    // The index is stored before the write, so the progress figure
                                    // and the next confirmation both refer to the new packet.
                                    TelinkOta.packetIndex = nextIndex;
                                    // Progress counts only frames whose write was accepted. For
                                    // packet 49 of 200, 50 / 200 = 0.25 is reported once as 25
                                    // percent, because repeats of the same percent are skipped.
                                    if (TelinkOta.write(frame)) {
                                        float progress = (float) (TelinkOta.packetIndex + 1) / TelinkOta.packetCount;
                                        int percent = (int) (100 * progress);
                                        if (percent != TelinkOta.lastPercent) {
                                            TelinkOta.lastPercent = percent;
                                            OnFileTransferCallback fileCallback = TelinkOta.listener;
                                            if (fileCallback != null) {
                                                fileCallback.onProgress(progress);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            TelinkOta.step = 3;
                            TelinkOta.write(new byte[]{1, -1});
                        }
                    }
                } else {
                    // A completed 5-byte OTA write whose first byte is 39 schedules a read 1000 ms
                    // later at the head of the queue, ahead of other queued I/O.
                    byte[] data = request.data;
                    if (data.length == 5 && (data[0] & 0xff) == 39) {
                        long session = request.sessionId;
                        long taskId;
                        synchronized (lock) {
                            // The id is taken inside lock, as in enqueueIo, so two requests cannot
                            // share a task id.
                            taskId = ioTaskCounter + 1L;
                            ioTaskCounter = taskId;
                            long notBefore = SystemClock.elapsedRealtime() + 1000L;
                            GattIoRequest readRequest = new GattIoRequest(taskId, session, 4, null, null, null, null,
                                    null, null, notBefore, 1528);
                            ioQueue.addFirst(readRequest);
                        }
                        log("pxi_read_scheduled task=" + taskId + " delay=1000ms");
                    }
                    // Each completed OTA write sends the next packet from OtaFileTransfer.frameList.
                    // The index is advanced before the bounds check, so after the last packet it
                    // rests at packets.size().
                    if (++OtaFileTransfer.frameIndex < OtaFileTransfer.frameList.size()) {
                        OtaFileTransfer.writeFrame((byte[]) OtaFileTransfer.frameList.get(OtaFileTransfer.frameIndex));
                    }
                }
            } else {
                // Ordinal 0 success marks the batch's current command as written, then deals with
                // responses that arrived before the write completed.
                RingBleDataManager queue = commandQueue;
                if (queue != null) {
                    synchronized (queue) {
                        CommandBatch batch = RingBleDataManager.currentBatch;
                        if (batch != null) {
                            Command command = batch.current;
                            if (command != null) {
                                command.written = true;
                                // Buffered frames are copied and the buffer cleared before replay,
                                // so the loop works on a snapshot. Replay stops as soon as a frame
                                // moves the batch past this command.
                                if (!command.pending.isEmpty()) {
                                    List frames = CollectionUtils.toList(command.pending);
                                    command.pending.clear();
                                    for (ProtocolFrame frame : (List<ProtocolFrame>) frames) {
                                        CommandBatch current = RingBleDataManager.currentBatch;
                                        if ((current != null ? current.current : null) != command) {
                                            break;
                                        }
                                        RingBleDataManager.INSTANCE.handleResponse(frame);
                                    }
                                } else {
                                    // With nothing buffered, the command finishes here if its ack
                                    // or answer was already recorded.
                                    if (command.written && (command.ack || command.answered)) {
                                        RingBleDataManager.INSTANCE.finishCurrentCmd();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // started is true once startIo has given the request an attempt id, so a request that
            // failed before any GATT call logs false.
            log(new StringBuilder("gatt_io_failed task=").append(request.taskId).append(" type=")
                    .append(RingEnums.ioTypeName(request.type)).append(" status=")
                    .append(status).append(" started=").append(request.attemptId > 0L).toString());
            // notifyQueue is true here, so a failed command write reaches the command queue.
            failIo(request, status, true);
        }
        // Init tasks are tried first because drainIoQueue does nothing while init work is pending.
        // The stop check runs before the next I/O, so a stop completes as soon as the queue
        // drains.
        manager.runNextInitTask();
        finishStopIfIdle();
        manager.drainIoQueue();
    }

    public static void manualDisconnect(String source) {
        BluetoothGatt gatt = manualDisconnectGatt;
        long session = manualDisconnectSession;
        long startTime = manualDisconnectStartTime;
        int currentState = state;
        Integer noGattId = null;
        // Every check must hold: state 11, a requested manual disconnect, and the saved client and
        // session still matching the live ones. Otherwise the call is a late duplicate and is only
        // logged.
        if (currentState == 11 && manualDisconnectRequested && gatt != null && session != 0L && sessionId == session
                && activeGatt == gatt) {
            GattTimeoutTask timeoutTask = manualDisconnectTimeoutTask;
            if (timeoutTask != null) {
                mainHandler.removeCallbacks(timeoutTask);
            }
            manualDisconnectTimeoutTask = null;
            // Set before closeGatt, so any other teardown path that runs afterwards logs and
            // returns.
            disconnectHandled = true;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            // disconnect() is not called again; close() alone releases the client.
            long closedSession = closeGatt("manual_disconnect", false);
            // -1 means no start time was recorded.
            long disconnectCost = startTime > 0L ? SystemClock.elapsedRealtime() - startTime : -1L;
            setState(1, "manual_disconnect");
            manualDisconnectSession = 0L;
            manualDisconnectGatt = null;
            manualDisconnectStartTime = 0L;
            manualDisconnectRequested = false;
            RingBleError error = RingBleError.MANUAL_DISCONNECT;
            // Listeners get onRingConnectFailed with MANUAL_DISCONNECT even though the user asked
            // for the disconnect.
            notifyDisconnected("manual_disconnect", error);
            log("connect_failed closedSession=" + closedSession + " reason=manual_disconnect error=" + error
                    + " source=" + source + " disconnectCost=" + disconnectCost + "ms callbackCost="
                    + (SystemClock.elapsedRealtime() - elapsedRealtime) + "ms");
            return;
        }
        log(new StringBuilder("manual_disconnect_complete_ignored source=").append(source).append(" closedSession=")
                .append(session).append(" gattId=")
                .append(gatt != null ? Integer.valueOf(System.identityHashCode(gatt)) : noGattId).toString());
    }

    public static void terminate(String reason, RingBleError error, GattIoRequest request) {
        // While a manual disconnect is pending in state 11, manualDisconnect owns the
        // report, so any other teardown is ignored.
        if (state == 11 && manualDisconnectRequested) {
            log("terminate_suppressed reason=manual_disconnect_in_progress incoming=" + reason + " error=" + error);
            return;
        }
        // Only the first teardown in a session reports; later calls only log.
        if (disconnectHandled) {
            log("disconnect_callback_suppressed reason=" + reason + " error=" + error);
            return;
        }
        int disconnectedState = 1;
        disconnectHandled = true;
        long elapsedRealtime = SystemClock.elapsedRealtime();
        // Unlike manualDisconnect, this calls disconnect() before close().
        long closedSession = closeGatt(reason, true);
        // The request that triggered teardown is failed with status 257 without notifying the
        // command queue; a type 5 request is left out here.
        if (request != null && request.type != 5) {
            failIo(request, 257, false);
        }
        // Listeners are told before the final state is set, while the state is still 11 from
        // closeGatt.
        notifyDisconnected(reason, error);
        // MANUAL_DISCONNECT and DISCONNECTED end in state 1; any other error ends in state 12.
        setState(error != RingBleError.MANUAL_DISCONNECT && error != RingBleError.DISCONNECTED ? 12
                : disconnectedState, reason);
        log("connect_failed closedSession=" + closedSession + " reason=" + reason + " error=" + error
                + " callbackCost=" + (SystemClock.elapsedRealtime() - elapsedRealtime) + "ms");
    }

    public static void writeData(byte[] data) {
        // Command bytes are queued as type 1; if the request is refused, the command queue hears
        // about the failure at once.
        if (!enqueueIo(1, data)) {
            RingBleDataManager queue = commandQueue;
            if (queue != null) {
                queue.handleWriteFailure();
            }
        }
    }

    public static boolean enqueueIo(int type, byte[] data) {
        // A first check without the lock; an empty payload is refused as well.
        if (data.length == 0 || !connected || activeGatt == null || disconnectHandled || stopping || stopped) {
            log("gatt_io_rejected type=" + RingEnums.ioTypeName(type) + " connected="
                    + connected + " size=" + data.length);
            return false;
        }
        // The session is read once and compared again under lock. If a close happens between the
        // two checks, the request is refused rather than queued for a dead session.
        long session = sessionId;
        GattIoRequest request;
        synchronized (lock) {
            if (connected && activeGatt != null && session == sessionId && !stopping && !stopped) {
                // The payload is copied, so the caller may reuse its array.
                request = new GattIoRequest(ioTaskCounter += 1L, session, type, Arrays.copyOf(data, data.length),
                        null, null, null, null, null, 0L, 2032);
                ioQueue.addLast(request);
            } else {
                request = null;
            }
        }
        if (request == null) {
            return false;
        }
        mainHandler.post(new TimeoutRunnable(6));
        if (type == 1) {
            log("gatt_io_enqueued task=" + request.taskId + " type=" + RingEnums.ioTypeName(type)
                    + " size=" + data.length);
        }
        return true;
    }

    public static boolean isActiveGatt(BluetoothGatt gatt) {
        BluetoothGatt current = activeGatt;
        boolean active;
        // Compares identity, so only the exact client returned by connectGatt counts; a null
        // argument returns false without logging.
        if (gatt != null && current != null && gatt == current) {
            active = true;
        } else {
            active = false;
        }
        if (!active && gatt != null) {
            log(new StringBuilder("stale_gatt_callback ignored callbackGatt=").append(System.identityHashCode(gatt))
                    .append(" activeGatt=")
                    .append(current != null ? Integer.valueOf(System.identityHashCode(current)) : null).toString());
        }
        return active;
    }

    /**
     * Cancels the connection-phase timers, the init timeout, the start retry and the ready delay,
     * so none can fire into the next session; the I/O timers are left to failPendingIo.
     */
    public static void cancelConnectTimers() {
        UpdateFileTask connectTask = delayedConnectTask;
        Handler handler = mainHandler;
        if (connectTask != null) {
            handler.removeCallbacks(connectTask);
        }
        delayedConnectTask = null;
        ConnectRetryTask connectRetry = connectRetryTask;
        if (connectRetry != null) {
            handler.removeCallbacks(connectRetry);
        }
        connectRetryTask = null;
        GattTimeoutTask connectTimeout = connectTimeoutTask;
        if (connectTimeout != null) {
            handler.removeCallbacks(connectTimeout);
        }
        connectTimeoutTask = null;
        GattTimeoutTask delayTask = gattDelayTask;
        if (delayTask != null) {
            handler.removeCallbacks(delayTask);
        }
        gattDelayTask = null;
        GattTimeoutTask recoveryTask = cacheRecoveryTask;
        if (recoveryTask != null) {
            handler.removeCallbacks(recoveryTask);
        }
        cacheRecoveryTask = null;
        cancelInitTimeout();
        InitStartRetryTask retryTask = startRetryTask;
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
        }
        startRetryTask = null;
        PendingWriteTask readyTask = readyDelayTask;
        if (readyTask != null) {
            handler.removeCallbacks(readyTask);
        }
        readyDelayTask = null;
    }

    /**
     * Opens the client for a session; the session check drops a delayed connect that runs after a
     * close or teardown.
     */
    public static void connectGatt(long session, String address) {
        if (!isSessionActive(session)) {
            return;
        }
        BluetoothAdapter adapter = bluetoothAdapter;
        Context appContext = context;
        // A missing adapter or context ends the session as CONNECT_UNAVAILABLE without creating a
        // client.
        if (adapter != null && appContext != null) {
            BluetoothDevice remoteDevice;
            try {
                // getRemoteDevice rejects a malformed address with IllegalArgumentException,
                // mapped to INVALID_ADDRESS; a SecurityException maps to CONNECT_UNAVAILABLE.
                remoteDevice = adapter.getRemoteDevice(address);
            } catch (IllegalArgumentException e) {
                log("connect_invalid_address message=" + e.getMessage());
                terminate("connect_invalid_address", RingBleError.INVALID_ADDRESS, null);
                return;
            } catch (SecurityException e) {
                log("connect_permission_error message=" + e.getMessage());
                terminate("connect_permission_denied", RingBleError.CONNECT_UNAVAILABLE, null);
                return;
            }
            // State 3 is set only once the device object is valid.
            setState(3, "connectGatt");
            BluetoothGatt gatt;
            try {
                // autoConnect false asks for a direct connection, and transport 2 is
                // BluetoothDevice.TRANSPORT_LE.
                gatt = remoteDevice.connectGatt(appContext, false, gattCallback, 2);
            } catch (Exception e) {
                log("connect_gatt_exception type=" + e.getClass().getSimpleName() + " message=" + e.getMessage());
                gatt = null;
            }
            // An exception and a null return are both treated as a failed start.
            if (gatt == null) {
                terminate("connect_gatt_start_failed", RingBleError.CONNECT_START_FAILED, null);
                return;
            }
            // The client is stored before the timer is posted, so its callbacks pass isActiveGatt
            // at once.
            activeGatt = gatt;
            log("connect_gatt_started gattId=" + System.identityHashCode(gatt));
            Handler handler = mainHandler;
            GattTimeoutTask timeoutTask = connectTimeoutTask;
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }
            // A 20 s timeout bound to this session and client; cancelConnectTimers removes it.
            handler.postDelayed(connectTimeoutTask = new GattTimeoutTask(session, gatt, 1), 20000L);
            return;
        }
        terminate("connect_context_or_adapter_unavailable", RingBleError.CONNECT_UNAVAILABLE, null);
    }

    /**
     * Every line carries request id, session and state name, so lines can be grouped by connection
     * attempt.
     */
    public static void log(String message) {
        Object[] args = {"RingConnectBle", "request=" + requestId + " session=" + sessionId + " state="
                + RingHelpers.stateName(state) + " " + message};
        AppLogger.log(AppLogger.LEVEL_DEBUG, args);
    }

    /**
     * Spreads a disconnect to every listener. A pending stop ends with false, channels and the
     * connect callback are told, the command layer is reset, and running OTA transfers are failed.
     */
    public static void notifyDisconnected(String reason, RingBleError error) {
        StopTimeoutTask timeoutTask = stopTimeoutTask;
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        stopTimeoutTask = null;
        ReadyStateCallback callback = stopCallback;
        if (callback != null) {
            callback.invoke(Boolean.FALSE);
        }
        stopCallback = null;
        stopping = false;
        stopped = false;
        // readySession 0 does not match the current session after a close, so enableChannelNotify
        // will queue setup again for the channel.
        for (PassthroughChannel channel : channels.values()) {
            channel.readySession = 0L;
            channel.listener.onDisconnected(channel.id);
        }
        RingConnectBleCallback ringCallback = connectCallback;
        if (ringCallback != null) {
            ringCallback.onRingConnectFailed(connectedDevice, error);
        }
        RingBleDataManager queue = commandQueue;
        if (queue != null) {
            // The command layer's response timeout, file list, transfer state and data buffer are
            // all cleared here.
            RingBleDataManager.mainHandler.removeCallbacks(RingBleDataManager.timeoutTask);
            MeasurementSession session = ControlCmds.currentMeasurement;
            ControlCmds.MAIN_HANDLER.post(new ReleaseTask(session, 0));
            ResponseParser.getInstance().recordFiles.clear();
            ResponseParser.getInstance().resetTransfer(0L);
            RingBleDataManager.dataBuffer.reset();
            AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"RingBleDataManager", "disconnect ".concat(reason)});
            synchronized (queue) {
                // Under the queue's monitor, the callbacks of each command in each queued batch
                // are failed before the queue is emptied.
                Iterator iterator = RingBleDataManager.batchQueue.iterator();
                while (iterator.hasNext()) {
                    for (Command command : (List<Command>) ((CommandBatch) iterator.next()).commands) {
                        ResponseParser.getInstance().failCallbacks(command.key.code);
                    }
                }
                RingBleDataManager.batchQueue.clear();
                RingBleDataManager.currentBatch = null;
            }
            // pendingPayload goes back to null, so the next onReady sends authPayload with action
            // 2.
            RingBleDataManager.supportMenu = null;
            RingBleDataManager.passwordAuthPending = false;
            RingBleDataManager.pendingPayload = null;
        }
        // OTA code 12 and Telink code 1 mark a transfer cut off by the disconnect.
        if (OtaFileTransfer.transferActive) {
            OtaFileTransfer.failOta(12, "device disconnected during OTA");
        }
        if (TelinkOta.running) {
            TelinkOta.fail(1, "Telink OTA disconnected");
        }
    }

    /**
     * Timers and callbacks capture the session they were created in and check it here; after
     * closeGatt or a teardown, this returns false for them.
     */
    public static boolean isSessionActive(long session) {
        return session != 0L && session == sessionId && !disconnectHandled;
    }

    public static void clearCharacteristics() {
        commandCharacteristic = null;
        otaCharacteristic = null;
        telinkCharacteristic = null;
    }

    /** Drops all queued and running I/O, failing passthrough writes and RSSI reads. */
    public static void failPendingIo() {
        IoTimeoutTask timeoutTask = ioTimeoutTask;
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        ioTimeoutTask = null;
        MainThreadTask delayTask = ioDelayTask;
        if (delayTask != null) {
            mainHandler.removeCallbacks(delayTask);
        }
        ioDelayTask = null;
        ArrayList pending;
        // The queue and the current request are moved out under lock, and callbacks run afterwards
        // without it, so they may call back into this class without blocking.
        synchronized (lock) {
            ArrayDeque<GattIoRequest> queue = ioQueue;
            List queued = CollectionUtils.toList(queue);
            GattIoRequest current = currentIo;
            List active = current != null ? CollectionUtils.listOf(current) : EmptyListValue.INSTANCE;
            // Queued requests come first, then the one that was running.
            pending = CollectionUtils.plus((List) queued, (List) active);
            queue.clear();
            currentIo = null;
        }
        ArrayList<GattIoRequest> passthroughWrites = new ArrayList<>();
        int size = pending.size();
        int index = 0;
        int pos = 0;
        while (pos < size) {
            GattIoRequest request = (GattIoRequest) pending.get(pos);
            pos++;
            // Type 5 requests get their write callback with false and 257, and type 6 requests go
            // through failIo with -1; requests of other types are dropped without a callback.
            if (request.type == 5) {
                passthroughWrites.add(request);
            }
        }
        int writeCount = passthroughWrites.size();
        int writeIndex = 0;
        while (writeIndex < writeCount) {
            GattIoRequest request = passthroughWrites.get(writeIndex);
            writeIndex++;
            BlePassthroughWriteCallback writeCallback = request.writeCallback;
            if (writeCallback != null) {
                writeCallback.onResult(false, 257);
            }
        }
        ArrayList<GattIoRequest> rssiReads = new ArrayList<>();
        int pendingCount = pending.size();
        int readPos = 0;
        while (readPos < pendingCount) {
            GattIoRequest request = (GattIoRequest) pending.get(readPos);
            readPos++;
            if (request.type == 6) {
                rssiReads.add(request);
            }
        }
        int readCount = rssiReads.size();
        while (index < readCount) {
            GattIoRequest request = rssiReads.get(index);
            index++;
            failIo(request, -1, true);
        }
    }

    public static void cancelInitTimeout() {
        IoTimeoutTask timeoutTask = initTimeoutTask;
        if (timeoutTask != null) {
            mainHandler.removeCallbacks(timeoutTask);
        }
        initTimeoutTask = null;
    }

    /**
     * Starts the next init task only when no init task and no I/O is running. With the queue
     * empty, it either resumes I/O (already connected) or finishes startup.
     */
    public final void runNextInitTask() {
        if (currentInitTask == null) {
            boolean ioBusy;
            synchronized (lock) {
                ioBusy = currentIo != null;
            }
            if (!ioBusy) {
                ArrayDeque<GattInitTask> queue = initQueue;
                GattInitTask task = queue.pollFirst();
                if (task != null) {
                    // Checked again after polling; if a task is already current, the polled one
                    // goes back to the head so the order is kept.
                    if (currentInitTask != null) {
                        queue.addFirst(task);
                        return;
                    }
                    currentInitTask = task;
                    startRetryCount = 0;
                    startInitTask();
                    return;
                }
                // After the connection is ready, an empty init queue hands control back to a
                // pending stop and to queued I/O.
                if (connected) {
                    finishStopIfIdle();
                    drainIoQueue();
                    return;
                }
                // Not connected yet and nothing queued means the startup tasks are done, so state
                // 9 is set and onReady follows.
                if (currentInitTask == null && queue.isEmpty()) {
                    setState(9, "platform=".concat(PacketBuilder.platformName(platform)));
                    long session = sessionId;
                    // Platform 3, which the log calls telink, waits 2000 ms before onReady; other
                    // platforms become ready at once.
                    if (platform != 3) {
                        onReady(session);
                        return;
                    }
                    // Kept in readyDelayTask so cancelConnectTimers can remove it.
                    PendingWriteTask delayTask = readyDelayTask = new PendingWriteTask(session, 0);
                    log("telink_ready_delay delay=2000ms");
                    mainHandler.postDelayed(delayTask, 2000L);
                }
            }
        }
    }

    /**
     * Completes the current init task and moves on; results for any other task are ignored.
     */
    public final void finishTask(GattInitTask task) {
        if (currentInitTask != task) {
            return;
        }
        cancelInitTimeout();
        InitStartRetryTask retryTask = startRetryTask;
        if (retryTask != null) {
            mainHandler.removeCallbacks(retryTask);
        }
        startRetryTask = null;
        log("gatt_task_finish task=" + task.taskId + " operation="
                + RingEnums.initOperationName(task.operation));
        // Target 4 is a passthrough channel. It is marked ready for this session and told at once
        // only when already connected; during startup, onReady tells it instead.
        if (task.notifyTarget == 4) {
            PassthroughChannel channel = channels.get(task.channelId);
            if (channel != null) {
                channel.readySession = sessionId;
                if (connected) {
                    channel.listener.onReady(channel.id);
                }
            }
        }
        currentInitTask = null;
        startRetryCount = 0;
        runNextInitTask();
    }

    /**
     * Handles a GATT call that refused to start. The first rejection of a task retries after 300
     * ms, and a second fails the task through failInitTask.
     */
    public final void onInitStartRejected(GattInitTask task, String reason, RingBleError error) {
        if (currentInitTask != task) {
            return;
        }
        cancelInitTimeout();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long lastCallback = lastCallbackTime;
        long closeAgo = -1L;
        // -1 stands for none: no callback recorded, or no client closed yet.
        long callbackAgo = lastCallback > 0L ? elapsedRealtime - lastCallback : -1L;
        long lastClose = lastCloseTime;
        if (lastClose != Long.MIN_VALUE) {
            closeAgo = elapsedRealtime - lastClose;
        }
        int ioPending;
        synchronized (lock) {
            // Pending I/O is the running request plus the queued ones, counted under lock.
            ioPending = (currentIo != null ? 1 : 0) + ioQueue.size();
        }
        log("gatt_operation_start_rejected task=" + task.taskId + " operation="
                + RingEnums.initOperationName(task.operation) + " reason=" + reason + " retry="
                + startRetryCount + " initPending=" + initQueue.size() + " ioPending=" + ioPending + " callbackAgo="
                + callbackAgo + "ms closeAgo=" + closeAgo + "ms");
        // startRetryCount is reset when a task starts or finishes, so each task gets one retry,
        // and the retry carries the session and task id.
        if (startRetryCount == 0) {
            startRetryCount = 1;
            long session = sessionId;
            long taskId = task.taskId;
            InitStartRetryTask retryTask = startRetryTask = new InitStartRetryTask(session, taskId);
            mainHandler.postDelayed(retryTask, 300L);
            return;
        }
        // The reason gets a suffix marking that the retry was refused too.
        failInitTask("gatt_operation_start_rejected_after_retry_".concat(reason), error);
    }

    /**
     * Queues notify setup for a passthrough channel, unless it is already ready in this session or
     * a task for it is already queued or running.
     */
    public final void enableChannelNotify(PassthroughChannel channel) {
        if (channel.readySession == sessionId) {
            log("passthrough_notify_skipped channelId=" + channel.id + " reason=already_ready");
            return;
        }
        ArrayDeque<GattInitTask> queue = initQueue;
        // A match found in the labeled block jumps to the already_queued log at the end; falling
        // through enqueues a new task.
        queued: {
            for (GattInitTask task : queue) {
                Long taskChannel = task.channelId;
                if (taskChannel != null && taskChannel.longValue() == channel.id) {
                    break queued;
                }
            }
            GattInitTask current = currentInitTask;
            if (current != null) {
                Long currentChannel = current.channelId;
                if (currentChannel != null && currentChannel.longValue() == channel.id) {
                    break queued;
                }
            }
            log("passthrough_notify_enqueued channelId=" + channel.id + " service=" + channel.serviceUuid
                    + " notify=" + channel.notifyUuid);
            // The task carries the channel id, so finishTask and failInitTask can find the
            // channel.
            initQueue.addLast(new GattInitTask(initTaskCounter += 1L, 2, 4, channel.serviceUuid, channel.notifyUuid,
                    Long.valueOf(channel.id)));
            // The task starts at once if nothing else is running; otherwise it waits in the queue.
            runNextInitTask();
            return;
        }
        log("passthrough_notify_skipped channelId=" + channel.id + " reason=already_queued");
    }

    /**
     * Fails the current init task. A passthrough task only makes its channel unavailable and init
     * continues; any other failure, including having no current task, tears the connection down
     * through terminate.
     */
    public final void failInitTask(String reason, RingBleError error) {
        GattInitTask task = currentInitTask;
        log(new StringBuilder("gatt_task_failed task=").append(task != null ? Long.valueOf(task.taskId) : null)
                .append(" operation=")
                .append(RingEnums.initOperationName(task != null ? task.operation : 0))
                .append(" reason=").append(reason).toString());
        if ((task != null ? task.notifyTarget : 0) == 4) {
            cancelInitTimeout();
            InitStartRetryTask retryTask = startRetryTask;
            if (retryTask != null) {
                mainHandler.removeCallbacks(retryTask);
            }
            startRetryTask = null;
            currentInitTask = null;
            // A channel removed in the meantime gets no callback.
            PassthroughChannel channel = channels.get(task.channelId);
            if (channel != null) {
                channel.listener.onUnavailable(channel.id, reason);
            }
            runNextInitTask();
            return;
        }
        terminate(reason, error, null);
    }

    /**
     * Issues the GATT call for the current I/O request and arms a 5 s response timeout. A request
     * that is no longer current, or belongs to an old session, is left alone.
     */
    public final void startIo(GattIoRequest request) {
        // accepted stays false if the GATT call throws, so the request is failed below.
        boolean accepted;
        boolean isCurrent;
        synchronized (lock) {
            GattIoRequest current = currentIo;
            accepted = false;
            isCurrent = current == request;
        }
        if (isCurrent && request.sessionId == sessionId) {
            BluetoothGatt gatt = activeGatt;
            // A missing client fails the request with 257 and defaults 24 (no value, RSSI 0).
            if (gatt == null) {
                completeIo(this, request, false, 257, null, 0, 24);
                return;
            }
            // Ordinal 4 looks up its characteristic on the live client from the request's service
            // and characteristic UUIDs, and only for a registered channel; ordinal 5 needs none.
            int ordinal = IntEnums.ordinal(request.type);
            int writeType = 2;
            BluetoothGattCharacteristic characteristic;
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal == 2) {
                        characteristic = telinkCharacteristic;
                    } else if (ordinal != 3) {
                        characteristic = null;
                        if (ordinal != 4) {
                            if (ordinal != 5) {
                                throw new NoWhenBranchMatchedException();
                            }
                        } else if (channels.containsKey(request.channelId)) {
                            UUID requestService = request.serviceUuid;
                            if (requestService != null) {
                                BluetoothGatt currentGatt = activeGatt;
                                BluetoothGattService service;
                                if (currentGatt != null) {
                                    service = currentGatt.getService(requestService);
                                } else {
                                    service = null;
                                }
                                if (service != null) {
                                    UUID requestCharacteristic = request.characteristicUuid;
                                    if (requestCharacteristic != null) {
                                        characteristic = service.getCharacteristic(requestCharacteristic);
                                    }
                                }
                            }
                        }
                    } else {
                        characteristic = otaCharacteristic;
                    }
                } else {
                    characteristic = otaCharacteristic;
                }
            } else {
                characteristic = commandCharacteristic;
            }
            // Type 6 is exempt because an RSSI read uses no characteristic.
            if (characteristic == null && request.type != 6) {
                log("gatt_io_characteristic_missing task=" + request.taskId + " type="
                        + RingEnums.ioTypeName(request.type));
                completeIo(this, request, false, 257, null, 0, 24);
                return;
            }
            // The attempt id is assigned only when a GATT call is about to be made; the timeout
            // below carries it.
            request.attemptId = ioAttemptCounter += 1L;
            try {
                int startOrdinal = IntEnums.ordinal(request.type);
                if (startOrdinal == 3) {
                    accepted = gatt.readCharacteristic(characteristic);
                } else if (startOrdinal == 5) {
                    accepted = gatt.readRemoteRssi();
                } else if (startOrdinal == 0 || startOrdinal == 1 || startOrdinal == 2 || startOrdinal == 4) {
                    // 2 = WRITE_TYPE_DEFAULT, 1 = WRITE_TYPE_NO_RESPONSE
                    if (startOrdinal == 0) {
                        // Command writes keep whatever write type the characteristic already has.
                        writeType = characteristic.getWriteType();
                    } else if (startOrdinal == 1) {
                        // Property bits 8 (PROPERTY_WRITE) and 4 (PROPERTY_WRITE_NO_RESPONSE).
                        // Ordinal 1 uses no-response only when plain write is missing; ordinals 2
                        // and 4 use it whenever it is offered.
                        boolean canWrite = (characteristic.getProperties() & 8) != 0;
                        boolean canWriteNoResponse = (characteristic.getProperties() & 4) != 0;
                        if (!canWrite && canWriteNoResponse) {
                            writeType = 1;
                        }
                    } else {
                        boolean canWriteNoResponse = (characteristic.getProperties() & 4) != 0;
                        if (canWriteNoResponse) {
                            writeType = 1;
                        }
                    }
                    characteristic.setWriteType(writeType);
                    byte[] data = request.data;
                    if (request.type == 1) {
                        // Command frames of at least 9 bytes whose bytes 6 and 7 are 3 and 4 are
                        // logged as redacted instead of in hex.
                        if (data.length >= 9 && (data[6] & 0xff) == 3 && (data[7] & 0xff) == 4) {
                            Object[] writeLog = {"RingBLE", "write >>> [DEVICE_PASSWORD_REDACTED]"};
                            AppLogger.log(AppLogger.LEVEL_DEBUG, writeLog);
                        } else {
                            Object[] writeLog = {"RingBLE", "write >>> ", ByteConvertUtil.bytesToHexString(data)};
                            AppLogger.log(AppLogger.LEVEL_DEBUG, writeLog);
                        }
                    }
                    // From API 33, writeCharacteristic takes the value and returns a status where
                    // 0 means success; older releases need setValue first and return a boolean.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (gatt.writeCharacteristic(characteristic, data, characteristic.getWriteType()) == 0) {
                            accepted = true;
                        }
                    } else {
                        characteristic.setValue(data);
                        accepted = gatt.writeCharacteristic(characteristic);
                    }
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            } catch (Exception e) {
                log("gatt_io_exception task=" + request.taskId + " type="
                        + RingEnums.ioTypeName(request.type) + " exception="
                        + e.getClass().getSimpleName() + " message=" + e.getMessage());
            }
            if (request.type != 5) {
                log("gatt_io_start task=" + request.taskId + " attempt=" + request.attemptId + " type="
                        + RingEnums.ioTypeName(request.type) + " accepted=" + accepted
                        + " size=" + request.data.length);
            }
            if (!accepted) {
                // A refused start is failed at once through completeIo, with -3 for type 6 and 257
                // for the others.
                completeIo(this, request, false, request.type == 6 ? -3 : 257, null, 0, 24);
                return;
            }
            Handler handler = mainHandler;
            IoTimeoutTask timeoutTask = ioTimeoutTask;
            if (timeoutTask != null) {
                handler.removeCallbacks(timeoutTask);
            }
            long session = request.sessionId;
            long attempt = request.attemptId;
            // Any earlier I/O timeout is removed, and the new one is built from the session,
            // request and attempt id.
            handler.postDelayed(ioTimeoutTask = new IoTimeoutTask(session, request, attempt, 0), 5000L);
        }
    }

    /**
     * Marks the session connected and ready, reports onRingConnected, and queues the opening
     * command batch. It then tells channels whose notify setup already finished and starts queued
     * I/O.
     */
    public final void onReady(long session) {
        // readyNotified and disconnectHandled both block a second run for the same connection.
        if (isSessionActive(session) && !readyNotified && !disconnectHandled) {
            readyNotified = true;
            int index = 0;
            readyFlag = false;
            connected = true;
            setState(10, "payload=" + payloadSize + " platform=" + PacketBuilder.platformName(platform));
            RingConnectBleCallback callback = connectCallback;
            if (callback != null) {
                callback.onRingConnected(connectedDevice);
            }
            RingBleDataManager queue = commandQueue;
            if (queue != null) {
                ArrayList<Command> commands = new ArrayList<>();
                // The first batch opens the session with user id 1, sets the time zone and the
                // time, and queues the function list command. It then sends the password: action 5
                // with a pending new password, or action 2 with the stored one (the default password
                // when none is stored).
                byte[] sessionKey = RingBleDataManager.pendingPayload;
                BleKey sessionKeyType = BleKey.BLE_KEY_SESSION;
                Object[] sessionLog = {"CmdHelper", "getSessionCmd userId=1"};
                AppLogger.log(AppLogger.LEVEL_DEBUG, sessionLog);
                // The user id 1 is sent as a 4-byte value built by IntToBin.
                byte[] userId = ByteConvertUtil.IntToBin(1, 4);
                commands.add(new Command(1, sessionKeyType, 4, userId, false));
                Object[] zoneLog = new Object[2];
                zoneLog[0] = "CmdHelper";
                // The zone byte is getTimeZone() times 4, cast to a byte: 5.5 gives 22, and -8
                // gives -32.
                double zone = BlueToothUtils.INSTANCE.getTimeZone() * 4;
                BleKey zoneKey = BleKey.BLE_KEY_TIME_ZONE;
                byte zoneValue = (byte) (int) zone;
                zoneLog[1] = AppLogger.concat(zoneValue, "getZoneCmd ");
                AppLogger.log(AppLogger.LEVEL_DEBUG, zoneLog);
                byte[] zoneData = new byte[2];
                zoneData[0] = zoneValue;
                String deviceBrand = ByteConvertUtil.getDeviceBrand();
                // The second zone byte is 3 when the device brand contains samsung, and 2
                // otherwise.
                if (StringUtils.contains(deviceBrand, "samsung", false)) {
                    zoneData[1] = 3;
                } else {
                    zoneData[1] = 2;
                }
                commands.add(new Command(1, zoneKey, 1, zoneData, false));
                BleKey timeKey = BleKey.BLE_KEY_TIME;
                byte[] timeData = new byte[0];
                commands.add(new Command(1, timeKey, 1, timeData, false));
                BleKey functionListKey = BleKey.BLE_KEY_FUNCTION_LIST_V2;
                byte[] functionListData = new byte[0];
                commands.add(new Command(2, functionListKey, 2, functionListData, false));
                BleKey passwordKey = BleKey.BLE_KEY_DEVICE_PASSWORD;
                int passwordAction = sessionKey != null ? 5 : 2;
                byte[] passwordData = sessionKey == null ? RingBleDataManager.authPayload : sessionKey;
                commands.add(new Command(2, passwordKey, passwordAction, passwordData, false));
                queue.enqueueBatch(new CommandBatch(commands, "SDK init set"));
            }
            ArrayList<PassthroughChannel> readyChannels = new ArrayList<>();
            // Only channels whose notify setup finished in this session are told; the list is
            // collected first and notified afterwards.
            for (PassthroughChannel channel : channels.values()) {
                if (channel.readySession == session) {
                    readyChannels.add(channel);
                }
            }
            int size = readyChannels.size();
            while (index < size) {
                PassthroughChannel channel = readyChannels.get(index);
                index++;
                channel.listener.onReady(channel.id);
            }
            // I/O that waited for connected to become true can start now.
            drainIoQueue();
        }
    }

    /**
     * Starts the next I/O request on the main thread once connected and with no init work pending;
     * a running request keeps it idle.
     */
    public final void drainIoQueue() {
        // Called from another thread, it posts a task to mainHandler and returns.
        if (!NullCheckHelper.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            mainHandler.post(new TimeoutRunnable(7));
            return;
        }
        if (connected && currentInitTask == null && initQueue.isEmpty()) {
            ArrayList<GattIoRequest> dropped = new ArrayList<>();
            GattIoRequest next;
            synchronized (lock) {
                if (currentIo != null) {
                    return;
                }
                ArrayDeque<GattIoRequest> queue = ioQueue;
                while (true) {
                    // Requests from older sessions are taken off the head until one for the
                    // current session appears; that one becomes currentIo while still under lock.
                    next = queue.pollFirst();
                    if (next == null || next.sessionId == sessionId) {
                        break;
                    }
                    log("stale_gatt_io_dropped task=" + next.taskId + " type="
                            + RingEnums.ioTypeName(next.type));
                    dropped.add(next);
                }
                if (next != null) {
                    currentIo = next;
                }
            }
            ArrayList<GattIoRequest> droppedRssi = new ArrayList<>();
            int size = dropped.size();
            int index = 0;
            int pos = 0;
            while (pos < size) {
                GattIoRequest request = dropped.get(pos);
                pos++;
                // Of the dropped requests, only RSSI reads (type 6) are failed, with -1.
                if (request.type == 6) {
                    droppedRssi.add(request);
                }
            }
            int rssiCount = droppedRssi.size();
            while (index < rssiCount) {
                GattIoRequest request = droppedRssi.get(index);
                index++;
                failIo(request, -1, true);
            }
            if (next != null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                long notBefore = next.notBeforeMs;
                // A request with a future notBeforeMs is already current but starts later through
                // ioDelayTask; the PXI read queued at now + 1000 waits the rest of that time.
                // Other drains return meanwhile because currentIo is set.
                if (notBefore > elapsedRealtime) {
                    MainThreadTask delayTask = ioDelayTask = new MainThreadTask(4, next);
                    mainHandler.postDelayed(delayTask, notBefore - elapsedRealtime);
                    return;
                }
                startIo(next);
            }
        }
    }

    /**
     * Issues the GATT call for the current init task under an init timeout: service discovery,
     * enabling a notification, or an MTU request. A refused start goes through
     * onInitStartRejected, and a hard error through failInitTask.
     */
    public final void startInitTask() {
        GattInitTask task = currentInitTask;
        if (task != null) {
            BluetoothGatt gatt = activeGatt;
            if (gatt == null) {
                failInitTask("gatt_missing_for_".concat(RingEnums.initOperationName(task.operation)),
                        RingBleError.CONNECT_UNAVAILABLE);
                return;
            }
            // Each start, retries included, gets a new attempt number that the timeout task
            // carries.
            long attempt = 1L + initAttemptCounter;
            initAttemptCounter = attempt;
            log("gatt_task_start task=" + task.taskId + " operation="
                    + RingEnums.initOperationName(task.operation) + " target="
                    + TargetNames.name(task.notifyTarget) + " attempt=" + attempt + " startRetry=" + startRetryCount);
            cancelInitTimeout();
            int timeoutOrdinal = IntEnums.ordinal(task.operation);
            long timeout;
            // Timeouts by operation ordinal: 0 (discovery) 10 s, 1 (notify) 8 s, and 2 (MTU) 5 s.
            if (timeoutOrdinal != 0) {
                if (timeoutOrdinal != 1) {
                    if (timeoutOrdinal != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    timeout = 5000L;
                } else {
                    timeout = 8000L;
                }
            } else {
                timeout = 10000L;
            }
            long session = sessionId;
            // The timeout is kind 1 and holds the session, the task and the attempt.
            IoTimeoutTask timeoutTask = initTimeoutTask = new IoTimeoutTask(session, task, attempt, 1);
            mainHandler.postDelayed(timeoutTask, timeout);
            int operationOrdinal = IntEnums.ordinal(task.operation);
            boolean mtuAccepted = false;
            if (operationOrdinal != 0) {
                if (operationOrdinal != 1) {
                    if (operationOrdinal == 2) {
                        setState(8, "task=" + task.taskId);
                        // Platform 4 asks for 256 bytes; every other platform asks for 185.
                        int requestedMtu = platform == 4 ? 256 : 185;
                        try {
                            mtuAccepted = gatt.requestMtu(requestedMtu);
                        } catch (Exception e) {
                            log("mtu_exception type=" + e.getClass().getSimpleName() + " message=" + e.getMessage());
                        }
                        log("mtu_start task=" + task.taskId + " requested=" + requestedMtu + " accepted=" + mtuAccepted);
                        // A refused MTU request does not fail init: the payload stays at 20 and
                        // the next task runs.
                        if (!mtuAccepted) {
                            payloadSize = 20;
                            log("mtu_degraded reason=start_rejected payload=" + payloadSize);
                            finishTask(task);
                        }
                    }
                } else {
                    // Once connected, notify setup leaves the state alone.
                    if (!connected) {
                        setState(6, "task=" + task.taskId + " target=" + TargetNames.name(task.notifyTarget));
                    }
                    UUID taskService = task.serviceUuid;
                    UUID taskCharacteristic = task.characteristicUuid;
                    BluetoothGattService service;
                    if (taskService != null) {
                        service = gatt.getService(taskService);
                    } else {
                        service = null;
                    }
                    // Each missing piece (service, characteristic, channel write characteristic,
                    // CCCD) fails the task with its own error; for a passthrough task, that only
                    // disables the channel.
                    if (service == null) {
                        failInitTask("notify_service_missing_".concat(TargetNames.name(task.notifyTarget)),
                                RingBleError.SERVICE_MISSING);
                        return;
                    }
                    BluetoothGattCharacteristic characteristic;
                    if (taskCharacteristic != null) {
                        characteristic = service.getCharacteristic(taskCharacteristic);
                    } else {
                        characteristic = null;
                    }
                    int target = task.notifyTarget;
                    if (characteristic == null) {
                        failInitTask("notify_characteristic_missing_".concat(TargetNames.name(target)),
                                RingBleError.NOTIFY_CHARACTERISTIC_MISSING);
                        return;
                    }
                    // Passthrough tasks also need the channel's write characteristic in the same
                    // service, with property bit 8 or 4 set.
                    if (target == 4) {
                        PassthroughChannel channel = channels.get(task.channelId);
                        UUID writeUuid;
                        BluetoothGattCharacteristic writeCharacteristic;
                        if (channel != null && (writeUuid = channel.writeUuid) != null) {
                            writeCharacteristic = service.getCharacteristic(writeUuid);
                        } else {
                            writeCharacteristic = null;
                        }
                        // Passthrough channels need a WRITE or WRITE_NO_RESPONSE characteristic
                        if (writeCharacteristic == null || (writeCharacteristic.getProperties() & 0xc) == 0) {
                            failInitTask("external_write_characteristic_missing",
                                    RingBleError.REQUIRED_SERVICE_INCOMPLETE);
                            return;
                        }
                    }
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(cccdUuid);
                    if (descriptor == null) {
                        failInitTask("notify_cccd_missing_".concat(TargetNames.name(task.notifyTarget)),
                                RingBleError.NOTIFY_CCCD_MISSING);
                        return;
                    }
                    boolean notificationEnabled;
                    try {
                        notificationEnabled = gatt.setCharacteristicNotification(characteristic, true);
                    } catch (SecurityException e) {
                        log("notify_local_security_exception target=" + TargetNames.name(task.notifyTarget) + " type="
                                + e.getClass().getSimpleName() + " message=" + e.getMessage());
                        String message = e.getMessage();
                        // Only a SecurityException naming BLUETOOTH_PRIVILEGED takes the cache
                        // path; any other ends as a refused start below and gets the normal retry.
                        if (message != null && StringUtils.contains(message, "BLUETOOTH_PRIVILEGED", true)) {
                            // A passthrough channel fails alone, and the connection is not
                            // touched.
                            if (task.notifyTarget == 4) {
                                failInitTask("external_notify_permission_denied",
                                        RingBleError.NOTIFY_LOCAL_ENABLE_FAILED);
                                return;
                            }
                            // Recovery runs only while this task is still current and the client
                            // still active.
                            if (currentInitTask == task && isActiveGatt(gatt)) {
                                if (cacheRecoveryAttempted) {
                                    log("gatt_cache_recovery_failed trigger=bluetooth_privileged target="
                                            + TargetNames.name(task.notifyTarget) + " reason=already_attempted");
                                    failInitTask("notify_local_bluetooth_privileged_after_cache_recovery_"
                                            .concat(TargetNames.name(task.notifyTarget)),
                                            RingBleError.BLUETOOTH_GATT_CACHE_RESTRICTED);
                                    return;
                                }
                                // The flag is set before the refresh, so a failing refresh still
                                // uses up the one attempt.
                                cacheRecoveryAttempted = true;
                                long recoverySession = sessionId;
                                boolean refreshed;
                                try {
                                    // Hidden BluetoothGatt.refresh() clears the service cache
                                    Object refreshResult = gatt.getClass().getMethod("refresh", null).invoke(gatt, null);
                                    // Counts as refreshed only when the call returns Boolean.TRUE;
                                    // null or a non-Boolean result means false.
                                    refreshed = NullCheckHelper.areEqual(
                                            refreshResult instanceof Boolean ? (Boolean) refreshResult : null,
                                            Boolean.TRUE);
                                } catch (Exception refreshError) {
                                    Throwable cause = refreshError.getCause();
                                    log(new StringBuilder("refresh_gatt_cache_failed gattId=")
                                            .append(System.identityHashCode(gatt)).append(" type=")
                                            .append(refreshError.getClass().getSimpleName()).append(" message=")
                                            .append(refreshError.getMessage()).append(" causeType=")
                                            .append(cause != null ? cause.getClass().getSimpleName() : null)
                                            .append(" causeMessage=").append(cause != null ? cause.getMessage() : null)
                                            .toString());
                                    refreshed = false;
                                }
                                log("gatt_cache_recovery_refresh trigger=bluetooth_privileged target="
                                        + TargetNames.name(task.notifyTarget) + " gattId=" + System.identityHashCode(gatt)
                                        + " result=" + refreshed);
                                // A failed refresh ends init with BLUETOOTH_GATT_CACHE_RESTRICTED,
                                // without a retry.
                                if (!refreshed) {
                                    failInitTask("gatt_cache_refresh_failed_bluetooth_privileged_"
                                            .concat(TargetNames.name(task.notifyTarget)),
                                            RingBleError.BLUETOOTH_GATT_CACHE_RESTRICTED);
                                    return;
                                }
                                // Init is emptied, the characteristics are cleared and the
                                // platform is reset to 1. A kind 3 timer task is then posted after
                                // 200 ms with the session captured before the refresh.
                                cancelInitTimeout();
                                InitStartRetryTask retryTask = startRetryTask;
                                if (retryTask != null) {
                                    mainHandler.removeCallbacks(retryTask);
                                }
                                startRetryTask = null;
                                initQueue.clear();
                                currentInitTask = null;
                                startRetryCount = 0;
                                clearCharacteristics();
                                platform = 1;
                                Constants.isTelinkOTA = false;
                                setState(7, "trigger=bluetooth_privileged delay=200ms");
                                GattTimeoutTask recoveryTask = cacheRecoveryTask = new GattTimeoutTask(recoverySession,
                                        gatt, 3);
                                mainHandler.postDelayed(recoveryTask, 200L);
                            }
                            return;
                        }
                        notificationEnabled = false;
                    } catch (Exception e) {
                        log("notify_local_exception target=" + TargetNames.name(task.notifyTarget) + " type="
                                + e.getClass().getSimpleName() + " message=" + e.getMessage());
                        notificationEnabled = false;
                    }
                    log("notify_local_start task=" + task.taskId + " target=" + TargetNames.name(task.notifyTarget) + " uuid="
                            + taskCharacteristic + " accepted=" + notificationEnabled);
                    // A refused notification enable, like a refused descriptor write, gets the
                    // single retry of onInitStartRejected.
                    if (!notificationEnabled) {
                        onInitStartRejected(task,
                                "notify_local_enable_start_failed_".concat(TargetNames.name(task.notifyTarget)),
                                RingBleError.NOTIFY_LOCAL_ENABLE_FAILED);
                    } else {
                        boolean descriptorWritten;
                        try {
                            byte[] enableValue = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                            // Before API 33, the value is set on the descriptor and
                            // writeDescriptor returns a boolean; from 33 the value is passed in
                            // and 0 means success.
                            if (Build.VERSION.SDK_INT < 33) {
                                descriptor.setValue(enableValue);
                                descriptorWritten = gatt.writeDescriptor(descriptor);
                            } else if (gatt.writeDescriptor(descriptor, enableValue) == 0) {
                                descriptorWritten = true;
                            } else {
                                descriptorWritten = false;
                            }
                        } catch (Exception e) {
                            log("notify_descriptor_exception target=" + TargetNames.name(task.notifyTarget) + " message="
                                    + e.getMessage());
                            descriptorWritten = false;
                        }
                        log("notify_descriptor_start task=" + task.taskId + " target=" + TargetNames.name(task.notifyTarget)
                                + " uuid=" + taskCharacteristic + " accepted=" + descriptorWritten + " attempt="
                                + initAttemptCounter);
                        // On success, the task stays current until finishTask or its timeout.
                        if (!descriptorWritten) {
                            onInitStartRejected(task,
                                    "notify_descriptor_start_failed_".concat(TargetNames.name(task.notifyTarget)),
                                    RingBleError.NOTIFY_DESCRIPTOR_START_FAILED);
                        }
                    }
                }
            } else {
                // Discovery moves to state 5, and a refused start is retried once.
                setState(5, "task=" + task.taskId);
                boolean discoverStarted;
                try {
                    discoverStarted = gatt.discoverServices();
                } catch (Exception e) {
                    log("discover_exception type=" + e.getClass().getSimpleName() + " message=" + e.getMessage());
                    discoverStarted = false;
                }
                log("discover_start task=" + task.taskId + " accepted=" + discoverStarted);
                if (!discoverStarted) {
                    onInitStartRejected(task, "discover_start_failed", RingBleError.DISCOVER_START_FAILED);
                }
            }
        }
    }
}
