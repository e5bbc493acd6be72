/*
 * Immutable value describing one GATT setup step: a task id, a nonzero operation code, a notify
 * target and optional service, characteristic and channel identifiers. Equality and hashing cover
 * all six fields, so two tasks built from the same values compare equal. toString renders the
 * operation and the target through their name lookups.
 */
package app.ble.ring;

import app.lang.NullCheckHelper;
import app.protocol.IntEnums;

import java.util.UUID;

public final class GattInitTask {
    public final UUID characteristicUuid;
    public final Long channelId;
    public final int notifyTarget;
    public final int operation;
    public final UUID serviceUuid;
    public final long taskId;

    /**
     * Convenience constructor with a defaults mask: bit 4 forces notifyTarget to 0, bit 8 nulls
     * serviceUuid, bit 16 nulls characteristicUuid, and channelId is always null. For example a
     * mask of 24 keeps notifyTarget but drops both UUIDs.
     */
    public GattInitTask(long j, int i, int i2, UUID uuid, UUID uuid2, int i3) {
        this(j, i, (i3 & 4) != 0 ? 0 : i2, (i3 & 8) != 0 ? null : uuid, (i3 & 16) != 0 ? null : uuid2, null);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GattInitTask)) {
            return false;
        }
        GattInitTask gattInitTask = (GattInitTask) obj;
        return this.taskId == gattInitTask.taskId && this.operation == gattInitTask.operation && this.notifyTarget == gattInitTask.notifyTarget && NullCheckHelper.areEqual(this.serviceUuid, gattInitTask.serviceUuid) && NullCheckHelper.areEqual(this.characteristicUuid, gattInitTask.characteristicUuid) && NullCheckHelper.areEqual(this.channelId, gattInitTask.channelId);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // notifyTarget 0 means unset; other values hash by their ordinal
        int notifyTarget = this.notifyTarget;
        // For example a notifyTarget of 3 contributes 2, so targets 0 and 1 both contribute 0.
        int notifyOrdinal = notifyTarget == 0 ? 0 : notifyTarget - 1;
        int hash = (((IntEnums.ordinal(this.operation) + (Long.hashCode(this.taskId) * 31)) * 31) + notifyOrdinal) * 31;
        UUID uuid = this.serviceUuid;
        int hashCode = (hash + (uuid == null ? 0 : uuid.hashCode())) * 31;
        UUID uuid2 = this.characteristicUuid;
        int hashCode2 = (hashCode + (uuid2 == null ? 0 : uuid2.hashCode())) * 31;
        Long l = this.channelId;
        return hashCode2 + (l != null ? l.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "GattInitTask(taskId=" + this.taskId + ", operation=" + RingEnums.initOperationName(this.operation) + ", notifyTarget=" + TargetNames.name(this.notifyTarget) + ", serviceUuid=" + this.serviceUuid + ", characteristicUuid=" + this.characteristicUuid + ", channelId=" + this.channelId + ")";
    }

    public GattInitTask(long j, int i, int i2, UUID uuid, UUID uuid2, Long l) {
        // Operation 0 is rejected by throwing a NullPointerException before any field is set.
        if (i == 0) {
            throw null;
        }
        this.taskId = j;
        this.operation = i;
        this.notifyTarget = i2;
        this.serviceUuid = uuid;
        this.characteristicUuid = uuid2;
        this.channelId = l;
    }
}
