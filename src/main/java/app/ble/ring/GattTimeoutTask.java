/*
 * Runs one of four delayed GATT actions for a session, chosen by mode. Mode 0 queues or starts an
 * init task built the same way as the default mode's cache-recovery rediscovery. Mode 1 ends the
 * connection as a connect timeout, and mode 2 forces a pending manual disconnect. Each branch
 * first clears the manager field that held its pending task. It then checks that the session and
 * gatt it was scheduled for are still current, so a timer left from an earlier connection does
 * nothing.
 */
package app.ble.ring;

import android.bluetooth.BluetoothGatt;

import com.example.blesdk.blering.RingBleError;

public final class GattTimeoutTask implements Runnable {

    /**
     * 0, 1, 2, or any other value for cache recovery; see run.
     */
    public final int mode;
    public final long session;
    public final BluetoothGatt gatt;

    public GattTimeoutTask(long session, BluetoothGatt gatt, int mode) {
        this.mode = mode;
        this.session = session;
        this.gatt = gatt;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                long j = session;
                BluetoothGatt bluetoothGatt = gatt;
                // Cleared before the checks, so the manager no longer holds this fired task as
                // pending even when the checks below return early.
                RingGattManager.gattDelayTask = null;
                if (!RingGattManager.isSessionActive(j) || !RingGattManager.isActiveGatt(bluetoothGatt)) {
                    return;
                }
                // Gets a fresh id from initTaskCounter. If a task is running, addFirst puts this
                // task ahead of everything already queued. Otherwise it starts at once with its
                // retry count reset.
                GattInitTask gattInitTask = new GattInitTask(++RingGattManager.initTaskCounter, 1, 0, null, null, 60);
                if (RingGattManager.currentInitTask != null) {
                    RingGattManager.initQueue.addFirst(gattInitTask);
                    return;
                }
                RingGattManager.currentInitTask = gattInitTask;
                RingGattManager.startRetryCount = 0;
                RingGattManager.INSTANCE.startInitTask();
                return;
            case 1:
                long j2 = session;
                BluetoothGatt bluetoothGatt2 = gatt;
                RingGattManager.connectTimeoutTask = null;
                if (!RingGattManager.isSessionActive(j2) || !RingGattManager.isActiveGatt(bluetoothGatt2)) {
                    return;
                }
                // The same session and gatt are still active, so the connection is torn down with
                // CONNECT_TIMEOUT.
                RingGattManager.terminate("connect_timeout", RingBleError.CONNECT_TIMEOUT, null);
                return;
            case 2:
                long j3 = session;
                BluetoothGatt bluetoothGatt3 = gatt;
                RingGattManager.manualDisconnectTimeoutTask = null;
                // Every condition must hold before acting. The state must be 11 and a manual
                // disconnect must still be requested. This task's session and gatt must equal the
                // ones recorded for the manual disconnect, and those must equal the manager's
                // current ones. Any mismatch is only logged.
                if (RingGattManager.state != 11 || !RingGattManager.manualDisconnectRequested || RingGattManager.manualDisconnectSession != j3 || RingGattManager.manualDisconnectGatt != bluetoothGatt3 || RingGattManager.sessionId != RingGattManager.manualDisconnectSession || RingGattManager.activeGatt != RingGattManager.manualDisconnectGatt) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("manual_disconnect_timeout_ignored closedSession=").append(j3).append(" gattId=");
                    sb2.append(System.identityHashCode(bluetoothGatt3));
                    RingGattManager.log(sb2.toString());
                    return;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("manual_disconnect_timeout closedSession=").append(j3).append(" gattId=");
                sb.append(System.identityHashCode(bluetoothGatt3));
                RingGattManager.log(sb.toString());
                // The manual disconnect is still pending after the delay, so it is forced with
                // reason timeout.
                RingGattManager.manualDisconnect("timeout");
                return;
            default:
                long j4 = session;
                BluetoothGatt bluetoothGatt4 = gatt;
                RingGattManager.cacheRecoveryTask = null;
                // The log names the recovery session and the gatt identity, so a cancelled
                // recovery can be matched to the connection it was scheduled for.
                if (!RingGattManager.isSessionActive(j4) || !RingGattManager.isActiveGatt(bluetoothGatt4)) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("gatt_cache_recovery_cancelled trigger=bluetooth_privileged recoverySession=");
                    sb3.append(j4).append(" gattId=");
                    sb3.append(System.identityHashCode(bluetoothGatt4));
                    RingGattManager.log(sb3.toString());
                    return;
                }
                RingGattManager.log("gatt_cache_recovery_rediscover trigger=bluetooth_privileged gattId=" + System.identityHashCode(bluetoothGatt4));
                // Same queuing rule as mode 0: if an init task is running, this one goes ahead of
                // everything queued; otherwise it starts now with startRetryCount reset.
                GattInitTask gattInitTask2 = new GattInitTask(++RingGattManager.initTaskCounter, 1, 0, null, null, 60);
                if (RingGattManager.currentInitTask != null) {
                    RingGattManager.initQueue.addFirst(gattInitTask2);
                    return;
                }
                RingGattManager.currentInitTask = gattInitTask2;
                RingGattManager.startRetryCount = 0;
                RingGattManager.INSTANCE.startInitTask();
                return;
        }
    }
}
