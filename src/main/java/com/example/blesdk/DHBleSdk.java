/*
 * Turns app requests for a BLE ring into command frames through one shared instance, and passes
 * each frame to RingBleDataManager.sendCommand as a BleKey, an operation number, a payload and a
 * trailing number. Most methods just pack fields into a small byte array. Some first register a
 * callback, either in SingleSlotRegistry under the command code or in ResponseParser's callback
 * list while holding the parser's lock, and send nothing when the registry refuses. The health
 * sync methods add the caller to the shared DataSyncHandler, subscribe one listener per data type
 * and enqueue a CommandBatch limited to what RingBleDataManager.supportMenu reports. OTA picks a
 * transfer routine from RingGattManager.platform. initSDK sets the log folder paths, the
 * application context and the Bluetooth adapter that the other calls rely on.
 */
package com.example.blesdk;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.example.blesdk.bean.function.AlarmRemainderBean;
import com.example.blesdk.bean.function.BindInfoBean;
import com.example.blesdk.bean.function.BrightScreenBean;
import com.example.blesdk.bean.function.BrightScreenLedBean;
import com.example.blesdk.bean.function.BrightScreenTimeBean;
import com.example.blesdk.bean.function.BtNameBean;
import com.example.blesdk.bean.function.CallRemindBean;
import com.example.blesdk.bean.function.DateBean;
import com.example.blesdk.bean.function.DrinkReminderBean;
import com.example.blesdk.bean.function.HealthMonitorBean;
import com.example.blesdk.bean.function.MsgPushBean;
import com.example.blesdk.bean.function.PersonBean;
import com.example.blesdk.bean.function.SupportMenuBean;
import com.example.blesdk.bean.function.SwitchStatusBean;
import com.example.blesdk.bean.function.VideoHidBean;
import com.example.blesdk.ble.bean.BleDevice;
import com.example.blesdk.blering.BaseDataCallback;
import com.example.blesdk.blering.DeviceDataCallback;
import com.example.blesdk.blering.OnDevicePushListener;
import com.example.blesdk.blering.RingConnectBleCallback;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.OnFileTransferCallback;
import com.example.blesdk.callback.RssiCallback;
import com.example.blesdk.callback.data.DeviceChallengeCallback;
import com.example.blesdk.callback.data.FallDetectCallback;
import com.example.blesdk.callback.data.HealthMeasurementCallback;
import com.example.blesdk.callback.data.RecordControlCallback;
import com.example.blesdk.callback.data.RecordFileDeleteCallback;
import com.example.blesdk.callback.data.RecordFileListCallback;
import com.example.blesdk.callback.data.RecordFileTransferCallback;
import com.example.blesdk.callback.data.RecordFormatCallback;
import com.example.blesdk.callback.data.RecordStatusCallback;
import com.example.blesdk.callback.data.ReminderSettingCallback;
import com.example.blesdk.callback.status.CommonStatusCallback;
import com.example.blesdk.callback.status.CustomStatusCallback;
import com.example.blesdk.utils.BleActivityMode;
import com.example.blesdk.utils.ByteConvertUtil;
import com.example.blesdk.utils.WorkoutControlType;

import monitor.MonitorKey;

import app.ble.ring.ActivityDaySyncCallback;
import app.ble.ring.AnswerCallbackHandler;
import app.ble.ring.BleKey;
import app.ble.ring.BloodOxygenSyncCallback;
import app.ble.ring.BloodPressureSyncListener;
import app.ble.ring.BloodSugarSyncCallback;
import app.ble.ring.CallbackTarget;
import app.ble.ring.ControlCmds;
import app.ble.ring.DataCallbackHandler;
import app.ble.ring.DeferredTask;
import app.ble.ring.DevicePushDispatcher;
import app.ble.ring.Command;
import app.ble.ring.DataSyncHandler;
import app.ble.ring.HeartRateSyncCallback;
import app.ble.ring.HrvSyncCallback;
import app.ble.ring.MainThreadTask;
import app.ble.ring.MeasurementSession;
import app.ble.ring.MuslimCountSyncCallback;
import app.ble.ring.OnceRecordCallback;
import app.ble.ring.OnceStatusCallback;
import app.ble.ring.OtaFileTransfer;
import app.ble.ring.OtaManager;
import app.ble.ring.BleWorkerTask;
import app.ble.ring.PressureSyncCallback;
import app.ble.ring.ReleaseTask;
import app.ble.ring.ResponseParser;
import app.ble.ring.RingBleDataManager;
import app.ble.ring.RingGattManager;
import app.ble.ring.RingHelpers;
import app.ble.ring.SingleSlotRegistry;
import app.ble.ring.SleepSyncCallback;
import app.ble.ring.StepSyncCallback;
import app.ble.ring.CommandBatch;
import app.ble.ring.TelinkOta;
import app.ble.ring.TempSyncCallback;
import app.ble.ring.TimeoutRunnable;

import app.util.AppLogger;
import app.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.text.StringUtils;

public final class DHBleSdk {
    /**
     * The one instance, built in the static initializer below. With the constructor private, no
     * other code can create a second one, so all state stays in the static fields of the helper
     * classes.
     */
    public static final DHBleSdk INSTANCE;

    static {
        INSTANCE = new DHBleSdk();
    }

    private DHBleSdk() {}

    /**
     * Writes the low 32 bits of value high byte first. For example 258 gives {0, 0, 1, 2} and
     * 0x01020304 gives {1, 2, 3, 4}. Bits above 32 are dropped, so 0x100000001 gives {0, 0, 0, 1}.
     * deleteRecordFile and transferRecordFile use it for record file ids.
     */
    private final byte[] uint32Payload(long value) {
        byte[] payload = new byte[4];
        payload[0] = (byte) ((value >> 24) & 255);
        payload[1] = (byte) ((value >> 16) & 255);
        payload[2] = (byte) ((value >> 8) & 255);
        payload[3] = (byte) (value & 255);
        return payload;
    }

    /**
     * addIfAbsent keeps each listener in the list only once, however often it is added.
     * removeOnDevicePushListener removes it again.
     */
    public final void addOnDevicePushListener(OnDevicePushListener listener) {
        DevicePushDispatcher.listeners.addIfAbsent(listener);
    }

    /**
     * The action goes out as one byte from Int2Byte, with operation 1 and trailing 1. These are
     * the values every plain setter in this class uses.
     */
    public final void appFrontAndBackSwitch(int action) {
        AppLogger.log(AppLogger.appDir, new Object[]{"CmdHelper", "app前后台切换命令"});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_APP_FOREGROUND_BACKGROUND, 1, new byte[]{ByteConvertUtil.Int2Byte(action)}, 1);
    }

    /**
     * Hands the device to MainThreadTask 3 on RingGattManager.mainHandler. The connection attempt
     * therefore runs later on that handler, and this call returns at once without any result.
     */
    public final void connectDeviceWithModel(BleDevice bleDevice) {
        RingGattManager.mainHandler.post(new MainThreadTask(3, bleDevice));
    }

    /**
     * Builds a call reminder from fixed slots: app id at offset 7, caller name at 39, number at
     * 71, and the name repeated at 103. Name and number are cut to 32 bytes each, so each stays
     * in its slot. The packet is sized as name length plus 103 so the repeated name fills the
     * tail.
     */
    public final void controlCallRemindJL(CallRemindBean callRemindBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getControlRemindCallCmdJL " + callRemindBean});
        // The app id is a fixed string. At most 32 of its bytes are copied, so it fills offsets 7
        // to 38 and never reaches the name slot.
        byte[] appIdBytes = ByteConvertUtil.getBytesUtf8("com.android.mobilephone");
        String phoneName = callRemindBean.getPhoneName();
        // Falls back to the number when no caller name is known
        byte[] nameBytes = ByteConvertUtil.getBytesUtf8(ByteConvertUtil.getLegalStr(phoneName != null && phoneName.length() != 0
                ? callRemindBean.getPhoneName() : callRemindBean.getPhoneNum(), 32));
        byte[] numberBytes = ByteConvertUtil.getBytesUtf8(ByteConvertUtil.getLegalStr(callRemindBean.getPhoneNum(), 32));
        // Example: a 5-byte name gives a 108-byte packet, with the name at 39 to 43, the number
        // starting at 71, and the repeated name at 103 to 107. Bytes in a slot that the data does
        // not reach stay zero.
        byte[] packet = new byte[nameBytes.length + 103];
        // Bytes 0 to 6 are constant values written the same way on every call. Only the copied
        // fields that follow depend on the bean.
        packet[0] = 1;
        packet[1] = (byte) 2026;
        packet[2] = (byte) 1;
        packet[3] = (byte) 1;
        packet[4] = (byte) 1;
        packet[5] = (byte) 1;
        packet[6] = (byte) 1;
        System.arraycopy(appIdBytes, 0, packet, 7, Math.min(appIdBytes.length, 32));
        System.arraycopy(nameBytes, 0, packet, 39, nameBytes.length);
        System.arraycopy(numberBytes, 0, packet, 71, numberBytes.length);
        System.arraycopy(nameBytes, 0, packet, 103, nameBytes.length);
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_NOTIFICATION2, 1, packet, 1);
    }

    /**
     * Only the low 8 bits of status are sent, so 257 arrives as 1.
     */
    public final void controlCoupleInteractionJL(int status) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getControlCoupleInteractionStartCmdJL " + status});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_COUPLE_INTERACTION, 1, new byte[]{(byte) (status & 255)}, 1);
    }

    /**
     * The payload is always the single byte 1, on the find-watch key.
     */
    public final void controlFindDeviceJL() {
        AppLogger.log(AppLogger.appDir, new Object[]{"CmdHelper", "获取查找设备"});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_FIND_WATCH, 1, new byte[]{1}, 1);
    }

    /**
     * Uses the read shape that most getters here share: operation 2, an empty payload and trailing
     * 2. controlSportJL writes to the same key with operation 1.
     */
    public final void controlGetSportJLData() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_APP_WORKOUT_CONTROL, 2, new byte[0], 2);
    }

    /**
     * The payload is three bytes: type, the constant 5, then action. controlOpen reaches the
     * device through ControlCmds.sendControlHealthData rather than through this method.
     */
    public final void controlHealthDataJL(byte type, byte action) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getControlHealthDataCmdJL " + type + " " + action});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_APP_DATA_CONTROL, 1, new byte[]{type, (byte) 5, action}, 1);
    }

    /**
     * Same key and operation as the two start methods below, but the payload is empty. Only the
     * length of the payload tells this frame apart from theirs.
     */
    public final void controlMuslimCountEndJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_APP_CONTROL_COUNT, 1, new byte[0], 1);
    }

    /**
     * count is sent as 16 bits, low byte first. 1000 (0x03E8) gives {0xE8, 0x03}, and anything
     * above 65535 loses its upper bits.
     */
    public final void controlMuslimCountStartJL(int count) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getControlMuslimCountStartCmdJL " + count});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_APP_CONTROL_COUNT, 1, new byte[]{(byte) (count & 255), (byte) ((count >> 8) & 255)}, 1);
    }

    /**
     * id and then startValue, each as 16 bits with the low byte first. id 2 with start value 33
     * gives {2, 0, 33, 0}.
     */
    public final void controlMuslimCountStartWithInitValue(int id, int startValue) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getControlMuslimCountStartWithInitValueCmd " + id});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_APP_CONTROL_COUNT, 1, new byte[]{(byte) (id & 255), (byte) ((id >> 8) & 255), (byte) (startValue & 255), (byte) ((startValue >> 8) & 255)}, 1);
    }

    /**
     * At most one MeasurementSession is tracked, in ControlCmds.currentMeasurement. action 1
     * starts a measurement, and any other value is treated as a stop. Each new session registers
     * its listener adapter with ResponseParser and arms a ReleaseTask on ControlCmds.MAIN_HANDLER
     * that fires after 70000 ms (70 s), unless a later start removes it first.
     */
    public final void controlOpen(int action, int measureType, HealthMeasurementCallback healthMeasurementCallback) {
        if (action == 1) {
            // Starting a new measurement cancels the one still running
            MeasurementSession current = ControlCmds.currentMeasurement;
            if (current != null) {
                // The old session is marked finished, so anything still holding it can see that a
                // newer one took over.
                current.finished = true;
                ReleaseTask timeout = current.timeoutTask;
                if (timeout != null) {
                    // The old timeout is removed so it cannot fire against a session that has
                    // already been replaced.
                    ControlCmds.MAIN_HANDLER.removeCallbacks(timeout);
                }

                current.timeoutTask = null;
                // The old session's device callback is unregistered, so later replies reach only
                // the new session's adapter.
                ResponseParser.getInstance().removeCallback(current.deviceCallback);
            }
            // The slot is cleared before the new session is created. If construction throws, no
            // stale session stays recorded.
            ControlCmds.currentMeasurement = null;
            MeasurementSession started = new MeasurementSession(measureType, healthMeasurementCallback, true);
            ControlCmds.currentMeasurement = started;
            ResponseParser parser = ResponseParser.getInstance();
            DataCallbackHandler handler = started.listenerAdapter;
            synchronized (parser) {
                // The adapter is added only when the parser does not already hold its callback.
                // Passing the same callback again does not lead to duplicate deliveries.
                if (!parser.hasCallback(handler.callback)) {
                    parser.callbacks.add(handler);
                }
            }
            // The start command is sent before the timeout is armed. The ReleaseTask, built with
            // the session, is then kept in timeoutTask so a later start can cancel it at the
            // removeCallbacks step above.
            ControlCmds.sendControlHealthData(measureType, 1);
            ReleaseTask timeoutTask = started.timeoutTask = new ReleaseTask(started, 1);
            ControlCmds.MAIN_HANDLER.postDelayed(timeoutTask, 70000L);
            return;
        } else {
            // A stop with no session recorded still creates one, with the flag false, so the
            // caller's callback is registered and a 70 s timeout armed before the stop goes out.
            if (ControlCmds.currentMeasurement == null) {
                MeasurementSession session = new MeasurementSession(measureType, healthMeasurementCallback, false);
                ControlCmds.currentMeasurement = session;
                ResponseParser parser = ResponseParser.getInstance();
                DataCallbackHandler handler = session.listenerAdapter;
                synchronized (parser) {
                    if (!parser.hasCallback(handler.callback)) {
                        parser.callbacks.add(handler);
                    }
                }
                ReleaseTask timeout = session.timeoutTask = new ReleaseTask(session, 1);
                ControlCmds.MAIN_HANDLER.postDelayed(timeout, 70000L);
            }
        }
        // Only the stop path reaches this line, because the start path returns above. When a
        // session already exists, the stop is sent without touching that session.
        ControlCmds.sendControlHealthData(measureType, 0);
    }

    /**
     * status goes out as one byte from Int2Byte on the call key.
     */
    public final void controlPhoneJL(int status) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getPhoneStateCmdJL " + status});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_CALL, 1, new byte[]{ByteConvertUtil.Int2Byte(status)}, 1);
    }

    /**
     * Two bytes: the activity mode first, then the control type, each cut to a byte. The log line
     * reports the same two byte values.
     */
    public final void controlSportJL(BleActivityMode bleActivityMode, WorkoutControlType workoutControlType) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getControlSportCmdJL " + (byte) bleActivityMode.getValue() + " " + (byte) workoutControlType.getValue()});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_APP_WORKOUT_CONTROL, 1, new byte[]{(byte) bleActivityMode.getValue(), (byte) workoutControlType.getValue()}, 1);
    }

    /**
     * status goes out as one byte on the camera key.
     */
    public final void controlTakePhotoJL(int status) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getTakePhotoCmdJL " + status});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_CAMERA, 1, new byte[]{ByteConvertUtil.Int2Byte(status)}, 1);
    }

    /**
     * Checks strength and mode, and builds a 5-byte payload of mode, strength, loop count, loop
     * interval and loop duration. It sends only after SingleSlotRegistry accepts the one-shot
     * status callback. When a check fails, it logs a warning and returns without calling
     * customStatusCallback.
     */
    public final void controlVibration(int mode, int strength, int loopCount, int loopInterval, int loopDuration, CustomStatusCallback customStatusCallback) {
        // strength must be 0 to 3. With 4 or -1 nothing is registered or sent.
        if (strength < 0 || strength >= 4) {
            AppLogger.warn("strength must be 0..3");
            return;
        }

        // The mode passes when it is 1 to 15, when it is 255, or when strength is 0 and the mode
        // is 0 to 255. So mode 0 is accepted only with strength 0, and mode 16 with strength 2 is
        // rejected.
        if (!(1 <= mode && mode < 16) && mode != 255 && (strength != 0 || mode < 0 || mode >= 256)) {
            AppLogger.warn("mode must be 1..15 or 255");
            return;
        }

        byte[] payload;
        // With strength 0, the three loop bytes are sent as zeros whatever the caller passed.
        // Otherwise, once any loop field is nonzero, the mode must be 255 with count 1 to 15,
        // interval 1 to 10 and duration 1 to 255. Mode 255, strength 2 and loop 3, 5, 100 gives
        // {255, 2, 3, 5, 100}, while mode 5 with count 3 is rejected.
        if (strength == 0) {
            payload = new byte[5];
            payload[0] = (byte) mode;
            payload[1] = 0;
            payload[2] = 0;
            payload[3] = 0;
            payload[4] = 0;
        } else {
            // Loop parameters are only allowed in mode 255
            if ((loopCount != 0 || loopInterval != 0 || loopDuration != 0) && (mode != 255 || 1 > loopCount || loopCount >= 16 || 1 > loopInterval || loopInterval >= 11 || 1 > loopDuration || loopDuration >= 256)) {
                AppLogger.warn("invalid vibration loop parameters");
                return;
            }

            payload = new byte[5];
            payload[0] = (byte) mode;
            payload[1] = (byte) strength;
            payload[2] = (byte) loopCount;
            payload[3] = (byte) loopInterval;
            payload[4] = (byte) loopDuration;
        }

        // acquire takes both a OnceStatusCallback bound to this command code and a DeferredTask
        // that carries the same callback. The frame is sent only when acquire returns true.
        boolean replaced = SingleSlotRegistry.acquire(BleKey.BLE_KEY_APP_VIBRATION_CONTROL.code, new OnceStatusCallback(BleKey.BLE_KEY_APP_VIBRATION_CONTROL.code, customStatusCallback), new DeferredTask(1, customStatusCallback));
        if (!replaced) return;

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_APP_VIBRATION_CONTROL, 1, payload, 1);
    }

    /**
     * Operation 5 with the payload {0xFF} on the alarm key. setAlarmRemindJL sends exactly this
     * frame when given an empty list.
     */
    public final void deleteAllAlarmRemindJL() {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getAlarmDelAllCmdJL"});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_ALARM, 5, new byte[]{-1}, 1);
    }

    /**
     * tryAcquire claims the slot for the record-delete code. When it refuses, the method returns
     * without sending and without calling the callback.
     */
    public final void deleteRecordFile(long fileId, RecordFileDeleteCallback recordFileDeleteCallback) {
        boolean result = SingleSlotRegistry.tryAcquire(BleKey.BLE_KEY_RECORD_FILE_DELETE.code, recordFileDeleteCallback);
        if (!result) return;
        // The file id is sent as 4 bytes, high byte first, through uint32Payload. For example, 258
        // becomes {0, 0, 1, 2}.
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RECORD_FILE_DELETE, 1, uint32Payload(fileId), 1);
    }

    /**
     * Accepts the challenge only when the text, after separator removal and lowercasing, is
     * exactly 64 hex digits, which decode to 32 bytes. Any other input reports code 8 to the
     * callback at once, and nothing is sent.
     */
    public final void deviceChallenge(String hex, DeviceChallengeCallback deviceChallengeCallback) {
        // Strips separators and decodes the hex string into the 32-byte challenge
        String normalized = StringUtils.replace(StringUtils.replace(StringUtils.replace(hex, " ", ""), ":", ""), "-", "")
                .toLowerCase(Locale.ROOT);
        byte[] challenge = null;
        // Empty text or an odd number of digits leaves challenge null, which leads to the
        // rejection path below.
        if (normalized.length() != 0 && normalized.length() % 2 == 0) {
            boolean valid = true;
            for (int charIndex = 0; charIndex < normalized.length(); charIndex++) {
                // A single character outside 0 to 9 and a to f rejects the whole string, since the
                // check runs after lowercasing.
                if ("0123456789abcdef".indexOf(normalized.charAt(charIndex), 0) < 0) {
                    valid = false;
                    break;
                }
            }

            if (valid) {
                byte[] decoded = new byte[normalized.length() / 2];
                for (int byteIndex = 0; byteIndex < decoded.length; byteIndex++) {
                    int charIndex = byteIndex * 2;
                    int high = Character.digit(normalized.charAt(charIndex), 16);
                    // Each byte is the high digit times 16 plus the low digit. For "3f" that is 3
                    // << 4 = 48, plus 15, giving 63.
                    decoded[byteIndex] = (byte) ((high << 4) + Character.digit(normalized.charAt(charIndex + 1), 16));
                }
                challenge = decoded;
            }
        }

        // A valid string of any length other than 64 digits also fails here. For example, "ab:cd"
        // decodes to two bytes and is rejected.
        if (challenge != null && challenge.length == 32) {
            // While the challenge slot is taken, the call returns silently. The callback is
            // neither registered nor failed.
            boolean result = SingleSlotRegistry.tryAcquire(BleKey.BLE_KEY_DEVICE_CHALLENGE.code, deviceChallengeCallback);
            if (!result) {
                return;
            }

            RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_DEVICE_CHALLENGE, 1, challenge, 1);
            return;
        }

        // The log line shows the text as the caller passed it, before separators were stripped.
        AppLogger.log(AppLogger.devicesDir, new Object[]{"DHBleSdk", "deviceChallenge invalid challengeHex=" + hex});
        deviceChallengeCallback.onFail(8);
    }

    /**
     * Reads the SpO2 alert setting that deviceSetBoAlertCmd writes.
     */
    public final void deviceGetBoAlertCmd() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SET_SPO2_ALERT, 2, new byte[0], 2);
    }

    /**
     * Reads the heart-rate alert setting that deviceSetHrAlertCmd writes.
     */
    public final void deviceGetHrAlertCmd() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SET_HR_ALERT, 2, new byte[0], 2);
    }

    /**
     * state goes out as one byte, with operation 1, on the count-switch key.
     * deviceRememberSwitchGet reads it back.
     */
    public final void deviceRememberSwitch(int state) {
        AppLogger.log(AppLogger.appDir, new Object[]{"CmdHelper", "设备赞念开关切换命令"});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SET_COUNT_SWITCH, 1, new byte[]{ByteConvertUtil.Int2Byte(state)}, 1);
    }

    public final void deviceRememberSwitchGet() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SET_COUNT_SWITCH, 2, new byte[0], 2);
    }

    /**
     * Two bytes in this order: the switch state, then the threshold.
     */
    public final void deviceSetBoAlertCmd(int switchState, int threshold) {
        AppLogger.log(AppLogger.appDir, new Object[]{"CmdHelper", "心率提醒设置命令"});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SET_SPO2_ALERT, 1, new byte[]{ByteConvertUtil.Int2Byte(switchState), ByteConvertUtil.Int2Byte(threshold)}, 1);
    }

    /**
     * Three bytes in this order: the switch state, the high limit, then the low limit.
     */
    public final void deviceSetHrAlertCmd(int switchState, int highLimit, int lowLimit) {
        AppLogger.log(AppLogger.appDir, new Object[]{"CmdHelper", "心率提醒设置命令"});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SET_HR_ALERT, 1, new byte[]{ByteConvertUtil.Int2Byte(switchState), ByteConvertUtil.Int2Byte(highLimit), ByteConvertUtil.Int2Byte(lowLimit)}, 1);
    }

    /**
     * Posts TimeoutRunnable 2 on RingGattManager.mainHandler. The disconnect happens later on that
     * handler, and isBleConnected may still report true right after this returns.
     */
    public final void disconnect() {
        RingGattManager.mainHandler.post(new TimeoutRunnable(2));
    }

    /**
     * A null callback is ignored. removeCallback receives the callback object itself, which is the
     * same object that subscribeData passes to hasCallback.
     */
    public final <T> void dispose(BaseDataCallback<T> baseDataCallback) {
        if (baseDataCallback == null) {
            return;
        }
        ResponseParser.getInstance().removeCallback(baseDataCallback);
    }

    /**
     * Like the other record commands, a refused slot means a silent return. Otherwise the command
     * is operation 1 with an empty payload.
     */
    public final void formatRecordStorage(RecordFormatCallback recordFormatCallback) {
        boolean result = SingleSlotRegistry.tryAcquire(BleKey.BLE_KEY_RECORD_FORMAT.code, recordFormatCallback);
        if (!result) return;
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RECORD_FORMAT, 1, new byte[0], 1);
    }

    /**
     * Unlike the other reads, this sends {0xFF} rather than an empty payload. It uses the same key
     * and payload as the alarm delete frame, but with operation 2.
     */
    public final void getAlarmRemindJL() {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getAlarmRCmdJL"});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_ALARM, 2, new byte[]{-1}, 2);
    }

    /**
     * Reads what setAlarmVibrationDuration writes.
     */
    public final void getAlarmVibrationDuration() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_ALARM_VIBRATION_DURATION, 2, new byte[0], 2);
    }

    /**
     * This is the same frame as getRingBrightScreenSleepTime, because both read the back-light
     * key.
     */
    public final void getBrightScreenTimeJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_BACK_LIGHT, 2, new byte[0], 2);
    }

    /**
     * Reads what setCountReminderInterval writes.
     */
    public final void getCountReminderInterval() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_COUNT_REMINDER_INTERVAL, 2, new byte[0], 2);
    }

    /**
     * Uses the same slot code as setDrinkRemind, so a read and a write of this setting compete for
     * one slot.
     */
    public final void getDrinkRemind(ReminderSettingCallback reminderSettingCallback) {
        boolean result = SingleSlotRegistry.tryAcquire(BleKey.BLE_KEY_DRINK_WATER_SITE.code, reminderSettingCallback);
        if (!result) return;
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_DRINK_WATER_SITE, 2, new byte[0], 2);
    }

    /**
     * Shares its slot code with setFallDetect, in the same way as the drink reminder pair.
     */
    public final void getFallDetect(FallDetectCallback fallDetectCallback) {
        boolean result = SingleSlotRegistry.tryAcquire(BleKey.BLE_KEY_GESTURE_FALL_DETECT.code, fallDetectCallback);
        if (!result) return;
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_GESTURE_FALL_DETECT, 2, new byte[0], 2);
    }

    /**
     * Operation 2, an empty payload and trailing 2, the standard read shape.
     */
    public final void getFirmwareVersionJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_FIRMWARE_VERSION, 2, new byte[0], 2);
    }

    /**
     * Standard read on the second function-list key.
     */
    public final void getFunctionListV2JL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_FUNCTION_LIST_V2, 2, new byte[0], 2);
    }

    /**
     * The BleKey comes from the MonitorKey, so this one method reads any monitor setting. Both the
     * slot and the command use that key's code.
     */
    public final void getHealthMonitor(MonitorKey cmd, ReminderSettingCallback reminderSettingCallback) {
        BleKey bleKey = cmd.bleKey;
        boolean result = SingleSlotRegistry.tryAcquire(bleKey.code, reminderSettingCallback);
        if (!result) return;
        RingBleDataManager.INSTANCE.sendCommand(bleKey, 2, new byte[0], 2);
    }

    /**
     * Reads what setMeasureUnit writes.
     */
    public final void getMeasureUnit() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_UNIT, 2, new byte[0], 2);
    }

    public final void getMuslimAlarmWakeupJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_IS_PRAYER_AWAKE, 2, new byte[0], 2);
    }

    public final void getMuslimBackLightJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_BACK_LIGHT_SPEC, 2, new byte[0], 2);
    }

    public final void getMuslimCountGoalJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_MUSLIM_COUNT_GOAL, 2, new byte[0], 2);
    }

    /**
     * Sends the same frame as getMuslimCountGoalJL. Both read the count-goal key that the three
     * count-goal setters write.
     */
    public final void getMuslimCountModeWithNumber() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_MUSLIM_COUNT_GOAL, 2, new byte[0], 2);
    }

    /**
     * Reads what setMuslimCountResetModeJL writes.
     */
    public final void getMuslimCountResetModeJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_MUSLIM_COUNT_RESET_MODE, 2, new byte[0], 2);
    }

    /**
     * Reads the remind-time key that setMuslimGoalFlashCount writes.
     */
    public final void getMuslimGoalFlashCount() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_REMIND_TIME, 2, new byte[0], 2);
    }

    /**
     * Reads what setMuslimTimeDisplayModeJL writes.
     */
    public final void getMuslimTimeDisplayModeJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_MUSLIM_TIME_DISPLAY_MODE, 2, new byte[0], 2);
    }

    /**
     * Reads RingGattManager.platform when called, so the name reflects whatever that field holds
     * at that moment. The numbers map to the same names that ringOtaWithFileData switches on.
     */
    public final String getOtaPlatformType() {
        int platform = RingGattManager.platform;
        if (platform == 1) {
            return "NONE";
        }

        if (platform == 2) {
            return "PXI";
        }

        if (platform == 3) {
            return "TELINK";
        }

        if (platform == 4) {
            return "TL";
        }

        if (platform == 5) {
            return "NORDIC";
        }

        throw null;
    }

    /**
     * Standard read of the power key.
     */
    public final void getPowerJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_POWER, 2, new byte[0], 2);
    }

    /**
     * Reads the raise-to-wake window that setRaiseBrightScreenJL writes.
     */
    public final void getRaiseBrightScreenJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_GESTURE_WAKE, 2, new byte[0], 2);
    }

    /**
     * Unlike most reads, this passes trailing 5, as syncDeviceLog and transferRecordFile do. A
     * refused slot means a silent return.
     */
    public final void getRecordFileList(RecordFileListCallback recordFileListCallback) {
        boolean result = SingleSlotRegistry.tryAcquire(BleKey.BLE_KEY_RECORD_FILE_LIST.code, recordFileListCallback);
        if (!result) return;
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RECORD_FILE_LIST, 2, new byte[0], 5);
    }

    /**
     * Guarded by its own slot code. When the slot is taken, nothing is sent.
     */
    public final void getRecordStatus(RecordStatusCallback recordStatusCallback) {
        boolean result = SingleSlotRegistry.tryAcquire(BleKey.BLE_KEY_RECORD_STATUS.code, recordStatusCallback);
        if (!result) return;
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RECORD_STATUS, 2, new byte[0], 2);
    }

    /**
     * Same frame as getBrightScreenTimeJL, because both read the back-light key.
     */
    public final void getRingBrightScreenSleepTime() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_BACK_LIGHT, 2, new byte[0], 2);
    }

    /**
     * Reads the name that setRingBtName writes.
     */
    public final void getRingBtName() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RING_BT_NAME, 2, new byte[0], 2);
    }

    /**
     * Reads what setRingLedLevel writes.
     */
    public final void getRingLedLevel() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RING_LED_LIGHT, 2, new byte[0], 2);
    }

    /**
     * Reads what setRingWearHand writes.
     */
    public final void getRingWearDir() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RING_WEAR_HAND, 2, new byte[0], 2);
    }

    /**
     * Joins two constant parts into the version string. initSDK writes the result to the device
     * log.
     */
    public final String getSDKVersion() {
        return "RW_SDK_V2_" + "20261012";
    }

    /**
     * Reads what setScreenOn writes.
     */
    public final void getScreenOn() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SCREEN_CONTROL, 2, new byte[0], 2);
    }

    /**
     * Shares the sedentary slot code with setSedentaryRemind.
     */
    public final void getSedentaryRemind(ReminderSettingCallback reminderSettingCallback) {
        boolean result = SingleSlotRegistry.tryAcquire(BleKey.BLE_KEY_SEDENTARINESS.code, reminderSettingCallback);
        if (!result) return;
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SEDENTARINESS, 2, new byte[0], 2);
    }

    /**
     * A read with trailing 4, the same trailing value ringGetHistorySensorRaw uses.
     */
    public final void getSport3ResultJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_WORKOUT3, 2, new byte[0], 4);
    }

    /**
     * Reads the four flag bytes that setSwitchJL writes.
     */
    public final void getSwitchStatusJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_NOTIFICATION_REMINDER, 2, new byte[0], 2);
    }

    /**
     * Standard read of the key that setTimedBloodOxygenJL writes.
     */
    public final void getTimedBloodOxygenJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SPO2_MONITORING, 2, new byte[0], 2);
    }

    /**
     * Standard read of the key that setTimedBloodPressureJL writes.
     */
    public final void getTimedBloodPressureJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_BLOOD_PRESSURE_MONITORING, 2, new byte[0], 2);
    }

    /**
     * Standard read of the key that setTimedBloodSugarJL writes.
     */
    public final void getTimedBloodSugarJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_BLOOD_SUGAR_MONITORING, 2, new byte[0], 2);
    }

    /**
     * Standard read of the key that setTimedBodyTemperature writes.
     */
    public final void getTimedBodyTemperature() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_TEMPERATURE_DETECTING, 2, new byte[0], 2);
    }

    /**
     * Standard read of the key that setTimedHRVJL writes.
     */
    public final void getTimedHRVJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_HRV_MONITORING, 2, new byte[0], 2);
    }

    /**
     * Standard read of the key that setTimedHeartRateJL writes.
     */
    public final void getTimedHeartRateJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_HR_MONITORING, 2, new byte[0], 2);
    }

    /**
     * Standard read of the key that setTimedPPGJL writes.
     */
    public final void getTimedPPGJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_PPG_MONITORING, 2, new byte[0], 2);
    }

    /**
     * Standard read of the key that setTimedStressJL writes.
     */
    public final void getTimedStressJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_STRESS_MONITORING, 2, new byte[0], 2);
    }

    /**
     * A read with trailing 1, unlike the other getters, which pass 2.
     */
    public final void getVibrationCount() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_VIBRATION, 2, new byte[0], 1);
    }

    /**
     * Reads the 16-bit interval that setVibrationInterval writes.
     */
    public final void getVibrationInterval() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_VIBRATION_INTERVAL, 2, new byte[0], 2);
    }

    /**
     * Reads the two bytes that setVideoHidJL writes.
     */
    public final void getVideoHidJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RING_HID, 2, new byte[0], 2);
    }

    /**
     * Builds every log path under the app's private files folder, creates the folders it needs,
     * and stores the application context and the Bluetooth adapter in RingGattManager.
     */
    public final void initSDK(Context context) {
        // With a files folder F, the paths become F/logger/app/, F/logger/devices/,
        // F/logger/product/ and F/logger/ringlog/.
        AppLogger.baseDir = context.getFilesDir() + "/logger/";
        AppLogger.appDir = AppLogger.baseDir + "app/";
        AppLogger.devicesDir = AppLogger.baseDir + "devices/";
        AppLogger.productDir = AppLogger.baseDir + "product/";
        // The ring's own logs (syncDeviceLog) get a folder of their own: parseDeviceLog deletes the
        // oldest entry of it, file or folder, once it holds 7.
        AppLogger.logDir = AppLogger.baseDir + "ringlog/";
        // Each folder is created only if it does not already exist, so calling initSDK again does
        // not change folders that are already there.
        File appDirFile = new File(AppLogger.appDir);
        if (!appDirFile.exists()) {
            appDirFile.mkdirs();
        }

        File devicesDirFile = new File(AppLogger.devicesDir);
        if (!devicesDirFile.exists()) {
            devicesDirFile.mkdirs();
        }

        File productDirFile = new File(AppLogger.productDir);
        if (!productDirFile.exists()) {
            productDirFile.mkdirs();
        }

        // The application context is stored rather than the caller's context, so keeping it in a
        // static field does not hold an Activity.
        RingGattManager.context = context.getApplicationContext();
        // The adapter comes from the system BluetoothManager service and is stored for the GATT
        // code to use.
        RingGattManager.bluetoothAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // This first device-log line is written after the devices folder is in place.
        AppLogger.log(AppLogger.devicesDir, new Object[]{"DHBleSdk", "SDK version=" + getSDKVersion()});
    }

    /**
     * Returns the cached connection flag in RingGattManager. No check is made on the GATT link
     * itself.
     */
    public final boolean isBleConnected() {
        return RingGattManager.connected;
    }

    /**
     * Sends operation 4 on the session key with IntToBin(1, 4), a 4-byte encoding of the constant
     * 1. That is the same user id the log line prints.
     */
    public final void loginDevice(BindInfoBean bindInfo) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getSessionCmd userId=" + 1});
        byte[] payload = ByteConvertUtil.IntToBin(1, 4);
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SESSION, 4, payload, 1);
    }

    /**
     * Registers an AnswerCallbackHandler bound to the password code, then sends the password
     * payload built by RingHelpers.
     */
    public final void modifyDevicePwd(String password, CustomStatusCallback customStatusCallback) {
        ResponseParser parser = ResponseParser.getInstance();
        AnswerCallbackHandler handler = new AnswerCallbackHandler(BleKey.BLE_KEY_DEVICE_PASSWORD.code, customStatusCallback);
        synchronized (parser) {
            // The handler is added only when hasCallback does not already report this callback.
            // Reusing one callback object across calls therefore leaves the first handler in
            // place.
            if (!parser.hasCallback(customStatusCallback)) {
                parser.callbacks.add(handler);
            }
        }
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_DEVICE_PASSWORD, 1, RingHelpers.passwordPayload(password), 1);
    }

    /**
     * Stores the payload used for automatic authentication and clears any pending reset payload.
     * Calling this after preparePasswordReset discards that reset.
     */
    public final void prepareAutoPassword(String password) {
        RingBleDataManager.authPayload = RingHelpers.passwordPayload(password);
        RingBleDataManager.pendingPayload = null;
    }

    /**
     * Only sets the pending payload. authPayload keeps whatever prepareAutoPassword last stored.
     */
    public final void preparePasswordReset(String password) {
        RingBleDataManager.pendingPayload = RingHelpers.passwordPayload(password);
    }

    /**
     * Posts MainThreadTask 2 with the callback on RingGattManager.mainHandler, so the RSSI result
     * arrives later, on that handler.
     */
    public final void readRssi(RssiCallback rssiCallback) {
        RingGattManager.mainHandler.post(new MainThreadTask(2, rssiCallback));
    }

    /**
     * true is sent as 1 and false as 0. Like the other record commands, a refused slot means a
     * silent return.
     */
    public final void recordControl(boolean start, RecordControlCallback recordControlCallback) {
        boolean result = SingleSlotRegistry.tryAcquire(BleKey.BLE_KEY_RECORD_CONTROL.code, recordControlCallback);
        if (!result) return;
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RECORD_CONTROL, 1, new byte[]{(byte) (start ? 1 : 0)}, 1);
    }

    /**
     * Removes the callback only from the DataSyncHandler list. The per-type listeners that the
     * sync methods added through subscribeData stay in ResponseParser.
     */
    public final void removeHealthDataCallBack(HealthDataSyncCallback healthDataSyncCallback) {
        DataSyncHandler healthSyncService = (DataSyncHandler) DataSyncHandler.config.getValue();
        if (healthSyncService.containsCallback(healthDataSyncCallback)) {
            healthSyncService.getCallbacks().remove(healthDataSyncCallback);
        }
    }

    /**
     * Removes a listener added by addOnDevicePushListener. A listener that was never added leaves
     * the list unchanged.
     */
    public final void removeOnDevicePushListener(OnDevicePushListener listener) {
        DevicePushDispatcher.listeners.remove(listener);
    }

    /**
     * Two bytes: output type first, then sensor type, each cut to its low 8 bits.
     */
    public final void ringControlSensorRaw(int outputType, int sensorType) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getSensorRawControlCmdJL outputType=" + outputType + " sensorType=" + sensorType});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_GSENSOR_OUTPUT, 1, new byte[]{(byte) outputType, (byte) sensorType}, 1);
    }

    /**
     * Read with trailing 4, like getSport3ResultJL.
     */
    public final void ringGetHistorySensorRaw() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SENSOR_HISTORY_RAW, 2, new byte[0], 4);
    }

    /**
     * Picks the transfer routine by RingGattManager.platform. Platforms 1 and 5 fail at once with
     * a fixed code, platform 2 starts an OtaFileTransfer session, platform 3 starts a TelinkOta
     * packet transfer, and platform 4 defers the work to OtaManager's handler. Results reach
     * fileCallback either directly or through the listener fields of those classes.
     */
    public final void ringOtaWithFileData(String filePath, OnFileTransferCallback fileCallback) {
        int platform = RingGattManager.platform;
        if (platform == 0) throw null;

        // Platforms: 1 NONE, 2 PXI, 3 TELINK, 4 TL, 5 NORDIC
        switch (platform) {
            // Platform 1 reports 8448 straight away, and no file is opened.
            case 1:
                fileCallback.onFail(8448);
                return;
            case 2: {
                // The callback and the active flag are set before the file is checked, so both are
                // already in place when failOta is called on any path below.
                OtaFileTransfer.transferCallback = fileCallback;
                OtaFileTransfer.transferActive = true;
                try {
                    File file = new File(filePath);
                    if (file.exists() && file.isFile()) {
                        byte[] firmware = FileUtils.readBytes(file);
                        OtaFileTransfer.fileData = firmware;
                        OtaFileTransfer.fileSize = firmware.length;
                        // 16-bit additive checksum over the whole image
                        int checksum = 0;
                        // Example: bytes 0xFF, 0x01 and 0x10 sum to 255 + 1 + 16 = 272. Because of
                        // the 0xffff mask, a running sum of 65536 wraps to 0.
                        for (int index = 0; index < firmware.length; index++) {
                            checksum = 0xffff & ((firmware[index] & 0xff) + checksum);
                        }
                        // The checksum is stored for OtaFileTransfer to use later. This method
                        // does not send it.
                        OtaFileTransfer.checksum = checksum;
                        // The frame counters and the frame list are reset before the first write,
                        // so nothing from an earlier run carries over. The running sum (crc) is
                        // reset by the init reply.
                        OtaFileTransfer.frameIndex = 0;
                        OtaFileTransfer.frameOffset = 0;
                        OtaFileTransfer.frameList = new ArrayList<>();
                        // The connection is checked only after the file is read, so a missing file
                        // reports 11 even when disconnected. A readable file with no connection
                        // reports 12.
                        if (RingGattManager.connected) {
                            int size = OtaFileTransfer.fileSize;
                            // The init frame is 39 followed by the file size as 4 bytes, low byte
                            // first. A size of 70000 (0x011170) gives {39, 0x70, 0x11, 0x01,
                            // 0x00}.
                            byte[] initCommand = {(byte) 39, (byte) (size & 0xff), (byte) (size >> 8 & 0xff),
                                    (byte) (size >> 16 & 0xff), (byte) (size >> 24 & 0xff)};
                            System.out.println("Init OTA NEW");
                            // Only the init frame is written here. The method returns without
                            // waiting for the device's reply.
                            OtaFileTransfer.writeFrame(initCommand);
                            return;
                        }
                        OtaFileTransfer.failOta(12, "device disconnected before OTA start");
                        return;
                    }
                    // A missing path, or a path that is not a regular file, reports 11 through
                    // failOta. A failed read below reports the same code.
                    OtaFileTransfer.failOta(11, "OTA file does not exist");
                    System.out.println("The file does not exist or is not a valid file.");
                    return;
                } catch (IOException e) {
                    OtaFileTransfer.failOta(11, "read OTA file failed: " + e.getMessage());
                    System.out.println("An error occurred while reading the file: " + e.getMessage());
                    return;
                }
            }
            case 3: {
                // The listener is replaced before the running check. A second call during a
                // transfer therefore redirects later events to the new callback, even though it
                // starts nothing.
                TelinkOta.listener = fileCallback;
                if (TelinkOta.running) {
                    AppLogger.log(AppLogger.devicesDir, new Object[]{"TelinkOtaService", "OTA正在进行中"});
                    return;
                }
                // When disconnected, this reports 1 and reads no file.
                if (!RingGattManager.connected) {
                    AppLogger.log(AppLogger.devicesDir, new Object[]{"TelinkOtaService", "设备未连接"});
                    TelinkOta.listener.onFail(1);
                    return;
                }
                byte[] firmware;
                try {
                    File file = new File(filePath);
                    if (!file.exists() || !file.isFile()) {
                        AppLogger.log(AppLogger.devicesDir, new Object[]{"TelinkOtaService", "固件文件不存在: " + filePath});
                        TelinkOta.listener.onFail(2);
                        return;
                    }
                    firmware = FileUtils.readBytes(file);
                    // The buffer is stored before the empty check, so an empty file leaves
                    // TelinkOta.buffer as that empty array and reports 2.
                    TelinkOta.buffer = firmware;
                    if (firmware.length == 0) {
                        TelinkOta.listener.onFail(2);
                        return;
                    }
                } catch (IOException e) {
                    AppLogger.log(AppLogger.devicesDir, new Object[]{"TelinkOtaService", "读取固件文件失败: " + e.getMessage()});
                    TelinkOta.listener.onFail(2);
                    return;
                }
                // Firmware is sent in 16-byte packets
                int rem = firmware.length % 16;
                int div = firmware.length / 16;
                // The count rounds up to whole packets. 1000 bytes is 62 full packets plus 8
                // bytes, so 63, while 1024 bytes gives exactly 64.
                TelinkOta.packetCount = rem != 0 ? div + 1 : div;
                // The index starts at -1 and the progress at 0, so no earlier run's counters carry
                // into this one.
                TelinkOta.packetIndex = -1;
                TelinkOta.lastPercent = 0;
                TelinkOta.running = true;
                AppLogger.log(AppLogger.devicesDir, new Object[]{"TelinkOtaService", "开始Telink OTA, 固件大小: " + TelinkOta.buffer.length + ", 总包数: " + TelinkOta.packetCount});
                // A 300000 ms (5 minute) timeout is armed before the first write, so it covers the
                // whole transfer from its first step.
                TelinkOta.mainHandler.postDelayed(TelinkOta.timeoutTask, 300000L);
                // step is set before the write, so a reply to that write finds the new step
                // already recorded.
                TelinkOta.step = 2;
                TelinkOta.write(new byte[]{0, -1});
                return;
            }
            case 4:
                // Platform 4 hands the path to BleWorkerTask 0 on OtaManager.mainHandler, so this
                // call returns before the file is read.
                OtaManager.mainHandler.post(new BleWorkerTask(0, fileCallback, filePath));
                return;
            case 5:
                // Platform 5 reports 8961 straight away.
                fileCallback.onFail(8961);
                return;
            // Any other platform number returns without calling fileCallback.
            default:
                return;
        }
    }

    /**
     * Registers a status handler bound to the hour-system code, then sends the frame through the
     * overload below.
     */
    public final void ringSetTimeformat(final int timeformat, final CustomStatusCallback statusCallback) {
        ResponseParser parser = ResponseParser.getInstance();
        AnswerCallbackHandler handler = new AnswerCallbackHandler(BleKey.BLE_KEY_HOUR_SYSTEM.code, statusCallback);
        synchronized (parser) {
            if (!parser.hasCallback(statusCallback)) {
                parser.callbacks.add(handler);
            }
        }
        // The single-argument overload sends the format byte. It does not register a callback
        // itself.
        ringSetTimeformat(timeformat);
    }

    /**
     * An empty list sends the delete-all frame. Otherwise each alarm becomes a 28-byte record, and
     * the records are joined into one payload in list order. Every record carries today's
     * two-digit year, month and day, taken from one Calendar read.
     */
    public final void setAlarmRemindJL(List<? extends AlarmRemainderBean> list) {
        if (!list.isEmpty()) {
            AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getAlarmWCmdJL "});
            List<byte[]> sendList = new ArrayList<>();
            Calendar cal = Calendar.getInstance();
            // The "yy" pattern gives a two-digit year. MONTH is zero-based, hence +1. Every alarm
            // carries the same current date.
            String format = new SimpleDateFormat("yy", Locale.getDefault()).format(cal.getTimeInMillis());
            // parseInt turns a year ending in 07 into 7, so the year byte is the year modulo 100.
            int year = Integer.parseInt(format);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Records follow list order, so three alarms give an 84-byte payload with alarm n
            // starting at offset 28 × n.
            for (AlarmRemainderBean remainderBean : list) {
                int open = remainderBean.isOpen() ? 1 : 0;

                String r0 = String.valueOf((byte) remainderBean.getRepeatModel()[0]);
                String r6 = String.valueOf((byte) remainderBean.getRepeatModel()[6]);
                String r5 = String.valueOf((byte) remainderBean.getRepeatModel()[5]);
                String r4 = String.valueOf((byte) remainderBean.getRepeatModel()[4]);
                String r3 = String.valueOf((byte) remainderBean.getRepeatModel()[3]);
                String r2 = String.valueOf((byte) remainderBean.getRepeatModel()[2]);
                String r1 = String.valueOf((byte) remainderBean.getRepeatModel()[1]);

                // Open flag followed by the repeat days as a bit string
                String bits = open + r0 + r6 + r5 + r4 + r3 + r2 + r1;
                // With each repeat entry 0 or 1, the bit string has eight characters. For example,
                // open with entries 0 and 1 set gives "11000001".
                byte[] tagBytes = ByteConvertUtil.getBytesUtf8(remainderBean.getAlarmTag());

                // Layout: id at 0, flag byte at 1, year, month and day at 2 to 4, hour and minute
                // at 5 and 6, tag at 7 to 27.
                byte[] arr = new byte[28];
                arr[0] = ByteConvertUtil.Int2Byte(remainderBean.getAlarmId());
                arr[1] = ByteConvertUtil.bitToByte(bits);
                arr[2] = (byte) year;
                arr[3] = (byte) month;
                arr[4] = (byte) day;
                arr[5] = ByteConvertUtil.Int2Byte(remainderBean.getStartHour());
                arr[6] = ByteConvertUtil.Int2Byte(remainderBean.getStartMin());

                int size = tagBytes.length;
                // The tag is cut to 21 bytes, so it ends exactly at the last offset of the 28-byte
                // record.
                if (size > 21) {
                    size = 21;
                }

                System.arraycopy(tagBytes, 0, arr, 7, size);
                sendList.add(arr);
            }

            // The total is the sum of the record lengths, which is 28 times the list size.
            int totalLength = 0;
            for (byte[] item : sendList) {
                totalLength += item.length;
            }

            byte[] payload = new byte[totalLength];
            int offset = 0;
            for (byte[] item : sendList) {
                System.arraycopy(item, 0, payload, offset, item.length);
                offset += item.length;
            }
            // All alarms go in one frame, operation 1. Each call therefore replaces the whole set
            // in a single write.
            RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_ALARM, 1, payload, 1);
        } else {
            AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getAlarmDelAllCmdJL"});
            // Same delete-all frame as deleteAllAlarmRemindJL.
            RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_ALARM, 5, new byte[]{-1}, 1);
        }
    }

    /**
     * duration is cut to one byte, so only 0 to 255 arrive as given.
     */
    public final void setAlarmVibrationDuration(int duration) {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_ALARM_VIBRATION_DURATION, 1, new byte[]{(byte) duration}, 1);
    }

    /**
     * Sends the user id as exactly 4 bytes. Ids whose bytes exceed 32 are not sent. Instead every
     * ResponseParser callback registered for the identity code is failed with 8, and when there
     * are none, only a log line is written.
     */
    public final void setBindInfoJL(BindInfoBean bindInfoBean) {
        if (ByteConvertUtil.getBytes(bindInfoBean.getUserId()).length > 32) {
            ArrayList<CallbackTarget> callbacks = ResponseParser.getInstance().findCallbacks(BleKey.BLE_KEY_IDENTITY.code);
            if (callbacks.isEmpty()) {
                AppLogger.log(AppLogger.devicesDir, new Object[]{"BleResultHelper", "not found callback 33 cmdId 769"});
                return;
            }

            // Each matching target receives the identity code together with failure code 8.
            for (CallbackTarget target : callbacks) {
                target.onFail(BleKey.BLE_KEY_IDENTITY.code, 8);
            }
        } else {
            AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getBindInfoCmdJL " + bindInfoBean});
            byte[] userIdBytes = ByteConvertUtil.getBytes(bindInfoBean.getUserId());
            byte[] payload = new byte[4];
            // Ids of 4 to 32 bytes keep only their first 4 bytes, so a 10-byte id and another id
            // sharing those first 4 bytes send the same payload.
            if (userIdBytes.length >= 4) {
                System.arraycopy(userIdBytes, 0, payload, 0, payload.length);
            } else {
                // Left-pads shorter ids with zeros
                byte[] buffer = new byte[4];
                // Shorter ids are right-aligned. A 2-byte id {a, b} becomes {0, 0, a, b}, and an
                // empty id becomes four zeros.
                int pad = payload.length - userIdBytes.length;
                int byteLen = userIdBytes.length;
                for (int idx = 0; idx < byteLen; idx++) {
                    buffer[pad + idx] = userIdBytes[idx];
                }
                System.arraycopy(buffer, 0, payload, 0, payload.length);
            }
            // Operation 4 with trailing 6 on the identity key. unbindJL uses operation 5 on the
            // same key.
            RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_IDENTITY, 4, payload, 6);
        }
    }

    /**
     * Writes the back-light key that setRingBrightScreenSleepTime also writes, but with a
     * different first byte and layout.
     */
    public final void setBrightScreenTimeJL(BrightScreenTimeBean brightScreenTimeBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getBrightTimeWCmdJL " + brightScreenTimeBean.getTimeSecond()});
        // Eight bytes: the seconds, then two 0xFF bytes, then five zeros.
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_BACK_LIGHT, 1, new byte[]{ByteConvertUtil.Int2Byte(brightScreenTimeBean.getTimeSecond()), -1, -1, 0, 0, 0, 0, 0}, 1);
    }

    /**
     * Only one connect callback is kept. Setting a new one replaces the previous one.
     */
    public final void setConnectBleCallback(RingConnectBleCallback ringConnectBleCallback) {
        RingGattManager.connectCallback = ringConnectBleCallback;
    }

    public final void setCountReminderInterval(int interval) {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_COUNT_REMINDER_INTERVAL, 1, new byte[]{(byte) interval}, 1);
    }

    /**
     * Sends the time key with an empty payload, while setDeviceTime sends six date bytes on the
     * same key and operation.
     */
    public final void setDateJL() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_TIME, 1, new byte[0], 1);
    }

    /**
     * Converts a millisecond timestamp into six bytes: year minus 2000, month, day, hour, minute
     * and second. It sends only when the year fits 2000 to 2255, so the year byte stays within 0
     * to 255.
     */
    public final void setDeviceTime(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        int yearFull = cal.get(Calendar.YEAR);

        // Outside that range, the method logs a warning and sends nothing. A year of 1999 or 2256
        // is dropped.
        if (yearFull < 2000 || yearFull >= 2256) {
            AppLogger.warn("targetTime year must be between 2000 and 2255");
            return;
        }

        DateBean dateBean = new DateBean();
        // The year is stored as an offset, so 2030 is sent as 30.
        dateBean.setYear(yearFull - 2000);
        // MONTH is zero-based, hence +1. The fields are read in the default time zone of
        // Calendar.getInstance.
        dateBean.setMonth(cal.get(Calendar.MONTH) + 1);
        dateBean.setDay(cal.get(Calendar.DAY_OF_MONTH));
        dateBean.setHour(cal.get(Calendar.HOUR_OF_DAY));
        dateBean.setMin(cal.get(Calendar.MINUTE));
        dateBean.setSecond(cal.get(Calendar.SECOND));
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getDateCmdJL " + dateBean});

        byte[] payload = new byte[6];
        payload[0] = ByteConvertUtil.Int2Byte(dateBean.getYear());
        payload[1] = ByteConvertUtil.Int2Byte(dateBean.getMonth());
        payload[2] = ByteConvertUtil.Int2Byte(dateBean.getDay());
        payload[3] = ByteConvertUtil.Int2Byte(dateBean.getHour());
        payload[4] = ByteConvertUtil.Int2Byte(dateBean.getMin());
        payload[5] = ByteConvertUtil.Int2Byte(dateBean.getSecond());

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_TIME, 1, payload, 1);
    }

    /**
     * Claims the drink-water slot, then sends a 6-byte window: flag, start hour and minute, end
     * hour and minute, and interval.
     */
    public final void setDrinkRemind(DrinkReminderBean drinkReminderBean, ReminderSettingCallback reminderSettingCallback) {
        boolean result = SingleSlotRegistry.tryAcquire(BleKey.BLE_KEY_DRINK_WATER_SITE.code, reminderSettingCallback);
        if (!result) return;

        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper",
                "喝水提醒设置 open=" + drinkReminderBean.isOpen() + " "
                        + drinkReminderBean.getStartHour() + ":" + drinkReminderBean.getStartMin()
                        + "-" + drinkReminderBean.getEndHour() + ":" + drinkReminderBean.getEndMin()
                        + " interval=" + drinkReminderBean.getRemindDuration()});

        byte[] payload = new byte[6];
        // Open is 0xFF and closed is 0x7F, unlike the monitor setters, which use 1 and 0.
        payload[0] = drinkReminderBean.isOpen() ? (byte) -1 : (byte) 127;
        payload[1] = ByteConvertUtil.Int2Byte(drinkReminderBean.getStartHour());
        payload[2] = ByteConvertUtil.Int2Byte(drinkReminderBean.getStartMin());
        payload[3] = ByteConvertUtil.Int2Byte(drinkReminderBean.getEndHour());
        payload[4] = ByteConvertUtil.Int2Byte(drinkReminderBean.getEndMin());
        payload[5] = ByteConvertUtil.Int2Byte(drinkReminderBean.getRemindDuration());

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_DRINK_WATER_SITE, 1, payload, 1);
    }

    /**
     * The callback version registers a one-shot status callback for the workout code before
     * sending. The overload at the end of the class sends the same frame without it.
     */
    public final void setExerciseMore(int workoutType, CustomStatusCallback statusCallback) {
        boolean replaced = SingleSlotRegistry.acquire(BleKey.BLE_KEY_ENTER_OR_EXIT_WORKOUT.code, new OnceStatusCallback(BleKey.BLE_KEY_ENTER_OR_EXIT_WORKOUT.code, statusCallback), new DeferredTask(1, statusCallback));
        if (!replaced) return;

        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "进入多运动 " + workoutType});

        byte[] payload = new byte[1];
        payload[0] = ByteConvertUtil.Int2Byte(workoutType);

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_ENTER_OR_EXIT_WORKOUT, 1, payload, 1);
    }

    /**
     * true is sent as 1 and false as 0, after the fall-detect slot is claimed.
     */
    public final void setFallDetect(boolean enable, FallDetectCallback callback) {
        boolean result = SingleSlotRegistry.tryAcquire(BleKey.BLE_KEY_GESTURE_FALL_DETECT.code, callback);
        if (!result) return;

        byte[] payload = new byte[1];
        payload[0] = (byte) (enable ? 1 : 0);

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_GESTURE_FALL_DETECT, 1, payload, 1);
    }

    /**
     * Same 6-byte window as the timed monitor setters, with open as 1 and closed as 0, but guarded
     * by the slot of the chosen key.
     */
    public final void setHealthMonitor(MonitorKey monitorKeyCmd, HealthMonitorBean healthMonitorBean, ReminderSettingCallback callback) {
        BleKey bleKey = monitorKeyCmd.bleKey;
        boolean result = SingleSlotRegistry.tryAcquire(bleKey.code, callback);
        if (!result) return;

        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getTimedMonitorCmdJL " + healthMonitorBean});
        byte[] payload = new byte[6];

        payload[0] = healthMonitorBean.isOpen() ? (byte) 1 : (byte) 0;
        payload[1] = ByteConvertUtil.Int2Byte(healthMonitorBean.getStartHour());
        payload[2] = ByteConvertUtil.Int2Byte(healthMonitorBean.getStartMin());
        payload[3] = ByteConvertUtil.Int2Byte(healthMonitorBean.getEndHour());
        payload[4] = ByteConvertUtil.Int2Byte(healthMonitorBean.getEndMin());
        payload[5] = ByteConvertUtil.Int2Byte(healthMonitorBean.getRemindDuration());

        RingBleDataManager.INSTANCE.sendCommand(bleKey, 1, payload, 1);
    }

    /**
     * Both logger flags follow one switch, so logging and debug output can only be turned on or
     * off together.
     */
    public final void setLogEnable(boolean enable) {
        AppLogger.enabled = enable;
        AppLogger.debug = enable;
    }

    /**
     * unit is cut to one byte.
     */
    public final void setMeasureUnit(int unit) {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_UNIT, 1, new byte[]{(byte) unit}, 1);
    }

    /**
     * level is cut to one byte on the special back-light key.
     */
    public final void setMuslimBackLightJL(int level) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getMuslimBackLightCmdJL " + level});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_BACK_LIGHT_SPEC, 1, new byte[]{(byte) level}, 1);
    }

    /**
     * The clear command always carries the single byte 0.
     */
    public final void setMuslimCountClean() {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getMuslimCleanCmdJL"});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_MUSLIM_COUNT_CLEAR, 1, new byte[]{0}, 1);
    }

    /**
     * The goal is four bytes from IntToBin, copied in the order that call returns.
     */
    public final void setMuslimCountGoalJL(int goal) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getMuslimCountCmdJL " + goal});

        byte[] countBytes = ByteConvertUtil.IntToBin(goal, 4);
        byte[] payload = new byte[4];
        payload[0] = countBytes[0];
        payload[1] = countBytes[1];
        payload[2] = countBytes[2];
        payload[3] = countBytes[3];

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_MUSLIM_COUNT_GOAL, 1, payload, 1);
    }

    /**
     * Same four goal bytes as setMuslimCountGoalJL, followed by the mode as a fifth byte.
     */
    public final void setMuslimCountGoalWithModeJL(int goal, int mode) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getMuslimCountCmdJLWithMode " + goal});

        byte[] countBytes = ByteConvertUtil.IntToBin(goal, 4);
        byte[] payload = new byte[5];

        payload[0] = countBytes[0];
        payload[1] = countBytes[1];
        payload[2] = countBytes[2];
        payload[3] = countBytes[3];
        payload[4] = (byte) mode;

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_MUSLIM_COUNT_GOAL, 1, payload, 1);
    }

    /**
     * Builds exactly the same frame as setMuslimCountGoalWithModeJL from the same inputs.
     */
    public final void setMuslimCountModeWithNumber(int num, int mode) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getMuslimCountCmdJLWithMode " + num});

        byte[] data = new byte[5];
        byte[] countBytes = ByteConvertUtil.IntToBin(num, 4);
        data[0] = countBytes[0];
        data[1] = countBytes[1];
        data[2] = countBytes[2];
        data[3] = countBytes[3];
        data[4] = (byte) mode;

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_MUSLIM_COUNT_GOAL, 1, data, 1);
    }

    /**
     * The mode goes out as one byte, with operation 1.
     */
    public final void setMuslimCountResetModeJL(int mode) {
        AppLogger.log(AppLogger.appDir, new Object[]{"CmdHelper", "设备赞念清零方式设置"});

        BleKey key = BleKey.BLE_KEY_MUSLIM_COUNT_RESET_MODE;
        byte[] payload = new byte[1];
        payload[0] = ByteConvertUtil.Int2Byte(mode);
        RingBleDataManager.INSTANCE.sendCommand(key, 1, payload, 1);
    }

    /**
     * Same four-byte count as the goal setters, but on the set-count key.
     */
    public final void setMuslimDebugCount(int count) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getMuslimCountDebugCmd " + count});

        byte[] payload = new byte[4];
        byte[] countBytes = ByteConvertUtil.IntToBin(count, 4);
        payload[0] = countBytes[0];
        payload[1] = countBytes[1];
        payload[2] = countBytes[2];
        payload[3] = countBytes[3];

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SET_COUNT, 1, payload, 1);
    }

    /**
     * Two bytes, each cut to 8 bits: goal flash count first, then alarm flash count.
     */
    public final void setMuslimGoalFlashCount(int goalFlashCount, int alarmFlashCount) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getMuslimGoalFlashCountCmdJL " + goalFlashCount + " alarmFlashCount " + alarmFlashCount});
        byte[] payload = new byte[2];
        payload[0] = (byte) goalFlashCount;
        payload[1] = (byte) alarmFlashCount;
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_REMIND_TIME, 1, payload, 1);
    }

    /**
     * mode is cut to one byte.
     */
    public final void setMuslimTimeDisplayModeJL(int mode) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getMuslimTimeDisplayModeCmdJL " + mode});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_MUSLIM_TIME_DISPLAY_MODE, 1, new byte[]{(byte) mode}, 1);
    }

    /**
     * type goes out as one byte on the shutdown key.
     */
    public final void setPowerOffJL(int type) {
        AppLogger.log(AppLogger.appDir, new Object[]{"CmdHelper", "获取关机"});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SHUT_DOWN, 1, new byte[]{ByteConvertUtil.Int2Byte(type)}, 1);
    }

    /**
     * Builds a notification frame with the app id at 7, the title at 39 and the content at 71. The
     * bean itself is changed: its title and content are replaced by their shortened forms before
     * the bytes are taken.
     */
    public final void setPushMsgJL(MsgPushBean msgPushBean) {
        msgPushBean.setTitle(ByteConvertUtil.getLegalStr(msgPushBean.getTitle(), 32));
        msgPushBean.setContent(ByteConvertUtil.getLegalStr(msgPushBean.getContent(), 250));
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getMsgPushCmdJL " + msgPushBean});

        byte[] appIdBytes = ByteConvertUtil.getBytesUtf8(msgPushBean.getAppId());
        byte[] contentBytes = ByteConvertUtil.getBytesUtf8(msgPushBean.getContent());
        byte[] titleBytes = ByteConvertUtil.getBytesUtf8(msgPushBean.getTitle());
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getMsgPushCmd title len " + titleBytes.length + " content len " + contentBytes.length});
        // The length is the content bytes plus 72. Content of 100 bytes gives a 172-byte packet
        // with the content at 71 to 170 and a zero last byte.
        byte[] packet = new byte[72 + contentBytes.length];
        // Byte 0 here is 127, where controlCallRemindJL writes 1. Bytes 1 to 6 match the call
        // reminder header.
        packet[0] = (byte) 127;
        packet[1] = (byte) 2026;
        packet[2] = (byte) 1;
        packet[3] = (byte) 1;
        packet[4] = (byte) 1;
        packet[5] = (byte) 1;
        packet[6] = (byte) 1;
        // At most 32 app id bytes are copied, so they fill 7 to 38 and stop at the title slot.
        System.arraycopy(appIdBytes, 0, packet, 7, Math.min(appIdBytes.length, 32));
        System.arraycopy(titleBytes, 0, packet, 39, titleBytes.length);
        System.arraycopy(contentBytes, 0, packet, 71, contentBytes.length);

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_NOTIFICATION, 1, packet, 1);
    }

    /**
     * Five bytes: open flag as 1 or 0, then the start and end hour and minute.
     */
    public final void setRaiseBrightScreenJL(BrightScreenBean brightScreenBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getBrightWCmdJL " + brightScreenBean});
        byte[] payload = new byte[5];
        payload[0] = brightScreenBean.isOpen() ? (byte) 1 : 0;
        payload[1] = ByteConvertUtil.Int2Byte(brightScreenBean.getStartHour());
        payload[2] = ByteConvertUtil.Int2Byte(brightScreenBean.getStartMin());
        payload[3] = ByteConvertUtil.Int2Byte(brightScreenBean.getEndHour());
        payload[4] = ByteConvertUtil.Int2Byte(brightScreenBean.getEndMin());
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_GESTURE_WAKE, 1, payload, 1);
    }

    /**
     * Eight bytes on the back-light key. The first byte is 10 and the next two are 0xFF, followed
     * by the open flag and the window. setBrightScreenTimeJL instead puts the seconds first.
     */
    public final void setRingBrightScreenSleepTime(BrightScreenTimeBean brightScreenTimeBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getRingSleepModeWCmd " + brightScreenTimeBean.getTimeSecond()});

        byte[] payload = new byte[8];
        payload[0] = 10;
        payload[1] = (byte) 255;
        payload[2] = (byte) 255;
        payload[3] = brightScreenTimeBean.isOpen() ? (byte) 1 : 0;
        payload[4] = ByteConvertUtil.Int2Byte(brightScreenTimeBean.getStartHour());
        payload[5] = ByteConvertUtil.Int2Byte(brightScreenTimeBean.getStartMin());
        payload[6] = ByteConvertUtil.Int2Byte(brightScreenTimeBean.getEndHour());
        payload[7] = ByteConvertUtil.Int2Byte(brightScreenTimeBean.getEndMin());
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_BACK_LIGHT, 1, payload, 1);
    }

    public final void setRingBtName(BtNameBean btNameBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getSetNameWCmdJL " + btNameBean.getBtName()});

        // The layout is a length byte followed by the name. Example: "Ring" (4 bytes) becomes {4,
        // 'R', 'i', 'n', 'g'}. Names over 24 bytes are cut to 24.
        byte[] nameBytes = ByteConvertUtil.getBytesUtf8(btNameBean.getBtName());
        int nameLen = Math.min(nameBytes.length, 24);

        byte[] payload = new byte[nameLen + 1];
        payload[0] = (byte) nameLen;
        System.arraycopy(nameBytes, 0, payload, 1, nameLen);
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RING_BT_NAME, 1, payload, 1);
    }

    /**
     * mode is cut to one byte on the factory key.
     */
    public final void setRingFactory(int mode) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getRingFactoryWCmdJL " + mode});
        byte[] payload = new byte[1];
        payload[0] = (byte) mode;
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RING_FACTORY_IN, 1, payload, 1);
    }

    /**
     * Two bytes: open as 1 or 0, then the level cut to 8 bits.
     */
    public final void setRingLedLevel(BrightScreenLedBean bean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getLedLevelWCmdJL " + bean.isOpen()});

        byte[] payload = new byte[2];
        payload[0] = bean.isOpen() ? (byte) 1 : 0;
        payload[1] = (byte) bean.getLcdLevel();
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RING_LED_LIGHT, 1, payload, 1);
    }

    /**
     * true is sent as 1 and false as 0.
     */
    public final void setRingWearHand(boolean wearHand) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getRingWearHandWCmdJL " + wearHand});
        byte[] payload = new byte[1];
        payload[0] = (byte) (wearHand ? 1 : 0);
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RING_WEAR_HAND, 1, payload, 1);
    }

    /**
     * true is sent as 1 and false as 0, on the screen-control key.
     */
    public final void setScreenOn(boolean on) {
        byte[] payload = new byte[1];
        payload[0] = (byte) (on ? 1 : 0);
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SCREEN_CONTROL, 1, payload, 1);
    }

    /**
     * Takes a DrinkReminderBean and builds the same 6-byte layout as setDrinkRemind, with open as
     * 0xFF and closed as 0x7F, guarded by the sedentary slot.
     */
    public final void setSedentaryRemind(DrinkReminderBean reminderBean, ReminderSettingCallback callback) {
        boolean result = SingleSlotRegistry.tryAcquire(BleKey.BLE_KEY_SEDENTARINESS.code, callback);
        if (!result) return;

        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "久坐提醒设置 open=" + reminderBean.isOpen() + " " + reminderBean.getStartHour() + ":" + reminderBean.getStartMin() + "-" + reminderBean.getEndHour() + ":" + reminderBean.getEndMin() + " interval=" + reminderBean.getRemindDuration()});

        byte[] payload = new byte[6];
        payload[0] = reminderBean.isOpen() ? (byte) -1 : (byte) 127;
        payload[1] = ByteConvertUtil.Int2Byte(reminderBean.getStartHour());
        payload[2] = ByteConvertUtil.Int2Byte(reminderBean.getStartMin());
        payload[3] = ByteConvertUtil.Int2Byte(reminderBean.getEndHour());
        payload[4] = ByteConvertUtil.Int2Byte(reminderBean.getEndMin());
        payload[5] = ByteConvertUtil.Int2Byte(reminderBean.getRemindDuration());
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SEDENTARINESS, 1, payload, 1);
    }

    /**
     * Packs 31 app flags plus an all flag into four bytes, with eight flags per byte through
     * intArray2Byte, in the order the groups are filled.
     */
    public final void setSwitchJL(SwitchStatusBean switchStatusBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getDeviceSwitchCmdJL " + switchStatusBean});

        int[] group1 = new int[8];
        group1[0] = switchStatusBean.isOther() ? 1 : 0;
        group1[1] = switchStatusBean.isPhoneCall() ? 1 : 0;
        group1[2] = switchStatusBean.isSms() ? 1 : 0;
        group1[3] = switchStatusBean.isEmail() ? 1 : 0;
        group1[4] = switchStatusBean.isSkype() ? 1 : 0;
        group1[5] = switchStatusBean.isFacebook() ? 1 : 0;
        group1[6] = switchStatusBean.isWhatsApp() ? 1 : 0;
        group1[7] = switchStatusBean.isLine() ? 1 : 0;
        byte byte1 = ByteConvertUtil.intArray2Byte(group1);

        int[] group2 = new int[8];
        group2[0] = switchStatusBean.isInstagram() ? 1 : 0;
        group2[1] = switchStatusBean.isKakaoTalk() ? 1 : 0;
        group2[2] = switchStatusBean.isGmail() ? 1 : 0;
        group2[3] = switchStatusBean.isTwitter() ? 1 : 0;
        group2[4] = switchStatusBean.isLinkedin() ? 1 : 0;
        group2[5] = switchStatusBean.isWeibo() ? 1 : 0;
        group2[6] = switchStatusBean.isQQ() ? 1 : 0;
        group2[7] = switchStatusBean.isWeChat() ? 1 : 0;
        byte byte2 = ByteConvertUtil.intArray2Byte(group2);

        int[] group3 = new int[8];
        group3[0] = switchStatusBean.isBand() ? 1 : 0;
        group3[1] = switchStatusBean.isTelegram() ? 1 : 0;
        group3[2] = switchStatusBean.isBetween() ? 1 : 0;
        group3[3] = switchStatusBean.isNaverCafe() ? 1 : 0;
        group3[4] = switchStatusBean.isYoutube() ? 1 : 0;
        group3[5] = switchStatusBean.isNetFlix() ? 1 : 0;
        group3[6] = switchStatusBean.isMax() ? 1 : 0;
        group3[7] = switchStatusBean.isVk() ? 1 : 0;
        byte byte3 = ByteConvertUtil.intArray2Byte(group3);

        // The first seven entries of the fourth byte are always 1. Only the last entry follows
        // isAll.
        int[] group4 = new int[8];
        group4[0] = 1;
        group4[1] = 1;
        group4[2] = 1;
        group4[3] = 1;
        group4[4] = 1;
        group4[5] = 1;
        group4[6] = 1;
        group4[7] = switchStatusBean.isAll() ? 1 : 0;
        byte byte4 = ByteConvertUtil.intArray2Byte(group4);

        byte[] payload = new byte[4];
        payload[0] = byte1;
        payload[1] = byte2;
        payload[2] = byte3;
        payload[3] = byte4;
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_NOTIFICATION_REMINDER, 1, payload, 1);
    }

    /**
     * Same 6-byte window as setHealthMonitor, with open as 1 and closed as 0, but without a
     * callback slot. The timed setters below differ only in their key.
     */
    public final void setTimedBloodOxygenJL(DrinkReminderBean reminderBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getTimedMonitorCmdJL " + reminderBean});

        byte[] payload = new byte[6];
        payload[0] = reminderBean.isOpen() ? (byte) 1 : (byte) 0;
        payload[1] = ByteConvertUtil.Int2Byte(reminderBean.getStartHour());
        payload[2] = ByteConvertUtil.Int2Byte(reminderBean.getStartMin());
        payload[3] = ByteConvertUtil.Int2Byte(reminderBean.getEndHour());
        payload[4] = ByteConvertUtil.Int2Byte(reminderBean.getEndMin());
        payload[5] = ByteConvertUtil.Int2Byte(reminderBean.getRemindDuration());

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_SPO2_MONITORING, 1, payload, 1);
    }

    /**
     * Same layout as setTimedBloodOxygenJL, on the blood-pressure monitoring key.
     */
    public final void setTimedBloodPressureJL(DrinkReminderBean reminderBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getTimedMonitorCmdJL " + reminderBean});

        byte[] payload = new byte[6];
        payload[0] = reminderBean.isOpen() ? (byte) 1 : (byte) 0;
        payload[1] = ByteConvertUtil.Int2Byte(reminderBean.getStartHour());
        payload[2] = ByteConvertUtil.Int2Byte(reminderBean.getStartMin());
        payload[3] = ByteConvertUtil.Int2Byte(reminderBean.getEndHour());
        payload[4] = ByteConvertUtil.Int2Byte(reminderBean.getEndMin());
        payload[5] = ByteConvertUtil.Int2Byte(reminderBean.getRemindDuration());

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_BLOOD_PRESSURE_MONITORING, 1, payload, 1);
    }

    /**
     * Same layout, on the blood-sugar monitoring key.
     */
    public final void setTimedBloodSugarJL(DrinkReminderBean reminderBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getTimedMonitorCmdJL " + reminderBean});

        byte[] payload = new byte[6];
        payload[0] = reminderBean.isOpen() ? (byte) 1 : (byte) 0;
        payload[1] = ByteConvertUtil.Int2Byte(reminderBean.getStartHour());
        payload[2] = ByteConvertUtil.Int2Byte(reminderBean.getStartMin());
        payload[3] = ByteConvertUtil.Int2Byte(reminderBean.getEndHour());
        payload[4] = ByteConvertUtil.Int2Byte(reminderBean.getEndMin());
        payload[5] = ByteConvertUtil.Int2Byte(reminderBean.getRemindDuration());

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_BLOOD_SUGAR_MONITORING, 1, payload, 1);
    }

    /**
     * Same layout, on the temperature key.
     */
    public final void setTimedBodyTemperature(DrinkReminderBean reminderBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getTimedMonitorCmdJL " + reminderBean});

        byte[] payload = new byte[6];
        payload[0] = reminderBean.isOpen() ? (byte) 1 : (byte) 0;
        payload[1] = ByteConvertUtil.Int2Byte(reminderBean.getStartHour());
        payload[2] = ByteConvertUtil.Int2Byte(reminderBean.getStartMin());
        payload[3] = ByteConvertUtil.Int2Byte(reminderBean.getEndHour());
        payload[4] = ByteConvertUtil.Int2Byte(reminderBean.getEndMin());
        payload[5] = ByteConvertUtil.Int2Byte(reminderBean.getRemindDuration());

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_TEMPERATURE_DETECTING, 1, payload, 1);
    }

    /**
     * Same layout, on the HRV monitoring key.
     */
    public final void setTimedHRVJL(DrinkReminderBean reminderBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getTimedMonitorCmdJL " + reminderBean});

        byte[] payload = new byte[6];
        payload[0] = reminderBean.isOpen() ? (byte) 1 : (byte) 0;
        payload[1] = ByteConvertUtil.Int2Byte(reminderBean.getStartHour());
        payload[2] = ByteConvertUtil.Int2Byte(reminderBean.getStartMin());
        payload[3] = ByteConvertUtil.Int2Byte(reminderBean.getEndHour());
        payload[4] = ByteConvertUtil.Int2Byte(reminderBean.getEndMin());
        payload[5] = ByteConvertUtil.Int2Byte(reminderBean.getRemindDuration());

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_HRV_MONITORING, 1, payload, 1);
    }

    /**
     * Same layout, on the heart-rate monitoring key.
     */
    public final void setTimedHeartRateJL(DrinkReminderBean reminderBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getTimedMonitorCmdJL " + reminderBean});

        byte[] payload = new byte[6];
        payload[0] = reminderBean.isOpen() ? (byte) 1 : (byte) 0;
        payload[1] = ByteConvertUtil.Int2Byte(reminderBean.getStartHour());
        payload[2] = ByteConvertUtil.Int2Byte(reminderBean.getStartMin());
        payload[3] = ByteConvertUtil.Int2Byte(reminderBean.getEndHour());
        payload[4] = ByteConvertUtil.Int2Byte(reminderBean.getEndMin());
        payload[5] = ByteConvertUtil.Int2Byte(reminderBean.getRemindDuration());

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_HR_MONITORING, 1, payload, 1);
    }

    /**
     * Same layout, on the PPG monitoring key.
     */
    public final void setTimedPPGJL(DrinkReminderBean reminderBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getTimedMonitorCmdJL " + reminderBean});

        byte[] payload = new byte[6];
        payload[0] = reminderBean.isOpen() ? (byte) 1 : (byte) 0;
        payload[1] = ByteConvertUtil.Int2Byte(reminderBean.getStartHour());
        payload[2] = ByteConvertUtil.Int2Byte(reminderBean.getStartMin());
        payload[3] = ByteConvertUtil.Int2Byte(reminderBean.getEndHour());
        payload[4] = ByteConvertUtil.Int2Byte(reminderBean.getEndMin());
        payload[5] = ByteConvertUtil.Int2Byte(reminderBean.getRemindDuration());

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_PPG_MONITORING, 1, payload, 1);
    }

    /**
     * Same layout, on the stress monitoring key.
     */
    public final void setTimedStressJL(DrinkReminderBean reminderBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getTimedMonitorCmdJL " + reminderBean});

        byte[] payload = new byte[6];
        payload[0] = reminderBean.isOpen() ? (byte) 1 : (byte) 0;
        payload[1] = ByteConvertUtil.Int2Byte(reminderBean.getStartHour());
        payload[2] = ByteConvertUtil.Int2Byte(reminderBean.getStartMin());
        payload[3] = ByteConvertUtil.Int2Byte(reminderBean.getEndHour());
        payload[4] = ByteConvertUtil.Int2Byte(reminderBean.getEndMin());
        payload[5] = ByteConvertUtil.Int2Byte(reminderBean.getRemindDuration());

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_STRESS_MONITORING, 1, payload, 1);
    }

    /**
     * Eleven bytes: unit, gender, age, then height and weight as four float bytes each.
     */
    public final void setUserInfo(PersonBean personBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getUserInfoCmd " + personBean});
        byte unitType = ByteConvertUtil.Int2Byte(personBean.getMeasureUnit());
        // Only gender 1 is sent as 1. Any other value, including 2, is sent as 0.
        byte gender = ByteConvertUtil.Int2Byte(personBean.getGender() == 1 ? 1 : 0);
        byte age = ByteConvertUtil.Int2Byte(personBean.getAge());

        // Height and weight are sent with their float bytes reversed
        byte[] heightBytes = ByteConvertUtil.floatToBytes(personBean.getHeight());
        byte[] weightBytes = ByteConvertUtil.floatToBytes(personBean.getWeight());

        byte[] payload = new byte[11];
        payload[0] = unitType;
        payload[1] = gender;
        payload[2] = age;
        payload[3] = heightBytes[3];
        payload[4] = heightBytes[2];
        payload[5] = heightBytes[1];
        payload[6] = heightBytes[0];
        payload[7] = weightBytes[3];
        payload[8] = weightBytes[2];
        payload[9] = weightBytes[1];
        payload[10] = weightBytes[0];

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_USER_PROFILE, 1, payload, 1);
    }

    /**
     * Two bytes: mode first, then count.
     */
    public final void setVibrationCount(int mode, int count) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getVibrationCountCmdJL " + count});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_VIBRATION,
                1, new byte[]{ByteConvertUtil.Int2Byte(mode), ByteConvertUtil.Int2Byte(count)}, 1);
    }

    /**
     * 16 bits, low byte first. 300 (0x012C) gives {44, 1}.
     */
    public final void setVibrationInterval(int vibrationInterval) {
        RingBleDataManager.INSTANCE
                .sendCommand(BleKey.BLE_KEY_VIBRATION_INTERVAL, 1, new byte[]{(byte) (vibrationInterval & 255), (byte) (vibrationInterval >> 8 & 255)}, 1);
    }

    /**
     * hidOpen is cut to one byte, and the default flag follows as 1 or 0.
     */
    public final void setVideoHidJL(VideoHidBean videoHidBean) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getVideoHidWCmdJL " + videoHidBean.getHidOpen()});

        byte[] payload = new byte[2];

        payload[0] = (byte) videoHidBean.getHidOpen();
        payload[1] = videoHidBean.isDefaultOpen() ? (byte) 1 : (byte) 0;

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RING_HID, 1, payload, 1);
    }

    public final void showCustomNumber(int number, CustomStatusCallback customStatusCallback) {
        // Numbers above 9999 are capped, so 12345 is sent as 9999.
        int clippedValue = RingHelpers.coerceAtMost(number, 9999);
        byte[] payload = new byte[2];
        payload[0] = (byte) clippedValue;
        // Low byte first. 1234 (0x04D2) gives {0xD2, 0x04}.
        payload[1] = (byte) (clippedValue >>> 8);

        // Uses the same one-shot callback registration as controlVibration, on the custom-number
        // code. The frame goes out only when acquire returns true.
        boolean replaced = SingleSlotRegistry.acquire(BleKey.BLE_KEY_CUSTOM_NUMBER_DISPLAY.code, new OnceStatusCallback(BleKey.BLE_KEY_CUSTOM_NUMBER_DISPLAY.code, customStatusCallback), new DeferredTask(1, customStatusCallback));
        if (!replaced) return;

        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_CUSTOM_NUMBER_DISPLAY, 1, payload, 1);
    }

    /**
     * testType is cut to one byte.
     */
    public final void startFactoryTest(int testType) {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_FACTORYTEST, 1, new byte[]{(byte) testType}, 1);
    }

    /**
     * Wraps the callback in a DataCallbackHandler and adds it under the parser lock, but only when
     * hasCallback does not already find it. Subscribing twice therefore leaves one entry, which
     * dispose removes.
     */
    public final <T> void subscribeData(DeviceDataCallback<T> deviceDataCallback) {
        ResponseParser parser = ResponseParser.getInstance();
        DataCallbackHandler handler = new DataCallbackHandler(deviceDataCallback);
        synchronized (parser) {
            if (!parser.hasCallback(handler.callback)) {
                parser.callbacks.add(handler);
            }
        }
    }

    /**
     * The handler is created without a command code, unlike the ones modifyDevicePwd and
     * ringSetTimeformat create, which carry their command's code.
     */
    public final void subscribeStatus(CommonStatusCallback commonStatusCallback) {
        ResponseParser parser = ResponseParser.getInstance();
        AnswerCallbackHandler handler = new AnswerCallbackHandler(commonStatusCallback);
        synchronized (parser) {
            if (!parser.hasCallback(commonStatusCallback)) {
                parser.callbacks.add(handler);
            }
        }
    }

    /**
     * Adds the caller to the DataSyncHandler list once, then builds one batch holding a read for
     * every data type the support menu enables. With no support menu yet, nothing is sent, but the
     * callback stays registered.
     */
    public final void syncAllHealthData(HealthDataSyncCallback healthDataSyncCallback) {
        DataSyncHandler healthSyncService = (DataSyncHandler) DataSyncHandler.config.getValue();
        if (!healthSyncService.containsCallback(healthDataSyncCallback)) {
            healthSyncService.getCallbacks().add(healthDataSyncCallback);
        }

        DataSyncHandler service = (DataSyncHandler) DataSyncHandler.config.getValue();

        // supportMenu is read once, so types the device starts reporting later are not added to
        // this batch.
        SupportMenuBean menu = RingBleDataManager.supportMenu;
        if (menu != null) {
            // Queues a read for every data type the device supports
            List<Command> queue = new ArrayList<>();
            // Each enabled type subscribes its own listener before its command is queued. The
            // listener is therefore in place before the batch can send.
            if (menu.isActivityDataStaticTran2()) {
                subscribeData((ActivityDaySyncCallback) service.activityDayCallback.getValue());
                queue.add(new Command(4, BleKey.BLE_KEY_ACTIVITY_CURRENT_DAY, 2, new byte[0], false));
            }

            if (menu.isSleep()) {
                subscribeData((SleepSyncCallback) service.sleepCallback.getValue());
                queue.add(new Command(3, BleKey.BLE_KEY_SLEEP, 2, new byte[0], false));
            }

            if (menu.isHr()) {
                subscribeData((HeartRateSyncCallback) service.heartRateCallback.getValue());
                queue.add(new Command(4, BleKey.BLE_KEY_HEART_RATE, 2, new byte[0], false));
            }

            if (menu.isHrv()) {
                subscribeData((HrvSyncCallback) service.hrvCallback.getValue());
                queue.add(new Command(4, BleKey.BLE_KEY_HRV, 2, new byte[0], false));
            }

            if (menu.isBloodOxy()) {
                subscribeData((BloodOxygenSyncCallback) service.bloodOxygenCallback.getValue());
                queue.add(new Command(4, BleKey.BLE_KEY_BLOOD_OXYGEN, 2, new byte[0], false));
            }

            if (menu.isBloodPress()) {
                subscribeData((BloodPressureSyncListener) service.bloodPressureCallback.getValue());
                queue.add(new Command(4, BleKey.BLE_KEY_BLOOD_PRESSURE, 2, new byte[0], false));
            }

            if (menu.isPressure()) {
                subscribeData((PressureSyncCallback) service.pressureCallback.getValue());
                queue.add(new Command(4, BleKey.BLE_KEY_STRESS, 2, new byte[0], false));
            }

            if (menu.isBloodSugar()) {
                subscribeData((BloodSugarSyncCallback) service.bloodSugarCallback.getValue());
                queue.add(new Command(4, BleKey.BLE_KEY_BLOOD_SUGAR, 2, new byte[0], false));
            }

            if (menu.isMuslimCountData()) {
                subscribeData((MuslimCountSyncCallback) service.muslimCountCallback.getValue());
                queue.add(new Command(4, BleKey.BLE_KEY_MUSLIM_COUNT, 2, new byte[0], false));
            }

            if (menu.isDataTypeTemperature()) {
                subscribeData((TempSyncCallback) service.temperatureCallback.getValue());
                queue.add(new Command(4, BleKey.BLE_KEY_TEMPERATURE, 2, new byte[0], false));
            }

            if (menu.isStep()) {
                subscribeData((StepSyncCallback) service.stepCallback.getValue());
                queue.add(new Command(4, BleKey.BLE_KEY_ACTIVITY, 2, new byte[0], false));
            }

            // The batch keeps this order: current-day activity, sleep, heart rate, HRV, blood
            // oxygen, blood pressure, stress, blood sugar, count data, temperature, steps. As in
            // syncHealthDataByType, an empty queue is not enqueued.
            if (!queue.isEmpty()) {
                RingBleDataManager.INSTANCE.enqueueBatch(new CommandBatch(queue, "Health Data Sync"));
            }
        }
    }

    public final void syncDeviceLog() {
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_LOG, 2, new byte[0], 5);
    }

    /**
     * Reads a single data type, chosen by code: 1 heart rate, 3 blood oxygen, 4 blood pressure, 8
     * stress, 9 blood sugar, 10 count data, 13 HRV, 20 current-day activity, 21 sleep. Example:
     * code 13 on a device that reports HRV enqueues a one-command batch named "Health Data Sync -
     * 13".
     */
    public final void syncHealthDataByType(int dataType, HealthDataSyncCallback healthDataSyncCallback) {
        DataSyncHandler healthSyncService = (DataSyncHandler) DataSyncHandler.config.getValue();
        if (!healthSyncService.containsCallback(healthDataSyncCallback)) {
            healthSyncService.getCallbacks().add(healthDataSyncCallback);
        }

        DataSyncHandler service = (DataSyncHandler) DataSyncHandler.config.getValue();

        SupportMenuBean menu = RingBleDataManager.supportMenu;
        if (menu != null) {
            List<Command> queue = new ArrayList<>();
            // An unsupported type, or a code not listed, leaves the queue empty, so nothing is
            // sent even though the callback was added above.
            switch (dataType) {
                case 1:
                    if (menu.isHr()) {
                        subscribeData((HeartRateSyncCallback) service.heartRateCallback.getValue());
                        queue.add(new Command(4, BleKey.BLE_KEY_HEART_RATE, 2, new byte[0], false));
                    }
                    break;

                case 3:
                    if (menu.isBloodOxy()) {
                        subscribeData((BloodOxygenSyncCallback) service.bloodOxygenCallback.getValue());
                        queue.add(new Command(4, BleKey.BLE_KEY_BLOOD_OXYGEN, 2, new byte[0], false));
                    }
                    break;

                case 4:
                    if (menu.isBloodPress()) {
                        subscribeData((BloodPressureSyncListener) service.bloodPressureCallback.getValue());
                        queue.add(new Command(4, BleKey.BLE_KEY_BLOOD_PRESSURE, 2, new byte[0], false));
                    }
                    break;

                case 8:
                    if (menu.isPressure()) {
                        subscribeData((PressureSyncCallback) service.pressureCallback.getValue());
                        queue.add(new Command(4, BleKey.BLE_KEY_STRESS, 2, new byte[0], false));
                    }
                    break;

                case 9:
                    if (menu.isBloodSugar()) {
                        subscribeData((BloodSugarSyncCallback) service.bloodSugarCallback.getValue());
                        queue.add(new Command(4, BleKey.BLE_KEY_BLOOD_SUGAR, 2, new byte[0], false));
                    }
                    break;

                case 10:
                    if (menu.isMuslimCountData()) {
                        subscribeData((MuslimCountSyncCallback) service.muslimCountCallback.getValue());
                        queue.add(new Command(4, BleKey.BLE_KEY_MUSLIM_COUNT, 2, new byte[0], false));
                    }
                    break;

                case 13:
                    if (menu.isHrv()) {
                        subscribeData((HrvSyncCallback) service.hrvCallback.getValue());
                        queue.add(new Command(4, BleKey.BLE_KEY_HRV, 2, new byte[0], false));
                    }
                    break;

                case 20:
                    if (menu.isActivityDataStaticTran2()) {
                        subscribeData((ActivityDaySyncCallback) service.activityDayCallback.getValue());
                        queue.add(new Command(4, BleKey.BLE_KEY_ACTIVITY_CURRENT_DAY, 2, new byte[0], false));
                    }
                    break;

                case 21:
                    if (menu.isSleep()) {
                        subscribeData((SleepSyncCallback) service.sleepCallback.getValue());
                        queue.add(new Command(3, BleKey.BLE_KEY_SLEEP, 2, new byte[0], false));
                    }
                    break;

                // Temperature and steps have no code here. Only syncAllHealthData reads them.
                default:
                    break;
            }

            if (!queue.isEmpty()) {
                RingBleDataManager.INSTANCE.enqueueBatch(new CommandBatch(queue, "Health Data Sync - " + dataType));
            }
        }
    }

    /**
     * Refuses a new transfer with code 8 while the parser reports a started transfer that is not
     * yet complete. It then claims the transfer slot with a one-shot record callback and requests
     * the file by its 4-byte id.
     */
    public final void transferRecordFile(long fileId, RecordFileTransferCallback recordFileTransferCallback) {
        // Rejects the request while a previous transfer is still incomplete
        if (ResponseParser.getInstance().transferStarted) {
            ResponseParser parser = ResponseParser.getInstance();
            // A transfer counts as unfinished while its size is not yet known, or while the buffer
            // is shorter than that size. With a size of 4096, a 1024-byte buffer is refused, while
            // a full 4096-byte buffer lets the new request through.
            if (parser.fileSize <= 0L || parser.fileBuffer.size() < parser.fileSize) {
                AppLogger.log(AppLogger.devicesDir, new Object[]{"DHBleSdk", "transferRecordFile busy, reject fileId=" + fileId});
                recordFileTransferCallback.onFail(8);
                return;
            }
        }

        // The DeferredTask here uses kind 2, where the status-callback methods use 1, and it
        // carries the transfer callback.
        boolean replaced = SingleSlotRegistry.acquire(BleKey.BLE_KEY_RECORD_TRANSFER_FILE.code, new OnceRecordCallback(recordFileTransferCallback), new DeferredTask(2, recordFileTransferCallback));
        if (!replaced) return;

        // Operation 2 with trailing 5, and the file id high byte first through uint32Payload.
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_RECORD_TRANSFER_FILE, 2, this.uint32Payload(fileId), 5);
    }

    /**
     * Operation 5 with {0} on the identity key, which setBindInfoJL writes with operation 4.
     */
    public final void unbindJL() {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getUnBindCmd"});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_IDENTITY, 5, new byte[]{0}, 1);
    }

    /**
     * timeformat goes out as one byte, with operation 1. No callback is involved.
     */
    public final void ringSetTimeformat(int timeformat) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "getTimeFontCmd " + timeformat});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_HOUR_SYSTEM, 1, new byte[]{ByteConvertUtil.Int2Byte(timeformat)}, 1);
    }

    /**
     * Sends the same frame as the callback version above, but registers nothing and skips the slot
     * check.
     */
    public final void setExerciseMore(int workoutType) {
        AppLogger.log(AppLogger.devicesDir, new Object[]{"CmdHelper", "进入多运动 " + workoutType});
        RingBleDataManager.INSTANCE.sendCommand(BleKey.BLE_KEY_ENTER_OR_EXIT_WORKOUT, 1, new byte[]{ByteConvertUtil.Int2Byte(workoutType)}, 1);
    }
}
