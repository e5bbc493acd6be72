package app.ble.ring;

public final class InitStartRetryTask implements Runnable {
    public final long session;
    public final long taskId;

    public InitStartRetryTask(long session, long taskId) {
        this.session = session;
        this.taskId = taskId;
    }

    @Override
    public final void run() {
        RingGattManager.startRetryTask = null;
        if (!RingGattManager.isSessionActive(this.session)) {
            return;
        }
        GattInitTask task = RingGattManager.currentInitTask;
        // A newer init task has a different id, which makes this a no-op; only the task that
        // scheduled it restarts.
        if (task == null || task.taskId != this.taskId) {
            return;
        }
        RingGattManager.INSTANCE.startInitTask();
    }
}
