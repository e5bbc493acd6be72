// Stand-in for kotlinx.coroutines.channels.BufferedChannelKt: SEGMENT_SIZE and the symbols.
package kotlinx.coroutines.channels;

import kotlinx.coroutines.internal.Symbol;

public final class BufferedChannelKt {
    /**
     * Fixed here, whereas kotlinx.coroutines reads it from a system property, defaulting to 32.
     */
    public static final int SEGMENT_SIZE = 32;
    public static final Symbol INTERRUPTED_RCV = new Symbol("INTERRUPTED_RCV");
    public static final Symbol SUSPEND = new Symbol("SUSPEND");
    public static final Symbol SUSPEND_NO_WAITER = new Symbol("SUSPEND_NO_WAITER");
    public static final Symbol FAILED = new Symbol("FAILED");
}
