/*
 * Holds what ring probes share: the service UUIDs a ring is recognized by, a single-thread
 * executor, the set of open GATT connections and a closed flag. finishProbe ends one probe,
 * records a confirmed ring as a name, mac and rssi map, closes its connection and counts down the
 * latch. addDevice gathers up to six non-classic candidates keyed by upper-case address, and
 * disconnectAll closes every tracked connection.
 */
package app.platform;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.util.Log;

import app.collection.CollectionUtils;
import app.collection.PairMaps;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import app.text.StringUtils;

import app.util.Pair;

public final class RingScanner {
    public static final UUID ringServiceUuid;
    public static final UUID fallbackServiceUuid;
    public static final UUID hidServiceUuid;

    public final Context context;
    public final ExecutorService executor;
    /**
     * Synchronized, insertion-ordered set; iteration has to hold its lock, which disconnectAll
     * does while copying.
     */
    public final Set connections;
    /**
     * Volatile, so GATT callbacks on other threads read the latest value.
     */
    public volatile boolean closed;

    static {
        ringServiceUuid = UUID.fromString("0000a00a-0000-1000-8000-00805f9b34fb");
        fallbackServiceUuid = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
        hidServiceUuid = UUID.fromString("00001812-0000-1000-8000-00805f9b34fb");
    }

    public RingScanner(Context context) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
        this.connections = Collections.synchronizedSet(new LinkedHashSet());
    }

    public static final void finishProbe(AtomicBoolean finished, BluetoothDevice device, String tail, List results, String mac, RingScanner scanner, CountDownLatch latch, BluetoothGatt gatt, boolean confirmed) {
        String deviceName = "";
        // compareAndSet lets only the first caller for a probe record a result and count down. A
        // later call, such as a disconnect arriving after discovery, returns at once.
        if (!finished.compareAndSet(false, true)) {
            return;
        }
        if (confirmed) {
            try {
                // A throwing getName or a null name leaves the name as the empty string.
                String rawName = device.getName();
                String trimmedName = rawName != null ? StringUtils.trim(rawName).toString() : null;
                if (trimmedName != null) {
                    deviceName = trimmedName;
                }
            } catch (Throwable th) {
            }
            Log.i("RingBleProbe", "confirmed connected RWFit ring: name=" + deviceName + " tail=" + tail);
            // The rssi entry is the constant -55, not a measured value.
            results.add(PairMaps.toMap(new Pair[]{new Pair("name", deviceName), new Pair("mac", mac), new Pair("rssi", -55)}));
        }
        if (gatt != null) {
            // Removing it from the tracked set first means disconnectAll won't close this
            // connection a second time.
            scanner.connections.remove(gatt);
            try {
                gatt.disconnect();
            } catch (Throwable th) {
            }
            try {
                gatt.close();
            } catch (Throwable th) {
            }
        }
        // The latch is counted down whether or not the ring was confirmed, so a waiter is released
        // once per finished probe.
        latch.countDown();
    }

    public static final void addDevice(LinkedHashMap devices, BluetoothDevice device) {
        // Once the map holds 6 devices, every further device is dropped.
        if (device == null || devices.size() >= 6) {
            return;
        }
        String address = device.getAddress();
        String normalizedAddress = address != null ? StringUtils.trim(address).toString() : null;
        if (normalizedAddress == null) {
            return;
        }
        // Upper-casing with Locale.ROOT makes "aa:bb" and "AA:BB" the same key, so a device seen
        // twice is kept once.
        String key = normalizedAddress.toUpperCase(Locale.ROOT);
        if (key.length() == 0 || devices.containsKey(key)) {
            return;
        }
        // If getType throws, the type stays 0 (unknown) and the device is kept. Only classic-only
        // devices are rejected; LE and dual devices pass.
        int deviceType = 0;
        try {
            deviceType = device.getType();
        } catch (Throwable th) {
        }
        if (deviceType == BluetoothDevice.DEVICE_TYPE_CLASSIC) {
            return;
        }
        devices.put(key, device);
    }

    public final void disconnectAll() {
        List connectionsSnapshot;
        // Copying and clearing under the set's lock, then closing outside it, keeps the lock free
        // while each connection is disconnected.
        synchronized (this.connections) {
            connectionsSnapshot = CollectionUtils.toList(this.connections);
            this.connections.clear();
        }
        for (BluetoothGatt connection : (List<BluetoothGatt>) connectionsSnapshot) {
            connection.getClass();
            try {
                connection.disconnect();
            } catch (Throwable th) {
            }
            try {
                connection.close();
            } catch (Throwable th) {
            }
        }
    }
}
