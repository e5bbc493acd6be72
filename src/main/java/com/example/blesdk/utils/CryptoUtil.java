package com.example.blesdk.utils;

/**
 * 帧校验。
 */
public class CryptoUtil {

    /**
     * CRC-16/X-25 over the whole array: reflected polynomial 0x1021 (0x8408), start 0xFFFF, result
     * xored with 0xFFFF. "123456789" gives 0x906E. The caller writes it high byte first.
     */
    public static int CRC_16_X26(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8408 : crc >>> 1;
            }
        }
        return ~crc & 0xFFFF;
    }
}
