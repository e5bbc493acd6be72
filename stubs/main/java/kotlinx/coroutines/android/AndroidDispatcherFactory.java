// Stand-in for kotlinx.coroutines.android.AndroidDispatcherFactory.
package kotlinx.coroutines.android;


public final class AndroidDispatcherFactory {
}
