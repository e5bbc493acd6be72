package app.ble.ring;

/**
 * 十六进制字符表
 */
public abstract class HexDigits {
    /**
     * Indexed by nibble value 0-15, with uppercase letters.
     */
    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();
}
