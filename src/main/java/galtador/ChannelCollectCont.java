/*
 * Saved suspension state for ChannelImpl.collect. invokeSuspend stores the resumed value in
 * lastInput, sets the top bit of stateBits and calls the static collect again with owner and this
 * object.
 */
package galtador;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ChannelCollectCont extends ContinuationImpl {
   public Mutex bufferState;
   public Object lastInput;
   public int stateBits;
   public final ChannelImpl owner;

   public ChannelCollectCont(ChannelImpl owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.lastInput = result;
      stateBits |= Integer.MIN_VALUE;
      return ChannelImpl.collect(owner, this);
   }
}
