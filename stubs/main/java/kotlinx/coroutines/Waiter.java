// Stand-in for kotlinx.coroutines.Waiter.
package kotlinx.coroutines;

import kotlinx.coroutines.channels.ChannelSegment;

public interface Waiter {
    /**
     * Takes a ChannelSegment here, where the library's Waiter takes any Segment.
     */
    void invokeOnCancellation(ChannelSegment segment, int index);
}
