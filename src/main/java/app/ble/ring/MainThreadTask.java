package app.ble.ring;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;

import com.example.blesdk.ble.bean.BleDevice;
import com.example.blesdk.blering.RingBleError;
import com.example.blesdk.callback.RssiCallback;

import reply.MethodResult;

/**
 * Runnable whose work is picked by kind: 2 reads the RSSI (arg RssiCallback), 3 connects a ring
 * (arg BleDevice), 4 starts a delayed GATT I/O request (arg GattIoRequest), 5 ends the connection
 * after the ring refused the password (arg reason), 7 ends a Dart call without data (arg
 * MethodResult).
 */
public final class MainThreadTask implements Runnable {
    public final int kind;
    public final Object arg;

    public MainThreadTask(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2: {
                RssiCallback callback = (RssiCallback) this.arg;
                // -1 when not connected, -2 when an RSSI read is already queued or running.
                if (!RingGattManager.connected || RingGattManager.activeGatt == null || RingGattManager.disconnectHandled) {
                    callback.onRssiFailed(-1);
                    return;
                }
                boolean queued = false;
                synchronized (RingGattManager.lock) {
                    GattIoRequest current = RingGattManager.currentIo;
                    if (current != null && current.type == 6) {
                        queued = true;
                    }
                    for (GattIoRequest request : RingGattManager.ioQueue) {
                        if (request.type == 6) {
                            queued = true;
                        }
                    }
                    if (!queued) {
                        RingGattManager.ioQueue.addLast(new GattIoRequest(RingGattManager.ioTaskCounter += 1L,
                                RingGattManager.sessionId, 6, new byte[0], null, null, null, null, callback, 0L, 0));
                    }
                }
                if (queued) {
                    callback.onRssiFailed(-2);
                    return;
                }
                RingGattManager.log("rssi_read_enqueued");
                RingGattManager.INSTANCE.drainIoQueue();
                return;
            }
            case 3: {
                BleDevice device = (BleDevice) this.arg;
                RingGattManager.connectedDevice = device;
                RingGattManager.requestId = RingGattManager.connectCounter += 1L;
                // Any earlier handle is closed first; closeGatt also starts the new session.
                long closedSession = RingGattManager.closeGatt("connect_request", true);
                long session = RingGattManager.sessionId;
                RingGattManager.disconnectHandled = false;
                RingGattManager.readyNotified = false;
                RingGattManager.connected = false;
                RingGattManager.cacheRecoveryAttempted = false;
                RingGattManager.manualDisconnectRequested = false;
                RingGattManager.stopping = false;
                RingGattManager.stopped = false;
                RingGattManager.readyFlag = true;
                RingGattManager.pendingRetryCount = 0;
                RingGattManager.setState(2, "connect_request closedSession=" + closedSession);
                String mac = device != null ? device.getBleMac() : null;
                if (mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
                    RingGattManager.terminate("connect_invalid_address", RingBleError.INVALID_ADDRESS, null);
                    return;
                }
                BluetoothAdapter adapter = RingGattManager.bluetoothAdapter;
                boolean enabled;
                try {
                    enabled = adapter != null && adapter.isEnabled();
                } catch (SecurityException e) {
                    enabled = false;
                }
                if (!enabled) {
                    RingGattManager.terminate("connect_bluetooth_unavailable", RingBleError.CONNECT_UNAVAILABLE, null);
                    return;
                }
                // A handle closed less than 600 ms ago gets the rest of that time before the next
                // connectGatt, the same pause as the first connect retry.
                long lastClose = RingGattManager.lastCloseTime;
                long sinceClose = SystemClock.elapsedRealtime() - lastClose;
                if (lastClose != Long.MIN_VALUE && sinceClose < 600L) {
                    UpdateFileTask connectTask = RingGattManager.delayedConnectTask = new UpdateFileTask(session, mac);
                    RingGattManager.log("connect_delayed delay=" + (600L - sinceClose) + "ms");
                    RingGattManager.mainHandler.postDelayed(connectTask, 600L - sinceClose);
                    return;
                }
                RingGattManager.connectGatt(session, mac);
                return;
            }
            case 4: {
                GattIoRequest next = (GattIoRequest) this.arg;
                RingGattManager.ioDelayTask = null;
                // startIo runs the request only while it is still currentIo of this session.
                RingGattManager.INSTANCE.startIo(next);
                return;
            }
            case 5: {
                String reason = (String) this.arg;
                RingGattManager.terminate("password_auth_failed_".concat(reason), RingBleError.PASSWORD_AUTH_FAILED, null);
                return;
            }
            case 7:
                ((MethodResult) this.arg).success(null);
                return;
            default:
                return;
        }
    }
}
