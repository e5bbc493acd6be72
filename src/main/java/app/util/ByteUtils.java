package app.util;

import java.util.Arrays;

public final class ByteUtils {

    private ByteUtils() {
    }

    /** Bytes from index from up to, not including, index to; to past the end throws. */
    public static byte[] slice(byte[] data, int from, int to) {
        if (to > data.length) {
            throw new IndexOutOfBoundsException("toIndex (" + to + ") is greater than size (" + data.length + ").");
        }
        return Arrays.copyOfRange(data, from, to);
    }
}
