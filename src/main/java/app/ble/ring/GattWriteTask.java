package app.ble.ring;

import kotlin.Unit;

public final class GattWriteTask implements Runnable {
    public final byte[] payload;
    public final OtaPacketCallback writeCallback;
    public final long writeUuidRef;

    public GattWriteTask(long j, byte[] bArr, OtaPacketCallback transferWriteCallback) {
        this.writeUuidRef = j;
        this.payload = bArr;
        this.writeCallback = transferWriteCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long j = this.writeUuidRef;
        byte[] bArr = this.payload;
        OtaPacketCallback transferWriteCallback = this.writeCallback;
        PassthroughChannel pendingRequest = app.ble.ring.RingGattManager.channels.get(j);
        if (pendingRequest == null || pendingRequest.readySession != app.ble.ring.RingGattManager.sessionId || !app.ble.ring.RingGattManager.connected || bArr.length == 0 || bArr.length > app.ble.ring.RingGattManager.payloadSize) {
            transferWriteCallback.onResult(false, 257);
            return;
        }
        long j2 = app.ble.ring.RingGattManager.ioTaskCounter + 1;
        app.ble.ring.RingGattManager.ioTaskCounter = j2;
        GattIoRequest gattIoRequest = new GattIoRequest(j2, app.ble.ring.RingGattManager.sessionId, 5, bArr, Long.valueOf(j), pendingRequest.serviceUuid, pendingRequest.writeUuid, transferWriteCallback, null, 0L, 1792);
        synchronized (app.ble.ring.RingGattManager.lock) {
            app.ble.ring.RingGattManager.ioQueue.addLast(gattIoRequest);
            Unit unit = Unit.INSTANCE;
        }
        app.ble.ring.RingGattManager ringGattManager = app.ble.ring.RingGattManager.INSTANCE;
        ringGattManager.runNextInitTask();
        ringGattManager.drainIoQueue();
    }
}
