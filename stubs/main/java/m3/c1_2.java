// Stand-in for kotlinx.coroutines.Waiter (m3.c1_2).
package m3;

public interface c1_2 {
    void invokeOnCancellation(o3.k_2 segment, int index);
}
