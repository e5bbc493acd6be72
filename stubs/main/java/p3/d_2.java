// Stand-in for a kotlinx.coroutines.flow type (p3.d_2), used only as a return type.
package p3;

public interface d_2 {
}
