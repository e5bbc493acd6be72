// Stand-in for kotlinx.coroutines.channels.BufferedChannelKt (o3.e_2): b = SEGMENT_SIZE, k/m/n/o = symbols.
package o3;

import io.flutter.plugin.platform.d_2;

public final class e_2 {
    public static final int b = 32;
    public static final d_2 k = new d_2("INTERRUPTED_RCV");
    public static final d_2 m = new d_2("SUSPEND");
    public static final d_2 n = new d_2("SUSPEND_NO_WAITER");
    public static final d_2 o = new d_2("FAILED");
}
