/*
 * Bridges Dart's ring/ble method channel to the DHBleSdk singleton and forwards the SDK's pushes
 * back out on the event channel. attach must run before any call: it creates both channels,
 * initialises the SDK and registers the long-lived forwarders and the connect callback, and detach
 * undoes those registrations and stops the worker executor. For each call, onMethodCall wraps the
 * reply in a ResultSender, and most requests register their handler through subscribeThen before
 * the SDK request is sent, so the handler is listening before the ring answers. Every event passes
 * through sendEvent, which turns fastjson payloads into plain maps and posts delivery to the main
 * thread. State shared across calls is the last-connected and bound ring addresses and the one
 * getPower query in flight, guarded by powerLock.
 */
package app.ble.callback;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import app.ble.ring.BleWorkerTask;
import app.ble.ring.RingBleDataManager;

import channel.MethodCall;
import channel.MethodCallHandler;
import engine.DartMessenger;
import engine.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import reply.MethodResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.blesdk.DHBleSdk;
import com.example.blesdk.bean.function.AlarmRemainderBean;
import com.example.blesdk.bean.function.BaseAnswerBean;
import com.example.blesdk.bean.function.BaseReminderBean;
import com.example.blesdk.bean.function.BindInfoBean;
import com.example.blesdk.bean.function.BrightScreenBean;
import com.example.blesdk.bean.function.BrightScreenLedBean;
import com.example.blesdk.bean.function.BrightScreenTimeBean;
import com.example.blesdk.bean.function.DrinkReminderBean;
import com.example.blesdk.bean.function.HealthMonitorBean;
import com.example.blesdk.bean.function.MsgPushBean;
import com.example.blesdk.bean.function.RecordFileTransferBean;
import com.example.blesdk.bean.function.SensorRawDataBean;
import com.example.blesdk.bean.function.SupportMenuBean;
import com.example.blesdk.bean.function.VideoHidBean;
import com.example.blesdk.bean.sync.BloodOxySyncBean;
import com.example.blesdk.bean.sync.BloodPressSyncBean;
import com.example.blesdk.bean.sync.BloodSugarSyncBean;
import com.example.blesdk.bean.sync.BodyTempSyncBean;
import com.example.blesdk.bean.sync.HeartRateSyncBean;
import com.example.blesdk.bean.sync.HrvSyncBean;
import com.example.blesdk.bean.sync.MuslimCountSyncBean;
import com.example.blesdk.bean.sync.PressureSyncBean;
import com.example.blesdk.bean.sync.SleepSyncBean;
import com.example.blesdk.bean.sync.StepSyncBean;
import com.example.blesdk.ble.bean.BleDevice;
import com.example.blesdk.blering.DeviceDataCallback;
import com.example.blesdk.blering.RingBleError;
import com.example.blesdk.blering.RingConnectBleCallback;
import com.example.blesdk.callback.HealthDataSyncCallback;
import com.example.blesdk.callback.OnFileTransferCallback;
import com.example.blesdk.callback.RssiCallback;
import com.example.blesdk.callback.data.BindInfoCallback;
import com.example.blesdk.callback.data.HealthMeasurementCallback;
import com.example.blesdk.callback.data.HealthMeasurementResult;
import com.example.blesdk.callback.data.HealthRealtimeValue;
import com.example.blesdk.callback.data.LoginDeviceCallback;
import com.example.blesdk.utils.BleActivityMode;
import com.example.blesdk.utils.WorkoutControlType;

import monitor.MonitorKey;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The ring plugin (log tag "RwfitBlePlugin"). It answers Dart on ring/ble: each call gets its own
 * ResultSender and handler, the handler is registered with the SDK (subscribeData first, handed to
 * the SDK call, or subscribeStatus), then the SDK call goes out. Pushes from the ring reach Dart on
 * ring/ble/events as {event: "rwfit:...", data: {...}}.
 */
public final class RingBlePlugin extends ListenerHolder implements MethodCallHandler {

    /** The getPower query fails with -5 when the ring has not answered by then. */
    public static final long POWER_TIMEOUT_MS = 5000L;

    /**
     * Passed to initSDK in attach and used by getRecordingsDir for the app's private files
     * directory.
     */
    public final Context context;
    /**
     * Main-looper handler: event delivery (task 10) and the getPower timeout (task 9) are posted
     * here, and each ResultSender is built with it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread runs the recordings listing (task 11) off the main thread, so listings run one
     * after another; after detach calls shutdown, a new execute throws RejectedExecutionException.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    // One getPower query shared by every caller that asks while it runs.
    public final Object powerLock = new Object();
    /**
     * Every ResultSender that asked for the power while a query was in flight; it is read and
     * cleared only under powerLock, so each waiter is answered once.
     */
    public final List<ResultSender> powerWaiters = new ArrayList<>();
    /**
     * Non-null exactly while a getPower query is outstanding; failPowerQuery compares against it
     * to tell the current query from a finished one.
     */
    public PowerQueryCallback powerCallback;
    /**
     * The delayed timeout task of the current query, kept so that failPowerQuery can remove it
     * from mainHandler.
     */
    public BleWorkerTask powerTimeout;

    /**
     * Holds the bound address apart from ringAddress: connect may target another ring without
     * changing which one is bound.
     */
    public final BindState bindState = new BindState();
    // The ring of the last connect, the one a bind binds.
    public volatile String ringAddress = "";

    // Kept so that detach disposes the same instances that attach subscribed.
    public final DevicePushForwarder pushForwarder = new DevicePushForwarder(this);
    /**
     * A fixed list of eight long-lived forwarders built without a ResultSender, unlike the
     * per-call instances of CallControlCallback, HeartRateCalibrationHandler,
     * SensorRawControlResultCallback and TakePhotoHandler created in onMethodCall.
     */
    public final List<DeviceDataCallback> forwarders = Arrays.asList(
            new SensorRawDataForwarder(this), new SportDataPushForwarder(this), new MusicPushCallback(this),
            new HealthAlertCallback(this), new CallControlCallback(this), new HeartRateCalibrationHandler(this),
            new SensorRawControlResultCallback(this), new TakePhotoHandler(this));

    /**
     * Both channels are assigned only in attach, and detach dereferences them, so detach requires
     * a prior attach.
     */
    public MethodChannel methodChannel;
    public EventChannel eventChannel;

    /**
     * Only stores the context; no SDK call or channel set-up happens until attach.
     */
    public RingBlePlugin(Context context) {
        this.context = context;
    }

    /**
     * The stored binding: boundAddress is the bound ring, "" when none.
     */
    public static final class BindState {
        /**
         * Written by the bind callback on the SDK's thread and read by connect on the caller's
         * thread, so it is volatile for visibility.
         */
        public volatile String boundAddress = "";
    }

    /**
     * Returns the live holder rather than a snapshot, so a caller sees any later bind.
     */
    public BindState bindInfo() {
        return bindState;
    }

    /**
     * The channels and their handlers are set before the SDK is initialised and its callbacks
     * registered.
     */
    public void attach(DartMessenger messenger) {
        methodChannel = new MethodChannel(messenger, "ring/ble");
        methodChannel.setMethodCallHandler(this);
        eventChannel = new EventChannel(messenger, "ring/ble/events");
        eventChannel.setStreamHandler(this);
        // The SDK is a process-wide singleton, so every registration made here is global until
        // detach removes it.
        DHBleSdk sdk = DHBleSdk.INSTANCE;
        sdk.initSDK(context);
        sdk.setConnectBleCallback(connectCallback);
        sdk.addOnDevicePushListener(pushForwarder);
        for (DeviceDataCallback forwarder : forwarders) {
            sdk.subscribeData(forwarder);
        }
    }

    /**
     * Reverses attach: the SDK listeners go first, then the channel handlers, so SDK pushes have
     * no registered forwarder once the channels are cleared.
     */
    public void detach() {
        DHBleSdk sdk = DHBleSdk.INSTANCE;
        sdk.removeOnDevicePushListener(pushForwarder);
        for (DeviceDataCallback forwarder : forwarders) {
            sdk.dispose(forwarder);
        }
        // Removed even when no sync ever ran; healthSync is the one callback all sync requests
        // share.
        sdk.removeHealthDataCallBack(healthSync);
        sdk.setConnectBleCallback(null);
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        // Clears the sink the same way onCancel does.
        listener = null;
        // shutdown lets a listing already queued finish but accepts no new task.
        executor.shutdown();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodResult result) {
        DHBleSdk sdk = DHBleSdk.INSTANCE;
        // One sender per call; every case replies through it except default, which answers on
        // result directly, and getPower, which parks it in powerWaiters.
        ResultSender sender = new ResultSender(result, mainHandler);
        switch (call.method) {
            // connection, binding and the jobs no handler class covers
            case "connect" -> {
                // A missing address argument reads as null here, which selects the bound ring
                // below.
                String address = call.argument("address");
                // Without an address the bound ring is connected again.
                ringAddress = address != null ? address : bindState.boundAddress;
                // Connecting is asynchronous: the success reply only says the request went out,
                // and the outcome arrives as rwfit:connection events through connectCallback.
                sdk.connectDeviceWithModel(new BleDevice(ringAddress));
                sender.success(newResultMap());
            }
            case "disconnect" -> {
                sdk.disconnect();
                sender.success(newResultMap());
            }
            // The bind handler is registered before setBindInfoJL is sent, and it disposes itself
            // on both the answer and the failure, so each bind leaves no subscription behind.
            case "bind" -> {
                sdk.subscribeData(new BindInfoCallback() {
                    @Override
                    public void onResult(Object obj) {
                        BindInfoBean info = (BindInfoBean) obj;
                        // Marks as bound whichever ring the last connect targeted; the answer
                        // itself carries no address.
                        bindState.boundAddress = ringAddress;
                        HashMap<String, Object> map = newResultMap();
                        // When the answer came through onSuccess, info is null and bindStatus
                        // becomes 0.
                        map.put("bindStatus", info != null ? info.getBindStatus() : 0);
                        map.put("address", ringAddress);
                        sender.success(map);
                        DHBleSdk.INSTANCE.dispose(this);
                    }

                    // The ring answers the bind (key flag 4) with a plain status answer.
                    @Override
                    public void onSuccess() {
                        // Passing null reuses onResult's reply and self-disposal, with bindStatus
                        // 0.
                        onResult(null);
                    }

                    @Override
                    public void onFail(int code) {
                        sender.fail(code, "bind failed");
                        DHBleSdk.INSTANCE.dispose(this);
                    }
                });
                sdk.setBindInfoJL(userBean(call));
            }
            // Same shape as bind, except that a plain status answer is ignored: only onResult or
            // onFail replies and disposes.
            case "login" -> {
                sdk.subscribeData(new LoginDeviceCallback() {
                    @Override
                    public void onResult(Object obj) {
                        BaseAnswerBean answer = (BaseAnswerBean) obj;
                        HashMap<String, Object> map = newResultMap();
                        map.put("statusCode", answer != null ? answer.getStatusCode() : 0);
                        sender.success(map);
                        DHBleSdk.INSTANCE.dispose(this);
                    }

                    // Neither replies nor disposes, so the handler stays subscribed until a full
                    // answer or a failure arrives.
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFail(int code) {
                        sender.fail(code, "login failed");
                        DHBleSdk.INSTANCE.dispose(this);
                    }
                });
                sdk.loginDevice(userBean(call));
            }
            case "unbind" -> {
                // Unlike the other requests, unbind registers its handler with subscribeStatus
                // rather than subscribeData.
                sdk.subscribeStatus(new StatusCallback(this, sender));
                sdk.unbindJL();
            }
            // The RSSI callback goes straight into the call, with no subscription to dispose.
            case "readRssi" -> sdk.readRssi(new RssiCallback() {
                @Override
                public void onRssiRead(int rssi) {
                    HashMap<String, Object> map = newResultMap();
                    map.put("rssi", rssi);
                    sender.success(map);
                }

                @Override
                public void onRssiFailed(int errorCode) {
                    sender.fail(errorCode, "readRssi failed");
                }
            });
            // The SDK syncs nothing without the ring's function list (not connected) or for a type it doesn't sync.
            case "syncAllHealthData", "syncHealthData" -> {
                // A missing type reads as 0; syncAllHealthData ignores the value.
                int type = toInt(call.argument("type"));
                // The type check runs before the connection check, so an unknown type such as 2
                // fails with -1 even while disconnected.
                if (call.method.equals("syncHealthData") && !List.of(1, 3, 4, 8, 9, 10, 13, 20, 21).contains(type)) {
                    sender.fail(-1, "unknown health data type " + type);
                } else if (RingBleDataManager.supportMenu == null) {
                    sender.fail(7, "not connected");
                } else {
                    if (call.method.equals("syncAllHealthData")) {
                        sdk.syncAllHealthData(healthSync);
                    } else {
                        sdk.syncHealthDataByType(type, healthSync);
                    }
                    // The reply only confirms the sync started; the records, progress and finish
                    // arrive as rwfit:healthSync events through healthSync.
                    sender.success(newResultMap());
                }
            }
            case "startMeasurement" -> {
                // The first argument opens (1) or closes (0) the measurement; both use the shared
                // measurement callback, so every event lands on rwfit:measurement.
                sdk.controlOpen(1, toInt(call.argument("type")), measurement);
                sender.success(newResultMap());
            }
            case "stopMeasurement" -> {
                sdk.controlOpen(0, toInt(call.argument("type")), measurement);
                sender.success(newResultMap());
            }
            case "otaUpdate" -> {
                // The path is passed as given; progress, finish and failure arrive later as
                // rwfit:ota events.
                sdk.ringOtaWithFileData(call.argument("filePath"), otaCallback);
                sender.success(newResultMap());
            }
            // The listing runs on the single executor thread as task 11, which gets the sender to
            // reply with.
            case "listRecordings" -> executor.execute(new BleWorkerTask(11, this, sender));
            // alarms
            case "getAlarm" -> subscribeThen(new AlarmCallbackHandler(this, sender, 0), sdk::getAlarmRemindJL);
            // The alarm cases share AlarmCallbackHandler and tell the request apart by its last
            // argument: 0 get, 1 set, 2 delete all.
            case "setAlarm" -> {
                // A missing alarms list leaves beans empty, and the empty list is still sent to
                // the ring.
                List<Map<String, Object>> alarms = call.argument("alarms");
                List<AlarmRemainderBean> beans = new ArrayList<>();
                if (alarms != null) {
                    for (Map<String, Object> a : alarms) {
                        AlarmRemainderBean bean = new AlarmRemainderBean();
                        bean.setAlarmId(toInt(a.get("alarmId")));
                        bean.setOpen(Boolean.TRUE.equals(a.get("isOpen")));
                        bean.setStartHour(toInt(a.get("startHour")));
                        bean.setStartMin(toInt(a.get("startMin")));
                        // The SDK reads seven repeat entries, one per day.
                        int[] repeats = new int[7];
                        List<?> r = (List<?>) a.get("repeats");
                        // Shorter lists are padded with 0 and longer ones cut: repeats [1, 0, 1]
                        // becomes [1, 0, 1, 0, 0, 0, 0], and an eighth entry is ignored.
                        for (int i = 0; r != null && i < r.size() && i < 7; i++) {
                            repeats[i] = toInt(r.get(i));
                        }
                        bean.setRepeatModel(repeats);
                        // The cast means a non-string tag throws ClassCastException here, before
                        // anything has been subscribed.
                        bean.setAlarmTag((String) a.get("tag"));
                        beans.add(bean);
                    }
                }
                // The beans are built completely before the handler is subscribed, and the lambda
                // only sends them.
                subscribeThen(new AlarmCallbackHandler(this, sender, 1), () -> sdk.setAlarmRemindJL(beans));
            }
            case "deleteAllAlarm" -> subscribeThen(new AlarmCallbackHandler(this, sender, 2),
                    sdk::deleteAllAlarmRemindJL);
            case "getAlarmVibrationDuration" -> subscribeThen(new AlarmVibrationDurationHandler(this, sender, 0),
                    sdk::getAlarmVibrationDuration);
            case "setAlarmVibrationDuration" -> subscribeThen(new AlarmVibrationDurationHandler(this, sender, 1),
                    () -> sdk.setAlarmVibrationDuration(toInt(call.argument("duration"))));
            // alerts
            case "getBloodOxygenAlert" -> subscribeThen(new BloodOxygenAlertCallback(this, sender, 0),
                    sdk::deviceGetBoAlertCmd);
            // isOpen true gives 1, anything else 0; a missing lowThreshold reads as 0.
            case "setBloodOxygenAlert" -> subscribeThen(new BloodOxygenAlertCallback(this, sender, 1),
                    () -> sdk.deviceSetBoAlertCmd(Boolean.TRUE.equals(call.argument("isOpen")) ? 1 : 0, toInt(call.argument("lowThreshold"))));
            case "getHeartRateAlert" -> subscribeThen(new HeartRateAlertCallback(this, sender, 0),
                    sdk::deviceGetHrAlertCmd);
            case "setHeartRateAlert" -> {
                // Without lowThreshold, 255 tells the ring there is none.
                Object low = call.argument("lowThreshold");
                // For isOpen true, highThreshold 120 and no lowThreshold, the request is
                // deviceSetHrAlertCmd(1, 120, 255).
                subscribeThen(new HeartRateAlertCallback(this, sender, 1), () -> sdk.deviceSetHrAlertCmd(
                        Boolean.TRUE.equals(call.argument("isOpen")) ? 1 : 0, toInt(call.argument("highThreshold")), low != null ? toInt(low) : 255));
            }
            // screen
            case "getRaiseBrightScreen" -> subscribeThen(new BrightScreenCallback(this, sender, 0),
                    sdk::getRaiseBrightScreenJL);
            // window copies isOpen and the start and end times from the call onto the new bean.
            case "setRaiseBrightScreen" -> subscribeThen(new BrightScreenCallback(this, sender, 1),
                    () -> sdk.setRaiseBrightScreenJL(window(new BrightScreenBean(), call)));
            case "getBrightScreenTime" -> subscribeThen(new BrightScreenTimeHandler(this, sender, 0),
                    sdk::getBrightScreenTimeJL);
            // A missing timeSecond reads as 0.
            case "setBrightScreenTime" -> {
                BrightScreenTimeBean bean = new BrightScreenTimeBean();
                bean.setTimeSecond(toInt(call.argument("timeSecond")));
                subscribeThen(new BrightScreenTimeHandler(this, sender, 1), () -> sdk.setBrightScreenTimeJL(bean));
            }
            // Sleep time shares BrightScreenTimeHandler with the screen time, as index 2 and 3;
            // its set takes a time window rather than timeSecond.
            case "getBrightScreenSleepTime" -> subscribeThen(new BrightScreenTimeHandler(this, sender, 2),
                    sdk::getRingBrightScreenSleepTime);
            case "setBrightScreenSleepTime" -> subscribeThen(new BrightScreenTimeHandler(this, sender, 3),
                    () -> sdk.setRingBrightScreenSleepTime(window(new BrightScreenTimeBean(), call)));
            case "getRingLedLevel" -> subscribeThen(new RingLedLevelHandler(this, sender, 0), sdk::getRingLedLevel);
            case "setRingLedLevel" -> {
                BrightScreenLedBean bean = new BrightScreenLedBean();
                bean.setOpen(Boolean.TRUE.equals(call.argument("isOpen")));
                bean.setLcdLevel(toInt(call.argument("lcdLevel")));
                subscribeThen(new RingLedLevelHandler(this, sender, 1), () -> sdk.setRingLedLevel(bean));
            }
            // phone, camera, messages, custom display
            case "controlPhone" -> subscribeThen(new CallControlCallback(this, sender),
                    () -> sdk.controlPhoneJL(toInt(call.argument("status"))));
            // A per-call TakePhotoHandler holding this sender, separate from the forwarder
            // instance subscribed in attach.
            case "controlTakePhoto" -> subscribeThen(new TakePhotoHandler(this, sender),
                    () -> sdk.controlTakePhotoJL(toInt(call.argument("status"))));
            case "pushMessage" -> {
                MsgPushBean bean = new MsgPushBean();
                bean.setAppId(call.argument("appId"));
                bean.setTitle(call.argument("title"));
                bean.setContent(call.argument("content"));
                subscribeThen(new MsgPushResultCallback(this, sender), () -> sdk.setPushMsgJL(bean));
            }
            // The status callback is handed to the call directly; 0 and 1 tell apart the two
            // requests that share CustomNumberStatusCallback.
            case "showCustomNumber" -> sdk.showCustomNumber(toInt(call.argument("number")), new CustomNumberStatusCallback(this, sender, 0));
            case "setWorkoutRealtimeEnabled" -> sdk.setExerciseMore(Boolean.TRUE.equals(call.argument("enabled")) ? 1 : 0, new CustomNumberStatusCallback(this, sender, 1));
            // counter and reminders
            case "getCountReminderInterval" -> subscribeThen(new CountReminderIntervalStateCallback(this, sender, 0),
                    sdk::getCountReminderInterval);
            // Get and set share one handler class, told apart by 0 and 1.
            case "setCountReminderInterval" -> subscribeThen(new CountReminderIntervalStateCallback(this, sender, 1),
                    () -> sdk.setCountReminderInterval(toInt(call.argument("intervalMinutes"))));
            case "getMuslimCountEnabled" -> subscribeThen(new MuslimCountSwitchStateCallback(this, sender, 0),
                    sdk::deviceRememberSwitchGet);
            case "setMuslimCountEnabled" -> subscribeThen(new MuslimCountSwitchStateCallback(this, sender, 1),
                    () -> sdk.deviceRememberSwitch(Boolean.TRUE.equals(call.argument("enabled")) ? 1 : 0));
            case "getTimed", "setTimed" -> {
                // type is the monitor's key code, e.g. 534 for heart rate.
                int type = toInt(call.argument("type"));
                // Scans every MonitorKey and keeps the last whose code matches; a missing type
                // reads as 0.
                MonitorKey key = null;
                for (MonitorKey k : MonitorKey.values()) {
                    if (k.bleKey.code == type) key = k;
                }
                if (key == null) {
                    sender.fail(-1, "unknown monitor type " + type);
                } else if (call.method.equals("getTimed")) {
                    sdk.getHealthMonitor(key, new ReminderCallback(this, sender, 0));
                } else {
                    // window sets isOpen and the times first, so the end defaults below replace
                    // only the ones the call left out.
                    HealthMonitorBean bean = window(new HealthMonitorBean(), call);
                    bean.setRemindDuration(toInt(call.argument("duration")));
                    // Without a window the monitor runs all day.
                    if (call.argument("endHour") == null) bean.setEndHour(23);
                    if (call.argument("endMin") == null) bean.setEndMin(59);
                    sdk.setHealthMonitor(key, bean, new ReminderCallback(this, sender, 1));
                }
            }
            // Both reminders are carried by DrinkReminderBean; ReminderCallback index 2 answers
            // sedentary and 3 drink, after 0 and 1 for the timed monitor.
            case "setSedentaryRemind", "setDrinkRemind" -> {
                DrinkReminderBean bean = window(new DrinkReminderBean(), call);
                bean.setRemindDuration(toInt(call.argument("duration")));
                // Unlike the timed monitor, a missing end time stays at 0 here rather than
                // defaulting to 23:59.
                if (call.method.equals("setSedentaryRemind")) {
                    sdk.setSedentaryRemind(bean, new ReminderCallback(this, sender, 2));
                } else {
                    sdk.setDrinkRemind(bean, new ReminderCallback(this, sender, 3));
                }
            }
            // Reading a reminder uses ReminderSettingsCallback (0 sedentary, 1 drink) rather than
            // the ReminderCallback that answers the sets.
            case "getSedentaryRemind" -> sdk.getSedentaryRemind(new ReminderSettingsCallback(this, sender, 0));
            case "getDrinkRemind" -> sdk.getDrinkRemind(new ReminderSettingsCallback(this, sender, 1));
            // gestures and wearing
            case "getFallDetect" -> sdk.getFallDetect(new FallDetectStateCallback(this, sender, 0));
            // The enabled flag goes to the SDK as a boolean, not as 1 or 0.
            case "setFallDetect" -> sdk.setFallDetect(Boolean.TRUE.equals(call.argument("enabled")), new FallDetectStateCallback(this, sender, 1));
            // The read asks for the wear direction; the write takes isRight, which is false when
            // missing.
            case "getRingWearDir" -> subscribeThen(new RingWearHandHandler(this, sender, 0), sdk::getRingWearDir);
            case "setRingWearHand" -> subscribeThen(new RingWearHandHandler(this, sender, 1),
                    () -> sdk.setRingWearHand(Boolean.TRUE.equals(call.argument("isRight"))));
            case "getVibrationCount" -> subscribeThen(new VibrationCountHandler(this, sender, 0),
                    sdk::getVibrationCount);
            // A missing level or count reads as 0.
            case "setVibrationCount" -> subscribeThen(new VibrationCountHandler(this, sender, 1),
                    () -> sdk.setVibrationCount(toInt(call.argument("level")), toInt(call.argument("count"))));
            case "getVibrationInterval" -> subscribeThen(new VibrationIntervalHandler(this, sender, 0),
                    sdk::getVibrationInterval);
            case "setVibrationInterval" -> subscribeThen(new VibrationIntervalHandler(this, sender, 1),
                    () -> sdk.setVibrationInterval(toInt(call.argument("intervalMs"))));
            case "getVideoHid" -> subscribeThen(new VideoHidHandler(this, sender, 0), sdk::getVideoHidJL);
            case "setVideoHid" -> {
                VideoHidBean bean = new VideoHidBean();
                // hidOpen is sent as a number, defaultOpen as a boolean.
                bean.setHidOpen(toInt(call.argument("hidOpen")));
                bean.setDefaultOpen(Boolean.TRUE.equals(call.argument("defaultOpen")));
                subscribeThen(new VideoHidHandler(this, sender, 1), () -> sdk.setVideoHidJL(bean));
            }
            // device information
            case "getPower" -> {
                // Under powerLock the first caller creates the callback and its timeout; a later
                // caller only adds itself to powerWaiters and leaves timeout null.
                PowerQueryCallback cb;
                BleWorkerTask timeout = null;
                // For callers A and B within the query's lifetime, A creates cb and sends
                // getPowerJL, B is only appended, and both are answered by the same outcome.
                synchronized (powerLock) {
                    powerWaiters.add(sender);
                    cb = powerCallback;
                    if (cb == null) {
                        cb = powerCallback = new PowerQueryCallback(this);
                        timeout = powerTimeout = new BleWorkerTask(9, this, cb);
                    }
                }
                // Only the caller that started the query sends it; the others wait for its answer.
                if (timeout != null) {
                    // The request and the timeout are issued outside the lock, so a slow SDK call
                    // never holds powerLock.
                    subscribeThen(cb, sdk::getPowerJL);
                    // If the ring has not answered after POWER_TIMEOUT_MS, task 9 runs on the main
                    // thread holding cb.
                    mainHandler.postDelayed(timeout, POWER_TIMEOUT_MS);
                }
            }
            case "getFirmwareVersion" -> subscribeThen(new FirmwareVersionHandler(this, sender),
                    sdk::getFirmwareVersionJL);
            case "getFunctionList" -> subscribeThen(new FunctionListCallback(this, sender), sdk::getFunctionListV2JL);
            case "startHeartRateCalibration" -> subscribeThen(new HeartRateCalibrationHandler(this, sender),
                    () -> sdk.startFactoryTest(toInt(call.argument("testMode"))));
            // sensors and workouts
            case "getSensorRawHistory" -> subscribeThen(new SensorHistoryRawResultCallback(this, new ArrayList<>(), sender),
                    sdk::ringGetHistorySensorRaw);
            // Each history request gets its own empty list along with the sender.
            case "controlSensorRaw" -> subscribeThen(new SensorRawControlResultCallback(this, sender),
                    () -> sdk.ringControlSensorRaw(toInt(call.argument("outputType")), toInt(call.argument("sensorType"))));
            case "controlWorkout" -> {
                // fromValue returns null for a value it does not know.
                BleActivityMode mode = BleActivityMode.Companion.fromValue(toInt(call.argument("sportType")));
                WorkoutControlType control = WorkoutControlType.Companion.fromValue(toInt(call.argument("controlType")));
                // Checked before subscribing, so an unknown sport or control type registers no
                // handler; return leaves onMethodCall after the failure reply.
                if (mode == null || control == null) {
                    sender.fail(-1, "controlWorkout: unknown sportType or controlType");
                    return;
                }
                subscribeThen(new SportControlResultCallback(this, sender), () -> sdk.controlSportJL(mode, control));
            }
            case "getWorkoutState" -> subscribeThen(new WorkoutStateHandler(this, sender), sdk::controlGetSportJLData);
            case "getWorkoutReports" -> subscribeThen(new WorkoutReportsCallback(this, sender), sdk::getSport3ResultJL);
            // recordings on the ring
            case "startRecording" -> sdk.recordControl(true, new RecordControlResultCallback(this, sender, true));
            // The same flag goes to the request and to the callback, which thus knows whether it
            // answers a start or a stop.
            case "stopRecording" -> sdk.recordControl(false, new RecordControlResultCallback(this, sender, false));
            case "getRecordStatus" -> sdk.getRecordStatus(new RecordStatusResultCallback(this, sender));
            case "getRecordFileList" -> sdk.getRecordFileList(new RecordFileListResultCallback(this, sender));
            // A missing fileId reads as 0.
            case "deleteRecordFile" -> sdk.deleteRecordFile(toLong(call.argument("fileId")), new RecordFileDeleteResultCallback(this, sender));
            case "transferRecordFile" -> {
                long fileId = toLong(call.argument("fileId"));
                // fileId is also given to the callback, since the progress and failure events
                // carry it.
                sdk.transferRecordFile(fileId, new RecordFileTransferResultCallback(this, fileId, sender));
            }
            case "formatRecordStorage" -> sdk.formatRecordStorage(new FormatRecordCallback(this, sender));
            // No SDK request and no event; the sender made above stays unused.
            default -> result.notImplemented();
        }
    }

    /** Subscribes the handler that answers the request, then sends the request. */
    private static void subscribeThen(DeviceDataCallback handler, Runnable request) {
        // Subscribing first means the handler is already registered when the ring's answer
        // arrives, even if the reply comes back at once.
        DHBleSdk.INSTANCE.subscribeData(handler);
        request.run();
    }

    // connection events: connected, disconnected (with the reason), ready (with the function list)
    public final RingConnectBleCallback connectCallback = new RingConnectBleCallback() {
        // Connecting reports three states: connected, disconnected when the connect fails, and
        // ready once the function list has arrived.
        @Override
        public void onRingConnected(BleDevice device) {
            sendConnection("connected", device, null, null);
        }

        @Override
        public void onRingConnectFailed(BleDevice device, RingBleError error) {
            // The key is always given, so a null error still yields "error": null in the event.
            sendConnection("disconnected", device, "error", error != null ? error.name() : null);
        }

        @Override
        public void onRingDidFunctionMenu(BleDevice device, SupportMenuBean menu) {
            // The function list becomes a map of its flags, empty when the menu is null.
            sendConnection("ready", device, "supportMenu", convertSupportMenu(menu));
        }
    };

    /** A rwfit:connection event: the state, the ring's address, and key: value when key is not null. */
    private void sendConnection(String state, BleDevice device, String key, Object value) {
        // With state "connected" the event is {state: "connected", address}; for ready or
        // disconnected it adds supportMenu or error.
        JSONObject event = stateEvent(state, key, value);
        // When the SDK gives no device, the address of the last connect is reported instead.
        event.put("address", device != null ? device.getBleMac() : ringAddress);
        sendEvent("rwfit:connection", event);
    }

    // health-data sync: each record list as {state: "data", type, data}, then progress and finish
    public final HealthDataSyncCallback healthSync = new HealthDataSyncCallback() {
        // Progress, finish and error share the rwfit:healthSync name with the record events and
        // differ by state.
        @Override
        public void onSyncProgress(int progress) {
            sendEvent("rwfit:healthSync", stateEvent("progress", "progress", progress));
        }

        @Override
        public void onSyncFinish() {
            sendEvent("rwfit:healthSync", stateEvent("finish", null, null));
        }

        @Override
        public void onSyncError(int code) {
            sendEvent("rwfit:healthSync", stateEvent("error", "code", code));
        }

        @Override
        public void onSyncStep(List<StepSyncBean> list) {
            sendRecords("step", list);
        }

        @Override
        public void onSyncSleep(List<SleepSyncBean> list) {
            sendRecords("sleep", list);
        }

        @Override
        public void onSyncHr(List<HeartRateSyncBean> list) {
            sendRecords("heartRate", list);
        }

        @Override
        public void onSyncHrv(List<HrvSyncBean> list) {
            sendRecords("hrv", list);
        }

        @Override
        public void onSyncBo(List<BloodOxySyncBean> list) {
            sendRecords("bloodOxygen", list);
        }

        @Override
        public void onSyncBp(List<BloodPressSyncBean> list) {
            sendRecords("bloodPressure", list);
        }

        @Override
        public void onSyncPressure(List<PressureSyncBean> list) {
            sendRecords("pressure", list);
        }

        @Override
        public void onSyncBloodSugar(List<BloodSugarSyncBean> list) {
            sendRecords("bloodSugar", list);
        }

        @Override
        public void onSyncMuslimCount(List<MuslimCountSyncBean> list) {
            sendRecords("muslimCount", list);
        }

        @Override
        public void onSyncTemp(List<BodyTempSyncBean> list) {
            sendRecords("temperature", list);
        }
    };

    /**
     * Accepts a raw List because each sync callback passes a list of a different bean type.
     */
    public void sendRecords(String type, List records) {
        // sendRecords("step", list) sends {state: "data", type: "step", data: [...]} on
        // rwfit:healthSync.
        JSONObject event = stateEvent("data", "type", type);
        // The beans become maps of their properties.
        event.put("data", JSON.toJSON(records != null ? records : new ArrayList<>()));
        sendEvent("rwfit:healthSync", event);
    }

    // live measurement: started, each value, finished
    public final HealthMeasurementCallback measurement = new HealthMeasurementCallback() {
        // Events follow the order of the callbacks: started, a data event per value, finished with
        // success and code.
        @Override
        public void onStarted() {
            sendEvent("rwfit:measurement", stateEvent("started", null, null));
        }

        @Override
        public void onData(HealthRealtimeValue value) {
            // The value's getters are read without a null check.
            JSONObject event = stateEvent("data", "dataType", value.getDataType());
            event.put("time", value.getTime());
            event.put("value", value.getValue());
            event.put("value2", value.getValue2());
            sendEvent("rwfit:measurement", event);
        }

        @Override
        public void onFinished(HealthMeasurementResult finished) {
            JSONObject event = stateEvent("finished", "type", finished.getType());
            event.put("success", finished.isSuccess());
            event.put("code", finished.getCode());
            sendEvent("rwfit:measurement", event);
        }
    };

    // firmware update: progress 0..1, finish, fail with the SDK code
    public final OnFileTransferCallback otaCallback = new OnFileTransferCallback() {
        @Override
        public void onProgress(float progress) {
            // The float progress is widened to double before it goes into the payload.
            sendEvent("rwfit:ota", stateEvent("progress", "progress", (double) progress));
        }

        @Override
        public void onFinish() {
            sendEvent("rwfit:ota", stateEvent("finish", null, null));
        }

        @Override
        public void onFail(int code) {
            sendEvent("rwfit:ota", stateEvent("fail", "code", code));
        }
    };

    /** An event payload {state}, with key: value when key is not null. */
    private static JSONObject stateEvent(String state, String key, Object value) {
        // stateEvent("error", "code", 7) gives {state: "error", code: 7}, and with a null key only
        // {state} is sent.
        JSONObject event = new JSONObject();
        event.put("state", state);
        if (key != null) event.put(key, value);
        return event;
    }

    /**
     * Called from any thread; the event reaches the sink on the main thread (BleWorkerTask 10).
     */
    public void sendEvent(String name, JSONObject payload) {
        // The payload is converted on the calling thread, and only delivery is posted; posts to
        // one Handler run in order, so events keep the order in which they were sent.
        HashMap<String, Object> event = new HashMap<>();
        event.put("event", name);
        // Turns the JSONObject and everything nested in it into HashMaps and ArrayLists.
        event.put("data", toResultValue(payload));
        mainHandler.post(new BleWorkerTask(10, this, event));
    }

    /**
     * Fails every waiter of query cb exactly once: the state is swapped out under the lock and the
     * replies are sent outside it.
     */
    public void failPowerQuery(PowerQueryCallback cb, int code, String msg) {
        BleWorkerTask timeout = null;
        List<ResultSender> waiters = new ArrayList<>();
        synchronized (powerLock) {
            // When cb is no longer the current query, nothing is taken, so a late timeout neither
            // fails waiters twice nor touches a newer query.
            if (powerCallback == cb) {
                powerCallback = null;
                timeout = powerTimeout;
                powerTimeout = null;
                waiters.addAll(powerWaiters);
                powerWaiters.clear();
            }
        }
        if (timeout != null) {
            // Removing the pending timeout keeps task 9 from running after the waiters have
            // already been failed.
            mainHandler.removeCallbacks(timeout);
        }
        // cb is disposed whether or not it was still current.
        DHBleSdk.INSTANCE.dispose(cb);
        for (ResultSender sender : waiters) {
            sender.fail(code, msg);
        }
    }

    /**
     * Only builds the path; saveRecordFile creates the directory when it first writes.
     */
    public File getRecordingsDir() {
        return new File(context.getFilesDir(), "recordings");
    }

    /**
     * A fresh reply map carrying the success marker code 0; failures carry their own code.
     */
    public static HashMap<String, Object> newResultMap() {
        // A new map on every call, so callers may add their own keys to the reply.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code", 0);
        map.put("msg", "success");
        return map;
    }

    // Plain Maps and Lists for the codec, nested values included.
    public static Object toDataList(JSONArray array) {
        // A null array stays null rather than becoming an empty list.
        if (array == null) return null;
        ArrayList<Object> list = new ArrayList<>();
        for (Object v : array) {
            list.add(plain(v));
        }
        return list;
    }

    /**
     * Copies the entries into a HashMap, converting nested JSONObject and JSONArray values through
     * plain.
     */
    public static Object toResultValue(JSONObject object) {
        if (object == null) return null;
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> e : object.entrySet()) {
            map.put(e.getKey(), plain(e.getValue()));
        }
        return map;
    }

    private static Object plain(Object v) {
        // Recurses only into JSONObject and JSONArray; any other value, null included, is kept as
        // it is.
        return v instanceof JSONObject ? toResultValue((JSONObject) v) : v instanceof JSONArray ? toDataList((JSONArray) v) : v;
    }

    /**
     * The function list's flags by property name; an unknown list gives an empty map.
     */
    public static Object convertSupportMenu(SupportMenuBean menu) {
        // JSON.toJSON on a bean yields a JSONObject of its properties, which is then flattened
        // like any other payload.
        return menu == null ? new HashMap<String, Object>() : toResultValue((JSONObject) JSON.toJSON(menu));
    }

    public static void dispatchMediaKey(AudioManager audioManager, int keyCode) {
        // A key-down followed by a key-up for the same code, dispatched together as one press.
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    public static void putSensorData(JSONObject o, List ppg, List acc, List ppgRed, List ir) {
        // Each list present is copied into a JSONArray; a null list leaves its key out of the
        // object.
        if (ppg != null) o.put("ppg", new JSONArray(ppg));
        if (acc != null) {
            JSONArray xyz = new JSONArray();
            for (Object item : acc) {
                // Each accelerometer item is cast to AccRawItem, and null items are skipped rather
                // than written as empty points.
                SensorRawDataBean.AccRawItem a = (SensorRawDataBean.AccRawItem) item;
                if (a == null) continue;
                JSONObject p = new JSONObject();
                p.put("x", a.getX());
                p.put("y", a.getY());
                p.put("z", a.getZ());
                xyz.add(p);
            }
            o.put("acc", xyz);
        }
        if (ppgRed != null) o.put("ppgRed", new JSONArray(ppgRed));
        if (ir != null) o.put("ir", new JSONArray(ir));
    }

    public static int toInt(Object value) {
        // Any non-Number, null and strings included, gives 0; a Double is truncated, so 2.9 gives
        // 2, and a Long beyond int range wraps.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public static long toLong(Object value) {
        // The same as toInt but keeps the full long range.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    /**
     * "72,75,80" gives [72, 75, 80]; null or "" gives [].
     */
    public static JSONArray listToJsonArray(String values) {
        // Parts are trimmed and blank parts skipped, so "72, ,80" gives [72, 80]; a non-numeric
        // part throws NumberFormatException.
        JSONArray out = new JSONArray();
        if (values == null || values.isEmpty()) return out;
        for (String part : values.split(",")) {
            if (!part.trim().isEmpty()) out.add(Integer.parseInt(part.trim()));
        }
        return out;
    }

    public static void failRecordTransfer(RingBlePlugin plugin, long fileId, int code, String msg, ResultSender result) {
        // The failure event is sent before the reply, and both carry the same code and message.
        JSONObject event = new JSONObject();
        event.put("fileId", fileId);
        event.put("code", code);
        event.put("msg", msg);
        plugin.sendEvent("rwfit:recordTransferFailed", event);
        result.fail(code, msg);
    }

    public static void handleRecordTransferProgress(RingBlePlugin plugin, RecordFileTransferBean bean) {
        // Progress is widened to double, like the other progress values in events.
        JSONObject event = new JSONObject();
        event.put("fileId", bean.getFileId());
        event.put("received", bean.getReceived());
        event.put("fileSize", bean.getFileSize());
        event.put("progress", (double) bean.getProgress());
        plugin.sendEvent("rwfit:recordTransferProgress", event);
    }

    /**
     * Writes the file as <fileId>_<duration>_<timestamp>.bin, the name BleWorkerTask's listing
     * reads fileId and duration back from.
     */
    public static String saveRecordFile(RingBlePlugin plugin, RecordFileTransferBean bean, byte[] data) throws IOException {
        // With fileId 12, duration 30 and timestamp T, the file is recordings/12_30_T.bin, and an
        // existing file of that name is overwritten.
        File dir = plugin.getRecordingsDir();
        // Checking isDirectory first matters because mkdirs returns false for a directory that
        // already exists, which would otherwise throw.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, bean.getFileId() + "_" + bean.getDuration() + "_" + bean.getTimestamp() + ".bin");
        Files.write(file.toPath(), data);
        return file.getAbsolutePath();
    }

    public static void onRecordSaved(RingBlePlugin plugin, RecordFileTransferBean bean) {
        // filePath comes from the bean's getter; this method does not set it.
        JSONObject event = new JSONObject();
        event.put("fileId", bean.getFileId());
        event.put("duration", bean.getDuration());
        event.put("timestamp", bean.getTimestamp());
        event.put("filePath", bean.getFilePath());
        plugin.sendEvent("rwfit:recordSaved", event);
    }

    public static void deliverReminderSetting(RingBlePlugin plugin, ResultSender result, DrinkReminderBean bean) {
        // A missing bean fails with -2 instead of a success reply with empty fields.
        if (bean == null) {
            result.fail(-2, "reminder setting returned no data");
            return;
        }
        HashMap<String, Object> map = newResultMap();
        map.put("isOpen", bean.isOpen());
        map.put("startHour", bean.getStartHour());
        map.put("startMin", bean.getStartMin());
        map.put("endHour", bean.getEndHour());
        map.put("endMin", bean.getEndMin());
        map.put("duration", bean.getRemindDuration());
        result.success(map);
    }

    /** The bind info of the call's userId ("" without one). */
    private static BindInfoBean userBean(MethodCall call) {
        // A numeric userId is turned into text, so 42 becomes "42".
        Object userId = call.argument("userId");
        BindInfoBean bean = new BindInfoBean();
        bean.setUserId(userId != null ? String.valueOf(userId) : "");
        return bean;
    }

    /** isOpen and the daily window (startHour, startMin, endHour, endMin) of the call, set on the bean. */
    private static <T extends BaseReminderBean> T window(T bean, MethodCall call) {
        // Fields missing from the call become false or 0, so callers that want other defaults set
        // them after this returns.
        bean.setOpen(Boolean.TRUE.equals(call.argument("isOpen")));
        bean.setStartHour(toInt(call.argument("startHour")));
        bean.setStartMin(toInt(call.argument("startMin")));
        bean.setEndHour(toInt(call.argument("endHour")));
        bean.setEndMin(toInt(call.argument("endMin")));
        return bean;
    }
}
