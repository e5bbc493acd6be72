package monitor;

import app.ble.ring.BleKey;

/**
 * The timed health monitors, each with the key its get/set command and reply use.
 */
public enum MonitorKey {
    HEART_RATE(BleKey.BLE_KEY_HR_MONITORING),
    BLOOD_OXYGEN(BleKey.BLE_KEY_SPO2_MONITORING),
    HRV(BleKey.BLE_KEY_HRV_MONITORING),
    PPG(BleKey.BLE_KEY_PPG_MONITORING),
    STRESS(BleKey.BLE_KEY_STRESS_MONITORING),
    BLOOD_SUGAR(BleKey.BLE_KEY_BLOOD_SUGAR_MONITORING),
    BLOOD_PRESSURE(BleKey.BLE_KEY_BLOOD_PRESSURE_MONITORING),
    TEMPERATURE(BleKey.BLE_KEY_TEMPERATURE_DETECTING);

    public final BleKey bleKey;

    MonitorKey(BleKey bleKey) {
        this.bleKey = bleKey;
    }
}
