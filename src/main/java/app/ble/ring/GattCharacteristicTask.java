/*
 * Runnable carrying a characteristic read or write callback, which it matches against the single
 * in-flight I/O request held by RingGattManager. kind 0 handles a read result; any other kind
 * handles a write confirmation. Both paths stamp lastCallbackTime and drop callbacks from a gatt
 * that is not the active one. They then read currentIo under RingGattManager.lock and complete the
 * request only when its session and characteristic match. Anything else is logged as a stale
 * callback.
 */
package app.ble.ring;

import android.bluetooth.BluetoothGatt;
import android.os.SystemClock;

import app.lang.NullCheckHelper;
import app.protocol.IntEnums;
import kotlin.NoWhenBranchMatchedException;

import java.io.Serializable;
import java.util.UUID;

public final class GattCharacteristicTask implements Runnable {
    public final int kind;
    public final BluetoothGatt gatt;
    public final UUID uuid;
    public final Serializable serializable;
    public final int intArg;

    /**
     * The meaning of uuid and serializable depends on kind. For kind 0 they are the characteristic
     * UUID and the byte[] that was read; otherwise they are the service UUID and the
     * characteristic UUID.
     */
    public GattCharacteristicTask(BluetoothGatt gatt, UUID uuid, Serializable serializable, int intArg, int kind) {
        this.kind = kind;
        this.gatt = gatt;
        this.uuid = uuid;
        this.serializable = serializable;
        this.intArg = intArg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                UUID characteristicUuid = this.uuid;
                byte[] value = (byte[])this.serializable;
                int status = this.intArg;
                // The timestamp is set before the active-gatt check, so it moves even for
                // callbacks that are then ignored.
                RingGattManager.lastCallbackTime = SystemClock.elapsedRealtime();
                RingGattManager.logGattCallback(this.gatt, "onCharacteristicRead", "uuid=" + characteristicUuid + " status=" + status);
                if (!RingGattManager.isActiveGatt(this.gatt)) break;
                GattIoRequest activeIo = null;
                // Only the snapshot of currentIo is taken under the lock. The checks below compare
                // that snapshot with the current sessionId.
                Object object = RingGattManager.lock;
                synchronized (object) {
                    activeIo = RingGattManager.currentIo;
                }
                // A read result is accepted only for a read request (type 4) of the current
                // session on pxiCharacteristicUuid.
                if ((activeIo != null ? activeIo.type : 0) != 4 || activeIo.sessionId != RingGattManager.sessionId || !characteristicUuid.equals(RingGattManager.pxiCharacteristicUuid)) {
                    RingGattManager.log("stale_read_callback ignored currentIo=" + activeIo);
                    break;
                }
                // Success means status 0, and the bytes that were read are passed on as the result
                // value.
                RingGattManager.completeIo(RingGattManager.INSTANCE, activeIo, status == 0, status, value, 0, 16);
                break;
            }
            default: {
                UUID serviceUuid = this.uuid;
                UUID characteristicUuid = (UUID)this.serializable;
                int status = this.intArg;
                RingGattManager.lastCallbackTime = SystemClock.elapsedRealtime();
                // Unlike the read path, a write callback is logged here only when it comes from an
                // inactive gatt.
                if (!RingGattManager.isActiveGatt(this.gatt)) {
                    RingGattManager.logGattCallback(this.gatt, "onCharacteristicWrite", "uuid=" + characteristicUuid + " status=" + status + " ignored=true");
                    break;
                }
                GattIoRequest activeIo = null;
                Object object = RingGattManager.lock;
                synchronized (object) {
                    activeIo = RingGattManager.currentIo;
                }
                // Read requests (type 4) are excluded, so a write callback that arrives during a
                // read falls through to the stale log.
                if (activeIo != null && activeIo.sessionId == RingGattManager.sessionId && activeIo.type != 4) {
                    // characteristic the current write is expected to confirm
                    int ordinal = IntEnums.ordinal(activeIo.type);
                    UUID expectedUuid;
                    if (ordinal == 0) {
                        expectedUuid = RingGattManager.bleWriteUuid;
                    } else if (ordinal == 1) {
                        expectedUuid = RingGattManager.pxiCharacteristicUuid;
                    } else if (ordinal == 2) {
                        expectedUuid = RingGattManager.telinkCharacteristicUuid;
                    } else if (ordinal == 3) {
                        expectedUuid = RingGattManager.pxiCharacteristicUuid;
                    } else if (ordinal == 4) {
                        expectedUuid = activeIo.characteristicUuid;
                    } else if (ordinal == 5) {
                        expectedUuid = null;
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Type 5 must also match the request's serviceUuid, compared null-safely;
                    // every other type checks only the characteristic.
                    if (characteristicUuid.equals(expectedUuid) && (activeIo.type != 5 || NullCheckHelper.areEqual(activeIo.serviceUuid, serviceUuid))) {
                        // A write returns no bytes, so null is passed as the value.
                        RingGattManager.completeIo(RingGattManager.INSTANCE, activeIo, status == 0, status, null, 0, 24);
                        break;
                    }
                }
                // Reached when there is no current request, the request belongs to an older
                // session, it is a read, or the UUIDs do not match.
                RingGattManager.log("stale_write_callback ignored uuid=" + characteristicUuid + " status=" + status + " currentIo=" + activeIo);
            }
        }
    }
}
