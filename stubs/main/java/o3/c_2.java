// Stand-in for kotlinx.coroutines.channels.BufferedChannel (o3.c_2), the members ChannelCloseHandler uses.
package o3;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class c_2 {
    public static final AtomicLongFieldUpdater e = AtomicLongFieldUpdater.newUpdater(c_2.class, "sendersAndCloseStatus");
    public static final AtomicLongFieldUpdater f = AtomicLongFieldUpdater.newUpdater(c_2.class, "receivers");
    public static final AtomicReferenceFieldUpdater j = AtomicReferenceFieldUpdater.newUpdater(c_2.class, Object.class, "receiveSegment");

    private volatile long sendersAndCloseStatus;
    private volatile long receivers;
    private volatile Object receiveSegment;

    /** closeOrCancelImpl */
    public abstract boolean e(Throwable cause, boolean cancel);

    /** isClosedForReceive0 */
    public abstract boolean r(long sendersAndCloseStatus, boolean isClosedForReceive);

    /** closeCause */
    public abstract Throwable m();

    /** findSegmentReceive */
    public abstract k_2 l(long id, k_2 start);

    /** updateCellReceive */
    public abstract Object B(k_2 segment, int index, long r, Object waiter);

    /** waitExpandBufferCompletion */
    public abstract void D(long globalIndex);

    /** bufferEndCounter */
    public abstract long p();
}
