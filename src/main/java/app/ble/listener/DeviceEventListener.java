package app.ble.listener;

import android.content.Context;

import app.ble.session.BleSession;

import app.ble.device.DeviceRecord;

/** Observes BLE device events. */
public interface DeviceEventListener {
    /** Notifies that a BLE session has connected for a device. */
    void onConnected(Context context, BleSession session, DeviceRecord device);

    /** Notifies that the device has changed. */
    void onDeviceChanged(DeviceRecord device);
}
