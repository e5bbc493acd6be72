/*
 * Holds the firmware and UI version strings, the model name, and the screen type and size reported
 * by the ring. Only the three strings have getters; the screen values are set but can be seen only
 * through toString.
 */
package com.example.blesdk.bean.function;

/**
 * 固件版本与屏幕信息。
 */
public class FirmVersionBean {
    private String deviceNo;//firmware version, e.g. "1.2.3"
    /**
     * The UI resource version, kept apart from the firmware version in deviceNo.
     */
    private String uiVersion;
    private String deviceClazz;//model name
    /**
     * A screen type code stored as given; its values are not defined in this class.
     */
    private int screenType;
    /**
     * Width and height are stored separately. For example, a 240 by 280 screen puts 240 here and
     * 280 in screenHeight.
     */
    private int screenWidth;//px
    private int screenHeight;//px

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getUiVersion() {
        return uiVersion;
    }

    public String getDeviceClazz() {
        return deviceClazz;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setUiVersion(String uiVersion) {
        this.uiVersion = uiVersion;
    }

    public void setDeviceClazz(String deviceClazz) {
        this.deviceClazz = deviceClazz;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    @Override
    public String toString() {
        return "FirmVersionBean{" +
                "deviceNo=" + deviceNo +
                ", uiVersion=" + uiVersion +
                ", deviceClazz=" + deviceClazz +
                ", screenType=" + screenType +
                ", screenWidth=" + screenWidth +
                ", screenHeight=" + screenHeight +
                '}';
    }
}
