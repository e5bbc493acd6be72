/*
 * Probes one Bluetooth device over GATT: after a successful connect it asks for service discovery,
 * then reports through RingScanner.finishProbe whether a ring service was found. Every failure
 * path also calls finishProbe, with false. The shared AtomicBoolean lets only the first of these
 * calls take effect, so each probe counts the latch down once.
 */
package app.platform;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RingGattCallback extends BluetoothGattCallback {
    public final AtomicBoolean finished;
    public final BluetoothDevice device;
    public final RingScanner scanner;
    public final CountDownLatch latch;
    public final String tail;
    public final List results;
    public final String mac;

    public RingGattCallback(AtomicBoolean finished, RingScanner scanner, BluetoothDevice device, String tail, List results, String mac, CountDownLatch latch) {
        this.finished = finished;
        this.scanner = scanner;
        this.device = device;
        this.tail = tail;
        this.results = results;
        this.mac = mac;
        this.latch = latch;
    }

    @Override
    public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // getClass is a null check on the gatt argument.
        gatt.getClass();
        // If this probe already finished or the scanner was closed, the connection is torn down
        // instead of going on.
        if (!finished.get() && !scanner.closed) {
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                boolean ok = false;
                try {
                    // discoverServices may throw or return false. Either way no discovery was
                    // started, so the probe ends unconfirmed here.
                    ok = gatt.discoverServices();
                } catch (Throwable th) {
                }
                if (!ok) {
                    RingScanner.finishProbe(finished, device, tail, results, mac, scanner, latch, gatt, false);
                }
            } else {
                // A non-success status, or any state other than connected (a disconnect, for
                // example), ends the probe unconfirmed.
                RingScanner.finishProbe(finished, device, tail, results, mac, scanner, latch, gatt, false);
            }
        } else {
            RingScanner.finishProbe(finished, device, tail, results, mac, scanner, latch, gatt, false);
        }
    }

    @Override
    public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
        gatt.getClass();
        // The device is confirmed only when discovery succeeded and either the ring or the
        // fallback service UUID is present; the HID UUID is not checked here.
        boolean hasRingService = status == BluetoothGatt.GATT_SUCCESS && (gatt.getService(RingScanner.ringServiceUuid) != null || gatt.getService(RingScanner.fallbackServiceUuid) != null);
        RingScanner.finishProbe(finished, device, tail, results, mac, scanner, latch, gatt, hasRingService);
    }
}
