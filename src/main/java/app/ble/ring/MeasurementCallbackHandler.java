package app.ble.ring;

import com.example.blesdk.blering.DeviceDataCallback;

public final class MeasurementCommand extends DataCallbackHandler {
    public MeasurementCommand(DeviceDataCallback deviceDataCallback) {
        super(deviceDataCallback);
    }

    @Override // app.ble.ring.DataCallbackHandler
    public final int[] getTypeIds() {
        int[] iArr = ControlCmds.CONTROL_HEALTH_CMDS;
        int[] iArr2 = new int[10];
        iArr2[0] = 1545;
        System.arraycopy(iArr, 0, iArr2, 1, 9);
        return iArr2;
    }
}
