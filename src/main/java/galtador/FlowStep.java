/*
 * Two-method contract: execute runs transform with a suspending continuation, and getContext
 * reports the step's context.
 */
package galtador;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public interface FlowStep {
    Object execute(Function2 transform, SuspendLambda continuation);

    p3.d_2 getContext();
}
