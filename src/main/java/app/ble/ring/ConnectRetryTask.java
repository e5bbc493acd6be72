/*
 * Makes one scheduled reconnect attempt for a session and address, and goes ahead only if that
 * session is still live and the link is not yet up.
 */
package app.ble.ring;

public final class ConnectRetryTask implements Runnable {
    public final long session;
    public final int retry;
    public final String address;

    public ConnectRetryTask(long session, String address, int retry) {
        this.session = session;
        this.retry = retry;
        this.address = address;
    }

    @Override
    public final void run() {
        long session = this.session;
        int retry = this.retry;
        String address = this.address;
        // Cleared first, because this task has now fired, whichever branch follows.
        RingGattManager.connectRetryTask = null;
        // A stale session, a manager that is not ready, an existing connection or ready notice, or
        // a requested manual disconnect each cancel the retry, which is then only logged.
        if (RingGattManager.isSessionActive(session) && RingGattManager.readyFlag && !RingGattManager.connected && !RingGattManager.readyNotified && !RingGattManager.manualDisconnectRequested) {
            RingGattManager.log("connect_retry_start retry=" + retry + "/2");
            RingGattManager.connectGatt(session, address);
            return;
        }
        RingGattManager.log("connect_retry_cancelled retry=" + retry + "/2");
    }
}
