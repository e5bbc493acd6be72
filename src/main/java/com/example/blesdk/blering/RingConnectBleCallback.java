package com.example.blesdk.blering;

import com.example.blesdk.ble.bean.BleDevice;
import com.example.blesdk.bean.function.SupportMenuBean;

public interface RingConnectBleCallback {
    void onRingConnected(BleDevice bleDevice);

    void onRingConnectFailed(BleDevice bleDevice, RingBleError error);

    /**
     * The ring's function list, read after the connection is set up.
     */
    void onRingDidFunctionMenu(BleDevice bleDevice, SupportMenuBean supportMenuBean);
}
