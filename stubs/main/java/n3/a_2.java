// Stand-in for kotlinx.coroutines.android.AndroidDispatcherFactory (n3.a_2).
package n3;

public final class a_2 {
}
