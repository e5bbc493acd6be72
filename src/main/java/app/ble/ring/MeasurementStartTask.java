package app.ble.ring;

public final class MeasurementStartTask implements Runnable {
    public final int mode;
    public final ReadyStateCallback owner;

    public MeasurementStartTask(ReadyStateCallback readyStateCallback, int mode) {
        this.mode = mode;
        this.owner = readyStateCallback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                ReadyStateCallback finish = this.owner;
                if (app.ble.ring.RingGattManager.connected && !app.ble.ring.RingGattManager.disconnectCompleted && !app.ble.ring.RingGattManager.stopPending) {
                    app.ble.ring.RingGattManager.stopPending = true;
                    app.ble.ring.RingGattManager.sessionCallback = finish;
                    // mode 1 reports failure if the request is still pending after the delay
                    MeasurementStartTask runnable = new MeasurementStartTask(finish, 1);
                    app.ble.ring.RingGattManager.connectTimeoutTask = runnable;
                    app.ble.ring.RingGattManager.mainHandler.postDelayed(runnable, 5000L);
                    app.ble.ring.RingGattManager.INSTANCE.drainIoQueue();
                    app.ble.ring.RingGattManager.completeDisconnectIfIdle();
                    return;
                }
                finish.reportResult(Boolean.FALSE);
                return;
            default:
                ReadyStateCallback readyStateCallback = this.owner;
                app.ble.ring.RingGattManager.connectTimeoutTask = null;
                app.ble.ring.RingGattManager.stopPending = false;
                app.ble.ring.RingGattManager.sessionCallback = null;
                readyStateCallback.reportResult(Boolean.FALSE);
                return;
        }
    }
}
