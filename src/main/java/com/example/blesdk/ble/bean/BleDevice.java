package com.example.blesdk.ble.bean;

/**
 * The ring to connect to, known by its Bluetooth address.
 */
public class BleDevice {
    private final String bleMac;// "AA:BB:CC:DD:EE:FF"

    public BleDevice(String bleMac) {
        this.bleMac = bleMac;
    }

    public String getBleMac() {
        return bleMac;
    }

    @Override
    public String toString() {
        return "BleDevice{" +
                "bleMac=" + bleMac +
                '}';
    }
}
