// Stand-in for kotlinx.coroutines.channels.ChannelSegment.
package kotlinx.coroutines.channels;


/**
 * Abstract here, where the library's ChannelSegment is a concrete Segment subclass.
 */
public abstract class ChannelSegment {
    public long id;

    public abstract void onSlotCleaned();

    public abstract void cleanPrev();
}
