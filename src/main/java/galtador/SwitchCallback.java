/*
 * FlowCollector whose emit is chosen by kind, with target cast to match: ChannelImpl for kind 0,
 * Ref.ObjectRef for kind 1 and an androidx Consumer for any other value. Kind 0 stops consuming
 * once stateFlow holds a FinalState, kind 1 ends collection after the first value, and the default
 * forwards each value.
 */
package galtador;

import androidx.core.util.Consumer;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.internal.AbortFlowException;

public final class SwitchCallback implements FlowCollector {
   public final int kind;
   public final Object target;

   public SwitchCallback(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   // 0: 状态未终结时重新读取；1: 记下元素后中止收集；其余: 交给 consumer
   @Override
   public final Object emit(Object value, Continuation continuation) {
      switch (this.kind) {
         case 0: {
            ChannelImpl owner = (ChannelImpl) this.target;
            Object result;
            if (!(owner.stateFlow.getValue() instanceof FinalState)) {
               result = ChannelImpl.consume(owner, true, continuation);
               // Any finished result is replaced by Unit, so this branch returns only Unit or
               // COROUTINE_SUSPENDED.
               if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                  result = Unit.INSTANCE;
               }
            } else {
               result = Unit.INSTANCE;
            }
            return result;
         }
         case 1:
            ((Ref.ObjectRef) this.target).element = value;
            // Thrown after the value is stored in element. It carries this collector, which lets
            // the code catching it identify which collector aborted.
            throw new AbortFlowException(this);
         default:
            ((Consumer) this.target).accept(value);
            return Unit.INSTANCE;
      }
   }
}
