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
                if (app.ble.ring.RingGattManager.connected && !app.ble.ring.RingGattManager.stopped && !app.ble.ring.RingGattManager.stopping) {
                    app.ble.ring.RingGattManager.stopping = true;
                    app.ble.ring.RingGattManager.stopCallback = finish;
                    // mode 1 reports failure if the request is still pending after the delay
                    StopTimeoutTask runnable = new StopTimeoutTask(finish, 1);
                    app.ble.ring.RingGattManager.stopTimeoutTask = runnable;
                    app.ble.ring.RingGattManager.mainHandler.postDelayed(runnable, 5000L);
                    app.ble.ring.RingGattManager.INSTANCE.drainIoQueue();
                    app.ble.ring.RingGattManager.finishStopIfIdle();
                    return;
                }
                finish.invoke(Boolean.FALSE);
                return;
            default:
                ReadyStateCallback readyStateCallback = this.owner;
                app.ble.ring.RingGattManager.stopTimeoutTask = null;
                app.ble.ring.RingGattManager.stopping = false;
                app.ble.ring.RingGattManager.stopCallback = null;
                readyStateCallback.invoke(Boolean.FALSE);
                return;
        }
    }
}
