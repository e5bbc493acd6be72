// Stand-in for kotlinx.coroutines.ThreadContextElement (m3.n_2), used only as an array element type.
package m3;

public interface n_2 {
}
