// Stand-in for io.flutter.embedding.engine.renderer.FlutterRenderer (i_2): a = flutterJNI, e() = stopRenderingToSurface.
package io.flutter.embedding.engine.renderer;

import io.flutter.embedding.engine.FlutterJNI;

public abstract class i_2 {
    public FlutterJNI a;

    public abstract void e();
}
