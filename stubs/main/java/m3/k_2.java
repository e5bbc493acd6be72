// Stand-in for kotlinx.coroutines.CancellableContinuationImpl (m3.k_2), used only as a field type.
package m3;

public abstract class k_2 {
}
