package galtador;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoOpFlowBlock extends x2.h_2 implements e3.p_2 {
   @Override
   public final Object e(Object collector, Object continuation) {
      // Every call builds a fresh block through j and runs it at once with Unit.
      return ((NoOpFlowBlock) j(collector, (Continuation) continuation)).n(Unit.INSTANCE);
   }

   @Override
   public final Continuation j(Object value, Continuation continuation) {
      // The incoming value is ignored; every block is built with arity 2.
      return new NoOpFlowBlock(2, continuation);
   }

   @Override
   public final Object n(Object result) {
      // The suspension marker is fetched but not used; the result is always Unit.
      w2.h_2.getCOROUTINE_SUSPENDED();
      kotlin.a_2.a(result);
      return Unit.INSTANCE;
   }

   public NoOpFlowBlock(int arity, Continuation continuation) {
      super(arity, continuation);
   }
}
