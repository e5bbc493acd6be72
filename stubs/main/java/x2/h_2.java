// Stand-in for kotlin.coroutines.jvm.internal.SuspendLambda (x2.h_2).
package x2;

import kotlin.coroutines.Continuation;

public abstract class h_2 extends c_2 {
    public final int arity;

    public h_2(int arity, Continuation completion) {
        super(completion);
        this.arity = arity;
    }
}
