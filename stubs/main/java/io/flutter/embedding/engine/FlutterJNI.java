// Stand-in for io.flutter.embedding.engine.FlutterJNI (the renderer's native bridge).
package io.flutter.embedding.engine;

public abstract class FlutterJNI {
    public abstract void onSurfaceChanged(int width, int height);
}
