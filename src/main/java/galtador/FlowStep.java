package galtador;

import functions.FoldOperation;

/**
 * A single step run with a transform and a continuation, plus the context it runs in.
 */
public interface FlowStep {
    Object execute(FoldOperation transform, x2.h_2 continuation);

    p3.d_2 getContext();
}
