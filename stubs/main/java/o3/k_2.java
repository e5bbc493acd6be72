// Stand-in for kotlinx.coroutines.channels.ChannelSegment (o3.k_2): c = id, h = onSlotCleaned, a = cleanPrev.
package o3;

public abstract class k_2 {
    public long c;

    public abstract void h();

    public abstract void a();
}
