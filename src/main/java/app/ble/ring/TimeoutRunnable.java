/*
 * Runs one of several scheduled jobs for the ring connection, selected by the fixed action code,
 * mostly posted to a handler as delayed timeouts. Action 0 handles a command whose reply never
 * came: it resends or fails the command and notifies callbacks. Action 2 performs a manual
 * disconnect, and actions 1 and 9 fail an OTA. The rest switch the connection priority, end a stop
 * request that never finished, or drain the I/O queue. Each case works on static state held by
 * RingGattManager, RingBleDataManager, ResponseParser and the OTA classes, so it assumes it runs
 * on the same thread that changes that state.
 */
package app.ble.ring;

import android.bluetooth.BluetoothGatt;
import android.os.SystemClock;

import com.example.blesdk.blering.RingBleError;
import com.example.blesdk.callback.OnFileTransferCallback;
import com.example.blesdk.utils.Constants;

import app.util.AppLogger;

import java.util.ArrayList;

public final class TimeoutRunnable implements Runnable {
    // Selects which of the scheduled tasks in run() this instance performs.
    public final int action;

    /**
     * The manager argument is not kept; action 10 matches no case, so run() goes to the default
     * branch.
     */
    public TimeoutRunnable(RingHelpers manager) {
        this.action = 10;
    }

    public TimeoutRunnable(int action) {
        this.action = action;
    }

    /**
     * Action 8 has its own case that returns at once.
     */
    public TimeoutRunnable(BleProtocolHandler handler, boolean flag) {
        this.action = 8;
    }

    @Override
    public void run() {
        switch (this.action) {
            case 0:
                // With no current batch or no current command, no command is waiting, so the
                // timeout does nothing.
                CommandBatch batch = RingBleDataManager.currentBatch;
                if (batch != null) {
                    Command command = batch.current;
                    if (command != null) {
                        BleKey key = command.key;
                        AppLogger.log(AppLogger.INFO, new Object[]{"RingBleDataManager", "cmdTimeoutRunnable \u53d1\u9001\u8d85\u65f6 " + key});
                        // Reply bytes gathered so far are dropped before either the resend or the
                        // failure path, so leftover partial data does not get parsed with the next
                        // reply.
                        RingBleDataManager.dataBuffer.reset();
                        // The count lives on the command, so counts 1 and 2 resend and a command
                        // goes out at most three times; the identity command is never resent.
                        command.retryCount++;
                        // Resend up to twice, except for the identity command
                        if (command.retryCount <= 2 && key != BleKey.BLE_KEY_IDENTITY) {
                            RingBleDataManager.resendCmd(command);
                            return;
                        }
                        // Once resends run out, any partial state the command built up is cleared:
                        // the health buffer for activity-data keys, and the file list and transfer
                        // progress for record-file keys.
                        if (key.isActivityData()) {
                            RingBleDataManager.resetHealthBuffer("timeout " + key);
                        }
                        if (key.isRecordFileCommand()) {
                            ResponseParser.getInstance().recordFiles.clear();
                            ResponseParser.getInstance().resetTransfer(0L);
                        }
                        int reason = key.code;
                        // Every callback that a failure of this key's code reaches gets failure code 5.
                        ArrayList<CallbackTarget> list = ResponseParser.getInstance().findFailCallbacks(reason);
                        if (!list.isEmpty()) {
                            for (CallbackTarget callbackTarget : list) {
                                callbackTarget.onFail(reason, 5);
                            }
                        }
                        // A password-authentication command fails through the authentication path,
                        // and any other command is ended with finishCurrentCmd; both paths come
                        // after the callbacks above have been told.
                        if (RingBleDataManager.isPasswordAuth(command)) {
                            RingBleDataManager.failPasswordAuth("timeout");
                            return;
                        } else {
                            RingBleDataManager.INSTANCE.finishCurrentCmd();
                            return;
                        }
                    }
                    return;
                }
                return;
            case 1:
                AppLogger.log(AppLogger.INFO, new Object[]{"TelinkOtaService", "OTA\u8d85\u65f6"});
                // TelinkOta is reset before the listener hears failure code 3, so a listener that
                // starts a new transfer finds a clean state.
                TelinkOta.reset();
                OnFileTransferCallback listener = TelinkOta.listener;
                if (listener != null) {
                    listener.onFail(3);
                    return;
                }
                return;
            case 2:
                // State 11 is the one set further down, so a second request while the disconnect
                // is still in progress is ignored, not started again.
                if (RingGattManager.state == 11 && RingGattManager.manualDisconnectRequested) {
                    RingGattManager.log("manual_disconnect_ignored reason=already_in_progress");
                    return;
                }
                RingGattManager.manualDisconnectRequested = true;
                BluetoothGatt bluetoothGatt = RingGattManager.activeGatt;
                // With no GATT object there is nothing to wait for, so the session is ended at
                // once and the flag is cleared again.
                if (bluetoothGatt == null) {
                    RingGattManager.terminate("manual_disconnect", RingBleError.MANUAL_DISCONNECT, null);
                    RingGattManager.manualDisconnectRequested = false;
                    return;
                }
                // The session id and GATT object are saved before disconnect() and passed to the
                // timeout task, which ties that task to this session and this connection.
                long sessionId = RingGattManager.manualDisconnectSession = RingGattManager.sessionId;
                RingGattManager.manualDisconnectGatt = bluetoothGatt;
                RingGattManager.setState(11, "manual_disconnect_wait");
                // All pending timers, init work and queued I/O are cancelled, and link settings go
                // back to their defaults (platform 1, payload 20 bytes, no Telink OTA) before
                // disconnect() is called. This way nothing queued runs against a link that is
                // going away.
                RingGattManager.cancelConnectTimers();
                RingGattManager.cancelInitTimeout();
                InitStartRetryTask retryTask = RingGattManager.startRetryTask;
                if (retryTask != null) {
                    RingGattManager.mainHandler.removeCallbacks(retryTask);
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
                RingGattManager.readyFlag = false;
                RingGattManager.connected = false;
                RingGattManager.manualDisconnectStartTime = SystemClock.elapsedRealtime();
                try {
                    bluetoothGatt.disconnect();
                    RingGattManager.log("manual_disconnect_requested gattId=" + System.identityHashCode(bluetoothGatt) + " timeout=1500ms");
                } catch (Exception e) {
                    RingGattManager.log("manual_disconnect_exception type=" + e.getClass().getSimpleName() + " message=" + e.getMessage());
                    // If disconnect() throws, control goes to manualDisconnect and returns, so no
                    // 1500 ms timeout task is posted.
                    RingGattManager.manualDisconnect("disconnect_exception");
                    return;
                }
                // The 1500 ms here is the same delay as the timeout shown in the log line above.
                GattTimeoutTask gattTimeoutTask = new GattTimeoutTask(sessionId, bluetoothGatt, 2);
                RingGattManager.manualDisconnectTimeoutTask = gattTimeoutTask;
                RingGattManager.mainHandler.postDelayed(gattTimeoutTask, 1500L);
                return;
            case 3:
                BluetoothGatt bluetoothGatt2 = RingGattManager.activeGatt;
                if (bluetoothGatt2 != null && RingGattManager.connected) {
                    try {
                        // Priority 0 is Android's balanced connection priority; this only runs
                        // while connected, and an exception is ignored.
                        bluetoothGatt2.requestConnectionPriority(0);
                        RingGattManager.log("ota_connection_priority restore=balanced");
                        return;
                    } catch (Exception unused) {
                        return;
                    }
                }
                return;
            case 4:
                StopTimeoutTask stopTimeoutTask = RingGattManager.stopTimeoutTask;
                if (stopTimeoutTask != null) {
                    // This is the fallback when a stop request gets no answer: the pending stop
                    // timeout is removed, the waiting callback gets false, and both stop flags are
                    // cleared.
                    RingGattManager.mainHandler.removeCallbacks(stopTimeoutTask);
                }
                RingGattManager.stopTimeoutTask = null;
                ReadyStateCallback readyStateCallback = RingGattManager.stopCallback;
                if (readyStateCallback != null) {
                    readyStateCallback.invoke(Boolean.FALSE);
                }
                RingGattManager.stopCallback = null;
                RingGattManager.stopping = false;
                RingGattManager.stopped = false;
                // If the link is still up, notifications are turned on again for every passthrough
                // channel, since the stop did not complete.
                if (RingGattManager.connected) {
                    for (PassthroughChannel channel : RingGattManager.channels.values()) {
                        RingGattManager.INSTANCE.enableChannelNotify(channel);
                    }
                    return;
                }
                return;
            case 5:
                BluetoothGatt bluetoothGatt3 = RingGattManager.activeGatt;
                if (bluetoothGatt3 != null && RingGattManager.connected) {
                    boolean accepted;
                    try {
                        // Priority 1 is Android's high connection priority; the log records
                        // whether the stack accepted the request.
                        accepted = bluetoothGatt3.requestConnectionPriority(1);
                    } catch (Exception e2) {
                        RingGattManager.log("ota_connection_priority exception=" + e2.getClass().getSimpleName());
                        return;
                    }
                    RingGattManager.log("ota_connection_priority requested=high accepted=" + accepted);
                    return;
                }
                RingGattManager.log("ota_connection_priority skipped not_connected");
                return;
            case 6:
                RingGattManager.INSTANCE.drainIoQueue();
                return;
            case 7:
                RingGattManager.INSTANCE.drainIoQueue();
                return;
            case 8:
                return;
            case 9:
                // The OTA fails with code 14; the 15000 ms in the message is only text in the log
                // entry.
                OtaFileTransfer.failOta(14, "OTA timeout 15000ms");
                return;
            default:
                return;
        }
    }

    private final void resetState() {
    }

    private final void cancelPending() {
    }
}
