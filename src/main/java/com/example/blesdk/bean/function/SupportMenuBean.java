/*
 * Holds the set of features a connected device reports as supported: 77 boolean flags, two long
 * values and one int interval. It carries that set between Android components as a Parcelable.
 * Callers fill it through the plain setters, or rebuild it from a Parcel through CREATOR, which
 * calls the Parcel constructor. writeToParcel emits the fields in the same sequence that
 * constructor reads them, so the two must always be edited together. activityDataInterval starts
 * at 60, and isFirmwareUpdate and isActivityDataStaticTran2 start true; every other field starts
 * at false or 0.
 */
package com.example.blesdk.bean.function;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mutable and unsynchronized: setters write fields directly, so an instance shared between threads
 * needs outside coordination.
 */
public class SupportMenuBean implements Parcelable {

    /**
     * These flags, from isStep through isVaperBatteryData in declaration order (skipping
     * activityDataInterval), fill the first 30 byte slots of the Parcel layout. A flag with no
     * initializer starts false, so a fresh bean reports no such feature until a setter or the
     * Parcel constructor sets it.
     */
    private boolean isStep;
    private boolean isSleep;
    private boolean isHr;
    private boolean isBloodPress;
    private boolean isBloodOxy;
    private boolean isEcg;
    private boolean isBreathe;
    /**
     * Kept positive by the setter, which replaces any value at or below zero with 60, and the
     * no-argument constructor also sets 60. The Parcel constructor assigns the stored int directly
     * and skips that check.
     */
    private int activityDataInterval;
    private boolean isMsgNotification;
    private boolean isSedentary;
    private boolean isDrink;
    private boolean isAlarm;
    private boolean isRaiseBrightScreen;
    private boolean isBrightScreenTime;
    private boolean isHrMonitor;
    private boolean isDND;
    private boolean isWeather;
    private boolean isAddressBook;
    private boolean isRecovery;
    /**
     * Starts true, unlike the flags around it. A bean built with the no-argument constructor
     * therefore reports this as supported until setFirmwareUpdate(false) is called. The Parcel
     * constructor overwrites this initializer with the stored byte.
     */
    private boolean isFirmwareUpdate = true;
    private boolean isNFC;
    private boolean isQrCode;
    private boolean isRestart;
    private boolean isPowerOff;
    private boolean isBlueTooth;
    private boolean isWomenHealth;
    private boolean isPressure;
    private boolean isBloodSugar;
    private boolean isMuslimRing;
    private boolean isVaperPowerData;
    private boolean isVaperBatteryData;


    /**
     * Flags from isHealthRing to isPushMsgEnableSwitch fill Parcel byte slots 32 through 48, in
     * this declaration order; slot 31 belongs to isActivityDataStaticTran2, declared further down.
     */
    private boolean isHealthRing;
    private boolean isFindDevice;
    private boolean isVideoHid;
    private boolean isSetBTName;
    private boolean isLEDLight;
    private boolean isHrv;
    private boolean isTakePhoto;
    private boolean isWearDir;
    private boolean isHealthMontior;
    private boolean isVideoHidBook;
    private boolean isVideoHidMusic;
    private boolean isFunc2HealthAllSwitch;
    private boolean isVideoHidAndroidBook;
    private boolean isChildAppSwitch;
    private boolean isMuslimCountData;
    private boolean isDataTypeTemperature;//用户设置温度类型
    private boolean isPushMsgEnableSwitch;

    /**
     * Two 64-bit values kept apart from the isPushMsgEnableSwitch flag. Nothing here ties them to
     * that flag or masks them, and writeLong/readLong carry all 64 bits.
     */
    private long pushMsgSwitchValue;
    private long pushMsgSwitchValue2;
    /**
     * First flag written after the two longs in the Parcel layout.
     */
    private boolean isNewSport;


    //端侧APP前后台推送功能位
    private boolean isAppFrontAndBack;

    /**
     * isRememberSwitch through isBrightScreenSleepTime follow isAppFrontAndBack in the Parcel
     * layout, in this declaration order.
     */
    private boolean isRememberSwitch;
    private boolean isSupportHrReminder;
    private boolean isSupportBoReminder;
    private boolean isSupportMotoVibrationLevel; // 马达震动强度调节
    private boolean isSupportAlarmVibrationDuration; //闹钟马达震动时长
    private boolean isSupportVibrationInterval;//马达震动间隔时间
    private boolean isSupportCountReminder;//吃药喝水久坐提醒
    /**
     * Independent of isBrightScreenTime: each has its own setter and its own Parcel slot.
     */
    private boolean isBrightScreenSleepTime;//亮屏时间是否需要设置总可读秒数支持才判断

    //穆斯林时间显示样式
    private boolean isSupportMuslimTimeDisplayMode;
    // #=====================支持 查询/控制 的类型===================#
    //PPG绿波检测
    private boolean isSupportPPGMonitoring;
    //手表皮温测量
    private boolean isSupportTemperatureMonitoring;
    //绿波的原始数据
    private boolean isSupportSensorRawPPG;
    //ACC的原始数据
    private boolean isSupportSensorRawACC;
    //RED 的原始数据
    private boolean isSupportSensorRawPPGRed;
    //IR 的原始数据
    private boolean isSupportSensorRawIR;
    //睡眠静息率的原始数据
    private boolean isSupportSensorRawSleep;
    //是否支持跌倒
    private boolean isSupportFallDetect;
    //是否支持ai录音
    private boolean isSupportRecording;

    // ==== 手表新增指令支持,如果不支持直接返回false,如果支持，直接赋值true ====
    //协议设备特征 -- 是否支持设备密码认证指令
    private boolean isSupportDevicePasswordAuth;
    //协议设备特征 -- 设置亮屏时间
    private boolean isSupportScreenControl;
    //协议设备特征 --设置单位
    private boolean isSupportUnitSetting;
    //协议设备特征 -- AI功能支持
    private boolean isSupportAI;
    //协议设备特征 -- 电机震动强度调节
    private boolean isSupportMotoVibrationLevelBR;
    //协议设备特征 -- 震动控制
    private boolean isSupportVibrationControl;
    //协议设备特征 -- 设备密码质询
    private boolean isSupportDeviceChallenge;

    //是否支持久坐提醒
    //false 不支持，true 支持
    private boolean isSupportSedentary;

    //是否支持自定义数字显示
    private boolean isSupportCustomNumberDisplay;

    /**
     * Sets only activityDataInterval. Field initializers have already run by this point, so
     * isFirmwareUpdate and isActivityDataStaticTran2 are true and all other flags false. Assigning
     * directly gives the same 60 the setter would fall back to.
     */
    public SupportMenuBean() {
        activityDataInterval = 60;
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them: 48 flag bytes, the two
     * longs, 20 more flag bytes, the int interval, then 9 flag bytes. A Parcel carries no field
     * names. Inserting, removing or reordering a read without the matching write shifts every
     * later value into the wrong field.
     */
    public SupportMenuBean(Parcel in) {
        // A byte decodes as true when nonzero. writeToParcel stores 1 for true and 0 for false, so
        // a stored 1 gives true and a stored 0 gives false.
        isStep = in.readByte() != 0;
        isSleep = in.readByte() != 0;
        isHr = in.readByte() != 0;
        isBloodPress = in.readByte() != 0;
        isBloodOxy = in.readByte() != 0;
        isEcg = in.readByte() != 0;
        isBreathe = in.readByte() != 0;
        isMsgNotification = in.readByte() != 0;
        isSedentary = in.readByte() != 0;
        isDrink = in.readByte() != 0;
        isAlarm = in.readByte() != 0;
        isRaiseBrightScreen = in.readByte() != 0;
        isBrightScreenTime = in.readByte() != 0;
        isHrMonitor = in.readByte() != 0;
        isDND = in.readByte() != 0;
        isWeather = in.readByte() != 0;
        isAddressBook = in.readByte() != 0;
        isRecovery = in.readByte() != 0;
        // Overwrites the true initializer with the stored byte, so a parceled false survives the
        // round trip.
        isFirmwareUpdate = in.readByte() != 0;
        isNFC = in.readByte() != 0;
        isQrCode = in.readByte() != 0;
        isRestart = in.readByte() != 0;
        isPowerOff = in.readByte() != 0;
        isBlueTooth = in.readByte() != 0;
        isWomenHealth = in.readByte() != 0;
        isPressure = in.readByte() != 0;
        isBloodSugar = in.readByte() != 0;
        isMuslimRing = in.readByte() != 0;
        isVaperPowerData = in.readByte() != 0;
        isVaperBatteryData = in.readByte() != 0;
        // Fills isActivityDataStaticTran2, which is declared further down the class. Java runs
        // field initializers before this constructor body, so its true initializer is replaced by
        // the stored byte here.
        isActivityDataStaticTran2 = in.readByte() != 0;
        isHealthRing = in.readByte() != 0;
        isFindDevice = in.readByte() != 0;
        isVideoHid = in.readByte() != 0;
        isSetBTName = in.readByte() != 0;
        isLEDLight = in.readByte() != 0;
        isHrv = in.readByte() != 0;
        isTakePhoto = in.readByte() != 0;
        isWearDir = in.readByte() != 0;
        isHealthMontior = in.readByte() != 0;
        isVideoHidBook = in.readByte() != 0;
        isVideoHidMusic = in.readByte() != 0;
        isFunc2HealthAllSwitch = in.readByte() != 0;
        isVideoHidAndroidBook = in.readByte() != 0;
        isChildAppSwitch = in.readByte() != 0;
        isMuslimCountData = in.readByte() != 0;
        isDataTypeTemperature = in.readByte() != 0;
        isPushMsgEnableSwitch = in.readByte() != 0;
        // The two longs sit between flag bytes, so their place in the sequence matters as much as
        // the flags' places.
        pushMsgSwitchValue = in.readLong();
        pushMsgSwitchValue2 = in.readLong();
        // The 20 flags from isNewSport through isSupportRecording come next, matching the writes
        // that follow the two longs.
        isNewSport = in.readByte() != 0;
        isAppFrontAndBack = in.readByte() != 0;
        isRememberSwitch = in.readByte() != 0;
        isSupportHrReminder = in.readByte() != 0;
        isSupportBoReminder = in.readByte() != 0;
        isSupportMotoVibrationLevel = in.readByte() != 0;
        isSupportAlarmVibrationDuration = in.readByte() != 0;
        isSupportVibrationInterval = in.readByte() != 0;
        isSupportCountReminder = in.readByte() != 0;
        isBrightScreenSleepTime = in.readByte() != 0;
        isSupportMuslimTimeDisplayMode = in.readByte() != 0;
        isSupportPPGMonitoring = in.readByte() != 0;
        isSupportTemperatureMonitoring = in.readByte() != 0;
        isSupportSensorRawPPG = in.readByte() != 0;
        isSupportSensorRawACC = in.readByte() != 0;
        isSupportSensorRawPPGRed = in.readByte() != 0;
        isSupportSensorRawIR = in.readByte() != 0;
        isSupportSensorRawSleep = in.readByte() != 0;
        isSupportFallDetect = in.readByte() != 0;
        isSupportRecording = in.readByte() != 0;
        // The interval comes after isSupportRecording rather than beside the flags it is declared
        // with; writeToParcel puts it at the same point. It is assigned as stored, without the
        // setter's fallback to 60.
        activityDataInterval = in.readInt();
        // The last nine flags follow the interval. Appending any new field after these, in both
        // this constructor and writeToParcel, keeps every earlier position unchanged.
        isSupportDevicePasswordAuth = in.readByte() != 0;
        isSupportScreenControl = in.readByte() != 0;
        isSupportUnitSetting = in.readByte() != 0;
        isSupportAI = in.readByte() != 0;
        isSupportMotoVibrationLevelBR = in.readByte() != 0;
        isSupportVibrationControl = in.readByte() != 0;
        isSupportDeviceChallenge = in.readByte() != 0;
        isSupportSedentary = in.readByte() != 0;
        isSupportCustomNumberDisplay = in.readByte() != 0;
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel.
     * createFromParcel hands the Parcel straight to the Parcel constructor.
     */
    public static final Creator<SupportMenuBean> CREATOR = new Creator<SupportMenuBean>() {
        @Override
        public SupportMenuBean createFromParcel(Parcel in) {
            return new SupportMenuBean(in);
        }

        @Override
        public SupportMenuBean[] newArray(int size) {
            // Elements start null; the framework fills the array as it reads each instance.
            return new SupportMenuBean[size];
        }
    };

    /**
     * Each getter and setter from here on reads or writes one field, with no checks or side
     * effects. setActivityDataInterval is the only setter that alters its input.
     */
    public boolean isStep() {
        return isStep;
    }

    /**
     * A change made after writeToParcel is not seen by copies already rebuilt from that Parcel,
     * since each copy holds its own fields.
     */
    public void setStep(boolean step) {
        isStep = step;
    }

    public boolean isSleep() {
        return isSleep;
    }

    public void setSleep(boolean sleep) {
        isSleep = sleep;
    }

    public boolean isHr() {
        return isHr;
    }

    public void setHr(boolean hr) {
        isHr = hr;
    }

    public boolean isBloodPress() {
        return isBloodPress;
    }

    public void setBloodPress(boolean bloodPress) {
        isBloodPress = bloodPress;
    }

    public boolean isBloodOxy() {
        return isBloodOxy;
    }

    public void setBloodOxy(boolean bloodOxy) {
        isBloodOxy = bloodOxy;
    }

    public boolean isEcg() {
        return isEcg;
    }

    public void setEcg(boolean ecg) {
        isEcg = ecg;
    }

    public boolean isBreathe() {
        return isBreathe;
    }

    public void setBreathe(boolean breathe) {
        isBreathe = breathe;
    }

    /**
     * Returns 60 for a bean built by the no-argument constructor and never changed. After a Parcel
     * rebuild it returns whatever int was stored.
     */
    public int getActivityDataInterval() {
        return activityDataInterval;
    }

    /**
     * Values at or below zero fall back to 60. For example, 0 and -5 both store 60, while 30
     * stores 30. Any positive int is kept, with no upper bound.
     */
    public void setActivityDataInterval(int activityDataInterval) {
        this.activityDataInterval = activityDataInterval > 0 ? activityDataInterval :  60;
    }

    public boolean isMsgNotification() {
        return isMsgNotification;
    }

    public void setMsgNotification(boolean msgNotification) {
        isMsgNotification = msgNotification;
    }

    public boolean isSedentary() {
        return isSedentary;
    }

    /**
     * Stores isSedentary only. The separate isSupportSedentary flag has its own setter and is not
     * changed here.
     */
    public void setSedentary(boolean sedentary) {
        isSedentary = sedentary;
    }

    public boolean isDrink() {
        return isDrink;
    }

    public void setDrink(boolean drink) {
        isDrink = drink;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }

    public boolean isRaiseBrightScreen() {
        return isRaiseBrightScreen;
    }

    public void setRaiseBrightScreen(boolean raiseBrightScreen) {
        isRaiseBrightScreen = raiseBrightScreen;
    }

    public boolean isBrightScreenTime() {
        return isBrightScreenTime;
    }

    /**
     * Independent of isBrightScreenSleepTime; setting one leaves the other as it was.
     */
    public void setBrightScreenTime(boolean brightScreenTime) {
        isBrightScreenTime = brightScreenTime;
    }

    public boolean isHrMonitor() {
        return isHrMonitor;
    }

    public void setHrMonitor(boolean hrMonitor) {
        isHrMonitor = hrMonitor;
    }

    public boolean isDND() {
        return isDND;
    }

    public void setDND(boolean DND) {
        isDND = DND;
    }

    public boolean isWeather() {
        return isWeather;
    }

    public void setWeather(boolean weather) {
        isWeather = weather;
    }

    public boolean isAddressBook() {
        return isAddressBook;
    }

    public void setAddressBook(boolean addressBook) {
        isAddressBook = addressBook;
    }

    public boolean isRecovery() {
        return isRecovery;
    }

    public void setRecovery(boolean recovery) {
        isRecovery = recovery;
    }

    /**
     * Returns true on a fresh bean from the no-argument constructor, because of the field's
     * initializer.
     */
    public boolean isFirmwareUpdate() {
        return isFirmwareUpdate;
    }

    /**
     * Apart from the Parcel constructor, this is the only way to clear the true default.
     */
    public void setFirmwareUpdate(boolean firmwareUpdate) {
        isFirmwareUpdate = firmwareUpdate;
    }

    public boolean isNFC() {
        return isNFC;
    }

    public void setNFC(boolean NFC) {
        isNFC = NFC;
    }

    public boolean isQrCode() {
        return isQrCode;
    }

    public void setQrCode(boolean qrCode) {
        isQrCode = qrCode;
    }

    public boolean isRestart() {
        return isRestart;
    }

    public void setRestart(boolean restart) {
        isRestart = restart;
    }

    public boolean isPowerOff() {
        return isPowerOff;
    }

    public void setPowerOff(boolean powerOff) {
        isPowerOff = powerOff;
    }

    public boolean isBlueTooth() {
        return isBlueTooth;
    }

    public void setBlueTooth(boolean blueTooth) {
        isBlueTooth = blueTooth;
    }

    public boolean isWomenHealth() {
        return isWomenHealth;
    }

    public void setWomenHealth(boolean womenHealth) {
        isWomenHealth = womenHealth;
    }

    public boolean isPressure() {
        return isPressure;
    }

    public void setPressure(boolean pressure) {
        isPressure = pressure;
    }

    public boolean isBloodSugar() {
        return isBloodSugar;
    }

    public void setBloodSugar(boolean bloodSugar) {
        isBloodSugar = bloodSugar;
    }

    public boolean isMuslimRing() {
        return isMuslimRing;
    }

    public void setMuslimRing(boolean muslimRing) {
        isMuslimRing = muslimRing;
    }

    public boolean isVaperPowerData() {
        return isVaperPowerData;
    }

    public void setVaperPowerData(boolean vaperPowerData) {
        isVaperPowerData = vaperPowerData;
    }

    public boolean isVaperBatteryData() {
        return isVaperBatteryData;
    }

    public void setVaperBatteryData(boolean vaperBatteryData) {
        isVaperBatteryData = vaperBatteryData;
    }

    /**
     * Starts true. Although declared among the accessors, it is part of the Parcel layout as the
     * 31st flag byte, read and written just after isVaperBatteryData.
     */
    private boolean isActivityDataStaticTran2 = true;

    public boolean isActivityDataStaticTran2() {
        return true;
    }

    /**
     * Stores the value in the field, which writeToParcel and toString then carry.
     */
    public void setActivityDataStaticTran2(boolean activityDataStaticTran2) {
        isActivityDataStaticTran2 = activityDataStaticTran2;
    }

    public boolean isHealthRing() {
        return isHealthRing;
    }

    public void setHealthRing(boolean healthRing) {
        isHealthRing = healthRing;
    }

    public boolean isFindDevice() {
        return isFindDevice;
    }

    public void setFindDevice(boolean findDevice) {
        isFindDevice = findDevice;
    }

    public boolean isVideoHid() {
        return isVideoHid;
    }

    public void setVideoHid(boolean videoHid) {
        isVideoHid = videoHid;
    }

    public boolean isSetBTName() {
        return isSetBTName;
    }

    public void setSetBTName(boolean setBTName) {
        isSetBTName = setBTName;
    }

    public boolean isLEDLight() {
        return isLEDLight;
    }

    public void setLEDLight(boolean LEDLight) {
        isLEDLight = LEDLight;
    }

    public boolean isHrv() {
        return isHrv;
    }

    public void setHrv(boolean hrv) {
        isHrv = hrv;
    }

    public boolean isTakePhoto() {
        return isTakePhoto;
    }

    public void setTakePhoto(boolean takePhoto) {
        isTakePhoto = takePhoto;
    }

    public boolean isWearDir() {
        return isWearDir;
    }

    public void setWearDir(boolean wearDir) {
        isWearDir = wearDir;
    }

    public boolean isHealthMontior() {
        return isHealthMontior;
    }

    public void setHealthMontior(boolean healthMontior) {
        isHealthMontior = healthMontior;
    }

    public boolean isVideoHidBook() {
        return isVideoHidBook;
    }

    public void setVideoHidBook(boolean videoHidBook) {
        isVideoHidBook = videoHidBook;
    }

    public boolean isVideoHidMusic() {
        return isVideoHidMusic;
    }

    public void setVideoHidMusic(boolean videoHidMusic) {
        isVideoHidMusic = videoHidMusic;
    }

    public boolean isFunc2HealthAllSwitch() {
        return isFunc2HealthAllSwitch;
    }

    public void setFunc2HealthAllSwitch(boolean func2HealthAllSwitch) {
        isFunc2HealthAllSwitch = func2HealthAllSwitch;
    }

    public boolean isVideoHidAndroidBook() {
        return isVideoHidAndroidBook;
    }

    public void setVideoHidAndroidBook(boolean videoHidAndroidBook) {
        isVideoHidAndroidBook = videoHidAndroidBook;
    }

    public boolean isChildAppSwitch() {
        return isChildAppSwitch;
    }

    public void setChildAppSwitch(boolean childAppSwitch) {
        isChildAppSwitch = childAppSwitch;
    }

    public boolean isMuslimCountData() {
        return isMuslimCountData;
    }

    public void setMuslimCountData(boolean muslimCountData) {
        isMuslimCountData = muslimCountData;
    }

    public boolean isDataTypeTemperature() {
        return isDataTypeTemperature;
    }

    public void setDataTypeTemperature(boolean dataTypeTemperature) {
        isDataTypeTemperature = dataTypeTemperature;
    }

    public boolean isPushMsgEnableSwitch() {
        return isPushMsgEnableSwitch;
    }

    /**
     * Stores only the flag. pushMsgSwitchValue and pushMsgSwitchValue2 are set separately and keep
     * their values whatever this flag holds.
     */
    public void setPushMsgEnableSwitch(boolean pushMsgEnableSwitch) {
        isPushMsgEnableSwitch = pushMsgEnableSwitch;
    }

    /**
     * Returns 0 until set, since the field has no initializer.
     */
    public long getPushMsgSwitchValue() {
        return pushMsgSwitchValue;
    }

    /**
     * Stores the full long unchanged, with no range check, so a negative value is kept and
     * parceled as is.
     */
    public void setPushMsgSwitchValue(long pushMsgSwitchValue) {
        this.pushMsgSwitchValue = pushMsgSwitchValue;
    }

    /**
     * Handled the same way as setPushMsgSwitchValue. The two values are independent and are
     * written as consecutive longs, this one second.
     */
    public void setPushMsgSwitchValue2(long pushMsgSwitchValue2) {
        this.pushMsgSwitchValue2 = pushMsgSwitchValue2;
    }

    public void setNewSport(boolean newSport) {
        isNewSport = newSport;
    }

    public boolean isNewSport() {
        return isNewSport;
    }

    /**
     * Also 0 until set; the value is independent of pushMsgSwitchValue.
     */
    public long getPushMsgSwitchValue2() {
        return pushMsgSwitchValue2;
    }

    public boolean isAppFrontAndBack() {
        return isAppFrontAndBack;
    }

    public void setAppFrontAndBack(boolean appFrontAndBack) {
        isAppFrontAndBack = appFrontAndBack;
    }

    public boolean isRememberSwitch() {
        return isRememberSwitch;
    }

    public void setRememberSwitch(boolean rememberSwitch) {
        isRememberSwitch = rememberSwitch;
    }

    public boolean isSupportHrReminder() {
        return isSupportHrReminder;
    }

    public void setSupportHrReminder(boolean supportHrReminder) {
        isSupportHrReminder = supportHrReminder;
    }

    public boolean isSupportBoReminder() {
        return isSupportBoReminder;
    }

    public void setSupportBoReminder(boolean supportBoReminder) {
        isSupportBoReminder = supportBoReminder;
    }

    public boolean isSupportMotoVibrationLevel() {
        return isSupportMotoVibrationLevel;
    }

    /**
     * Independent of isSupportMotoVibrationLevelBR: the two have separate setters and separate
     * Parcel slots, in different groups of the layout.
     */
    public void setSupportMotoVibrationLevel(boolean supportMotoVibrationLevel) {
        isSupportMotoVibrationLevel = supportMotoVibrationLevel;
    }

    public boolean isSupportAlarmVibrationDuration() {
        return isSupportAlarmVibrationDuration;
    }

    public void setSupportAlarmVibrationDuration(boolean supportAlarmVibrationDuration) {
        isSupportAlarmVibrationDuration = supportAlarmVibrationDuration;
    }

    public boolean isSupportVibrationInterval() {
        return isSupportVibrationInterval;
    }

    public void setSupportVibrationInterval(boolean supportVibrationInterval) {
        isSupportVibrationInterval = supportVibrationInterval;
    }

    public boolean isSupportCountReminder() {
        return isSupportCountReminder;
    }

    public void setSupportCountReminder(boolean supportCountReminder) {
        isSupportCountReminder = supportCountReminder;
    }

    public boolean isBrightScreenSleepTime() {
        return isBrightScreenSleepTime;
    }

    public void setBrightScreenSleepTime(boolean brightScreenSleepTime) {
        isBrightScreenSleepTime = brightScreenSleepTime;
    }

    public boolean isSupportMuslimTimeDisplayMode() {
        return isSupportMuslimTimeDisplayMode;
    }

    public void setSupportMuslimTimeDisplayMode(boolean supportMuslimTimeDisplayMode) {
        isSupportMuslimTimeDisplayMode = supportMuslimTimeDisplayMode;
    }

    public boolean isSupportPPGMonitoring() {
        return isSupportPPGMonitoring;
    }

    public void setSupportPPGMonitoring(boolean supportPPGMonitoring) {
        isSupportPPGMonitoring = supportPPGMonitoring;
    }

    public boolean isSupportTemperatureMonitoring() {
        return isSupportTemperatureMonitoring;
    }

    public void setSupportTemperatureMonitoring(boolean supportTemperatureMonitoring) {
        isSupportTemperatureMonitoring = supportTemperatureMonitoring;
    }



    /**
     * Each raw-sensor flag is its own boolean, so enabling one leaves the others unchanged.
     */
    public boolean isSupportSensorRawPPG() {
        return isSupportSensorRawPPG;
    }

    public void setSupportSensorRawPPG(boolean supportSensorRawPPG) {
        isSupportSensorRawPPG = supportSensorRawPPG;
    }

    public boolean isSupportSensorRawACC() {
        return isSupportSensorRawACC;
    }

    public void setSupportSensorRawACC(boolean supportSensorRawACC) {
        isSupportSensorRawACC = supportSensorRawACC;
    }

    public boolean isSupportSensorRawPPGRed() {
        return isSupportSensorRawPPGRed;
    }

    public void setSupportSensorRawPPGRed(boolean supportSensorRawPPGRed) {
        isSupportSensorRawPPGRed = supportSensorRawPPGRed;
    }

    public boolean isSupportSensorRawIR() {
        return isSupportSensorRawIR;
    }

    public void setSupportSensorRawIR(boolean supportSensorRawIR) {
        isSupportSensorRawIR = supportSensorRawIR;
    }

    public boolean isSupportSensorRawSleep() {
        return isSupportSensorRawSleep;
    }

    public void setSupportSensorRawSleep(boolean supportSensorRawSleep) {
        isSupportSensorRawSleep = supportSensorRawSleep;
    }

    public boolean isSupportFallDetect() {
        return isSupportFallDetect;
    }

    public void setSupportFallDetect(boolean supportFallDetect) {
        isSupportFallDetect = supportFallDetect;
    }

    public boolean isSupportRecording() {
        return isSupportRecording;
    }

    public void setSupportRecording(boolean supportRecording) {
        isSupportRecording = supportRecording;
    }

    /**
     * The nine flags from here through isSupportCustomNumberDisplay are the ones written after the
     * interval int, in this same order.
     */
    public boolean isSupportDevicePasswordAuth() {
        return isSupportDevicePasswordAuth;
    }

    public void setSupportDevicePasswordAuth(boolean supportDevicePasswordAuth) {
        isSupportDevicePasswordAuth = supportDevicePasswordAuth;
    }

    public boolean isSupportScreenControl() {
        return isSupportScreenControl;
    }

    public void setSupportScreenControl(boolean supportScreenControl) {
        isSupportScreenControl = supportScreenControl;
    }

    public boolean isSupportUnitSetting() {
        return isSupportUnitSetting;
    }

    public void setSupportUnitSetting(boolean supportUnitSetting) {
        isSupportUnitSetting = supportUnitSetting;
    }

    public boolean isSupportAI() {
        return isSupportAI;
    }

    public void setSupportAI(boolean supportAI) {
        isSupportAI = supportAI;
    }

    public boolean isSupportMotoVibrationLevelBR() {
        return isSupportMotoVibrationLevelBR;
    }

    public void setSupportMotoVibrationLevelBR(boolean supportMotoVibrationLevelBR) {
        isSupportMotoVibrationLevelBR = supportMotoVibrationLevelBR;
    }

    public boolean isSupportVibrationControl() {
        return isSupportVibrationControl;
    }

    public void setSupportVibrationControl(boolean supportVibrationControl) {
        isSupportVibrationControl = supportVibrationControl;
    }

    public boolean isSupportDeviceChallenge() {
        return isSupportDeviceChallenge;
    }

    public void setSupportDeviceChallenge(boolean supportDeviceChallenge) {
        isSupportDeviceChallenge = supportDeviceChallenge;
    }

    public boolean isSupportSedentary() {
        return isSupportSedentary;
    }

    /**
     * Separate from isSedentary: setting this changes neither that flag nor its Parcel byte.
     */
    public void setSupportSedentary(boolean supportSedentary) {
        isSupportSedentary = supportSedentary;
    }

    public boolean isSupportCustomNumberDisplay() {
        return isSupportCustomNumberDisplay;
    }

    /**
     * isSupportCustomNumberDisplay is the last field in the Parcel layout, read and written after
     * isSupportSedentary.
     */
    public void setSupportCustomNumberDisplay(boolean supportCustomNumberDisplay) {
        isSupportCustomNumberDisplay = supportCustomNumberDisplay;
    }

    /**
     * Prints 42 of the 80 fields, so a logged string does not show the whole bean. isPressure,
     * isHrv, isNewSport and isSupportDeviceChallenge are among those left out. It prints the
     * isActivityDataStaticTran2 field itself. The order differs from declaration order in places,
     * with isSupportCustomNumberDisplay before isSupportUnitSetting.
     */
    @Override
    public String toString() {
        return "SupportMenuBean{" +
                "isStep=" + isStep +
                ", isSleep=" + isSleep +
                ", isHr=" + isHr +
                ", isBloodPress=" + isBloodPress +
                ", isBloodOxy=" + isBloodOxy +
                ", isEcg=" + isEcg +
                ", isBreathe=" + isBreathe +
                ", activityDataInterval=" + activityDataInterval +
                ", isMsgNotification=" + isMsgNotification +
                ", isSedentary=" + isSedentary +
                ", isDrink=" + isDrink +
                ", isAlarm=" + isAlarm +
                ", isRaiseBrightScreen=" + isRaiseBrightScreen +
                ", isBrightScreenTime=" + isBrightScreenTime +
                ", isHrMonitor=" + isHrMonitor +
                ", isDND=" + isDND +
                ", isWeather=" + isWeather +
                ", isAddressBook=" + isAddressBook +
                ", isRecovery=" + isRecovery +
                ", isFirmwareUpdate=" + isFirmwareUpdate +
                ", isNFC=" + isNFC +
                ", isQrCode=" + isQrCode +
                ", isRestart=" + isRestart +
                ", isPowerOff=" + isPowerOff +
                ", isBlueTooth=" + isBlueTooth +
                ", isWomenHealth=" + isWomenHealth +
                ", isActivityDataStaticTran2=" + isActivityDataStaticTran2 +
                ", isFunc2HealthAllSwitch=" + isFunc2HealthAllSwitch +
                ", isChildAppSwitch=" + isChildAppSwitch +
                ", isMuslimCountData=" + isMuslimCountData +
                ", isDataTypeTemperature=" + isDataTypeTemperature +
                ", isPushMsgEnableSwitch=" + isPushMsgEnableSwitch +
                ", pushMsgSwitchValue=" + pushMsgSwitchValue +
                ", pushMsgSwitchValue2=" + pushMsgSwitchValue2 +
                ", isSupportSensorRawACC=" + isSupportSensorRawACC +
                ", isSupportDevicePasswordAuth=" + isSupportDevicePasswordAuth +
                ", isSupportScreenControl=" + isSupportScreenControl +
                ", isSupportCustomNumberDisplay=" + isSupportCustomNumberDisplay +
                ", isSupportUnitSetting=" + isSupportUnitSetting +
                ", isSupportAI=" + isSupportAI +
                ", isSupportMotoVibrationLevelBR=" + isSupportMotoVibrationLevelBR +
                ", isSupportVibrationControl=" + isSupportVibrationControl +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean goes out as one byte, 1 for true and 0 for false, and the flags argument is not
     * used. This sequence is the contract the Parcel constructor reads back, so any added field
     * must be written and read at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first 48 bytes cover isStep through isPushMsgEnableSwitch and match the first 48
        // reads.
        dest.writeByte((byte) (isStep ? 1 : 0));
        dest.writeByte((byte) (isSleep ? 1 : 0));
        dest.writeByte((byte) (isHr ? 1 : 0));
        dest.writeByte((byte) (isBloodPress ? 1 : 0));
        dest.writeByte((byte) (isBloodOxy ? 1 : 0));
        dest.writeByte((byte) (isEcg ? 1 : 0));
        dest.writeByte((byte) (isBreathe ? 1 : 0));
        dest.writeByte((byte) (isMsgNotification ? 1 : 0));
        dest.writeByte((byte) (isSedentary ? 1 : 0));
        dest.writeByte((byte) (isDrink ? 1 : 0));
        dest.writeByte((byte) (isAlarm ? 1 : 0));
        dest.writeByte((byte) (isRaiseBrightScreen ? 1 : 0));
        dest.writeByte((byte) (isBrightScreenTime ? 1 : 0));
        dest.writeByte((byte) (isHrMonitor ? 1 : 0));
        dest.writeByte((byte) (isDND ? 1 : 0));
        dest.writeByte((byte) (isWeather ? 1 : 0));
        dest.writeByte((byte) (isAddressBook ? 1 : 0));
        dest.writeByte((byte) (isRecovery ? 1 : 0));
        dest.writeByte((byte) (isFirmwareUpdate ? 1 : 0));
        dest.writeByte((byte) (isNFC ? 1 : 0));
        dest.writeByte((byte) (isQrCode ? 1 : 0));
        dest.writeByte((byte) (isRestart ? 1 : 0));
        dest.writeByte((byte) (isPowerOff ? 1 : 0));
        dest.writeByte((byte) (isBlueTooth ? 1 : 0));
        dest.writeByte((byte) (isWomenHealth ? 1 : 0));
        dest.writeByte((byte) (isPressure ? 1 : 0));
        dest.writeByte((byte) (isBloodSugar ? 1 : 0));
        dest.writeByte((byte) (isMuslimRing ? 1 : 0));
        dest.writeByte((byte) (isVaperPowerData ? 1 : 0));
        dest.writeByte((byte) (isVaperBatteryData ? 1 : 0));
        // Writes the field value set by setActivityDataStaticTran2 or restored from a Parcel. On a
        // fresh bean that value is true.
        dest.writeByte((byte) (isActivityDataStaticTran2 ? 1 : 0));
        dest.writeByte((byte) (isHealthRing ? 1 : 0));
        dest.writeByte((byte) (isFindDevice ? 1 : 0));
        dest.writeByte((byte) (isVideoHid ? 1 : 0));
        dest.writeByte((byte) (isSetBTName ? 1 : 0));
        dest.writeByte((byte) (isLEDLight ? 1 : 0));
        dest.writeByte((byte) (isHrv ? 1 : 0));
        dest.writeByte((byte) (isTakePhoto ? 1 : 0));
        dest.writeByte((byte) (isWearDir ? 1 : 0));
        dest.writeByte((byte) (isHealthMontior ? 1 : 0));
        dest.writeByte((byte) (isVideoHidBook ? 1 : 0));
        dest.writeByte((byte) (isVideoHidMusic ? 1 : 0));
        dest.writeByte((byte) (isFunc2HealthAllSwitch ? 1 : 0));
        dest.writeByte((byte) (isVideoHidAndroidBook ? 1 : 0));
        dest.writeByte((byte) (isChildAppSwitch ? 1 : 0));
        dest.writeByte((byte) (isMuslimCountData ? 1 : 0));
        dest.writeByte((byte) (isDataTypeTemperature ? 1 : 0));
        dest.writeByte((byte) (isPushMsgEnableSwitch ? 1 : 0));
        // pushMsgSwitchValue and then pushMsgSwitchValue2, as two consecutive longs that mirror
        // the reads after the 48th flag byte.
        dest.writeLong(pushMsgSwitchValue);
        dest.writeLong(pushMsgSwitchValue2);
        dest.writeByte((byte) (isNewSport ? 1 : 0));
        dest.writeByte((byte) (isAppFrontAndBack ? 1 : 0));
        dest.writeByte((byte) (isRememberSwitch ? 1 : 0));
        dest.writeByte((byte) (isSupportHrReminder ? 1 : 0));
        dest.writeByte((byte) (isSupportBoReminder ? 1 : 0));
        dest.writeByte((byte) (isSupportMotoVibrationLevel ? 1 : 0));
        dest.writeByte((byte) (isSupportAlarmVibrationDuration ? 1 : 0));
        dest.writeByte((byte) (isSupportVibrationInterval ? 1 : 0));
        dest.writeByte((byte) (isSupportCountReminder ? 1 : 0));
        dest.writeByte((byte) (isBrightScreenSleepTime ? 1 : 0));
        dest.writeByte((byte) (isSupportMuslimTimeDisplayMode ? 1 : 0));
        dest.writeByte((byte) (isSupportPPGMonitoring ? 1 : 0));
        dest.writeByte((byte) (isSupportTemperatureMonitoring ? 1 : 0));
        dest.writeByte((byte) (isSupportSensorRawPPG ? 1 : 0));
        dest.writeByte((byte) (isSupportSensorRawACC ? 1 : 0));
        dest.writeByte((byte) (isSupportSensorRawPPGRed ? 1 : 0));
        dest.writeByte((byte) (isSupportSensorRawIR ? 1 : 0));
        dest.writeByte((byte) (isSupportSensorRawSleep ? 1 : 0));
        dest.writeByte((byte) (isSupportFallDetect ? 1 : 0));
        dest.writeByte((byte) (isSupportRecording ? 1 : 0));
        // Written after isSupportRecording, where the Parcel constructor reads it. On a bean whose
        // interval came only from the no-argument constructor or the setter, the written value is
        // positive.
        dest.writeInt(activityDataInterval);
        dest.writeByte((byte) (isSupportDevicePasswordAuth ? 1 : 0));
        dest.writeByte((byte) (isSupportScreenControl ? 1 : 0));
        dest.writeByte((byte) (isSupportUnitSetting ? 1 : 0));
        dest.writeByte((byte) (isSupportAI ? 1 : 0));
        dest.writeByte((byte) (isSupportMotoVibrationLevelBR ? 1 : 0));
        dest.writeByte((byte) (isSupportVibrationControl ? 1 : 0));
        dest.writeByte((byte) (isSupportDeviceChallenge ? 1 : 0));
        dest.writeByte((byte) (isSupportSedentary ? 1 : 0));
        // Final slot. A new field written after this, with its read added at the end of the Parcel
        // constructor, keeps all older positions stable.
        dest.writeByte((byte) (isSupportCustomNumberDisplay ? 1 : 0));
    }
}
