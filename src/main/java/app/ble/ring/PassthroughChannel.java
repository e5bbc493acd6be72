package app.ble.ring;

import com.example.blesdk.callback.BlePassthroughCallback;

import java.util.UUID;

/**
 * One registered passthrough channel: its service, the characteristic it listens on and the one it
 * writes to. readySession is the GATT session in which its notifications were enabled (0 when not
 * enabled).
 */
public final class PassthroughChannel {
    public final long id;
    public final UUID serviceUuid;
    public final UUID notifyUuid;
    public final UUID writeUuid;
    public final BlePassthroughCallback listener;
    public long readySession;

    public PassthroughChannel(long id, UUID serviceUuid, UUID notifyUuid, UUID writeUuid, BlePassthroughCallback listener) {
        this.id = id;
        this.serviceUuid = serviceUuid;
        this.notifyUuid = notifyUuid;
        this.writeUuid = writeUuid;
        this.listener = listener;
    }
}
