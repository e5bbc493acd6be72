/*
 * Saved suspension state for ChannelImpl.emit. invokeSuspend stores the resumed value, sets the
 * top bit of stateBits and calls emit with owner, a null element and this object.
 */
package galtador;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ChannelEmitCont extends ContinuationImpl {
   public CancellableContinuationImpl result;
   public Object lastInput;
   public int stateBits;
   public final ChannelImpl owner;

   public ChannelEmitCont(ChannelImpl owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.lastInput = result;
      stateBits |= Integer.MIN_VALUE;
      return ChannelImpl.emit(owner, null, this);
   }
}
