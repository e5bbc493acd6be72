/*
 * Saved suspension state for ChannelImpl.receive. invokeSuspend stores the resumed value, sets the
 * top bit of stateBits and calls the static receive with owner and this object.
 */
package galtador;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelReceiveCont extends ContinuationImpl {
   public Object lastInput;
   public int stateBits;
   public final ChannelImpl owner;
   public int index;

   public ChannelReceiveCont(ChannelImpl owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.lastInput = result;
      stateBits |= Integer.MIN_VALUE;
      return ChannelImpl.receive(owner, this);
   }
}
