// Stand-in for io.flutter.embedding.engine.renderer.FlutterRenderer: flutterJNI, its native bridge.
package io.flutter.embedding.engine.renderer;

import io.flutter.embedding.engine.FlutterJNI;

public abstract class FlutterRenderer {
    public FlutterJNI flutterJNI;

    public abstract void stopRenderingToSurface();
}
