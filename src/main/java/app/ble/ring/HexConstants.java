/*
 * Holds the uppercase hexadecimal digits, indexed by nibble value 0 to 15.
 */
package app.ble.ring;

public abstract class HexConstants {
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
}
