/*
 * Value describing one queued GATT I/O operation: the task and session it belongs to, a nonzero
 * type code, the payload bytes, optional channel and UUID targets, optional write or RSSI
 * callbacks, and the earliest time it may run. All fields except attemptId are final; attemptId
 * starts at 0, is the only non-final field, and still takes part in equals and hashCode.
 */
package app.ble.ring;

import com.example.blesdk.callback.BlePassthroughWriteCallback;
import com.example.blesdk.callback.RssiCallback;

import app.lang.NullCheckHelper;
import app.protocol.IntEnums;

import java.util.Arrays;
import java.util.UUID;

public final class GattIoRequest {
    /**
     * Because equals and hashCode include it, changing it while the request sits in a hash-based
     * collection leaves the request filed under its old hash.
     */
    public long attemptId;
    public final Long channelId;
    public final byte[] data;
    public final RssiCallback rssiCallback;
    public final long notBeforeMs;
    public final long sessionId;
    public final BlePassthroughWriteCallback writeCallback;
    public final long taskId;
    public final int type;
    public final UUID serviceUuid;
    public final UUID characteristicUuid;

    /**
     * The last argument is a defaults mask: bit 8 replaces data with an empty array, bits 16, 32,
     * 64, 128 and 256 null the channel, service UUID, characteristic UUID, write callback and RSSI
     * callback, and bit 512 sets notBeforeMs to 0. For example GattWriteTask passes 1792, which
     * has bits 256 and 512 set and bits 8 through 128 clear, so it keeps its payload, channel,
     * UUIDs and write callback while dropping the RSSI callback and the delay.
     */
    public GattIoRequest(long j, long j2, int i, byte[] bArr, Long l, UUID uuid, UUID uuid2, BlePassthroughWriteCallback transferWriteCallback, RssiCallback rssiCallback, long j3, int i2) {
        byte[] bArr2 = (i2 & 8) != 0 ? new byte[0] : bArr;
        Long l2 = (i2 & 16) != 0 ? null : l;
        UUID uuid3 = (i2 & 32) != 0 ? null : uuid;
        UUID uuid4 = (i2 & 64) != 0 ? null : uuid2;
        BlePassthroughWriteCallback transferWriteCallback2 = (i2 & 128) != 0 ? null : transferWriteCallback;
        RssiCallback rssiCallback2 = (i2 & 256) != 0 ? null : rssiCallback;
        j3 = (i2 & 512) != 0 ? 0L : j3;
        // A type of 0 is rejected by throwing a NullPointerException; the defaults above are
        // computed first, but no field is assigned.
        if (i == 0) {
            throw null;
        }
        this.taskId = j;
        this.sessionId = j2;
        this.type = i;
        this.data = bArr2;
        this.channelId = l2;
        this.serviceUuid = uuid3;
        this.characteristicUuid = uuid4;
        this.writeCallback = transferWriteCallback2;
        this.rssiCallback = rssiCallback2;
        this.notBeforeMs = j3;
        this.attemptId = 0L;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GattIoRequest)) {
            return false;
        }
        GattIoRequest gattIoRequest = (GattIoRequest) obj;
        return this.taskId == gattIoRequest.taskId && this.sessionId == gattIoRequest.sessionId && this.type == gattIoRequest.type && this.data.equals(gattIoRequest.data) && NullCheckHelper.areEqual(this.channelId, gattIoRequest.channelId) && NullCheckHelper.areEqual(this.serviceUuid, gattIoRequest.serviceUuid) && NullCheckHelper.areEqual(this.characteristicUuid, gattIoRequest.characteristicUuid) && NullCheckHelper.areEqual(this.writeCallback, gattIoRequest.writeCallback) && NullCheckHelper.areEqual(this.rssiCallback, gattIoRequest.rssiCallback) && this.notBeforeMs == gattIoRequest.notBeforeMs && this.attemptId == gattIoRequest.attemptId;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds the fields in constructor order with the usual multiply-by-31 scheme, hashing type
        // by its ordinal and data by its contents.
        int hash = (IntEnums.ordinal(this.type) + ((Long.hashCode(this.sessionId) + (Long.hashCode(this.taskId) * 31)) * 31)) * 31;
        int hashCode = (Arrays.hashCode(this.data) + hash) * 31;
        Long l = this.channelId;
        int hashCode2 = (hashCode + (l == null ? 0 : l.hashCode())) * 31;
        UUID uuid = this.serviceUuid;
        int hashCode3 = (hashCode2 + (uuid == null ? 0 : uuid.hashCode())) * 31;
        UUID uuid2 = this.characteristicUuid;
        int hashCode4 = (hashCode3 + (uuid2 == null ? 0 : uuid2.hashCode())) * 31;
        BlePassthroughWriteCallback blePassthroughWriteCallback = this.writeCallback;
        int hashCode5 = (hashCode4 + (blePassthroughWriteCallback == null ? 0 : blePassthroughWriteCallback.hashCode())) * 31;
        RssiCallback rssiCallback = this.rssiCallback;
        int hashCode6 = (hashCode5 + (rssiCallback == null ? 0 : rssiCallback.hashCode())) * 31;
        return Long.hashCode(this.attemptId) + ((Long.hashCode(this.notBeforeMs) + hashCode6) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "GattIoRequest(taskId=" + this.taskId + ", sessionId=" + this.sessionId + ", type=" + RingEnums.ioTypeName(this.type) + ", data=" + Arrays.toString(this.data) + ", channelId=" + this.channelId + ", serviceUuid=" + this.serviceUuid + ", characteristicUuid=" + this.characteristicUuid + ", writeCallback=" + this.writeCallback + ", rssiCallback=" + this.rssiCallback + ", notBeforeMs=" + this.notBeforeMs + ", attemptId=" + this.attemptId + ")";
    }
}
