/*
 * Suspend block that does nothing: invokeSuspend only rethrows a failed result and otherwise
 * returns Unit without suspending. invoke passes collector to create only as its value argument,
 * and create discards it as well, building a new block of arity 2 around the given continuation.
 */
package galtador;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class NoOpFlowBlock extends SuspendLambda implements Function2<Object, Object, Object> {
   @Override
   public final Object invoke(Object collector, Object continuation) {
      // Every call builds a fresh block through create and runs it at once with Unit.
      return ((NoOpFlowBlock) create(collector, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new NoOpFlowBlock(2, continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(result);
      return Unit.INSTANCE;
   }

   public NoOpFlowBlock(int arity, Continuation continuation) {
      super(arity, continuation);
   }
}
