// Stand-in for kotlinx.coroutines.CancellableContinuationImpl, used only as a field type.
package kotlinx.coroutines;


public abstract class CancellableContinuationImpl {
}
