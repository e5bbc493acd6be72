/*
 * Runnable that queues one passthrough write on a known channel: it checks the channel and payload
 * against the manager's current state, wraps the bytes in a type 5 GattIoRequest, and then kicks
 * the manager's queues.
 */
package app.ble.ring;

public final class GattWriteTask implements Runnable {
    public final byte[] payload;
    public final OtaPacketCallback writeCallback;
    public final long channelId;

    public GattWriteTask(long channelId, byte[] payload, OtaPacketCallback writeCallback) {
        this.channelId = channelId;
        this.payload = payload;
        this.writeCallback = writeCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        long channelId = this.channelId;
        byte[] data = this.payload;
        OtaPacketCallback writeCallback = this.writeCallback;
        PassthroughChannel channel = RingGattManager.channels.get(channelId);
        // Any of these failures reports false with code 257: an unknown channel, a channel ready
        // for an older session, no connection, or a payload that is empty or longer than
        // payloadSize.
        if (channel == null || channel.readySession != RingGattManager.sessionId || !RingGattManager.connected || data.length == 0 || data.length > RingGattManager.payloadSize) {
            writeCallback.onResult(false, 257);
            return;
        }
        long taskId = RingGattManager.ioTaskCounter + 1;
        RingGattManager.ioTaskCounter = taskId;
        GattIoRequest request = new GattIoRequest(taskId, RingGattManager.sessionId, 5, data, Long.valueOf(channelId), channel.serviceUuid, channel.writeUuid, writeCallback, null, 0L, 1792);
        synchronized (RingGattManager.lock) {
            RingGattManager.ioQueue.addLast(request);
        }
        // The next pending init task runs before the I/O queue is drained, and both run after the
        // lock is released.
        RingGattManager.INSTANCE.runNextInitTask();
        RingGattManager.INSTANCE.drainIoQueue();
    }
}
