// Stand-in for androidx.window's SafeWindowExtensionsProvider: classLoader loads the window extensions.
package app.window;

public class ExtensionsLoader {
    public final ClassLoader classLoader;

    public ExtensionsLoader(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
