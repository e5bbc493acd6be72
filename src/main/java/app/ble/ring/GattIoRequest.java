package app.ble.ring;

import com.example.blesdk.callback.BlePassthroughWriteCallback;
import com.example.blesdk.callback.RssiCallback;

import enums.CommandCategory;
import support.NullCheckHelper;

import java.util.Arrays;
import java.util.UUID;

public final class GattIoRequest {
    public long attemptId;
    public final Long characteristicUuidRef;
    public final byte[] characteristicUuidRef2;
    public final RssiCallback charUuidRef;
    public final long notBeforeMs;
    public final long serviceUuidRef;
    public final BlePassthroughWriteCallback serviceUuidRef3;
    public final long taskId;
    public final int type;
    public final UUID uuidRef1;
    public final UUID uuidRef2;

    public GattIoRequest(long j, long j2, int i, byte[] bArr, Long l, UUID uuid, UUID uuid2, TransferWriteCallback transferWriteCallback, RssiCallback rssiCallback, long j3, int i2) {
        byte[] bArr2 = (i2 & 8) != 0 ? new byte[0] : bArr;
        Long l2 = (i2 & 16) != 0 ? null : l;
        UUID uuid3 = (i2 & 32) != 0 ? null : uuid;
        UUID uuid4 = (i2 & 64) != 0 ? null : uuid2;
        TransferWriteCallback transferWriteCallback2 = (i2 & 128) != 0 ? null : transferWriteCallback;
        RssiCallback rssiCallback2 = (i2 & 256) != 0 ? null : rssiCallback;
        j3 = (i2 & 512) != 0 ? 0L : j3;
        if (i == 0) {
            throw null;
        }
        this.taskId = j;
        this.serviceUuidRef = j2;
        this.type = i;
        this.characteristicUuidRef2 = bArr2;
        this.characteristicUuidRef = l2;
        this.uuidRef1 = uuid3;
        this.uuidRef2 = uuid4;
        this.serviceUuidRef3 = transferWriteCallback2;
        this.charUuidRef = rssiCallback2;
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
        return this.taskId == gattIoRequest.taskId && this.serviceUuidRef == gattIoRequest.serviceUuidRef && this.type == gattIoRequest.type && this.characteristicUuidRef2.equals(gattIoRequest.characteristicUuidRef2) && NullCheckHelper.areEqual(this.characteristicUuidRef, gattIoRequest.characteristicUuidRef) && NullCheckHelper.areEqual(this.uuidRef1, gattIoRequest.uuidRef1) && NullCheckHelper.areEqual(this.uuidRef2, gattIoRequest.uuidRef2) && NullCheckHelper.areEqual(this.serviceUuidRef3, gattIoRequest.serviceUuidRef3) && NullCheckHelper.areEqual(this.charUuidRef, gattIoRequest.charUuidRef) && this.notBeforeMs == gattIoRequest.notBeforeMs && this.attemptId == gattIoRequest.attemptId;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int hash = (CommandCategory.ordinal(this.type) + ((Long.hashCode(this.serviceUuidRef) + (Long.hashCode(this.taskId) * 31)) * 31)) * 31;
        int hashCode = (Arrays.hashCode(this.characteristicUuidRef2) + hash) * 31;
        Long l = this.characteristicUuidRef;
        int hashCode2 = (hashCode + (l == null ? 0 : l.hashCode())) * 31;
        UUID uuid = this.uuidRef1;
        int hashCode3 = (hashCode2 + (uuid == null ? 0 : uuid.hashCode())) * 31;
        UUID uuid2 = this.uuidRef2;
        int hashCode4 = (hashCode3 + (uuid2 == null ? 0 : uuid2.hashCode())) * 31;
        BlePassthroughWriteCallback blePassthroughWriteCallback = this.serviceUuidRef3;
        int hashCode5 = (hashCode4 + (blePassthroughWriteCallback == null ? 0 : blePassthroughWriteCallback.hashCode())) * 31;
        RssiCallback rssiCallback = this.charUuidRef;
        int hashCode6 = (hashCode5 + (rssiCallback == null ? 0 : rssiCallback.hashCode())) * 31;
        return Long.hashCode(this.attemptId) + ((Long.hashCode(this.notBeforeMs) + hashCode6) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "GattIoRequest(taskId=" + this.taskId + ", sessionId=" + this.serviceUuidRef + ", type=" + androidx.datastore.preferences.protobuf.g_2.w(this.type) + ", data=" + Arrays.toString(this.characteristicUuidRef2) + ", channelId=" + this.characteristicUuidRef + ", serviceUuid=" + this.uuidRef1 + ", characteristicUuid=" + this.uuidRef2 + ", writeCallback=" + this.serviceUuidRef3 + ", rssiCallback=" + this.charUuidRef + ", notBeforeMs=" + this.notBeforeMs + ", attemptId=" + this.attemptId + ")";
    }
}
