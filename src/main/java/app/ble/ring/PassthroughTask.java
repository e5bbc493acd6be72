/*
 * Runs one of two deferred jobs, chosen by the constructor used. The UUID constructor (mode 0)
 * registers a passthrough channel with RingGattManager. It enables the channel's notifications now
 * if there is a link or command characteristic, and otherwise only logs that it is waiting. The
 * record constructor (mode 1) saves a transferred record file and reports the saved path, or a
 * failure, to the result sender. Both modes share the fields, so the field names fit only mode 0.
 */
package app.ble.ring;

import android.util.Log;

import app.ble.callback.RingBlePlugin;
import app.ble.callback.RecordFileTransferResultCallback;
import app.ble.callback.ResultSender;
import com.example.blesdk.bean.function.RecordFileTransferBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.UUID;

public final class PassthroughTask implements Runnable {

    public final int mode;
    /**
     * Channel id in mode 0, and the transfer id passed to failRecordTransfer in mode 1.
     */
    public final long channelId;
    /**
     * Holds the service UUID in mode 0 and the RecordFileTransferResultCallback in mode 1. In mode
     * 1, notifyUuid, writeUuid and sink likewise hold the bean, the data bytes and the
     * ResultSender.
     */
    public final Object serviceUuid;
    public final Object notifyUuid;
    public final Serializable writeUuid;
    public final Object sink;

    public PassthroughTask(RecordFileTransferResultCallback callback, RecordFileTransferBean bean, byte[] data, ResultSender result, long id) {
        this.mode = 1;
        this.serviceUuid = callback;
        this.notifyUuid = bean;
        this.writeUuid = data;
        this.sink = result;
        this.channelId = id;
    }

    public PassthroughTask(long channelId, UUID serviceUuid, UUID notifyUuid, UUID writeUuid, TlOtaListener sink) {
        this.mode = 0;
        this.channelId = channelId;
        this.serviceUuid = serviceUuid;
        this.notifyUuid = notifyUuid;
        this.writeUuid = writeUuid;
        this.sink = sink;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                long channel = channelId;
                UUID serviceUuid_ = (UUID) serviceUuid;
                UUID notifyUuid_ = (UUID) notifyUuid;
                UUID writeUuid_ = (UUID) writeUuid;
                TlOtaListener s2 = (TlOtaListener) sink;
                serviceUuid_.getClass();
                notifyUuid_.getClass();
                writeUuid_.getClass();
                PassthroughChannel pendingRequest = new PassthroughChannel(channel, serviceUuid_, notifyUuid_, writeUuid_, s2);
                // Registered before the connection check, so the channel is recorded even when
                // notifications cannot be enabled yet.
                RingGattManager.channels.put(Long.valueOf(channel), pendingRequest);
                RingGattManager.log("passthrough_registered channelId=" + channel + " service=" + serviceUuid_ + " notify=" + notifyUuid_ + " write=" + writeUuid_ + " ota=true");
                // Waits only when both are missing. Either the connected flag or a known command
                // characteristic is enough to enable notifications now.
                if (!RingGattManager.connected && RingGattManager.commandCharacteristic == null) {
                    RingGattManager.log("passthrough_wait_connection channelId=" + channel);
                    return;
                }
                RingGattManager.INSTANCE.enableChannelNotify(pendingRequest);
                return;
            case 1:
                RecordFileTransferResultCallback callback = (RecordFileTransferResultCallback)serviceUuid;
                RecordFileTransferBean bean = (RecordFileTransferBean)notifyUuid;
                byte[] data = (byte[])writeUuid;
                ResultSender result = (ResultSender)sink;
                long transferId = channelId;
                RingBlePlugin plugin = callback.plugin;
                try {
                    // The path is set on the bean before onRecordSaved, so the plugin sees the
                    // saved location.
                    String filePath = RingBlePlugin.saveRecordFile(plugin, bean, data);
                    bean.setFilePath(filePath);
                    RingBlePlugin.onRecordSaved(plugin, bean);
                    HashMap payload = RingBlePlugin.newResultMap();
                    payload.put("filePath", filePath);
                    // The success payload is the new result map with the filePath entry added.
                    result.success(payload);
                } catch (Exception e) {
                    // Any save failure is reported through failRecordTransfer with -2. The sender gets
                    // exactly one outcome either way.
                    Log.e("RwfitBlePlugin", "save record file failed", e);
                    RingBlePlugin.failRecordTransfer(plugin, transferId, -2, "save record file failed: " + e.getMessage(), result);
                }
                return;
            default:
                return;
        }
    }
}
