/*
 * Saved suspension state for Coordinator.buffer. invokeSuspend stores the resumed value in
 * lastInput, sets the top bit of stateBits and calls buffer again with a null first argument and
 * this object.
 */
package galtador;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ChannelBufferCont extends ContinuationImpl {
   public Object lastInput;
   public int stateBits;
   public final Coordinator owner;
   public Object result;
   public Mutex bufferState;

   public ChannelBufferCont(Coordinator owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.lastInput = result;
      stateBits |= Integer.MIN_VALUE;
      return owner.buffer(null, this);
   }
}
