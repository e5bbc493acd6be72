// Stand-in for kotlinx.coroutines.flow.internal.AbortFlowException: carries the collector that aborted.
package kotlinx.coroutines.flow.internal;

import java.util.concurrent.CancellationException;

/**
 * Keeps a full stack trace, unlike kotlinx.coroutines, which by default leaves it empty.
 */
public final class AbortFlowException extends CancellationException {
    public final transient Object owner;

    public AbortFlowException(Object owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }
}
