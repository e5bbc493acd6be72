/*
 * A Runnable whose type field picks one of several jobs; target and payload are cast to whatever
 * that job expects. Types 0 to 2 chain a firmware load. Type 0 opens an OtaSession with a
 * 60-second load timeout and starts a thread running type 1, which reads the file and posts type 2
 * back to OtaManager.mainHandler to store the bytes and open the GATT passthrough. Type 3 turns a
 * transfer status into an error code for the host, and type 6 probes connected and bonded
 * Bluetooth devices, blocking while it does. The other types hand values to results or listeners,
 * or list saved recordings.
 */
package app.ble.ring;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.ParcelUuid;
import android.util.Log;

import app.ble.callback.FileOnlyFilter;
import app.ble.callback.ListenerHolder;
import app.ble.callback.RingBlePlugin;
import app.ble.callback.PowerQueryCallback;
import app.ble.callback.ResultSender;
import app.platform.RingGattCallback;
import app.platform.RingScanner;
import app.platform.ResultPoster;
import com.example.blesdk.callback.OnFileTransferCallback;
import com.symedex.fangqing.MainActivity;

import app.collection.CollectionUtils;
import app.lang.NullCheckHelper;
import app.util.AppLogger;
import app.util.FileUtils;
import app.collection.EmptyListValue;
import app.collection.EmptySetValue;
import events.ValueListener;
import reply.MethodResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BleWorkerTask implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 10 takes the recordings-list branch.
     */
    public final int type;
    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        int id = type;
        byte[] bArr = null;

        switch (id) {
            case 0: {
                OnFileTransferCallback callback = (OnFileTransferCallback) this.target;
                String path = (String) this.payload;
                // Only one OTA runs at a time: a second request fails with 8450 and leaves the
                // current session untouched.
                if (OtaManager.currentOta != null) {
                    callback.onFail(8450);
                } else {
                    OtaSession session = new OtaSession(callback);
                    OtaManager.currentOta = session;
                    // Kept in retryTimeout so type 2 can cancel it. If loading takes longer than
                    // 60 seconds, it fails the session with 8451.
                    OtaTimeoutTask loadTimeout = session.retryTimeout = new OtaTimeoutTask(session, 0);
                    OtaManager.mainHandler.postDelayed(loadTimeout, 60000L);
                    // The file is read on a new thread, so the handler thread does not wait on
                    // disk I/O.
                    new Thread(new BleWorkerTask(path, session)).start();
                }
                break;
            }
            case 1: {
                String path = (String) this.target;
                OtaSession session = (OtaSession) this.payload;
                try {
                    File file = new File(path);
                    if (!file.isFile()) file = null;
                    else {
                        long len = file.length();
                        // Accepts 1 through 67108864 bytes, that is up to 64 MiB; an empty or
                        // larger file leaves file null.
                        if (1 <= len && len < 67108865) {
                            // filter passed
                        } else {
                            file = null;
                        }
                    }
                    if (file != null) {
                        bArr = FileUtils.readBytes(file);
                    }
                } catch (Throwable ignored) {}
                // Posted in every case, so the session either starts or fails promptly instead of
                // waiting for its timeout.
                OtaManager.mainHandler.post(new BleWorkerTask(2, session, bArr));
                break;
            }
            case 2: {
                OtaSession session = (OtaSession) this.target;
                byte[] data = (byte[]) this.payload;

                // A session that was replaced or failed during the read is ignored here.
                if (OtaManager.currentOta != session) break;
                OtaTimeoutTask timeoutTask = session.retryTimeout;
                if (timeoutTask != null) {
                    // Loading has ended, so the 60-second timer from type 0 is cancelled before
                    // either outcome.
                    OtaManager.mainHandler.removeCallbacks(timeoutTask);
                }
                session.retryTimeout = null;
                if (data == null || data.length == 0) {
                    // Missing, rejected or empty files fail with the same code, 8451, as the load
                    // timeout.
                    OtaManager.failOta(session, 8451);
                    break;
                }
                session.data = data;
                session.size = data.length;
                Object[] logArgs = {"TlOta", "ota start size=" + data.length};
                AppLogger.log(AppLogger.LEVEL_DEBUG, logArgs);
                // getClass() on each UUID throws NullPointerException right here if OtaManager has
                // left it unset.
                UUID svc = OtaManager.otaServiceUuid; svc.getClass();
                UUID wr = OtaManager.otaWriteUuid; wr.getClass();
                UUID nt = OtaManager.otaNotifyUuid; nt.getClass();
                TlOtaListener cb = new TlOtaListener(6, session);
                // Each passthrough gets a fresh id from RingGattManager.requestSeq. sendPacket
                // later queues its writes under this id through session.requestId.
                long reqId = RingGattManager.requestSeq.incrementAndGet();
                Handler h = RingGattManager.mainHandler;
                h.post(new PassthroughTask(reqId, svc, nt, wr, cb));
                session.requestId = reqId;
                ReadyStateCallback stateCb = new ReadyStateCallback(session);
                h.post(new StopTimeoutTask(stateCb, 0));
                break;
            }
            case 3: {
                BleProtocolHandler ph = (BleProtocolHandler) this.target;
                TransferStatus status = (TransferStatus) this.payload;
                TransferTask host = ph.host;
                int errCode;
                // A device-reported failure passes its own code through. Other statuses are mapped
                // by ordinal: ordinal 2 gives 4099, and any ordinal other than 1, 2 or 3 gives
                // 4352. Either way the host receives report kind 7.
                if (status != TransferStatus.REPORT_FROM_DEVICE) {
                    int ky;
                    int ordinal = status.ordinal();
                    ky = ordinal != 1 ? ordinal != 2 ? ordinal != 3 ? 4352 : 4101 : 4099 : 4097;
                    errCode = ky;
                } else {
                    errCode = TransferStatus.REPORT_FROM_DEVICE.code;
                }
                host.report(7, errCode);
                break;
            }
            case 4:
                ((RingHelpers) this.target).onFontRetrieved((Typeface) this.payload);
                break;
            case 5: {
                MethodResult ss = (MethodResult) this.target;
                List sens = (List) this.payload;
                int def = MainActivity.DEFAULT_INDEX;
                ss.success(sens);
                break;
            }
            case 6: {
                RingScanner scanner = (RingScanner) this.target;
                ResultPoster cb = (ResultPoster) this.payload;
                // snapshot starts as the shared empty list. That is what cb receives when there is
                // no BluetoothManager, the adapter is missing or off, or no device qualifies.
                Set extra = EmptySetValue.INSTANCE;
                List snapshot = EmptyListValue.INSTANCE;
                BluetoothManager bm = (BluetoothManager) scanner.context.getSystemService(BluetoothManager.class);
                if (bm != null) {
                    BluetoothAdapter adapter = bm.getAdapter();
                    if (adapter != null && adapter.isEnabled()) {
                        LinkedHashMap seen = new LinkedHashMap();
                        // 7 and 8 are BluetoothProfile.GATT and GATT_SERVER; a profile lookup that
                        // throws counts as having no connected devices.
                        int[] profiles = {7, 8};
                        for (int profile : profiles) {
                            List connected;
                            try {
                                connected = bm.getConnectedDevices(profile);
                            } catch (Throwable ignored) {
                                connected = snapshot;
                            }
                            for (BluetoothDevice device : (List<BluetoothDevice>) connected) {
                                RingScanner.addDevice(seen, device);
                            }
                        }
                        Set bonded;
                        try {
                            bonded = adapter.getBondedDevices();
                            if (bonded == null) bonded = extra;
                        } catch (Throwable ignored) {
                            bonded = extra;
                        }
                        // A bonded device is probed only if it is GATT-connected (state 2,
                        // STATE_CONNECTED), lists the HID service UUID, or has type 2
                        // (DEVICE_TYPE_LE). Each check that throws counts as false.
                        for (BluetoothDevice device : (Set<BluetoothDevice>) bonded) {
                            boolean connGatt = false;
                            boolean hasHid = false;
                            boolean le = false;
                            try {
                                connGatt = bm.getConnectionState(device, 7) == 2;
                            } catch (Throwable ignored) {}
                            try {
                                ParcelUuid[] uuids = device.getUuids();
                                if (uuids != null) {
                                    for (ParcelUuid uuid : uuids) {
                                        if (NullCheckHelper.areEqual(uuid.getUuid(), RingScanner.hidServiceUuid)) {
                                            hasHid = true;
                                            break;
                                        }
                                    }
                                }
                            } catch (Throwable ignored) {}
                            try {
                                le = device.getType() == 2;
                            } catch (Throwable ignored) {}
                            if (connGatt || hasHid || le) {
                                RingScanner.addDevice(seen, device);
                            }
                        }
                        if (!seen.isEmpty()) {
                            // Synchronized because probe callbacks add to it from Bluetooth
                            // callback threads while this thread waits.
                            List found = Collections.synchronizedList(new ArrayList());
                            // Holds one count per candidate. Skipped devices count down at once,
                            // and a null handle or a failed connect goes to finishProbe together
                            // with the latch.
                            CountDownLatch latch = new CountDownLatch(seen.size());
                            for (Map.Entry entry : (Set<Map.Entry>) seen.entrySet()) {
                                String address = (String) entry.getKey();
                                BluetoothDevice device = (BluetoothDevice) entry.getValue();
                                // Once the scanner is closed, the remaining devices are not probed
                                // but are still counted down.
                                if (scanner.closed) {
                                    latch.countDown();
                                } else {
                                    AtomicBoolean done = new AtomicBoolean(false);
                                    // Last five characters of the address, or all of a shorter one
                                    int addressLength = address.length();
                                    int tailLength = 5;
                                    if (5 > addressLength) {
                                        tailLength = addressLength;
                                    }
                                    // For "D1:2A:3B:4C:5D:6E" the tail is "5D:6E"; for "abc" it is
                                    // "abc".
                                    String tail = address.substring(addressLength - tailLength);
                                    RingGattCallback probeCallback = new RingGattCallback(done, scanner, device, tail, found, address, latch);
                                    try {
                                        // autoConnect false with transport 2 (TRANSPORT_LE)
                                        // requests a direct LE connection.
                                        BluetoothGatt gatt = device.connectGatt(scanner.context, false, probeCallback, 2);
                                        if (gatt == null) {
                                            RingScanner.finishProbe(done, device, tail, found, address, scanner, latch, null, false);
                                        } else {
                                            // Stored so that disconnectAll can close every opened
                                            // probe after the wait.
                                            scanner.connections.add(gatt);
                                        }
                                    } catch (Throwable ex) {
                                        Log.w("RingBleProbe", "probe connectGatt failed tail=" + tail + ": " + ex.getClass().getSimpleName());
                                        RingScanner.finishProbe(done, device, tail, found, address, scanner, latch, null, false);
                                    }
                                }
                            }
                            try {
                                // Waits at most 2.6 seconds; devices that have not answered by
                                // then are left out. disconnectAll in finally runs even after an
                                // interrupt.
                                latch.await(2600, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException ex) {
                                // Restores the interrupt flag so that code further up the stack
                                // can still see it.
                                Thread.currentThread().interrupt();
                            } finally {
                                scanner.disconnectAll();
                            }
                            found.getClass();
                            if (!found.isEmpty()) {
                                try {
                                    // The 120 ms pause happens only when at least one device was
                                    // found, and an interrupt cuts it short.
                                    Thread.sleep(120);
                                } catch (InterruptedException ex) {
                                    Thread.currentThread().interrupt();
                                }
                            }
                            snapshot = CollectionUtils.toList(found);
                        }
                    }
                }
                // cb is called on this same thread with either the probe results or the empty
                // list.
                cb.invoke(snapshot);
                break;
            }
            case 7: {
                MethodResult result = (MethodResult) this.target;
                Object state = this.payload;
                result.success(state);
                break;
            }

            case 8: {
                ListenerHolder r = (ListenerHolder) this.target;
                Object s = this.payload;
                ValueListener listener = r.listener;
                if (listener != null) {
                    listener.onValue(s);
                }
                break;
            }

            case 9: {
                RingBlePlugin plugin = (RingBlePlugin) this.target;
                PowerQueryCallback cb = (PowerQueryCallback) this.payload;
                // Fails the pending power query with code -5 and a timeout message.
                plugin.failPowerQuery(cb, -5, "getPower timeout");
            }
                break;

            case 10: {
                RingBlePlugin plugin = (RingBlePlugin) this.target;
                Object state = this.payload;
                ValueListener listener = plugin.listener;
                if (listener != null) {
                    listener.onValue(state);
                }
                // return has the same effect as break here, because nothing follows the switch.
                return;
            }
            default: {
                RingBlePlugin plugin = (RingBlePlugin) this.target;
                ResultSender sender = (ResultSender) this.payload;
                try {
                    File audioDir = plugin.getRecordingsDir();
                    // A missing or unreadable directory makes listFiles return null. This becomes
                    // an empty list and still reports success.
                    File[] files = audioDir.listFiles(new FileOnlyFilter());
                    if (files == null) files = new File[0];
                    // SortComparator kind 1 puts the newest lastModified first.
                    Arrays.sort(files, new SortComparator(1));
                    ArrayList recordings = new ArrayList();
                    for (File file : files) {
                        HashMap record = new HashMap();
                        record.put("name", file.getName());
                        record.put("path", file.getAbsolutePath());
                        record.put("fileSize", file.length());
                        record.put("lastModified", file.lastModified());
                        // Names are split on '_'. "42_15_a.opus" gives fileId 42 and duration 15.
                        // "note.wav" gives neither key, because its only part is not a number and
                        // there is no second part.
                        String[] parts = file.getName().split("_");
                        try {
                            record.put("fileId", Long.parseLong(parts[0]));
                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ignored) {}
                        try {
                            record.put("duration", Long.parseLong(parts[1]));
                        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ignored) {}
                        recordings.add(record);
                    }
                    HashMap result = RingBlePlugin.newResultMap();
                    result.put("data", recordings);
                    sender.success(result);
                } catch (Exception e) {
                    sender.fail(-2, "list local recordings failed: " + e.getMessage());
                }
                break;
            }
        }
    }

    public BleWorkerTask(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Builds the file-read step (type 1) for a path and the session that the bytes are loaded
     * into.
     */
    public BleWorkerTask(String required, OtaSession api) {
        this.type = 1;
        this.target = required;
        this.payload = api;
    }
}
