/*
 * Saved suspension state for the static a.a_2.a call. invokeSuspend stores the resumed value, sets
 * the top bit of stateBits and calls a.a_2.a with two nulls and this object.
 */
package galtador;

import java.io.Serializable;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class IteratorCont extends ContinuationImpl {
   public Object lastInput;
   public int stateBits;
   public Iterator iterator;
   public Serializable buffer;

   public IteratorCont(Continuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      lastInput = result;
      stateBits |= Integer.MIN_VALUE;
      return a.a_2.a(null, null, this);
   }
}
