/*
 * Copies successive chunks out of the byte array held in source.target, and advances position
 * after each read so the next call continues where the last one stopped. Both read methods start
 * from maxChunk minus the caller's reservedBytes, then shrink the chunk to what is left before
 * length. readLimitedChunk also shrinks it so that no more than limit bytes are taken past offset.
 */
package app.ble.ring;

import java.io.IOException;
import java.util.Locale;

/**
 * Serves the bytes of source.target in chunks, starting at position and stopping at length, optionally
 * capped at limit bytes counted from offset.
 */
public final class BufferReader {
    /**
     * Upper bound for one chunk, before reservedBytes is taken off.
     */
    public int maxChunk = 20;

    public boolean flag = false;
    public final TlOtaListener source;
    public int position = 0;
    public int length;
    /**
     * -1 means no cap. Otherwise readLimitedChunk counts the bytes already consumed as position
     * minus offset.
     */
    public int limit = -1;
    public int offset = 0;

    public BufferReader(TlOtaListener source) {
        this.source = source;
    }

    public final byte[] readLimitedChunk(int reservedBytes) throws IOException {
        int totalRemaining = (limit == -1) ? length : limit;
        int chunkSize = Math.min(totalRemaining, maxChunk - reservedBytes);

        if (limit != -1) {
            int consumed = position - offset;
            // Example: limit 30, offset 0, position 20, maxChunk 20 and reservedBytes 3 give 17,
            // and 20 + 17 > 30 trims the chunk to 10.
            if (consumed + chunkSize > limit) {
                chunkSize = limit - consumed;
            }
        }
        // Example: length 100, position 90 and 17 requested trims the chunk to 10. Once position
        // reaches length, the chunk is empty.
        if (position + chunkSize > length) {
            chunkSize = length - position;
        }
        byte[] buffer = new byte[chunkSize];
        Locale locale = Locale.US;
        System.arraycopy((byte[]) source.target, position, buffer, 0, chunkSize);

        if (chunkSize < 0) throw new IOException("read data failed");
        byte[] output = new byte[chunkSize];
        System.arraycopy(buffer, 0, output, 0, chunkSize);
        position += chunkSize;
        return output;
    }

    public final byte[] readChunk(int reservedBytes) throws IOException {
        int totalRemaining = (limit == -1) ? length : limit;
        int chunkSize = Math.min(totalRemaining, maxChunk - reservedBytes);

        // Same trim as readLimitedChunk, but nothing here caps the bytes counted from offset.
        if (position + chunkSize > length) {
            chunkSize = length - position;
        }
        byte[] buffer = new byte[chunkSize];
        Locale locale = Locale.US;
        System.arraycopy((byte[]) source.target, position, buffer, 0, chunkSize);

        if (chunkSize < 0) throw new IOException("read data failed");
        byte[] output = new byte[chunkSize];
        System.arraycopy(buffer, 0, output, 0, chunkSize);
        position += chunkSize;
        return output;
    }
}
