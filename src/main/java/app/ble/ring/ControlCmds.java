/*
 * Holds state shared by health measurement control and builds the three-byte control packet that
 * goes out through RingBleDataManager.
 */
package app.ble.ring;

import android.os.Handler;
import android.os.Looper;
import app.util.AppLogger;

public abstract class ControlCmds {
    public static final int[] CONTROL_HEALTH_CMDS = {548, 589, 590, 591, 617, 620, 595, 561, 560};
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    public static MeasurementSession currentMeasurement;

    public static void sendControlHealthData(int command, int value) {
        RingBleDataManager manager = RingBleDataManager.INSTANCE;
        // Only the low byte of each argument reaches the packet. For example, command 548 (0x224)
        // is sent as 0x24 = 36, and value is truncated the same way.
        byte commandByte = (byte) (command & 0xFF);
        byte valueByte = (byte) value;
        AppLogger.log(AppLogger.LEVEL_DEBUG, new Object[]{"CmdHelper", "getControlHealthDataCmdJL " + (int) commandByte + " " + (int) valueByte});
        manager.sendCommand(BleKey.BLE_KEY_APP_DATA_CONTROL, 1, new byte[]{commandByte, 5, valueByte}, 1);
    }
}
