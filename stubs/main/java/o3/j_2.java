// Stand-in for kotlinx.coroutines.channels.ChannelResult's companion (o3.j_2): a = the shared failed result.
package o3;

public final class j_2 {
    public static final i_2 a = new i_2();
}
