/*
 * Takes each GATT callback, which Android delivers on its own Bluetooth thread, and moves the work
 * onto RingGattManager.mainHandler so that all handling of GATT events runs on that handler's
 * thread. Each callback first null-checks its arguments, then captures what the task needs (UUIDs,
 * status, value bytes) and posts a task object. Similar events share one task class, told apart by
 * the trailing int. GattStateTask uses 0 for connection state, 1 for MTU and 2 for RSSI;
 * GattCharacteristicTask uses 0 for read and 1 for write. GattServiceTask and DescriptorWriteTask
 * cover service discovery and descriptor writes.
 */
package app.ble.ring;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;

import java.util.Arrays;
import java.util.UUID;

// Copies callback data and hands every GATT event over to the main handler.
public final class GattCallbackDispatcher extends BluetoothGattCallback {
    public GattCallbackDispatcher() {
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt activeGatt, int status, int newState) {
        // Calling getClass() on a null reference throws NullPointerException, so a null gatt fails
        // here on the callback thread instead of later inside the posted task.
        activeGatt.getClass();
        // The trailing 0 marks this as a connection-state event, with status and newState in the
        // two int slots.
        RingGattManager.mainHandler.post(new GattStateTask(activeGatt, status, newState, 0));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        gatt.getClass();
        characteristic.getClass();

        // The UUID and a copy of the value are taken now, so the posted task has bytes that a
        // later update to this characteristic object cannot change.
        final UUID characteristicUuid = characteristic.getUuid();
        final byte[] dataArray = characteristic.getValue();

        final byte[] dataCopy;

        if (dataArray != null) {
            final int dataLength = dataArray.length;
            dataCopy = Arrays.copyOf(dataArray, dataLength);
        } else {
            // A null value becomes an empty array, so the task always receives a non-null byte
            // array.
            dataCopy = new byte[0];
        }
        final Handler handler = RingGattManager.mainHandler;
        // This read path passes the characteristic UUID and data but no service UUID; the write
        // path below uses a different constructor with the service UUID and no data.
        handler.post(new GattCharacteristicTask(gatt, characteristicUuid, dataCopy, status, 0));
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        bluetoothGatt.getClass();
        bluetoothGattCharacteristic.getClass();

        final UUID characteristic = bluetoothGattCharacteristic.getUuid();
        // Notifications also carry the owning service's UUID, so the handler can tell apart
        // characteristics that share a UUID across services.
        final UUID service = bluetoothGattCharacteristic.getService().getUuid();
        final byte[] dataArray = bluetoothGattCharacteristic.getValue();

        final byte[] dataCopy;

        if (dataArray != null) {
            final int dataLength = dataArray.length;
            dataCopy = Arrays.copyOf(dataArray, dataLength);
        } else {
            dataCopy = new byte[0];
        }
        final Handler handler = RingGattManager.mainHandler;
        handler.post(new GattEventTask(bluetoothGatt, service, characteristic, dataCopy, 0));
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt activeGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, int status) {
        activeGatt.getClass();
        bluetoothGattCharacteristic.getClass();
        UUID characteristic = bluetoothGattCharacteristic.getUuid();
        UUID service = bluetoothGattCharacteristic.getService().getUuid();
        // No value bytes are copied for a write; only the service and characteristic UUIDs, the
        // status and the write marker 1 go to the task.
        RingGattManager.mainHandler.post(new GattCharacteristicTask(activeGatt, service, characteristic, status, 1));
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        gatt.getClass();
        // The MTU takes the slot where a connection-state event puts its status, and the trailing
        // 1 tells the task to read it as an MTU.
        RingGattManager.mainHandler.post(new GattStateTask(gatt, mtu, status, 1));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt activeGatt, int status) {
        activeGatt.getClass();
        RingGattManager.mainHandler.post(new GattServiceTask(activeGatt, status, 0));
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt activeGatt, BluetoothGattDescriptor bluetoothGattDescriptor, int status) {
        activeGatt.getClass();
        bluetoothGattDescriptor.getClass();
        UUID uuid = bluetoothGattDescriptor.getUuid();
        BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattDescriptor.getCharacteristic();
        UUID characteristic = bluetoothGattCharacteristic.getUuid();
        // The descriptor's owning characteristic and service are resolved here, so the task can
        // match the write to a particular characteristic.
        UUID service = bluetoothGattCharacteristic.getService().getUuid();
        Handler handler = RingGattManager.mainHandler;
        handler.post(new DescriptorWriteTask(activeGatt, uuid, service, characteristic, status));
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt activeGatt, int rssi, int status) {
        activeGatt.getClass();
        // RSSI goes in the first int slot, marked by the trailing 2.
        RingGattManager.mainHandler.post(new GattStateTask(activeGatt, rssi, status, 2));
    }
}
