// Stand-in for kotlinx.coroutines.channels.BufferedChannel (o3.c_2), the members ChannelCloseHandler uses.
package o3;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class c_2 {
    public static final AtomicLongFieldUpdater SENDERS_AND_CLOSE_STATUS = AtomicLongFieldUpdater.newUpdater(c_2.class, "sendersAndCloseStatus");
    public static final AtomicLongFieldUpdater RECEIVERS = AtomicLongFieldUpdater.newUpdater(c_2.class, "receivers");
    public static final AtomicReferenceFieldUpdater RECEIVE_SEGMENT = AtomicReferenceFieldUpdater.newUpdater(c_2.class, Object.class, "receiveSegment");

    private volatile long sendersAndCloseStatus;
    private volatile long receivers;
    private volatile Object receiveSegment;

    public abstract boolean closeOrCancelImpl(Throwable cause, boolean cancel);

    public abstract boolean isClosedForReceive0(long sendersAndCloseStatus, boolean isClosedForReceive);

    public abstract Throwable getCloseCause();

    public abstract k_2 findSegmentReceive(long id, k_2 start);

    public abstract Object updateCellReceive(k_2 segment, int index, long r, Object waiter);

    public abstract void waitExpandBufferCompletion(long globalIndex);

    public abstract long getBufferEndCounter();
}
