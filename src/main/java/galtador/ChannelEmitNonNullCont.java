/*
 * Saved suspension state for ChannelImpl.sendNonNull. invokeSuspend stores the resumed value, sets
 * the top bit of stateBits and calls sendNonNull with null, false and this object.
 */
package galtador;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelEmitNonNullCont extends ContinuationImpl {
   public Object lastInput;
   public int stateBits;
   public final ChannelImpl owner;
   public f3.o_2 sink;

   public ChannelEmitNonNullCont(ChannelImpl owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.lastInput = result;
      stateBits |= Integer.MIN_VALUE;
      return owner.sendNonNull(null, false, this);
   }
}
