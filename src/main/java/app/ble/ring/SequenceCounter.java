/*
 * Holds a shared fixed byte table and a per-instance byte index.
 */
package app.ble.ring;

public final class SequenceCounter {
    public static final byte[] keyTable = new byte[]{-52, -86, 85, -18, 18, 25, -28};
    public byte index;
}
