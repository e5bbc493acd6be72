// Stand-in for io.flutter.FlutterInjector: j() = instance(), e = flutterLoader.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {
    private static FlutterInjector instance;

    public final FlutterLoader e;

    private FlutterInjector(FlutterLoader flutterLoader) {
        this.e = flutterLoader;
    }

    public static synchronized FlutterInjector j() {
        if (instance == null) {
            instance = new FlutterInjector(new FlutterLoader());
        }
        return instance;
    }
}
