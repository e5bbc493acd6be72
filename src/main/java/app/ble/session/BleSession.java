package app.ble.session;

/** A connected BLE session, as DeviceEventListener.onConnected reports it. */
public class BleSession {
}
