/*
 * Holds the state of one firmware transfer: the caller's callback, a start time from
 * elapsedRealtime, the loaded bytes and their size, the GATT request id, and the pending load
 * timeout.
 */
package app.ble.ring;

import android.os.SystemClock;

import com.example.blesdk.callback.OnFileTransferCallback;

public final class OtaSession {
    public final OnFileTransferCallback callback;
    public final long startTime;
    public byte[] data;
    public int size;
    public boolean done;
    public TransferTask link;
    public OtaTimeoutTask timeoutTask;

    public long requestId;
    public OtaTimeoutTask retryTimeout;

    public OtaSession(OnFileTransferCallback callback) {
        this.callback = callback;
        this.startTime = SystemClock.elapsedRealtime();
    }
}
