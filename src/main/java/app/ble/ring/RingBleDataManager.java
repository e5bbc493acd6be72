/*
 * Queues ring commands as batches and runs them one command at a time over BLE. sendCommand splits
 * a command into packets, and enqueueBatch adds the batch only when the adapter is enabled and the
 * ring is connected. processQueue then picks the current batch and command, and startCommand
 * writes its encoded frame. handleResponse matches each incoming frame to the current command by
 * key; depending on the frame type category it either finishes the command or writes an empty
 * frame or acknowledgment to ask for the next packet, gathering health data in healthDataBuffer
 * along the way. finishCurrentCmd steps the batch index and re-enters processQueue, so each
 * finished command starts the next. A 5 second timeout is re-armed before every write and
 * cancelled on finish, and all queue, buffer and auth state is static and shared by these methods.
 */
package app.ble.ring;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.blesdk.bean.function.SupportMenuBean;
import com.example.blesdk.blering.RingConnectBleCallback;
import com.example.blesdk.utils.ByteConvertUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

import app.protocol.IntEnums;
import app.util.AppLogger;

/**
 * Callers go through INSTANCE, but the queue, buffers and auth flags are static, so every caller
 * shares one command pipeline.
 */
public final class RingBleDataManager {

    /**
     * Static init order matters: INSTANCE is created before RingGattManager.commandQueue reads it
     * and before the static block builds timeoutTask.
     */
    public static final RingBleDataManager INSTANCE = new RingBleDataManager();

    /**
     * The head batch stays in the deque while it runs and is removed only after its index passes
     * its command count, so currentBatch and the head are the same object during a run.
     */
    public static final ArrayDeque<CommandBatch> batchQueue = new ArrayDeque<>();
    /**
     * Null means idle; processQueue fills it from the head of batchQueue and clears it when the
     * batch is exhausted.
     */
    public static CommandBatch currentBatch;
    public static final ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();
    /**
     * Collects activity data across continuation packets: the first packet is kept whole and later
     * ones lose their 3-byte header. It is handed to ResponseParser as one frame when the end
     * frame arrives.
     */
    public static final ByteArrayOutputStream healthDataBuffer = new ByteArrayOutputStream();
    /**
     * Set after a short frame in frame type category 2, so the following key flag 5 frame flushes
     * the buffer instead of being acknowledged.
     */
    public static boolean sleepLastDelete;
    /**
     * When null, the password auth command in the init batch is skipped. When set, it is passed to
     * onRingDidFunctionMenu after auth succeeds.
     */
    public static SupportMenuBean supportMenu;

    /**
     * Runs timeoutTask on the main looper; failPasswordAuth posts to RingGattManager's own handler
     * instead.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single shared runnable, so scheduleTimeout's removeCallbacks leaves at most one pending
     * timeout on mainHandler.
     */
    public static final TimeoutRunnable timeoutTask;
    /**
     * Promoted to authPayload only when a password auth reply reports success; it is cleared on
     * that success path.
     */
    public static byte[] pendingPayload;

    public static byte[] authPayload = RingHelpers.passwordPayload(null);
    /**
     * Set by processQueue just before the auth command is written. It is cleared by a successful
     * reply or by failPasswordAuth, which also makes a second failure report a no-op.
     */
    public static boolean passwordAuthPending;

    static {
        timeoutTask = new TimeoutRunnable(0);
    }

    /**
     * Splits one command into packets and queues them as a single batch. The batch key is the
     * BleKey plus the name of its key flag, and isPasswordAuth compares against that key.
     */
    public final void sendCommand(BleKey bleKey, int keyFlag, byte[] payload, int frameType) {
        Command cmd = new Command(
                frameType,
                bleKey,
                keyFlag,
                payload,
                false
        );
        // One Command can become several packets; they run in list order inside one batch.
        List<Command> packets = PacketBuilder.toList(cmd);
        String key = bleKey + " " + RingEnums.keyFlagName(keyFlag);
        // The batch is dropped, with failure callbacks, if the adapter is off or the ring is
        // disconnected.
        enqueueBatch(new CommandBatch(packets, key));
    }

    /**
     * 处理设备返回的一帧数据，并推进当前命令。
     */
    public final void handleResponse(ProtocolFrame frame) {
        BleKey bleKey = frame.bleKey;
        int keyFlag = frame.keyFlag;
        // frameSize is the length from the frame header and drives the short/long packet decisions
        // below, while payload.length drives logging and buffer writes.
        int frameSize = frame.payloadLen;
        byte[] payload = frame.payload;
        // Record file frames are logged by size only; every other key logs its full payload as
        // hex.
        if (bleKey == BleKey.BLE_KEY_RECORD_TRANSFER_FILE) {
            AppLogger.log(AppLogger.INSTANCE,
                    new Object[]{"RingBleDataManager", "handleProtocol record file packet size=" + payload.length});
        } else {
            AppLogger.log(AppLogger.INSTANCE,
                    new Object[]{"RingBleDataManager", "handleProtocol payload " + ByteConvertUtil.bytesToHexString(payload)});
        }
        //: 非健康、非录音数据包先交给响应解析器。
        if (!bleKey.isActivityData() && !bleKey.isRecordFileCommand()) {
            ResponseParser.getInstance().parseFrame(frame);
        }
        // A frame whose key differs from the in-flight command has been parsed above but does not
        // advance the queue or touch the timeout.
        Command current = currentBatch != null ? currentBatch.current : null;
        if (current == null || current.key != bleKey) {
            return;
        }
        //: 到这里才表示收到当前命令真实应答，后续才能判断超时和完成。
        current.answered = true;
        //: 密码认证应答：第4字节为0表示认证成功，否则认证失败。
        if (isPasswordAuth(current) && passwordAuthPending) {
            // A reply must have at least 4 bytes with byte index 3 equal to 0; for example a
            // 3-byte reply, or a fourth byte of 1, both count as a rejection.
            if (payload.length <= 3 || (payload[3] & 0xFF) != 0) {
                failPasswordAuth("device_rejected");
                return;
            }
            passwordAuthPending = false;
            byte[] pending = pendingPayload;
            if (pending != null) {
                authPayload = pending;
            }
            pendingPayload = null;
            // The function menu is reported to the connect callback only after auth succeeds,
            // using the capabilities stored in supportMenu.
            SupportMenuBean menu = supportMenu;
            if (menu != null) {
                RingConnectBleCallback callback = RingGattManager.connectCallback;
                if (callback != null) {
                    callback.onRingDidFunctionMenu(RingGattManager.connectedDevice, menu);
                }
            }
        }
        // For key flag 1 the sent password payload is kept as authPayload, even outside
        // the "SDK init set" batch.
        if (bleKey == BleKey.BLE_KEY_DEVICE_PASSWORD && current.keyFlag == 1 && payload.length > 3 && (payload[3] & 0xFF) == 0) {
            authPayload = current.payload;
        }
        // While written is false, health and record frames are only queued in pending. Every
        // continuation request below resets written to false.
        if (!current.written) {
            if (bleKey.isActivityData() || bleKey.isRecordFileCommand()) {
                //: 未启动等待续包机制前，先缓存数据包，但不提前结束命令。
                current.pending.addLast(frame);
            }
            // Nothing is finished here, so the timeout armed when the command was written keeps
            // running.
            return;
        }
        //: 第0包前3字节是参数包序号，后续包需要剥离；第0包自身包含的数据也要完整保留。
        if (bleKey.isActivityData() && frameSize > 3) {
            // With 20-byte packets, the first adds 20 bytes and each later one adds 17. An empty
            // buffer is how the first packet is recognised.
            if (healthDataBuffer.size() == 0) {
                healthDataBuffer.write(payload, 0, payload.length);
            } else {
                healthDataBuffer.write(payload, 3, payload.length - 3);
            }
        }
        // Categories 0, 1, 5 and 6 expect one reply. Categories 2, 3 and 4 keep requesting packets
        // until an end condition. Any other category leaves the command current until the timeout
        // fires.
        switch (IntEnums.ordinal(current.frameType)) {
            case 0:
            case 1:
            case 5:
            case 6:
                finishCurrentCmd();
                break;
            // Sequence for category 2: each frame longer than 3 bytes gets an empty frame. A short
            // frame sets sleepLastDelete and still requests once more. The next key flag 5 frame
            // then flushes healthDataBuffer and finishes.
            case 2:
                // A key flag 5 frame only ends the read if a short frame came before it. Otherwise
                // it is acknowledged and the read goes on.
                if (keyFlag == 5) {
                    if (sleepLastDelete) {
                        sleepLastDelete = false;
                        ResponseParser.getInstance().parseFrame(new ProtocolFrame(
                                frame.magic,
                                frame.protocolFlag,
                                healthDataBuffer.size(),
                                frame.crc,
                                bleKey,
                                keyFlag,
                                healthDataBuffer.toByteArray()
                        ));
                        healthDataBuffer.reset();
                        finishCurrentCmd();
                        return;
                    }
                    // Clearing answered and written and re-arming the timeout before each write
                    // makes the next frame count as a reply to this new request.
                    current.answered = false;
                    current.written = false;
                    scheduleTimeout();
                    RingGattManager.writeData(current.encodeEmptyAck());
                    return;
                }
                if (frameSize > 3) {
                    current.answered = false;
                    current.written = false;
                    scheduleTimeout();
                    RingGattManager.writeData(current.encodeEmptyFrame());
                    return;
                }
                //: 短包后仍再请求一次，下一次收到结束包时再提交缓存数据。
                sleepLastDelete = true;
                current.answered = false;
                current.written = false;
                scheduleTimeout();
                RingGattManager.writeData(current.encodeEmptyFrame());
                return;
            // Unlike category 2, long frames here get an empty acknowledgment, and short frames
            // without key flag 5 get an empty frame.
            case 3:
                // In this category a key flag 5 frame always flushes the accumulated buffer and
                // finishes the command.
                if (keyFlag == 5) {
                    ResponseParser.getInstance().parseFrame(new ProtocolFrame(
                            frame.magic,
                            frame.protocolFlag,
                            healthDataBuffer.size(),
                            frame.crc,
                            bleKey,
                            keyFlag,
                            healthDataBuffer.toByteArray()
                    ));
                    healthDataBuffer.reset();
                    finishCurrentCmd();
                    return;
                }
                if (frameSize > 3) {
                    current.answered = false;
                    current.written = false;
                    scheduleTimeout();
                    RingGattManager.writeData(current.encodeEmptyAck());
                    return;
                }
                current.answered = false;
                current.written = false;
                scheduleTimeout();
                RingGattManager.writeData(current.encodeEmptyFrame());
                return;
            // Record file commands are parsed frame by frame with their own end rules; other keys
            // in this category collect into healthDataBuffer like category 3.
            case 4:
                if (bleKey.isRecordFileCommand()) {
                    ResponseParser.getInstance().parseFrame(frame);
                    // For the file list, a frame of at most 4 bytes is the last one. A file transfer
                    // also needs transferRequested to be set, and any other key treats a frame
                    // of at most 3 bytes as last.
                    boolean lastPacket = bleKey != BleKey.BLE_KEY_RECORD_FILE_LIST
                            ? (bleKey != BleKey.BLE_KEY_RECORD_TRANSFER_FILE ? frameSize <= 3 : frameSize <= 4 && ResponseParser.getInstance().transferRequested)
                            : frameSize <= 4;
                    // A file transfer short frame only completes the file when the expected size
                    // is known and fully received. For example, with fileSize 1000 and 800 bytes
                    // buffered, it goes to the failure path.
                    boolean lengthIncomplete = false;
                    if (bleKey == BleKey.BLE_KEY_RECORD_TRANSFER_FILE && frameSize <= 4) {
                        ResponseParser parser = ResponseParser.getInstance();
                        lengthIncomplete = parser.fileSize <= 0L || parser.fileBuffer.size() < parser.fileSize;
                    }
                    if (!lengthIncomplete && !ResponseParser.getInstance().transferError) {
                        if (!lastPacket) {
                            if (bleKey == BleKey.BLE_KEY_RECORD_TRANSFER_FILE) {
                                ResponseParser parser = ResponseParser.getInstance();
                                boolean hasLen = parser.fileSize > 0L && parser.fileBuffer.size() >= parser.fileSize;
                                int packet = parser.chunkCount;
                                // Packets are acknowledged in windows of 20 chunks. Until the
                                // count reaches 20 or the file is complete, nothing is written and
                                // answered stays true.
                                boolean currentWindowComplete = hasLen || packet >= 20;
                                if (!currentWindowComplete) {
                                    AppLogger.log(AppLogger.INSTANCE, new Object[]{"RingBleDataManager",
                                            "record transfer wait current 20-packet window packet=" + packet});
                                    return;
                                }
                                if (hasLen) {
                                    AppLogger.log(AppLogger.INSTANCE, new Object[]{"RingBleDataManager",
                                            "record transfer final window complete packet=" + packet + ", request finish frame"});
                                    // Marks the final window so that the next short frame is
                                    // accepted as last under the file transfer rule.
                                    parser.transferRequested = true;
                                } else {
                                    AppLogger.log(AppLogger.INSTANCE, new Object[]{"RingBleDataManager",
                                            "record transfer 20-packet window complete, request next window"});
                                }
                                //: 录音续包计数器在窗口完成后重置。
                                parser.chunkCount = 0;
                            }
                            current.answered = false;
                            current.written = false;
                            scheduleTimeout();
                            RingGattManager.writeData(current.encodeEmptyAck());
                            return;
                        }
                        if (bleKey == BleKey.BLE_KEY_RECORD_TRANSFER_FILE) {
                            // Clears the parser's transfer state so the next transfer starts from
                            // a zero expected size.
                            ResponseParser.getInstance().resetTransfer(0L);
                        }
                        finishCurrentCmd();
                        return;
                    }
                    //: 录音传输长度不完整或出错时通知失败并结束当前传输。
                    ResponseParser parser = ResponseParser.getInstance();
                    // The error path also finishes the command, so the queue moves on without
                    // waiting for the timeout.
                    for (Object callback : parser.findCallbacks(2056)) {
                        ((CallbackTarget) callback).onFail(2056, 8);
                    }
                    parser.resetTransfer(0L);
                    finishCurrentCmd();
                    return;
                }
                // Outside record files, this category acknowledges long frames and treats the
                // first frame of at most 3 bytes as the end, flushing the gathered health data.
                if (frameSize > 3) {
                    current.answered = false;
                    current.written = false;
                    scheduleTimeout();
                    RingGattManager.writeData(current.encodeEmptyAck());
                    return;
                }
                // The flushed frame copies the header fields of the end frame but carries the
                // buffer contents and its size.
                ResponseParser.getInstance().parseFrame(new ProtocolFrame(
                        frame.magic,
                        frame.protocolFlag,
                        healthDataBuffer.size(),
                        frame.crc,
                        bleKey,
                        keyFlag,
                        healthDataBuffer.toByteArray()
                ));
                healthDataBuffer.reset();
                finishCurrentCmd();
                return;
            default:
                break;
        }
    }

    /**
     * The answer depends on which batch is active: the same password command sent through
     * sendCommand is not treated as auth unless its batch key is exactly "SDK init set".
     */
    public static boolean isPasswordAuth(Command cmd) {
        return cmd.key == BleKey.BLE_KEY_DEVICE_PASSWORD
                && Objects.equals(currentBatch != null ? currentBatch.key : null, "SDK init set");
    }

    public final void finishCurrentCmd() {
        // Removing the timeout first stops a stale timeout from firing against the command started
        // next.
        mainHandler.removeCallbacks(timeoutTask);
        CommandBatch batch = currentBatch;
        Command cmd = batch != null ? batch.current : null;
        // Nothing to advance when idle, though the pending timeout has already been cancelled.
        if (cmd == null) {
            return;
        }
        AppLogger.log(AppLogger.INSTANCE, new Object[]{"RingBleDataManager", "finishCurrentCmd cmdKey " + cmd.key});
        // state 3 marks the command done. Stepping index and calling processQueue starts the
        // next command or closes the batch.
        cmd.state = 3;
        batch.current = null;
        batch.index++;
        processQueue();
    }

    /**
     * Reports a rejected or failed auth through MainThreadTask on RingGattManager's handler. It
     * does not finish the current command.
     */
    public static void failPasswordAuth(String reason) {
        if (!passwordAuthPending) {
            return;
        }
        passwordAuthPending = false;
        AppLogger.log(AppLogger.INSTANCE, new Object[]{"RingBleDataManager", "password_auth_failed reason=".concat(reason)});
        RingGattManager.mainHandler.post(new MainThreadTask(5, reason));
    }

    public final void processQueue() {
        // Locks on the same monitor as the synchronized methods; the recursive calls re-enter it,
        // since Java monitors are reentrant.
        synchronized (this) {
            if (currentBatch == null) {
                CommandBatch first = batchQueue.peekFirst();
                if (first == null) {
                    return;
                }
                currentBatch = first;
            }
            CommandBatch batch = currentBatch;
            if (batch == null) {
                return;
            }
            // Example: a batch of 2 commands whose index has reached 2 is closed and removed, and
            // the recursive call starts the next queued batch, if any.
            if (batch.index >= batch.commands.size()) {
                currentBatch = null;
                if (!batchQueue.isEmpty()) {
                    batchQueue.removeFirst();
                }
                AppLogger.log(AppLogger.INSTANCE, new Object[]{"RingBleDataManager", "finishCurrentBatch " + batchQueue.size()});
                processQueue();
                return;
            }
            // A command already current is reused, so a second call while it is in flight reaches
            // the state check and returns.
            Command cmd = batch.current;
            if (cmd == null) {
                if (batch.index >= batch.commands.size()) {
                    batch.current = null;
                    cmd = null;
                } else {
                    cmd = (Command) batch.commands.get(batch.index);
                    batch.current = cmd;
                }
                if (cmd == null) {
                    return;
                }
            }
            //: 只有尚未发送的命令才会被发出。
            if (cmd.state != 1) {
                return;
            }
            //: 密码认证命令只有命中设备能力时才走认证；不支持时跳过。
            if (!isPasswordAuth(cmd) || (supportMenu != null && supportMenu.isSupportDevicePasswordAuth())) {
                if (isPasswordAuth(cmd)) {
                    passwordAuthPending = true;
                }
                startCommand(cmd);
                return;
            }
            // A skipped auth command is marked done and advanced like finishCurrentCmd does, but
            // without touching the timeout.
            cmd.state = 3;
            batch.current = null;
            batch.index++;
            processQueue();
        }
    }

    public final synchronized void startCommand(Command cmd) {
        // These resets run only on the first start (state 1), so a later restart of the same
        // command keeps the parser and buffer state.
        if (cmd.state == 1 && cmd.key == BleKey.BLE_KEY_RECORD_FILE_LIST) {
            ResponseParser.getInstance().recordFiles.clear();
        }
        if (cmd.state == 1 && cmd.key == BleKey.BLE_KEY_RECORD_TRANSFER_FILE) {
            byte[] data = cmd.payload;
            //: 载荷前4字节按大端序读出。
            ResponseParser.getInstance().resetTransfer(data.length < 4 ? 0L
                    : (data[0] & 0xFFL) << 24 | (data[1] & 0xFFL) << 16 | (data[2] & 0xFFL) << 8 | data[3] & 0xFFL);
        }
        if (cmd.state == 1 && cmd.key.isActivityData() && cmd.keyFlag == 2) {
            // Only key flag 2 health reads clear the buffer on start.
            resetHealthBuffer("new health read " + cmd.key);
        }
        // Every start clears the per-attempt flags and the retry count, and drops frames queued in
        // pending.
        cmd.state = 2;
        cmd.written = false;
        cmd.answered = false;
        cmd.retryCount = 0;
        cmd.pending.clear();
        scheduleTimeout();
        byte[] frame;
        if (cmd.key == BleKey.BLE_KEY_TIME) {
            Log.e("RWSDK", "buildSetTimePayload");
            byte[] time = cmd.payload;
            if (time.length == 0) {
                //: 未指定时间时使用当前时间：年(减2000)、月、日、时、分、秒。
                Calendar now = Calendar.getInstance();
                // Calendar.MONTH is zero-based, hence the +1. A non-empty payload must already
                // hold these six bytes in the same order.
                time = new byte[]{(byte) (now.get(Calendar.YEAR) - 2000), (byte) (now.get(Calendar.MONTH) + 1),
                        (byte) now.get(Calendar.DAY_OF_MONTH), (byte) now.get(Calendar.HOUR_OF_DAY),
                        (byte) now.get(Calendar.MINUTE), (byte) now.get(Calendar.SECOND)};
            } else if (time.length != 6) {
                throw new IllegalArgumentException("BLE_KEY_TIME payload must contain 6 bytes");
            }
            frame = cmd.encodeWithHeader(time);
        } else {
            frame = cmd.encodeWithHeader(cmd.payload);
        }
        // resendCmd writes lastFrame, so a retry repeats this start frame. Continuation writes in
        // handleResponse do not update it.
        cmd.lastFrame = frame;
        RingGattManager.writeData(frame);
    }

    public final synchronized void enqueueBatch(CommandBatch commandBatch) {
        boolean available;
        try {
            // isEnabled can throw SecurityException when Bluetooth permission is missing; that
            // case counts as unavailable.
            BluetoothAdapter adapter = RingGattManager.bluetoothAdapter;
            available = adapter != null && adapter.isEnabled();
        } catch (SecurityException e) {
            available = false;
        }
        if (!available || !RingGattManager.connected) {
            // The batch is not queued when the device is unavailable. Failure is reported with the
            // first command's code; an empty batch is only dropped.
            if (!commandBatch.commands.isEmpty()) {
                // Failure is reported through failCallbacks using the first command's key code,
                // even when the batch holds several packets.
                ResponseParser.getInstance().failCallbacks(((Command) commandBatch.commands.get(0)).key.code);
            }
            return;
        }

        batchQueue.addLast(commandBatch);
        AppLogger.log(AppLogger.INSTANCE, new Object[]{"RingBleDataManager", "enqueueBatch " + batchQueue.size()});
        // If another command is in flight, this call returns at the state check and the new batch
        // waits in the deque.
        processQueue();
    }

    public final synchronized void handleWriteFailure() {
        CommandBatch batch = currentBatch;
        if (batch == null) {
            return;
        }
        Command cmd = batch.current;
        if (cmd == null) {
            return;
        }
        // retryCount starts at 0 in startCommand: the first and second failures resend, and the
        // third fails the command.
        cmd.retryCount++;
        if (cmd.retryCount <= 2) {

            resendCmd(cmd);

        } else {

            if (cmd.key.isActivityData()) {
                resetHealthBuffer("write fail " + cmd.key);
            }

            if (cmd.key.isRecordFileCommand()) {
                //: 录音传输写入失败时清空列表并复位状态，避免后续卡在传输中。
                ResponseParser.getInstance().recordFiles.clear();
                ResponseParser.getInstance().resetTransfer(0L);
            }

            // A failed auth write reports through failPasswordAuth and returns without calling
            // fail callbacks or finishing the command.
            if (isPasswordAuth(cmd)) {
                failPasswordAuth("write_failed");
                return;
            }

            int code = cmd.key.code;
            for (Object callback : ResponseParser.getInstance().findFailCallbacks(code)) {
                ((CallbackTarget) callback).onFail(code, 1);
            }

            // Finishing after the failure callbacks lets the queue continue with the next command.
            INSTANCE.finishCurrentCmd();
        }
    }

    public static void scheduleTimeout() {
        mainHandler.removeCallbacks(timeoutTask);
        // Every write path calls this first, so the 5000 ms window restarts on each request.
        mainHandler.postDelayed(timeoutTask, 5000L);
    }

    /**
     * retryCount is left unchanged, so handleWriteFailure's limit counts across resends.
     */
    public static void resendCmd(Command cmd) {
        cmd.state = 2;
        cmd.written = false;
        cmd.answered = false;
        cmd.pending.clear();
        AppLogger.log(AppLogger.INSTANCE, new Object[]{"RingBleDataManager", "resendCmd 重发 " + cmd.retryCount});
        scheduleTimeout();
        byte[] frame = cmd.lastFrame;
        RingGattManager.writeData(frame);
    }

    public static void resetHealthBuffer(String tag) {
        // Logs only when there is buffered data or a pending end flag to discard; the reset below
        // runs either way.
        if (healthDataBuffer.size() > 0 || sleepLastDelete) {
            AppLogger.log(AppLogger.INSTANCE, new Object[]{"RingBleDataManager", "resetHealthDataBuffer " + tag
                    + " size=" + healthDataBuffer.size()
                    + " sleepLastDelete=" + sleepLastDelete});
        }
        healthDataBuffer.reset();
        sleepLastDelete = false;
    }
}
