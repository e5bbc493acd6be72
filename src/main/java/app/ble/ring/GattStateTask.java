/*
 * Runnable that handles three GATT callbacks by kind: connection-state changes, MTU changes and
 * remote RSSI reads. Each path acts on RingGattManager's shared static state, and each first
 * checks that the callback comes from the active gatt. The connection path handles, in order, a
 * pending manual disconnect, then an error status that may schedule up to two delayed reconnects,
 * then a connected state that moves on after 500 ms, and last a disconnected state that
 * terminates. The MTU path records the usable payload size and finishes the MTU init step. The
 * RSSI path completes a pending RSSI request.
 */
package app.ble.ring;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.SystemClock;

import com.example.blesdk.ble.bean.BleDevice;
import com.example.blesdk.blering.RingBleError;
import com.example.blesdk.utils.Constants;
import app.text.StringUtils;
import app.util.AppLogger;

public final class GattStateTask implements Runnable {
    public final int kind;
    public final BluetoothGatt gatt;
    public final int firstInt;
    public final int secondInt;

    /**
     * firstInt and secondInt are status and newState for kind 0, mtu and status for kind 1, and
     * rssi and status for any other kind.
     */
    public GattStateTask(BluetoothGatt gatt, int firstInt, int secondInt, int kind) {
        this.kind = kind;
        this.gatt = gatt;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final void run() {
        int gattStatus;
        switch (this.kind) {
            case 0: {
                gattStatus = this.firstInt;
                int newState = this.secondInt;
                RingGattManager.lastCallbackTime = SystemClock.elapsedRealtime();
                RingGattManager.logGattCallback(this.gatt, "onConnectionStateChange",
                        RingEnums.concat("status=", gattStatus, " newState=", newState));
                if (!RingGattManager.isActiveGatt(this.gatt)) break;
                // When state is 11 and manualDisconnectRequested is set, the callback serves only
                // the manual disconnect, and none of the handling below runs.
                if (RingGattManager.state == 11 && RingGattManager.manualDisconnectRequested) {
                    if (newState != 0) {
                        // A newState other than connected (2) or disconnected (0) is only logged
                        // while the disconnect is still pending.
                        if (newState != 2) {
                            RingGattManager.log("manual_disconnect_callback_waiting status=" + gattStatus + " newState=" + newState + " gattId=" + System.identityHashCode(this.gatt));
                            break;
                        }
                        RingGattManager.log("manual_disconnect_connected_callback_ignored status=" + gattStatus + " gattId=" + System.identityHashCode(this.gatt));
                        // A connected callback that arrives during a manual disconnect triggers
                        // another disconnect call; an exception from it is only logged.
                        try {
                            this.gatt.disconnect();
                        }
                        catch (Exception error) {
                            Throwable throwable;
                            throwable = error;
                            RingGattManager.log("manual_disconnect_retry_exception type=" + throwable.getClass().getSimpleName() + " message=" + throwable.getMessage());
                            break;
                        }
                        break;
                    }
                    RingGattManager.log("manual_disconnect_confirmed status=" + gattStatus + " gattId=" + System.identityHashCode(this.gatt));
                    // The confirmation completes the manual disconnect only when this gatt is the
                    // one stored in manualDisconnectGatt.
                    if (RingGattManager.manualDisconnectGatt != this.gatt) {
                        RingGattManager.log("manual_disconnect_callback_ignored reason=pending_gatt_mismatch gattId=" + System.identityHashCode(this.gatt));
                        break;
                    }
                    RingGattManager.manualDisconnect("state_disconnected");
                    break;
                }
                // A nonzero status either schedules a reconnect or terminates. A retry needs every
                // one of these: state 3 with readyFlag set, not yet connected or ready-notified,
                // no manual disconnect, no retry already scheduled, fewer than 2 retries so far, a
                // valid MAC, and status 133, 62, 8 or 257.
                if (gattStatus != 0) {
                    BleDevice device = RingGattManager.connectedDevice;
                    String mac = device != null ? device.getBleMac() : null;
                    if (RingGattManager.state == 3 && RingGattManager.readyFlag && !RingGattManager.connected && !RingGattManager.readyNotified && !RingGattManager.manualDisconnectRequested && RingGattManager.connectRetryTask == null && RingGattManager.pendingRetryCount < 2 && mac != null && !StringUtils.isBlank(mac) && BluetoothAdapter.checkBluetoothAddress(mac) && (gattStatus == 133 || gattStatus == 62 || gattStatus == 8 || gattStatus == 257)) {
                        // activeGatt is cleared and a new session id is taken from sessionCounter
                        // before teardown. The retry task is built with this new id, and
                        // closedSessionId is kept only for the log.
                        long closedSessionId = RingGattManager.sessionId;
                        RingGattManager.activeGatt = null;
                        RingGattManager.sessionId = ++RingGattManager.sessionCounter;
                        long newSessionId = RingGattManager.sessionId;
                        int retryCount = RingGattManager.pendingRetryCount + 1;
                        RingGattManager.pendingRetryCount = retryCount;
                        // The backoff grows linearly: the first retry waits 600 ms and the second
                        // 1200 ms.
                        long delay = retryCount * 600L;
                        // Timers, the init queue and in-flight I/O are cancelled or failed, and
                        // connection fields go back to defaults (platform 1, payload size 20).
                        // readyFlag stays true so that the next error can meet the retry condition
                        // again.
                        RingGattManager.cancelConnectTimers();
                        RingGattManager.cancelInitTimeout();
                        if (RingGattManager.startRetryTask != null) {
                            Handler handler = RingGattManager.mainHandler;
                            InitStartRetryTask scheduledTask = RingGattManager.startRetryTask;
                            handler.removeCallbacks(scheduledTask);
                        }
                        RingGattManager.startRetryTask = null;
                        RingGattManager.initQueue.clear();
                        RingGattManager.currentInitTask = null;
                        RingGattManager.startRetryCount = 0;
                        RingGattManager.failPendingIo();
                        RingGattManager.clearCharacteristics();
                        RingGattManager.platform = 1;
                        RingGattManager.payloadSize = 20;
                        Constants.isTelinkOTA = false;
                        RingGattManager.readyFlag = true;
                        RingGattManager.connected = false;
                        RingGattManager.setState(2, "connect_retry_" + retryCount);
                        // disconnect and close are each attempted even if the other throws.
                        // Failures are only logged, and lastCloseTime is stamped either way.
                        try {
                            this.gatt.disconnect();
                        }
                        catch (Exception error) {
                            Throwable throwable;
                            throwable = error;
                            RingGattManager.log("retry_gatt_disconnect_exception type=" + throwable.getClass().getSimpleName() + " message=" + throwable.getMessage());
                        }
                        try {
                            this.gatt.close();
                        }
                        catch (Exception exception) {
                            Throwable throwable;
                            throwable = exception;
                            RingGattManager.log("retry_gatt_close_exception type=" + throwable.getClass().getSimpleName() + " message=" + throwable.getMessage());
                        }
                        RingGattManager.lastCloseTime = SystemClock.elapsedRealtime();
                        RingGattManager.log("connect_retry_scheduled status=" + gattStatus + " newState=" + newState + " closedSession=" + closedSessionId + " gattId=" + System.identityHashCode(this.gatt) + " retry=" + retryCount + "/2 delay=" + delay + "ms");
                        // The retry task is stored in connectRetryTask. That field being
                        // non-null is what blocks a second retry in the condition above.
                        RingGattManager.connectRetryTask = new ConnectRetryTask(newSessionId, mac, retryCount);
                        RingGattManager.mainHandler.postDelayed(RingGattManager.connectRetryTask, delay);
                        break;
                    }
                    // When any retry condition fails, statuses 8, 62 and 133 map to their own
                    // RingBleError. Any other status, 257 included, maps to GATT_ERROR, and the
                    // session is terminated.
                    RingGattManager.log("connect_retry_skipped status=" + gattStatus + " newState=" + newState + " retry=" + RingGattManager.pendingRetryCount + "/2");
                    String reason = AppLogger.concat(gattStatus, "gatt_error_");
                    RingBleError error = gattStatus == 8 ? RingBleError.GATT_8 : (gattStatus == 62 ? RingBleError.GATT_62 : (gattStatus == 133 ? RingBleError.GATT_133 : RingBleError.GATT_ERROR));
                    RingGattManager.terminate(reason, error, null);
                    break;
                }
                // With status 0, only connected (2) and disconnected (0) are acted on; every other
                // newState is ignored.
                if (newState != 0) {
                    if (newState == 2) {
                        // Only state 3 accepts a connected callback; in any other state it is
                        // logged as a duplicate.
                        if (RingGattManager.state != 3) {
                            RingGattManager.log("duplicate_connected_callback ignored state=".concat(RingHelpers.stateName(RingGattManager.state)));
                            break;
                        }
                        // The connect timeout is cancelled, state moves to 4, and a kind-0
                        // GattTimeoutTask bound to the current session is posted to run 500 ms
                        // later.
                        if (RingGattManager.connectTimeoutTask != null) {
                            Handler handler = RingGattManager.mainHandler;
                            GattTimeoutTask gattTimeoutTask = RingGattManager.connectTimeoutTask;
                            handler.removeCallbacks(gattTimeoutTask);
                        }
                        RingGattManager.connectTimeoutTask = null;
                        RingGattManager.setState(4, "delay=500ms");
                        RingGattManager.gattDelayTask = new GattTimeoutTask(RingGattManager.sessionId, this.gatt, 0);
                        RingGattManager.mainHandler.postDelayed(RingGattManager.gattDelayTask, 500L);
                        break;
                    }
                    break;
                }
                // A disconnect with status 0 outside a manual disconnect terminates the session as
                // DISCONNECTED.
                RingGattManager.terminate("system_disconnected", RingBleError.DISCONNECTED, null);
                break;
            }
            case 1: {
                gattStatus = this.firstInt;
                int mtuStatus = this.secondInt;
                RingGattManager.lastCallbackTime = SystemClock.elapsedRealtime();
                RingGattManager.logGattCallback(this.gatt, "onMtuChanged",
                        RingEnums.concat("status=", mtuStatus, " mtu=", gattStatus));
                if (!RingGattManager.isActiveGatt(this.gatt)) break;
                GattInitTask currentTask = RingGattManager.currentInitTask;
                // Only the operation 3 init task, the MTU step queued after service discovery,
                // accepts this callback.
                if ((currentTask != null ? currentTask.operation : 0) != 3) {
                    RingGattManager.log("stale_mtu_callback ignored currentTask=" + currentTask);
                    break;
                }
                // payload is the MTU minus the 3-byte ATT header, never below 20
                int payload = 20;
                if (mtuStatus == 0) {
                    // For example, an MTU of 247 gives a payload of 244, and an MTU of 23 gives
                    // 20. A nonzero status keeps 20 whatever MTU is reported.
                    int mtuPayload = gattStatus - 3;
                    if (mtuPayload >= 20) {
                        payload = mtuPayload;
                    }
                }
                RingGattManager.payloadSize = payload;
                RingGattManager.log("mtu_complete status=" + mtuStatus + " payload=" + RingGattManager.payloadSize);
                RingGattManager.INSTANCE.finishTask(currentTask);
                break;
            }
            default: {
                gattStatus = this.firstInt;
                int status = this.secondInt;
                RingGattManager.logGattCallback(this.gatt, "onReadRemoteRssi",
                        RingEnums.concat("rssi=", gattStatus, " status=", status));
                if (!RingGattManager.isActiveGatt(this.gatt)) break;
                GattIoRequest activeIo = null;
                Object object = RingGattManager.lock;
                synchronized (object) {
                    activeIo = RingGattManager.currentIo;
                }
                // Only a current request of type 6 is completed; any other RSSI result is dropped
                // without a log.
                if ((activeIo != null ? activeIo.type : 0) != 6) break;
                // The RSSI goes in the int argument, and no bytes are returned.
                RingGattManager.completeIo(RingGattManager.INSTANCE, activeIo, status == 0, status, null, gattStatus, 8);
            }
        }
    }
}
