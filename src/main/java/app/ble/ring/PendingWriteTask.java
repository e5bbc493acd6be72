/*
 * Runs deferred GATT work for RingGattManager, chosen by mode. Mode 0 fires a session's delayed
 * ready step. Any other mode closes a channel by removing it and failing every request still
 * queued for it.
 */
package app.ble.ring;

import com.example.blesdk.callback.BlePassthroughWriteCallback;

import java.util.ArrayList;
import java.util.List;

import app.collection.CollectionUtils;

public final class PendingWriteTask implements Runnable {


    public final int mode;
    public final long id;

    public PendingWriteTask(long id, int mode) {
        this.mode = mode;
        this.id = id;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                long id = this.id;
                // The task reference is cleared first, so it is dropped even when the session has
                // ended and onReady is skipped.
                RingGattManager.readyDelayTask = null;
                if (!RingGattManager.isSessionActive(id)) {
                    return;
                }
                RingGattManager.INSTANCE.onReady(id);
                return;
            default:
                id = this.id;
                RingGattManager.channels.remove(Long.valueOf(id));
                List list;
                // Matching requests are collected and removed under the shared lock, so other
                // users of the lock cannot change the queue mid-scan.
                synchronized (RingGattManager.lock) {
                    list = new ArrayList();
                    // 取出属于该通道的所有待发请求
                    for (Object element : RingGattManager.ioQueue) {
                        GattIoRequest request = (GattIoRequest) element;
                        if (request.channelId != null && request.channelId == id) {
                            list.add(element);
                        }
                    }
                    RingGattManager.ioQueue.removeAll(CollectionUtils.toCollection(list));
                }

                // Write callbacks run after the lock is released, each receiving false with code
                // 257. The manager then checks for a pending stop and resumes draining the queue.
                for (Object element : list) {
                    GattIoRequest it = (GattIoRequest) element;
                    BlePassthroughWriteCallback writeCallback = it.writeCallback;
                    if (writeCallback != null) {
                        writeCallback.onResult(false, 257);
                    }
                }

                RingGattManager.finishStopIfIdle();
                RingGattManager.INSTANCE.drainIoQueue();
        }
    }
}
