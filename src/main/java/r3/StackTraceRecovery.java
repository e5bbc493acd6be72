/*
 * Static initialization sets a to 0, builds a StackTraceElement named after a_2 from the first
 * frame of a fresh exception, and then resolves two canonical class names, falling back to fixed
 * literal names if either lookup throws.
 */
package r3;

import a.a_2;

import kotlin.Result;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class StackTraceRecovery {
    public static final int a;

    static {
        Object baseResult;
        Object recoveryResult;
        // a is always 0.
        a = 0;
        Throwable marker = new Exception();
        String simpleName = a_2.class.getSimpleName();
        // Index 0 is the frame where the exception was created, which is this static initializer,
        // so the element takes this class's file name and line number.
        StackTraceElement stackTraceElement = marker.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", stackTraceElement.getFileName(), stackTraceElement.getLineNumber());
        // If reading a canonical name throws, the literal name is used instead. A null name is
        // kept as null.
        try {
            baseResult = BaseContinuationImpl.class.getCanonicalName();
        } catch (Throwable th) {
            // Wrapping the throwable in Result.Failure lets the instanceof check below tell a
            // failed lookup apart from a returned name.
            baseResult = new Result.Failure(th);
        }
        if (baseResult instanceof Result.Failure) {
            baseResult = "kotlin.coroutines.jvm.internal.BaseContinuationImpl";
        }
        String baseContinuationName = (String) baseResult;
        try {
            recoveryResult = StackTraceRecovery.class.getCanonicalName();
        } catch (Throwable th) {
            recoveryResult = new Result.Failure(th);
        }
        if (recoveryResult instanceof Result.Failure) {
            recoveryResult = "kotlinx.coroutines.internal.StackTraceRecoveryKt";
        }
        String recoveryName = (String) recoveryResult;
    }
}
