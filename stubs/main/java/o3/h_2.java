// Stand-in for kotlinx.coroutines.channels.ChannelResult.Closed (o3.h_2).
package o3;

public final class h_2 extends i_2 {
    public final Throwable cause;

    public h_2(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public String toString() {
        return "Closed(" + cause + ")";
    }
}
