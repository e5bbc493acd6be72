// Stand-in for kotlinx.coroutines.sync.Mutex (u3.b_2), used only as a field type.
package u3;

public interface b_2 {
}
