// Stand-in for io.flutter.embedding.android.FlutterSurfaceView's state, read by SurfaceCallback's non-app kinds.
package surface;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

public abstract class FlutterSurfaceState {
    public FlutterRenderer flutterRenderer;
    public boolean detached;
    public boolean surfaceAvailable;

    public abstract void connectSurfaceToRenderer();
}
