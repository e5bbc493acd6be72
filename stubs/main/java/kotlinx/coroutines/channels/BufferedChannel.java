// Stand-in for kotlinx.coroutines.channels.BufferedChannel, the members ChannelCloseHandler uses.
package kotlinx.coroutines.channels;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Abstract here, with no method bodies, where the library's BufferedChannel is an open class that
 * implements these methods.
 */
public abstract class BufferedChannel {
    public static final AtomicLongFieldUpdater SENDERS_AND_CLOSE_STATUS = AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "sendersAndCloseStatus");
    public static final AtomicLongFieldUpdater RECEIVERS = AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "receivers");
    public static final AtomicReferenceFieldUpdater RECEIVE_SEGMENT = AtomicReferenceFieldUpdater.newUpdater(BufferedChannel.class, Object.class, "receiveSegment");

    private volatile long sendersAndCloseStatus;
    private volatile long receivers;
    private volatile Object receiveSegment;

    public abstract boolean closeOrCancelImpl(Throwable cause, boolean cancel);

    public abstract boolean isClosedForReceive0(long sendersAndCloseStatus, boolean isClosedForReceive);

    public abstract Throwable getCloseCause();

    public abstract ChannelSegment findSegmentReceive(long id, ChannelSegment start);

    public abstract Object updateCellReceive(ChannelSegment segment, int index, long r, Object waiter);

    public abstract void waitExpandBufferCompletion(long globalIndex);

    public abstract long getBufferEndCounter();
}
