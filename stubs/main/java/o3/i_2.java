// Stand-in for kotlinx.coroutines.channels.ChannelResult.Failed (o3.i_2).
package o3;

public class i_2 {
    @Override
    public String toString() {
        return "Failed";
    }
}
