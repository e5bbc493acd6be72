/*
 * Runs one of three jobs chosen by opcode, reusing the four Object fields with a different meaning
 * and cast in each branch. Opcode 0 routes a characteristic notification: passthrough channels
 * ready in the current session win, otherwise Telink OTA, PXI OTA and the ring's base notify
 * characteristic are tried in turn. Base-channel bytes build up in a shared buffer until a full
 * frame is present, then are decoded as a device push (protocol 0x21) or acknowledged and passed
 * to handleResponse. Opcode 1 checks a file's SHA-256; other opcodes report an error to a
 * MethodResult.
 */
package app.ble.ring;

import android.bluetooth.BluetoothGatt;
import android.os.SystemClock;

import app.platform.ApkInstallHandler;
import app.platform.CallbackRunnable;
import app.lang.NullCheckHelper;
import app.protocol.IntEnums;
import app.util.AppLogger;
import app.util.Pair;
import app.util.ByteUtils;

import com.example.blesdk.bean.function.PowerBean;
import com.example.blesdk.bean.function.RecordStatusBean;
import com.example.blesdk.bean.function.TouchEventBean;
import com.example.blesdk.blering.DevicePushType;
import com.example.blesdk.callback.OnFileTransferCallback;
import com.example.blesdk.utils.ByteConvertUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import reply.MethodResult;

public final class GattEventTask implements Runnable {

    // Selects which task this runnable performs
    public final int opcode;
    /**
     * For opcode 0 these hold the BluetoothGatt, service UUID, characteristic UUID and notified
     * bytes. For opcode 1 they hold a File, an ApkInstallHandler, the expected hash and a
     * MethodResult. Otherwise they hold a MethodResult, an error code, a message and details.
     */
    public final Object gatt;
    public final Object serviceUuid;
    public final Object characteristicUuid;
    public final Object data;

    public GattEventTask(Object gatt, Object serviceUuid, Object characteristicUuid, Object data, int opcode) {
        this.opcode = opcode;
        this.gatt = gatt;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0: {
                BluetoothGatt gatt = (BluetoothGatt) this.gatt;
                UUID serviceUuid = (UUID) this.serviceUuid;
                UUID characteristicUuid = (UUID) this.characteristicUuid;
                byte[] bytes = (byte[]) this.data;
                // Stamped before the active-connection check, so even ignored notifications
                // refresh lastCallbackTime.
                RingGattManager.lastCallbackTime = SystemClock.elapsedRealtime();
                if (!RingGattManager.isActiveGatt(gatt)) {
                    RingGattManager.logGattCallback(gatt, "onCharacteristicChanged", "uuid=" + characteristicUuid + " ignored=true");
                    return;
                }
                ArrayList<PassthroughChannel> matched = new ArrayList<>();
                for (Object element : RingGattManager.channels.values()) {
                    PassthroughChannel request = (PassthroughChannel) element;
                    // A channel matches only if it was made ready in the current sessionId and its
                    // service and notify UUIDs equal this notification's, so channels from an
                    // earlier session are skipped.
                    if (request.readySession == RingGattManager.sessionId
                            && NullCheckHelper.areEqual(request.serviceUuid, serviceUuid)
                            && NullCheckHelper.areEqual(request.notifyUuid, characteristicUuid)) {
                        matched.add(request);
                    }
                }
                if (!matched.isEmpty()) {
                    for (PassthroughChannel request : matched) {
                        // Each listener gets its own copy of the bytes, so one listener changing
                        // the array cannot affect another. Once any channel matches, no other
                        // route is tried.
                        request.listener.onData(request.id, Arrays.copyOf(bytes, bytes.length));
                    }
                } else if (serviceUuid.equals(RingGattManager.telinkServiceUuid) && characteristicUuid.equals(RingGattManager.telinkCharacteristicUuid)) {
                    // Notifications shorter than 2 bytes carry no opcode and are dropped. Example:
                    // bytes 0x06 0xFF read as opcode 0xFF06.
                    if (bytes.length >= 2) {
                        // Little-endian opcode
                        int opcode = bytes[0] & 0xff | (bytes[1] & 0xff) << 8;
                        // The opcode is formatted as four uppercase hex digits for the log.
                        String msg = "收到通知 opcode: 0x".concat(String.format("%04X", opcode));
                        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"TelinkOtaService", msg});
                        // Only opcode 0xFF06, while TelinkOta.running and with a third byte, ends
                        // the transfer. Byte 2 is the result, and 0 means success. Every other
                        // opcode is only logged.
                        if (opcode == 0xFF06 && TelinkOta.running && bytes.length >= 3) {
                            int result = bytes[2] & 0xff;
                            if (result == 0) {
                                AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"TelinkOtaService", "Telink OTA成功"});
                                // The OTA state is reset before the listener hears the outcome.
                                // Success gives progress 1.0 and then onFinish, while failure
                                // gives onFail(4).
                                TelinkOta.reset();
                                OnFileTransferCallback listener = TelinkOta.listener;
                                if (listener != null) {
                                    listener.onProgress(1.0f);
                                    TelinkOta.listener.onFinish();
                                }
                            } else {
                                AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"TelinkOtaService", "Telink OTA失败, result: " + result});
                                TelinkOta.reset();
                                OnFileTransferCallback listener = TelinkOta.listener;
                                if (listener != null) {
                                    listener.onFail(4);
                                }
                            }
                        }
                    }
                } else if (serviceUuid.equals(RingGattManager.pxiServiceUuid) && characteristicUuid.equals(RingGattManager.pxiCharacteristicUuid)) {
                    // The PXI OTA characteristic hands its bytes straight to OtaFileTransfer,
                    // without buffering or copying.
                    OtaFileTransfer.onOtaNotify(bytes);
                } else if (serviceUuid.equals(RingGattManager.baseUuid) && characteristicUuid.equals(RingGattManager.bleNotifyUuid)) {
                    RingBleDataManager sender = RingGattManager.commandQueue;
                    // Without a commandQueue the notification is dropped and the shared buffer is
                    // left untouched.
                    if (sender != null) {
                        ByteArrayOutputStream buf = RingBleDataManager.dataBuffer;
                        // Appending to the shared buffer lets a frame split over several
                        // notifications be reassembled before it is parsed.
                        buf.write(bytes, 0, bytes.length);
                        byte[] raw = buf.toByteArray();
                        ProtocolFrame packet;
                        // The header is 9 bytes: magic, protocol flag, big-endian length,
                        // big-endian CRC, big-endian key and type flag. A buffer under 9 bytes
                        // gives no frame and waits for more data. Example: raw[2]=0x00 and
                        // raw[3]=0x06 give length 6.
                        if (raw.length >= 9) {
                            int magic = raw[0] & 0xff;
                            int protocol = raw[1] & 0xff;
                            int length = (raw[2] & 0xff) << 8 | raw[3] & 0xff;
                            int crc = (raw[4] & 0xff) << 8 | raw[5] & 0xff;
                            int keyValue = (raw[6] & 0xff) << 8 | raw[7] & 0xff;
                            BleKey key = null;
                            for (BleKey candidate : BleKey.values()) {
                                if (candidate.code == keyValue) {
                                    key = candidate;
                                    break;
                                }
                            }
                            // A key code with no BleKey match becomes BLE_KEY_NONE rather than
                            // failing.
                            if (key == null) {
                                key = BleKey.BLE_KEY_NONE;
                            }
                            int typeNum = raw[8] & 0xff;
                            int type = 0;
                            // The type byte is compared with RingEnums.keyFlagByte of each
                            // candidate, and the first hit is taken.
                            for (int candidate : IntEnums.ordinals(6)) {
                                if (RingEnums.keyFlagByte(candidate) == typeNum) {
                                    type = candidate;
                                    break;
                                }
                            }
                            // 0 marks no match among the candidates from IntEnums.ordinals(6), so
                            // an unknown type byte falls back to 1.
                            if (type == 0) {
                                type = 1;
                            }
                            // Content starts at byte 6, so it includes the key and type bytes. A
                            // 12-byte buffer yields 6 content bytes and is complete only if the
                            // length field is 6. Bytes past the length are left out of the frame
                            // and cleared with the buffer once it is handled.
                            byte[] content = ByteUtils.slice(raw, 6, Math.min(raw.length, 6 + length));
                            packet = new ProtocolFrame(magic, protocol, length, crc, key, type, content);
                        } else {
                            packet = null;
                        }

                        if (packet != null) {
                            BleKey key = packet.bleKey;
                            int magic = packet.magic;
                            byte[] content = packet.payload;
                            // 171 is 0xAB. Any other first byte discards the whole buffer,
                            // including bytes that belong to later frames.
                            if (magic != 171) {
                                String hex = Integer.toString(magic, 16);
                                String msg = "onNotify invalid magic=0x" + hex + ", discard notifyBuffer";
                                AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"RingBleDataManager", msg});
                                buf.reset();
                            } else if (content.length == packet.payloadLen) {
                                int protocol = packet.protocolFlag;
                                // Protocol 33 (0x21) frames are device pushes. The buffer is
                                // cleared before parsing, so a push that fails to parse is not
                                // retried.
                                if (protocol == 33) {
                                    String msg = "handleProtocol 0x21 push payload " + ByteConvertUtil.bytesToHexString(content);
                                    AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"RingBleDataManager", msg});
                                    buf.reset();
                                    // Dispatch compares the key with the power, touch (HID
                                    // command) and record status keys.
                                    Pair event;
                                    if (key != BleKey.BLE_KEY_POWER) {
                                        if (key != BleKey.BLE_KEY_HID_COMMAND) {
                                            if (key != BleKey.BLE_KEY_RECORD_STATUS) {
                                                String unsupported = "handle0x21 key=" + key + " 未支持解析, 忽略";
                                                AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"DevicePushDispatcher", unsupported});
                                                event = null;
                                            } else {
                                                ResponseParser.getInstance();
                                                RecordStatusBean bean = ResponseParser.parseRecordStatus(content);
                                                if (bean != null) {
                                                    event = new Pair(DevicePushType.RECORD_STATUS, bean);
                                                } else {
                                                    event = null;
                                                }
                                            }
                                        } else {
                                            ResponseParser.getInstance();
                                            TouchEventBean bean;
                                            // content[3] is the first byte after the 9-byte header
                                            // and holds the key type, content[4] the touch type.
                                            // Key type 3 carries no touch type and uses 0. Other
                                            // key types need content[4], so they need at least 5 bytes.
                                            if (content.length < 4) {
                                                // Below 4 bytes content[3] does not exist, so the
                                                // frame is logged and gives no event.
                                                AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"BleResultHelper",
                                                        "parseTouchEvent short frame length=" + content.length});
                                                bean = null;
                                            } else {
                                                int keyType = ByteConvertUtil.Byte2Int(content[3]);
                                                // Example: 4 bytes of content with content[3]=3 give
                                                // TouchEventBean(0, 3), while content[3]=1 needs a
                                                // fifth byte.
                                                if (keyType == 3) {
                                                    bean = new TouchEventBean(0, keyType);
                                                } else if (content.length >= 5) {
                                                    bean = new TouchEventBean(ByteConvertUtil.Byte2Int(content[4]), keyType);
                                                } else {
                                                    AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"BleResultHelper",
                                                            "parseTouchEvent short frame length=" + content.length});
                                                    bean = null;
                                                }
                                            }
                                            if (bean != null) {
                                                event = new Pair(DevicePushType.TOUCH_EVENT, bean);
                                            } else {
                                                event = null;
                                            }
                                        }
                                    } else {
                                        DevicePushType pushType = DevicePushType.POWER;
                                        ResponseParser.getInstance();
                                        // The power pair is built whatever parsePower returns, so
                                        // power pushes always reach dispatch.
                                        PowerBean bean = ResponseParser.parsePower(content);
                                        event = new Pair(pushType, bean);
                                    }

                                    if (event != null) {
                                        // Only a non-null event reaches DevicePushDispatcher;
                                        // unsupported keys and unparsable record or touch frames
                                        // end here.
                                        DevicePushDispatcher.dispatch((DevicePushType) event.first, event.second);
                                    }
                                } else {
                                    // Every frame except an ACK (0x11) gets an ACK back
                                    if (protocol != 17) {
                                        // The ACK reuses the received frame's key and type flag
                                        // with an empty payload, and PacketBuilder turns it into a
                                        // batch named ret_ack.
                                        Command ack = new Command(1, key, packet.keyFlag, new byte[0], true);
                                        CommandBatch currentBatch = RingBleDataManager.currentBatch;
                                        Command currentCommand = currentBatch != null ? currentBatch.current : null;
                                        // If the current batch's command has state 2, which the
                                        // log reports as the queue still sending, the ACK is
                                        // logged and not queued. handleResponse still runs.
                                        if ((currentCommand != null ? currentCommand.state : 0) == 2) {
                                            // In this case the ring gets no ACK for this frame.
                                            AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"RingBleDataManager",
                                                    "onNotify 接到非ACK指令, 但队列正在发送中"});
                                        } else {
                                            sender.enqueueBatch(new CommandBatch(PacketBuilder.build(ack), "ret_ack"));
                                        }
                                    }
                                    // handleResponse sees every complete non-push frame, ACKs
                                    // included, and the buffer is cleared only after it returns.
                                    sender.handleResponse(packet);
                                    buf.reset();
                                }
                            }
                        }
                    }
                } else {
                    // Reached only when no channel and none of the three known characteristics
                    // match.
                    RingGattManager.log("unregistered_notify_ignored service=" + serviceUuid + " characteristic=" + characteristicUuid + " size=" + bytes.length);
                }
                return;
            }
            case 1: {
                File file = (File) this.gatt;
                ApkInstallHandler handler = (ApkInstallHandler) this.serviceUuid;
                String expectedHash = (String) this.characteristicUuid;
                MethodResult host = (MethodResult) this.data;

                boolean valid = false;
                try {
                    // The hash must equal expectedHash exactly under String.equals, so a
                    // difference in letter case counts as a mismatch. A missing file, or any
                    // exception while hashing, leaves valid false.
                    if (file.exists() && ApkInstallHandler.computeSha256(file).equals(expectedHash)) {
                        valid = true;
                    }
                } catch (Exception ignored) {
                    // 计算异常也算校验失败
                }

                // A file that fails the check is deleted, so an unverified file is not left
                // behind.
                if (!valid && file.exists()) {
                    file.delete(); // 校验失败，删除文件
                }

                // The result goes through mainHandler, so the MethodResult callback runs on that
                // handler's thread, not on the thread running this task.
                handler.mainHandler.post(new CallbackRunnable(host, valid));
                break;
            }
            // Any opcode other than 0 or 1 sends an error to owner, which must be a MethodResult.
            default: {
                MethodResult owner = (MethodResult) this.gatt;
                String code = (String) this.serviceUuid;
                String message = (String) this.characteristicUuid;
                Object details = this.data;
                // code and message are cast to String, while details is passed on as any object.
                owner.error(code, message, details);
            }
        }
    }

}
