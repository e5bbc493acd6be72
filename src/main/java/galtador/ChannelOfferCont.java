/*
 * Saved suspension state for Coordinator.tryReceive. invokeSuspend stores the resumed value in
 * lastInput, sets the top bit of stateBits and calls tryReceive with a null first argument and
 * this object.
 */
package galtador;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ChannelOfferCont extends ContinuationImpl {
   public Object lastInput;
   public int stateBits;
   public final Coordinator owner;
   public boolean flag;
   public Mutex bufferState;

   public ChannelOfferCont(Coordinator owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.lastInput = result;
      stateBits |= Integer.MIN_VALUE;
      return owner.tryReceive(null, this);
   }
}
