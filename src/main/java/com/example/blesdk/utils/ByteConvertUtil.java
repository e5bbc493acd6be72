package com.example.blesdk.utils;

import android.os.Build;

import java.nio.charset.StandardCharsets;

/**
 * 字节转换工具。
 * Plain names (bytes2Int, bytes2long, bytesToInt, IntToBin, floatToBytes) are big-endian; the
 * little-endian readers carry LE in their name. Bit arrays are indexed from the lowest bit.
 */
public class ByteConvertUtil {

    /**
     * Unsigned value of one byte, 0..255.
     */
    public static int Byte2Int(byte b) {
        return b & 0xFF;
    }

    /**
     * Low 8 bits of the value.
     */
    public static byte Int2Byte(int value) {
        return (byte) value;
    }

    /**
     * The value in len bytes, big-endian. Example: IntToBin(1, 4) gives 00 00 00 01.
     */
    public static byte[] IntToBin(int value, int len) {
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[len - 1 - i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * Parses a string of 8 '0'/'1' chars, the first char being bit 7. Example: "01000000" gives
     * 0x40.
     */
    public static byte bitToByte(String bits) {
        return (byte) Integer.parseInt(bits, 2);
    }

    /**
     * The 8 bits of the byte, index 0 = lowest bit.
     */
    public static byte[] byteToBitOfArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 0; i < 8; i++) {
            array[i] = (byte) ((b >> i) & 1);
        }
        return array;
    }

    /**
     * Whether bit index (0 = lowest) of the byte is set.
     */
    public static boolean getBool(byte b, int index) {
        return ((b >> index) & 1) == 1;
    }

    /**
     * Packs 8 entries into one byte, entry i giving bit i (entry 0 = lowest bit). Non-zero entries
     * count as set.
     */
    public static byte intArray2Byte(int[] array) {
        int value = 0;
        for (int i = 0; i < 8; i++) {
            if (array[i] != 0) {
                value |= 1 << i;
            }
        }
        return (byte) value;
    }

    /**
     * Big-endian value of data[from..to], both ends included.
     */
    public static int bytes2Int(byte[] data, int from, int to) {
        int value = 0;
        for (int i = from; i <= to; i++) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    /**
     * Big-endian unsigned value of all bytes.
     */
    public static int bytesToInt(byte[] data) {
        return bytes2Int(data, 0, data.length - 1);
    }

    /**
     * Big-endian 32 bits as an int, so 0xFFFFFFFF comes back as -1.
     */
    public static int bytesToUnsignedInt(byte[] data) {
        return bytes2Int(data, 0, 3);
    }

    /**
     * Big-endian unsigned value; 4 bytes give 0..2^32-1 (device times are seconds since
     * 2000-01-01).
     */
    public static long bytes2long(byte[] data) {
        long value = 0;
        for (byte b : data) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /**
     * Little-endian unsigned value of all bytes.
     */
    public static long bytes2longLittleEndian(byte[] data) {
        long value = 0;
        for (int i = data.length - 1; i >= 0; i--) {
            value = (value << 8) | (data[i] & 0xFF);
        }
        return value;
    }

    /**
     * Signed little-endian 16 bits at offset; callers mask with 0xFFFF for the unsigned value.
     */
    public static short bytesLE2Int16(byte[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] << 8));
    }

    /**
     * Little-endian 32 bits at offset; callers mask with 0xFFFFFFFFL for the unsigned value.
     */
    public static int bytesLE2Int32(byte[] data, int offset) {
        return (data[offset] & 0xFF)
                | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16
                | (data[offset + 3] & 0xFF) << 24;
    }

    /**
     * UTF-8 text of a zero-padded slot; the trailing 0x00 bytes are dropped.
     */
    public static String bytes2StringUTF8(byte[] data) {
        int len = data.length;
        while (len > 0 && data[len - 1] == 0) {
            len--;
        }
        return new String(data, 0, len, StandardCharsets.UTF_8);
    }

    /**
     * Hex dump for logs, e.g. "AB0102".
     */
    public static String bytesToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * UTF-8 bytes of the text; null gives an empty array.
     */
    public static byte[] getBytesUtf8(String text) {
        if (text == null) {
            return new byte[0];
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] getBytes(String text) {
        return text.getBytes();
    }

    /**
     * The text cut to at most maxBytes UTF-8 bytes, never inside a character. null stays null.
     */
    public static String getLegalStr(String text, int maxBytes) {
        if (text == null) {
            return null;
        }
        int bytes = 0;
        int end = 0;
        while (end < text.length()) {
            int codePoint = text.codePointAt(end);
            int size = codePoint < 0x80 ? 1 : codePoint < 0x800 ? 2 : codePoint < 0x10000 ? 3 : 4;
            if (bytes + size > maxBytes) {
                break;
            }
            bytes += size;
            end += Character.charCount(codePoint);
        }
        return text.substring(0, end);
    }

    /**
     * IEEE-754 bits of the float, big-endian (b[0] = most significant byte).
     */
    public static byte[] floatToBytes(float value) {
        return IntToBin(Float.floatToIntBits(value), 4);
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
