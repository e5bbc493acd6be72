package galtador;

import kotlin.jvm.functions.Function2;

/**
 * A single step run with a transform and a continuation, plus the context it runs in.
 */
public interface FlowStep {
    Object execute(Function2 transform, x2.h_2 continuation);

    p3.d_2 getContext();
}
