/*
 * Decodes payloads of frames that a ring sends back over BLE into result beans and hands them to
 * registered callback targets. parseFrame is the entry point. It first sends frames that carry
 * only a status to dispatchRawResponse. Otherwise it finds the CallbackTarget wrappers whose type
 * ids match the key code and runs one static parser per key; each parser reads fixed byte offsets
 * from index 3 and calls dispatchResult or onFail on every target. Any exception thrown while
 * parsing is caught in parseFrame and reported as onFail with code 4. The singleton instance holds
 * the callback list, the recording-file listing gathered across pages, and the chunked
 * file-transfer buffer that resetTransfer clears and buildTransferBean reads.
 */
package app.ble.ring;

import android.os.Handler;
import android.util.Log;

import com.example.blesdk.bean.function.AlarmRemainderBean;
import com.example.blesdk.bean.function.BaseAnswerBean;
import com.example.blesdk.bean.function.BindInfoBean;
import com.example.blesdk.bean.function.BoReminderBean;
import com.example.blesdk.bean.function.BrightScreenBean;
import com.example.blesdk.bean.function.BrightScreenLedBean;
import com.example.blesdk.bean.function.BrightScreenTimeBean;
import com.example.blesdk.bean.function.BrightVibrationBean;
import com.example.blesdk.bean.function.BtNameBean;
import com.example.blesdk.bean.function.DrinkReminderBean;
import com.example.blesdk.bean.function.FactoryInBean;
import com.example.blesdk.bean.function.FirmVersionBean;
import com.example.blesdk.bean.function.HealthMonitorBean;
import com.example.blesdk.bean.function.HrBoActualReminderBean;
import com.example.blesdk.bean.function.HrReminderBean;
import com.example.blesdk.bean.function.MuslimAlarmWakeupBean;
import com.example.blesdk.bean.function.MuslimFlashCountBean;
import com.example.blesdk.bean.function.MuslimGoalModeBean;
import com.example.blesdk.bean.function.PowerBean;
import com.example.blesdk.bean.function.RecordFileItemBean;
import com.example.blesdk.bean.function.RecordFileTransferBean;
import com.example.blesdk.bean.function.RecordStatusBean;
import com.example.blesdk.bean.function.SensorHistoryRawBean;
import com.example.blesdk.bean.function.SensorRawDataBean;
import com.example.blesdk.bean.function.SupportMenuBean;
import com.example.blesdk.bean.function.SwitchStatusBean;
import com.example.blesdk.bean.function.VideoHidBean;
import com.example.blesdk.bean.sync.BloodOxyItemBean;
import com.example.blesdk.bean.sync.BloodOxySyncBean;
import com.example.blesdk.bean.sync.BloodPressItemBean;
import com.example.blesdk.bean.sync.BloodPressSyncBean;
import com.example.blesdk.bean.sync.BloodSugarItemBean;
import com.example.blesdk.bean.sync.BloodSugarSyncBean;
import com.example.blesdk.bean.sync.BoPartData;
import com.example.blesdk.bean.sync.BodyTempItemBean;
import com.example.blesdk.bean.sync.BodyTempSyncBean;
import com.example.blesdk.bean.sync.BpPartData;
import com.example.blesdk.bean.sync.DeviceLogSyncBean;
import com.example.blesdk.bean.sync.HealthDataSyncBean;
import com.example.blesdk.bean.sync.HeartRateItemBean;
import com.example.blesdk.bean.sync.HeartRateSyncBean;
import com.example.blesdk.bean.sync.HrPartData;
import com.example.blesdk.bean.sync.HrvItemBean;
import com.example.blesdk.bean.sync.HrvSyncBean;
import com.example.blesdk.bean.sync.JLSleepSyncBean;
import com.example.blesdk.bean.sync.JLStepSyncBean;
import com.example.blesdk.bean.sync.MuslimCountItemBean;
import com.example.blesdk.bean.sync.MuslimCountSyncBean;
import com.example.blesdk.bean.sync.NewSportBean;
import com.example.blesdk.bean.sync.PressureItemBean;
import com.example.blesdk.bean.sync.PressurePartData;
import com.example.blesdk.bean.sync.PressureSyncBean;
import com.example.blesdk.bean.sync.SportDataPushBean;
import com.example.blesdk.bean.sync.SportResultBean;
import com.example.blesdk.bean.sync.StepItemBean;
import com.example.blesdk.bean.sync.StepSyncBean;
import com.example.blesdk.bean.sync.TempPartData;
import com.example.blesdk.blering.BaseDataCallback;
import com.example.blesdk.blering.DevicePushType;
import com.example.blesdk.blering.RingConnectBleCallback;
import com.example.blesdk.callback.data.HealthRealtimeValue;
import com.example.blesdk.utils.BleActivityMode;
import com.example.blesdk.utils.ByteConvertUtil;
import com.example.blesdk.utils.ParserUtils;
import com.example.blesdk.utils.WorkoutControlType;
import app.util.AppLogger;
import app.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The static parse methods receive their targets as an argument and keep no state of their own.
 * Only the instance members below are shared between frames, so code that touches the transfer or
 * listing fields must reach them through getInstance to work on the same object that parseFrame
 * fills.
 */
public final class ResponseParser {

    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * object to threads that read the field without taking the lock.
     */
    public static volatile ResponseParser instance;

    /**
     * Records from successive listing pages pile up here between frames. parseRecordFileList
     * copies them out and clears the list only when a page of 4 or fewer payload bytes arrives, so
     * a listing that is abandoned midway leaves old records to be prepended to the next one.
     */
    public final ArrayList<RecordFileItemBean> recordFiles = new ArrayList<>();
    /**
     * Holds the file bytes of a recording transfer in arrival order. Its size is both the count of
     * received bytes and the exact offset the next chunk must carry, and buildTransferBean copies
     * it out when the transfer completes.
     */
    public final ByteArrayOutputStream fileBuffer = new ByteArrayOutputStream();

    /**
     * Total size announced by the first accepted chunk. Every later chunk must announce the same
     * value, and no chunk may extend past it.
     */
    public long fileSize = 0;
    /**
     * Id set by resetTransfer. When it is above 0, a chunk carrying any other file id sets
     * transferError and is dropped; 0 accepts chunks of any id.
     */
    public long requestedFileId = 0;
    /**
     * This field and the metadata below it are overwritten by every accepted chunk, so they
     * describe the latest accepted chunk and are what buildTransferBean reports.
     */
    public long receivedFileId = 0;
    public int fileType = 0;
    public int fileFormat = 0;
    public long fileDuration = 0;
    /**
     * Local-time seconds of the recording, converted like the other device timestamps; a chunk
     * carrying 0 keeps 0 here instead of a shifted value.
     */
    public long fileTimestamp = 0;
    /**
     * Set when the first chunk passes validation. From then on a chunk whose announced total size
     * differs from fileSize is rejected.
     */
    public boolean transferStarted = false;
    /**
     * Only while this is set does a frame shorter than 25 bytes finish the transfer with a
     * complete bean; without it such a frame is logged and dropped. resetTransfer clears it.
     */
    public boolean transferRequested = false;
    /**
     * Set when a chunk has the wrong id, offset or size. The parser never reads it back and sends
     * no callback for the rejected chunk, so the code driving the transfer has to check it.
     */
    public boolean transferError = false;
    /**
     * Number of accepted chunks since the last resetTransfer; rejected chunks are not counted.
     */
    public int chunkCount = 0;

    /**
     * Copy-on-write so parseFrame and the lookups can iterate while removeCallback runs on another
     * thread; iterators see a snapshot. Each target lists the key ids it wants, and findCallbacks
     * matches against those ids.
     */
    public final CopyOnWriteArrayList<CallbackTarget> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Needs at least 5 bytes. Byte 3 equal to 1 means the LED is on and any other value means off;
     * byte 4 is passed on unchanged as the brightness level. A shorter payload throws and
     * parseFrame reports it as onFail.
     */
    public static void parseLedLevel(byte[] data, ArrayList<CallbackTarget> callbacks) {
        Log.e("RWSDK", "analysisRingLedLevel " + data.length);
        BrightScreenLedBean bean = new BrightScreenLedBean();
        bean.setOpen(ByteConvertUtil.Byte2Int(data[3]) == 1);
        bean.setLcdLevel(ByteConvertUtil.Byte2Int(data[4]));
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(bean);
        }
    }

    /**
     * The name runs from byte 4 to the end of the payload and is decoded as UTF-8. The length byte
     * at index 3 is stored in the bean but is not used to cut the name, so any padding after the
     * name becomes part of the string.
     */
    public static void parseBtName(byte[] data, ArrayList<CallbackTarget> callbacks) {
        BtNameBean btNameBean = new BtNameBean();
        btNameBean.setNameLen(ByteConvertUtil.Byte2Int(data[3]));
        final byte[] btNameBytes = Arrays.copyOfRange(data, 4, data.length);
        final String btName = ByteConvertUtil.bytes2StringUTF8(btNameBytes);
        btNameBean.setBtName(btName);
        Log.e("RWSDK", "analysisRingBtName " + btName);
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(btNameBean);
        }
    }

    /**
     * Only bit 0 of byte 3 decides the open flag. A payload longer than 4 bytes is taken to carry
     * the start and end hour and minute at bytes 4 to 7 and must then be at least 8 bytes long; a
     * 4-byte payload yields hasData false with no schedule.
     */
    public static void parseBrightScreen(byte[] data, ArrayList<CallbackTarget> callbacks) {
        BrightScreenBean brightScreenBean = new BrightScreenBean();
        brightScreenBean.setOpen(ByteConvertUtil.getBool(data[3], 0));
        if (data.length > 4) {
            brightScreenBean.setStartHour(ByteConvertUtil.Byte2Int(data[4]));
            brightScreenBean.setStartMin(ByteConvertUtil.Byte2Int(data[5]));
            brightScreenBean.setEndHour(ByteConvertUtil.Byte2Int(data[6]));
            brightScreenBean.setEndMin(ByteConvertUtil.Byte2Int(data[7]));
            brightScreenBean.setHasData(true);
        } else {
            brightScreenBean.setHasData(false);
        }
        for (CallbackTarget call : callbacks) {
            call.dispatchResult(brightScreenBean);
        }
    }

    /**
     * Factory test answer: test mode byte followed by a 4-byte result.
     */
    public static void parseFactoryTest(byte[] data, ArrayList<CallbackTarget> callbacks) {
        // Shorter frames are dropped without any callback, so a caller waiting on this key
        // receives neither a result nor a failure.
        if (data.length < 8) {
            return;
        }
        int testMode = ByteConvertUtil.Byte2Int(data[3]);
        byte[] resultBytes = new byte[4];
        System.arraycopy(data, 4, resultBytes, 0, 4);
        long result;
        try {
            // Bytes 4 to 7 hold the result. If the conversion throws, the result is reported as 0
            // instead of failing the call.
            result = ByteConvertUtil.bytes2long(resultBytes);
        } catch (Exception e) {
            e.printStackTrace();
            result = 0L;
        }
        Log.e("RWSDK", "analysisJLFactoryTest testMode=0x" + Integer.toHexString(testMode) + " result=" + result);
        for (CallbackTarget call : callbacks) {
            // Both values go out together as a two-element long array with the mode first; for
            // example mode 0x05 with result 1 arrives as {5, 1}.
            call.dispatchResult(new long[]{testMode, result});
        }
    }

    public static void parseFirmwareVersion(byte[] data, ArrayList<CallbackTarget> callbacks) {
        // Fewer than 6 bytes cannot hold the three version numbers, so every target gets onFail
        // with key 516 and code 2001 and no bean is built.
        if (data.length < 6) {
            for (CallbackTarget call : callbacks) {
                call.onFail(516, 2001);
            }
            return;
        }

        FirmVersionBean version = new FirmVersionBean();

        try {
            StringBuilder sb = new StringBuilder();
            // Bytes 3, 4 and 5 become dotted decimal text, for example 1, 4 and 12 give "1.4.12";
            // the substring drops the trailing dot that the loop appends after the last number.
            for (int i = 3; i < 6; i++) {
                sb.append(ByteConvertUtil.Byte2Int(data[i]));
                sb.append(".");
            }
            version.setDeviceNo(sb.substring(0, sb.length() - 1));

            // Defaults used when the frame is too short to carry the screen block: type 0 and a
            // 240 by 284 screen.
            int tScreenType = 0;
            int tScreenWidth = 240;
            int tScreenHeight = 284;

            // The screen block and model name need more than 18 bytes. Byte 19 is never read, and
            // the UI version is optional on top of that.
            if (data.length > 18) {
                tScreenType = ByteConvertUtil.Byte2Int(data[6]);
                // little-endian width and height
                tScreenWidth = (data[7] & 0xFF) + ((data[8] & 0xFF) << 8);
                // Height uses the same low-byte-first order as the width: bytes 0x18 and 0x01 give
                // 0x18 + 0x100 = 280, and width bytes 0x68 and 0x01 give 360.
                tScreenHeight = (data[9] & 0xFF) + ((data[10] & 0xFF) << 8);
                // The model is the 8 bytes at offsets 11 to 18 decoded as UTF-8, so any padding
                // bytes stay in the string.
                byte[] modelBytes = new byte[8];
                System.arraycopy(data, 11, modelBytes, 0, 8);
                String tDeviceModel = ByteConvertUtil.bytes2StringUTF8(modelBytes);

                String UIVersion;
                // A UI version needs bytes 20 to 22 and is formatted like the device number; a
                // payload of 19 to 22 bytes reports "1.0.0" instead.
                if (data.length > 22) {
                    StringBuilder versionBuilder = new StringBuilder();
                    for (int i = 20; i < 23; i++) {
                        versionBuilder.append(ByteConvertUtil.Byte2Int(data[i]));
                        versionBuilder.append(".");
                    }
                    UIVersion = versionBuilder.substring(0, versionBuilder.length() - 1);
                } else {
                    UIVersion = "1.0.0";
                }

                version.setUiVersion(UIVersion);

                Log.e("RWSDK", "tScreenType " + tScreenType +
                        " tScreenWidth " + tScreenWidth +
                        " tScreenHeight " + tScreenHeight +
                        " tDeviceModel " + tDeviceModel +
                        " UIVersion " + version.getUiVersion());

                version.setDeviceClazz(tDeviceModel);
            }

            version.setScreenType(tScreenType);
            version.setScreenWidth(tScreenWidth);
            version.setScreenHeight(tScreenHeight);
        } catch (Exception e) {
            // Any exception inside the block is logged and swallowed. The bean is still dispatched
            // below with whatever fields were set before the failure, so callers can get a partly
            // filled version.
            e.printStackTrace();
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper", "analysisFirmware " + e.getMessage());
        }

        for (CallbackTarget call : callbacks) {
            call.dispatchResult(version);
        }
    }

    /**
     * Each field is read only when its bytes exist, so a short frame gives a bean whose remaining
     * fields keep their defaults. This method has no callback list; parseFrame dispatches the
     * returned bean itself.
     */
    public static PowerBean parsePower(byte[] data) {
        PowerBean powerBean = new PowerBean();
        if (data.length > 3) {
            powerBean.setPower(ByteConvertUtil.Byte2Int(data[3]));
        }
        if (data.length > 5) {
            // Voltage spans bytes 4 and 5, which are combined by ByteConvertUtil.bytesToInt.
            powerBean.setVoltage(ByteConvertUtil.bytesToInt(new byte[]{data[4], data[5]}));
        }
        if (data.length > 6) {
            powerBean.setPowerStatus(ByteConvertUtil.Byte2Int(data[6]));
        }
        return powerBean;
    }

    /**
     * Reads fixed offsets up to byte 94, so a shorter payload throws an index exception that
     * parseFrame turns into onFail with code 4. Most capabilities are bit 0 of their own byte;
     * bytes 26, 32 to 35, 37 and 44 pack several flags as separate bits, and bytes 46 to 82 are
     * not read.
     */
    public static void parseFunctionMenu(byte[] data, ArrayList<CallbackTarget> callbacks) {
        final SupportMenuBean model = new SupportMenuBean();

        final boolean addressBook = ByteConvertUtil.getBool(data[3], 0);
        final boolean msgNotification = ByteConvertUtil.getBool(data[4], 0);
        final boolean takePhoto = ByteConvertUtil.getBool(data[5], 0);
        final boolean DND = ByteConvertUtil.getBool(data[6], 0);
        final boolean LEDLight = ByteConvertUtil.getBool(data[7], 0);
        final boolean wearDir = ByteConvertUtil.getBool(data[8], 0);
        final boolean videoHid = ByteConvertUtil.getBool(data[9], 0);
        final boolean healthMonitor = ByteConvertUtil.getBool(data[10], 0);
        final boolean setBTName = ByteConvertUtil.getBool(data[11], 0);
        final boolean findDevice = ByteConvertUtil.getBool(data[12], 0);
        final boolean recovery = ByteConvertUtil.getBool(data[13], 0);
        final boolean powerOff = ByteConvertUtil.getBool(data[14], 0);
        final boolean videoHidBook = ByteConvertUtil.getBool(data[15], 0);
        final boolean videoHidMusic = ByteConvertUtil.getBool(data[16], 0);
        final boolean videoHidAndroidBook = ByteConvertUtil.getBool(data[17], 0);
        final boolean childAppSwitch = ByteConvertUtil.getBool(data[18], 0);
        final boolean pushMsgEnableSwitch = ByteConvertUtil.getBool(data[19], 0);

        final byte[] pushMsgSwitchValueBuffer = new byte[4];
        System.arraycopy(data, 20, pushMsgSwitchValueBuffer, 0, 4);
        long pushMsgSwitchValue;
        try {
            // Bytes 20 to 23 form a little-endian bit mask of per-app push switches. A conversion
            // failure is rethrown unchecked, which ends the whole parse through parseFrame's
            // catch.
            pushMsgSwitchValue = ByteConvertUtil.bytes2longLittleEndian(pushMsgSwitchValueBuffer);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        ByteConvertUtil.getBool(data[24], 0);
        final boolean alarm = ByteConvertUtil.getBool(data[25], 0);
        final boolean brightScreenSleepTime = ByteConvertUtil.getBool(data[26], 0);
        // Byte 26 carries three flags: bit 0 is the sleep-time bright screen, bit 1 screen control
        // and bit 2 custom number display.
        final boolean supportScreenControl = (data.length > 26) && ByteConvertUtil.getBool(data[26], 1);
        final boolean supportCustomNumberDisplay = (data.length > 26) && ByteConvertUtil.getBool(data[26], 2);
        ByteConvertUtil.getBool(data[27], 0);
        ByteConvertUtil.getBool(data[28], 0);
        final boolean newSport = ByteConvertUtil.getBool(data[29], 0);
        final boolean appFrontAndBack = ByteConvertUtil.getBool(data[30], 0);
        final boolean rememberSwitch = ByteConvertUtil.getBool(data[31], 0);

        // Byte 32 carries the heart-rate reminder in bit 0 and the blood-oxygen reminder in bit 1;
        // byte 33 packs five further features in bits 0 to 4, and byte 34 the six vibration and
        // count options in bits 0 to 5.
        final boolean supportHrReminder = ByteConvertUtil.getBool(data[32], 0);
        final boolean supportBoReminder = ByteConvertUtil.getBool(data[32], 1);
        final boolean raiseBrightScreen = ByteConvertUtil.getBool(data[33], 0);
        final boolean supportFallDetect = ByteConvertUtil.getBool(data[33], 1);
        final boolean supportUnitSetting = ByteConvertUtil.getBool(data[33], 2);
        final boolean supportSedentary = ByteConvertUtil.getBool(data[33], 3);
        final boolean drink = ByteConvertUtil.getBool(data[33], 4);
        final boolean supportMotoVibrationLevel = ByteConvertUtil.getBool(data[34], 0);
        final boolean supportAlarmVibrationDuration = ByteConvertUtil.getBool(data[34], 1);
        final boolean supportVibrationInterval = ByteConvertUtil.getBool(data[34], 2);
        final boolean supportCountReminder = ByteConvertUtil.getBool(data[34], 3);
        final boolean supportMotoVibrationLeve_BR = ByteConvertUtil.getBool(data[34], 4);
        final boolean supportVibrationControl = ByteConvertUtil.getBool(data[34], 5);

        // Byte 35 packs the raw-sensor capabilities. Bit 1 is PPG and bit 0 is accelerometer, the
        // reverse of the order in which they are declared here; bits 2 to 4 are red PPG, infrared
        // and sleep.
        final boolean supportSensorRawPPG = ByteConvertUtil.getBool(data[35], 1);
        final boolean supportSensorRawACC = ByteConvertUtil.getBool(data[35], 0);
        final boolean supportSensorRawPPGRed = ByteConvertUtil.getBool(data[35], 2);
        final boolean supportSensorRawIR = ByteConvertUtil.getBool(data[35], 3);
        final boolean supportSensorRawSleep = ByteConvertUtil.getBool(data[35], 4);

        final boolean supportMuslimTimeDisplayMode = ByteConvertUtil.getBool(data[36], 0);
        final boolean supportPPGMonitoring = ByteConvertUtil.getBool(data[37], 0);
        final boolean supportTemperatureMonitoring = ByteConvertUtil.getBool(data[37], 1);
        final boolean supportRecording = ByteConvertUtil.getBool(data[38], 0);

        final byte[] pushMsgSwitchValueBuffer2 = new byte[4];
        // A second 32-bit little-endian mask at bytes 39 to 42, converted and wrapped on failure
        // exactly like the first.
        System.arraycopy(data, 39, pushMsgSwitchValueBuffer2, 0, 4);
        long supportFunSwitch2Value;
        try {
            supportFunSwitch2Value = ByteConvertUtil.bytes2longLittleEndian(pushMsgSwitchValueBuffer2);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        int activityDataInterval = ByteConvertUtil.Byte2Int(data[43]);
        // A byte of 0 is replaced by 60, so the interval stored from this path is at least 1.
        // parseTodaySteps divides minutes of the day by this value.
        if (activityDataInterval <= 0) {
            activityDataInterval = 60;
        }

        final boolean supportDevicePasswordAuth = ByteConvertUtil.getBool(data[44], 0);
        final boolean supportDeviceChallenge = ByteConvertUtil.getBool(data[44], 1);
        final boolean supportAI = ByteConvertUtil.getBool(data[45], 0);

        model.setAlarm(alarm);
        model.setMsgNotification(msgNotification);
        model.setAddressBook(addressBook);
        model.setTakePhoto(takePhoto);
        model.setDND(DND);
        model.setLEDLight(LEDLight);
        model.setWearDir(wearDir);
        model.setVideoHid(videoHid);
        model.setHealthMontior(healthMonitor);
        model.setSetBTName(setBTName);
        model.setFindDevice(findDevice);
        model.setRecovery(recovery);
        model.setPowerOff(powerOff);
        model.setVideoHidBook(videoHidBook);
        model.setVideoHidMusic(videoHidMusic);
        model.setVideoHidAndroidBook(videoHidAndroidBook);
        model.setChildAppSwitch(childAppSwitch);
        model.setPushMsgEnableSwitch(pushMsgEnableSwitch);
        model.setPushMsgSwitchValue(pushMsgSwitchValue);
        model.setPushMsgSwitchValue2(supportFunSwitch2Value);

        model.setNewSport(newSport);
        // The bright-screen-time flag is not taken from the payload; it is set to false every
        // time.
        model.setBrightScreenTime(false);
        model.setBrightScreenSleepTime(brightScreenSleepTime);
        model.setAppFrontAndBack(appFrontAndBack);
        model.setRememberSwitch(rememberSwitch);
        model.setSupportHrReminder(supportHrReminder);
        model.setSupportBoReminder(supportBoReminder);
        model.setRaiseBrightScreen(raiseBrightScreen);
        model.setSupportFallDetect(supportFallDetect);
        model.setSupportSedentary(supportSedentary);
        model.setDrink(drink);
        model.setSupportUnitSetting(supportUnitSetting);
        model.setSupportRecording(supportRecording);
        model.setSupportMotoVibrationLevel(supportMotoVibrationLevel);
        model.setSupportMotoVibrationLevelBR(supportMotoVibrationLeve_BR);
        model.setSupportVibrationControl(supportVibrationControl);
        model.setSupportAlarmVibrationDuration(supportAlarmVibrationDuration);
        model.setSupportVibrationInterval(supportVibrationInterval);
        model.setSupportCountReminder(supportCountReminder);
        model.setSupportMuslimTimeDisplayMode(supportMuslimTimeDisplayMode);
        model.setSupportPPGMonitoring(supportPPGMonitoring);
        model.setSupportTemperatureMonitoring(supportTemperatureMonitoring);

        model.setSupportSensorRawPPG(supportSensorRawPPG);
        model.setSupportSensorRawACC(supportSensorRawACC);
        model.setSupportSensorRawPPGRed(supportSensorRawPPGRed);
        model.setSupportSensorRawIR(supportSensorRawIR);
        model.setSupportSensorRawSleep(supportSensorRawSleep);

        model.setActivityDataInterval(activityDataInterval);

        model.setSupportDevicePasswordAuth(supportDevicePasswordAuth);
        model.setSupportDeviceChallenge(supportDeviceChallenge);
        model.setSupportScreenControl(supportScreenControl);
        model.setSupportCustomNumberDisplay(supportCustomNumberDisplay);
        model.setSupportAI(supportAI);

        AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                "pushMsgSwitchValue2=0x" + Long.toHexString(supportFunSwitch2Value) + " activityDataInterval=" + activityDataInterval +
                        " supportDevicePasswordAuth " + supportDevicePasswordAuth +
                        " isSupportMotoVibrationLevelBR " + supportMotoVibrationLeve_BR +
                        " isSupportScreenControl " + supportScreenControl +
                        " isSupportCustomNumberDisplay " + supportCustomNumberDisplay +
                        " isSupportUnitSetting " + supportUnitSetting +
                        " isSupportAI " + supportAI);

        // all-day health monitoring switches
        final boolean isHealthAutoDetectOpen = ByteConvertUtil.getBool(data[83], 0);
        final boolean isHealthAutoDetectStep = ByteConvertUtil.getBool(data[84], 0);
        final boolean isHealthAutoDetectHr = ByteConvertUtil.getBool(data[85], 0);
        final boolean isHealthAutoDetectBp = ByteConvertUtil.getBool(data[86], 0);
        final boolean isHealthAutoDetectSleep = ByteConvertUtil.getBool(data[87], 0);
        ByteConvertUtil.getBool(data[88], 0);
        final boolean isHealthAutoDetectBo = ByteConvertUtil.getBool(data[89], 0);
        final boolean isHealthAutoDetectHrv = ByteConvertUtil.getBool(data[90], 0);
        final boolean isHealthAutoDetectPress = ByteConvertUtil.getBool(data[91], 0);
        final boolean isHealthAutoDetectBs = ByteConvertUtil.getBool(data[92], 0);
        final boolean isHealthAutoDetectMuslim = ByteConvertUtil.getBool(data[93], 0);
        final boolean isHealthAutoDetectTemp2 = ByteConvertUtil.getBool(data[94], 0);

        // Byte 83 is a master switch. The per-metric flags from bytes 84 to 94 are copied only
        // when it is on, so with it off they stay at the bean's defaults whatever the device
        // reported. Byte 88 is read but not stored.
        model.setFunc2HealthAllSwitch(isHealthAutoDetectOpen);
        if (isHealthAutoDetectOpen) {
            model.setStep(isHealthAutoDetectStep);
            model.setHr(isHealthAutoDetectHr);
            model.setBloodPress(isHealthAutoDetectBp);
            model.setSleep(isHealthAutoDetectSleep);

            model.setBloodOxy(isHealthAutoDetectBo);
            model.setHrv(isHealthAutoDetectHrv);
            model.setPressure(isHealthAutoDetectPress);
            model.setBloodSugar(isHealthAutoDetectBs);

            model.setMuslimCountData(isHealthAutoDetectMuslim);
            model.setDataTypeTemperature(isHealthAutoDetectTemp2);
        }
        // Published in the shared RingBleDataManager.supportMenu, which parseTodaySteps reads for
        // the activity interval; each new menu frame replaces it.
        RingBleDataManager.supportMenu = model;

        // When the device does not require password authentication, the connection callback is
        // told about the menu here, before the targets below. When authentication is required,
        // this method does not call it.
        if (!model.isSupportDevicePasswordAuth()) {
            RingConnectBleCallback ringConnectBleCallback = RingGattManager.connectCallback;
            if (ringConnectBleCallback != null) {
                ringConnectBleCallback.onRingDidFunctionMenu(RingGattManager.connectedDevice, model);
            }
        }

        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(model);
        }
    }

    /**
     * Writes the log bytes after the 3-byte header to a new file under AppLogger.logDir and
     * reports its path. An empty payload succeeds with an empty path and size 0. A non-empty
     * payload that could not be written, because no log directory is set or the write threw, fails
     * every target with key 1291 and code 4.
     */
    public static void parseDeviceLog(byte[] data, ArrayList<CallbackTarget> callbacks) {
        final byte[] cleanData = data.length > 3
                ? Arrays.copyOfRange(data, 3, data.length)
                : new byte[0];
        String savePath = "";
        if (cleanData != null && cleanData.length != 0) {
            String baseDir = AppLogger.logDir;
            if (baseDir != null) {
                Date now = new Date();
                // The file name is the current time to the millisecond followed by ".log", so each
                // sync gets its own file.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss-SSS", Locale.CHINA);
                File dir = new File(baseDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                // keep the number of stored logs bounded by removing the first entry after sorting
                File[] files = dir.listFiles();
                // With 7 or more entries already present, one entry is removed before writing: the
                // first after sorting with FileAgeComparator(1). A directory entry has its
                // children deleted first because File.delete only removes empty directories.
                if (files != null && files.length >= 7) {
                    FileAgeComparator fileComparator = new FileAgeComparator(1);
                    if (files.length > 1)
                        Arrays.sort(files, fileComparator);
                    File tFirst = files[0];
                    if (tFirst.exists()) {
                        if (tFirst.isDirectory()) {
                            File[] tFiles = tFirst.listFiles();
                            for (File file : tFiles) {
                                FileUtils.deleteFile(file);
                            }
                            tFirst.delete();
                        } else if (tFirst.isFile()) {
                            tFirst.delete();
                        }
                    }
                }

                File logFile = new File(dir, df.format(now) + ".log");
                try {
                    String absolutePath;
                    // The stream is opened with append false, so an existing file of the same name
                    // is truncated. try-with-resources closes it even when write throws, and the
                    // path is recorded only after both write and flush succeed.
                    try (FileOutputStream fileOutput = new FileOutputStream(logFile, false)) {
                        fileOutput.write(cleanData);
                        fileOutput.flush();
                        absolutePath = logFile.getAbsolutePath();
                    }
                    savePath = absolutePath;
                } catch (Throwable e) {
                    Log.e("XJLogUtils", "写入设备原始日志出错: " + e.getMessage(), e);
                }
            }
        }
        AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                "BLE_KEY_LOG sync finished bytes=" + cleanData.length + (savePath.isEmpty() ? " no file" : " file=".concat(savePath)));
        // Failure needs both a non-empty log and no saved file; an empty log falls to the else
        // branch and reports size 0 with an empty path.
        if (cleanData.length > 0 && savePath.isEmpty()) {
            for (CallbackTarget callback : callbacks) {
                callback.onFail(1291, 4);
            }
        } else {
            final DeviceLogSyncBean bean = new DeviceLogSyncBean();
            bean.setFilePath(savePath);
            bean.setByteSize(cleanData.length);
            for (CallbackTarget callback : callbacks) {
                callback.dispatchResult(bean);
            }
        }
    }

    /**
     * Decodes either a deletion answer or a list of alarms. Key flag byte 2 equal to 0x30 means a
     * deletion of the alarm whose id is at byte 3; any other key flag means the payload from byte
     * 3 is a sequence of 28-byte alarm records. A 3-byte list payload gives an empty list.
     */
    public static void parseAlarmList(int packetCategory, ArrayList<CallbackTarget> callbacks, byte[] data) {
        Log.e("RWSDK", "BLE_KEY_ALARM response received: protocolFlag=" + packetCategory + ", keyFlag=" +
                (data.length > 2 ? String.format("0x%02X", Integer.valueOf(data[2] & 0xFF)) : "missing") +
                ", payloadLength=" + data.length);
        final ArrayList<AlarmRemainderBean> models = new ArrayList<>();
        if (data[2] == 0x30) {
            final AlarmRemainderBean model = new AlarmRemainderBean();
            model.setAlarmId(ByteConvertUtil.Byte2Int(data[3]));
            model.setDelete(true);
            models.add(model);
        } else {
            // Record layout: id at +0, repeat byte at +1, +2 to +4 skipped, hour at +5, minute at
            // +6 and a 21-byte UTF-8 tag at +7 to +27. A trailing partial record makes the
            // indexing or arraycopy throw, which parseFrame reports as onFail.
            for (int i = 3; i < data.length; i += 28) {
                final AlarmRemainderBean alarm = new AlarmRemainderBean();
                alarm.setAlarmId(ByteConvertUtil.Byte2Int(data[i]));
                alarm.setDelete(false);

                final byte[] repeatBytes = ByteConvertUtil.byteToBitOfArray(data[i + 1]);
                // The repeat byte is split into an array by ByteConvertUtil. Entry 6 moves to the
                // front and entries 0 to 5 follow, and entry 7 is not a day but the alarm's open
                // flag.
                final int[] repeatArray = new int[]{
                        repeatBytes[6],
                        repeatBytes[0],
                        repeatBytes[1],
                        repeatBytes[2],
                        repeatBytes[3],
                        repeatBytes[4],
                        repeatBytes[5]
                };
                alarm.setOpen(ByteConvertUtil.getBool(repeatBytes[7], 0));
                alarm.setRepeatModel(repeatArray);

                alarm.setStartHour(ByteConvertUtil.Byte2Int(data[i + 5]));
                alarm.setStartMin(ByteConvertUtil.Byte2Int(data[i + 6]));
                final byte[] alarmTagBytes = new byte[21];
                System.arraycopy(data, i + 7, alarmTagBytes, 0, 21);
                alarm.setAlarmTag(ByteConvertUtil.bytes2StringUTF8(alarmTagBytes));

                // Edit mode is flagged only for protocol flag 1 together with key flag byte 0;
                // every other combination leaves the bean's default.
                if ((packetCategory == 0x01) && (data[2] == 0x00)) {
                    alarm.setEdit(true);
                }
                models.add(alarm);
            }
        }
        Log.e("RWSDK", "BLE_KEY_ALARM response parsed: alarmCount=" + models.size() + ", empty=" + models.isEmpty());
        // Each target is guarded separately, so an exception thrown by one callback is printed and
        // the rest still run; all targets receive the same list instance.
        for (CallbackTarget callback : callbacks) {
            try {
                callback.dispatchResult(models);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fewer than 5 bytes fails every target with key 1540 and code 2001. Otherwise byte 3 is
     * looked up as an activity mode and byte 4 as a workout control state through the enums'
     * fromValue methods.
     */
    public static void parseWorkoutStatus(byte[] data, ArrayList<CallbackTarget> callbacks) {
        if (data.length < 5) {
            for (CallbackTarget callback : callbacks) {
                callback.onFail(1540, 2001);
            }
            return;
        }
        final NewSportBean model = new NewSportBean();
        final int sportType = ByteConvertUtil.Byte2Int(data[3]);
        final int status = ByteConvertUtil.Byte2Int(data[4]);
        model.setSportType(BleActivityMode.Companion.fromValue(sportType));
        model.setStatus(WorkoutControlType.Companion.fromValue(status));
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(model);
        }
    }

    /**
     * Byte 3 selects the sample type, and the rest of the payload is read as whole samples until
     * fewer bytes than one sample remain, so a trailing partial sample is dropped. A payload of 3
     * bytes or fewer, or an unknown type, gives a bean holding only what was set.
     */
    public static void parseSensorRaw(byte[] data, ArrayList<CallbackTarget> callbacks) {
        final SensorRawDataBean bean = new SensorRawDataBean();
        if (3 < data.length) {
            final int type = ByteConvertUtil.Byte2Int(data[3]);
            bean.setType(type);

            int pos = 4;
            if (type == 0) {
                // Type 0 carries one 32-bit little-endian timestamp at bytes 4 to 7, masked to
                // unsigned before the offsets are applied. In a zone at UTC+8 getOffset returns
                // 28,800,000 ms, so 28,800 seconds are subtracted after adding 946684800.
                if (8 <= data.length) {
                    try {
                        long utcTime = ByteConvertUtil.bytesLE2Int32(data, pos) & 0xFFFFFFFFL;
                        bean.setTimestamp(utcTime + 946684800L
                                - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (type == 1) {
                ArrayList<Integer> ppgList = new ArrayList<>();
                // PPG samples are 32-bit little-endian values of 4 bytes each; a 14-byte payload
                // gives (14 - 4) / 4 = 2 samples, and the 2 bytes left over are ignored.
                while (pos + 4 <= data.length) {
                    ppgList.add(Integer.valueOf(ByteConvertUtil.bytesLE2Int32(data, pos)));
                    pos += 4;
                }
                bean.setPpgDataList(ppgList);
            } else if (type == 2) {
                ArrayList<SensorRawDataBean.AccRawItem> accList = new ArrayList<>();
                // Accelerometer samples are three signed 16-bit little-endian axes, 6 bytes per
                // sample in x, y, z order.
                while (pos + 6 <= data.length) {
                    short x = ByteConvertUtil.bytesLE2Int16(data, pos);
                    pos += 2;
                    short y = ByteConvertUtil.bytesLE2Int16(data, pos);
                    pos += 2;
                    short z = ByteConvertUtil.bytesLE2Int16(data, pos);
                    pos += 2;
                    accList.add(new SensorRawDataBean.AccRawItem(x, y, z));
                }
                bean.setAccDataList(accList);
            } else if (type == 3) {
                ArrayList<Integer> ppgRedList = new ArrayList<>();
                while (pos + 4 <= data.length) {
                    ppgRedList.add(Integer.valueOf(ByteConvertUtil.bytesLE2Int32(data, pos)));
                    pos += 4;
                }
                bean.setPpgRedDataList(ppgRedList);
            } else if (type == 4) {
                ArrayList<Integer> irList = new ArrayList<>();
                while (pos + 4 <= data.length) {
                    irList.add(Integer.valueOf(ByteConvertUtil.bytesLE2Int32(data, pos)));
                    pos += 4;
                }
                bean.setIrDataList(irList);
            } else if (type == 5) {
                ArrayList<long[]> sleepList = new ArrayList<>();
                // Sleep samples are 5 bytes each: a 4-byte timestamp converted like the type 0
                // time, then a one-byte state, stored together as {time, state}.
                while (pos + 5 <= data.length) {
                    long recordUtc = (ByteConvertUtil.bytesLE2Int32(data, pos) & 0xFFFFFFFFL) + 946684800L
                            - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                    pos += 4;
                    long state = ByteConvertUtil.Byte2Int(data[pos]);
                    pos += 1;
                    sleepList.add(new long[]{recordUtc, state});
                }
                bean.setSleepDataList(sleepList);
            }
        }

        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(bean);
        }
    }

    /**
     * The payload from byte 3 is a sequence of blocks: type (1 byte), sequence and sample count
     * (16-bit little-endian unsigned each), then the samples. Fewer than 5 bytes fails every
     * target with key 1310 and code 201; otherwise the blocks read are dispatched as a list.
     */
    public static void parseSensorHistory(byte[] data, ArrayList<CallbackTarget> callbacks) {
        if (data.length < 5) {
            for (CallbackTarget callback : callbacks) {
                callback.onFail(1310, 201);
            }
            return;
        }

        final ArrayList<SensorHistoryRawBean> items = new ArrayList<>();
        int pos = 3;
        try {
            // A new block is started only while at least its 5 header bytes remain; a shorter tail
            // is ignored.
            while (pos + 5 <= data.length) {
                SensorHistoryRawBean bean = new SensorHistoryRawBean();
                int sensorType = ByteConvertUtil.Byte2Int(data[pos++]);
                bean.setType(sensorType);
                int sequence = ByteConvertUtil.bytesLE2Int16(data, pos) & 0xFFFF;
                bean.setSequence(sequence);
                pos += 2;

                int count = ByteConvertUtil.bytesLE2Int16(data, pos) & 0xFFFF;
                pos += 2;

                Log.e("RWSDK", "sensorType " + sensorType + " sequence " + sequence + " count " + count);
                if (sensorType == 1) {
                    ArrayList<Integer> ppgList = new ArrayList<>(count);
                    // Sample loops stop at the announced count or at the end of the data,
                    // whichever comes first, so a truncated block yields fewer samples than its
                    // count, and the next header is looked for directly after the samples read.
                    for (int i = 0; i < count && pos + 4 <= data.length; i++) {
                        ppgList.add(Integer.valueOf(ByteConvertUtil.bytesLE2Int32(data, pos)));
                        pos += 4;
                    }
                    bean.setPpgDataList(ppgList);
                } else if (sensorType == 2) {
                    ArrayList<SensorRawDataBean.AccRawItem> accList = new ArrayList<>(count);
                    for (int i = 0; i < count && pos + 6 <= data.length; i++) {
                        short x = ByteConvertUtil.bytesLE2Int16(data, pos);
                        pos += 2;
                        short y = ByteConvertUtil.bytesLE2Int16(data, pos);
                        pos += 2;
                        short z = ByteConvertUtil.bytesLE2Int16(data, pos);
                        pos += 2;
                        accList.add(new SensorRawDataBean.AccRawItem(x, y, z));
                    }
                    bean.setAccDataList(accList);
                } else if (sensorType == 3) {
                    ArrayList<Integer> ppgRedList = new ArrayList<>(count);
                    for (int i = 0; i < count && pos + 4 <= data.length; i++) {
                        ppgRedList.add(Integer.valueOf(ByteConvertUtil.bytesLE2Int32(data, pos)));
                        pos += 4;
                    }
                    bean.setPpgRedDataList(ppgRedList);
                } else if (sensorType == 4) {
                    ArrayList<Integer> irList = new ArrayList<>(count);
                    for (int i = 0; i < count && pos + 4 <= data.length; i++) {
                        irList.add(Integer.valueOf(ByteConvertUtil.bytesLE2Int32(data, pos)));
                        pos += 4;
                    }
                    bean.setIrDataList(irList);
                } else {
                    // An unknown type has no known sample size, so parsing stops there and only
                    // the blocks before it are returned.
                    break;
                }
                items.add(bean);
            }
        } catch (Exception e) {
            // An exception ends the scan, but the blocks already collected are still dispatched
            // below rather than reported as a failure.
            e.printStackTrace();
        }

        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(items);
        }
    }

    /**
     * Needs 35 bytes. The 32 bytes at 3 to 34 become a 64-character lowercase hex string that is
     * logged and dispatched, for example byte 0x0A becomes "0a". Shorter frames are logged and
     * dropped without any callback.
     */
    public static void notifyDeviceChallenge(byte[] data, ArrayList<CallbackTarget> callbacks) {
        if (data.length < 35) {
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                    "BLE_KEY_DEVICE_CHALLENGE short frame length=" + data.length);
            return;
        }
        final byte[] challenge = Arrays.copyOfRange(data, 3, 35);
        String hex;
        if (challenge == null) {
            hex = "";
        } else {
            // lowercase hex encoding
            StringBuilder builder = new StringBuilder(challenge.length * 2);
            for (byte b : challenge) {
                // The high nibble is taken after masking with 0xff so a negative byte shifts in no
                // sign bits, then the low nibble; each indexes the 16-character table.
                builder.append("0123456789abcdef".charAt((b & 0xff) >>> 4));
                builder.append("0123456789abcdef".charAt(b & 0xf));
            }
            hex = builder.toString();
        }
        AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper", "BLE_KEY_DEVICE_CHALLENGE response=".concat(hex));
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(hex);
        }
    }

    /**
     * Decodes real-time measurement frames for nine key codes into one HealthDataSyncBean,
     * choosing the section by cmdWord. Most sections use 6-byte records of a 4-byte timestamp,
     * value bytes and padding, muslim counts use 8 bytes and steps 16. A trailing partial record
     * throws, which parseFrame turns into onFail.
     */
    public static void parseHealthData(int cmdWord, ArrayList<CallbackTarget> callbacks, byte[] data) {
        Log.e("RWSDK", "analysisJLHealthData " + (cmdWord & 0xFF));
        final HealthDataSyncBean dataModel = new HealthDataSyncBean();
        // value1, tempValue, tempUtc and type end up holding only the last record's values; they
        // feed the single HealthRealtimeValue sent to measurement callbacks at the end.
        double value1 = 0;
        int type = 0;
        long tempUtc = 0;
        double tempValue = 0;

        if (cmdWord == 548) {
            dataModel.setDataType(1);
            ArrayList<HrPartData> dataList = new ArrayList<>(1);
            ArrayList<HeartRateItemBean> items = new ArrayList<>(1);
            for (int i = 3; i < data.length; ) {
                HeartRateItemBean hrItem = new HeartRateItemBean();
                HrPartData hrData = new HrPartData();
                byte[] tempData = new byte[4];
                System.arraycopy(data, i, tempData, 0, 4);
                try {
                    long tempDate = ByteConvertUtil.bytes2long(tempData) + 946684800L
                            - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                    hrItem.setTimeMills(tempDate);
                    hrData.setTime(tempDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hrItem.setHr(ByteConvertUtil.Byte2Int(data[i + 4]));
                i += 6;
                hrData.setHr(hrItem.getHr());
                tempUtc = hrData.getTime();
                value1 = hrData.getHr();
                items.add(hrItem);
                dataList.add(hrData);
                // type is given a fixed code per section when a record is read (1283 for heart
                // rate). It stays 0 for an empty payload and for the step and muslim sections, and
                // 0 sends the full bean to every target.
                type = 1283;
            }
            dataModel.setHrPartData(dataList);
        } else if (cmdWord == 617) {
            dataModel.setDataType(13);
            Log.e("RWSDK", "analysisBreatheData JL_BLE_KEY_APP_REAL_TIME_HRV_DATA_ID");
            ArrayList<HrPartData> dataList = new ArrayList<>(1);
            ArrayList<HrvItemBean> hrvList = new ArrayList<>(1);
            for (int i = 3; i < data.length; ) {
                HrvItemBean itemBean = new HrvItemBean();
                HrPartData hData = new HrPartData();

                byte[] tTemp = new byte[4];
                System.arraycopy(data, i, tTemp, 0, 4);
                long tDate;
                try {
                    tDate = ByteConvertUtil.bytes2long(tTemp) + 946684800L
                            - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                    itemBean.setTimeMills(tDate);
                    hData.setTime(tDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // HRV values are carried in the hr field of HrPartData, so value1 reports the HRV
                // reading.
                itemBean.setHrv(ByteConvertUtil.Byte2Int(data[i + 4]));
                i += 6;
                hData.setHr(itemBean.getHrv());
                tempUtc = hData.getTime();
                value1 = hData.getHr();
                hrvList.add(itemBean);
                dataList.add(hData);
                type = 1290;
            }
            dataModel.setHrPartData(dataList);
        } else if (cmdWord == 620) {
            dataModel.setDataType(9);
            Log.e("RWSDK", "analysisBreatheData JL_BLE_KEY_APP_REAL_TIME_BLOODSUGAR_DATA_ID");
            ArrayList<TempPartData> dataList = new ArrayList<>(1);
            for (int i = 3; i < data.length; ) {
                BloodSugarItemBean bloodSugarItemBean = new BloodSugarItemBean();
                TempPartData tempPartData = new TempPartData();
                byte[] tempData = new byte[4];
                System.arraycopy(data, i, tempData, 0, 4);
                try {
                    long tempDate = ByteConvertUtil.bytes2long(tempData) + 946684800L
                            - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                    bloodSugarItemBean.setTimeMills(tempDate);
                    tempPartData.setTime(tempDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sugar is bytes +4 to +5 of the record combined by bytes2Int. TempPartData keeps
                // it as an integer and value1 divides by 10, so a raw 56 becomes 5.6.
                bloodSugarItemBean.setSugar(ByteConvertUtil.bytes2Int(data, i + 4, i + 5));
                i += 6;
                tempPartData.setTemp((int) bloodSugarItemBean.getSugar());
                tempUtc = tempPartData.getTime();
                value1 = tempPartData.getTemp() / 10.0;
                dataList.add(tempPartData);
                type = 1296;
            }
            dataModel.setTempPartData(dataList);
        } else if (cmdWord == 595) {
            dataModel.setDataType(10);
            // One MuslimCountItemBean is reused for every 8-byte record, so after the loop it
            // holds only the last record's time, date, hour and count; that single bean is stored
            // and also pushed through DevicePushDispatcher.
            MuslimCountItemBean partBean = new MuslimCountItemBean();
            for (int i = 3; i < data.length; i += 8) {
                byte[] tempData = new byte[4];
                System.arraycopy(data, i, tempData, 0, 4);

                try {
                    long tempDate = ByteConvertUtil.bytes2long(tempData) + 946684800L
                            - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                    partBean.setTimeMills(tempDate);
                    long millis = tempDate * 1000L;
                    Format dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String date;
                    try {
                        date = dateFormat.format(Long.valueOf(millis));
                    } catch (Exception e) {
                        AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                        date = null;
                    }
                    partBean.setDate(date);
                    Format hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                    String hour;
                    try {
                        hour = hourFormat.format(Long.valueOf(millis));
                    } catch (Exception e) {
                        AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                        hour = null;
                    }
                    partBean.setHour(hour);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The count is the 4 bytes at +4 to +7 of the record, combined by bytes2Int.
                int count = ByteConvertUtil.bytes2Int(data, i + 4, i + 7);
                partBean.setCount(count);
            }
            dataModel.setMuslimCountPartData(partBean);
            DevicePushDispatcher.dispatch(DevicePushType.MUSLIM_COUNT, partBean);
        } else if (cmdWord == 590) {
            dataModel.setDataType(3);
            ArrayList<BoPartData> dataList = new ArrayList<>(1);
            for (int i = 3; i < data.length; ) {
                BloodOxyItemBean boItem = new BloodOxyItemBean();
                BoPartData dataBean = new BoPartData();
                byte[] tTemp = new byte[4];
                System.arraycopy(data, i, tTemp, 0, 4);
                try {
                    boItem.setTimeMills(ByteConvertUtil.bytes2long(tTemp) + 946684800L
                            - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The oxygen value is the single byte at +4; +5 is padding.
                boItem.setBloodOxy(ByteConvertUtil.Byte2Int(data[i + 4]));
                i += 6;
                dataBean.setTime(boItem.getTimeMills());
                dataBean.setBo(boItem.getBloodOxy());
                tempUtc = dataBean.getTime();
                value1 = dataBean.getBo();
                dataList.add(dataBean);
                type = 1289;
            }
            dataModel.setBoPartData(dataList);
        } else if (cmdWord == 561) {
            dataModel.setDataType(4);
            ArrayList<BpPartData> dataList = new ArrayList<>(1);
            for (int i = 3; i < data.length; ) {
                BloodPressItemBean bpItem = new BloodPressItemBean();
                BpPartData bpData = new BpPartData();
                byte[] tTemp = new byte[4];
                System.arraycopy(data, i, tTemp, 0, 4);
                try {
                    bpItem.setTimeMills(ByteConvertUtil.bytes2long(tTemp) + 946684800L
                            - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Systolic is byte +4 and diastolic +5; value1 carries systolic and tempValue
                // diastolic into the realtime value.
                bpItem.setSp(ByteConvertUtil.Byte2Int(data[i + 4]));
                bpItem.setDp(ByteConvertUtil.Byte2Int(data[i + 5]));
                i += 6;
                bpData.setTime(bpItem.getTimeMills());
                bpData.setSp(bpItem.getSp());
                bpData.setDp(bpItem.getDp());
                tempUtc = bpData.getTime();
                value1 = bpData.getSp();
                tempValue = bpData.getDp();
                dataList.add(bpData);
                type = 1284;
            }
            dataModel.setBpPartData(dataList);
        } else if (cmdWord == 591) {
            dataModel.setDataType(8);
            ArrayList<PressurePartData> dataList = new ArrayList<>(1);
            for (int i = 3; i < data.length; ) {
                PressureItemBean pressureItem = new PressureItemBean();
                PressurePartData dataBean = new PressurePartData();
                byte[] tTemp = new byte[4];
                System.arraycopy(data, i, tTemp, 0, 4);
                try {
                    pressureItem.setTimeMills(ByteConvertUtil.bytes2long(tTemp) + 946684800L
                            - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Pressure is the single byte at +4.
                pressureItem.setPressure(ByteConvertUtil.Byte2Int(data[i + 4]));
                i += 6;
                dataBean.setTime(pressureItem.getTimeMills());
                dataBean.setPressure(pressureItem.getPressure());
                tempUtc = dataBean.getTime();
                value1 = dataBean.getPressure();
                dataList.add(dataBean);
                type = 1293;
            }
            dataModel.setPressurePartData(dataList);
        } else if (cmdWord == 560) {
            dataModel.setDataType(11);
            ArrayList<TempPartData> dataList = new ArrayList<>(1);
            for (int i = 3; i < data.length; ) {
                TempPartData tempItem = new TempPartData();
                byte[] tempData = new byte[4];
                System.arraycopy(data, i, tempData, 0, 4);
                try {
                    long time1 = ByteConvertUtil.bytes2long(tempData) + 946684800L
                            - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                    tempItem.setTime(time1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int hightTemp = ByteConvertUtil.Byte2Int(data[i + 4]);
                int lowerTemp = ByteConvertUtil.Byte2Int(data[i + 5]);

                // Temperature is byte +4 times 10 plus byte +5 divided by 10 with integer
                // division: bytes 36 and 50 give 360 + 5 = 365, and value1 becomes 36.5; bytes 36
                // and 5 give 360.
                tempItem.setTemp(lowerTemp / 10 + hightTemp * 10);
                i += 6;
                tempUtc = tempItem.getTime();
                value1 = tempItem.getTemp() / 10.0;
                dataList.add(tempItem);
                type = 1288;
            }
            dataModel.setTempPartData(dataList);
        } else if (cmdWord == 589) {
            final ArrayList<JLStepSyncBean> beans = new ArrayList<>();
            dataModel.setDataType(0);
            // Each 16-byte step record: timestamp at +0 to +3, +4 skipped, steps at +5 to +7,
            // calories at +8 to +11 divided by 10, distance at +12 to +15 divided by 10000, all
            // through bytes2Int.
            for (int i = 3; i < data.length; ) {
                final JLStepSyncBean bean = new JLStepSyncBean();
                final byte[] tempData = new byte[4];
                System.arraycopy(data, i, tempData, 0, 4);

                try {
                    long time1 = ByteConvertUtil.bytes2long(tempData) + 946684800L
                            - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                    bean.setTime(time1);
                    long millis = time1 * 1000L;
                    Format dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    String date;
                    try {
                        date = dateFormat.format(Long.valueOf(millis));
                    } catch (Exception e) {
                        AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                        date = null;
                    }
                    bean.setDate(date);
                    Format hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                    String hour;
                    try {
                        hour = hourFormat.format(Long.valueOf(millis));
                    } catch (Exception e) {
                        AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                        hour = null;
                    }
                    bean.setHour(hour);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bean.setSteps(ByteConvertUtil.bytes2Int(data, i + 5, i + 7));
                bean.setCalorie(ByteConvertUtil.bytes2Int(data, i + 8, i + 11) / 10);
                bean.setDistance(ByteConvertUtil.bytes2Int(data, i + 12, i + 15) / 10000);
                i += 16;
                beans.add(bean);
            }
            dataModel.setStepJLPartData(beans);
        }

        for (CallbackTarget callback : callbacks) {
            // Targets whose callback is a MeasurementDataCallback get only the last record as a
            // HealthRealtimeValue, and only once a typed section produced a record. All other
            // targets, and every target when type is 0, get the whole bean.
            if (type != 0 && callback.getCallback() instanceof MeasurementDataCallback) {
                callback.dispatchResult(new HealthRealtimeValue(type, tempUtc, value1, tempValue));
            } else {
                callback.dispatchResult(dataModel);
            }
        }
    }

    /**
     * Decodes like parseWorkoutStatus but reports short frames under 394241. Only
     * DataCallbackHandler targets receive the result, so other kinds of target registered under
     * that id get nothing on success.
     */
    public static void parseSportStatus(byte[] data, ArrayList<CallbackTarget> callbacks) {
        if (data.length < 5) {
            for (final CallbackTarget callback : callbacks) {
                callback.onFail(394241, 2001);
            }
            return;
        }
        final NewSportBean model = new NewSportBean();
        final int sportType = ByteConvertUtil.Byte2Int(data[3]);
        final int status = ByteConvertUtil.Byte2Int(data[4]);
        model.setSportType(BleActivityMode.Companion.fromValue(sportType));
        model.setStatus(WorkoutControlType.Companion.fromValue(status));
        for (CallbackTarget callback : callbacks) {
            if (callback instanceof DataCallbackHandler) {
                ((DataCallbackHandler) callback).dispatchResult(model);
            }
        }
    }

    /**
     * progress is byte 5 plus 10, or 0 if absent, and motionStage is the little-endian 16-bit
     * value of bytes 3 and 4. For example bytes 0x02, 0x00, 0x28 give stage 2 and progress 50.
     */
    public static void parseDelayedProgress(byte[] data, ArrayList<CallbackTarget> callbacks) {
        int progress = 0;
        if (data.length > 5) {
            progress = ByteConvertUtil.Byte2Int(data[5]) + 10;
        }
        int motionStage = 0;
        if (data.length > 4) {
            motionStage = data[3] & 0xFF;
            int hi = data[4] & 0xFF;
            motionStage = motionStage | hi << 8;
        }
        for (CallbackTarget call : callbacks) {
            BaseDataCallback request = call.getCallback();
            // Measurement callbacks do not get the progress value. A GattServiceTask built from
            // their measurement session, the stage and 1 is posted to the main thread instead, so
            // it runs after this method has returned.
            if (request instanceof MeasurementDataCallback) {
                MeasurementDataCallback measurementDataCallback = (MeasurementDataCallback) request;

                final Handler mainHandler = ControlCmds.MAIN_HANDLER;
                MeasurementSession measurement = measurementDataCallback.measurement;
                mainHandler.post(new GattServiceTask(measurement, motionStage, 1));
            } else {
                // Every other target gets the progress number, which is 10 even when byte 5 is
                // missing and the raw value is treated as 0 only for frames of 5 bytes or fewer.
                call.dispatchResult(progress);
            }
        }
    }

    /**
     * Fewer than 10 bytes fails every target with key 1308 and code 201. Records start at byte 3;
     * each is a 58-byte fixed part followed by optional blocks that begin with a 4-byte marker.
     * Results are dispatched as one list.
     */
    public static void parseSportResults(byte[] data, ArrayList<CallbackTarget> callbacks) {
        if (data.length < 10) {
            for (CallbackTarget callback : callbacks) {
                callback.onFail(1308, 201);
            }
            return;
        }
        // The zone offset is computed once and added to the start and end times of every record.
        long timestampOffset = 946684800L - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
        ArrayList<SportResultBean> beans = new ArrayList<>();
        try {
            byte[] temp = new byte[4];
            byte[] temp2 = new byte[2];
            int i = 3;
            while (i < data.length) {
                // Scanning stops at the first position where a full fixed part no longer fits, so
                // a shorter tail is ignored without failing.
                if (i + 58 > data.length) break;
                SportResultBean bean = new SportResultBean();
                // Fixed part: start +0, end +4, exercise time +8, height +10, pressure +12,
                // cadence +14, work mode +15, steps +16, distance +20, calories +24, speed +28,
                // pace +32, average, max and min heart rate +36 to +38, view type +39, max and min
                // cadence +40 and +42, max and min pace +44 and +48, +52 to +55 unread, heart-rate
                // count +56.
                System.arraycopy(data, i, temp, 0, 4);
                bean.setStartTime(ByteConvertUtil.bytes2long(temp) + timestampOffset);
                System.arraycopy(data, i + 4, temp, 0, 4);
                bean.setEndTime(ByteConvertUtil.bytes2long(temp) + timestampOffset);
                System.arraycopy(data, i + 8, temp2, 0, 2);
                bean.setExerciseTime(ByteConvertUtil.bytesToInt(temp2));
                System.arraycopy(data, i + 10, temp2, 0, 2);
                bean.setHeight(ByteConvertUtil.bytesToInt(temp2));
                System.arraycopy(data, i + 12, temp2, 0, 2);
                bean.setBarometricPressure(ByteConvertUtil.bytesToInt(temp2));
                bean.setCadence(ByteConvertUtil.Byte2Int(data[i + 14]));
                bean.setWorkModel(ByteConvertUtil.Byte2Int(data[i + 15]));
                System.arraycopy(data, i + 16, temp, 0, 4);
                bean.setStep(ByteConvertUtil.bytes2long(temp));
                System.arraycopy(data, i + 20, temp, 0, 4);
                bean.setDistance(ByteConvertUtil.bytes2long(temp));
                System.arraycopy(data, i + 24, temp, 0, 4);
                bean.setCalorie(ByteConvertUtil.bytes2long(temp));
                // The four bytes at +28 are assembled low byte first and read as an IEEE 754
                // float: 00 00 80 3F gives 0x3F800000, which is 1.0.
                System.arraycopy(data, i + 28, temp, 0, 4);
                // little-endian IEEE 754 float
                bean.setSpeed(Float.intBitsToFloat(temp[0] & 0xff | (temp[1] & 0xff) << 8 | (temp[2] & 0xff) << 16
                        | (temp[3] & 0xff) << 24));
                System.arraycopy(data, i + 32, temp, 0, 4);
                bean.setPace(ByteConvertUtil.bytesToUnsignedInt(temp));
                bean.setAverageHr(ByteConvertUtil.Byte2Int(data[i + 36]));
                bean.setMaxHr(ByteConvertUtil.Byte2Int(data[i + 37]));
                bean.setMinHr(ByteConvertUtil.Byte2Int(data[i + 38]));
                bean.setViewType(ByteConvertUtil.Byte2Int(data[i + 39]));
                System.arraycopy(data, i + 40, temp2, 0, 2);
                bean.setMaxCadence(ByteConvertUtil.bytesToInt(temp2));
                System.arraycopy(data, i + 42, temp2, 0, 2);
                bean.setMinCadence(ByteConvertUtil.bytesToInt(temp2));
                System.arraycopy(data, i + 44, temp, 0, 4);
                bean.setMaxPace(ByteConvertUtil.bytesToUnsignedInt(temp));
                System.arraycopy(data, i + 48, temp, 0, 4);
                bean.setMinPace(ByteConvertUtil.bytesToUnsignedInt(temp));
                System.arraycopy(data, i + 56, temp2, 0, 2);
                // hrLen tells how many one-byte heart rates follow the 0xffffffff marker, if that
                // block is present.
                int hrLen = ByteConvertUtil.bytesToInt(temp2);
                bean.setHrCount(hrLen);

                i += 58;
                // optional extension blocks, each introduced by a 4-byte marker
                while (true) {
                    int ext = i + 4;
                    if (ext > data.length) {
                        break;
                    }
                    System.arraycopy(data, i, temp, 0, 4);
                    int marker = ByteConvertUtil.bytesToUnsignedInt(temp);
                    Log.e("RWSDK", String.format("marker %X", marker));
                    // The heart-rate block is hrLen bytes after the marker, joined as text: 70,
                    // 72, 75 gives "70,72,75". If the count is 0 or the bytes are missing, only
                    // the marker is consumed and scanning continues after it.
                    if (marker == 0xffffffff) {
                        if (hrLen > 0 && ext + hrLen <= data.length) {
                            StringBuilder newSportHrs = new StringBuilder(hrLen * 3);
                            for (int k = 0; k < hrLen; k++, ext++) {
                                newSportHrs.append(ByteConvertUtil.Byte2Int(data[ext]));
                                newSportHrs.append(',');
                            }
                            newSportHrs.deleteCharAt(newSportHrs.length() - 1);
                            bean.setNewSportHrs(newSportHrs.toString());
                            Log.e("RWSDK", "setNewSportHrs " + newSportHrs.toString());
                        }
                    } else if (marker == 0xffffffee) {
                        // The pace block runs to the end of the payload: every remaining byte pair
                        // becomes a 16-bit little-endian unsigned value, so nothing after it is
                        // read and no further record can follow it.
                        StringBuilder rawValues = new StringBuilder();
                        while (ext + 2 <= data.length) {
                            int value = ByteConvertUtil.bytesLE2Int16(data, ext) & 0xFFFF;
                            if (rawValues.length() > 0) rawValues.append(',');
                            rawValues.append(value);
                            ext += 2;
                        }
                        if (rawValues.length() > 0) {
                            bean.setPacePerKmList(rawValues.toString());
                            Log.e("RWSDK", "setPacePerKmList " + rawValues.toString());
                        }
                    } else {
                        // Any other marker is not consumed; i stays at its start and the outer
                        // loop reads the next fixed part from there.
                        break;
                    }
                    // i moves past the marker and whatever its block consumed, so the next marker
                    // is looked for directly after it.
                    i = ext;
                }
                beans.add(bean);
            }
            for (CallbackTarget callback : callbacks) {
                callback.dispatchResult(beans);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception discards every record, including those already parsed, and fails all
            // targets instead.
            for (CallbackTarget callback : callbacks) {
                callback.onFail(1308, 201);
            }
        }
    }

    /**
     * 5-byte records of a timestamp and a wake-up byte, each stored in its own map under "time"
     * and "wakeup". When the time conversion throws, that map has no "time" entry. A trailing
     * partial record throws and parseFrame reports onFail.
     */
    public static void parseMuslimAlarmWakeup(byte[] data, ArrayList<CallbackTarget> callbacks) {
        MuslimAlarmWakeupBean baseModel = new MuslimAlarmWakeupBean();
        ArrayList<HashMap<String, Long>> list = new ArrayList<>(1);
        for (int i = 3; i < data.length; ) {
            HashMap<String, Long> map = new HashMap<>();
            byte[] tTempbyte = new byte[4];
            System.arraycopy(data, i, tTempbyte, 0, 4);
            try {
                long tTemp = ByteConvertUtil.bytes2long(tTempbyte) + 946684800L
                        - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                map.put("time", tTemp);
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put("wakeup", (long) ByteConvertUtil.Byte2Int(data[i + 4]));
            i += 5;
            list.add(map);
        }
        baseModel.setList(list);
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(baseModel);
    }

    /**
     * 6-byte records: timestamp, heart rate at +4, +5 unread. Readings of 0 are dropped, the rest
     * are grouped by their date string through ParserUtils.groupByMode, and one HeartRateSyncBean
     * per date is dispatched. With no non-zero reading the dispatched list is empty, not null.
     */
    public static void parseHeartRateSync(byte[] data, ArrayList<CallbackTarget> callbacks) {
        ArrayList<HeartRateSyncBean> syncBeans = new ArrayList<>(1);
        ArrayList<HeartRateItemBean> items = new ArrayList<>(1);
        for (int i = 3; i < data.length; ) {
            HeartRateItemBean item = new HeartRateItemBean();
            byte[] temp = new byte[4];
            System.arraycopy(data, i, temp, 0, 4);
            try {
                long formatDate = ByteConvertUtil.bytes2long(temp) + 946684800L
                        - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                item.setTimeMills(formatDate);
                // The local seconds go back to milliseconds and are formatted in the default time
                // zone to get the date and hour strings; the date string is what grouping keys on.
                long millis = formatDate * 1000L;
                Format dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String date;
                try {
                    date = dateFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    date = null;
                }
                item.setDate(date);
                Format hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                String hour;
                try {
                    hour = hourFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    hour = null;
                }
                item.setHour(hour);
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.setHr(ByteConvertUtil.Byte2Int(data[i + 4]));
            i += 6;
            // Zero readings are filtered out before grouping, so a date whose readings are all 0
            // produces no bean.
            if (item.getHr() > 0) {
                items.add(item);
            }
        }
        if (items.size() > 0) {
            final Map map = ParserUtils.groupByMode("date", items);
            for (String key : (Set<String>) map.keySet()) {
                List<HeartRateItemBean> list = (List<HeartRateItemBean>) map.get(key);
                HeartRateSyncBean syncBean = new HeartRateSyncBean();
                long time = 0;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    // The bean time is the start of that date in the default time zone, in
                    // seconds; a key that cannot be parsed leaves it at 0.
                    Date date = format.parse(key);
                    if (date != null)
                        time = date.getTime() / 1000;
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, key + " date translate error " + e.getMessage());
                }
                syncBean.setTime(time);
                syncBean.setItemCount(list.size());
                syncBean.setItems(list);
                syncBeans.add(syncBean);
            }
        }
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(syncBeans);
    }

    /**
     * Groups by date like parseHeartRateSync but drops no reading. The temperature is byte +4
     * times 10 plus byte +5 divided by 10, so 36 and 70 give 367.
     */
    public static void parseBodyTempSync(byte[] data, ArrayList<CallbackTarget> callbacks) {
        ArrayList<BodyTempSyncBean> syncBeans = new ArrayList<>(1);
        ArrayList<BodyTempItemBean> items = new ArrayList<>(1);
        for (int i = 3; i < data.length; ) {
            BodyTempItemBean item = new BodyTempItemBean();
            byte[] temp = new byte[4];
            System.arraycopy(data, i, temp, 0, 4);
            try {
                long tTime = ByteConvertUtil.bytes2long(temp) + 946684800L
                        - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                item.setTimeMills(tTime);
                long millis = tTime * 1000L;
                Format dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String date;
                try {
                    date = dateFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    date = null;
                }
                item.setDate(date);
                Format hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                String hour;
                try {
                    hour = hourFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    hour = null;
                }
                item.setHour(hour);
            } catch (Exception e) {
                e.printStackTrace();
            }
            int highTemp = ByteConvertUtil.Byte2Int(data[i + 4]);
            item.setTemp(ByteConvertUtil.Byte2Int(data[i + 5]) / 10 + highTemp * 10);
            i += 6;
            items.add(item);
        }
        if (items.size() > 0) {
            final Map map = ParserUtils.groupByMode("date", items);
            for (String key : (Set<String>) map.keySet()) {
                List<BodyTempItemBean> list = (List<BodyTempItemBean>) map.get(key);
                BodyTempSyncBean syncBean = new BodyTempSyncBean();
                long time = 0;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date = format.parse(key);
                    if (date != null)
                        time = date.getTime() / 1000;
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, key + " date translate error " + e.getMessage());
                }
                syncBean.setTime(time);
                syncBean.setItemCount(list.size());
                syncBean.setItems(list);
                syncBeans.add(syncBean);
            }
        }
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(syncBeans);
    }

    /**
     * Schedule payload of at least 9 bytes: byte 3 above 0 means on, bytes 4 to 7 are the start
     * and end hour and minute, and byte 8 is the interval. The repeat model is seven zeros, and
     * durationNums stays "60" unless applyDurationNums finds a trailer.
     */
    public static void parseBloodSugarSetting(byte[] data, ArrayList<CallbackTarget> callbacks) {
        int[] repeat = new int[7];
        Log.e("RWSDK", "analysisJLSettingBloodSugar");
        HealthMonitorBean setting = new HealthMonitorBean();
        setting.setDurationNums("60");
        setting.setOpen(data[3] > 0);
        setting.setRepeatModel(repeat);
        setting.setStartHour(ByteConvertUtil.Byte2Int(data[4]));
        setting.setStartMin(ByteConvertUtil.Byte2Int(data[5]));
        setting.setEndHour(ByteConvertUtil.Byte2Int(data[6]));
        setting.setEndMin(ByteConvertUtil.Byte2Int(data[7]));
        setting.setRemindDuration(ByteConvertUtil.Byte2Int(data[8]));
        applyDurationNums(data, setting);
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(setting);
    }

    /**
     * Fewer than 7 bytes dispatches a bean with every switch at its default. Bytes 6, 5 and 4 each
     * carry eight app switches from bit 0 upward, and only bit 7 of byte 3 is read, as the all
     * switch.
     */
    public static void parseSwitchStatus(byte[] data, ArrayList<CallbackTarget> callbacks) {
        final SwitchStatusBean statusBean = new SwitchStatusBean();

        if (data.length >= 7) {
            statusBean.setOther(ByteConvertUtil.getBool(data[6], 0));
            statusBean.setPhoneCall(ByteConvertUtil.getBool(data[6], 1));
            statusBean.setSms(ByteConvertUtil.getBool(data[6], 2));
            statusBean.setEmail(ByteConvertUtil.getBool(data[6], 3));
            statusBean.setSkype(ByteConvertUtil.getBool(data[6], 4));

            statusBean.setFacebook(ByteConvertUtil.getBool(data[6], 5));
            statusBean.setWhatsApp(ByteConvertUtil.getBool(data[6], 6));
            statusBean.setLine(ByteConvertUtil.getBool(data[6], 7));

            statusBean.setInstagram(ByteConvertUtil.getBool(data[5], 0));
            statusBean.setKakaoTalk(ByteConvertUtil.getBool(data[5], 1));
            statusBean.setGmail(ByteConvertUtil.getBool(data[5], 2));
            statusBean.setTwitter(ByteConvertUtil.getBool(data[5], 3));
            statusBean.setLinkedin(ByteConvertUtil.getBool(data[5], 4));
            statusBean.setWeibo(ByteConvertUtil.getBool(data[5], 5));
            statusBean.setQQ(ByteConvertUtil.getBool(data[5], 6));
            statusBean.setWeChat(ByteConvertUtil.getBool(data[5], 7));

            statusBean.setBand(ByteConvertUtil.getBool(data[4], 0));
            statusBean.setTelegram(ByteConvertUtil.getBool(data[4], 1));
            statusBean.setBetween(ByteConvertUtil.getBool(data[4], 2));
            statusBean.setNaverCafe(ByteConvertUtil.getBool(data[4], 3));
            statusBean.setYoutube(ByteConvertUtil.getBool(data[4], 4));
            statusBean.setNetFlix(ByteConvertUtil.getBool(data[4], 5));
            statusBean.setMax(ByteConvertUtil.getBool(data[4], 6));
            statusBean.setVk(ByteConvertUtil.getBool(data[4], 7));

            statusBean.setAll(ByteConvertUtil.getBool(data[3], 7));
        }

        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(statusBean);
        }
    }

    /**
     * Each chunk has a 25-byte header: type at 3, duration at 4, timestamp at 8, file id at 12,
     * format at 16, total size at 17 and data offset at 21, the 32-bit values big-endian through
     * readUnsigned32; file bytes follow. A frame under 25 bytes is the end marker when
     * transferRequested is set, and is otherwise logged and dropped.
     */
    public final void parseRecordFileTransfer(ProtocolFrame frame, ArrayList<CallbackTarget> callbacks) {
        final byte[] data = frame.payload;
        if (data.length < 25) {
            if (!this.transferRequested) {
                AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                        "BLE_KEY_RECORD_TRANSFER_FILE short frame length=" + data.length + " payloadLen=" + frame.payloadLen);
                return;
            }
            // The completion bean carries a copy of every byte buffered so far, whether or not it
            // reaches fileSize.
            RecordFileTransferBean tCRecordFileTransferBean = buildTransferBean(true);
            for (CallbackTarget callback : callbacks) {
                callback.dispatchResult(tCRecordFileTransferBean);
            }
        } else {
            final int chunkFileType = ByteConvertUtil.Byte2Int(data[3]);
            final long chunkDuration = readUnsigned32(4, data);
            final long chunkTimestamp = readUnsigned32(8, data);
            final long chunkFileId = readUnsigned32(12, data);
            final int chunkFormat = ByteConvertUtil.Byte2Int(data[16]);
            final long totalFileSize = readUnsigned32(17, data);
            final long dataOffset = readUnsigned32(21, data);
            // A chunk from another file sets transferError and is dropped without any callback;
            // the buffer keeps what it already had.
            if ((requestedFileId > 0) && (chunkFileId != requestedFileId)) {
                AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                        "BLE_KEY_RECORD_TRANSFER_FILE fileId mismatch request=" + requestedFileId + " receive=" + chunkFileId);
                transferError = true;
                return;
            }

            final int chunkSize = Math.max(0, data.length - 25);
            final ByteArrayOutputStream buffer = fileBuffer;
            final int received = buffer.size();

            // A chunk is accepted only if it starts exactly where the buffer ends, repeats the
            // size once the transfer has started, and does not run past that size. With 200 bytes
            // buffered and size 1000, a 300-byte chunk must carry offset 200; offset 0 or an
            // 900-byte chunk is rejected.
            boolean isExpectedOffset = (dataOffset == received);
            boolean tIsFileSize = !(this.transferStarted && this.fileSize != totalFileSize);
            boolean fitsInFile = dataOffset + (long) chunkSize <= totalFileSize;
            if (!isExpectedOffset || !tIsFileSize || !fitsInFile) {
                AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                        "BLE_KEY_RECORD_TRANSFER_FILE invalid data offset=" + dataOffset + " expectedOffset=" + received + " fileSize=" + totalFileSize + " expectedFileSize=" + this.fileSize + " chunkSize=" + chunkSize);
                transferError = true;
                return;
            }
            transferStarted = true;
            fileType = chunkFileType;
            fileDuration = chunkDuration;
            // A timestamp of 0 is kept as 0 rather than shifted by the epoch and zone offsets.
            fileTimestamp = chunkTimestamp > 0L
                    ? chunkTimestamp + 946684800L - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L
                    : 0L;
            receivedFileId = chunkFileId;
            fileFormat = chunkFormat;
            fileSize = totalFileSize;
            if (chunkSize > 0) {
                buffer.write(data, 25, chunkSize);
            }
            chunkCount++;

            // Every accepted chunk produces a bean that is not complete; with 500 of 1000 bytes
            // buffered its progress is 0.5.
            RecordFileTransferBean tCRecordFileTransferBean = buildTransferBean(false);
            tCRecordFileTransferBean.setReceived(buffer.size());
            for (CallbackTarget callback : callbacks) {
                callback.dispatchResult(tCRecordFileTransferBean);
            }
        }
    }

    /**
     * Listing pages arrive one frame each. A page with more than 4 payload bytes only adds its
     * records to recordFiles and logs, with no callback; the next page of 4 bytes or fewer hands a
     * copy of everything collected to the targets. Data shorter than 8 bytes in a longer frame is
     * logged and dropped.
     */
    public final void parseRecordFileList(final ProtocolFrame frame, final ArrayList<CallbackTarget> callbacks) {
        final byte[] data = frame.payload;
        if (frame.payloadLen <= 4) {
            // an empty page ends the listing: deliver everything collected so far
            ArrayList<RecordFileItemBean> snapshot = new ArrayList<>(recordFiles);
            recordFiles.clear();
            for (CallbackTarget callback : callbacks) {
                callback.dispatchResult(snapshot);
            }
            return;
        }
        if (data.length < 8) {
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper", "BLE_KEY_RECORD_FILE_LIST short frame length=" + data.length);
            return;
        }
        // Total count at bytes 3 to 4 and start index at 6 to 7 are 16-bit big-endian and only
        // logged; byte 5 is the number of 16-byte records on this page.
        final int totalCount = 4 < data.length ? ((data[3] & 0xFF) << 8 | (data[4] & 0xFF)) : 0;
        final int pageCount = ByteConvertUtil.Byte2Int(data[5]);
        final int startIndex = 7 < data.length ? ((data[6] & 0xFF) << 8 | (data[7] & 0xFF)) : 0;

        int pos = 8;
        final ArrayList<RecordFileItemBean> pageRecords = new ArrayList<>();
        for (int i = 0; i < pageCount; i++) {
            // A page that announces more records than it holds stops at its last whole record.
            if (pos + 16 > data.length)
                break;
            final RecordFileItemBean item = new RecordFileItemBean();
            // Each record is four big-endian 32-bit values: id, size, duration and timestamp; a
            // timestamp of 0 stays 0.
            item.setFileId(readUnsigned32(pos, data));
            item.setFileSize(readUnsigned32(pos + 4, data));
            item.setDuration(readUnsigned32(pos + 8, data));
            final long utcTimestamp = readUnsigned32(pos + 12, data);
            final long localTimestamp = utcTimestamp > 0
                    ? utcTimestamp + 946684800L - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L
                    : 0L;
            item.setTimestamp(localTimestamp);
            recordFiles.add(item);
            pageRecords.add(item);
            pos += 16;
        }

        AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                "BLE_KEY_RECORD_FILE_LIST totalCount=" + totalCount +
                        " startIndex=" + startIndex +
                        " pageCount=" + pageRecords.size());
    }

    /**
     * Reads a big-endian unsigned 32-bit value, or 0 if the data is too short.
     */
    public static long readUnsigned32(int offset, byte[] data) {
        // Reading offset 21 of 25 bytes takes bytes 21 to 24, while on 24 bytes 21 + 3 >= 24 and 0
        // comes back. Masking each byte and widening to long keeps large values positive: FF FF FF
        // FF gives 4294967295.
        if (offset + 3 >= data.length) return 0L;
        return ((long) (data[offset] & 0xFF) << 24)
                | ((long) (data[offset + 1] & 0xFF) << 16)
                | ((long) (data[offset + 2] & 0xFF) << 8)
                | ((long) (data[offset + 3] & 0xFF));
    }

    /**
     * Byte 3 above 0 turns the reminder on and byte 4 is the alert value. Byte 5, when present, is
     * passed as a signed byte in the range -128 to 127; a 5-byte payload gives -1.
     */
    public static void parseHrReminder(byte[] data, ArrayList<CallbackTarget> callbacks) {
        Log.e("RWSDK", "analysisJLHrReminder");
        HrReminderBean baseModel = new HrReminderBean();
        baseModel.setOpen(data[3] > 0);
        baseModel.setRemindValue(ByteConvertUtil.Byte2Int(data[4]));
        baseModel.setUnderValue(data.length > 5 ? (int) data[5] : -1);
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(baseModel);
    }

    /**
     * Byte 3 is the type and byte 4 the reminder value, both through Byte2Int; a payload under 5
     * bytes throws into parseFrame's onFail.
     */
    public static void parseHrBoActualReminder(byte[] data, ArrayList<CallbackTarget> callbacks) {
        Log.e("RWSDK", "analysisJLHrBoActualReminder");
        HrBoActualReminderBean baseModel = new HrBoActualReminderBean();
        baseModel.setType(ByteConvertUtil.Byte2Int(data[3]));
        baseModel.setRemindValue(ByteConvertUtil.Byte2Int(data[4]));
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(baseModel);
    }

    /**
     * A payload without byte 3 fails every target with key 529 and code 4; otherwise byte 3 is
     * dispatched as an int unit value.
     */
    public static void parseUnitSetting(byte[] data, ArrayList<CallbackTarget> callbacks) {
        if (data.length < 4) {
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                    "BLE_KEY_UNIT read response missing unit value");
            for (CallbackTarget callback : callbacks) {
                callback.onFail(529, 4);
            }
            return;
        }
        if (data.length < 4) {
            AppLogger.warn("Measure unit payload requires 4 bytes");
            return;
        }
        int unit = ByteConvertUtil.Byte2Int(data[3]);
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(unit);
        }
    }

    /**
     * A payload without byte 3 fails every target with key 645 and code 4; otherwise a Boolean is
     * dispatched that is true only when byte 3 is 1.
     */
    public static void parseScreenControl(byte[] data, ArrayList<CallbackTarget> callbacks) {
        if (data.length < 4) {
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                    "BLE_KEY_SCREEN_CONTROL read response missing state value");
            for (CallbackTarget callback : callbacks) {
                callback.onFail(645, 4);
            }
            return;
        }
        if (data.length < 4) {
            AppLogger.warn("Screen status payload requires 4 bytes");
            return;
        }
        int state = ByteConvertUtil.Byte2Int(data[3]);
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(state == 1);
        }
    }

    /**
     * Byte 3 is the screen time in seconds and parseKind becomes the bean's advanceIndex. Byte 5
     * equal to 0xff with more than 10 bytes gives a schedule: state at 6, then start and end hour
     * and minute at 7 to 10. Any other byte 5 makes every byte from index 4 one entry of an
     * underscore-joined list.
     */
    public static void parseBrightScreenTime(int parseKind, ArrayList<CallbackTarget> callbacks, byte[] data) {

        BrightScreenTimeBean bean = new BrightScreenTimeBean();
        int stateInfo = ByteConvertUtil.Byte2Int(data[3]);
        bean.setTimeSecond(stateInfo);
        bean.setAdvanceIndex(parseKind);
        if (data.length > 5) {
            int openOrNot = data[5] & 0xFF;
            // 0xff with 10 or fewer bytes leaves both the schedule and the list unset; only the
            // time and index are reported.
            if (openOrNot == 0xff && data.length > 10) {
                int state = data[6] & 0xFF;
                int startHour = data[7] & 0xFF;
                int startMinute = data[8] & 0xFF;
                int endHour = data[9] & 0xFF;
                int endMinute = data[10] & 0xFF;
                bean.setOpen(state == 1);
                bean.setStartHour(startHour);
                bean.setStartMin(startMinute);
                bean.setEndHour(endHour);
                bean.setEndMin(endMinute);
            } else if (openOrNot != 0xff) {
                List<String> dataString = new ArrayList<>();
                // For example bytes 5, 10 and 15 from index 4 give "5_10_15"; unlike
                // applyDurationNums there is no count byte, the list runs to the end of the
                // payload.
                for (int i = 4; i < data.length; i++) {
                    int tData = data[i] & 0xFF;
                    dataString.add("" + tData);
                }
                StringJoiner classNames = new StringJoiner("_");
                for (String name : dataString) {
                    classNames.add(name);
                }
                bean.setDurationNums(classNames.toString());
            }
        }
        for (CallbackTarget call : callbacks) {
            call.dispatchResult(bean);
        }
    }

    /**
     * Same layout and defaults as parseBloodSugarSetting: byte 3 above 0 is on, bytes 4 to 8 the
     * window and interval, seven zero repeat days, "60" unless a trailer says otherwise.
     */
    public static void parseBloodPressureSetting(byte[] data, ArrayList<CallbackTarget> callbacks) {
        int[] repeat = new int[7];
        Log.e("RWSDK", "analysisJLSettingBloodPressure");
        HealthMonitorBean baseModel = new HealthMonitorBean();
        baseModel.setDurationNums("60");
        baseModel.setOpen(data[3] > 0);
        baseModel.setRepeatModel(repeat);
        baseModel.setStartHour(ByteConvertUtil.Byte2Int(data[4]));
        baseModel.setStartMin(ByteConvertUtil.Byte2Int(data[5]));
        baseModel.setEndHour(ByteConvertUtil.Byte2Int(data[6]));
        baseModel.setEndMin(ByteConvertUtil.Byte2Int(data[7]));
        baseModel.setRemindDuration(ByteConvertUtil.Byte2Int(data[8]));
        applyDurationNums(data, baseModel);
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(baseModel);
    }

    /**
     * 6-byte records: timestamp, sugar at +4 to +5 divided by 10.0 as a float so 56 gives 5.6, +5
     * shared with the value and no further field. No reading is dropped; grouping by date works
     * like parseHeartRateSync.
     */
    public static void parseBloodSugarSync(byte[] data, ArrayList<CallbackTarget> callbacks) {
        Log.e("RWSDK", "analysisJLSyncBloodSugar " + data.length);
        ArrayList<BloodSugarSyncBean> alllist = new ArrayList<>(1);
        ArrayList<BloodSugarItemBean> list = new ArrayList<>(1);
        for (int i = 3; i < data.length; ) {
            BloodSugarItemBean model = new BloodSugarItemBean();
            byte[] temp = new byte[4];
            System.arraycopy(data, i, temp, 0, 4);
            try {
                long tTime = ByteConvertUtil.bytes2long(temp) + 946684800L
                        - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                model.setTimeMills(tTime);
                long millis = tTime * 1000L;
                Format dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String date;
                try {
                    date = dateFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    date = null;
                }
                model.setDate(date);
                Format hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                String hour;
                try {
                    hour = hourFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    hour = null;
                }
                model.setHour(hour);
            } catch (Exception e) {
                e.printStackTrace();
            }
            model.setSugar(ByteConvertUtil.bytes2Int(data, i + 4, i + 5) / 10.0F);
            i += 6;
            list.add(model);
        }
        if (list.size() > 0) {
            final Map map = ParserUtils.groupByMode("date", list);
            for (String key : (Set<String>) map.keySet()) {
                List<BloodSugarItemBean> items = (List<BloodSugarItemBean>) map.get(key);
                BloodSugarSyncBean bean = new BloodSugarSyncBean();
                long time = 0;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date = format.parse(key);
                    if (date != null)
                        time = date.getTime() / 1000;
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, key + " date translate error " + e.getMessage());
                }
                bean.setTime(time);
                bean.setItemCount(items.size());
                bean.setItems(items);
                alllist.add(bean);
            }
        }
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(alllist);
        }
    }

    /**
     * Same as parseBloodSugarSync except that the oxygen value is the single byte at +4; no
     * reading is dropped.
     */
    public static void parseBloodOxySync(byte[] data, ArrayList<CallbackTarget> callbacks) {
        ArrayList<BloodOxySyncBean> alllist = new ArrayList<>(1);
        ArrayList<BloodOxyItemBean> list = new ArrayList<>(1);
        for (int i = 3; i < data.length; ) {
            BloodOxyItemBean model = new BloodOxyItemBean();
            byte[] temp = new byte[4];
            System.arraycopy(data, i, temp, 0, 4);
            try {
                long tTime = ByteConvertUtil.bytes2long(temp) + 946684800L
                        - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                model.setTimeMills(tTime);
                long millis = tTime * 1000L;
                Format dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String date;
                try {
                    date = dateFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    date = null;
                }
                model.setDate(date);
                Format hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                String hour;
                try {
                    hour = hourFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    hour = null;
                }
                model.setHour(hour);
            } catch (Exception e) {
                e.printStackTrace();
            }
            model.setBloodOxy(ByteConvertUtil.Byte2Int(data[i + 4]));
            i += 6;
            list.add(model);
        }
        if (list.size() > 0) {
            final Map map = ParserUtils.groupByMode("date", list);
            for (String key : (Set<String>) map.keySet()) {
                List<BloodOxyItemBean> items = (List<BloodOxyItemBean>) map.get(key);
                BloodOxySyncBean bean = new BloodOxySyncBean();
                long time = 0;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date = format.parse(key);
                    if (date != null)
                        time = date.getTime() / 1000;
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, key + " date translate error " + e.getMessage());
                }
                bean.setTime(time);
                bean.setItemCount(items.size());
                bean.setItems(items);
                alllist.add(bean);
            }
        }
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(alllist);
        }
    }

    /**
     * Needs 20 bytes or returns null, and parseFrame then sends nothing. Status is byte 3; total
     * and remaining capacity at 12 and 16 are always read, while start time at 4 and duration at 8
     * are read only when the status is 1, so both are 0 when not recording.
     */
    public static RecordStatusBean parseRecordStatus(final byte[] data) {
        if (data.length < 20) {
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper", "BLE_KEY_RECORD_STATUS short frame length=" + data.length);
            return null;
        }
        final int isRecording = ByteConvertUtil.Byte2Int(data[3]);
        final long totalCap = readUnsigned32(12, data);
        final long remainingCap = readUnsigned32(16, data);
        long startTime = 0L;
        long duration = 0L;
        if (isRecording == 1) {
            final long utcTime = readUnsigned32(4, data);
            if (utcTime > 0) {
                startTime = utcTime + 946684800L - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
            }
            duration = readUnsigned32(8, data);
        }
        AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                "BLE_KEY_RECORD_STATUS status=" + isRecording +
                        " isRecording=" + (isRecording == 0x01) +
                        " startTime=" + startTime +
                        " duration=" + duration +
                        " totalCapacity=" + totalCap +
                        " remainingCapacity=" + remainingCap);
        Log.e("RWSDK", "BLE_KEY_RECORD_STATUS totalCapacity=" + totalCap +
                " remainingCapacity=" + remainingCap);
        final RecordStatusBean bean = new RecordStatusBean();
        bean.setStatus(isRecording);
        bean.setRecording(isRecording == 0x01);
        bean.setStartTime(startTime);
        bean.setDuration(duration);
        bean.setTotalCapacity(totalCap);
        bean.setRemainingCapacity(remainingCap);
        return bean;
    }

    /**
     * Needs 9 bytes; shorter frames are logged and dropped with no callback. For example flags
     * 0x85 turn the reminder on through bit 7 and give the repeat array {1,0,1,0,0,0,0} from bits
     * 0 to 6; bytes 4 to 8 are the window and interval.
     */
    public static void parseSedentaryReminder(byte[] data, ArrayList<CallbackTarget> callbacks) {
        if (data.length < 9) {
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                    "BLE_KEY_SEDENTARINESS short frame length=" + data.length);
            return;
        }
        final int flags = ByteConvertUtil.Byte2Int(data[3]);
        final DrinkReminderBean bean = new DrinkReminderBean();
        bean.setOpen((flags & 0x80) != 0);

        // low 7 bits: repeat days, high bit: enabled
        final int[] repeatModel = new int[7];
        for (int i = 0; i < 7; i++) {
            repeatModel[i] = (flags >> i) & 1;
        }

        bean.setRepeatModel(repeatModel);
        bean.setStartHour(ByteConvertUtil.Byte2Int(data[4]));
        bean.setStartMin(ByteConvertUtil.Byte2Int(data[5]));
        bean.setEndHour(ByteConvertUtil.Byte2Int(data[6]));
        bean.setEndMin(ByteConvertUtil.Byte2Int(data[7]));
        bean.setRemindDuration(ByteConvertUtil.Byte2Int(data[8]));

        AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                "BLE_KEY_SEDENTARINESS open=" + bean.isOpen() +
                        " repeats=" + ByteConvertUtil.bytesToHexString(new byte[]{(byte) (flags & 0x7F)}) +
                        " start=" + bean.getStartHour() + ":" + bean.getStartMin() +
                        " end=" + bean.getEndHour() + ":" + bean.getEndMin() +
                        " interval=" + bean.getRemindDuration());
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(bean);
    }

    /**
     * Same layout as parseSedentaryReminder and decoded into the same bean type: open in bit 7 of
     * byte 3, repeat days in bits 0 to 6, then window and interval in bytes 4 to 8.
     */
    public static void parseDrinkReminder(byte[] data, ArrayList<CallbackTarget> callbacks) {
        if (data.length < 9) {
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                    "BLE_KEY_DRINK_WATER_SITE short frame length=" + data.length);
            return;
        }
        final int flags = ByteConvertUtil.Byte2Int(data[3]);
        final DrinkReminderBean bean = new DrinkReminderBean();
        bean.setOpen((flags & 0x80) != 0);

        final int[] repeatModel = new int[7];
        for (int i = 0; i < 7; i++) {
            repeatModel[i] = (flags >> i) & 1;
        }

        bean.setRepeatModel(repeatModel);
        bean.setStartHour(ByteConvertUtil.Byte2Int(data[4]));
        bean.setStartMin(ByteConvertUtil.Byte2Int(data[5]));
        bean.setEndHour(ByteConvertUtil.Byte2Int(data[6]));
        bean.setEndMin(ByteConvertUtil.Byte2Int(data[7]));
        bean.setRemindDuration(ByteConvertUtil.Byte2Int(data[8]));

        AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                "BLE_KEY_DRINK_WATER_SITE open=" + bean.isOpen() +
                        " repeats=" + ByteConvertUtil.bytesToHexString(new byte[]{(byte) (flags & 0x7F)}) +
                        " start=" + bean.getStartHour() + ":" + bean.getStartMin() +
                        " end=" + bean.getEndHour() + ":" + bean.getEndMin() +
                        " interval=" + bean.getRemindDuration());
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(bean);
    }

    /**
     * Byte 3 above 0 turns the blood-oxygen reminder on and byte 4 is its threshold.
     */
    private static void parseBoReminder(byte[] data, ArrayList<CallbackTarget> callbacks) {
        Log.e("RWSDK", "analysisJLBoReminder");
        BoReminderBean baseModel = new BoReminderBean();
        baseModel.setOpen(data[3] > 0);
        baseModel.setRemindValue(ByteConvertUtil.Byte2Int(data[4]));
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(baseModel);
    }

    /**
     * 16-bit little-endian unsigned value at bytes 3 and 4; bytes F4 01 give 500.
     */
    public static void parseVibrationInterval(byte[] data, ArrayList<CallbackTarget> callbacks) {
        int milliseconds = ByteConvertUtil.bytesLE2Int16(data, 3) & 0xFFFF;
        Log.e("RWSDK", "analysisJLVibrationInterval " + milliseconds + "ms");
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(milliseconds);
        }
    }

    /**
     * Byte 3 is dispatched as the number of seconds.
     */
    private static void parseAlarmVibrationDuration(byte[] data, ArrayList<CallbackTarget> callbacks) {
        int second = ByteConvertUtil.Byte2Int(data[3]);
        Log.e("RWSDK", "analysisJLAlarmVibrationDuration " + second);
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(second);
        }
    }

    /**
     * Byte 3 is the vibration level and byte 4 the count, so the payload needs 5 bytes.
     */
    private static void parseVibrationLevel(byte[] data, ArrayList<CallbackTarget> callbacks) {
        Log.e("RWSDK", "analysisRingVibrationLevel");
        BrightVibrationBean bean = new BrightVibrationBean();
        bean.setLevel(ByteConvertUtil.Byte2Int(data[3]));
        bean.setCount(ByteConvertUtil.Byte2Int(data[4]));
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(bean);
        }
    }

    /**
     * The last payload byte plus one is dispatched, whatever the payload length: a final byte of 2
     * gives 3.
     */
    private static void parseCallRemind(byte[] data, ArrayList<CallbackTarget> callbacks) {
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult((ByteConvertUtil.Byte2Int(data[data.length - 1]) + 1));
        }
    }

    /**
     * Same schedule layout as the other monitor settings, but without a default durationNums and
     * without applyDurationNums, so any trailer after byte 8 is ignored.
     */
    public static void parseSimpleMonitorSetting(byte[] data, ArrayList<CallbackTarget> callbacks) {
        int[] repeat = new int[7];
        HealthMonitorBean baseModel = new HealthMonitorBean();
        baseModel.setOpen(data[3] > 0);
        baseModel.setRepeatModel(repeat);
        baseModel.setStartHour(ByteConvertUtil.Byte2Int(data[4]));
        baseModel.setStartMin(ByteConvertUtil.Byte2Int(data[5]));
        baseModel.setEndHour(ByteConvertUtil.Byte2Int(data[6]));
        baseModel.setEndMin(ByteConvertUtil.Byte2Int(data[7]));
        baseModel.setRemindDuration(ByteConvertUtil.Byte2Int(data[8]));
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(baseModel);
    }

    /**
     * Differs from the other schedule parsers: open only when byte 3 is exactly 1, default
     * durations "30_60", and no repeat model set.
     */
    public static void parseOpenMonitorSetting(byte[] data, ArrayList<CallbackTarget> callbacks) {
        HealthMonitorBean baseModel = new HealthMonitorBean();
        baseModel.setDurationNums("30_60");
        baseModel.setOpen(data[3] == 1);
        baseModel.setStartHour(ByteConvertUtil.Byte2Int(data[4]));
        baseModel.setStartMin(ByteConvertUtil.Byte2Int(data[5]));
        baseModel.setEndHour(ByteConvertUtil.Byte2Int(data[6]));
        baseModel.setEndMin(ByteConvertUtil.Byte2Int(data[7]));
        baseModel.setRemindDuration(ByteConvertUtil.Byte2Int(data[8]));
        applyDurationNums(data, baseModel);
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(baseModel);
    }

    /**
     * A payload with fewer than 4 bytes dispatches nothing, so a caller waiting on this key gets
     * no answer; longer payloads are decoded like the other schedule settings.
     */
    public static void parseHealthMonitorSetting(byte[] data, ArrayList<CallbackTarget> callbacks) {
        HealthMonitorBean baseModel = new HealthMonitorBean();
        baseModel.setDurationNums("60");
        if (data.length >= 4) {
            int[] repeat = new int[7];
            baseModel.setOpen(data[3] > 0);
            baseModel.setRepeatModel(repeat);
            baseModel.setStartHour(ByteConvertUtil.Byte2Int(data[4]));
            baseModel.setStartMin(ByteConvertUtil.Byte2Int(data[5]));
            baseModel.setEndHour(ByteConvertUtil.Byte2Int(data[6]));
            baseModel.setEndMin(ByteConvertUtil.Byte2Int(data[7]));
            baseModel.setRemindDuration(ByteConvertUtil.Byte2Int(data[8]));
            applyDurationNums(data, baseModel);
            for (CallbackTarget callback : callbacks)
                callback.dispatchResult(baseModel);
        }
    }

    /**
     * Optional trailer: a count byte at index 9 followed by that many duration values.
     */
    public static void applyDurationNums(byte[] data, HealthMonitorBean baseModel) {
        // Byte 9 equal to 3 followed by 10, 30 and 60 gives "10_30_60". A count of 0 or a trailer
        // shorter than announced leaves the bean's current value, the default set by the caller,
        // untouched.
        String durationNums = null;
        if (data.length > 9) {
            int len = ByteConvertUtil.Byte2Int(data[9]);
            if (len > 0 && data.length >= 10 + len) {
                StringJoiner classNames = new StringJoiner("_");
                for (int i = 10; i < 10 + len; i++) {
                    classNames.add(String.valueOf(ByteConvertUtil.Byte2Int(data[i])));
                }
                durationNums = classNames.toString();
            }
        }
        if (durationNums != null) {
            baseModel.setDurationNums(durationNums);
        }
    }

    /**
     * Stress schedule: same layout, defaults and trailer handling as parseBloodSugarSetting.
     */
    public static void parseStressSetting(byte[] data, ArrayList<CallbackTarget> callbacks) {
        int[] repeat = new int[7];
        Log.e("RWSDK", "analysisJLSettingStress");
        HealthMonitorBean testDurationNums = new HealthMonitorBean();
        testDurationNums.setDurationNums("60");
        testDurationNums.setOpen(data[3] > 0);
        testDurationNums.setRepeatModel(repeat);
        testDurationNums.setStartHour(ByteConvertUtil.Byte2Int(data[4]));
        testDurationNums.setStartMin(ByteConvertUtil.Byte2Int(data[5]));
        testDurationNums.setEndHour(ByteConvertUtil.Byte2Int(data[6]));
        testDurationNums.setEndMin(ByteConvertUtil.Byte2Int(data[7]));
        testDurationNums.setRemindDuration(ByteConvertUtil.Byte2Int(data[8]));
        applyDurationNums(data, testDurationNums);
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(testDurationNums);
    }

    /**
     * HRV schedule: same layout, defaults and trailer handling as parseBloodSugarSetting.
     */
    public static void parseHrvSetting(byte[] data, ArrayList<CallbackTarget> callbacks) {
        int[] repeat = new int[7];
        Log.e("RWSDK", "analysisJLSettingHrv");
        HealthMonitorBean testDurationNums = new HealthMonitorBean();
        testDurationNums.setDurationNums("60");
        testDurationNums.setOpen(data[3] > 0);
        testDurationNums.setRepeatModel(repeat);
        testDurationNums.setStartHour(ByteConvertUtil.Byte2Int(data[4]));
        testDurationNums.setStartMin(ByteConvertUtil.Byte2Int(data[5]));
        testDurationNums.setEndHour(ByteConvertUtil.Byte2Int(data[6]));
        testDurationNums.setEndMin(ByteConvertUtil.Byte2Int(data[7]));
        testDurationNums.setRemindDuration(ByteConvertUtil.Byte2Int(data[8]));
        applyDurationNums(data, testDurationNums);
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(testDurationNums);
        }
    }

    /**
     * 6-byte records with the HRV value at +4, grouped by date like parseHeartRateSync; no reading
     * is dropped.
     */
    public static void parseHrvSync(byte[] data, ArrayList<CallbackTarget> callbacks) {
        ArrayList<HrvSyncBean> alllist = new ArrayList<>(1);
        ArrayList<HrvItemBean> list = new ArrayList<>(1);
        for (int i = 3; i < data.length; ) {
            HrvItemBean model = new HrvItemBean();
            byte[] temp = new byte[4];
            System.arraycopy(data, i, temp, 0, 4);
            try {
                long tTime = ByteConvertUtil.bytes2long(temp) + 946684800L
                        - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                model.setTimeMills(tTime);
                long millis = tTime * 1000L;
                Format dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String date;
                try {
                    date = dateFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    date = null;
                }
                model.setDate(date);
                Format hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                String hour;
                try {
                    hour = hourFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    hour = null;
                }
                model.setHour(hour);
            } catch (Exception e) {
                e.printStackTrace();
            }
            model.setHrv(ByteConvertUtil.Byte2Int(data[i + 4]));
            i += 6;
            list.add(model);
        }
        if (list.size() > 0) {
            final Map map = ParserUtils.groupByMode("date", list);
            for (String key : (Set<String>) map.keySet()) {
                List<HrvItemBean> items = (List<HrvItemBean>) map.get(key);
                HrvSyncBean bean = new HrvSyncBean();
                long time = 0;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date = format.parse(key);
                    if (date != null)
                        time = date.getTime() / 1000;
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, key + " date translate error " + e.getMessage());
                }
                bean.setTime(time);
                bean.setItemCount(items.size());
                bean.setItems(items);
                alllist.add(bean);
            }
        }
        for (CallbackTarget callback : callbacks) {
            // Logged once per target before its dispatch, with the total number of targets.
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper",
                    "analysisJLSyncHrv " + callback.toString() + " size " + callbacks.size());
            callback.dispatchResult(alllist);
        }
    }

    /**
     * 6-byte records with the pressure value at +4. Readings of 0 are dropped before grouping, as
     * in parseHeartRateSync.
     */
    public static void parsePressureSync(byte[] data, ArrayList<CallbackTarget> callbacks) {
        ArrayList<PressureSyncBean> alllist = new ArrayList<>(1);
        ArrayList<PressureItemBean> list = new ArrayList<>(1);
        for (int i = 3; i < data.length; ) {
            PressureItemBean model = new PressureItemBean();
            byte[] temp = new byte[4];
            System.arraycopy(data, i, temp, 0, 4);
            try {
                long tTime = ByteConvertUtil.bytes2long(temp) + 946684800L
                        - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                Log.e("RWSDK", "analysisJLSyncPressure " + ByteConvertUtil.bytes2long(temp) + " getTimestamp " + tTime
                        + " getJLUTCTimeOffset " + (long) TimeZone.getDefault().getOffset(System.currentTimeMillis()));
                model.setTimeMills(tTime);
                long millis = tTime * 1000L;
                Format dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String date;
                try {
                    date = dateFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    date = null;
                }
                model.setDate(date);
                Format hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                String hour;
                try {
                    hour = hourFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    hour = null;
                }
                model.setHour(hour);
            } catch (Exception e) {
                e.printStackTrace();
            }
            model.setPressure(ByteConvertUtil.Byte2Int(data[i + 4]));
            i += 6;
            if (model.getPressure() > 0) {
                list.add(model);
            }
        }
        if (list.size() > 0) {
            final Map map = ParserUtils.groupByMode("date", list);
            for (String key : (Set<String>) map.keySet()) {
                List<PressureItemBean> items = (List<PressureItemBean>) map.get(key);
                PressureSyncBean bean = new PressureSyncBean();
                long time = 0;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date = format.parse(key);
                    if (date != null)
                        time = date.getTime() / 1000;
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, key + " date translate error " + e.getMessage());
                }
                bean.setTime(time);
                bean.setItemCount(items.size());
                bean.setItems(items);
                alllist.add(bean);
            }
        }
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(alllist);
        }
    }

    /**
     * Byte 3 is the goal flash count and byte 4 the alarm flash count.
     */
    private static void parseMuslimFlashCount(byte[] data, ArrayList<CallbackTarget> callbacks) {
        MuslimFlashCountBean baseModel = new MuslimFlashCountBean();
        baseModel.setGoalFlashCount(ByteConvertUtil.Byte2Int(data[3]));
        baseModel.setAlarmFlashCount(ByteConvertUtil.Byte2Int(data[4]));
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(baseModel);
    }

    /**
     * 8-byte records: timestamp, then a count at +4 to +7. Records are keyed by date plus hour, so
     * a later record in the same hour replaces the earlier value while the key keeps its first
     * position; counts 5 then 8 in one hour leave only 8.
     */
    public static void parseMuslimCountSync(byte[] data, ArrayList<CallbackTarget> callbacks) {
        final ArrayList<MuslimCountSyncBean> beans = new ArrayList<>(1);
        // later entries with the same date and hour replace earlier ones
        final LinkedHashMap<String, MuslimCountItemBean> countMap = new LinkedHashMap<>();
        for (int i = 3; i < data.length; ) {
            final MuslimCountItemBean item = new MuslimCountItemBean();
            final byte[] tempData = new byte[4];
            System.arraycopy(data, i, tempData, 0, 4);
            try {
                final long tempDate = ByteConvertUtil.bytes2long(tempData) + 946684800L
                        - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                item.setTimeMills(tempDate);
                long millis = tempDate * 1000L;
                Format dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String date;
                try {
                    date = dateFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    date = null;
                }
                item.setDate(date);
                Format hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                String hour;
                try {
                    hour = hourFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    hour = null;
                }
                item.setHour(hour);
            } catch (Exception e) {
                e.printStackTrace();
            }
            item.setCount(ByteConvertUtil.bytes2Int(data, i + 4, i + 7));
            i += 8;
            countMap.put(item.getDate() + item.getHour(), item);
        }

        // The surviving hourly items are grouped by date through ParserUtils.groupByMode.
        final ArrayList<MuslimCountItemBean> items = new ArrayList<>(countMap.values());
        if (!items.isEmpty()) {
            final Map map = ParserUtils.groupByMode("date", items);
            for (String dateHour : (Set<String>) map.keySet()) {
                List<MuslimCountItemBean> values = (List<MuslimCountItemBean>) map.get(dateHour);

                // A day's total is the count of the last item in the list that groupByMode returns
                // for that date; the hours are not summed.
                MuslimCountItemBean bean = values.get(values.size() - 1);

                MuslimCountSyncBean countSyncBean = new MuslimCountSyncBean();
                long time = 0;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date = format.parse(dateHour);
                    if (date != null)
                        time = date.getTime() / 1000;
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, dateHour + " date translate error " + e.getMessage());
                }
                countSyncBean.setTime(time);
                countSyncBean.setItemCount(values.size());
                countSyncBean.setItems(values);
                countSyncBean.setTotalCount(bean.getCount());

                beans.add(countSyncBean);
            }
        }
        for (CallbackTarget call : callbacks) {
            call.dispatchResult(beans);
        }
    }

    /**
     * Needs 20 bytes: four 4-byte fields at 3, 7, 11 and 15 for time, steps, distance and
     * calories, the calories divided by 10 so 1234 gives 123, and the heart rate at byte 19.
     */
    public static void parseSportPush(byte[] data, ArrayList<CallbackTarget> callbacks) {
        Log.e("RWSDK", "analysisJLSportPushData");
        SportDataPushBean baseModel = new SportDataPushBean();
        int time = ByteConvertUtil.bytes2Int(data, 3, 6);
        int step = ByteConvertUtil.bytes2Int(data, 7, 10);
        int distance = ByteConvertUtil.bytes2Int(data, 11, 14);
        int cal = ByteConvertUtil.bytes2Int(data, 15, 18) / 10;
        int hr = ByteConvertUtil.Byte2Int(data[19]);
        baseModel.settActivityTime(time);
        baseModel.settActivitySteps(step);
        baseModel.settActivityDistance(distance);
        baseModel.settActivityCalorie(cal);
        baseModel.settActivityHr(hr);
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(baseModel);
    }

    /**
     * Byte 3 is stored as the open value, as an int rather than a flag.
     */
    private static void parseFactoryIn(byte[] data, ArrayList<CallbackTarget> callbacks) {
        Log.e("RWSDK", "analysisRingFactoryIn");
        FactoryInBean baseModel = new FactoryInBean();
        baseModel.setOpen(ByteConvertUtil.Byte2Int(data[3]));
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(baseModel);
    }

    /**
     * Decoded exactly like parseFactoryIn, into the same bean type: byte 3 as the open value.
     */
    private static void parseWearHand(byte[] data, ArrayList<CallbackTarget> callbacks) {
        Log.e("RWSDK", "analysisRingWearHand");
        FactoryInBean baseModel = new FactoryInBean();
        baseModel.setOpen(ByteConvertUtil.Byte2Int(data[3]));
        for (CallbackTarget callback : callbacks)
            callback.dispatchResult(baseModel);
    }

    /**
     * Byte 3 is dispatched as an int.
     */
    private static void parseMuslimCountSetting(byte[] data, ArrayList<CallbackTarget> callbacks) {
        int time = ByteConvertUtil.Byte2Int(data[3]);
        Log.e("RWSDK", "analysisJLSettingMuslimCountSwitch " + time);
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(time);
        }
    }

    /**
     * Byte 3 is dispatched as an int reset mode.
     */
    private static void parseMuslimCountResetMode(byte[] data, ArrayList<CallbackTarget> callbacks) {
        int time = ByteConvertUtil.Byte2Int(data[3]);
        Log.e("RWSDK", "analysisJLSettingMuslimCountResetMode " + time);
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(time);
        }
    }

    /**
     * 6-byte records with systolic at +4 and diastolic at +5, grouped by date like
     * parseHeartRateSync; no reading is dropped.
     */
    public static void parseBloodPressureSync(byte[] data, ArrayList<CallbackTarget> callbacks) {
        ArrayList<BloodPressSyncBean> bigList = new ArrayList<>(1);
        ArrayList<BloodPressItemBean> items = new ArrayList<>(1);
        for (int i = 3; i < data.length; ) {
            BloodPressItemBean bean = new BloodPressItemBean();
            byte[] temp = new byte[4];
            System.arraycopy(data, i, temp, 0, 4);
            try {
                long tTime = ByteConvertUtil.bytes2long(temp) + 946684800L
                        - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                bean.setTimeMills(tTime);
                long millis = tTime * 1000L;
                Format dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String date;
                try {
                    date = dateFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    date = null;
                }
                bean.setDate(date);
                Format hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                String hour;
                try {
                    hour = hourFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    hour = null;
                }
                bean.setHour(hour);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.setSp(ByteConvertUtil.Byte2Int(data[i + 4]));
            bean.setDp(ByteConvertUtil.Byte2Int(data[i + 5]));
            i += 6;

            items.add(bean);
        }
        if (items.size() > 0) {
            final Map map = ParserUtils.groupByMode("date", items);
            for (String key : (Set<String>) map.keySet()) {
                List<BloodPressItemBean> datas = (List<BloodPressItemBean>) map.get(key);
                BloodPressSyncBean partBeans = new BloodPressSyncBean();
                long time = 0;
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date = format.parse(key);
                    if (date != null)
                        time = date.getTime() / 1000;
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, key + " date translate error " + e.getMessage());
                }
                partBeans.setTime(time);
                partBeans.setItemCount(datas.size());
                partBeans.setItems(datas);
                bigList.add(partBeans);
            }
        }
        for (CallbackTarget call : callbacks) {
            call.dispatchResult(bigList);
        }
    }

    /**
     * Fewer than 7 bytes is logged and dropped with no callback. The goal is bytes 3 to 6 through
     * bytes2Int; the mode byte at 7 is optional and defaults to 0.
     */
    public static void parseMuslimGoal(byte[] data, ArrayList<CallbackTarget> callbacks) {
        if (data.length < 7) {
            AppLogger.warn("Muslim goal payload requires at least 7 bytes");
            return;
        }
        MuslimGoalModeBean baseModel = new MuslimGoalModeBean();
        int value = ByteConvertUtil.bytes2Int(data, 3, 6);
        baseModel.setMuslimGoal(value);
        int mode = data.length > 7 ? ByteConvertUtil.Byte2Int(data[7]) : 0;
        baseModel.setMuslimMode(mode);
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(baseModel);
        }
    }

    /**
     * Only a 4-byte payload is answered, with byte 3 as an int. Longer payloads are logged once
     * per target and dropped, so those targets receive nothing.
     */
    public static void parseTakePhoto(byte[] data, ArrayList<CallbackTarget> callbacks) {
        for (CallbackTarget callback : callbacks) {
            Log.e("RWSDK", "analysisJLTakePhoto " + ByteConvertUtil.bytesToHexString(data));
            if (data.length == 4) {
                callback.dispatchResult(ByteConvertUtil.Byte2Int(data[data.length - 1]));
            } else {
                Log.e("RWSDK", "analysisJLTakePhoto 过滤5个字节回复的");
            }
        }
    }

    /**
     * Payloads of 19 bytes or more hold the day's totals followed by 16-byte interval records. The
     * result is a list with at most one StepSyncBean, and it is empty when there are no interval
     * records.
     */
    public static void parseTodaySteps(byte[] data, ArrayList<CallbackTarget> callbacks) {
        ArrayList<StepSyncBean> beans = new ArrayList<>(1);
        if (data.length >= 19) {
            StepSyncBean bean = new StepSyncBean();
            SupportMenuBean supportMenu = RingBleDataManager.supportMenu;
            // The interval comes from the menu published by parseFunctionMenu, or 60 when no menu
            // has been received yet.
            bean.setActivityDataInterval(supportMenu == null ? 60 : supportMenu.getActivityDataInterval());
            byte[] ts = new byte[4];
            System.arraycopy(data, 3, ts, 0, 4);
            try {
                long t = ByteConvertUtil.bytes2long(ts) + 946684800L
                        - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                bean.setTime(t);
                long millis = t * 1000L;
                Format dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String date;
                try {
                    date = dateFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    date = null;
                }
                bean.setDate(date);
                Format hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                String hour;
                try {
                    hour = hourFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    hour = null;
                }
                bean.setHour(hour);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Totals: steps from bytes 8 to 10, calories 11 to 14 divided by 10, distance 15 to 18
            // divided by 10000; byte 7 is not read.
            bean.setTotalSteps(ByteConvertUtil.bytes2Int(data, 8, 10));
            bean.setTotalCalorie(ByteConvertUtil.bytes2Int(data, 11, 14) / 10);
            bean.setTotalDistance(ByteConvertUtil.bytes2Int(data, 15, 18) / 10000);
            Log.e("RWSDK", "TodayStep total date=" + bean.getDate() + " steps=" + bean.getTotalSteps() + " cal="
                    + bean.getTotalCalorie() + " dist=" + bean.getTotalDistance());

            ArrayList<StepItemBean> items = new ArrayList<>(1);
            Calendar calendar = Calendar.getInstance();
            int activityDataInterval = bean.getActivityDataInterval();
            int pos = 19;
            // Interval records use the same layout as parseStepHistory records; a tail shorter
            // than 16 bytes is only logged.
            while (pos + 16 <= data.length) {
                StepItemBean item = new StepItemBean();
                System.arraycopy(data, pos, ts, 0, 4);
                try {
                    long t = ByteConvertUtil.bytes2long(ts) + 946684800L
                            - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                    // The slot is minutes of the day divided by the interval, using the default
                    // time zone: 14:30 with interval 60 gives (14 * 60 + 30) / 60 = 14, and with
                    // 15 it gives 870 / 15 = 58.
                    calendar.setTimeInMillis(t * 1000L);
                    // slot of the day, in activity-interval minutes
                    int index = (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)) / activityDataInterval;
                    item.setTimestamp(t);
                    item.setIndex(index);
                    Log.e("RWSDK", "TodayStep item index=" + index + " timestamp=" + t);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                item.setSteps(ByteConvertUtil.bytes2Int(data, pos + 5, pos + 7));
                item.setCalorie(ByteConvertUtil.bytes2Int(data, pos + 8, pos + 11) / 10);
                item.setDistance(ByteConvertUtil.bytes2Int(data, pos + 12, pos + 15) / 10000);
                items.add(item);
                pos += 16;
            }
            if (pos < data.length) {
                Log.e("RWSDK", "TodayStep ignore tail len=" + (data.length - pos));
            }
            // Items are sorted with SortComparator(0) before they are stored.
            Collections.sort(items, new SortComparator(0));
            bean.setItemCount(items.size());
            bean.setItems(items);
            // A day with no interval records is not reported at all, even though its totals were
            // parsed.
            if (items.size() > 0) {
                beans.add(bean);
            }
            for (CallbackTarget call : callbacks) {
                call.dispatchResult(beans);
            }
            return;
        }
        // Payloads under 19 bytes are answered with an empty list rather than a failure.
        Log.e("RWSDK", "TodayStep data too short len=" + data.length);
        for (CallbackTarget call : callbacks) {
            call.dispatchResult(beans);
        }
    }

    /**
     * Reads 16-byte records from byte 3 while a whole record fits: timestamp at +0 to +3, +4
     * skipped, steps at +5 to +7, calories at +8 to +11 divided by 10, distance at +12 to +15
     * divided by 10000. Records are dispatched ungrouped, and a shorter tail is logged and
     * ignored.
     */
    public static void parseStepHistory(final byte[] data, final ArrayList<CallbackTarget> callbacks) {
        final ArrayList<JLStepSyncBean> beans = new ArrayList<>();
        int pos = 3;
        while (pos + 16 <= data.length) {
            final JLStepSyncBean bean = new JLStepSyncBean();

            final byte[] ts = new byte[4];
            System.arraycopy(data, pos, ts, 0, 4);
            try {
                long t = ByteConvertUtil.bytes2long(ts) + 946684800L
                        - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L;
                bean.setTime(t);
                long millis = t * 1000L;
                Format dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String date;
                try {
                    date = dateFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    date = null;
                }
                bean.setDate(date);
                Format hourFormat = new SimpleDateFormat("HH", Locale.ENGLISH);
                String hour;
                try {
                    hour = hourFormat.format(Long.valueOf(millis));
                } catch (Exception e) {
                    AppLogger.log(AppLogger.LEVEL_DEBUG, millis + " date translate error " + e.getMessage());
                    hour = null;
                }
                bean.setHour(hour);
            } catch (Exception e) {
                e.printStackTrace();
            }

            bean.setSteps(ByteConvertUtil.bytes2Int(data, pos + 5, pos + 7));
            bean.setCalorie(ByteConvertUtil.bytes2Int(data, pos + 8, pos + 11) / 10);
            bean.setDistance(ByteConvertUtil.bytes2Int(data, pos + 12, pos + 15) / 10000);

            Log.e("RWSDK", "HistoryStep date=" + bean.getDate() + " hour=" + bean.getHour()
                    + " steps=" + bean.getSteps());
            beans.add(bean);
            pos += 16;
        }
        if (pos < data.length) {
            Log.e("RWSDK", "HistoryStep ignore tail len=" + (data.length - pos));
        }
        for (CallbackTarget call : callbacks) {
            call.dispatchResult(beans);
        }
    }

    /**
     * 7-byte records: timestamp, the raw sleep-state byte at +4 stored as a signed byte, the
     * temporary flag at +5, and +6 unread. A trailing partial record throws into parseFrame's
     * onFail.
     */
    public static void parseSleepSync(byte[] data, ArrayList<CallbackTarget> callbacks) {
        ArrayList<JLSleepSyncBean> beans = new ArrayList<>(1);
        for (int i = 3; i < data.length; ) {
            JLSleepSyncBean bean = new JLSleepSyncBean();
            byte[] temp = new byte[4];
            System.arraycopy(data, i, temp, 0, 4);
            try {
                bean.setTime(ByteConvertUtil.bytes2long(temp) + 946684800L
                        - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            bean.setSleepModel(data[i + 4]);
            bean.setIsTemporary(ByteConvertUtil.Byte2Int(data[i + 5]));
            i += 7;
            beans.add(bean);
        }
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(beans);
        }
    }

    /**
     * Byte 3 is the bind status. Payloads longer than 8 bytes also carry device details from byte
     * 8, found by counting zero-terminated fields and then by fixed offsets; the health-ring flag
     * is set whenever details are present.
     */
    public static void parseBindInfo(byte[] data, ArrayList<CallbackTarget> callbacks) {
        Log.e("RWSDK", "analysisJLBindInfo");
        BindInfoBean bean = new BindInfoBean();
        bean.setBindStatus(ByteConvertUtil.Byte2Int(data[3]));
        if (data.length > 8) {
            int infoLength = data.length - 8;
            byte[] info = new byte[infoLength];
            System.arraycopy(data, 8, info, 0, infoLength);
            // zero-terminated fields: the 5th field is the model, the 6th the device class
            int pos = 0;
            int zeroCount = 0;
            int modelStart = 0;
            int clazzStart;
            // The first scan stops on the fifth zero byte: modelStart is just after the fourth and
            // clazzStart just after the fifth. For info "a\0b\0c\0d\0M1\0pxi\0..." modelStart
            // points at M and clazzStart at p.
            while (true) {
                if (pos >= infoLength) {
                    clazzStart = 0;
                    break;
                }
                if (zeroCount == 0) {
                    byte first = info[pos];
                    byte second = info[pos + 1];
                }
                if (info[pos] == 0) {
                    zeroCount++;
                }
                if (zeroCount == 4 && modelStart == 0) {
                    modelStart = pos + 1;
                }
                if (zeroCount == 5) {
                    clazzStart = pos + 1;
                    break;
                }
                pos++;
            }
            int clazzEnd;
            // Walks on to the sixth zero: clazzEnd stops on it and pos on the byte before it,
            // which is the base for every fixed offset below. If no sixth zero exists, both run to
            // the end of info.
            while (true) {
                clazzEnd = pos + 1;
                if (clazzEnd >= infoLength) {
                    break;
                }
                if (info[clazzEnd] == 0) {
                    zeroCount++;
                }
                if (zeroCount == 6) {
                    break;
                }
                pos = clazzEnd;
            }
            Log.e("RWSDK", "startIndex " + clazzStart + " startIndex2 " + modelStart);
            // Model bytes lie between the fourth and fifth zero and class bytes between the fifth
            // and sixth. With fewer than five zeros clazzStart is 0, the model length is negative
            // and the allocation throws, which parseFrame reports as onFail.
            int modelLength = clazzStart - 1 - modelStart;
            byte[] modelBytes = new byte[modelLength];
            System.arraycopy(info, modelStart, modelBytes, 0, modelLength);
            String deviceModel = new String(modelBytes);
            int clazzLength = clazzEnd - clazzStart;
            byte[] clazzBytes = new byte[clazzLength];
            System.arraycopy(info, clazzStart, clazzBytes, 0, clazzLength);
            String deviceClazz = new String(clazzBytes);
            // The model text becomes the bean's device class only when the class text is "pxi",
            // compared ignoring case.
            if (deviceClazz.equalsIgnoreCase("pxi")) {
                bean.setDeviceClazz(deviceModel);
            }
            Log.e("RWSDK", "deviceClazz " + deviceClazz + " tDeviceModel " + deviceModel + " device " + clazzBytes);
            // A 17-character address starts 6 bytes after pos, then single flag bytes at fixed
            // distances up to pos + 60; info must reach that far or the reads throw into
            // parseFrame's onFail.
            byte[] addressBytes = new byte[17];
            System.arraycopy(info, pos + 6, addressBytes, 0, 17);
            bean.setBtAddress(new String(addressBytes));
            bean.setBatteryNumDisable(info[pos + 24]);
            bean.setAntiLostEnable(info[pos + 25]);
            bean.setNewSleepAlgoEnable(info[pos + 26]);
            bean.setDateFormatEnable(info[pos + 27]);
            bean.setTemperatureUnitEnable(info[pos + 29]);
            bean.setDrinkWaterEnable(info[pos + 30]);
            bean.setSpo2DetectSetEnable(info[pos + 33]);
            bean.setWashHandsEnable(info[pos + 34]);
            bean.setWeather2Enable(info[pos + 53]);
            bean.setIsMenstrualCycle(info[pos + 60]);
            // The two trailing flags are optional: the first is read only if info reaches pos +
            // 62, and the second, at pos + 63, only after the first one was present.
            int index = pos + 62;
            if (infoLength > index) {
                pos += 63;
                bean.setIsActivityDataStaticTran2(info[index]);
                index = pos;
            }
            if (infoLength > index) {
                bean.setIsBLESupport_Function_V2(info[index]);
            }
            bean.setIsHealthRing((byte) 1);
            Log.e("RWSDK",
                    " IsMenstrualCycle " + (int) bean.getIsMenstrualCycle() + " weather2Enable "
                            + (int) bean.getWeather2Enable() + " tJLVaperPower " + (int) bean.getIsVaperPowerData()
                            + " tJLStress " + (int) bean.getIsPressure() + " tJLStep " + (int) bean.getIsStep()
                            + " tActivity_Data_Static_Tran_2 " + (int) bean.getIsActivityDataStaticTran2()
                            + " tMID_BLE_SUPPORT_FUNCTION_V2 " + (int) bean.getIsBLESupport_Function_V2() + " isHealthRing "
                            + (int) bean.getIsHealthRing());
        }
        for (CallbackTarget callback : callbacks) {
            callback.dispatchResult(bean);
        }
    }

    /**
     * Handles frames that carry only a status: every target matching keyCode, including those with
     * no type ids, gets dispatchAnswer with status 0. An exception from logging, lookup or any
     * target fails all matching targets with code 4.
     */
    public final void dispatchRawResponse(final int keyCode, final byte[] payload) {
        try {
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper", ByteConvertUtil.bytesToHexString(payload));
            final ArrayList<CallbackTarget> callbacks = findCallbacks(keyCode);

            if (callbacks.size() > 0) {
                for (CallbackTarget callback : callbacks) {
                    callback.dispatchAnswer((byte) 0x00, keyCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper", "设备应答解析错误：" + e.getMessage());
            ArrayList<CallbackTarget> callbacks = findCallbacks(keyCode);
            if (callbacks.size() > 0) {
                for (CallbackTarget callback : callbacks) {
                    callback.onFail(keyCode, 4);
                }
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized read avoids the lock once the object exists, and
     * the second check inside the lock stops two threads from both creating one.
     */
    public static ResponseParser getInstance() {
        if (instance == null) {
            synchronized (ResponseParser.class) {
                if (instance == null) {
                    instance = new ResponseParser();
                }
            }
        }
        return instance;
    }

    /**
     * Compares the wrapped callback by identity, not equals, so only the very same object
     * registered earlier counts.
     */
    public final boolean hasCallback(BaseDataCallback callback) {
        for (CallbackTarget item : callbacks) {
            if (item != null && item.getCallback() == callback) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fails every target returned by findFailCallbacks with code 7; when no target exists it only
     * logs.
     */
    public final void failCallbacks(int kBLEKeyEvent) {
        final ArrayList<CallbackTarget> targets = findFailCallbacks(kBLEKeyEvent);
        if (targets.isEmpty()) {
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper", AppLogger.concat(kBLEKeyEvent, "not found callback 22 cmdId "));
            return;
        }
        for (CallbackTarget call : targets) {
            call.onFail(kBLEKeyEvent, 7);
        }
    }

    /**
     * Removes only the first wrapper whose callback is the same object. Synchronized so two
     * removals do not race; readers iterating the copy-on-write list keep working on their
     * snapshot.
     */
    public final synchronized void removeCallback(BaseDataCallback callback) {
        if (!hasCallback(callback)) {
            return;
        }
        CallbackTarget removeItem = null;
        for (CallbackTarget item : callbacks) {
            if (item != null && item.getCallback() == callback) {
                removeItem = item;
                break;
            }
        }
        if (removeItem == null) {
            return;
        }
        callbacks.remove(removeItem);
    }

    /** The callbacks that a command's failure reaches: a workout command's (1540) also reach the workout-state reads (394241). */
    public final ArrayList<CallbackTarget> findFailCallbacks(final int kBLEKeyEvent) {
        // A target registered only for 394241 is also failed for key 1540; the contains check
        // keeps a target listed under both ids from being failed twice.
        final ArrayList<CallbackTarget> result = findCallbacks(kBLEKeyEvent);
        if (kBLEKeyEvent == 1540) {
            for (CallbackTarget item : findCallbacks(394241)) {
                if (!result.contains(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * Returns a new list each time, so callers may add to it without changing callbacks. A target
     * listing the key twice appears twice.
     */
    public final ArrayList<CallbackTarget> findCallbacks(final int kBLEKeyEvent) {
        final ArrayList<CallbackTarget> result = new ArrayList<>(1);
        for (CallbackTarget item : callbacks) {
            if (item != null) {
                // an empty id list (AnswerCallbackHandler: status answers of any command) matches every key
                if (item.getTypeIds().length == 0) {
                    result.add(item);
                }
                for (int id : item.getTypeIds()) {
                    if (id == kBLEKeyEvent) {
                        result.add(item);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Dispatches one decoded frame: decides whether it is only a status answer, then finds the
     * targets and runs the parser for its key code. A key with no branch below gets no callback at
     * all.
     */
    public final void parseFrame(final ProtocolFrame frame) {
        final BleKey cmd = frame.bleKey;
        final int flag = frame.protocolFlag;
        final byte[] tRecvData = frame.payload;
        final int kBLEKeyEvent = cmd.code;
        final int kKeyFlag = frame.keyFlag;

        // frames not matching these conditions are plain answers to settings
        if (!((cmd == BleKey.BLE_KEY_MUSLIM_COUNT_CLEAR && flag != 17)
                || (cmd.isRecordFileCommand() && kKeyFlag == 2)
                || ((cmd != BleKey.BLE_KEY_IDENTITY || kKeyFlag != 4)
                && ((cmd == BleKey.BLE_KEY_ALARM && kKeyFlag == 2)
                || (cmd == BleKey.BLE_KEY_SCREEN_CONTROL && kKeyFlag == 2)
                || (cmd == BleKey.BLE_KEY_UNIT && kKeyFlag == 2)
                || frame.payloadLen != 3)))) {
            // Reached when none of the conditions hold, as for most keys with a payload length of
            // 3 and for any BLE_KEY_IDENTITY frame with key flag 4. Alarm, screen-control or unit
            // frames with key flag 2, record-file commands with key flag 2, and muslim-count
            // clears with a protocol flag other than 17 are parsed even at that length.
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper", "设置指令收到应答 --> CMD = ", cmd, " payload = ", ByteConvertUtil.bytesToHexString(tRecvData));
            dispatchRawResponse(kBLEKeyEvent, tRecvData);
            return;
        }
        // Workout-control frames with key flag 2 are looked up under 394241, so the targets
        // waiting on workout state receive them; every other frame uses its own key code.
        final int findType = cmd == BleKey.BLE_KEY_APP_WORKOUT_CONTROL && kKeyFlag == 2
                ? 394241 : kBLEKeyEvent;
        // The same list is used by the catch below, so a parse failure reaches exactly the targets
        // that would have received the result.
        final ArrayList<CallbackTarget> callbacks = findCallbacks(findType);
        try {
            if (kBLEKeyEvent == 769) {
                parseBindInfo(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 523) {
                parseVibrationLevel(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 770) {
                // Fewer than 4 bytes fails with code 2001; otherwise the signed byte 3 becomes the
                // answer's status code.
                if (tRecvData.length < 4) {
                    for (CallbackTarget call : callbacks) {
                        call.onFail(770, 2001);
                    }
                } else {
                    BaseAnswerBean answerBean = new BaseAnswerBean();
                    answerBean.setStatusCode(tRecvData[3]);
                    for (CallbackTarget call : callbacks) {
                        call.dispatchResult(answerBean);
                    }
                }
                return;
            }
            if (kBLEKeyEvent == 516) {
                parseFirmwareVersion(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 515) {
                PowerBean tPowerBean = parsePower(tRecvData);
                for (CallbackTarget call : callbacks) {
                    call.dispatchResult(tPowerBean);
                }
                return;
            }
            if (kBLEKeyEvent == 611) {
                parseFunctionMenu(tRecvData, callbacks);
                return;
            }
            // These keys answer with a single byte at index 3; a 3-byte payload gives 0 instead of
            // failing.
            if (kBLEKeyEvent == 2049 || kBLEKeyEvent == 2057 || kBLEKeyEvent == 2058) {
                final int result = tRecvData.length > 3 ? ByteConvertUtil.Byte2Int(tRecvData[3]) : 0;
                for (CallbackTarget call : callbacks) {
                    call.dispatchResult(result);
                }
                return;
            }
            if (kBLEKeyEvent == 521) {
                parseSedentaryReminder(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 545) {
                parseDrinkReminder(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 773) {
                notifyDeviceChallenge(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 2050) {
                final RecordStatusBean status = parseRecordStatus(tRecvData);
                if (status != null) {
                    for (CallbackTarget t : callbacks) {
                        t.dispatchResult(status);
                    }
                }
                return;
            }
            if (kBLEKeyEvent == 2055) {
                parseRecordFileList(frame, callbacks);
                return;
            }
            if (kBLEKeyEvent == 2056) {
                parseRecordFileTransfer(frame, callbacks);
                return;
            }
            if (kBLEKeyEvent == 772) {
                // Byte 3 is forwarded as an answer status through dispatchAnswer rather than as a
                // result; a missing byte fails with code 4.
                if (tRecvData.length <= 3) {
                    for (CallbackTarget call : callbacks) {
                        call.onFail(772, 4);
                    }
                } else {
                    byte answer = tRecvData[3];
                    for (CallbackTarget call : callbacks) {
                        call.dispatchAnswer(answer, 772);
                    }
                }
                return;
            }
            if (kBLEKeyEvent == 515) {
                PowerBean tPowerBean = parsePower(tRecvData);
                for (CallbackTarget call : callbacks) {
                    call.dispatchResult(tPowerBean);
                }
                return;
            }
            if (kBLEKeyEvent == 516) {
                parseFirmwareVersion(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1306) {
                parseTodaySteps(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1282) {
                parseStepHistory(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1285) {
                parseSleepSync(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1283) {
                parseHeartRateSync(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1284) {
                parseBloodPressureSync(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1289) {
                parseBloodOxySync(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1288) {
                parseBodyTempSync(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1290) {
                parseHrvSync(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1293) {
                parsePressureSync(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1296) {
                parseBloodSugarSync(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1303) {
                parseMuslimCountSync(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 614) {
                parseLedLevel(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 612) {
                // Byte 4 equal to 1 sets the default-open flag and byte 3 is the HID state, so the
                // payload needs 5 bytes.
                VideoHidBean videoHidBean = new VideoHidBean();
                videoHidBean.setDefaultOpen(ByteConvertUtil.Byte2Int(tRecvData[4]) == 1);
                videoHidBean.setHidOpen(ByteConvertUtil.Byte2Int(tRecvData[3]));
                for (CallbackTarget call : callbacks) {
                    call.dispatchResult(videoHidBean);
                }
                return;
            }
            if (kBLEKeyEvent == 616) {
                parseWearHand(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 632) {
                parseMuslimCountSetting(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 640) {
                parseMuslimCountResetMode(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 642) {
                parseAlarmVibrationDuration(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 643) {
                parseVibrationInterval(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 534) {
                parseOpenMonitorSetting(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 549) {
                parseHealthMonitorSetting(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 618) {
                parseHrvSetting(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 638) {
                parseOpenMonitorSetting(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 619) {
                parseStressSetting(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 622) {
                parseBloodSugarSetting(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 636) {
                parseBloodPressureSetting(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 639 || kBLEKeyEvent == 637 || kBLEKeyEvent == 644) {
                // Single-value settings: byte 3 is dispatched as an int.
                int value = ByteConvertUtil.Byte2Int(tRecvData[3]);
                for (CallbackTarget call : callbacks) {
                    call.dispatchResult(value);
                }
                return;
            }
            if (kBLEKeyEvent == 645) {
                parseScreenControl(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 529) {
                parseUnitSetting(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 520) {
                // The same parser serves keys 520 and 626; the 0 or 1 passed here ends up as the
                // bean's advanceIndex.
                parseBrightScreenTime(0, callbacks, tRecvData);
                return;
            }
            if (kBLEKeyEvent == 626) {
                parseBrightScreenTime(1, callbacks, tRecvData);
                return;
            }
            if (kBLEKeyEvent == 629) {
                parseMuslimAlarmWakeup(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 633) {
                parseHrReminder(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 634) {
                parseBoReminder(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 628) {
                // The decoded sport data goes to the targets registered for 547, and the targets
                // for 628 itself only get a status answer through dispatchRawResponse.
                parseSportPush(tRecvData, findCallbacks(547));
                dispatchRawResponse(kBLEKeyEvent, tRecvData);
                return;
            }
            if (kBLEKeyEvent == 547) {
                parseSportPush(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1308) {
                parseSportResults(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1291) {
                parseDeviceLog(tRecvData, callbacks);
                return;
            }
            // Frames with key 1553 are consumed without any callback.
            if (kBLEKeyEvent == 1553) {
                return;
            }
            if (kBLEKeyEvent == 1552) {
                Log.e("RWSDK", "analysisJLMuslimCountControl");
                int value = ByteConvertUtil.Byte2Int(tRecvData[3]);
                for (CallbackTarget call : callbacks) {
                    call.dispatchResult(value);
                }
                return;
            }
            if (kBLEKeyEvent == 1545) {
                parseDelayedProgress(tRecvData, callbacks);
                return;
            }
            // Order matters: with key flag 2 the frame is treated as workout state for the 394241
            // targets, and only other key flags reach parseWorkoutStatus.
            if (kBLEKeyEvent == 1540 && kKeyFlag == 2) {
                parseSportStatus(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1540) {
                parseWorkoutStatus(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1539) {
                parseCallRemind(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1537) {
                parseTakePhoto(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 1026) {
                Log.e("RWSDK", "JL_SET_MUSIC_ID 音乐控制相关");
                for (CallbackTarget call : callbacks) {
                    // The last payload byte is dispatched as an int, whatever the payload length.
                    call.dispatchResult(ByteConvertUtil.Byte2Int(tRecvData[tRecvData.length - 1]));
                }
                return;
            }
            if (kBLEKeyEvent == 2570) {
                parseFactoryTest(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 532) {
                parseSwitchStatus(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 523) {
                parseVibrationLevel(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 613) {
                parseBtName(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 615) {
                parseFactoryIn(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 524) {
                parseBrightScreen(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 528) {
                parseAlarmList(flag, callbacks, tRecvData);
                return;
            }
            if (kBLEKeyEvent == 542) {
                // Byte 3 is dispatched as an int.
                int value = ByteConvertUtil.Byte2Int(tRecvData[3]);
                for (CallbackTarget call : callbacks) {
                    call.dispatchResult(value);
                }
                return;
            }
            if (kBLEKeyEvent == 627) {
                parseMuslimFlashCount(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 623) {
                for (CallbackTarget call : callbacks) {
                    // Answered with 0 whatever the payload holds.
                    call.dispatchResult(0);
                }
                return;
            }
            if (kBLEKeyEvent == 608) {
                parseMuslimGoal(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 539) {
                parseSimpleMonitorSetting(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 548 || kBLEKeyEvent == 589 || kBLEKeyEvent == 590 || kBLEKeyEvent == 591
                    || kBLEKeyEvent == 617 || kBLEKeyEvent == 620 || kBLEKeyEvent == 595
                    || kBLEKeyEvent == 561 || kBLEKeyEvent == 560) {
                // All real-time measurement keys share parseHealthData, which picks its section
                // from the key code.
                parseHealthData(kBLEKeyEvent, callbacks, tRecvData);
                return;
            }
            if (kBLEKeyEvent == 763) {
                parseSensorRaw(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 762) {
                // Like the record keys above: byte 3 as an int, or 0 when the payload is only 3
                // bytes.
                final int result = tRecvData.length > 3 ? ByteConvertUtil.Byte2Int(tRecvData[3]) : 0;
                for (CallbackTarget callback : callbacks) {
                    callback.dispatchResult(result);
                }
                return;
            }
            if (kBLEKeyEvent == 1310) {
                parseSensorHistory(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 635) {
                parseHrBoActualReminder(tRecvData, callbacks);
                return;
            }
            if (kBLEKeyEvent == 630) {
                // Answered with 0 whatever the payload holds.
                for (CallbackTarget call : callbacks) {
                    call.dispatchResult(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from a parser, including index errors on short payloads, fails the
            // targets with code 4; the exception itself is only printed and logged.
            AppLogger.log(AppLogger.LEVEL_ERROR, "BleResultHelper", "消息体解析错误：" + e.getMessage());
            for (CallbackTarget call : callbacks) {
                call.onFail(kBLEKeyEvent, 4);
            }
        }
    }

    /**
     * Prepares a new recording transfer: empties the buffer, clears metadata and flags, and
     * records fileId as the only id accepted, with 0 accepting any id. It must run before the
     * first chunk, because bytes left in the buffer would make the offset check reject the new
     * file's chunk at offset 0.
     */
    public final void resetTransfer(final long fileId) {
        fileBuffer.reset();
        fileSize = 0;
        requestedFileId = fileId;
        receivedFileId = 0;
        fileType = 0;
        fileFormat = 0;
        fileDuration = 0;
        fileTimestamp = 0;
        transferStarted = false;
        transferRequested = false;
        transferError = false;
        chunkCount = 0;
    }

    /**
     * Builds a bean from the current transfer fields. Progress is received over size, capped at 1
     * and 0 when no size is known, so 750 of 1000 gives 0.75. Only a complete bean carries the
     * completion time in seconds and a copy of the buffered bytes.
     */
    public final RecordFileTransferBean buildTransferBean(final boolean complete) {
        final RecordFileTransferBean transfer = new RecordFileTransferBean();
        transfer.setFileType(fileType);
        transfer.setDuration(fileDuration);
        transfer.setTimestamp(fileTimestamp);
        transfer.setFileId(receivedFileId);
        transfer.setFormat(fileFormat);
        transfer.setFileSize(fileSize);
        transfer.setReceived(fileBuffer.size());
        transfer.setProgress(fileSize > 0 ? Math.min(1.0f, fileBuffer.size() * 1.0f / fileSize) : 0f);
        transfer.setComplete(complete);
        if (complete) {
            transfer.setCompletedAt(System.currentTimeMillis() / 1000);
            transfer.setFileData(fileBuffer.toByteArray());
        }
        return transfer;
    }
}
