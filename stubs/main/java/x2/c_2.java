// Stand-in for kotlin.coroutines.jvm.internal.ContinuationImpl (x2.c_2).
package x2;

import kotlin.coroutines.Continuation;

public abstract class c_2 extends a_2 {
    public c_2(Continuation completion) {
        super(completion);
    }
}
