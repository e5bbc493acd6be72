// Stand-in for io.flutter.FlutterInjector: instance() holds the FlutterLoader.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

/**
 * Unlike Flutter's injector, this one has no setInstance or reset, so the lazily built loader
 * cannot be replaced.
 */
public final class FlutterInjector {
    private static FlutterInjector instance;

    private final FlutterLoader flutterLoader;

    private FlutterInjector(FlutterLoader flutterLoader) {
        this.flutterLoader = flutterLoader;
    }

    public static synchronized FlutterInjector instance() {
        if (instance == null) {
            instance = new FlutterInjector(new FlutterLoader());
        }
        return instance;
    }

    public FlutterLoader flutterLoader() {
        return flutterLoader;
    }
}
