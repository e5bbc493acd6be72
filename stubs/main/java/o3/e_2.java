// Stand-in for kotlinx.coroutines.channels.BufferedChannelKt (o3.e_2): SEGMENT_SIZE and the symbols.
package o3;

import io.flutter.plugin.platform.d_2;

public final class e_2 {
    public static final int SEGMENT_SIZE = 32;
    public static final d_2 INTERRUPTED_RCV = new d_2("INTERRUPTED_RCV");
    public static final d_2 SUSPEND = new d_2("SUSPEND");
    public static final d_2 SUSPEND_NO_WAITER = new d_2("SUSPEND_NO_WAITER");
    public static final d_2 FAILED = new d_2("FAILED");
}
