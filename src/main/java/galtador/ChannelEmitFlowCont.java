/*
 * Saved suspension state for FlowImpl.collect. invokeSuspend stores the resumed value, sets the
 * top bit of stateBits and calls owner.collect with this object as its only argument.
 */
package galtador;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ChannelEmitFlowCont extends ContinuationImpl {
   public Mutex bufferState;
   public Object lastInput;
   public int stateBits;
   public final FlowImpl owner;

   public ChannelEmitFlowCont(FlowImpl owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.lastInput = result;
      stateBits |= Integer.MIN_VALUE;
      return owner.collect(this);
   }
}
