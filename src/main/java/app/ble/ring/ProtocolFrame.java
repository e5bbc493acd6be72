/*
 * Value holder for one protocol frame, made up of header numbers, its BleKey, a key flag and the
 * payload bytes. It provides field-wise equality and hashing and a readable toString.
 */
package app.ble.ring;

import java.util.Arrays;

public final class ProtocolFrame {
    public final int magic;
    public final int protocolFlag;
    public final int payloadLen;
    public final int crc;
    public final BleKey bleKey;
    public final int keyFlag;
    public final byte[] payload;

    public ProtocolFrame(int magic, int protocolFlag, int payloadLen, int crc, BleKey bleKey, int keyFlag, byte[] payload) {
        // A keyFlag of 0 is rejected: throw null raises a NullPointerException before any field is
        // assigned.
        if (keyFlag == 0) {
            throw null;
        } else {
            this.magic = magic;
            this.protocolFlag = protocolFlag;
            this.payloadLen = payloadLen;
            this.crc = crc;
            this.bleKey = bleKey;
            this.keyFlag = keyFlag;
            this.payload = payload;
        }
    }

    @Override
    public final boolean equals(Object e) {
        if (this != e) {
            if (e instanceof ProtocolFrame) {
                ProtocolFrame other = (ProtocolFrame) e;
                if (this.magic != other.magic || this.protocolFlag != other.protocolFlag || this.payloadLen != other.payloadLen || this.crc != other.crc || this.bleKey != other.bleKey || this.keyFlag != other.keyFlag || !payload.equals(other.payload)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with the usual multiply-by-31 scheme. The key flag
        // enters through IntEnums.ordinal and the payload through Arrays.hashCode of its contents.
        return (((((Integer.hashCode(magic) * 31 + Integer.hashCode(protocolFlag)) * 31 + Integer.hashCode(payloadLen)) * 31 + Integer.hashCode(crc)) * 31 + bleKey.hashCode()) * 31 + app.protocol.IntEnums.ordinal(keyFlag)) * 31 + Arrays.hashCode(this.payload);
    }

    @Override
    public final String toString() {
        // keyFlag is printed by name through RingEnums.keyFlagName, and the payload as its list of
        // bytes.
        return "BleProtocolFrame(magic=" + this.magic + ", protocolFlag=" + this.protocolFlag + ", payloadLen=" + this.payloadLen + ", crc=" + this.crc + ", bleKey=" + this.bleKey + ", keyFlag=" + RingEnums.keyFlagName(this.keyFlag) + ", payload=" + Arrays.toString(this.payload) + ")";
    }

}
