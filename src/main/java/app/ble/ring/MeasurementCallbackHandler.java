/*
 * Reports which type ids this handler covers and passes the DeviceDataCallback straight on to
 * DataCallbackHandler.
 */
package app.ble.ring;

import com.example.blesdk.blering.DeviceDataCallback;

public final class MeasurementCallbackHandler extends DataCallbackHandler {
    public MeasurementCallbackHandler(DeviceDataCallback deviceDataCallback) {
        super(deviceDataCallback);
    }

    @Override // app.ble.ring.DataCallbackHandler
    public final int[] getTypeIds() {
        int[] typeIds = new int[10];
        typeIds[0] = BleKey.BLE_KEY_APP_DATA_CONTROL.code;
        // Slots 1-9 take the first nine health command ids; arraycopy throws if that array holds
        // fewer than nine.
        System.arraycopy(ControlCmds.CONTROL_HEALTH_CMDS, 0, typeIds, 1, 9);
        return typeIds;
    }
}
