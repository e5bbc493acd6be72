/*
 * Handles one descriptor-write result on a BLE GATT connection. It stamps the callback time and
 * logs the event. Only when the connection is the active one and the write matches the current
 * init task does it complete or fail that task. A write matches when the task's operation is 2,
 * the descriptor is the CCCD UUID, and the service and characteristic equal the task's. Status 0
 * finishes the task, and any other status fails init with NOTIFY_DESCRIPTOR_FAILED.
 */
package app.ble.ring;

import android.bluetooth.BluetoothGatt;
import android.os.SystemClock;

import com.example.blesdk.blering.RingBleError;

import java.util.UUID;

public final class DescriptorWriteTask implements Runnable {
    public final BluetoothGatt gatt;
    public final UUID descriptorUuid;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;
    public final int status;
    public DescriptorWriteTask(BluetoothGatt gatt, UUID descriptorUuid, UUID serviceUuid, UUID characteristicUuid, int status) {
        this.gatt = gatt;
        this.descriptorUuid = descriptorUuid;
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
        this.status = status;
    }
    @Override
    public final void run() {
        RingGattManager ringGattManager = RingGattManager.INSTANCE;
        UUID descriptorUuid = this.descriptorUuid;
        UUID serviceUuid = this.serviceUuid;
        UUID characteristicUuid = this.characteristicUuid;
        // Stamped before the active-connection check, so callbacks from a stale connection still
        // refresh lastCallbackTime.
        RingGattManager.lastCallbackTime = SystemClock.elapsedRealtime();
        int status = this.status;
        String str = "status=" + status + " descriptor=" + descriptorUuid + " characteristic=" + characteristicUuid;
        BluetoothGatt gatt = this.gatt;
        RingGattManager.logGattCallback(gatt, "onDescriptorWrite", str);
        if (!RingGattManager.isActiveGatt(gatt)) return;
        GattInitTask task = RingGattManager.currentInitTask;
        if ((task != null ? task.operation : 0) == 2 && descriptorUuid.equals(RingGattManager.cccdUuid) && serviceUuid.equals(task.serviceUuid) && characteristicUuid.equals(task.characteristicUuid)) {
            int target = task.notifyTarget;
            if (status == 0) {
                String message = "notify_enabled target=" + TargetNames.name(target) + " task=" + task.taskId;
                RingGattManager.log(message);
                ringGattManager.finishTask(task);
            } else {
                // Example: status 133 on a notify write gives a reason ending in _133 after the
                // target name.
                ringGattManager.failInitTask("notify_descriptor_callback_failed_" + TargetNames.name(target) + "_" + status, RingBleError.NOTIFY_DESCRIPTOR_FAILED);
            }
        } else RingGattManager.log("stale_descriptor_callback ignored currentTask=" + task);
    }
}
