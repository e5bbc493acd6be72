/*
 * Collects what the ring reports when binding: the user id, the bind status, the model name, the
 * Bluetooth address and a row of one-byte feature flags. Each flag keeps its raw byte and is not
 * turned into a boolean, so callers compare it with 1. Some fields have only a setter and three
 * have only a getter. toString prints every field, so it is the one place all of them can be seen
 * together.
 */
package com.example.blesdk.bean.function;

/**
 * 绑定信息。The byte flags are the ring's feature bytes, 1 = yes.
 */
public class BindInfoBean {
    /**
     * Kept as a String. Turning it into the four wire bytes and back does not happen in this
     * class.
     */
    private String userId;//sent as 4 bytes
    /**
     * An int, unlike the byte flags below, holding the reply's bind status as given; its codes are
     * not defined here.
     */
    private int bindStatus;
    /**
     * Has a setter but no getter, so the model name shows up only in toString.
     */
    private String deviceClazz;
    /**
     * Stored exactly as set, with no check of the colon-separated hex format.
     */
    private String btAddress;//"AA:BB:CC:DD:EE:FF"
    /**
     * The sense is reversed from the rest: 1 means the battery number is disabled, while the other
     * flags use 1 for a feature that is present. This flag and those down to washHandsEnable have
     * no getters.
     */
    private byte batteryNumDisable;
    private byte antiLostEnable;
    private byte newSleepAlgoEnable;
    private byte dateFormatEnable;
    private byte temperatureUnitEnable;
    private byte drinkWaterEnable;
    private byte spo2DetectSetEnable;
    private byte washHandsEnable;
    private byte weather2Enable;
    private byte isMenstrualCycle;
    private byte isActivityDataStaticTran2;
    private byte isBLESupport_Function_V2;
    /**
     * With 1 = yes, a value of 1 here marks the device as a health ring, and getIsHealthRing
     * returns that byte unchanged.
     */
    private byte isHealthRing;
    /**
     * None of these three has a setter, so each keeps the byte default 0 and its getter returns 0.
     */
    private byte isVaperPowerData;//the bind reply sets none of these three
    private byte isPressure;
    private byte isStep;

    public String getUserId() {
        return userId;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public byte getWeather2Enable() {
        return weather2Enable;
    }

    public byte getIsMenstrualCycle() {
        return isMenstrualCycle;
    }

    public byte getIsActivityDataStaticTran2() {
        return isActivityDataStaticTran2;
    }

    public byte getIsBLESupport_Function_V2() {
        return isBLESupport_Function_V2;
    }

    public byte getIsHealthRing() {
        return isHealthRing;
    }

    public byte getIsVaperPowerData() {
        return isVaperPowerData;
    }

    public byte getIsPressure() {
        return isPressure;
    }

    public byte getIsStep() {
        return isStep;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setDeviceClazz(String deviceClazz) {
        this.deviceClazz = deviceClazz;
    }

    public void setBtAddress(String btAddress) {
        this.btAddress = btAddress;
    }

    public void setBatteryNumDisable(byte batteryNumDisable) {
        this.batteryNumDisable = batteryNumDisable;
    }

    public void setAntiLostEnable(byte antiLostEnable) {
        this.antiLostEnable = antiLostEnable;
    }

    public void setNewSleepAlgoEnable(byte newSleepAlgoEnable) {
        this.newSleepAlgoEnable = newSleepAlgoEnable;
    }

    public void setDateFormatEnable(byte dateFormatEnable) {
        this.dateFormatEnable = dateFormatEnable;
    }

    public void setTemperatureUnitEnable(byte temperatureUnitEnable) {
        this.temperatureUnitEnable = temperatureUnitEnable;
    }

    public void setDrinkWaterEnable(byte drinkWaterEnable) {
        this.drinkWaterEnable = drinkWaterEnable;
    }

    public void setSpo2DetectSetEnable(byte spo2DetectSetEnable) {
        this.spo2DetectSetEnable = spo2DetectSetEnable;
    }

    public void setWashHandsEnable(byte washHandsEnable) {
        this.washHandsEnable = washHandsEnable;
    }

    public void setWeather2Enable(byte weather2Enable) {
        this.weather2Enable = weather2Enable;
    }

    public void setIsMenstrualCycle(byte isMenstrualCycle) {
        this.isMenstrualCycle = isMenstrualCycle;
    }

    public void setIsActivityDataStaticTran2(byte isActivityDataStaticTran2) {
        this.isActivityDataStaticTran2 = isActivityDataStaticTran2;
    }

    public void setIsBLESupport_Function_V2(byte isBLESupport_Function_V2) {
        this.isBLESupport_Function_V2 = isBLESupport_Function_V2;
    }

    public void setIsHealthRing(byte isHealthRing) {
        this.isHealthRing = isHealthRing;
    }

    @Override
    public String toString() {
        // Joins every field into one string and prints nulls as "null". The user id and address
        // appear in full.
        return "BindInfoBean{" +
                "userId=" + userId +
                ", bindStatus=" + bindStatus +
                ", deviceClazz=" + deviceClazz +
                ", btAddress=" + btAddress +
                ", batteryNumDisable=" + batteryNumDisable +
                ", antiLostEnable=" + antiLostEnable +
                ", newSleepAlgoEnable=" + newSleepAlgoEnable +
                ", dateFormatEnable=" + dateFormatEnable +
                ", temperatureUnitEnable=" + temperatureUnitEnable +
                ", drinkWaterEnable=" + drinkWaterEnable +
                ", spo2DetectSetEnable=" + spo2DetectSetEnable +
                ", washHandsEnable=" + washHandsEnable +
                ", weather2Enable=" + weather2Enable +
                ", isMenstrualCycle=" + isMenstrualCycle +
                ", isActivityDataStaticTran2=" + isActivityDataStaticTran2 +
                ", isBLESupport_Function_V2=" + isBLESupport_Function_V2 +
                ", isHealthRing=" + isHealthRing +
                ", isVaperPowerData=" + isVaperPowerData +
                ", isPressure=" + isPressure +
                ", isStep=" + isStep +
                '}';
    }
}
