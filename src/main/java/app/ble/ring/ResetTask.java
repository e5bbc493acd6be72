package app.ble.ring;

public final class ResetTask implements Runnable {
    public final long key;
    public final long token;

    public ResetTask(long key, long token) {
        this.key = key;
        this.token = token;
    }

    @Override
    public final void run() {
        RingGattManager.startRetryTask = null;
        if (!RingGattManager.isSessionActive(this.key)) {
            return;
        }
        GattInitTask task = RingGattManager.currentInitTask;
        // A newer init task has a different token, which makes this a no-op; only the task that
        // scheduled it restarts.
        if (task == null || task.taskId != this.token) {
            return;
        }
        RingGattManager.INSTANCE.startInitTask();
    }
}
