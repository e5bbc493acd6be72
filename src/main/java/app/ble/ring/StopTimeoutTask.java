/*
 * Runs one step of stopping RingGattManager. Mode 0 starts a stop, and any other mode is the
 * timeout that abandons it. Both modes work on RingGattManager's shared static fields stopping,
 * stopCallback and stopTimeoutTask.
 */
package app.ble.ring;

public final class StopTimeoutTask implements Runnable {
    public final int mode;
    public final ReadyStateCallback owner;

    public StopTimeoutTask(ReadyStateCallback readyStateCallback, int mode) {
        this.mode = mode;
        this.owner = readyStateCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ReadyStateCallback finish = this.owner;
                // A stop starts only when connected and neither stopped nor already stopping; in
                // every other case the callback gets false at once.
                if (RingGattManager.connected && !RingGattManager.stopped && !RingGattManager.stopping) {
                    RingGattManager.stopping = true;
                    RingGattManager.stopCallback = finish;
                    // mode 1 reports failure if the request is still pending after the delay
                    StopTimeoutTask runnable = new StopTimeoutTask(finish, 1);
                    RingGattManager.stopTimeoutTask = runnable;
                    RingGattManager.mainHandler.postDelayed(runnable, 5000L);
                    // Queued I/O is drained first, and only then does finishStopIfIdle get its
                    // chance to end the stop.
                    RingGattManager.INSTANCE.drainIoQueue();
                    RingGattManager.finishStopIfIdle();
                    return;
                }
                finish.invoke(Boolean.FALSE);
                return;
            default:
                ReadyStateCallback readyStateCallback = this.owner;
                // Clearing stopping is what lets a later mode 0 task pass the guard and start a
                // new stop.
                RingGattManager.stopTimeoutTask = null;
                RingGattManager.stopping = false;
                RingGattManager.stopCallback = null;
                readyStateCallback.invoke(Boolean.FALSE);
                return;
        }
    }
}
