// Stand-in for kotlinx.coroutines.Waiter (m3.c1_2): a = invokeOnCancellation(segment, index).
package m3;

public interface c1_2 {
    void a(o3.k_2 segment, int index);
}
