// Stand-in for kotlinx.coroutines.sync.Mutex, used only as a field type.
package kotlinx.coroutines.sync;


public interface Mutex {
}
