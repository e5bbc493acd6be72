package com.example.blesdk.blering;

/**
 * Why a ring connection failed or ended, as given to RingConnectBleCallback.onRingConnectFailed.
 */
public enum RingBleError {
    MANUAL_DISCONNECT,
    DISCONNECTED,
    INVALID_ADDRESS,
    CONNECT_UNAVAILABLE,
    CONNECT_START_FAILED,
    CONNECT_TIMEOUT,
    /**
     * GATT status 8 (link supervision timeout), 62 (connection failed to be established), 133
     * (generic error); any other non-zero status is GATT_ERROR.
     */
    GATT_8,
    GATT_62,
    GATT_133,
    GATT_ERROR,
    GATT_IO_TIMEOUT,
    DISCOVER_START_FAILED,
    DISCOVER_FAILED,
    DISCOVER_TIMEOUT,
    SERVICE_MISSING,
    REQUIRED_SERVICE_INCOMPLETE,
    NOTIFY_CHARACTERISTIC_MISSING,
    NOTIFY_CCCD_MISSING,
    NOTIFY_LOCAL_ENABLE_FAILED,
    NOTIFY_DESCRIPTOR_START_FAILED,
    NOTIFY_DESCRIPTOR_FAILED,
    NOTIFY_DESCRIPTOR_TIMEOUT,
    BLUETOOTH_GATT_CACHE_RESTRICTED,
    /**
     * The ring refused the device password (DEVICE_PASSWORD answer not 0).
     */
    PASSWORD_AUTH_FAILED
}
