package app.ble.device;

/** A BLE device, as DeviceEventListener reports it. */
public class DeviceRecord {
}
