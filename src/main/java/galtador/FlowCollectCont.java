/*
 * Saved suspension state for ChannelImpl.subscribe. invokeSuspend records the resumed value in
 * lastInput, sets the top bit of stateBits and reenters the static subscribe with owner, false and
 * this object.
 */
package galtador;

import java.io.Serializable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.internal.Ref;

public final class FlowCollectCont extends ContinuationImpl {
   public Object lastInput;
   public int stateBits;
   public Object lastValue;
   public Ref.ObjectRef sink;
   public Serializable buffer;
   public int index;
   public boolean flag;
   public final ChannelImpl owner;

   public FlowCollectCont(ChannelImpl owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.lastInput = result;
      stateBits |= Integer.MIN_VALUE;
      return ChannelImpl.subscribe(owner, false, this);
   }
}
