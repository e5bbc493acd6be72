/*
 * Close callback for a FlowImpl. It informs consumer of the cause, closes the channel's
 * BufferedChannel queue without cancelling it, then drains the elements still buffered and passes
 * each one with the same cause to handler. The drain is a non-suspending receive written against
 * the queue's internals. It reads the receive and send counters, walks the segment list cell by
 * cell, and returns Unit once the queue is closed for receive or has nothing more to take.
 */
package galtador;

import app.function.UnaryFunction;
import app.lang.Preconditions;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.Unit;
import kotlinx.coroutines.Waiter;
import kotlinx.coroutines.channels.BufferedChannel;
import kotlinx.coroutines.channels.BufferedChannelKt;
import kotlinx.coroutines.channels.ChannelResult;
import kotlinx.coroutines.channels.ChannelSegment;
import kotlinx.coroutines.internal.Symbol;

/**
 * 通道关闭回调：先通知 consumer，再关闭 channel 的消息队列，并把队列里残留的元素逐个交给 handler。
 */
public final class ChannelCloseHandler implements UnaryFunction {
   public final CompletionCallback consumer;
   public final FlowImpl channel;
   public final UndeliveredCallback handler;

   public ChannelCloseHandler(CompletionCallback consumer, FlowImpl channel, UndeliveredCallback handler) {
      this.consumer = consumer;
      this.channel = channel;
      this.handler = handler;
   }

   @Override
   public final Object invoke(Object o) {
      Throwable cause = (Throwable) o;
      consumer.invoke(cause);
      BufferedChannel queue = (BufferedChannel) this.channel.queue;
      // false selects close rather than cancel, so buffered elements stay receivable for the drain
      // below.
      queue.closeOrCancelImpl(cause, false);
      while (true) {
         AtomicLongFieldUpdater receivers = BufferedChannel.RECEIVERS;
         long receiveIndex = receivers.get(queue);
         AtomicLongFieldUpdater senders = BufferedChannel.SENDERS_AND_CLOSE_STATUS;
         long sendersAndStatus = senders.get(queue);
         Object value;
         poll: {
            if (queue.isClosedForReceive0(sendersAndStatus, true)) {
               Throwable closeCause = queue.getCloseCause();
               value = new ChannelResult.Closed(closeCause);
            } else {
               ChannelResult.Failed failed = ChannelResult.failed;
               // The low 60 bits of sendersAndStatus are the send counter and the top bits hold
               // the close status, so a receive index below it means a sent element may still be
               // waiting. For example, 3 receives against 5 sends leaves two cells to try.
               if (receiveIndex < (sendersAndStatus & 0xfffffffffffffffL)) {
                  Symbol waiter = BufferedChannelKt.INTERRUPTED_RCV;
                  ChannelSegment segment = (ChannelSegment) BufferedChannel.RECEIVE_SEGMENT.get(queue);
                  while (true) {
                     if (queue.isClosedForReceive0(senders.get(queue), true)) {
                        Throwable closeCause = queue.getCloseCause();
                        value = new ChannelResult.Closed(closeCause);
                        break poll;
                     }
                     // getAndIncrement claims the index whether or not its cell turns out to hold
                     // an element.
                     long index = receivers.getAndIncrement(queue);
                     long segmentSize = BufferedChannelKt.SEGMENT_SIZE;
                     // If SEGMENT_SIZE were 32, index 70 would be cell 6 of segment 2.
                     long segmentId = index / segmentSize;
                     int cell = (int) (index % segmentSize);
                     if (segment.id != segmentId) {
                        ChannelSegment found = queue.findSegmentReceive(segmentId, segment);
                        // A null from findSegmentReceive makes the loop retry with a fresh index.
                        if (found == null) {
                           continue;
                        }
                        segment = found;
                     }
                     value = queue.updateCellReceive(segment, cell, index, waiter);
                     // SUSPEND means the cell had no element yet. After waiting for buffer
                     // expansion and cleaning the slot, the inner loop exits and the poll reports
                     // failed, which ends the drain.
                     if (value == BufferedChannelKt.SUSPEND) {
                        Waiter suspended;
                        if ((Object) waiter instanceof Waiter) {
                           suspended = (Waiter) (Object) waiter;
                        } else {
                           suspended = null;
                        }
                        if (suspended != null) {
                           suspended.invokeOnCancellation(segment, cell);
                        }
                        queue.waitExpandBufferCompletion(index);
                        segment.onSlotCleaned();
                        break;
                     }
                     // This cell is skipped and the next index tried; segment.cleanPrev runs only
                     // for indices below queue.getBufferEndCounter().
                     if (value == BufferedChannelKt.FAILED) {
                        if (index < queue.getBufferEndCounter()) {
                           segment.cleanPrev();
                        }
                        continue;
                     }
                     // Any other value is the received element, which leaves the poll block and
                     // goes to handler.
                     if (value != BufferedChannelKt.SUSPEND_NO_WAITER) {
                        segment.cleanPrev();
                        break poll;
                     }
                     Preconditions.error("unexpected");
                     value = null;
                     break poll;
                  }
               }
               value = failed;
            }
         }
         // ChannelResult.Closed is a kind of Failed, so both an empty queue and a closed one end
         // the drain.
         if (value instanceof ChannelResult.Failed) {
            value = null;
         }
         if (value == null) {
            return Unit.INSTANCE;
         }
         // After each element is handed over, the outer loop polls again.
         handler.invoke(value, cause);
      }
   }
}
