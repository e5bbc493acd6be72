// Stand-in for kotlinx.coroutines.channels.ChannelSegment (o3.k_2).
package o3;

public abstract class k_2 {
    public long id;

    public abstract void onSlotCleaned();

    public abstract void cleanPrev();
}
