// Stand-in for kotlinx.coroutines.channels.ChannelResult's companion (o3.j_2): failed is the shared failed result.
package o3;

public final class j_2 {
    public static final i_2 failed = new i_2();
}
