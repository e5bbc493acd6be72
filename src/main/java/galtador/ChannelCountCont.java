/*
 * Saved suspension state for ChannelImpl.consume. invokeSuspend stores the resumed value, sets the
 * top bit of stateBits and calls consume with owner and this object, always passing false whatever
 * the first call used.
 */
package galtador;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelCountCont extends ContinuationImpl {
   public Object lastInput;
   public int stateBits;
   public final ChannelImpl owner;
   public boolean flag;
   public VersionedState state;

   public ChannelCountCont(ChannelImpl owner, Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.lastInput = result;
      stateBits |= Integer.MIN_VALUE;
      return ChannelImpl.consume(owner, false, this);
   }
}
